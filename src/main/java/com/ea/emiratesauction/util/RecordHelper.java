package com.ea.emiratesauction.util;

import java.util.Objects;

public final class RecordHelper {
    public static int recordHash(int intComponent, Object firstComponent, Object secondComponent) {
        // Null fields hash as 0; for example, intComponent=1 with two nulls gives 1*31*31 = 961.
        return (((intComponent * 31) + Objects.hashCode(firstComponent)) * 31) + Objects.hashCode(secondComponent);
    }

    public static String recordToString(Object[] values, Class<?> recordClass, String fieldNames) {
        String[] names;
        // Splitting "" would yield one empty name and print a stray "=", so an empty list is used
        // instead.
        if (fieldNames.length() == 0) {
            names = new String[0];
        } else {
            names = fieldNames.split(";");
        }
        StringBuilder sb = new StringBuilder();
        sb.append(recordClass.getSimpleName());
        sb.append("[");
        // values must hold at least as many entries as there are names.
        for (int i = 0; i < names.length; i++) {
            sb.append(names[i]);
            sb.append("=");
            sb.append(values[i]);
            if (i != names.length - 1) {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }
}
