/*
 * Computes MD5 digests and renders them as uppercase hex. md5HexString hashes the string's bytes
 * in the platform default charset, and null or empty input yields null instead of a hash.
 */
package com.talvemex.fqgamesdk.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
    private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

    public static String md5HexString(String msg) {
        return md5HexOfBytes(msg.getBytes());
    }
    private static String toHexString(byte[] md5Bytes) {
        if (md5Bytes == null) return null;
        if (md5Bytes.length <= 0) return null;
        int md5BytesLen = md5Bytes.length;
        char hexChars[] = new char[md5BytesLen << 1];
        int k = 0;
        for (int i = 0; i < md5BytesLen; i++) {
            byte md5Byte = md5Bytes[i];
            // The byte 0xAB is held as -85, which >>> sees as the int 0xFFFFFFAB. The & 0xf keeps
            // only the high nibble, giving 'A', and the low nibble gives 'B', so 16 digest bytes
            // become 32 characters.
            hexChars[k++] = HEX_DIGITS[md5Byte >>> 4 & 0xf];
            hexChars[k++] = HEX_DIGITS[md5Byte & 0xf];
        }
        return new String(hexChars);
    }

    private static byte[] digest(byte[] bytes, String algorithms) {
        if (bytes == null || bytes.length <= 0) return null;
        try {
            MessageDigest digest = MessageDigest.getInstance(algorithms);
            digest.update(bytes);
            return digest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static byte[] md5Bytes(byte[] msg) {
        return digest(msg, "MD5");
    }
    public static String md5HexOfBytes(byte[] msg) {
        return toHexString(md5Bytes(msg));
    }
}
