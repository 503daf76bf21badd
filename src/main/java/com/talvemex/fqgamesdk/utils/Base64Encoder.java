/*
 * Encodes a byte array as Base64 text with the alphabet below and = padding, turning each run of
 * three input bytes into four characters and then padding the one or two leftover bytes; it also
 * inserts a space after every 15 groups.
 */
package com.talvemex.fqgamesdk.utils;

public class Base64Encoder {
    private static final char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
    
	public static String encode(byte[] buf){
        int size = buf.length;

        StringBuffer text = new StringBuffer(buf.length * 3 / 2);
        
        int end = size - 3;
        int i = 0;
        
        int groupCount = 0;
        while (i <= end) {
            int val = ((buf[i] & 0xFF) << 16) | ((buf[i + 1] & 0xFF) << 8) | (buf[i + 2] & 0xFF);
            text.append(alphabet[(val >> 18) & 0x3F]);
            text.append(alphabet[(val >> 12) & 0x3F]);
            text.append(alphabet[(val >> 6) & 0x3F]);
            text.append(alphabet[val & 0x3F]);
            i += 3;
            // 每15组后插入一个空格
            if (groupCount++ >= 14) {
                text.append(" ");
                groupCount = 0;
            }
        }
        // Leftover bytes after the loop: 5 bytes leave i=3=size-2, giving three characters plus =;
        // 4 bytes leave i=3=size-1, giving two characters plus ==; an empty array skips both
        // branches and returns an empty string.
        if (i == size - 2) {
            int val = ((buf[i] & 0xFF) << 16) | ((buf[i + 1] & 0xFF) << 8);
            text.append(alphabet[(val >> 18) & 0x3F]);
            text.append(alphabet[(val >> 12) & 0x3F]);
            text.append(alphabet[(val >> 6) & 0x3F]);
            text.append("=");
        }
        else if (i == size - 1) {
            int val = ((buf[i] & 0xFF) << 16);
            text.append(alphabet[(val >> 18) & 0x3F]);
            text.append(alphabet[(val >> 12) & 0x3F]);
            text.append("==");
        }
        return text.toString();
    }
    
}
