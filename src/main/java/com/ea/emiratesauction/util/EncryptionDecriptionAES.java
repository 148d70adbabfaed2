/*
 * Declares only a shared static Cipher field, visible within this package.
 */
package com.ea.emiratesauction.util;

import javax.crypto.Cipher;

public class EncryptionDecriptionAES {

    static Cipher cipher;
}
