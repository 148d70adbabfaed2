/*
 * Converts objects to and from JSON with Gson. cloneObject copies an object by writing it to JSON
 * and reading it back into the runtime class of the original, so only the fields Gson serializes
 * survive the copy. unSerializeObject uses its second argument only for its class.
 */
package com.ea.emiratesauction.revamp.util;

import com.google.gson.Gson;

public class EASerialUtils {

    public static String serializeObject(Object object) {
        return new Gson().toJson(object);
    }

    public static Object unSerializeObject(String serializedObject, Object object) {
        return (new Gson()).fromJson(serializedObject, object.getClass());
    }

    public static Object cloneObject(Object object) {
        return unSerializeObject(serializeObject(object), object);
    }
}
