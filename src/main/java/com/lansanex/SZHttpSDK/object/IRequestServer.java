/*
 * Holds process-wide request settings in static fields: part number, a Device, a Phone, ak, sign,
 * token and the base host. Each accessor reads or writes the shared static directly with no
 * synchronization, so all callers share the last value set.
 */
package com.lansanex.SZHttpSDK.object;

public class IRequestServer {
    public static String getPart_number() {
        return part_number;
    }

    public static void setPart_number(String part_number) {
        IRequestServer.part_number = part_number;
    }

    private static String part_number ="";
    public static Device getDevice() {
        return device;
    }

    public static void setDevice(Device device) {
        IRequestServer.device = device;
    }

    /**
     * Device and Phone start null while the string fields start empty, so code reading them must
     * handle null until the setters run.
     */
    private static Device device ;

    public static Phone getPhone() {
        return phone;
    }

    public static void setPhone(Phone phone) {
        IRequestServer.phone = phone;
    }
    private static Phone phone;
    public static String getAk() {
        return ak;
    }

    public static void setAk(String ak) {
        IRequestServer.ak = ak;
    }

    private static String ak = "";

    public static String getSign() {
        return sign;
    }

    public static void setSign(String sign) {
        IRequestServer.sign = sign;
    }

    private static String sign = "";

    private static String Token = "";

    public static String getToken() {
        return Token;
    }

    public static void setToken(String token) {
        Token = token;
    }

    /**
     * This is the host returned until setHost replaces it; setHost stores any string, null
     * included, without validation.
     */
    private static String Host = "http://app.sdkhost.example:8001";

    public static void setHost(String host) {
        Host = host;
    }
    public static String getHost() {
        return Host;
    }
}
