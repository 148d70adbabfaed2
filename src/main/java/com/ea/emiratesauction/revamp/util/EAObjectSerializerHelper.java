/*
 * Turns a Serializable object into Base64 text using Java object serialization, and turns such
 * text back into an object, so that objects can be stored as strings (EASP uses this). Both
 * directions log any failure caught in their try and return null.
 */
package com.ea.emiratesauction.revamp.util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

//Helper class for converting A object to String and vice-versa
public class EAObjectSerializerHelper {

    public static String objectToString(Serializable obj) {
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(obj);
            objectOutputStream.close();
            // Flag 0 is Base64.DEFAULT, which wraps lines; stringToObject decodes with the same
            // flag, so the round trip matches.
            return new String(Base64.encodeToString(byteArrayOutputStream.toByteArray(), 0));
        } catch (Exception e) {
            EALog.error(e);
        }
        return null;
    }

    public static Serializable stringToObject(String encodedObject) {
        // Decoding runs before the try, so malformed Base64 raises its exception to the caller
        // instead of returning null.
        byte[] encodedBytes = Base64.decode(encodedObject, 0);
        ByteArrayInputStream bais = new ByteArrayInputStream(encodedBytes);
        ObjectInputStream ois;

        try {
            ois = new ObjectInputStream(bais);
            return (Serializable) ois.readObject();
        } catch (Exception e) {
            EALog.error(e);
        }
        return null;
    }
}
