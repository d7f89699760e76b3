/*
 * Runs the watch-face store screen. It fetches dial lists from SZRequestManager, turns each JSON
 * reply into MySection rows in the shared mySections list, and shows them in a three-column grid
 * through demoAdapter; a row is either a tag header or a dial holding a Watch_device. Every
 * network callback only builds a Message for handler, which parses the reply and updates views on
 * the main thread. The click field holds the active tab (0 installed, 1 market, 2 custom, 3
 * private) and picks both the loader and how installed marks are refreshed from the connected
 * watch through WatchManager. A dial file is downloaded, copied to the watch with a progress
 * dialog and made current by DownloadDial, DownloadMuiscFile, installDial and setdial in turn.
 */
package app.dial;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.base.BaseDialog;
import com.jieli.jl_fatfs.interfaces.OnFatFileProgressListener;
import com.jieli.jl_fatfs.model.FatFile;
import com.jieli.jl_rcsp.interfaces.watch.OnWatchOpCallback;
import com.jieli.jl_rcsp.model.base.BaseError;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.zallalin.watches.Adapters.DemoAdapter;
import com.zallalin.watches.Adapters.MyDialAdapter;
import com.zallalin.watches.R;
import com.zallalin.watches.Tool.MyContextWrapper;
import com.zallalin.watches.Tool.zhuangtai;
import com.zallalin.watches.bletool.watch.WatchManager;
import com.zallalin.watches.broadcast.Waterever;
import com.zallalin.watches.conclass.DialStores;
import com.zallalin.watches.conclass.Ordermanagement;
import com.zallalin.watches.conclass.Watch_device;
import com.zallalin.watches.popup.dialog.TipsDialog;
import com.zallalin.watches.popup.dialog.WaitDialog;
import com.zallalin.watches.strings.MySection;
import com.zallalin.watches.strings.home_item_st;
import com.wang.avi.AVLoadingIndicatorView;
import com.lansanex.SZHttpSDK.api.HttpRequest;
import com.lansanex.SZHttpSDK.server.SZRequestManager;
import com.lansanex.szblesdk.Tool.WriteQueue;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import app.download.DownloadUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 表盘商店
 */
public class DialStoreActivity extends AppCompatActivity {
    final String TAG = "CH";
    RecyclerView dial_recycler;
    List<home_item_st> homeItems = new ArrayList<>();
    ImageView imgfanhui;
    TabLayout tabs_yablayout;
    TabLayout tabs_yablayoutnovip;
    List<String> orderid;
    WatchManager watchManager = WatchManager.getInstance();
    List<MySection> mySections = new ArrayList<>();
    RelativeLayout device_noconnect;
    TextView device_rom;
    /**
     * tabnum is static, so one value is shared by every instance of this activity; both tab
     * listeners store the raw tab position plus one here, not the mapped tab id passed to
     * swicthcard.
     */
    public static int tabnum = 1;
    /**
     * Holds the last free-space figure read from the watch, in the byte units getPrintSize
     * expects; it stays 0 until a read succeeds.
     */
    Long Dial_Size = Long.valueOf(0);
    /**
     * Restarts at 1 on every tab switch and is raised by the scroll listener while isdown is still
     * true.
     */
    int pagenum = 1;
    /**
     * Registered on the local broadcast bus in onResume. Connection changes show or hide the
     * not-connected banner. SyncDial re-reads the watch's current dial and refreshes the marks on
     * the rows already shown.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i("TAG", "Log.i(TAG, \"同步更新表盘2: \");: " + action);
            // A status of 0, 2 or 3 shows the banner and 15 hides it; any other value leaves the
            // banner as it is.
            if (action.equals("Bluetoothstatus")) {
                String status = intent.getStringExtra("iPINTO.EXTRA_DATA");
                switch (status) {
                    case "0":
                    case "2":
                    case "3":
                        device_noconnect.setVisibility(View.VISIBLE);
                        break;
                    case "15":
                        device_noconnect.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            } else if (action.equals("SyncDial")) {
                // The installed and custom tabs use the sorting refresh, which moves installed
                // dials to the front. The market and private tabs keep row order so each dial
                // stays under its tag header. Without a connected watch nothing is refreshed.
                if (click != 0 && click != 2) {
                    if (watchManager.getConnectedDevice() != null) {
                        initDevdial_nosort();
                    }
                } else if (watchManager.getConnectedDevice() != null) {
                    initDevdial();
                }
            }
        }
    };
    /**
     * The install progress dialog. showDialog builds it lazily and distDialog dismisses it and
     * sets it back to null, so null means no install is on screen.
     */
    Dialog dialog;
    TextView dialog_dial;
    RelativeLayout dial_kong;
    AVLoadingIndicatorView animateTodial;
    /**
     * Shared with the static isFastDoubleClick. The tab listeners and the paging reply set it to 0
     * so that the next scroll check passes at once.
     */
    private static long lastClickTime;
    private static final int MIN_DELAY_TIME = 5000;
    RefreshLayout cloudmusic_refreshLayout;
    MyDialAdapter demoAdapter;
    /**
     * Active tab id set by swicthcard: 0 installed, 1 market, 2 custom, 3 private. Starting at 1
     * makes the first onResume load the market list.
     */
    int click = 1;
    /**
     * Always click plus one, written only in swicthcard.
     */
    int Useclick;
    /**
     * Stays true until a paging reply arrives without a watch list; every tab switch sets it back
     * to true.
     */
    Boolean isdown = true;
    /**
     * murl and FileName are stored by DownloadDial for the install that follows; installDial uses
     * FileName to make the new dial current and then clears it together with path.
     */
    String murl;
    String path;
    String FileName;
    TextView watch_size;
    /**
     * Handles every network reply on the main thread, keyed by msg.what: 0 error, 1 and 5 device
     * dial lists, 2 and 7 tag-grouped lists, 71 a flat list, 20 an appended page, 6 market groups
     * appended after custom dials, 3 an order, 4 a payment and 201 the tab-bar check. Returning
     * false lets the Handler's own handleMessage run after this callback.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            Gson gson = new Gson();
            Log.i("CH", "Dial_handleMessage1: " + msg.what);
            switch (msg.what) {
                // Any loader posts this when its reply contains the string 740200. The wait dialog
                // closes and a network warning toast is shown.
                case 0:
                    distWaitDialong();
                    Toasty.warning(DialStoreActivity.this, R.string.star_network_error, Toast.LENGTH_SHORT, true).show();
                    break;
                case 1:
                    try {
                        //我的表盘
                        JSONObject backobj = new JSONObject(msg.obj.toString());
                        // The reply carries the dials as a JSON array under "watch_device". Each
                        // one gets status "1" and no header rows are added, so this tab is a flat
                        // grid.
                        List<Watch_device> watch_device = gson.fromJson(backobj.getString("watch_device"), new TypeToken<List<Watch_device>>() {
                        }.getType());
                        mySections = new ArrayList<>();
                        for (int i = 0; i < watch_device.size(); i++) {
                            watch_device.get(i).setStatus("1");
                            mySections.add(new MySection(false, watch_device.get(i), ""));
                        }
                        dial_kong.setVisibility(View.GONE);
                        dial_recycler.setVisibility(View.VISIBLE);
                        demoAdapter.replaceData(mySections);
                        demoAdapter.notifyDataSetChanged();

                        // The wait dialog is closed one second later, and only if the activity is
                        // still alive by then.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!isDestroyed() && !isFinishing()) {
                                    distWaitDialong();
                                }
                            }
                        }, 1 * 1000);
                        // initDevdialAll flags every dial file found on the watch; initDevdial
                        // then marks the current dial and sorts installed rows to the front. Both
                        // answer in their own callbacks.
                        initDevdialAll();
                        initDevdial();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                case 7:
                    try {
                        //表盘分类
                        DialStores dac2 = gson.fromJson(msg.obj.toString(), DialStores.class);
                        mySections = new ArrayList<>();
                        for (int i = 0; i < dac2.getWatch().size(); i++) {
                            // A header uses the Chinese tag only when the default locale string
                            // contains "zh" and that tag is non-empty. Otherwise it uses the plain
                            // tag, or "undefined" when the plain tag is empty.
                            if (Locale.getDefault().toString().contains("zh") && dac2.getWatch().get(i).getTags_ch() != null && dac2.getWatch().get(i).getTags_ch().length() > 0) {
                                mySections.add(new MySection(true, (DialStores.watchfaces) null, dac2.getWatch().get(i).getTags_ch().length() > 0 ? dac2.getWatch().get(i).getTags_ch() : "undefined"));
                            } else {
                                mySections.add(new MySection(true, (DialStores.watchfaces) null, dac2.getWatch().get(i).getTags().length() > 0 ? dac2.getWatch().get(i).getTags() : "undefined"));
                            }
                            for (int j = 0; j < dac2.getWatch().get(i).getWatchfaces().size(); j++) {

                                Watch_device watch_device = new Watch_device();
                                // Status starts as the purchased value, but a face whose is_hide
                                // is "1" is forced to "0".
                                watch_device.setStatus(dac2.getWatch().get(i).getWatchfaces().get(j).getPurchased());
                                if (dac2.getWatch().get(i).getWatchfaces().get(j).getIs_hide().equals("1")) {
                                    watch_device.setStatus("0");
                                }
                                watch_device.setDescription(dac2.getWatch().get(i).getWatchfaces().get(j).getDescription());
                                watch_device.setDollar(dac2.getWatch().get(i).getWatchfaces().get(j).getDollar());

                                // Fn is the last "/" segment of the file URL: "a/b/watch12" gives
                                // "watch12". String.split drops trailing empty strings, so "a/b/"
                                // gives "b". Installed checks compare Fn with watch file names,
                                // ignoring case.
                                String[] split = dac2.getWatch().get(i).getWatchfaces().get(j).getFile_url().split("/");
                                watch_device.setFn(split[split.length - 1]);

                                watch_device.setFile_url(dac2.getWatch().get(i).getWatchfaces().get(j).getFile_url());
                                watch_device.setId(dac2.getWatch().get(i).getWatchfaces().get(j).getId());
                                watch_device.setName(dac2.getWatch().get(i).getWatchfaces().get(j).getName());
                                watch_device.setOriginal_price(dac2.getWatch().get(i).getWatchfaces().get(j).getOriginal_price());
                                watch_device.setPreview(dac2.getWatch().get(i).getWatchfaces().get(j).getPreview());
                                watch_device.setPrice(dac2.getWatch().get(i).getWatchfaces().get(j).getPrice());
                                watch_device.setFile_size(dac2.getWatch().get(i).getWatchfaces().get(j).getFile_size());
                                watch_device.setTags(dac2.getWatch().get(i).getWatchfaces().get(j).getTags());
                                // The Chinese tag comes from the group, not the face, so every
                                // face in one group carries the same value.
                                watch_device.setTagsch(dac2.getWatch().get(i).getTags_ch());
                                watch_device.setSku_name(dac2.getWatch().get(i).getWatchfaces().get(j).getSku_name());
                                watch_device.setSku_name_ch(dac2.getWatch().get(i).getWatchfaces().get(j).getSku_name_ch());
                                mySections.add(new MySection(false, watch_device, ""));
                            }
                        }

                        // The grid replaces the empty view that swicthcard showed while the
                        // request was running.
                        dial_kong.setVisibility(View.GONE);
                        dial_recycler.setVisibility(View.VISIBLE);
                        demoAdapter.replaceData(mySections);
                        demoAdapter.notifyDataSetChanged();
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                if (!isDestroyed() && !isFinishing()) {
                                    distWaitDialong();
                                }
                            }
                        }, 1 * 1000);
                        // Grouped rows use the unsorted refresh so that every dial stays under its
                        // header.
                        initDevdialAll();
                        initDevdial_nosort();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 71:
                    try {
                        //表盘分类
                        JSONObject backobj2 = new JSONObject(msg.obj.toString());
                        // This reply has a flat "watch" array, so no header rows are built. Only
                        // the fields below are copied; file size, tags and SKU names stay unset.
                        List<DialStores.watchfaces> watch = gson.fromJson(backobj2.getString("watch"), new TypeToken<List<DialStores.watchfaces>>() {
                        }.getType());
                        mySections = new ArrayList<>();
                        for (int j = 0; j < watch.size(); j++) {
                            Watch_device watch_device = new Watch_device();
                            watch_device.setStatus(watch.get(j).getPurchased());
                            if (watch.get(j).getIs_hide().equals("1")) {
                                watch_device.setStatus("0");
                            }
                            watch_device.setDescription(watch.get(j).getDescription());
                            watch_device.setDollar(watch.get(j).getDollar());

                            String[] split = watch.get(j).getFile_url().split("/");
                            watch_device.setFn(split[split.length - 1]);

                            watch_device.setFile_url(watch.get(j).getFile_url());
                            watch_device.setId(watch.get(j).getId());
                            watch_device.setName(watch.get(j).getName());
                            watch_device.setOriginal_price(watch.get(j).getOriginal_price());
                            watch_device.setPreview(watch.get(j).getPreview());
                            watch_device.setPrice(watch.get(j).getPrice());
                            watch_device.setPrice(watch.get(j).getPrice());
                            mySections.add(new MySection(false, watch_device, ""));
                        }
                        dial_kong.setVisibility(View.GONE);
                        dial_recycler.setVisibility(View.VISIBLE);
                        demoAdapter.replaceData(mySections);
                        demoAdapter.notifyDataSetChanged();
                        // Unlike the grouped and device-list branches, the wait dialog is closed
                        // at once here.
                        distWaitDialong();
                        initDevdialAll();
                        initDevdial();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 20:
                    try {
                        // A page is appended to the existing mySections instead of replacing it,
                        // so earlier pages stay in place.
                        DialStores dac1 = gson.fromJson(msg.obj.toString(), DialStores.class);
                        // A page with no watch list ends paging: isdown becomes false, the
                        // load-more spinner stops, and the break leaves the whole switch.
                        if (dac1.getWatch() == null) {
                            isdown = false;
                            Log.i(TAG, "加载到底部了: ");
                            demoAdapter.getLoadMoreModule().loadMoreComplete();
                            break;
                        }
                        for (int i = 0; i < dac1.getWatch().size(); i++) {
                            if (Locale.getDefault().toString().contains("zh") && dac1.getWatch().get(i).getTags_ch() != null && dac1.getWatch().get(i).getTags_ch().length() > 0) {
                                mySections.add(new MySection(true, (DialStores.watchfaces) null, dac1.getWatch().get(i).getTags_ch().length() > 0 ? dac1.getWatch().get(i).getTags_ch() : "undefined"));
                            } else {
                                mySections.add(new MySection(true, (DialStores.watchfaces) null, dac1.getWatch().get(i).getTags().length() > 0 ? dac1.getWatch().get(i).getTags() : "undefined"));
                            }
                            for (int j = 0; j < dac1.getWatch().get(i).getWatchfaces().size(); j++) {
                                Watch_device watch_device = new Watch_device();
                                // Unlike the first-page branch, is_hide is not checked here, and
                                // no file size, tags or SKU names are copied.
                                watch_device.setStatus(dac1.getWatch().get(i).getWatchfaces().get(j).getPurchased());
                                watch_device.setDescription(dac1.getWatch().get(i).getWatchfaces().get(j).getDescription());
                                watch_device.setDollar(dac1.getWatch().get(i).getWatchfaces().get(j).getDollar());

                                String[] split = dac1.getWatch().get(i).getWatchfaces().get(j).getFile_url().split("/");
                                watch_device.setFn(split[split.length - 1]);

                                watch_device.setFile_url(dac1.getWatch().get(i).getWatchfaces().get(j).getFile_url());
                                watch_device.setId(dac1.getWatch().get(i).getWatchfaces().get(j).getId());
                                watch_device.setName(dac1.getWatch().get(i).getWatchfaces().get(j).getName());
                                watch_device.setOriginal_price(dac1.getWatch().get(i).getWatchfaces().get(j).getOriginal_price());
                                watch_device.setPreview(dac1.getWatch().get(i).getWatchfaces().get(j).getPreview());
                                watch_device.setPrice(dac1.getWatch().get(i).getWatchfaces().get(j).getPrice());
                                mySections.add(new MySection(false, watch_device, ""));
                            }
                        }

                        dial_kong.setVisibility(View.GONE);
                        dial_recycler.setVisibility(View.VISIBLE);
                        demoAdapter.replaceData(mySections);
                        demoAdapter.notifyDataSetChanged();
                        demoAdapter.getLoadMoreModule().loadMoreComplete();
                        distWaitDialong();
                        initDevdialAll();
                        initDevdial_nosort();
                        // Clearing lastClickTime lets the next scroll check pass without waiting
                        // five seconds.
                        lastClickTime = 0;

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    try {
                        JSONObject backobj = new JSONObject(msg.obj.toString());
                        // A reply containing "yudongjuan" only redraws the rows, keeping the
                        // status "1" that OrderCallback wrote. Any other reply goes on toward
                        // payment.
                        if (msg.obj.toString().contains("yudongjuan")) {
                            demoAdapter.replaceData(mySections);
                            distWaitDialong();
                            break;
                        } else {
                            List<Ordermanagement.goods> watch_device = gson.fromJson(backobj.getString("goods"), new TypeToken<List<Ordermanagement.goods>>() {
                            }.getType());
                            // Payment is requested only when the goods list is non-empty, and only
                            // for the first item's id, with "0" as the second argument to
                            // getmusiclist.
                            if ((watch_device != null && watch_device.size() > 0) || msg.obj.toString().contains("Repeat Order")) {
                                if (watch_device != null && watch_device.size() > 0) {
                                    Ordermanagement.goods good = watch_device.get(0);
                                    List<String> goodslist = new ArrayList<>();
                                    goodslist.add(good.getId());
                                    getmusiclist(goodslist, "0");
                                }
                            }
                            distWaitDialong();
                        }
                    } catch (JSONException e) {
                        distWaitDialong();
                        e.printStackTrace();
                        Log.i("表盘购买发送错误", "handleMessage: " + e.toString());
                    }
                    break;
                case 4:
                    //支付
                    if (msg.obj.toString().contains("OK")) {
                        Log.i(TAG, "handleMess21age: " + mySections.size());
                        demoAdapter.replaceData(mySections);
                        demoAdapter.notifyDataSetChanged();
                        new TipsDialog.Builder(DialStoreActivity.this)
                                .setIcon(R.drawable.tips_finish_ic)
                                .setMessage(DialStoreActivity.this.getString(R.string.d22))
                                .show();
                    }
                    break;
                case 5:
                    try {
                        JSONObject backobj = new JSONObject(msg.obj.toString());
                        // Parsed the same way as the installed list. Here the mark refreshes start
                        // before the delayed dismiss is posted.
                        List<Watch_device> watch_device = gson.fromJson(backobj.getString("watch_device"), new TypeToken<List<Watch_device>>() {
                        }.getType());
                        mySections = new ArrayList<>();
                        for (int i = 0; i < watch_device.size(); i++) {
                            watch_device.get(i).setStatus("1");
                            mySections.add(new MySection(false, watch_device.get(i), ""));
                        }
                        dial_kong.setVisibility(View.GONE);
                        dial_recycler.setVisibility(View.VISIBLE);
                        demoAdapter.replaceData(mySections);
                        demoAdapter.notifyDataSetChanged();
                        initDevdialAll();
                        initDevdial();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!isDestroyed() && !isFinishing()) {
                                    distWaitDialong();
                                }
                            }
                        }, 1 * 1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 6:
                    try {
                        //自定义表盘后追加市场表盘
                        DialStores diyStores = gson.fromJson(msg.obj.toString(), DialStores.class);
                        for (int i = 0; i < diyStores.getWatch().size(); i++) {
                            if (Locale.getDefault().toString().contains("zh") && diyStores.getWatch().get(i).getTags_ch() != null && diyStores.getWatch().get(i).getTags_ch().length() > 0) {
                                mySections.add(new MySection(true, (DialStores.watchfaces) null, diyStores.getWatch().get(i).getTags_ch().length() > 0 ? diyStores.getWatch().get(i).getTags_ch() : "undefined"));
                            } else {
                                mySections.add(new MySection(true, (DialStores.watchfaces) null, diyStores.getWatch().get(i).getTags().length() > 0 ? diyStores.getWatch().get(i).getTags() : "undefined"));
                            }
                            for (int j = 0; j < diyStores.getWatch().get(i).getWatchfaces().size(); j++) {
                                Watch_device watch_device = new Watch_device();
                                watch_device.setStatus(diyStores.getWatch().get(i).getWatchfaces().get(j).getPurchased());
                                if (diyStores.getWatch().get(i).getWatchfaces().get(j).getIs_hide().equals("1")) {
                                    watch_device.setStatus("0");
                                }
                                watch_device.setDescription(diyStores.getWatch().get(i).getWatchfaces().get(j).getDescription());
                                watch_device.setDollar(diyStores.getWatch().get(i).getWatchfaces().get(j).getDollar());

                                String[] split = diyStores.getWatch().get(i).getWatchfaces().get(j).getFile_url().split("/");
                                watch_device.setFn(split[split.length - 1]);

                                watch_device.setFile_url(diyStores.getWatch().get(i).getWatchfaces().get(j).getFile_url());
                                watch_device.setId(diyStores.getWatch().get(i).getWatchfaces().get(j).getId());
                                watch_device.setName(diyStores.getWatch().get(i).getWatchfaces().get(j).getName());
                                watch_device.setOriginal_price(diyStores.getWatch().get(i).getWatchfaces().get(j).getOriginal_price());
                                watch_device.setPreview(diyStores.getWatch().get(i).getWatchfaces().get(j).getPreview());
                                watch_device.setPrice(diyStores.getWatch().get(i).getWatchfaces().get(j).getPrice());
                                watch_device.setPrice(diyStores.getWatch().get(i).getWatchfaces().get(j).getPrice());
                                watch_device.setFile_size(diyStores.getWatch().get(i).getWatchfaces().get(j).getFile_size());
                                watch_device.setTags(diyStores.getWatch().get(i).getWatchfaces().get(j).getTags());
                                watch_device.setTagsch(diyStores.getWatch().get(i).getTags_ch());
                                watch_device.setSku_name(diyStores.getWatch().get(i).getWatchfaces().get(j).getSku_name());
                                watch_device.setSku_name_ch(diyStores.getWatch().get(i).getWatchfaces().get(j).getSku_name_ch());
                                mySections.add(new MySection(false, watch_device, ""));
                            }
                        }

                        dial_kong.setVisibility(View.GONE);
                        dial_recycler.setVisibility(View.VISIBLE);
                        demoAdapter.replaceData(mySections);
                        demoAdapter.notifyDataSetChanged();
                        // No mark refresh follows, because initDevdialDiy marked the custom rows
                        // before this list was requested.
                        distWaitDialong();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 201:
                    try {
                        Log.i(TAG, "handleMessaqwqeqwege: ");
                        JSONObject backobj2 = new JSONObject(msg.obj.toString());
                        // isexist is read as an Object, so equals("0") holds only for the JSON
                        // string "0"; a numeric 0 comes back as an Integer and does not match. On
                        // a match, tabs_yablayoutnovip, whose listener has no private-tab mapping,
                        // replaces tabs_yablayout.
                        Object isexist = backobj2.get("isexist");
                        if (isexist.equals("0")) {
                            tabs_yablayoutnovip.setVisibility(View.VISIBLE);
                            tabs_yablayout.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * No list is loaded here. onResume calls swicthcard with click, which is 1 on first start.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dial_store);
        initview();
        isDeviceFunction();
        dial_recycler.setVisibility(View.VISIBLE);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped by MyContextWrapper before any layout or string of this
        // activity is loaded.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    private void initview() {
        // Starts as the app's internal files directory; DownloadDial sets it again, and a
        // successful install sets it to null.
        path = getFilesDir().getAbsolutePath() + "";
        dial_recycler = findViewById(R.id.dial_recycler);
        imgfanhui = findViewById(R.id.imgfanhui);
        tabs_yablayout = findViewById(R.id.tabs_yablayout);
        dial_kong = findViewById(R.id.dial_kong);
        device_noconnect = findViewById(R.id.device_noconnect);
        device_rom = findViewById(R.id.device_rom);
        watch_size = findViewById(R.id.watch_size);
        tabs_yablayoutnovip = findViewById(R.id.tabs_yablayoutnovip);

        //调整状态栏
        zhuangtai.zhuangtailan(DialStoreActivity.this);
        //返回
        imgfanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // This tab bar maps positions 0, 1, 2 to tab ids 1, 2, 0, so the installed tab comes last
        // and there is no private tab.
        tabs_yablayoutnovip.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tabnum = tab.getPosition() + 1;
                isdown = true;
                // Resetting lastClickTime lets the first scroll check after a tab switch pass at
                // once.
                lastClickTime = 0;
                int position = tab.getPosition();
                ;
                switch (position) {
                    case 0:
                        position = 1;
                        break;
                    case 1:
                        position = 2;
                        break;
                    case 2:
                        position = 0;
                        break;
                    default:
                        break;
                }
                swicthcard(position);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // This tab bar maps positions 0 to 3 to tab ids 1, 2, 3, 0, placing the private list
        // before the installed tab.
        tabs_yablayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tabnum = tab.getPosition() + 1;
                isdown = true;
                lastClickTime = 0;
                int position = tab.getPosition();
                ;
                switch (position) {
                    case 0:
                        position = 1;
                        break;
                    case 1:
                        position = 2;
                        break;
                    case 2:
                        position = 3;
                        break;
                    case 3:
                        position = 0;
                        break;
                    default:
                        break;
                }
                swicthcard(position);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        //给RecyclerView添加适配器
        GridLayoutManager manager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        dial_recycler.setLayoutManager(manager);
        // The adapter is built on the mySections list as it is now. Later handler branches hand
        // new lists over through replaceData.
        demoAdapter = new MyDialAdapter(mySections, this);
        // Only these child views report clicks to initAdapterclick. adapter_text2 opens the tag
        // page and the others open a dial page.
        demoAdapter.addChildClickViewIds(R.id.dial_name, R.id.dial_iv, R.id.dial_states_btn, R.id.adapter_text2);
        initAdapterclick();
        demoAdapter.setEmptyView(R.layout.dial_empty);
        dial_recycler.setAdapter(demoAdapter);
        //滚动监听
        dial_recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // GridLayoutManager extends LinearLayoutManager, so this cast holds for the
                // manager set above.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                int childCount = layoutManager.getItemCount();
                // Counts rows from the last visible one to the end. With 60 items and the last
                // visible at 55 it is 5, which lies inside the 2-to-9 window checked next.
                int surplusChildCount = childCount - lastVisiblePosition;
                if (surplusChildCount < 10 && surplusChildCount > 1) {
                    // isFastDoubleClick returns true only when five seconds have passed since its
                    // previous call, and it records the time either way, so checks repeated within
                    // five seconds keep returning false.
                    if (isFastDoubleClick()) {
                        if (isdown) {
                            pagenum++;
                            if (click == 1) {
                                Log.i(TAG, "onScrolled:进入加载 ");
                            }
                        }
                    } else {
                        return;
                    }
                }
            }
        });
        //获取是否存在状态
        SZRequestManager.getLinePrivExist(new HttpRequest.onHttpRecurrence() {
            @Override
            public void getParameters(String result) {
                Message msg = new Message();
                if (!result.contains("740200")) {
                    msg.what = 201;
                } else {
                    msg.what = 0;
                }
                msg.obj = result;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 距上次调用是否已超过 MIN_DELAY_TIME，并记录本次时间
     *
     * @return 是否允许本次操作
     */
    private static boolean isFastDoubleClick() {
        // Example: with lastClickTime at 0 a call passes; a second call 3000 ms later fails and
        // restarts the five-second window from that moment.
        long currentClickTime = System.currentTimeMillis();
        boolean isAllowClick = (currentClickTime - lastClickTime) >= MIN_DELAY_TIME;
        lastClickTime = currentClickTime;
        return isAllowClick;
    }


    public String getPrintSize(long size) {
        // Values below 1024 are shown in bytes: 512 gives "512B". Larger values use integer
        // division, so 1500 gives "1KB" and 2048 gives "2KB"; no MB unit is used.
        if (size < 1024) {
            return String.valueOf(size) + "B";
        } else {
            size = size / 1024;
        }
        return String.valueOf(size) + "KB";
    }

    private void isDeviceFunction() {
        // The free-space read runs on a new thread. Success shows the label and keeps the value in
        // Dial_Size; failure or an exception hides the label. It runs on every resume and after
        // each successful install.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //获取设备空间
                    WatchManager.getInstance().getWatchSysLeftSize(new OnWatchOpCallback<Long>() {
                        @Override
                        public void onSuccess(Long left_size) {
                            watch_size.setVisibility(View.VISIBLE);
                            watch_size.setText((getText(R.string.d109)) + ":" + getPrintSize(left_size));
                            Dial_Size = left_size;
                        }

                        @Override
                        public void onFailed(BaseError error) {
                            watch_size.setVisibility(View.GONE);
                        }
                    });
                } catch (Exception e) {
                    runOnUiThread(() -> watch_size.setVisibility(View.GONE));
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void swicthcard(int id) {
        // Every branch shows the empty view and hides the grid until the matching handler branch
        // swaps them back. An id outside 0 to 3 still changes Useclick and pagenum but loads
        // nothing.
        Log.i(TAG, "swicthcard: " + id);
        //0 默认我的 1默认精选 2,默认自定义
        Useclick = id + 1;
        pagenum = 1;
        switch (id) {
            case 0:
                //我安装的
                click = 0;
                orderid = new ArrayList<>();
                dial_kong.setVisibility(View.VISIBLE);
                dial_recycler.setVisibility(View.GONE);
                initmydial();
                break;
            case 1:
                click = 1;
                orderid = new ArrayList<>();
                dial_kong.setVisibility(View.VISIBLE);
                dial_recycler.setVisibility(View.GONE);
                initdial();
                break;
            case 2:
                //自定义
                click = 2;
                orderid = new ArrayList<>();
                dial_kong.setVisibility(View.VISIBLE);
                dial_recycler.setVisibility(View.GONE);
                initdialDiy();
                break;
            case 3:
                click = 3;
                orderid = new ArrayList<>();
                dial_kong.setVisibility(View.VISIBLE);
                dial_recycler.setVisibility(View.GONE);
                initdialprive();
                break;
            default:
                break;
        }
    }

    /**
     * Desc:私有表盘分类列表
     */
    private void initprivatedial() {
        // Replies go to handler as 7 and are built into tag groups the same way as market replies.
        showWaitDialong();
        SZRequestManager.getprivateDialFlList("0", "50", new HttpRequest.onHttpRecurrence() {
            @Override
            public void getParameters(@NonNull String result) {
                Message msg = new Message();
                if (!result.contains("740200")) {
                    msg.what = 7;
                } else {
                    msg.what = 0;
                }
                msg.obj = result;
                handler.sendMessage(msg);
            }
        });
    }


    /**
     * Desc:市场表盘
     */
    private void initdial() {
        // The first argument "0" is what separates this request from initdialprive, which passes
        // "1". The reply is handled as 2.
        showWaitDialong();
        SZRequestManager.getLineDialList2("0", "0", "50", new HttpRequest.onHttpRecurrence() {
            @Override
            public void getParameters(@NonNull String result) {
                Log.i(TAG, "getParameters: " + result);
                Message msg = new Message();
                if (!result.contains("740200")) {
                    msg.what = 2;
                } else {
                    msg.what = 0;
                }
                msg.obj = result;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Desc:私有表盘列表
     */
    private void initdialprive() {
        showWaitDialong();
        // Same request as initdial with "1" as the first argument; the reply is handled as 7,
        // which builds the same tag groups.
        SZRequestManager.getLineDialList2("1", "0", "50", new HttpRequest.onHttpRecurrence() {
            @Override
            public void getParameters(@NonNull String result) {
                Log.i(TAG, "getParameters: " + result);
                Message msg = new Message();
                if (!result.contains("740200")) {
                    msg.what = 7;
                } else {
                    msg.what = 0;
                }
                msg.obj = result;
                handler.sendMessage(msg);
            }
        });
    }

    private void initdialDiy2() {
        // Requests the same list as initdial but routes the reply to 6, which appends it to the
        // rows already shown instead of replacing them. It opens no wait dialog of its own.
        SZRequestManager.getLineDialList2("0", "0", "50", new HttpRequest.onHttpRecurrence() {
            @Override
            public void getParameters(@NonNull String result) {
                Log.i(TAG, "getParameters: " + result);
                Message msg = new Message();
                if (!result.contains("740200")) {
                    msg.what = 6;
                } else {
                    msg.what = 0;
                }
                msg.obj = result;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Desc:自定义，刷新需要查看设备列表
     */
    private void initdialDiy() {
        showWaitDialong();
        // Collects the lower-cased names of watch files that contain "watch", so "WATCH3" becomes
        // "watch3". The list goes to getMyDialDevList and its reply is handled as 5.
        List<String> Dev_name = new ArrayList<>();
        WatchManager watchManager = WatchManager.getInstance();
        watchManager.listWatchList(new OnWatchOpCallback<ArrayList<FatFile>>() {
            @Override
            public void onSuccess(ArrayList<FatFile> watchFiles) {
                for (int i = 0; i < watchFiles.size(); i++) {
                    if (watchFiles.get(i).getName().toLowerCase().contains("watch")) {
                        Dev_name.add(watchFiles.get(i).getName().toLowerCase());
                    }
                }
                SZRequestManager.getMyDialDevList(Dev_name, new HttpRequest.onHttpRecurrence() {
                    @Override
                    public void getParameters(@NonNull String result) {
                        Message msg = new Message();
                        if (!result.contains("740200")) {
                            msg.what = 5;
                        } else {
                            msg.what = 0;
                        }
                        msg.obj = result;
                        handler.sendMessage(msg);
                    }
                });

            }

            @Override
            public void onFailed(BaseError error) {
                // A failed listing is retried once after 2000 ms. A second failure is only logged,
                // and the wait dialog then closes through its own five-second timer.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        watchManager.listWatchList(new OnWatchOpCallback<ArrayList<FatFile>>() {
                            @Override
                            public void onSuccess(ArrayList<FatFile> watchFiles) {
                                for (int i = 0; i < watchFiles.size(); i++) {
                                    if (watchFiles.get(i).getName().toLowerCase().contains("watch")) {
                                        Dev_name.add(watchFiles.get(i).getName().toLowerCase());
                                    }
                                }
                                SZRequestManager.getMyDialDevList(Dev_name, new HttpRequest.onHttpRecurrence() {
                                    @Override
                                    public void getParameters(@NonNull String result) {
                                        Message msg = new Message();
                                        if (!result.contains("740200")) {
                                            msg.what = 5;
                                        } else {
                                            msg.what = 0;
                                        }
                                        msg.obj = result;
                                        handler.sendMessage(msg);
                                    }
                                });

                            }

                            @Override
                            public void onFailed(BaseError error) {
                                Log.i(TAG, "onFailedDial: " + error);
                            }
                        });
                    }
                }, 2000);
            }
        });
    }

    /**
     * Desc:表盘分页
     */
    private void initdial(String s) {
        // Starts the load-more spinner, then asks for page s. Reply 20 appends the page and stops
        // the spinner, or ends paging when the page has no watch list.
        demoAdapter.getLoadMoreModule().loadMoreToLoading();
        SZRequestManager.getLineDialList2("0", s, "50", new HttpRequest.onHttpRecurrence() {
            @Override
            public void getParameters(@NonNull String result) {
                Log.i(TAG, "getParameters: " + result);
                Message msg = new Message();
                if (!result.contains("740200")) {
                    msg.what = 20;
                } else {
                    msg.what = 0;
                }
                msg.obj = result;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Desc:表盘分页
     */
    private void initdialDiy(String s) {
        demoAdapter.getLoadMoreModule().loadMoreToLoading();
        // Uses the private tag-list request, but its reply also goes to 20 and is appended the
        // same way as a market page.
        SZRequestManager.getprivateDialFlList(s, "50", new HttpRequest.onHttpRecurrence() {
            @Override
            public void getParameters(@NonNull String result) {
                Log.i(TAG, "getParameters: " + result);
                Message msg = new Message();
                if (!result.contains("740200")) {
                    msg.what = 20;
                } else {
                    msg.what = 0;
                }
                msg.obj = result;
                handler.sendMessage(msg);
            }
        });
    }


    private void initmydial() {
        // Same flow as initdialDiy, but the names go to getMyDialList and the reply is handled as
        // 1, which builds the installed tab.
        showWaitDialong();
        List<String> Dev_name = new ArrayList<>();
        WatchManager watchManager = WatchManager.getInstance();
        watchManager.listWatchList(new OnWatchOpCallback<ArrayList<FatFile>>() {
            @Override
            public void onSuccess(ArrayList<FatFile> watchFiles) {
                for (int i = 0; i < watchFiles.size(); i++) {
                    if (watchFiles.get(i).getName().toLowerCase().contains("watch")) {
                        Dev_name.add(watchFiles.get(i).getName().toLowerCase());
                    }
                }
                SZRequestManager.getMyDialList(Dev_name, new HttpRequest.onHttpRecurrence() {
                    @Override
                    public void getParameters(@NonNull String result) {
                        Message msg = new Message();
                        if (!result.contains("740200")) {
                            msg.what = 1;
                        } else {
                            msg.what = 0;
                        }
                        msg.obj = result;
                        handler.sendMessage(msg);
                    }
                });

            }

            @Override
            public void onFailed(BaseError error) {
                // Retries the watch listing once after 2000 ms; a second failure is only logged.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        watchManager.listWatchList(new OnWatchOpCallback<ArrayList<FatFile>>() {
                            @Override
                            public void onSuccess(ArrayList<FatFile> watchFiles) {
                                for (int i = 0; i < watchFiles.size(); i++) {
                                    if (watchFiles.get(i).getName().toLowerCase().contains("watch")) {
                                        Dev_name.add(watchFiles.get(i).getName().toLowerCase());
                                    }
                                }
                                SZRequestManager.getMyDialList(Dev_name, new HttpRequest.onHttpRecurrence() {
                                    @Override
                                    public void getParameters(@NonNull String result) {
                                        Message msg = new Message();
                                        if (!result.contains("740200")) {
                                            msg.what = 1;
                                        } else {
                                            msg.what = 0;
                                        }
                                        msg.obj = result;
                                        handler.sendMessage(msg);
                                    }
                                });

                            }

                            @Override
                            public void onFailed(BaseError error) {
                                Log.i(TAG, "onFailedDial: " + error);
                            }
                        });
                    }
                }, 2000);
            }
        });
    }


    private void initAdapterclick() {
        demoAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // position indexes mySections directly, so the adapter's rows must be in the same
                // order as this list.
                Watch_device watch_device = mySections.get(position).getDetails();
                Log.i(TAG, "onItemChildClick: "+view.toString());
                if (view.getId() == (R.id.adapter_text2)) {
                    // adapter_text2 sits on a header row. The next row is that group's first dial,
                    // whose plain and Chinese tags are passed to DialTagsActivity together with
                    // the active tab id.
                    Watch_device watch_device1 = mySections.get(position+1).getDetails();
                    Intent intent = new Intent(DialStoreActivity.this, DialTagsActivity.class);
                    intent.putExtra("tags", watch_device1.getTags());
                    intent.putExtra("tagsch", watch_device1.getTagsch());
                    intent.putExtra("ispublic", click + "");
                    DialStoreActivity.this.startActivity(intent);
                } else {
                    Intent intent = new Intent(DialStoreActivity.this, DialActivity.class);
                    intent.putExtra("id", watch_device.getId());
                    intent.putExtra("sku_name_ch", watch_device.getSku_name_ch());
                    intent.putExtra("sku_name", watch_device.getSku_name());
                    intent.putExtra("dialimg", watch_device.getPreview());
                    intent.putExtra("dialprice", watch_device.getPrice());
                    intent.putExtra("dialname", watch_device.getName());
                    intent.putExtra("description", watch_device.getDescription());
                    // The path on the watch is set only for rows the mark refreshes matched; other
                    // rows pass whatever the row already holds.
                    intent.putExtra("dialpath", (watch_device.getDevLocalpath()));
                    intent.putExtra("status", watch_device.getStatus());
                    intent.putExtra("fileurl", watch_device.getFile_url());
                    // Fromdev is added only when the row's flag is non-null and true.
                    if (watch_device.getFromdev() != null && watch_device.getFromdev()) {
                        intent.putExtra("Fromdev", "true");
                    }
                    // Tab-based flags: the custom tab adds dialdiy, the installed tab adds
                    // dialhide, and every tab except the installed one adds isselect.
                    if (click == 2) {
                        intent.putExtra("dialdiy", "true");
                    }
                    if (click == 0) {
                        intent.putExtra("dialhide", "true");
                    }
                    if (click != 0) {
                        intent.putExtra("isselect", "true");
                    }
                    DialStoreActivity.this.startActivity(intent);
                }
            }
        });

    }

    /**
     * 下载并安装表盘
     *
     * @param murl 文件url
     * @param s    文件名
     */
    private void DownloadDial(String murl, String s) {
        // Without a connected watch the wait dialog closes at once and an error toast is shown.
        // Otherwise the URL and file name are kept for installDial and setdial.
        showWaitDialong();
        if (watchManager.getConnectedDevice() == null) {
            distWaitDialong();
            Toasty.error(DialStoreActivity.this, getString(R.string.star_dist_connect), Toast.LENGTH_SHORT, true).show();
        } else {
            path = getFilesDir().getAbsolutePath() + "";
            this.murl = murl;
            this.FileName = s;
            DownloadMuiscFile(murl);
        }
    }

    /**
     * 下载表盘文件
     *
     * @param url 文件链接
     */
    private void DownloadMuiscFile(String url) {
        // A successful download closes the wait dialog and passes the saved path straight to
        // installDial. A failure is posted to handler as 80.
        DownloadUtil.get().download(url, "Music", new DownloadUtil.OnDownloadListener() {

            @Override
            public void onDownloadSuccess(String savePath) {
                Log.i("onDownloading", "下载完成" + savePath);
                distWaitDialong();
                installDial(savePath);
            }

            @Override
            public void onDownloading(int progress, long downloadedBytes, long totalBytes, String path) {
                Log.i("onDownloading", progress + "%");
            }

            @Override
            public void onDownloadFailed() {
                Log.i("onDownloading", "下载失败");
                Message msg = new Message();
                msg.what = 80;
                handler.sendMessage(msg);
            }
        }, DialStoreActivity.this);

    }

    /**
     * 检查文件是否存在
     *
     * @param path：文件路径
     */
    private boolean checkFile(String path) {
        File file = new File(path);
        // True only for an existing regular file; a directory at the same path returns false.
        return (file.exists() && file.isFile());
    }

    /**
     * 安装当前所选据的表盘
     */
    private void installDial(String Path) {
        long size = 0;
        try {
            File file = new File(Path);
            size = file.length();
        } catch (Exception e) {
            e.printStackTrace();
        }
        showWaitDialong();
        // The flag is switched on before the transfer and is not reset in this method.
        WriteQueue.Highspeedsign = true;
        // When the file is missing nothing is sent, and the wait dialog opened above closes
        // through its five-second timer.
        if (checkFile(Path)) {
            watchManager.createWatchFile(Path, false, new OnFatFileProgressListener() {
                @Override
                public void onStart(String path) {
                    // The wait dialog is replaced by the progress dialog, which starts at 0%.
                    distWaitDialong();
                    showDialog(getString(R.string.star_status_install), " 0%");
                    Log.i("表盘传输开始", "onStop: " + path);
                }

                @Override
                public void onProgress(float progress) {
                    Log.i("表盘传输进度", "onStop: " + progress);
                    // The text is the title, a space and the value: a progress of 42.5 gives
                    // "<title>  42.5%".
                    showDialog(getString(R.string.star_status_install), " " + progress + "%");
                }

                @Override
                public void onStop(int code) {
                    distWaitDialong();
                    Log.i("表盘传输结果", "onStop: " + code);
                    // Result code 0 is success. Code 20 and any code other than 41 show an error
                    // toast and close the progress dialog.
                    if (code == 0) {
                        isDeviceFunction();
                        distDialog();
                        Toasty.success(DialStoreActivity.this, getString(R.string.s24), Toast.LENGTH_SHORT, true).show();
                        // Must run before FileName is cleared below. For example, a FileName of
                        // "watch12" selects "/WATCH12" on the watch.
                        setdial("/" + FileName.toUpperCase());

                        path = null;
                        FileName = null;
                        // The refresh follows the active tab. The installed and custom tabs sort,
                        // and the market and private tabs keep headers in place. The custom tab
                        // also fetches the market rows again through initDevdialDiy.
                        switch (click) {
                            case 0:
                                initDevdialAll();
                                initDevdial();
                                break;
                            case 1:
                                initDevdialAll();
                                initDevdial_nosort();
                                break;
                            case 2:
                                initDevdialAll();
                                initDevdialDiy();
                                break;
                            case 3:
                                initDevdialAll();
                                initDevdial_nosort();
                                break;
                            default:
                                break;
                        }
                    } else if (code == 20) {
                        distDialog();
                        Toasty.error(DialStoreActivity.this, getString(R.string.d77), Toast.LENGTH_LONG, true).show();
                    } else if (code == 41) {
                        Message msg = new Message();
                        msg.what = 81;
                        handler.sendMessage(msg);
                    } else {
                        distDialog();
                        Toasty.error(DialStoreActivity.this, getString(R.string.s2), Toast.LENGTH_SHORT, true).show();
                    }
                }
            });
        }
    }

    /**
     * 设置当前表盘
     */
    private void setdial(String s) {
        // Selects the dial at path s as current. Both callbacks are empty, so the marks on screen
        // depend on the refresh that installDial starts afterwards.
        if (watchManager.getConnectedDevice() == null) {
            Toasty.error(DialStoreActivity.this, getString(R.string.star_dist_connect), Toast.LENGTH_SHORT, true).show();
        } else {
            watchManager.setCurrentWatchInfo(s, new OnWatchOpCallback<FatFile>() {
                @Override
                public void onSuccess(FatFile fatFile) {
                }

                @Override
                public void onFailed(BaseError error) {
                }
            });

        }
    }

    /**
     * 关闭弹窗
     */
    private void distDialog() {
        // Does nothing after destroy. Clearing dialog lets the next showDialog build a new one.
        if (isDestroyed()) return;
        if (dialog != null) {
            dialog.create();
            dialog.dismiss();
            animateTodial.hide();
            dialog = null;
        }
    }

    /**
     * 显示安装弹窗
     */
    private void showDialog(String title, String progress) {
        if (isDestroyed()) return;
        // Built once per install and not cancelable by touch or back. While it is showing, later
        // calls only replace its text.
        if (dialog == null) {
            dialog = new Dialog(this);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog_dialshow);
            dialog.getWindow().setBackgroundDrawableResource(R.color.tou);
            dialog_dial = dialog.findViewById(R.id.dialog_dial);
            animateTodial = dialog.findViewById(R.id.animateTodial);
        }
        if (dialog != null) {
            if (dialog != null && dialog.isShowing()) {
                dialog_dial.setText(title + " " + progress);
            } else {
                if (animateTodial != null) animateTodial.show();
                dialog.show();
                dialog_dial.setText(title + " " + progress);
            }
        }
    }

    /*
    * 显示已经安装的标志
    * */
    private void initDevdial() {
        // Reads the watch's current dial, marks the matching row, then sorts the whole list. Rows
        // and the current dial are matched by Fn against the file name, ignoring case.
        WatchManager.getInstance().getCurrentWatchInfo(new OnWatchOpCallback<FatFile>() {
            @Override
            public void onSuccess(FatFile fatFile) {
                for (int i = 0; i < mySections.size(); i++) {
                    try {
                        if (mySections.get(i).isHeader()) continue;
                        if (mySections.get(i).getDetails() == null) {
                            mySections.get(i).getDetails().setInstalleddev(0);
                        }
                        // Every non-header row is reset to 0 before the match, which overwrites a
                        // 1 written earlier by initDevdialAll. The current dial gets 100 and its
                        // path on the watch.
                        mySections.get(i).getDetails().setInstalleddev(0);
                        if (mySections.get(i).getDetails().getFn().toUpperCase().equals(fatFile.getName().toUpperCase())) {
                            mySections.get(i).getDetails().setInstalleddev(100);
                            mySections.get(i).getDetails().setDevLocalpath(fatFile.getPath());
                            demoAdapter.replaceData(mySections);
                            demoAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                try {
                    //按状态排序
                    Collections.sort(mySections, new Comparator<MySection>() {
                        @Override
                        public int compare(MySection o1, MySection o2) {
                            int sort1 = Integer.parseInt("0");
                            int o = Integer.parseInt("0");
                            if (o2.getDetails() != null) {
                                if (o2.getDetails() != null && o2.getDetails().getStatus() != null) {
                                    o = Integer.parseInt(o2.getDetails().getStatus().length() > 0 ? o2.getDetails().getStatus() : "0");
                                }
                            }
                            if (o1.getDetails() != null) {
                                if (o1.getDetails() != null && o1.getDetails().getStatus() != null) {
                                    sort1 = Integer.parseInt(o1.getDetails().getStatus().length() > 0 ? o1.getDetails().getStatus() : "0");
                                }
                            }
                            return o - sort1;
                        }
                    });

                    //已安装的放前面
                    Collections.sort(mySections, new Comparator<MySection>() {
                        @Override
                        public int compare(MySection o1, MySection o2) {
                            return o2.getDetails().getInstalleddev() - o1.getDetails().getInstalleddev();
                        }
                    });
                    demoAdapter.replaceData(mySections);
                    demoAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailed(BaseError error) {

            }
        });
    }

    private void initDevdialDiy() {
        // Same marking and sorting as initDevdial, but it opens the wait dialog and ends with
        // initdialDiy2 whether the read succeeds or fails. The market groups are therefore always
        // appended after the custom rows.
        showWaitDialong();
        WatchManager.getInstance().getCurrentWatchInfo(new OnWatchOpCallback<FatFile>() {
            @Override
            public void onSuccess(FatFile fatFile) {
                for (int i = 0; i < mySections.size(); i++) {
                    try {
                        if (mySections.get(i).isHeader()) continue;
                        if (mySections.get(i).getDetails() == null) {
                            mySections.get(i).getDetails().setInstalleddev(0);
                        }
                        mySections.get(i).getDetails().setInstalleddev(0);
                        if (mySections.get(i).getDetails().getFn().toUpperCase().equals(fatFile.getName().toUpperCase())) {
                            mySections.get(i).getDetails().setInstalleddev(100);
                            mySections.get(i).getDetails().setDevLocalpath(fatFile.getPath());
                            demoAdapter.replaceData(mySections);
                            demoAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                try {
                    //按状态排序
                    Collections.sort(mySections, new Comparator<MySection>() {
                        @Override
                        public int compare(MySection o1, MySection o2) {
                            int sort1 = Integer.parseInt("0");
                            int o = Integer.parseInt("0");
                            if (o2.getDetails() != null) {
                                if (o2.getDetails() != null && o2.getDetails().getStatus() != null) {
                                    o = Integer.parseInt(o2.getDetails().getStatus().length() > 0 ? o2.getDetails().getStatus() : "0");
                                }
                            }
                            if (o1.getDetails() != null) {
                                if (o1.getDetails() != null && o1.getDetails().getStatus() != null) {
                                    sort1 = Integer.parseInt(o1.getDetails().getStatus().length() > 0 ? o1.getDetails().getStatus() : "0");
                                }
                            }
                            return o - sort1;
                        }
                    });

                    //已安装的放前面
                    Collections.sort(mySections, new Comparator<MySection>() {
                        @Override
                        public int compare(MySection o1, MySection o2) {
                            return o2.getDetails().getInstalleddev() - o1.getDetails().getInstalleddev();
                        }
                    });
                    demoAdapter.replaceData(mySections);
                    demoAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                initdialDiy2();
            }

            @Override
            public void onFailed(BaseError error) {
                initdialDiy2();
            }
        });
    }

    private void initDevdial_nosort() {

        // Marks the current dial the same way as initDevdial but keeps row order, so grouped lists
        // keep each dial under its tag header.
        WatchManager.getInstance().getCurrentWatchInfo(new OnWatchOpCallback<FatFile>() {
            @Override
            public void onSuccess(FatFile fatFile) {
                for (int i = 0; i < mySections.size(); i++) {
                    try {
                        if (mySections.get(i).isHeader()) continue;
                        if (mySections.get(i).getDetails() == null) {
                            mySections.get(i).getDetails().setInstalleddev(0);
                        }
                        mySections.get(i).getDetails().setInstalleddev(0);
                        if (mySections.get(i).getDetails().getFn().toUpperCase().equals(fatFile.getName().toUpperCase())) {
                            mySections.get(i).getDetails().setInstalleddev(100);
                            mySections.get(i).getDetails().setDevLocalpath(fatFile.getPath());
                            demoAdapter.replaceData(mySections);
                            demoAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                try {
                    demoAdapter.replaceData(mySections);
                    demoAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailed(BaseError error) {

            }
        });
    }

    //遍历表盘
    private void initDevdialAll() {
        // Compares every watch file with every dial row by Fn, ignoring case. Each match gets mark
        // 1, the installed status from DemoAdapter and the file's path. Rows without a match keep
        // their values, and a failed listing changes nothing.
        WatchManager.getInstance().listWatchList(new OnWatchOpCallback<ArrayList<FatFile>>() {
            @Override
            public void onSuccess(ArrayList<FatFile> watchFiles) {
                for (int i = 0; i < watchFiles.size(); i++) {
                    for (int j = 0; j < mySections.size(); j++) {
                        try {
                            if (mySections.get(j).isHeader()) continue;
                            if (mySections.get(j).getDetails().getFn().toUpperCase().equals(watchFiles.get(i).getName().toUpperCase())) {
                                mySections.get(j).getDetails().setInstalleddev(1);
                                mySections.get(j).getDetails().setStatus(DemoAdapter.Dial_installed);
                                mySections.get(j).getDetails().setDevLocalpath(watchFiles.get(i).getPath());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                demoAdapter.replaceData(mySections);
                demoAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(BaseError error) {

            }
        });
    }

    /**
     * Desc:等待弹窗
     */
    private BaseDialog mWaitDialog;

    //关闭等待弹窗
    private void distWaitDialong() {
        // Dismisses mWaitDialog without a null check, so showWaitDialong must have built it first.
        mWaitDialog.dismiss();
    }

    private void showWaitDialong() {
        // The dialog is built once and reused by every loader, and it is shown only while the
        // activity is alive.
        try {
            if (mWaitDialog == null) {
                mWaitDialog = new WaitDialog.Builder(this)
                        .setMessage(getString(R.string.s139))
                        .create();
            }
            if (!mWaitDialog.isShowing()) {
                if (!isDestroyed() && !isFinishing()) {
                    mWaitDialog.show();
                }
            }
            // Each call schedules its own dismiss five seconds later, so a dialog left open when
            // no reply arrives closes by itself. A timer from an earlier call can also close a
            // dialog opened by a later one.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (!isDestroyed() && !isFinishing()) {
                        distWaitDialong();
                    }
                }
            }, 5 * 1000);
        } catch (Exception e) {
            Log.i("表盘商店>mWaitDialog", "showWaitDialong: " + e.toString());
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        // The receiver is registered on every resume, replacing any earlier registration. Each
        // resume also reloads the current tab, so returning from a dial page shows fresh status.
        LocalBroadcastManager.getInstance(DialStoreActivity.this).unregisterReceiver(receiver);
        LocalBroadcastManager.getInstance(DialStoreActivity.this).registerReceiver(receiver, Waterever.getWatereverBleServiceIntentFilter());
        // On first start click is 1, so the market list is the first list loaded.
        if (click == 0 || click == 1 || click == 2 || click == 3) {
            swicthcard(click);
        }
        isDeviceFunction();
        super.onResume();
    }


    @Override
    public void onDestroy() {
        dial_recycler = null;
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
        super.onDestroy();
    }


    /**
     * 下单确认弹窗
     */
    private void Placeorder(List<String> goodsid, String s, String money, int position) {
        //显示扣除余动币数
        String str = getString(R.string.s21) + ":" + money + "YDB";
        // money must be a whole-number string, because Integer.parseInt throws on anything else. A
        // price of 0 or less replaces the cost line with the d53 text; "30" gives the s21 text
        // followed by ":30YDB".
        if (Integer.parseInt(money) <= 0) {
            str = getString(R.string.d53);
        }
        new BaseDialog.Builder<>(this)
                // 设置自定义布局
                .setContentView(com.hjq.base.R.layout.custom_dialog)
                // 设置动画样式
                .setAnimStyle(android.R.style.Animation_Toast)
                .setCanceledOnTouchOutside(false)
                .setText(R.id.qian, str)
                .setOnClickListener(R.id.btn_dialog_custom_ok, (dialog, button) -> {
                    // OrderCallback gets the row position so it can set that row's status before
                    // handler processes the order reply as 3.
                    SZRequestManager.createOrder(goodsid, s, new OrderCallback(this, position));
                    dialog.dismiss();
                })
                .setOnClickListener(R.id.btn_dialog_custom_no, (dialog, button) -> {
                    dialog.dismiss();
                })
                .setOnKeyListener((dialog, event) -> {
                    return false;
                })
                .show();
    }

    /**
     * 支付订单
     */
    private void getmusiclist(List<String> goodslist, String s) {
        // Pays for the given goods with "4" as the third argument. The reply goes to handler as 4
        // unless it contains 740200.
        SZRequestManager.payOrderWith(goodslist, s, "4", new HttpRequest.onHttpRecurrence() {
            @Override
            public void getParameters(@NonNull String result) {
                Log.i("支付", "getParameters: " + result);
                Message msg = new Message();
                if (!result.contains("740200")) {
                    msg.what = 4;
                } else {
                    msg.what = 0;
                }
                msg.obj = result;
                handler.sendMessage(msg);
            }
        });
    }
}
