/*
 * Turns request parameters and a timestamp into a 32-character MD5 hex signature.
 */
package com.brinetra.patientsyrs.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

public class SecurityUtils {

    /**
     * Request signature: MD5 (lower-case hex) of "k1=v1&k2=v2&...&time", keys in sorted order.
     */
    public static String buildSign(TreeMap<String, String> params, String time) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // Example: {b=2, a=1} with time 170 gives a=1&b=2&170; a null value is appended as the
            // text null.
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        sb.append(time);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking makes the byte unsigned and %02x pads it, so the 16 digest bytes always
                // give 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
