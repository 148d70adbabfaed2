package com.ea.emiratesauction.util;

public class Base64 {

    /**
     * Decodes standard Base64 text; line breaks in the input are ignored.
     */
    public static byte[] decode(String data) {
        return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
    }
}
