package com.ea.emiratesauction.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The captcha's hash text, as the app and its server agree on it. The server sends the captcha's
 * text as HashText in plain Base64 of its UTF-8 bytes; decrypt gives that text back, and the
 * registration sends its MD5 in hex as hashText together with the captchaId; the server compares
 * it, ignoring case, with the MD5 of the text it issued under that id.
 */
public class CryptoHelper {

    public static String decrypt(String hashText) {
        return new String(Base64.decode(hashText, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
