/*
 * Stands in for kobjects' org.kobjects.base64.Base64 (bundled with ksoap2-android, not served by
 * any registry here). Only encode(byte[]) is called: standard Base64 with '=' padding.
 */
package org.kobjects.base64;

public class Base64 {

    private static final char[] CHARS =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    public static String encode(byte[] data) {
        StringBuilder sb = new StringBuilder((data.length + 2) / 3 * 4);
        for (int i = 0; i < data.length; i += 3) {
            int n = (data[i] & 0xff) << 16;
            if (i + 1 < data.length) n |= (data[i + 1] & 0xff) << 8;
            if (i + 2 < data.length) n |= data[i + 2] & 0xff;
            sb.append(CHARS[(n >> 18) & 63]).append(CHARS[(n >> 12) & 63]);
            sb.append(i + 1 < data.length ? CHARS[(n >> 6) & 63] : '=');
            sb.append(i + 2 < data.length ? CHARS[n & 63] : '=');
        }
        return sb.toString();
    }
}
