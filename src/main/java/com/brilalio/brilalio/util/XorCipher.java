/*
 * Reversibly scrambles strings by XOR-ing their UTF-8 bytes with the key bytes. encrypt maps each
 * resulting byte to one char through ISO-8859-1, so decrypt can recover the exact bytes, and
 * decrypt(encrypt(s)) returns s.
 */
package com.brilalio.brilalio.util;

import java.nio.charset.Charset;

public class XorCipher {

    private static final Charset CHARSET = Charset.forName("UTF-8");
    private static final Charset BYTE_CHARSET = Charset.forName("ISO-8859-1");
    private static byte[] KEY = "XOR_KEY_PLACEHOLDER".getBytes(CHARSET);

    public static String encrypt(String text) {
        byte[] input = text.getBytes(CHARSET);
        for (int i = 0, max = input.length; i < max; i++) {
            // XOR-ing with every key byte in turn equals XOR-ing once with the XOR of all key
            // bytes.
            for (byte b : KEY) {
                input[i] ^= b;
            }
        }
        return new String(input, BYTE_CHARSET);
    }

    public static String decrypt(String text) {
        byte[] input = text.getBytes(BYTE_CHARSET);
        for (int i = 0, max = input.length; i < max; i++) {
            for (byte b : KEY) {
                input[i] ^= b;
            }
        }
        return new String(input, CHARSET);
    }
}
