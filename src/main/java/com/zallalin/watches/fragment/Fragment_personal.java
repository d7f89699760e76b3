/*
 * Shows the personal screen: the stored user name and contact line, a round head image, and six
 * setting rows that each open another activity. onCreateView binds the views, sets the row
 * listeners and fills in the name and contact from PrefsHelper. onResume reloads the name and
 * loads the head image through Glide each time the fragment resumes. A separate path fetches an
 * image over HTTP on a background thread and passes the bitmap to wxHandler, which sets it as a
 * round image on the handler's thread.
 */
package com.zallalin.watches.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.hjq.widget.layout.SettingBar;
import com.zallalin.watches.R;

import app.util.BitmapUtil;
import app.util.PrefsHelper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.account.WalletActivity;
import app.account.MyOrderActivity;
import app.account.UserSettingsActivity;
import app.account.FeedbackActivity;
import app.account.DeviceLogActivity;
import app.account.ProfileEditActivity;

public class Fragment_personal extends Fragment {
    SettingBar sb_setting_language, sb_setting_language1, sb_setting_language2, sb_setting_language3, sb_setting_language4, sb_setting_language10;
    ImageView geimg;
    com.zallalin.watches.strings.user_msg_st user_msg_st;
    TextView user_name;
    TextView user_gmail;

    /**
     * Cached copies of the stored name, phone and mail. They are empty until onCreateView reads
     * the prefs, and each resume overwrites them.
     */
    String name = "", phone = "", emgil = "";

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_4, container, false);
        // Views must be bound before any listener or text is set on them.
        initview(view);
        initclick();
        try {
            name = PrefsHelper.getusername(getActivity());
            user_msg_st = PrefsHelper.getuserclass(getActivity());
            phone = user_msg_st.getPhone();
            emgil = user_msg_st.getMail();
            user_name.setText(name);
            // An empty stored name is replaced by a fixed placeholder text.
            if (name.length() < 1) {
                user_name.setText("WearinOS user");
            }
            Log.i("TAG", "onCreateView: " + phone + "|" + emgil + "|" + name);
            if (!"1".equals(phone)) {
                if (!phone.isEmpty()) {
                    user_gmail.setText(phone);
                }
            }
            if (!"1".equals(emgil)) {
                if (!emgil.isEmpty()) {
                    if (emgil.contains("@")) {
                        user_gmail.setText(emgil);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Runs on every return to the fragment, so a name or head image saved while another screen was
     * open shows up here. The contact line is not refreshed on resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        name = PrefsHelper.getusername(getActivity());
        user_msg_st = PrefsHelper.getuserclass(getActivity());
        Log.i("TAG", "onResume: 重调了方法y用户名" + name + "|emgil" + user_msg_st);
        try {
            phone = user_msg_st.getPhone();
            emgil = user_msg_st.getMail();
            inithand();
            if (user_name != null) {
                user_name.setText(name);
                if (name.length() < 1) {
                    user_name.setText("WearinOS user");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the saved head image URL into geimg with a circle crop, asking Glide for a 500-pixel
     * target size. The value "0", or any value of five characters or fewer, is skipped and the
     * current image stays. Glide.with(getActivity()) ties the request to the host activity's
     * lifecycle.
     */
    private void inithand() {
        String headimg_url = PrefsHelper.gethead(getActivity());
        Log.i("TASDEWDAG", "inithand: " + headimg_url);
        RequestOptions options = new RequestOptions();
        options = RequestOptions.circleCropTransform();
        if (!headimg_url.equals("0")) {
            if (headimg_url.length() > 5) {
                Glide.with(getActivity())
                        .asBitmap().load(headimg_url)
                        .override(500)
                        .apply(options)
                        .into(geimg);
            }
        }
    }

    /**
     * Each row opens one screen with no extras. The first row opens the profile editor; rows 1 to
     * 4 open orders, feedback, device log and user settings; row 10 opens the wallet.
     */
    private void initclick() {
        sb_setting_language.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ProfileEditActivity.class);
                startActivity(intent);
            }
        });
        sb_setting_language3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), DeviceLogActivity.class);
                startActivity(intent);
            }
        });
        sb_setting_language4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), UserSettingsActivity.class);
                startActivity(intent);
            }
        });
        sb_setting_language2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FeedbackActivity.class);
                startActivity(intent);
            }
        });
        sb_setting_language1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyOrderActivity.class);
                startActivity(intent);
            }
        });
        sb_setting_language10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WalletActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initview(View view) {
        sb_setting_language = view.findViewById(R.id.sb_setting_language);
        sb_setting_language3 = view.findViewById(R.id.sb_setting_language3);
        sb_setting_language2 = view.findViewById(R.id.sb_setting_language2);
        sb_setting_language4 = view.findViewById(R.id.sb_setting_language4);
        sb_setting_language1 = view.findViewById(R.id.sb_setting_language1);
        user_name = view.findViewById(R.id.user_name);
        user_gmail = view.findViewById(R.id.user_gmail);
        geimg = view.findViewById(R.id.geimg);
        sb_setting_language10 = view.findViewById(R.id.sb_setting_language10);
    }


    /**
     * Built with the no-argument constructor, so it delivers on the looper of the thread that
     * constructs the fragment. A message with what 0 carries a Bitmap in obj, which is rounded by
     * BitmapUtil and shown only if geimg has been bound.
     */
    private android.os.Handler wxHandler = new android.os.Handler() {//子线程获取头像
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                try {
                    Bitmap bitmap = (Bitmap) msg.obj;
                    if (geimg != null) {
                        geimg.setImageBitmap(BitmapUtil.toRoundBitmap(bitmap));
                    }
                } catch (Exception e) {
                    Log.i("TAG", "handleMessage: 设置头像图片发送错误" + e.getMessage());
                    e.printStackTrace();
                }

            }
        }
    };

    /**
     * Fetches imgUrl with a GET on a new thread, using 5-second connect and read timeouts, and
     * posts the decoded bitmap to wxHandler as message 0. Only a 200 response is decoded; other
     * codes and IO errors post nothing. The connection is disconnected on every path.
     */
    private void getBitmap(String imgUrl) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    // A malformed URL raises MalformedURLException, an IOException, so the catch
                    // below handles it too.
                    URL url = new URL(imgUrl);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream is = connection.getInputStream();
                        // Decode the stream into a bitmap
                        Bitmap bitmap = BitmapFactory.decodeStream(is);
                        Message message = wxHandler.obtainMessage();
                        message.what = 0;
                        message.obj = bitmap;
                        wxHandler.sendMessage(message);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

}
