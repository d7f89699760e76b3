/*
 * Builds signed JSON request bodies and posts them to a server with OkHttp. Each body builder
 * calls cerinit for a fresh cert (access key, millisecond timestamp, random nonce, HMAC-MD5
 * signature) and reads the phone or device from the shared IRequestServer state. It then joins the
 * Gson-escaped fields by string concatenation, ending with a comma that is cut off before the
 * closing brace. SZParamsUtils and SZParamsUtilsbaidu take such a JSON string and post it
 * asynchronously with the X-W-Token header. They hand either the raw response text or a 740200
 * error message to the caller's onHttpRecurrence listener.
 */
package com.lansanex.SZHttpSDK.server;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.gson.Gson;
import com.lansanex.SZHttpSDK.api.HttpRequest;
import com.lansanex.SZHttpSDK.object.Bsdatanum;
import com.lansanex.SZHttpSDK.object.IRequestServer;
import com.lansanex.SZHttpSDK.object.cert;
import com.lansanex.SZHttpSDK.object.page_info;
import com.lansanex.SZHttpSDK.object.sleepdata;
import com.lansanex.SZHttpSDK.object.sportdata;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

@SuppressWarnings("all")
public class HttpServer {

    /**
     * Produces a flat object: phone, cert, then each map entry as a string pair, with keys and
     * values escaped by Gson. Entries follow the map's iteration order. With an empty map the
     * final cut removes the comma after cert, giving {"phone":…,"cert":{…}}. A parameter key named
     * phone or cert would appear twice in the object.
     */
    public static String HttpJson(Map<String, String> parameters, String version, String packageName) {
        Gson gson = new Gson();
        cert certs;
        String data;
        // A new cert is built on every call, so each body carries its own timestamp and nonce.
        certs = cerinit(IRequestServer.getAk(),version,packageName);
        data = "{" +
                "\"phone\":" + gson.toJson(IRequestServer.getPhone()).toString() + "," +
                "\"cert\":" + gson.toJson(certs).toString() + ","
        ;
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            data = data + gson.toJson(entry.getKey()) + ":" + gson.toJson(entry.getValue()) + ",";
        }
        data = data.substring(0, data.length() - 1) + "}";
        return data;
    }

    /**
     * Like the three-argument HttpJson, but the map entries go inside a nested data object: the
     * map {"a":"1"} ends the body with ,"data": {"a":"1"}}.
     */
    public static String HttpJson(Map<String, String> parameters, String billioneUser, String version, String packageName) {
        Gson gson = new Gson();
        cert certs;
        String data;
        certs = cerinit(IRequestServer.getAk(),version,packageName);
        data = "{" +
                "\"phone\":" + gson.toJson(IRequestServer.getPhone()).toString() + "," +
                "\"cert\":" + gson.toJson(certs).toString() + ",\"data\": {"
        ;
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            data = data + gson.toJson(entry.getKey()) + ":" + gson.toJson(entry.getValue()) + ",";
        }
        // The cut drops the comma after the final entry; with an empty map there is none to drop.
        data = (data.endsWith(",") ? data.substring(0, data.length() - 1) : data) + "}}";
        return data;
    }
    /**
     * Sends device instead of phone, with the entries nested under data; an empty map gives
     * "data": {}.
     */
    public static String HttpJsondata(Map<String, String> parameters, String versionCode, String packageName) {
        Gson gson = new Gson();
        cert certs;
        String data;
        certs = cerinit(IRequestServer.getAk(),versionCode,packageName);
        // Gson writes a backspace character as the two characters backslash and b; this replace
        // strips every such pair from the serialized device.
        String newdevice=gson.toJson(IRequestServer.getDevice()).toString()
                .replace("\\b","");
        data = "{" +
                "\"device\":" + newdevice + "," +
                "\"cert\":" + gson.toJson(certs).toString() + ",\"data\": {"
        ;
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            data = data + gson.toJson(entry.getKey()) + ":" + gson.toJson(entry.getValue()) + ",";
        }
        data = (data.endsWith(",") ? data.substring(0, data.length() - 1) : data) + "}}";
        return data;
    }
    /**
     * Flat object with device, phone, cert and the entries. Values for goods and number are
     * inserted without quotes, so they must already be JSON text. For example, number "3" becomes
     * "number":3 and goods "[1,2]" becomes an array; a plain word there would make the body
     * invalid JSON.
     */
    public static String HttpJsonnodata(Map<String, String> parameters, String versionCode, String packageName) {
        Gson gson = new Gson();
        cert certs;
        String data;
        certs = cerinit(IRequestServer.getAk(),versionCode,packageName);
        String newdevice=gson.toJson(IRequestServer.getDevice()).toString()
                .replace("\\b","");
        data = "{" +
                "\"device\":" + newdevice + "," +
                "\"phone\":" + gson.toJson(IRequestServer.getPhone()).toString() + "," +
                "\"cert\":" + gson.toJson(certs).toString() + ","
        ;
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            if (entry.getKey().equals("goods") || entry.getKey().equals("number")) {
                data = data + "\"" + entry.getKey() + "\":" + entry.getValue() + ",";
            } else {
                data = data + gson.toJson(entry.getKey()) + ":" + gson.toJson(entry.getValue()) + ",";
            }
        }
        data = data.substring(0, data.length() - 1) + "}";
        return data;
    }
    /**
     * Same output as HttpJsonnodata without the phone field; goods and number are still passed
     * unquoted.
     */
    public static String HttpJsonnodatadevicephone(Map<String, String> parameters, String versionCode, String packageName) {
        Gson gson = new Gson();
        cert certs;
        String data;
        certs = cerinit(IRequestServer.getAk(),versionCode,packageName);
        String newdevice=gson.toJson(IRequestServer.getDevice()).toString()
                .replace("\\b","");
        data = "{" +
                "\"device\":" + newdevice + "," +
                "\"cert\":" + gson.toJson(certs).toString() + ","
        ;
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            if (entry.getKey().equals("goods") || entry.getKey().equals("number")) {
                data = data + "\"" + entry.getKey() + "\":" + entry.getValue() + ",";
            } else {
                data = data + gson.toJson(entry.getKey()) + ":" + gson.toJson(entry.getValue()) + ",";
            }
        }
        data = data.substring(0, data.length() - 1) + "}";
        return data;
    }
    /**
     * Only goods is passed unquoted here; number goes through Gson like any other value, so "3"
     * stays the string "3".
     */
    public static String HttpJsonnodata1(Map<String, String> parameters,String versionCode, String packageName) {
        Gson gson = new Gson();
        cert certs;
        String data;
        certs = cerinit(IRequestServer.getAk(),versionCode,packageName);
        String newdevice=gson.toJson(IRequestServer.getDevice()).toString()
                .replace("\\b","");
        data = "{" +
                "\"device\":" + newdevice + "," +
                "\"cert\":" + gson.toJson(certs).toString() + ","
        ;
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            if (entry.getKey().equals("goods")) {
                data = data + "\"" + entry.getKey() + "\":" + entry.getValue() + ",";
            } else {
                data = data + gson.toJson(entry.getKey()) + ":" + gson.toJson(entry.getValue()) + ",";
            }
        }
        data = data.substring(0, data.length() - 1) + "}";
        return data;
    }
    /**
     * Places the Gson form of sleepdata under data. The comma appended after it is removed by the
     * cut below, so the body ends right after the data object.
     */
    public static String HttpJsondatasleep(
            Map<String, String> parameters,
            String versionCode,
            String packageName,
            sleepdata sleepdata) {
        Gson gson = new Gson();
        cert certs;
        String data;
        certs = cerinit(IRequestServer.getAk(),versionCode,packageName);
        data = "{" +
                "\"device\":" + gson.toJson(IRequestServer.getDevice()).toString()
                .replace("\\b","") + "," +
                "\"cert\":" + gson.toJson(certs).toString() + "," +
                "\"data\": " + gson.toJson(sleepdata).toString() +","
        ;
        data = data.substring(0, data.length() - 1) + "}";
        return data;
    }
    /**
     * Lifts the fields of bsdatanum to the top level instead of nesting them. Its JSON object
     * loses its outer braces and the remaining text follows cert: {"a":1,"b":2} makes the body end
     * with , "a":1,"b":2}.
     */
    public static String HttpJsondataBsdata(Map<String, String> parameters, String versionCode, String packageName, Bsdatanum bsdatanum) {
        Gson gson = new Gson();
        cert certs;
        String data;
        certs = cerinit(IRequestServer.getAk(),versionCode,packageName);
        data = "{" +
                "\"device\":" + gson.toJson(IRequestServer.getDevice()).toString()
                .replace("\\b","") +
                "," +
                "\"cert\":" + gson.toJson(certs).toString() + ", "
        ;
        StringBuilder stringBuilder= new StringBuilder(gson.toJson(bsdatanum));
        // The last character is deleted before the first, so the index taken from the full length
        // still points at the closing brace.
        stringBuilder.deleteCharAt(gson.toJson(bsdatanum).length()-1);
        stringBuilder.deleteCharAt(0);
        data=data+stringBuilder.toString()+",";
        data = data.substring(0, data.length() - 1) + "}";
        return data;
    }
    /**
     * Same shape as HttpJsondatasleep, with sportdata serialized as the data object.
     */
    public static String HttpJsondataSport(
            Map<String, String> parameters,
            String versionCode,
            String packageName,
            sportdata sportdata) {
        Gson gson = new Gson();
        cert certs;
        String data;
        certs = cerinit(IRequestServer.getAk(),versionCode,packageName);
        data = "{" +
                "\"device\":" + gson.toJson(IRequestServer.getDevice()).toString()
                .replace("\\b","") + "," +
                "\"cert\":" + gson.toJson(certs).toString() + "," +
                "\"data\": " + gson.toJson(sportdata).toString() +","
        ;
        data = data.substring(0, data.length() - 1) + "}";
        return data;
    }
    /**
     * Puts a page_info object between device and cert, then adds flat string entries. The cut
     * after the loop removes the comma after the last entry, or after cert when the map is empty.
     */
    public static String HttpJsondatagetDeviceDialList(
            Map<String, String> parameters,
            String versionCode,
            String packageName,
            page_info page_info) {
        Gson gson = new Gson();
        cert certs;
        String data;
        certs = cerinit(IRequestServer.getAk(),versionCode,packageName);
        data = "{" +
                "\"device\":" + gson.toJson(IRequestServer.getDevice()).toString()
                .replace("\\b","") + "," +
                "\"page_info\":" + gson.toJson(page_info).toString() + "," +
                "\"cert\":" + gson.toJson(certs).toString() + ","
        ;
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            data = data + gson.toJson(entry.getKey()) + ":" + gson.toJson(entry.getValue()) + ",";
        }
        data = data.substring(0, data.length() - 1) + "}";
        return data;
    }
    /**
     * As the dial-list builder above, plus dev_dial serialized as a JSON array of strings, e.g.
     * ["a","b"].
     */
    public static String HttpJsondatagetDeviceMyDialList(
            List<String> dev_dial,
            Map<String, String> parameters,
            String versionCode,
            String packageName,
            page_info page_info) {
        Gson gson = new Gson();
        cert certs;
        String data;
        certs = cerinit(IRequestServer.getAk(),versionCode,packageName);
        data = "{" +
                "\"device\":" + gson.toJson(IRequestServer.getDevice()).toString()
                .replace("\\b","") + "," +
                "\"page_info\":" + gson.toJson(page_info).toString() + "," +
                "\"dev_dial\":" + gson.toJson(dev_dial).toString() + "," +
                "\"cert\":" + gson.toJson(certs).toString() + ","
        ;
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            data = data + gson.toJson(entry.getKey()) + ":" + gson.toJson(entry.getValue()) + ",";
        }
        data = data.substring(0, data.length() - 1) + "}";
        return data;
    }
    /**
     * Produces the same body as the three-argument HttpJsondata: device, cert and the entries
     * nested under data.
     */
    public static String HttpJsondata(Map<String, String> parameters, String billioneUser, String versionCode, String packageName) {
        Gson gson = new Gson();
        cert certs;
        String data;
        certs = cerinit(IRequestServer.getAk(),versionCode,packageName);
        String newdevice=gson.toJson(IRequestServer.getDevice()).toString()
                .replace("\\b","");
        data = "{" +
                "\"device\":" + newdevice + "," +
                "\"cert\":" + gson.toJson(certs).toString() + ",\"data\": {"
        ;
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            data = data + gson.toJson(entry.getKey()) + ":" + gson.toJson(entry.getValue()) + ",";
        }
        data = (data.endsWith(",") ? data.substring(0, data.length() - 1) : data) + "}}";
        return data;
    }
    //外网接口
    public static HttpRequest SZParamsUtilsbaidu(String url, String body, HttpRequest.onHttpRecurrence mresponse) {
        final MediaType JSON = MediaType.parse("application/json;charset=utf-8");
        HttpRequest httpRequest = new HttpRequest();
        OkHttpClient client = new OkHttpClient();
        RequestBody httpbody;
        // String.valueOf turns a null body into the four characters null, which are then sent as
        // the request body.
        httpbody = RequestBody.create(JSON, String.valueOf(body));
        Log.i("访问了接口", "url: " + url + "\n\n" +
                "data: " + body
        );

        // url is used exactly as given, while SZParamsUtils prefixes the configured host.
        Request.Builder builder = new Request.Builder()
                .url(url)
                .post(httpbody);
        // The token is read from IRequestServer at call time. OkHttp rejects a null header value,
        // so a token must be set before any request is built.
        builder.addHeader("X-W-Token", IRequestServer.getToken());
        Request request = builder.build();
        Call call = client.newCall(request);
        // enqueue returns at once and runs the callback on an OkHttp worker thread. The listener
        // is therefore called off the caller's thread, after this method has returned.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("-----与服务器通讯错误", "onFailure: " + e.toString());
                // Network errors reach the listener as a JSON message prefixed with 740200. For
                // example, a timeout gives {"message": "740200java.net.SocketTimeoutException:
                // timeout"}, and Gson escapes any quotes inside the exception text.
                mresponse.getParameters("{\"message\": " + new Gson().toJson("740200" + e.toString()) + "}");
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // Every HTTP status, error codes included, arrives here, and the body is passed on
                // without checking the status code.
                Log.i("-----接口返回信息", "onResponse: " + response.toString());
                String msg = null;
                try {
                    // string() reads the body to the end and closes it, so it can be read only
                    // once. If it throws, the listener receives a 740200 message instead.
                    msg = response.body().string();
                    Log.i("-----接口返回信息msg", "onResponse: " + msg);
                    mresponse.getParameters(msg);
                } catch (Exception e) {
                    Log.i("访问接口错误", "onResponse: " + e.getMessage());
                    e.printStackTrace();
                    // msg is non-null only when the listener itself threw after receiving the
                    // body, so this check keeps it from being called a second time.
                    if (msg == null) {
                        mresponse.getParameters("{\"message\": " + new Gson().toJson("740200" + e.toString()) + "}");
                    }
                }
            }
        });
        // The returned HttpRequest comes back before any response, with the same listener handed
        // to it.
        httpRequest.setMresponse(mresponse);
        return httpRequest;
    }
    @SuppressWarnings("all")
    public static HttpRequest SZParamsUtils(String url, String body, HttpRequest.onHttpRecurrence mresponse) {
        final MediaType JSON = MediaType.parse("application/json;charset=utf-8");
        HttpRequest httpRequest = new HttpRequest();
        OkHttpClient client = new OkHttpClient();
        RequestBody httpbody;
        httpbody = RequestBody.create(JSON, String.valueOf(body));
        Log.i("访问了接口", "url: " + url + "\n\n" +
                "data: " + body
        );

        Request.Builder builder = new Request.Builder()
                .url(IRequestServer.getHost() + url)
                .post(httpbody);
        builder.addHeader("X-W-Token", IRequestServer.getToken());
        Request request = builder.build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("-----与服务器通讯错误", "onFailure: " + e.toString());
                mresponse.getParameters("{\"message\": " + new Gson().toJson("740200" + e.toString()) + "}");
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                Log.i("-----接口返回信息", "onResponse: " + response.toString());
                String msg = null;
                try {
                    // As in SZParamsUtilsbaidu, the body is read once. A failed read becomes a
                    // 740200 message, while an exception thrown by the listener after delivery is
                    // only logged.
                    msg = response.body().string();
                    Log.i("-----接口返回信息msg", "onResponse: " + msg);
                    mresponse.getParameters(msg);
                } catch (Exception e) {
                    Log.i("访问接口错误", "onResponse: " + e.getMessage());
                    e.printStackTrace();
                    if (msg == null) {
                        mresponse.getParameters("{\"message\": " + new Gson().toJson("740200" + e.toString()) + "}");
                    }
                }
            }
        });
        httpRequest.setMresponse(mresponse);
        return httpRequest;
    }

    /**
     * Posts an empty form body with the token passed in instead of the stored one. The response is
     * only logged and closed, and no listener is set on the returned HttpRequest.
     */
    public HttpRequest SZParamsUtils(final Context mContext, String url, String body, String Token) {
        HttpRequest httpRequest = new HttpRequest();
        OkHttpClient client = new OkHttpClient();
        //表单提交方式
        FormBody body2 = new FormBody.Builder().build();
        Request request = new Request.Builder()
                .url(IRequestServer.getHost() + url)
                .post(body2)
                .addHeader("X-W-Token", Token)
                .build();

        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("asdasd", "onFailure: " + e.toString());
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                Log.i("asdasd", "onFailure: " + response.toString());
                // The body is never read here, so closing the response is what releases its
                // connection.
                response.close();
            }

        });
        return httpRequest;
    }

    /**
     * Signs the concatenation versionName + packageName + ak + timestamp + nonce with HMAC-MD5,
     * keyed by IRequestServer.getSign(). The timestamp is epoch milliseconds as decimal text, and
     * the nonce is a UUID's 32 hex digits without its four hyphens. The cert carries ak,
     * timestamp, nonce and the upper-cased signature, so the signed string can be rebuilt from it
     * in this order.
     */
    public static cert cerinit(String ak,String versionName,String packageName){
        String nowDate = System.currentTimeMillis() + "";
        String nonStr = UUID.randomUUID().toString().replace("-", "");
        String sigStr = HmacUtil.encrypt(versionName + packageName + ak + nowDate + nonStr, IRequestServer.getSign(), "HmacMD5");
        cert certs= new cert(ak,nowDate+"",nonStr,sigStr.toUpperCase());
        return certs;
    }
    /**
     * Returns the app's versionCode from PackageManager, or 0 after printing the stack trace if
     * the package name is not found.
     */
    public static int getVersionCode(Context context)//获取版本号
    {
        try {
            PackageInfo pi=context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
