package com.lansanex.SZHttpSDK.object;

/**
 * The signature sent as "cert" in every request body.
 */
public class cert {
    String ak;
    String timestamp;
    String nonce;
    String sign;

    public cert(String ak, String timestamp, String nonce, String sign) {
        this.ak = ak;
        this.timestamp = timestamp;
        this.nonce = nonce;
        this.sign = sign;
    }
}
