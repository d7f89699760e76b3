package com.lansanex.SZHttpSDK.object;

/**
 * The phone the app runs on, sent as "phone" in request bodies.
 */
public class Phone {
    String model;
    String os_version;
    String app_version;
    String language;
    String imei;
    String push_id;

    public Phone(String model, String os_version, String app_version, String language, String imei, String push_id) {
        this.model = model;
        this.os_version = os_version;
        this.app_version = app_version;
        this.language = language;
        this.imei = imei;
        this.push_id = push_id;
    }
}
