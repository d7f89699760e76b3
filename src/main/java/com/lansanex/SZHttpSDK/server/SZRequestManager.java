package com.lansanex.SZHttpSDK.server;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.lansanex.SZHttpSDK.api.HttpRequest;
import com.lansanex.SZHttpSDK.object.Bsdatanum;
import com.lansanex.SZHttpSDK.object.Device;
import com.lansanex.SZHttpSDK.object.IRequestServer;
import com.lansanex.SZHttpSDK.object.Phone;
import com.lansanex.SZHttpSDK.object.details;
import com.lansanex.SZHttpSDK.object.page_info;
import com.lansanex.SZHttpSDK.object.sleepdata;
import com.lansanex.SZHttpSDK.object.sportdata;
import com.lansanex.SZHttpSDK.object.tracks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;

/**
 * Static entry points for the server API. Nearly every method fills a String map for one path, has
 * HttpServer build the body for that same path, and returns the HttpRequest from SZParamsUtils.
 * The path literal appears twice per call, so change both together. SZhttpTool and
 * setCommonDeviceDict store shared values through IRequestServer, and getweight and getheight read
 * the device values back.
 */
public class SZRequestManager {
    /**
     * Time of the last isFastDoubleClick4 call in milliseconds. It starts at 0, so the first call
     * always passes the 30 s check.
     */
    private static long lastClickTime4;


    public static String imgurl = "http://static.example/";

    /**
     * Hands the sleep object and the two fields to HttpJsondatasleep and returns its String result
     * directly. It does not go through SZParamsUtils, as addSleepRecord does, and returns no
     * HttpRequest.
     */
    public static String ceshi001(String record_date, String period, sleepdata sleep) {
        Map<String, String> params = new HashMap<>();

        params.put("record_date", record_date);
        params.put("period", period);

        return HttpServer.HttpJsondatasleep(params, "post", "/heart-rate/create", sleep);
    }


    /**
     * 设置用户 TOKEN
     *
     * @param userTOKEN TOKEN 令牌
     */
    public static void setToken(String userTOKEN) {
        IRequestServer.setToken(userTOKEN);
    }








    /**
     * 初始化
     *
     * @param mContext 上下文
     * @param host     主机
     * @param sign     签名
     * @param ak       钥匙
     */
    public static void SZhttpTool(Context mContext, String ak, String sign, String host) {

        // Stays empty if the locale lookup throws, so the Phone is still built and all four
        // setters below still run.
        String language = "";
        try {
            Locale locale = mContext.getResources().getConfiguration().locale;
            language = locale.getLanguage();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Manufacturer, brand and model are joined with no separator. The version code becomes
        // text by appending "".
        Phone phone = new Phone(Build.MANUFACTURER + Build.BRAND + Build.MODEL, Build.VERSION.RELEASE, HttpServer.getVersionCode(mContext) + "", language, "", "");
        // The signature order is ak, sign, host, not the order listed in the doc comment above.
        // Positional callers must follow the signature.
        IRequestServer.setAk(ak);
        IRequestServer.setSign(sign);
        IRequestServer.setPhone(phone);
        IRequestServer.setHost(host);
    }







    /**
     * 设置设备公共字典
     *
     * @param device_name    设备名
     * @param platform       平台类型 Android/WatchOs
     * @param screen_width   屏宽
     * @param screen_height  屏高
     * @param shape          形状
     * @param mac            mac地址
     * @param versionName    版本名称
     * @param versionCode    版本代码
     * @param app_identifier 应用程序标识符
     */
    public static void setCommonDeviceDict(String device_name, String platform,
                                           String screen_width, String screen_height, String shape,
                                           String mac, String versionName, String versionCode, String app_identifier) {
        // Both branches end by storing a new Device built from the arguments, so after this call
        // the stored device holds exactly these nine values.
        if (IRequestServer.getDevice() != null) {
            Device device = IRequestServer.getDevice();
            device.setDevice_name(device_name);
            device.setPlatform(platform);
            device.setScreen_width(screen_width);
            device.setScreen_height(screen_height);
            device.setShape(shape);
            device.setMac(mac);
            device.setVersion_name(versionName);
            device.setVersion_code(versionCode);

            device.setDevice_name(versionCode);
            IRequestServer.setDevice(new Device(device_name, platform, screen_width, screen_height, shape, mac, versionName, versionCode, app_identifier));
        } else {
            IRequestServer.setDevice(new Device(device_name, platform, screen_width, screen_height, shape, mac, versionName, versionCode, app_identifier));
        }

    }

    /**
     * 获取设备的宽度
     *
     * @return int
     */
    public static int getweight() {
        // Needs a device set through setCommonDeviceDict. If getDevice() is null this throws
        // NullPointerException. Width text that is not a plain integer, such as "360.5" or "",
        // throws NumberFormatException.
        return Integer.parseInt(IRequestServer.getDevice().getScreen_width());
    }

    /**
     * 获取设备高度
     *
     * @return int
     */
    public static int getheight() {
        // Same preconditions as getweight, applied to the height text.
        return Integer.parseInt(IRequestServer.getDevice().getScreen_height());
    }


    /**
     * /user/sms-code/get: This request is mainly used to obtain verification
     * codes
     *
     * @param phone_number 手机号
     * @param use
     * @param callback     callback
     * @return {@link HttpRequest}
     */
    public static HttpRequest getCode(String phone_number, String use,
                                      HttpRequest.onHttpRecurrence callback) {
        Map<String, String> params = new HashMap<>();
        params.put("phone_number", phone_number);
        params.put("use", use);
        HttpServer server = new HttpServer();
        return server.SZParamsUtils("/user/sms-code/get",
                HttpServer.HttpJson(params, "post", "/user/sms-code/get"),
                callback);
    }

    /**
     * /user/sms-code-email/get: This request is mainly used to obtain verification codes by email
     *
     * @param email    邮箱
     * @param use
     * @param callback callback
     * @return
     */
    public static HttpRequest getEmailCode(String email, String use,
                                           HttpRequest.onHttpRecurrence callback) {
        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("use", use);

        HttpServer server = new HttpServer();
        return server.SZParamsUtils("/user/sms-code-email/get",
                HttpServer.HttpJsonnodata(params, "post", "/user/sms-code-email/get"),
                callback);
    }

    /**
     * /steps/banner: Gets the banner
     *
     * @param callback
     * @return
     */
    public static HttpRequest getbanner(HttpRequest.onHttpRecurrence callback) {
        Map<String, String> params = new HashMap<>();
        HttpServer server = new HttpServer();
        // The banner request always sends period "latest"; no caller value is used.
        params.put("period", "latest");
        return server.SZParamsUtils("/steps/banner",
                HttpServer.HttpJson(params, "post", "/steps/banner"),
                callback);
    }

    /**
     * /create_uptoken/upload 请求上传令牌
     *
     * @param accessKey
     * @param secretKey
     * @param buckerName
     * @param callback
     * @return
     */
    public static HttpRequest requestGetUploadToken(String accessKey, String secretKey, String buckerName,
                                                    HttpRequest.onHttpRecurrence callback) {
        Map<String, String> params = new HashMap<>();
        params.put("accessKey", accessKey);
        params.put("secretKey", secretKey);
        params.put("buckerName", buckerName);
        HttpServer server = new HttpServer();
        return server.SZParamsUtils("/create_uptoken/upload",
                HttpServer.HttpJson(params, "post", "/create_uptoken/upload"),
                callback);
    }

    /**
     * /user/login/sms-code: 此请求主要用于验证码登录
     *
     * @param phone_number 手机号
     * @param sms_code     短信验证码
     * @param callback     callback
     * @return
     */
    public static HttpRequest useCodeFor(String phone_number, String sms_code,
                                         HttpRequest.onHttpRecurrence callback) {
        Map<String, String> params = new HashMap<>();
        params.put("phone_number", phone_number);
        params.put("sms_code", sms_code);
        HttpServer server = new HttpServer();
        return server.SZParamsUtils("/user/login/sms-code",
                HttpServer.HttpJson(params, "post", "/user/login/sms-code"),
                callback);
    }

    /**
     * /user/register/email: 此请求主要用于邮件注册
     *
     * @param user_name  用户名
     * @param password   密码
     * @param callback   callback
     * @return
     */
    public static HttpRequest emailRegister(String user_name, String password,
                                            HttpRequest.onHttpRecurrence callback) {
        Map<String, String> params = new HashMap<>();
        params.put("user_name", user_name);
        params.put("password", password);
        HttpServer server = new HttpServer();
        return server.SZParamsUtils("/user/register/email",
                HttpServer.HttpJson(params, "post", "/user/register/email"),
                callback);
    }

    /**
     * /user/login/password: 此请求主要用于密码登录
     *
     * @param user_name 用户名
     * @param password  密码
     * @param callback  callback
     * @return
     */
    public static HttpRequest normalLogin(String user_name, String password,
                                          HttpRequest.onHttpRecurrence callback) {
        Map<String, String> params = new HashMap<>();
        params.put("user_name", user_name);
        params.put("password", password);
        HttpServer server = new HttpServer();
        return server.SZParamsUtils("/user/login/password",
                HttpServer.HttpJson(params, "post", "/user/login/password"),
                callback);
    }

    /**
     * /user/login/visitor :This type of login user is used to access the
     * tourist mode, where the user_name is the device unique number
     *
     * @param user_name
     * @param callback
     * @return
     */
    public static HttpRequest Visitor_login(String user_name,
                                            HttpRequest.onHttpRecurrence callback) {
        Map<String, String> params = new HashMap<>();
        params.put("user_name", user_name);
        HttpServer server = new HttpServer();
        return server.SZParamsUtils("/user/login/visitor",
                HttpServer.HttpJson(params, "post", "/user/login/visitor"),
                callback);
    }

    /**
     * /user/password/update/sms-code: Update login password with verification
     * code
     *
     * @param phone_number 手机号
     * @param sms_code     短信验证码
     * @param password
     * @param callback     callback
     * @return
     */
    public static HttpRequest normalLogin(String phone_number,
                                          String sms_code, String password,
                                          HttpRequest.onHttpRecurrence callback) {
        Map<String, String> params = new HashMap<>();
        params.put("phone_number", phone_number);
        params.put("sms_code", sms_code);
        params.put("password", password);
        HttpServer server = new HttpServer();
        return server.SZParamsUtils("/user/password/update/sms-code",
                HttpServer.HttpJsonnodata(params, "post",
                        "/user/password/update/sms-code"),
                callback);
    }

    /**
     * /user/password/update: Change the login password through the old password
     *
     * @param user_name    用户名
     * @param old_password old密码
     * @param new_password 新密码
     * @param callback     callback
     * @return
     */
    public static HttpRequest updatePwdByOldPwd(String user_name,
                                                String old_password, String new_password,
                                                HttpRequest.onHttpRecurrence callback) {
        Map<String, String> params = new HashMap<>();
        params.put("user_name", user_name);
        params.put("old_password", old_password);
        params.put("new_password", new_password);
        HttpServer server = new HttpServer();
        return server.SZParamsUtils("/user/password/update",
                HttpServer.HttpJson(params, "post", "/user/password/update"),
                callback);
    }

    /**
     * /user/profile/update : Updates the user's personal information
     *
     * @param nick_name 昵称
     * @param sex       性别
     * @param avatar    头像
     * @param height    身高
     * @param weight    重量
     * @param birthday  生日 eg "birthday": "20021201"
     * @param callback  callback
     * @return
     */
    public static HttpRequest updateInfo(String nick_name, String sex, String avatar, String height, String weight, String birthday, HttpRequest.onHttpRecurrence callback) {
        Map<String, String> params = new HashMap<>();
        // Each field is sent only when non-null, so a caller can pass a subset. An empty string is
        // still sent.
        if (nick_name != null)
            params.put("nick_name", nick_name);
        if (sex != null)
            params.put("sex", sex);
        if (avatar != null)
            params.put("avatar", avatar);
        if (height != null)
            params.put("height", height);
        if (weight != null)
            params.put("weight", weight);
        if (birthday != null)
            params.put("birthday", birthday);
        HttpServer server = new HttpServer();
        return server.SZParamsUtils("/user/profile/update", HttpServer.HttpJson(params, "post", "/user/profile/update"), callback);
    }

    /**
     * /steps/create_or_update: This request is mainly used to synchronize step
     * count
     *
     * @param record_date 记录日期 "2021-06-09"
     * @param steps       步数
     * @param kcal        卡路里
     * @param distance    距离
     * @param callback    callback
     * @return
     */
    public static HttpRequest addStepRecord(String record_date, String steps, String kcal,
                                            String distance, HttpRequest.onHttpRecurrence callback) {
        Map<String, String> params = new HashMap<>();
        params.put("record_date", record_date);
        params.put("steps", steps);
        params.put("kcal", kcal);
        params.put("distance", distance);
        return HttpServer.SZParamsUtils("/steps/create_or_update",
                HttpServer.HttpJsondata(params, "post", "/steps/create_or_update", ""),
                callback);
    }

    /**
     * /steps/get : This request is mainly used to obtain the number of steps
     * for minutes
     *
     * @param record_date 记录日期
     * @param period      期间
     * @param callback    callback
     * @return
     */
    public static HttpRequest getStepRecord(String record_date, String period,
                                            HttpRequest.onHttpRecurrence callback) {
        // This getter takes record_date before period. The sleep, sport, weight, temperature,
        // blood sugar, SpO2, blood pressure and stress getters take period first, so check
        // argument order when switching between them.
        Map<String, String> params = new HashMap<>();
        params.put("record_date", record_date);
        params.put("period", period);
        return HttpServer.SZParamsUtils("/steps/get",
                HttpServer.HttpJsonnodata(params, "post", "/steps/get"),
                callback);
    }

    /**
     * /heart-rate/create :添加心率记录
     *
     * @param record_time 录制时间
     * @param heart_rate  心跳
     * @param callback    callback
     * @return
     */
    public static HttpRequest addHeartRateRecord(String record_time,
                                                 String heart_rate, HttpRequest.onHttpRecurrence callback) {
        Map<String, String> params = new HashMap<>();
        params.put("record_time", record_time);
        params.put("heart_rate", heart_rate);
        return HttpServer.SZParamsUtils("/heart-rate/create",
                HttpServer.HttpJsondata(params, "post", "/heart-rate/create", ""),
                callback);
    }

    /**
     * /heart-rate/get：得到心率记录
     *
     * @param record_date 录制日期
     * @param period      期间
     * @param callback    callback
     * @return
     */
    public static HttpRequest getHeartRateRecord(String record_date,
                                                 String period, HttpRequest.onHttpRecurrence callback) {
        Map<String, String> params = new HashMap<>();
        params.put("record_date", record_date);
        params.put("period", period);
        return HttpServer.SZParamsUtils("/heart-rate/get",
                HttpServer.HttpJsonnodata(params, "post", "/heart-rate/get"),
                callback);
    }

    /**
     * /sleep/create: This request is mainly used to upload sleep data
     * 添加睡眠数据
     *
     * @param callback callback
     * @return
     */
    public static HttpRequest addSleepRecord(String record_date, String start_time, String end_time, String deep_sleep, String light_sleep, String awake_time, String rem_sleep, String score, List<details> details, HttpRequest.onHttpRecurrence callback) {
        // The map stays empty; every sleep field travels inside the sleepdata object.
        Map<String, String> params = new HashMap<>();
        return HttpServer.SZParamsUtils("/sleep/create",
                HttpServer.HttpJsondatasleep(params, "post", "/sleep/create", new sleepdata(record_date, start_time, end_time, deep_sleep, light_sleep, awake_time, rem_sleep, score, details)),
                callback);
    }

    // 防双击类，防止短时间内按钮多次触发
    private static final int MIN_DELAY_TIME4 = 30000;  // 两次点击间隔不能少于30000ms

    /**
     * Returns true, letting the sport upload through, only when at least MIN_DELAY_TIME4 (30000
     * ms) has passed since the previous call. The time is stored on every call, rejected ones
     * included, so repeated calls keep pushing the window out. Calls at 0 s, 20 s, 45 s and 51 s
     * give true, false, false, true, because 45 - 20 = 25 s and 51 - 45 = 6 s are short, while 51
     * - 20 is never checked.
     */
    public static boolean isFastDoubleClick4() {
        long currentTime = System.currentTimeMillis();
        long timeInterval = currentTime - lastClickTime4;
        if ( timeInterval >= MIN_DELAY_TIME4) {
            lastClickTime4 = currentTime;
            return true ;
        }
        lastClickTime4 = currentTime;
        return false ;
    }

    /**
     * /sport/create: 上传运动数据；距上次调用不足30秒时改为请求 /device-details/get
     *
     * @param callback callback
     * @return
     */
    public static HttpRequest HttpJsondataSport(String record_date, String sport_type, String start_time, String end_time,
                                                String duration, String distance, String kcal, String steps,
                                                List<tracks> track_list, HttpRequest.onHttpRecurrence callback) {
        // Within the 30 s window no sport data is sent. The same callback receives the
        // /device-details/get response instead, so callbacks here must handle either payload.
        if (isFastDoubleClick4()) {
            Map<String, String> params = new HashMap<>();
            return HttpServer.SZParamsUtils("/sport/create",
                    HttpServer.HttpJsondataSport(params, "post", "/sport/create",
                            new sportdata(record_date, sport_type, start_time, end_time, duration, distance, kcal, steps, track_list)),
                    callback);
        }
        Map<String, String> params = new HashMap<>();
        return HttpServer.SZParamsUtils("/device-details/get",
                HttpServer.HttpJsonnodata(params, "post", "/device-details/get"),
                callback);
    }






    /**
     * period comes before record_date here, the reverse of getStepRecord and getHeartRateRecord.
     */
    public static HttpRequest getSleepRecord(
            String period, String record_date, HttpRequest.onHttpRecurrence callback) {
        Map<String, String> params = new HashMap<>();
        params.put("record_date", record_date);
        params.put("period", period);
        return HttpServer.SZParamsUtils("/sleep/get",
                HttpServer.HttpJsonnodata(params, "post", "/sleep/get"),
                callback);
    }



    /**
     * /sport/get: This request is mainly used to obtain sports data
     *
     * @param period      期间
     * @param record_date 录制日期
     * @param callback    callback
     * @return
     */
    public static HttpRequest getSportRecord(String period, String record_date,
                                             HttpRequest.onHttpRecurrence callback) {
        Map<String, String> params = new HashMap<>();
        params.put("period", period);
        params.put("record_date", record_date);
        return HttpServer.SZParamsUtils("/sport/get",
                HttpServer.HttpJsonnodata(params, "post", "/sport/get"),
                callback);
    }

    /**
     * /sport/get-dist: total distance of all workouts of one sport type (reply field dist_all)
     *
     * @param type     运动类型 "1".."6"
     * @param callback callback
     * @return
     */
    public static HttpRequest getSportGetDist(String type, HttpRequest.onHttpRecurrence callback) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        return HttpServer.SZParamsUtils("/sport/get-dist",
                HttpServer.HttpJsonnodata(params, "post", "/sport/get-dist"),
                callback);
    }

    /**
     * /weight/create: This request is mainly used to synchronize weight data
     *
     * @param weight      重量
     * @param record_time 录制时间
     * @param callback    callback
     * @return
     */
    public static HttpRequest addWeightRecord(String weight,
                                              String record_time, HttpRequest.onHttpRecurrence callback) {
        Map<String, String> params = new HashMap<>();
        params.put("weight", weight);
        params.put("record_time", record_time);
        return HttpServer.SZParamsUtils("/weight/create",
                HttpServer.HttpJsondata(params, "post", "/weight/create", ""),
                callback);
    }

    /**
     * /weight/get: This request is mainly used to get weight data
     *
     * @param period      期间
     * @param record_date 录制日期
     * @param callback    callback
     * @return
     */
    public static HttpRequest getWeightRecord(String period,
                                              String record_date, HttpRequest.onHttpRecurrence callback) {
        Map<String, String> params = new HashMap<>();
        params.put("record_date", record_date);
        params.put("period", period);
        return HttpServer.SZParamsUtils("/weight/get",
                HttpServer.HttpJsonnodata(params, "post", "/weight/get"),
                callback);
    }

    /**
     * /temperature/create: This request is mainly used to synchronize
     * temperature data
     *
     * @param temperature 温度
     * @param record_time 录制时间
     * @param callback    callback
     * @return
     */
    public static HttpRequest addtempRecord(String temperature,
                                            String record_time, HttpRequest.onHttpRecurrence callback) {
        Map<String, String> params = new HashMap<>();
        params.put("temperature", temperature);
        params.put("record_time", record_time);
        return HttpServer.SZParamsUtils("/temperature/create",
                HttpServer.HttpJsondata(params, "post", "/temperature/create", ""),
                callback);
    }

    /**
     * /temperature/get: This request is mainly used to get temperature data
     *
     * @param period      期间
     * @param record_date 录制日期
     * @param callback    callback
     * @return
     */
    public static HttpRequest gettempRecord(String period,
                                            String record_date, HttpRequest.onHttpRecurrence callback) {
        Map<String, String> params = new HashMap<>();
        params.put("record_date", record_date);
        params.put("period", period);
        return HttpServer.SZParamsUtils("/temperature/get",
                HttpServer.HttpJsonnodata(params, "post", "/temperature/get"),
                callback);
    }

    /**
     * /bs/create: This request is mainly used to synchronize blood sugar data
     *
     * @param bs          血糖
     * @param record_time 录制时间 "2021-06-11 23:00"
     * @param callback    callback
     * @return
     */
    public static HttpRequest addBsRecord(String bs, String record_time,
                                          HttpRequest.onHttpRecurrence callback) {
        Map<String, String> params = new HashMap<>();
        params.put("bs", bs);
        params.put("record_time", record_time);
        return HttpServer.SZParamsUtils("/bs/create",
                HttpServer.HttpJsondata(params, "post", "/bs/create", ""),
                callback);
    }

    /**
     * /bs/get: This request is mainly used to get blood sugar data
     *
     * @param period      期间
     * @param record_date 录制日期
     * @param callback    callback
     * @return
     */
    public static HttpRequest getBsRecord(String period, String record_date,
                                          HttpRequest.onHttpRecurrence callback) {
        Map<String, String> params = new HashMap<>();
        params.put("record_date", record_date);
        params.put("period", period);
        return HttpServer.SZParamsUtils("/bs/get",
                HttpServer.HttpJsonnodata(params, "post", "/bs/get"),
                callback);
    }

    /**
     * /spo2/create: This request is mainly used to synchronize blood oxygen data
     *
     * @param record_time 录制时间
     * @param spo2        spo2
     * @param callback    callback
     * @return
     */
    public static HttpRequest addSP02Record(String spo2, String record_time,
                                            HttpRequest.onHttpRecurrence callback) {
        Map<String, String> params = new HashMap<>();
        params.put("spo2", spo2);
        params.put("record_time", record_time);
        return HttpServer.SZParamsUtils("/spo2/create",
                HttpServer.HttpJsondata(params, "post", "/spo2/create", ""),
                callback);
    }

    /**
     * /spo2/get: This request is mainly used to obtain blood oxygen data
     *
     * @param period      期间
     * @param record_date 录制日期
     * @param callback    callback
     * @return
     */
    public static HttpRequest getSPO2Record(String period, String record_date,
                                            HttpRequest.onHttpRecurrence callback) {
        Map<String, String> params = new HashMap<>();
        params.put("record_date", record_date);
        params.put("period", period);
        return HttpServer.SZParamsUtils("/spo2/get",
                HttpServer.HttpJsonnodata(params, "post", "/spo2/get"),
                callback);
    }

    /**
     * /bp/create :This request is mainly used to synchronize blood pressure
     * data
     *
     * @param dp          舒张压
     * @param sp          收缩压
     * @param record_time 录制时间
     * @param callback    callback
     * @return
     */
    public static HttpRequest addPressureRecord(String dp, String sp,
                                                String record_time, HttpRequest.onHttpRecurrence callback) {
        Map<String, String> params = new HashMap<>();
        params.put("dp", dp);
        params.put("sp", sp);
        params.put("record_time", record_time);
        return HttpServer.SZParamsUtils("/bp/create",
                HttpServer.HttpJsondata(params, "post", "/bp/create", ""),
                callback);
    }

    /**
     * /bp/get: This request is mainly used to obtain blood pressure data
     *
     * @param period      期间
     * @param record_date 录制日期
     * @param callback    callback
     * @return
     */
    public static HttpRequest getPressureRecord(String period,
                                                String record_date, HttpRequest.onHttpRecurrence callback) {
        Map<String, String> params = new HashMap<>();
        params.put("period", period);
        params.put("record_date", record_date);
        return HttpServer.SZParamsUtils("/bp/get",
                HttpServer.HttpJsonnodata(params, "post", "/bp/get"),
                callback);
    }

    /**
     * /device-details/get: To get device information
     *
     * @param callback callback
     * @return
     */
    public static HttpRequest getDeviceInfoAndModule(HttpRequest.onHttpRecurrence callback) {
        Map<String, String> params = new HashMap<>();

        return HttpServer.SZParamsUtils("/device-details/get",
                HttpServer.HttpJsonnodata(params, "post",
                        "/device-details/get"), callback);
    }

    /**
     * /device-details/getimg: Obtain device front image
     *
     * @return 返回主题
     */
    public static HttpRequest getDeviceImg(HttpRequest.onHttpRecurrence callback) {
        Map<String, String> params = new HashMap<>();

        return HttpServer.SZParamsUtils("/device-details/getimg",
                HttpServer.HttpJsonnodata(params, "post",
                        "/device-details/getimg"), callback);
    }

    /**
     * /device-details/new-version/get: Get device version information
     *
     * @param platform 平台  On the Android:1 On watchOS:2
     * @param callback callback
     * @return
     */
    public static HttpRequest getDevicemsg(String platform,
                                           HttpRequest.onHttpRecurrence callback) {
        Map<String, String> params = new HashMap<>();
        // The platform value is sent under the key "id".
        params.put("id", platform);
        return HttpServer.SZParamsUtils("/device-details/new-version/get",
                HttpServer.HttpJsonnodata(params, "post",
                        "/device-details/new-version/get"), callback);
    }

    /**
     * /watchfaces/list: Obtain device skin
     *
     * @param page      页码
     * @param page_size 每页数量
     * @param keywords  关键词
     * @param category  类别
     * @param purchased 购买
     * @param sort      种类
     * @param callback  callback
     * @return
     */
    public static HttpRequest getDeviceDialList(String page, String page_size, String keywords,
                                                String category, String purchased, String sort,
                                                String device_watchfaces, HttpRequest.onHttpRecurrence callback) {

        // page and page_size travel in page_info, not in the params map.
        page_info pi = new page_info(page, page_size);
        Map<String, String> params = new HashMap<>();
        params.put("keywords", keywords);
        params.put("category", category);
        params.put("purchased", purchased);
        params.put("sort", sort);
        params.put("device_watchfaces", device_watchfaces);
        return HttpServer.SZParamsUtils("/watchfaces/list",
                HttpServer.HttpJsondatagetDeviceDialList(params, "post",
                        "/watchfaces/list", pi), callback);
    }


    /**
     * /watchface/get: Gets the location of the skin file
     *
     * @param id       id
     * @param callback callback
     * @return
     */
    public static HttpRequest getDeviceDialUrl(String id,
                                               HttpRequest.onHttpRecurrence callback) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        return HttpServer.SZParamsUtils("/watchface/get",
                HttpServer.HttpJsondata(params, "post", "/watchface/get"),
                callback);
    }

    /**
     * /musics/listuser: This request is mainly used to get the user’s music
     *
     * @param page      页码
     * @param page_size 每页数量
     * @param keywords  关键词
     * @param category  类别
     * @param purchased 购买
     * @param sort      种类
     * @param callback  callback
     * @return
     */
    public static HttpRequest getMyMusicList(String page, String page_size, String keywords,
                                             String category, String purchased, String sort,
                                             HttpRequest.onHttpRecurrence callback) {

        // Same split as getDeviceDialList: paging goes in page_info, filters in the map.
        page_info pi = new page_info(page, page_size);
        Map<String, String> params = new HashMap<>();
        params.put("keywords", keywords);
        params.put("category", category);
        params.put("purchased", purchased);
        params.put("sort", sort);
        return HttpServer.SZParamsUtils("/musics/listuser",
                HttpServer.HttpJsondatagetDeviceDialList(params, "post",
                        "/musics/listuser", pi), callback);
    }

    /**
     * /musics/list: Obtain a list of music
     *
     * @param page_size
     * @param keywords
     * @param category
     * @param purchased
     * @param sort
     * @param language  语言
     * @param callback  callback
     * @return
     */
    public static HttpRequest getMusicList(String page, String page_size, String keywords,
                                           String category, String purchased, String sort, String language,
                                           HttpRequest.onHttpRecurrence callback) {

        page_info pi = new page_info(page, page_size);
        Map<String, String> params = new HashMap<>();
        params.put("keywords", keywords);
        params.put("category", category);
        params.put("purchased", purchased);
        params.put("sort", sort);
        params.put("language", language);
        return HttpServer.SZParamsUtils("/musics/list",
                HttpServer.HttpJsondatagetDeviceDialList(params, "post",
                        "/musics/list", pi), callback);
    }

    /**
     * /musics/list: Obtain a list of music
     *
     * @param page_size
     * @param keywords
     * @param category
     * @param purchased
     * @param sort
     * @param language  语言
     * @param callback  callback
     * @return
     */
    public static HttpRequest getMusicList(String page, String page_size, String keywords,
                                           String category, String purchased, String sort, String language,
                                           String song,
                                           HttpRequest.onHttpRecurrence callback) {

        page_info pi = new page_info(page, page_size);
        Map<String, String> params = new HashMap<>();
        // Empty strings are left out of the request. A null argument throws NullPointerException
        // at equals before anything is sent.
        if (!keywords.equals("")) {
            params.put("keywords", keywords);
        }
        if (!category.equals("")) {
            params.put("category", category);
        }
        if (!purchased.equals("")) {
            params.put("purchased", purchased);
        }
        if (!sort.equals("")) {
            params.put("sort", sort);
        }
        if (!language.equals("")) {
            params.put("language", language);
        }
        if (!song.equals("")) {
            params.put("song", song);
        }

        return HttpServer.SZParamsUtils("/musics/list",
                HttpServer.HttpJsondatagetDeviceDialList(params, "post",
                        "/musics/list", pi), callback);
    }

    /**
     * /musics/song: Obtain a list of music
     *
     * @param page_size
     * @param keywords
     * @param category
     * @param purchased
     * @param sort
     * @param language  语言
     * @param callback  callback
     * @return
     */
    public static HttpRequest getMusicArtList(String page, String page_size, String keywords,
                                              String category, String purchased, String sort, String language,
                                              HttpRequest.onHttpRecurrence callback) {

        page_info pi = new page_info(page, page_size);
        Map<String, String> params = new HashMap<>();
        params.put("keywords", keywords);
        params.put("category", category);
        params.put("purchased", purchased);
        params.put("sort", sort);
        params.put("language", language);
        return HttpServer.SZParamsUtils("/musics/song",
                HttpServer.HttpJsondatagetDeviceDialList(params, "post",
                        "/musics/song", pi), callback);
    }

    /**
     * /music/get: get music download address
     *
     * @param id       id
     * @param callback callback
     * @return
     */
    public static HttpRequest getMusicBy(String id,
                                         HttpRequest.onHttpRecurrence callback) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        return HttpServer.SZParamsUtils("/music/get",
                HttpServer.HttpJsondata(params, "post", "/music/get"),
                callback);
    }

    /**
     * /weather/get: Obtain current weather information
     *
     * @param province 省
     * @param city     城市
     * @param area     区
     * @param language 语言
     * @param callback callback
     * @return
     */
    public static HttpRequest getWeatherForecast(String province, String city,
                                                 String area, String language,
                                                 HttpRequest.onHttpRecurrence callback) {

        // The three parts are joined with no separator, so "A", "B", "C" gives "ABC". A null part
        // is appended as the text "null".
        String district = province + city + area;
        Map<String, String> params = new HashMap<>();
        params.put("district", district);
        params.put("language", language);

        return HttpServer.SZParamsUtils("/weather/get",
                HttpServer.HttpJsonnodata(params, "post", "/weather/get"),
                callback);
    }

    /**
     * /order/create: 此请求主要用于创建订单
     *
     * @param goods    目标
     * @param class_o  订单类型
     * @param callback callback
     * @return
     */
    public static HttpRequest createOrder(List<String> goods, String class_o,
                                          HttpRequest.onHttpRecurrence callback) {
        // JSONArray quotes each string. Every backslash is then stripped from the printed array,
        // escape characters added by the serializer included, and that stripped text is both
        // logged and sent.
        JSONArray g = new JSONArray(goods);
        Map<String, String> params = new HashMap<>();
        Log.i("TAGd测试", "createOrder: "+g.toString().replace("\\", ""));
        params.put("goods", g.toString().replace("\\", ""));
        params.put("class", class_o);
        return HttpServer.SZParamsUtils("/order/create",
                HttpServer.HttpJsonnodata(params, "post", "/order/create"),
                callback);
    }

    /**
     * /order/cancel: 此请求主要用于取消订单
     *
     * @param number   订单号
     * @param class_o  订单类型
     * @param callback callback
     * @return
     */
    public static HttpRequest cancelOrderBy(String number, String class_o,
                                            HttpRequest.onHttpRecurrence callback) {
        Map<String, String> params = new HashMap<>();
        params.put("number", number);
        params.put("class", class_o);
        return HttpServer.SZParamsUtils("/order/cancel",
                HttpServer.HttpJsonnodata1(params, "post", "/order/cancel"),
                callback);
    }

    /**
     * /order/pay: This request is mainly used to pay the order through the
     * interface
     *
     * @param number   订单号
     * @param class_o  订单类型
     * @param pay_type 付款类型（未使用，固定发送 "4"）
     * @param callback callback
     * @return
     */
    public static HttpRequest payOrderWith(List<String> number, String class_o,
                                           String pay_type, HttpRequest.onHttpRecurrence callback) {
        JSONArray g = new JSONArray(number);
        Map<String, String> params = new HashMap<>();
        // The list is sent as its toString() text, not as the JSONArray built above. For a
        // standard list, ["A1","A2"] becomes "[A1, A2]" with no quotes, and any backslashes are
        // then removed.
        params.put("number", number.toString().replace("\\", ""));
        params.put("class", class_o);
        params.put("pay_type", "4");
        return HttpServer.SZParamsUtils("/order/pay",
                HttpServer.HttpJsonnodata(params, "post", "/order/pay"),
                callback);
    }

    /**
     * /order/list: Gets the list of orders
     *
     * @param class_o  订单类型
     * @param callback callback
     * @return
     */
    public static HttpRequest getOrderList(String class_o,
                                           HttpRequest.onHttpRecurrence callback) {
        Map<String, String> params = new HashMap<>();

        params.put("class", class_o);

        return HttpServer.SZParamsUtils("/order/list",
                HttpServer.HttpJsonnodata(params, "post", "/order/list"),
                callback);
    }

    /**
     * /feedback/add：提交反馈
     *
     * @param class_o  反馈类型
     * @param callback callback
     * @return
     */
    public static HttpRequest SZFeedback(String class_o, String text, String file,
                                         HttpRequest.onHttpRecurrence callback) {
        Map<String, String> params = new HashMap<>();

        params.put("class", class_o);
        params.put("text", text);
        params.put("file", file);

        return HttpServer.SZParamsUtils("/feedback/add",
                HttpServer.HttpJsonnodata(params, "post", "/feedback/add"),
                callback);
    }

    /**
     * /user/bind: 此请求主要用于绑定信息
     *
     * @param phone_number 手机号
     * @param sms_code     短信验证码
     * @param password     密码
     * @param callback     callback
     * @return
     */
    public static HttpRequest getOrderList(String phone_number, String sms_code, String password,
                                           HttpRequest.onHttpRecurrence callback) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone_number);
        // sms and password are sent only when longer than one character: "12" is sent, "7" and ""
        // are not. phone is always sent. A null sms_code or password throws NullPointerException.
        if (sms_code.length() > 1)
            params.put("sms", sms_code);
        if (password.length() > 1)
            params.put("password", password);
        return HttpServer.SZParamsUtils("/user/bind",
                HttpServer.HttpJsonnodata(params, "post", "/user/bind"),
                callback);
    }

    /**
     * /google_pay/google_pay: 此请求主要用于谷歌支付确认
     *
     * @param PackageName   应用包名
     * @param ProductId     产品ID
     * @param PurchaseToken 购买令牌
     * @param Money         金额
     * @param callback      callback
     * @return
     */
    public static HttpRequest getGooglepayVerification(String PackageName, String ProductId, String PurchaseToken, String Money,
                                                       HttpRequest.onHttpRecurrence callback) {
        Map<String, String> params = new HashMap<>();
        params.put("PackageName", PackageName);
        params.put("ProductId", ProductId);
        params.put("PurchaseToken", PurchaseToken);
        params.put("Money", Money);

        return HttpServer.SZParamsUtils("/google_pay/google_pay",
                HttpServer.HttpJsonnodata(params, "post", "/google_pay/google_pay"),
                callback);
    }

    /**
     * /menstruation/get: 此请求主要是获取女性日历
     *
     * @param lasttime     最终时间
     * @param duration     持续时间
     * @param cyclelength  周期长度
     * @param callback     callback
     * @return
     */
    public static HttpRequest getMenstrualcalendar(String lasttime, String duration, String cyclelength,
                                                   String selectdate,
                                                   HttpRequest.onHttpRecurrence callback) {
        Map<String, String> params = new HashMap<>();
        params.put("selectdate", selectdate);
        // lasttime is sent only when longer than one character; duration and cyclelength are sent
        // whenever non-empty, so "5" is sent. selectdate is always sent. A null argument to
        // any of the three checks throws NullPointerException.
        if (lasttime.length() > 1)
            params.put("lasttime", lasttime);
        if (duration.length() > 0)
            params.put("duration", duration);
        if (cyclelength.length() > 0)
            params.put("cyclelength", cyclelength);

        return HttpServer.SZParamsUtils("/menstruation/get",
                HttpServer.HttpJsonnodata(params, "post", "/menstruation/get"),
                callback);
    }

    /**
     * /menstruation/update: 此请求主要用于更新女性日历
     *
     * @param lasttime      最终时间
     * @param duration      持续时间
     * @param cyclelength   周期长度
     * @param callback      callback
     * @return
     */
    public static HttpRequest updatesetup(String lasttime, String duration, String cyclelength, String remindertime,
                                          String remindswitch, String perioddays, String ovulationdays,
                                          HttpRequest.onHttpRecurrence callback) {
        Map<String, String> params = new HashMap<>();

        // Only lasttime needs more than one character here. The other fields are sent whenever
        // non-empty, so "5" passes for them, as in getMenstrualcalendar. A null argument
        // throws NullPointerException.
        if (lasttime.length() > 1)
            params.put("lasttime", lasttime);
        if (duration.length() > 0)
            params.put("duration", duration);
        if (cyclelength.length() > 0)
            params.put("cyclelength", cyclelength);
        if (remindertime.length() > 0)
            params.put("remindertime", remindertime);
        if (remindswitch.length() > 0)
            params.put("remindswitch", remindswitch);
        if (perioddays.length() > 0)
            params.put("perioddays", perioddays);
        if (ovulationdays.length() > 0)
            params.put("ovulationdays", ovulationdays);

        return HttpServer.SZParamsUtils("/menstruation/update",
                HttpServer.HttpJsonnodata(params, "post", "/menstruation/update"),
                callback);
    }


    /**
     * /menstruation/getsetup: 此请求主要是获取女性日历设置
     *
     * @param callback     callback
     * @return
     */
    public static HttpRequest getMenstGetsetup(
            HttpRequest.onHttpRecurrence callback) {
        Map<String, String> params = new HashMap<>();
        // Sends a map with one empty lasttime entry rather than an empty map.
        params.put("lasttime", "");
        return HttpServer.SZParamsUtils("/menstruation/getsetup",
                HttpServer.HttpJsonnodata(params, "post", "/menstruation/getsetup"),
                callback);
    }

    /**
     * /bs/get-data: 获取血糖记录
     *
     * @param callback     callback
     * @return
     */
    public static HttpRequest getBsData(HttpRequest.onHttpRecurrence callback) {
        Map<String, String> params = new HashMap<>();

        return HttpServer.SZParamsUtils("/bs/get-data",
                HttpServer.HttpJsonnodata(params, "post", "/bs/get-data"),
                callback);
    }

    /**
     * @param number_groups 循环组
     * @param callback     callback
     * @return
     */
    public static HttpRequest DelectBsData( String number_groups, HttpRequest.onHttpRecurrence callback) {
        Map<String, String> params = new HashMap<>();
        // Posts to the same path as getBsData and AddBsData; only the delect_number_groups
        // parameter sets this call apart.
        params.put("delect_number_groups", number_groups);

        return HttpServer.SZParamsUtils("/bs/get-data",
                HttpServer.HttpJsonnodata(params, "post", "/bs/get-data"),
                callback);
    }

    public static HttpRequest AddBsData(Bsdatanum bsdatanum, HttpRequest.onHttpRecurrence callback) {
        // Untyped map, handed as is to HttpJsondataBsdata.
        Map params = new HashMap<>();
        params.put("lasttime", "");

        // The body is built twice, once for this log line and once for the request below, and the
        // log prints the whole body.
        Log.i("ASDASDASD", "AddBsData: "  + HttpServer.HttpJsondataBsdata(params, "post", "/bs/get-data", bsdatanum));
        return HttpServer.SZParamsUtils("/bs/get-data",
                HttpServer.HttpJsondataBsdata(params, "post", "/bs/get-data", bsdatanum),
                callback);
    }



    /**
     * 获取自己设置的表盘
     *
     * @param callback callback
     * @return
     */
    public static HttpRequest getMyDeviceDialNameList(List<String> id_list,
                                                      HttpRequest.onHttpRecurrence callback) {

        // Page values are fixed at "0" and "0"; only id_list comes from the caller.
        page_info pi = new page_info("0", "0");
        Map<String, String> params = new HashMap<>();
        return HttpServer.SZParamsUtils("/watchfaces/dev_dial_list",
                HttpServer.HttpJsondatagetDeviceMyDialList(id_list, params, "post",
                        "/watchfaces/dev_dial_list", pi), callback);
    }


    /**
     * 我的表盘
     *
     * @param callback callback
     * @return
     */
    public static HttpRequest getMyDialList(List<String> id_list,
                                            HttpRequest.onHttpRecurrence callback) {

        // Page values are fixed at "0" and "999"; only id_list comes from the caller.
        page_info pi = new page_info("0", "999");
        Map<String, String> params = new HashMap<>();
        return HttpServer.SZParamsUtils("/watchfaces/my_dial_list",
                HttpServer.HttpJsondatagetDeviceMyDialList(id_list, params, "post",
                        "/watchfaces/my_dial_list", pi), callback);
    }

    /**
     * 我的表盘
     *
     * @param callback callback
     * @return
     */
    public static HttpRequest getMyDialDevList(List<String> id_list,
                                               HttpRequest.onHttpRecurrence callback) {

        // Same fixed page values as getMyDialList, sent to a different path.
        page_info pi = new page_info("0", "999");
        Map<String, String> params = new HashMap<>();
        return HttpServer.SZParamsUtils("/watchfaces/my_dial_dev",
                HttpServer.HttpJsondatagetDeviceMyDialList(id_list, params, "post",
                        "/watchfaces/my_dial_dev", pi), callback);
    }

    /**
     * 表盘列表
     *
     * @param callback callback
     * @return
     */
    public static HttpRequest getLineDialList(String page, String pagesize,
                                               HttpRequest.onHttpRecurrence callback) {
        // id_list is always empty here; only page and pagesize come from the caller.
        List<String> id_list = new ArrayList<>();
        page_info pi = new page_info(page, pagesize);
        Map<String, String> params = new HashMap<>();

        return HttpServer.SZParamsUtils("/watchfaces/line_dial_list",
                HttpServer.HttpJsondatagetDeviceMyDialList(id_list, params, "post",
                        "/watchfaces/line_dial_list", pi), callback);
    }
    /**
     * 表盘列表
     *
     * @param callback callback
     * @return
     */
    public static HttpRequest getLineDialList2( String islist,String page, String pagesize,
                                               HttpRequest.onHttpRecurrence callback) {
        List<String> id_list = new ArrayList<>();
        page_info pi = new page_info(page, pagesize);
        Map<String, String> params = new HashMap<>();
        // IsPrivate carries the islist argument unchanged.
        params.put("IsPrivate", islist);

        return HttpServer.SZParamsUtils("/watchfaces/line_dial_list2",
                HttpServer.HttpJsondatagetDeviceMyDialList(id_list, params, "post",
                        "/watchfaces/line_dial_list2", pi), callback);
    }



    /**
     * 表盘列表是否存在私有表盘
     *
     * @param callback callback
     * @return
     */
    public static HttpRequest getLinePrivExist(
            HttpRequest.onHttpRecurrence callback) {

        List<String> id_list = new ArrayList<>();
        // Page values are fixed at "0" and "100", with an empty id_list.
        page_info pi = new page_info("0", "100");
        Map<String, String> params = new HashMap<>();

        return HttpServer.SZParamsUtils("/watchfaces/line_priv_exist",
                HttpServer.HttpJsondatagetDeviceMyDialList(id_list, params, "post",
                        "/watchfaces/line_priv_exist", pi), callback);
    }

    /**
     * 进入表盘列表
     *
     * @param callback callback
     * @return
     */
    public static HttpRequest getLineDialTagsList(String islist,String tag_list, String page, String pagesize,
                                                  HttpRequest.onHttpRecurrence callback) {
        List<String> id_list = new ArrayList<>();
        page_info pi = new page_info(page, pagesize);
        Map<String, String> params = new HashMap<>();
        params.put("IsPrivate", islist);
        // Tags is a single string, so any list of tags must already be joined by the caller.
        params.put("Tags", tag_list);

        return HttpServer.SZParamsUtils("/watchfaces/line_dial_tags",
                HttpServer.HttpJsondatagetDeviceMyDialList(id_list, params, "post",
                        "/watchfaces/line_dial_tags", pi), callback);
    }

    /**
     * 进入表盘列表详细内容
     *
     * @param callback callback
     * @return
     */
    public static  HttpRequest getLineDialIDList( String tag_list, String page, String pagesize,
                                                  HttpRequest.onHttpRecurrence callback) {
        List<String> id_list = new ArrayList<>();
        page_info pi = new page_info(page, pagesize);
        Map<String, String> params = new HashMap<>();
        // The tag_list argument is sent under the key "id".
        params.put("id", tag_list);
        return HttpServer.SZParamsUtils("/watchfaces/line_dial_detail",
                HttpServer.HttpJsondatagetDeviceMyDialList(id_list, params, "post",
                        "/watchfaces/line_dial_detail", pi), callback);
    }

    /**
     * 表盘列表私有
     *
     * @param callback callback
     * @return
     */
    public static HttpRequest getprivateDialList( String page, String pagesize,
                                                  HttpRequest.onHttpRecurrence callback) {
        List<String> id_list = new ArrayList<>();
        page_info pi = new page_info(page, pagesize);
        Map<String, String> params = new HashMap<>();

        return HttpServer.SZParamsUtils("/watchfaces/line_priv_list",
                HttpServer.HttpJsondatagetDeviceMyDialList(id_list, params, "post",
                        "/watchfaces/line_priv_list", pi), callback);
    }

    /**
     * 表盘列表私有
     *
     * @param callback callback
     * @return
     */
    public static HttpRequest getprivateDialFlList( String page, String pagesize,
                                                  HttpRequest.onHttpRecurrence callback) {
        List<String> id_list = new ArrayList<>();
        page_info pi = new page_info(page, pagesize);
        Map<String, String> params = new HashMap<>();

        return HttpServer.SZParamsUtils("/watchfaces/line_priv_list2",
                HttpServer.HttpJsondatagetDeviceMyDialList(id_list, params, "post",
                        "/watchfaces/line_priv_list2", pi), callback);
    }

    /**
     * 隐藏我的表盘
     *
     * @param callback callback
     * @return
     */
    public static HttpRequest HideMyDial(String mark,
                                         HttpRequest.onHttpRecurrence callback) {

        List<String> id_list = new ArrayList<>();
        // Page values are fixed and id_list is empty; the dial is picked only by mark.
        page_info pi = new page_info("0", "0");
        Map<String, String> params = new HashMap<>();
        params.put("mark", mark);
        return HttpServer.SZParamsUtils("/watchfaces/my_dial_hide",
                HttpServer.HttpJsondatagetDeviceMyDialList(id_list, params, "post",
                        "/watchfaces/my_dial_hide", pi), callback);
    }


    /**
     * 百度地图逆地理编码
     *
     * @param callback callback
     * @return
     */
    public static HttpRequest HideMyDial(String latitude, String longitude,
                                         HttpRequest.onHttpRecurrence callback) {

        List<String> id_list = new ArrayList<>();

        // Latitude goes first in the location value: latitude 39.9 and longitude 116.4 give
        // location=39.9,116.4. Both values are concatenated as given, with no encoding. This call
        // passes a full URL and an empty second argument to SZParamsUtilsbaidu, not a path and a
        // built body.
        return HttpServer.SZParamsUtilsbaidu(" http://api.map.baidu.com/geocoder?output=json&location="+latitude+","+longitude+"&key=YOUR_BAIDU_MAP_KEY",
                "", callback);
    }

    /**
     * 百度地图逆地理编码 (v3)
     *
     * @param callback callback
     * @return
     */
    public static HttpRequest HideMyDial2(String latitude, String longitude,
                                         HttpRequest.onHttpRecurrence callback) {

        List<String> id_list = new ArrayList<>();

        // Same latitude-then-longitude order in location as HideMyDial.
        return HttpServer.SZParamsUtilsbaidu("http://api.map.baidu.com/reverse_geocoding/v3/?ak=YOUR_BAIDU_MAP_AK&output=json&location="+latitude+","+longitude+"&extensions_poi=1&radius=20",
                "", callback);
    }

    /**
     * /auditswitch/get-app: 按应用类型获取审核开关
     *
     * @param callback callback
     * @return
     */
    public static HttpRequest WearinUa(String apptype, HttpRequest.onHttpRecurrence callback) {
        Map<String, String> params = new HashMap<>();
        HttpServer server = new HttpServer();
        params.put("apptype", apptype);
        return server.SZParamsUtils("/auditswitch/get-app",
                HttpServer.HttpJson(params, "post", "/auditswitch/get-app"),
                callback);
    }





    /**
     * 获取用户登录情况
     *
     * @param callback callback
     * @return
     */
    public static HttpRequest getUesrLogon( HttpRequest.onHttpRecurrence callback) {
        Map<String, String> params = new HashMap<>();

        return HttpServer.SZParamsUtils("/steps/uesrlogon",
                HttpServer.HttpJsonnodata(params, "post",
                        "/steps/uesrlogon"), callback);
    }

    /**
     * 下载在线表盘
     *
     * @param callback callback
     * @return
     */
    public static HttpRequest getLine_dial_download( String id,HttpRequest.onHttpRecurrence callback) {
        List<String> id_list = new ArrayList<>();
        // Page values are fixed and id_list is empty; the dial is picked only by id.
        page_info pi = new page_info("0", "0");

        Map<String, String> params = new HashMap<>();
        params.put("id", id);

        return HttpServer.SZParamsUtils("/watchfaces/line_dial_download",
                HttpServer.HttpJsondatagetDeviceMyDialList(id_list, params, "post",
                        "/watchfaces/line_dial_download", pi), callback);
    }

    /**
     * /pressure/create :This request is mainly used to synchronize stress
     * data
     *
     * @param pressure
     * @param record_time 录制时间
     * @param callback    callback
     * @return
     */
    public static HttpRequest addPressure(String pressure,
                                                String record_time, HttpRequest.onHttpRecurrence callback) {
        Map<String, String> params = new HashMap<>();
        params.put("pressure", pressure);
        params.put("record_time", record_time);
        return HttpServer.SZParamsUtils("/pressure/create",
                HttpServer.HttpJsondata(params, "post", "/pressure/create", ""),
                callback);
    }

    /**
     * /pressure/get: This request is mainly used to obtain stress data
     *
     * @param period      期间
     * @param record_date 录制日期
     * @param callback    callback
     * @return
     */
    public static HttpRequest getPressure(String period,
                                                String record_date, HttpRequest.onHttpRecurrence callback) {
        Map<String, String> params = new HashMap<>();
        params.put("record_date", record_date);
        params.put("period", period);
        return HttpServer.SZParamsUtils("/pressure/get",
                HttpServer.HttpJsonnodata(params, "post", "/pressure/get"),
                callback);
    }

    /**
     * /auditswitch/get:  获取应用商店审核开关
     *
     * @param callback callback
     * @return
     */
    public static HttpRequest getAppSwitch( HttpRequest.onHttpRecurrence callback) {
        Map<String, String> params = new HashMap<>();

        return HttpServer.SZParamsUtils("/auditswitch/get",
                HttpServer.HttpJsonnodata(params, "post",
                        "/auditswitch/get"), callback);
    }

    /**
     * /eastguard/userid：获取UserID
     *
     * @param callback callback
     * @return
     */
    public static HttpRequest getEastuserId( HttpRequest.onHttpRecurrence callback) {
        Map<String, String> params = new HashMap<>();

        return HttpServer.SZParamsUtils("/eastguard/userid",
                HttpServer.HttpJsonnodata(params, "post",
                        "/eastguard/userid"), callback);
    }

    /**
     * /eastguard/bind：绑定联系人
     *
     * @param callback callback
     * @return
     */
    public static HttpRequest getEastBind( String userid,
                                           HttpRequest.onHttpRecurrence callback) {
        Map<String, String> params = new HashMap<>();

        params.put("userid", userid);

        return HttpServer.SZParamsUtils("/eastguard/bind",
                HttpServer.HttpJsonnodata(params, "post",
                        "/eastguard/bind"), callback);
    }

    /**
     * /eastguard/query_bind2    :   获取联系人列表
     *
     * @param callback callback
     * @return
     */
    public static HttpRequest getEastListBind(
                                           HttpRequest.onHttpRecurrence callback) {
        Map<String, String> params = new HashMap<>();
        return HttpServer.SZParamsUtils("/eastguard/query_bind2",
                HttpServer.HttpJsonnodata(params, "post",
                        "/eastguard/query_bind2"), callback);
    }

    /**
     * /eastguard/promise_bind    :   设置联系人权限
     *
     * @param callback callback
     * @return
     */
    public static HttpRequest getPromise_Bind( String promise,
                                               String id,
                                           HttpRequest.onHttpRecurrence callback) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("promise", promise);
        return HttpServer.SZParamsUtils("/eastguard/promise_bind",
                HttpServer.HttpJsonnodata(params, "post",
                        "/eastguard/promise_bind"), callback);
    }
    /**
     * /eastguard/delect    :   删除联系人
     *
     * @param callback callback
     * @return
     */
    public static HttpRequest getDelect_Bind( String id,
                                               HttpRequest.onHttpRecurrence callback) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);


        return HttpServer.SZParamsUtils("/eastguard/delect",
                HttpServer.HttpJsonnodata(params, "post",
                        "/eastguard/delect"), callback);
    }
    /**
     * /eastguard/getmsg    :   获取联系人信息
     *
     * @param callback callback
     * @return
     */
    public static HttpRequest getUser_details_Bind( String id,
                                              HttpRequest.onHttpRecurrence callback) {
        Map<String, String> params = new HashMap<>();
        // id is left out only when it equals the exact literal in the condition. A null id throws
        // NullPointerException here before anything is sent.
        if (!id.equals("@47DDW#QFG"))
            params.put("id", id);


        return HttpServer.SZParamsUtils("/eastguard/getmsg",
                HttpServer.HttpJsonnodata(params, "post",
                        "/eastguard/getmsg"), callback);
    }



    /**
     * /eastguard/get_msg_power    :   获取权限
     *
     * @param callback callback
     * @return
     */
    public static HttpRequest getUser_details_msg_Bind( String id,
                                                    HttpRequest.onHttpRecurrence callback) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);


        return HttpServer.SZParamsUtils("/eastguard/get_msg_power",
                HttpServer.HttpJsonnodata(params, "post",
                        "/eastguard/get_msg_power"), callback);
    }

    /**
     * /eastguard/updateuser    :   更新联系人备注
     *
     * @param callback callback
     * @return
     */
    public static HttpRequest getUser_name_Bind( String id,
                                                        String usid,
                                                        HttpRequest.onHttpRecurrence callback) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("notes", usid);


        return HttpServer.SZParamsUtils("/eastguard/updateuser",
                HttpServer.HttpJsonnodata(params, "post",
                        "/eastguard/updateuser"), callback);
    }


    public static HttpRequest getUser_updatepromise( String id,
                                             String key,String val,
                                             HttpRequest.onHttpRecurrence callback) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        // The caller chooses this key. If key is "id", val replaces the id put above, because
        // HashMap keeps one value per key.
        params.put(key,val);


        return HttpServer.SZParamsUtils("/eastguard/updatepromise",
                HttpServer.HttpJsonnodata(params, "post",
                        "/eastguard/updatepromise"), callback);
    }
    /**
     * /eastguard/up_ptn?longitude=120&latitude=50  :   同步经纬度
     *
     * @param callback callback
     * @return
     */
    public static HttpRequest UploadUserPosition( String latitude,
                                                 String longitude,
                                                 HttpRequest.onHttpRecurrence callback) {
        Map<String, String> params = new HashMap<>();
        // The signature takes latitude first, while the path example in the doc comment lists
        // longitude first. Map order does not matter; the argument order at the call site does.
        params.put("longitude", longitude);
        params.put("latitude", latitude);


        return HttpServer.SZParamsUtils("/eastguard/up_ptn",
                HttpServer.HttpJsonnodata(params, "post",
                        "/eastguard/up_ptn"), callback);
    }
























}
