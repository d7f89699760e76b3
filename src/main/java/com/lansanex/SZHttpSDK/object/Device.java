/*
 * Carries device description strings: device_name, platform, screen width and height, shape, mac,
 * version name and code, and part_number. Both constructors fill the same eight fields. The longer
 * constructor also sets part_number, while the shorter one leaves it at its initial empty string.
 * Getters and setters read and replace single fields with no checks.
 */
package com.lansanex.SZHttpSDK.object;

public class Device {
    /**
     * Field initializers run before this body, so after this constructor part_number is the empty
     * string rather than null.
     */
    public Device(String device_name, String platform, String screen_width, String screen_height, String shape, String mac, String version_name, String version_code) {
        this.device_name = device_name;
        this.platform = platform;
        this.screen_width = screen_width;
        this.screen_height = screen_height;
        this.shape = shape;
        this.mac = mac;
        this.version_name = version_name;
        this.version_code = version_code;
    }
    /**
     * Makes the same eight assignments plus part_number; passing null here replaces the
     * empty-string default with null.
     */
    public Device(String device_name, String platform, String screen_width, String screen_height, String shape, String mac, String version_name, String version_code, String part_number) {
        this.device_name = device_name;
        this.platform = platform;
        this.screen_width = screen_width;
        this.screen_height = screen_height;
        this.shape = shape;
        this.mac = mac;
        this.version_name = version_name;
        this.version_code = version_code;
        this.part_number = part_number;
    }

    public String getPart_number() {
        return part_number;
    }

    public void setPart_number(String part_number) {
        this.part_number = part_number;
    }

    /**
     * The only field given a starting value. The other fields are set by whichever constructor
     * runs, possibly to null.
     */
    String part_number="";
    String device_name;
    String platform;
    /**
     * Screen sizes are strings, so no unit, numeric form or range is enforced.
     */
    String screen_width;
    String screen_height;
    String shape;
    /**
     * Stored exactly as given, with no format check on the address text.
     */
    String mac;
    String version_name;
    String version_code;

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getScreen_width() {
        return screen_width;
    }

    public void setScreen_width(String screen_width) {
        this.screen_width = screen_width;
    }

    public String getScreen_height() {
        return screen_height;
    }

    public void setScreen_height(String screen_height) {
        this.screen_height = screen_height;
    }

    public String getShape() {
        return shape;
    }

    public void setShape(String shape) {
        this.shape = shape;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getVersion_name() {
        return version_name;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }

    public String getVersion_code() {
        return version_code;
    }

    public void setVersion_code(String version_code) {
        this.version_code = version_code;
    }
}
