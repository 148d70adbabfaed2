/*
 * String constants for a preferences file name and five keys, so that writers and readers spell
 * each one the same way.
 */
package com.ea.emiratesauction.modal;

public class SharedPrefConsts {
    public static final String PREFS_NAME = "EmiratesAuction";
    public static final String PHRASES_VERSION = "PHRASES_VERSION";
    public static final String PHRASES_DB = "PHRASES_DB";
    public static final String DEFAULT_LANGUAGE = "DEFAULT_LANGUAGE";
    public static final String AUTHTOKEN = "AUTHTOKEN";
    public static final String RECENT_LOGIN = "RECENT_LOGIN";
}
