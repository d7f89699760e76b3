/*
 * Downloads a URL into a folder under the app's external Pictures directory through one shared
 * OkHttp client, and reports progress, success or failure through OnDownloadListener. get() lazily
 * builds the single instance. download() stores the request and enqueues an asynchronous call, so
 * every listener callback runs on an OkHttp worker thread rather than the UI thread. cancelRequest
 * uses the shared client and the stored request to stop running downloads.
 */
package app.download;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadUtil {

    /**
     * Singleton instance, created on the first get() call and never cleared afterwards.
     */
    private static DownloadUtil downloadUtil;
    private OkHttpClient okHttpClient;
    String xinghao="未知";
    Request request;
    Call call;
    /**
     * Both the null check and the construction happen inside the class lock, so two threads
     * calling get() for the first time still end up with one instance.
     */
    public static DownloadUtil get() {
        synchronized (DownloadUtil.class) {
            if (downloadUtil == null) {
                downloadUtil = new DownloadUtil();
            }
        }
        return downloadUtil;
    }

    private DownloadUtil() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient();
        }
    }

    //下载
    public void download(final String url,final String saveDir, final OnDownloadListener listener,Context context) {
        // 下载资源路径
        request = new Request.Builder().url(url).build();
        Log.i("TAGDDD", "download: "+request.toString());
        try {
            xinghao="v5;手机型号"+ Build.MANUFACTURER+ Build.BRAND+ Build.MODEL;
        } catch (Exception e) {
            e.printStackTrace();
        }
        final Call call = okHttpClient.newCall(request);
        // enqueue returns at once, so listeners that update views must switch to the main thread
        // themselves.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("download", e.toString());
                listener.onDownloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2 * 1024];
                int len = 0;
                FileOutputStream fos = null;
                // The folder is resolved before the status check, so the directory is created even
                // when the reply turns out to be an error.
                String saveFolder=isExistDir(saveDir,context);
                // An error reply (404, 500...) is no file: it is reported as a failed download.
                if (!response.isSuccessful()) {
                    response.close();
                    listener.onDownloadFailed();
                    return;
                }
                try {
                    is = response.body().byteStream();
                    // contentLength is -1 when the server sends no length; the progress computed
                    // below then comes out negative.
                    long total = response.body().contentLength();
                    Log.e("文件大小", total+"");
                    // The file is named after the URL's last path segment, and FileOutputStream
                    // overwrites any file of that name already in the folder.
                    File file = new File(saveFolder, getNameFromUrl(url));
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Percentage of bytes received, for example sum 1024 of total 4096 gives
                        // (int)(0.25 * 100) = 25. The float factor keeps the division from
                        // truncating to 0 before the last chunk.
                        int progress = (int) (sum * 1.0f / total * 100);
                        // Called once per read of up to 2 KB, so a large file produces many
                        // progress callbacks.
                        listener.onDownloading(progress,total,sum,getNameFromUrl(url));
                    }
                    fos.flush();
                        // 下载完成
                        listener.onDownloadSuccess(saveFolder+"/"+getNameFromUrl(url));
                } catch (Exception e) {
                    // Any exception while reading or writing ends here, including a read cut off
                    // by cancellation. A partly written file stays on disk.
                    listener.onDownloadFailed();
                } finally {
                    // Each stream is closed in its own try, so a failure closing one still closes
                    // the other; close errors are ignored.
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        });
    }

    /**
     * Returns the absolute path of saveDir under the app's external Pictures folder. When mkdirs
     * returns false, because the folder already exists or could not be made, createNewFile is
     * tried, and it does nothing if the path already exists.
     */
    private String isExistDir(String saveDir,Context context) throws IOException {
        // 下载位置
        String path =context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        Log.e("下载位置", path);
        File downloadFile = new File(path,saveDir);
        if (!downloadFile.mkdirs()) {
            downloadFile.createNewFile();
        }
        String savePath = downloadFile.getAbsolutePath();
        return savePath;
    }
    public static String getNameFromUrl(String url) {
        return url.substring(url.lastIndexOf("/") + 1);
    }

    /**
     * onDownloading receives the percentage, the expected byte total, the bytes written so far and
     * the file name.
     */
    public interface OnDownloadListener {
        /**
         * 下载成功
         */
        void onDownloadSuccess(String msg);

        /**
         * @param progress
         * 下载进度
         */

        void onDownloading(int progress, long total, long sum,String music);

        /**
         * 下载失败
         */
        void onDownloadFailed();
    }


    /**
     * cancelAll stops every running and queued call on the shared client's dispatcher, including
     * downloads started by other callers of this singleton.
     */
    public void cancelRequest() {
        // 调用okhttp取消下载任务
        OkHttpClient okHttpClient = this.okHttpClient;
        if (okHttpClient == null) {
            return;
        }
        okHttpClient.dispatcher().cancelAll();
        if (request != null) {
            okHttpClient.newCall(request).cancel();
            Log.e("request", request.toString());
        }
    }
}
