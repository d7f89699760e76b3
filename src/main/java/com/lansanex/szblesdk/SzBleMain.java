/*
 * Holds the SDK's shared log-tag prefix and a lazily created singleton, and tears down FastBle
 * through destroyBleManager.
 */
package com.lansanex.szblesdk;

import android.app.Application;
import android.content.Context;

import com.clj.fastble.BleManager;

public class SzBleMain {
    /**
     * XZBleConnext prepends this to the tag of its connection-priority log line.
     */
    public static  String TAG= "szblesdk>>";//Debug:固定常量
    private static volatile SzBleMain instance = null;
    public SzBleMain(){ }
    public static Application mapplication;
    /**
     * The volatile field makes a fully built instance visible to other threads; the second null
     * check inside the lock stops two threads that both saw null from creating two instances.
     */
    public static SzBleMain getInstance(){
        if (instance==null){
            synchronized (SzBleMain.class){
                if (instance==null){
                    instance = new SzBleMain();
                }
            }
        }

        return instance;
    }

    public static void initBleManager(Application application){
    }

    /**
     * 销毁蓝牙
     */
    public static void destroyBleManager(){
        // Releases the FastBle BleManager singleton that XZBleConnext uses, so it belongs after
        // scanning and connections are no longer needed.
        BleManager.getInstance().destroy();
    }

    public void initBle(Context context){
    }

}
