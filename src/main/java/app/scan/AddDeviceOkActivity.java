/*
 * Shows the screen that follows a successful connection. onCreate calls zhuangtai.zhuangtailan and
 * restarts WatchBleService. When the "wallet" extra has more than one character, it shows a button
 * that opens the system Bluetooth settings. After 2.3 s it also sends "Bluetoothstatus" codes 1,
 * 10 and 15 through Waterever.getBluetoothStatus, using SplashActivity's instance as the context.
 * It clears the stored device image and Glide's disk cache as AddDeviceActivity does, and
 * onDestroy calls szBleFunction.getBlemsg.
 */
package app.scan;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.zallalin.watches.R;
import com.zallalin.watches.Tool.MyContextWrapper;
import com.zallalin.watches.Tool.zhuangtai;
import com.zallalin.watches.broadcast.Waterever;
import com.lansanex.szblesdk.Blefunction.szBleFunction;

import app.register.SplashActivity;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import app.notices.WatchBleService;

public class AddDeviceOkActivity extends AppCompatActivity {
    Button paireds;
    TextView connect_edr;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adddevok);
            zhuangtai.zhuangtailan(this);
            startBleService();



        paireds=findViewById(R.id.paireds);
        connect_edr=findViewById(R.id.connect_edr);
        paireds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // An exception here skips the steps after it, including the image clearing, and is only
        // printed.
        try {
            String rtc = getIntent().getStringExtra("wallet");
            if (rtc != null && rtc.length() > 1) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The three codes go out in order 1, 10, 15, all from the same delayed
                        // run.
                        Waterever.getBluetoothStatus(SplashActivity.getSplashActivity(), "Bluetoothstatus", 1);
                        Waterever.getBluetoothStatus(SplashActivity.getSplashActivity(), "Bluetoothstatus", 10);
                        Waterever.getBluetoothStatus(SplashActivity.getSplashActivity(), "Bluetoothstatus", 15);
                    }
                }, 2300);
                connect_edr.setVisibility(View.VISIBLE);
            }
            // The listener is attached even without an address, but the button only becomes
            // visible when an address was passed.
            connect_edr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent bluetoothSettingsIntent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                    startActivity(bluetoothSettingsIntent);
                }
            });

            delectmageToGallery();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Same removal and Glide disk cache clearing as in AddDeviceActivity, without logging. A null
     * getExternalFilesDir result ends up in the catch.
     */
    public void delectmageToGallery() {
        try {
            String savePath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + "devimg";
            File file = new File(savePath);
            File newFolder = new File(file, "新建文件夹");
            File Image = new File(newFolder, "devimg.jpg");
            if (Image.exists()) {
                boolean delete = Image.delete();
            }
            // 创建一个定时器任务，延迟 200 毫秒后执行
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // 在这里调用 Glide 清理缓存的代码
                    if (AddDeviceOkActivity.this != null) {
                        Glide.get(AddDeviceOkActivity.this).clearDiskCache();
                    }
                    timer.cancel();
                }
            }, 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // The getBlemsg call runs on a new szBleFunction instance, and any exception it raises
        // does not stop super.onDestroy.
        try {
            Log.i("BS", "onDestroy: ");
            szBleFunction szBleFunction = new szBleFunction();
            szBleFunction.getBlemsg();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("TAG", "onResume:003 ");
    }
	 private void startBleService() {
		Intent service = new Intent(this, WatchBleService.class);
		// 先停止已在运行的服务，再重新启动
		stopService(service);
		// From Android O, startForegroundService is used, and the service must then call
		// startForeground within the system's time limit.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			startForegroundService(service);
		} else {
			startService(service);
		}
	}
}
