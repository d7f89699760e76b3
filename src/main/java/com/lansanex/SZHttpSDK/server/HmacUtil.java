package com.lansanex.SZHttpSDK.server;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC of a text as lower-case hex.
 */
class HmacUtil {

    /**
     * An empty key signs as HMAC does with no key: the key is padded with zero bytes either way,
     * so one zero byte stands for it (the JCE refuses an empty key).
     */
    static String encrypt(String data, String key, String algorithm) {
        try {
            byte[] keyBytes = key == null || key.isEmpty() ? new byte[1] : key.getBytes(StandardCharsets.UTF_8);
            Mac mac = Mac.getInstance(algorithm);
            mac.init(new SecretKeySpec(keyBytes, algorithm));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(data.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
