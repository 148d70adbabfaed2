package com.ea.emiratesauction.util;

import java.util.Objects;

public final class RecordHelper {
    public static int recordHash(int intComponent, Object firstComponent, Object secondComponent) {
        // Null fields hash as 0; for example, intComponent=1 with two nulls gives 1*31*31 = 961.
        return (((intComponent * 31) + Objects.hashCode(firstComponent)) * 31) + Objects.hashCode(secondComponent);
    }

    public static String recordToString(Object[] objArr, Class<?> cls, String str) {
        String[] strArr;
        // Splitting "" would yield one empty name and print a stray "=", so an empty list is used
        // instead.
        if (str.length() == 0) {
            strArr = new String[0];
        } else {
            strArr = str.split(";");
        }
        StringBuilder sb = new StringBuilder();
        sb.append(cls.getSimpleName());
        sb.append("[");
        // objArr must hold at least as many entries as there are names.
        for (int i = 0; i < strArr.length; i++) {
            sb.append(strArr[i]);
            sb.append("=");
            sb.append(objArr[i]);
            if (i != strArr.length - 1) {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }
}
