/*
 * Produces a lower-case hex MD5 digest of a string. The result can be cut to a prefix for shorter
 * signatures.
 */
package com.ixnetor.tongcheng.utils.security;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignatureUtil {

    /** Lower-case hex MD5 of the UTF-8 text, cut to length characters (32 = the whole digest). */
    public static String sign(String text, int length) {
        try {
            // UTF-8 is always available, so the encoding catch below only satisfies the compiler.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns the signed byte into 0..255, so each byte gives exactly
                // two digits. For example, byte -1 becomes 255 and prints as "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            // For example, length 16 keeps the first 8 digest bytes. Any length above 32 or below
            // 0 throws StringIndexOutOfBoundsException.
            return sb.substring(0, length);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
