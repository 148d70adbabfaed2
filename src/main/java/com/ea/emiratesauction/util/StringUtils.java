/*
 * Collects a whole input stream into one String, reading 4096-char chunks through a buffered UTF-8
 * reader.
 */
package com.ea.emiratesauction.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class StringUtils {

    /**
     * Reads the whole stream as UTF-8 text and closes it.
     */
    public static String inputStreamToString(InputStream inputStream) throws IOException {
        StringBuilder builder = new StringBuilder();
        // The reader closes the given stream even when a read throws; the IOException still
        // reaches the caller.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {
            char[] buffer = new char[4096];
            int read;
            while ((read = reader.read(buffer)) != -1) {
                // Only the chars actually read are appended, since a chunk may be shorter than the
                // buffer.
                builder.append(buffer, 0, read);
            }
        }
        return builder.toString();
    }
}
