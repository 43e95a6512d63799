/*
 * Computes the SHA-1 digest of a string's UTF-8 bytes and returns it as 40 lowercase hexadecimal
 * characters.
 */
package com.melveren.utillibrary;

import java.io.UnsupportedEncodingException;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

public class EncryptUtil {
    public static final String DEFAULT_SECRET = "YOUR_DEFAULT_SECRET";
    public static String encryptBySHA1(String text) {
        try {
            return new String(Hex.encodeHex(DigestUtils.sha1(text.getBytes("UTF-8"))));
        } catch (UnsupportedEncodingException e) {
            // UTF-8 support is guaranteed on the Java platform, so this unchecked rethrow is not
            // expected to run.
            throw new RuntimeException(e);
        }
    }
}
