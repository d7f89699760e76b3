/*
 * Lists the dials for one tag, fetched from the server in pages of 50, and opens DialActivity for
 * the dial tapped. onCreate reads the tag and a visibility flag from the intent, builds a
 * three-column grid and requests the first page; scrolling near the end requests more pages
 * through a throttled counter. Both requests post the raw JSON response to handler, which turns
 * the watch_device array into MySection items with status "1" and hands them to the adapter,
 * replacing the list for the first page and appending for later ones. mySections must stay in step
 * with the adapter because taps look items up in it by position. Each onResume also asks the
 * connected watch for its free storage on a background thread.
 */
package app.dial;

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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.base.BaseDialog;
import com.jieli.jl_rcsp.interfaces.watch.OnWatchOpCallback;
import com.jieli.jl_rcsp.model.base.BaseError;
import com.zallalin.watches.Adapters.MyDialAdapter;
import com.zallalin.watches.R;
import com.zallalin.watches.Tool.MyContextWrapper;
import com.zallalin.watches.Tool.zhuangtai;
import com.zallalin.watches.bletool.watch.WatchManager;
import com.zallalin.watches.conclass.Watch_device;
import com.zallalin.watches.popup.dialog.WaitDialog;
import com.zallalin.watches.strings.MySection;
import com.lansanex.SZHttpSDK.api.HttpRequest;
import com.lansanex.SZHttpSDK.server.SZRequestManager;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class DialTagsActivity extends AppCompatActivity {
    RecyclerView dial_recycler;
    ImageView imgfanhui;
    TextView device_rom, main_dropdown;
    ShimmerRecyclerView shimmerRecycler;
    /**
     * Backs the adapter and the by-position lookup on tap; the first-page branch swaps in a new
     * list, and later pages append to whatever list this field holds at that moment.
     */
    List<MySection> mySections = new ArrayList<MySection>();
    MyDialAdapter demoAdapter;
    private BaseDialog mWaitDialog;
    RelativeLayout dial_kong;
    /**
     * clicks keeps the raw "ispublic" extra, while isPublic is rewritten by the first-page request
     * and then reused for every later page.
     */
    String Dial_tags,isPublic,clicks;
    TextView watch_size;
    /**
     * Stays true until a later page comes back empty or fails to parse; once it is false,
     * scrolling never requests another page for this activity.
     */
    Boolean isdown=true;
    /**
     * Incremented before each scroll request and decremented by the handler when that request
     * reports an error, so the same page is asked for again.
     */
    int pagenum=1;
    /**
     * Created on the main thread, so HTTP callbacks post here and views are updated on that
     * thread. what 0 means a network error (arg1 20 when a later page failed), 2 and 7 replace the
     * list with the first page, and 20 appends a later page.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            Gson gson = new Gson();
            switch (msg.what) {
                case 0:
                    Toasty.warning(DialTagsActivity.this, R.string.star_network_error, Toast.LENGTH_SHORT, true).show();
                    // A later page that failed is asked for again on the next scroll.
                    if (msg.arg1 == 20) pagenum--;
                    break;
                case 7:
                case 2:
                    try {
                        // The response must be a JSON object whose watch_device field holds an
                        // encoded array; a parse error is caught and the list is left as it was,
                        // with the wait dialog closed by its 5-second timeout.
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());

                        List<Watch_device> watch_device = gson.fromJson(jsonObject.getString("watch_device"),
                                new TypeToken<List<Watch_device>>() {
                                }.getType());
                        // A fresh list is built so the first page replaces any previous content;
                        // the forced status "1" is later passed on to DialActivity.
                        mySections=new ArrayList<>();
                        for (int i = 0; i < watch_device.size(); i++) {
                            watch_device.get(i).setStatus("1");
                            MySection prams = new MySection(false, watch_device.get(i), "");
                            mySections.add(prams);
                        }
                        dial_kong.setVisibility(View.GONE);
                        dial_recycler.setVisibility(View.VISIBLE);
                        demoAdapter.replaceData(mySections);
                        demoAdapter.notifyDataSetChanged();
                        distWaitDialong();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 20:
                    try {
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());

                        List<Watch_device> watch_device = gson.fromJson(jsonObject.getString("watch_device"),
                                new TypeToken<List<Watch_device>>() {
                                }.getType());
                        // An empty later page marks the end: the loop below then adds nothing and
                        // loading is not re-armed.
                        if(watch_device.size()==0){
                            distWaitDialong();
                            isdown=false;
                        }
                        for (int i = 0; i < watch_device.size(); i++) {
                            watch_device.get(i).setStatus("1");
                            MySection prams = new MySection(false, watch_device.get(i), "");
                            mySections.add(prams);
                        }
                        dial_kong.setVisibility(View.GONE);
                        dial_recycler.setVisibility(View.VISIBLE);
                        demoAdapter.replaceData(mySections);
                        demoAdapter.notifyDataSetChanged();
                        demoAdapter.getLoadMoreModule().loadMoreComplete();
                        distWaitDialong();
                        // Clearing the shared timestamp lets the next near-end scroll request the
                        // following page at once instead of waiting out the 5-second gap.
                        lastClickTime=0;
                    } catch (Exception e) {
                        distWaitDialong();
                        isdown=false;
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dial_tags);
        // initview must run first, because initdial uses shimmerRecycler and the intent values,
        // and its response fills the adapter created there.
        initview();
        initdial();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    private void initview() {
        dial_recycler = findViewById(R.id.dial_recycler);
        imgfanhui = findViewById(R.id.imgfanhui);
        device_rom = findViewById(R.id.device_rom);
        main_dropdown = findViewById(R.id.main_dropdown);
        dial_kong = findViewById(R.id.dial_kong);
        watch_size = findViewById(R.id.watch_size);
        Intent intent = getIntent();
        Dial_tags = intent.getStringExtra("tags");
        isPublic=clicks=intent.getStringExtra("ispublic");
        zhuangtai.zhuangtailan(DialTagsActivity.this);
        imgfanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        try {
            shimmerRecycler = findViewById(R.id.shimmer_recycler_view);
            String local = Locale.getDefault().toString();
            // The title suffix comes from the "tagsch" extra when the default locale string
            // contains "zh" and from the "tags" extra otherwise.
            if (local.contains("zh")) {
                String tagsch = intent.getStringExtra("tagsch");
                main_dropdown.setText(main_dropdown.getText().toString() + "-" + tagsch);
            } else {
                main_dropdown.setText(main_dropdown.getText().toString() + "-" + Dial_tags);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Three columns, vertical orientation (1), not reversed.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3, 1, false);
        dial_recycler.setLayoutManager(gridLayoutManager);
        demoAdapter = new MyDialAdapter(mySections, this);
        // Only taps on these three child views reach the listener set in initAdapterclick; a tap
        // elsewhere in a cell does nothing.
        demoAdapter.addChildClickViewIds(R.id.dial_name,R.id.dial_iv, R.id.dial_states_btn);
        demoAdapter.setEmptyView(R.layout.dial_empty);
        dial_recycler.setAdapter(demoAdapter);
        initAdapterclick();
        dial_recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // GridLayoutManager extends LinearLayoutManager, so the cast holds for the manager
                // set above.
                LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                //获取最后一个可见view的位置
                int lastItemPosition = mLayoutManager.findLastVisibleItemPosition();
                // Load the next page when close to the end of the list
                int itemCount = mLayoutManager.getItemCount() - lastItemPosition;
                // Loads when between 2 and 9 items remain after the last visible one, more pages
                // are expected and the throttle allows it; e.g. with 50 items and position 44 last
                // visible, 6 remain and a load is tried, while at position 49 only 1 remains and
                // nothing is requested.
                if(itemCount < 10&&itemCount > 1&&isFastDoubleClick()&&isdown) {
                        pagenum++;
                        initdial(pagenum+"");
                }
            }
        });

    }

    /**
     * Static, so the throttle timestamp is shared by every instance of this activity.
     */
    private static long lastClickTime;
    private static final int MIN_DELAY_TIME = 5000;
    /**
     * Returns true only when at least MIN_DELAY_TIME ms have passed since the previous call, and
     * every call, passing or not, restarts the interval; calls at t, t+3000, t+6000 and t+12000 ms
     * return true, false, false and true, since each gap is measured from the call just before.
     */
    private static boolean isFastDoubleClick() {
        long currentTime = System.currentTimeMillis();
        boolean isClick2;
        if ( currentTime - lastClickTime >= MIN_DELAY_TIME ) {
            isClick2 = true;
        }else{
            isClick2 = false;
        }
        lastClickTime = currentTime;
        return isClick2;
    }

    private void initdial() {
        showWaitDialong();
        shimmerRecycler.showShimmerAdapter();


        // The "ispublic" extra is mapped here, with "1" or "2" becoming "0" and any other value
        // "1"; this runs only for the first page, so later pages reuse the mapped value.
        if (isPublic.equals("1") || isPublic.equals("2")) isPublic="0";
        else isPublic="1";
        // The first page is requested as "0" with a size of "50".
        SZRequestManager.getLineDialTagsList(isPublic, Dial_tags,  "0", "50", new HttpRequest.onHttpRecurrence() {
            @Override
            public void getParameters(String s) {
                Log.i("BC", "getParameters: " + s);
                Message message = new Message();
                // Any response containing "740200" is routed as an error (what 0); everything else
                // is handled as a first page.
                if (!s.contains("740200")) {
                    message.what = 2;
                } else {
                    message.what = 0;
                }
                message.obj = s;
                handler.sendMessage(message);
            }
        });

    }

    /**
     * Called both from the handler and from the 5-second timer, so it may run on a dialog that is
     * already dismissed.
     */
    private void distWaitDialong() {
        mWaitDialog.dismiss();
    }

    private void showWaitDialong() {
        try {
            // The dialog is created once and reused; each call also schedules a dismissal 5
            // seconds later, so it closes even if no response arrives, and the handler closes it
            // sooner when one does.
            if (mWaitDialog == null) {
                mWaitDialog = new WaitDialog.Builder(this)
                        // 消息文本可以不用填写
                        .setMessage(getString(R.string.s139))
                        .create();
            }
            if (!mWaitDialog.isShowing()) {
                if (!this.isDestroyed() || !this.isFinishing()) {
                    mWaitDialog.show();
                }
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!DialTagsActivity.this.isDestroyed() || !DialTagsActivity.this.isFinishing()) {
                        distWaitDialong();
                    }
                }
            }, 5000);
        } catch (Exception e) {
            Log.i("表盘商店>mWaitDialog", "showWaitDialong: " + e.toString());
            e.printStackTrace();
        }
    }

    private void initdial(String pagenum) {
        showWaitDialong();
        // Errors carry arg1 = 20 so that the handler's page rollback applies only to scroll loads,
        // not to a failed first page.
        SZRequestManager.getLineDialTagsList(isPublic, Dial_tags,  pagenum, "50", new HttpRequest.onHttpRecurrence() {
            @Override
            public void getParameters(String s) {
                Log.i("CH", "getParameters: " + s);
                Message message = new Message();
                if (!s.contains("740200")) {
                    message.what = 20;
                } else {
                    message.what = 0;
                    message.arg1 = 20;
                }
                message.obj = s;
                handler.sendMessage(message);
            }
        });

    }

    @Override
    protected void onResume() {
        // Runs on every resume, so the free-space label is queried again each time the screen
        // comes back.
        isDeviceFunction();
        super.onResume();
    }
    private void isDeviceFunction() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // On success the label shows the remaining size through getPrintSize; a
                    // failure callback or a thrown exception hides it.
                    WatchManager.getInstance().getWatchSysLeftSize(new OnWatchOpCallback<Long>() {
                        @Override
                        public void onSuccess(Long aLong) {
                            watch_size.setVisibility(View.VISIBLE);
                            watch_size.setText(getText(R.string.d109)+":"+getPrintSize(aLong));
                        }

                        @Override
                        public void onFailed(BaseError baseError) {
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
    /**
     * Below 1024 the size is shown in bytes; otherwise it is divided down to whole kilobytes,
     * truncating, e.g. 1023 gives "1023B" and 5000 gives "4KB".
     */
    public String getPrintSize(long size) {
        if (size < 1024) {
            return String.valueOf(size) + "B";
        } else {
            return String.valueOf(size / 1024) + "KB";
        }
    }

    private void initAdapterclick() {
        //监听
        demoAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Relies on mySections holding the items in the same order the adapter shows them.
                Watch_device item = mySections.get(position).getDetails();

                Intent intenta = new Intent(DialTagsActivity.this, DialActivity.class);
                intenta.putExtra("isselect", "true");
                intenta.putExtra("id", item.getId());
                intenta.putExtra("dialimg", item.getPreview());
                intenta.putExtra("dialprice", item.getPrice());
                intenta.putExtra("dialname", item.getName());
                intenta.putExtra("description", item.getDescription());
                intenta.putExtra("dialpath", item.getDevLocalpath());
                intenta.putExtra("status", item.getStatus());
                intenta.putExtra("fileurl", item.getFile_url());
                // getFromdev returns a Boolean that may be null; the null check comes first so it
                // is never unboxed, and the extra is added only when it is true.
                if(item.getFromdev()!=null&&item.getFromdev()){
                    intenta.putExtra("Fromdev","true");
                }
                // Uses the unmapped "ispublic" value, so only "2" adds dialdiy for DialActivity.
                if(clicks.equals("2")){
                    intenta.putExtra("dialdiy","true");
                }

                startActivity(intenta);
            }
        });
    }
}
