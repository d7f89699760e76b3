/*
 * Displays sixteen time and value slots for one numbered group chosen by a tab, fills them from
 * server replies, and lets the user edit or clear them. Every SZRequestManager call (fetch,
 * delete, add) answers through a callback that tags the raw string and posts it to one Handler.
 * That Handler parses the JSON, passes three records to szBleFunction and writes the matching
 * group's fields into the TextViews. The shared state is slectnum, the sixteen TextViews and the
 * "--" placeholder: a tab change or delete resets the slots to "--" before the reload, because the
 * handler only overwrites slots whose incoming field is non-empty.
 */
package app.bloodsugar;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.base.BaseDialog;
import com.zallalin.watches.R;
import com.zallalin.watches.Tool.MyContextWrapper;
import com.zallalin.watches.Tool.zhuangtai;
import com.zallalin.watches.popup.dialog.InputDialog;
import com.zallalin.watches.popup.dialog.MessageDialog;
import com.zallalin.watches.popup.dialog.TimeDialog;
import com.lansanex.SZHttpSDK.api.HttpRequest;
import com.lansanex.SZHttpSDK.object.Bsdatanum;
import com.lansanex.SZHttpSDK.server.SZRequestManager;
import com.lansanex.szblesdk.Blefunction.szBleFunction;

import es.dmoral.toasty.Toasty;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick serves all sixteen slot rows and dispatches on view id; the imglj, delect, imgfanhui
 * and tab controls get their own anonymous listeners in initview.
 */
public class BloodSugarRecordActivity extends AppCompatActivity implements  View.OnClickListener {
    /**
     * Assigned in onCreate only after initview has registered the listeners; that order holds
     * because the listeners read it only when the user taps, after onCreate has returned.
     */
    Context context;
    TabLayout tab_layout6;
    /**
     * Group number of the selected tab, equal to tab position plus one; it starts at 1 to match
     * the first tab before any tab event fires. It is sent as the number_groups string and
     * compared against each record's getBlooddatanum as text, so tab index 2 gives "3".
     */
    int slectnum = 1;
    /**
     * Clickable slot rows. In the zc, wc and hc rows, 01 and 03 open a time picker and 02 and 04
     * open a number input; in the sq and lc rows, 01 is the time and 02 the value.
     */
    RelativeLayout zc01,zc02,zc03,zc04,
            wc01,wc02,wc03,wc04,
            hc01,hc02,hc03,hc04,
            sq01,sq02,
            lc01,lc02
    ;
    ImageView imgfanhui,imglj;
    RelativeLayout delect;
    /**
     * Display for each row above, with the same name plus "c". Each holds either a server value or
     * the placeholder "--", which isnonull treats as empty and which the input prefill skips
     * because it contains "-".
     */
    TextView zc01c,zc02c,zc03c,zc04c,
            wc01c,wc02c,wc03c,wc04c,
            hc01c,hc02c,hc03c,hc04c,
            sq01c,sq02c,
            lc01c,lc02c;
    /**
     * Hidden at the start of every parsed reply and made visible only when a matching record
     * leaves no slot empty or "--".
     */
    TextView tv_bs_tips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initview, whose findViewById calls return null without it
        // and would make the listener registrations throw.
        setContentView(R.layout.activity_bs_secondary);
        initview();
        context=this;
        // First load, for group 1; the reply reaches the screen later, through handler.
        getBsData();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the incoming context with MyContextWrapper.wrap before the activity attaches it,
        // so every getString and resource lookup on this screen goes through the wrapped context.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }
    /**
     * Returns true as soon as any of the sixteen slots has empty text or equals "--", and false
     * only when every slot holds something else; the || chain stops at the first hit. Example:
     * fifteen filled slots with lc02c still showing "--" gives true, which keeps the tip hidden.
     */
    private Boolean isnonull(){
        try {
            if (
                    zc01c.getText().length()<1||
                            zc02c.getText().length()<1||
                            zc03c.getText().length()<1||
                            zc04c.getText().length()<1||
                            wc01c.getText().length()<1||
                            wc02c.getText().length()<1||
                            wc03c.getText().length()<1||
                            wc04c.getText().length()<1||
                            hc01c.getText().length()<1||

                            hc03c.getText().length()<1||
                            hc04c.getText().length()<1||
                            hc02c.getText().length()<1||
                            sq01c.getText().length()<1||
                            sq02c.getText().length()<1||
                            lc01c.getText().length()<1||
                            lc02c.getText().length()<1||


                            zc01c.getText().equals("--")||
                            zc02c.getText().equals("--")||
                            zc03c.getText().equals("--")||
                            zc04c.getText().equals("--")||
                            wc01c.getText().equals("--")||
                            wc02c.getText().equals("--")||
                            wc03c.getText().equals("--")||
                            wc04c.getText().equals("--")||
                            hc01c.getText().equals("--")||
                            hc03c.getText().equals("--")||
                            hc04c.getText().equals("--")||
                            hc02c.getText().equals("--")||
                            sq01c.getText().equals("--")||
                            sq02c.getText().equals("--")||
                            lc01c.getText().equals("--")||
                            lc02c.getText().equals("--")

            ) {
                return true;
            } else {
                return false;
            }
        }catch (Exception e){
            // Any failure is reported as "something is empty", so the tip stays hidden rather than
            // appearing after an error.
            e.printStackTrace();
            return true;
        }

    }

    /**
     * 初始化控件
     */
    private void initview() {
        zhuangtai.zhuangtailan(this);//状态栏

        // Each id must exist in activity_bs_secondary; a missing one leaves its field null, and
        // the first call on that field throws.
        imgfanhui=findViewById(R.id.imgfanhui);
        tv_bs_tips=findViewById(R.id.tv_bs_tips);
        imglj=findViewById(R.id.imglj);
        zc01=findViewById(R.id.zc01);
        zc02=findViewById(R.id.zc02);
        zc03=findViewById(R.id.zc03);
        zc04=findViewById(R.id.zc04);

        wc01=findViewById(R.id.wc01);
        wc02=findViewById(R.id.wc02);
        wc03=findViewById(R.id.wc03);
        wc04=findViewById(R.id.wc04);

        hc01=findViewById(R.id.hc01);
        hc02=findViewById(R.id.hc02);
        hc03=findViewById(R.id.hc03);
        hc04=findViewById(R.id.hc04);

        sq01=findViewById(R.id.sq01);
        sq02=findViewById(R.id.sq02);

        lc01=findViewById(R.id.lc01);
        lc02=findViewById(R.id.lc02);
        delect=findViewById(R.id.delect);
        tab_layout6=findViewById(R.id.tab_layout6);
        zc01c=findViewById(R.id.zc01c);
        zc02c=findViewById(R.id.zc02c);
        zc03c=findViewById(R.id.zc03c);
        zc04c=findViewById(R.id.zc04c);

        wc01c=findViewById(R.id.wc01c);
        wc02c=findViewById(R.id.wc02c);
        wc03c=findViewById(R.id.wc03c);
        wc04c=findViewById(R.id.wc04c);

        hc01c=findViewById(R.id.hc01c);
        hc02c=findViewById(R.id.hc02c);
        hc03c=findViewById(R.id.hc03c);
        hc04c=findViewById(R.id.hc04c);

        sq01c=findViewById(R.id.sq01c);
        sq02c=findViewById(R.id.sq02c);

        lc01c=findViewById(R.id.lc01c);
        lc02c=findViewById(R.id.lc02c);
        // The sixteen rows route into this activity's onClick, which picks the dialog by view id.
        zc01.setOnClickListener(this);
        zc02.setOnClickListener(this);
        zc03.setOnClickListener(this);
        zc04.setOnClickListener(this);

        wc01.setOnClickListener(this);
        wc02.setOnClickListener(this);
        wc03.setOnClickListener(this);
        wc04.setOnClickListener(this);

        hc01.setOnClickListener(this);
        hc02.setOnClickListener(this);
        hc03.setOnClickListener(this);
        hc04.setOnClickListener(this);

        sq01.setOnClickListener(this);
        sq02.setOnClickListener(this);

        lc01.setOnClickListener(this);
        lc02.setOnClickListener(this);
        // Clears the selected group after a confirmation dialog; nothing is sent if the user
        // cancels.
        delect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除数据
                new MessageDialog.Builder(context)
                        .setTitle(getString(R.string.star_tips_text))
                        .setMessage(BloodSugarRecordActivity.this.getString(R.string.home_bs_52))
                        .setConfirm(BloodSugarRecordActivity.this.getString(R.string.star_ok_text1))
                        .setCancel(BloodSugarRecordActivity.this.getString(R.string.star_cancel))
                        .setListener(new MessageDialog.OnListener() {
                            @Override
                            public void onConfirm(BaseDialog dialog) {
                                // Sends the current group as text, for example "2" on the second
                                // tab. The request is asynchronous, so the placeholder reset below
                                // runs before its reply arrives.
                                DelectBsData(slectnum+"");
                                // Blanking all sixteen slots here matters because the later reload
                                // only writes fields that are non-empty, so a deleted value would
                                // otherwise stay on screen.
                                zc01c.setText("--");
                                zc02c.setText("--");
                                zc03c.setText("--");
                                zc04c.setText("--");
                                wc01c.setText("--");
                                wc02c.setText("--");
                                wc03c.setText("--");
                                wc04c.setText("--");
                                hc01c.setText("--");
                                hc02c.setText("--");
                                hc03c.setText("--");
                                hc04c.setText("--");
                                sq01c.setText("--");
                                sq02c.setText("--");
                                lc01c.setText("--");
                                lc02c.setText("--");
                                // The reload is issued from the delete callback, once the delete
                                // response has arrived.
                                dialog.dismiss();
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {
                                // Cancelling only closes the dialog; the group stays as it was,
                                // both on the server and on screen.
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });
        // The device read command goes out on every tap, before the dialog is shown and whatever
        // the answer; only the delete depends on confirmation.
        imglj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh szBleFunction is created for each tap and is not kept.
                szBleFunction szBleFunction = new szBleFunction();
                Log.i("读取血糖数据","onCreate: ");
                //向蓝牙设备发送读取血糖数据
                szBleFunction.getSedBsRecordingData();
                new MessageDialog.Builder(context)
                        .setTitle(getString(R.string.star_tips_text))
                        .setMessage(BloodSugarRecordActivity.this.getString(R.string.home_bs_51))
                        .setConfirm(BloodSugarRecordActivity.this.getString(R.string.star_ok_text1))
                        .setCancel(BloodSugarRecordActivity.this.getString(R.string.star_cancel))
                        .setListener(new MessageDialog.OnListener() {
                            @Override
                            public void onConfirm(BaseDialog dialog) {
                                // This delete passes the literal "0" rather than slectnum, so its
                                // group argument does not follow the selected tab. Its callback
                                // still reloads through getBsData.
                                DelectBsData("0");
                                // Same reset as the delete button, so stale values do not survive
                                // the reload.
                                zc01c.setText("--");
                                zc02c.setText("--");
                                zc03c.setText("--");
                                zc04c.setText("--");
                                wc01c.setText("--");
                                wc02c.setText("--");
                                wc03c.setText("--");
                                wc04c.setText("--");
                                hc01c.setText("--");
                                hc02c.setText("--");
                                hc03c.setText("--");
                                hc04c.setText("--");
                                sq01c.setText("--");
                                sq02c.setText("--");
                                lc01c.setText("--");
                                lc02c.setText("--");
                                dialog.dismiss();
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {
                                // Cancelling skips only the delete; the device read command was
                                // already sent when the button was tapped.
                                dialog.dismiss();
                            }
                        })
                        .show();

            }
        });
        // Closes the screen with no save step; each edit was already sent when its dialog was
        // confirmed.
        imgfanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only onTabSelected acts. Tapping the tab that is already selected fires onTabReselected,
        // which is empty, so it neither clears nor reloads.
        tab_layout6.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Clears before reloading so the next group does not inherit values from the
                // previous one, since the handler leaves a slot untouched when the new record's
                // field is empty.
                zc01c.setText("--");
                zc02c.setText("--");
                zc03c.setText("--");
                zc04c.setText("--");
                wc01c.setText("--");
                wc02c.setText("--");
                wc03c.setText("--");
                wc04c.setText("--");
                hc01c.setText("--");
                hc02c.setText("--");
                hc03c.setText("--");
                hc04c.setText("--");
                sq01c.setText("--");
                sq02c.setText("--");
                lc01c.setText("--");
                lc02c.setText("--");
                // TabLayout positions start at 0, so the first tab is group 1 and the fourth is
                // group 4. This must be set before getBsData because the handler filters records
                // by slectnum when the reply arrives, not when the request was made.
                slectnum=tab.getPosition()+1;
                getBsData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


    }

    /**
     * 请求血糖数据
     */
    private void getBsData() {
        // Takes no group argument. The reply is narrowed to the selected group afterwards, in
        // handler, by comparing each record's getBlooddatanum with slectnum.
        SZRequestManager.getBsData(new HttpRequest.onHttpRecurrence() {
            @Override
            public void getParameters(String Parameter) {
                Message message = new Message();
                //请求成功
                if (Parameter.contains("740200")) {
                    // The reply is tagged 4 when the raw string contains "740200" anywhere and 10
                    // otherwise; handleMessage does not read msg.what, so both kinds are parsed
                    // the same way.
                    message.what = 4;
                    //请求失败
                } else {
                    message.what = 10;
                }
                // The raw reply string travels as obj, and handleMessage parses it with
                // JSONObject.
                message.obj = Parameter;
                //交给handler处理
                handler.sendMessage(message);
            }
        });
    }


    /**
     * 清除血糖数据
     */
    private void DelectBsData(String number_groups) {
        // number_groups is forwarded as given; the two callers pass either slectnum as text or
        // "0".
        SZRequestManager.DelectBsData(number_groups,new HttpRequest.onHttpRecurrence() {
            @Override
            public void getParameters(String Parameter) {
                Message message = new Message();
                //请求成功
                if (Parameter.contains("740200")) {
                    message.what = 4;
                    //请求失败
                } else {
                    message.what = 10;
                }
                // The delete reply is queued to the handler before the fresh fetch starts, so one
                // delete produces two handler messages, with the delete reply first.
                message.obj = Parameter;
                //交给handler处理
                handler.sendMessage(message);
                // Reload only after the delete has been answered.
                getBsData();
            }
        });
    }
    /**
     * 添加血糖数据
     */
    private void AddBsData(Bsdatanum bsdata) {
        // Unlike DelectBsData, no fetch follows the add. The slots change only if the add reply
        // itself carries a "bsdata" list; otherwise JSONObject or getString throws in the handler
        // and the screen keeps its old text.
        SZRequestManager.AddBsData(bsdata,new HttpRequest.onHttpRecurrence() {
            @Override
            public void getParameters(String Parameter) {
                // Same tagging as getBsData, so the handler treats an add reply exactly like a
                // fetch reply.
                Message message = new Message();
                //请求成功
                if (Parameter.contains("740200")) {
                    message.what = 4;
                    //请求失败
                } else {
                    message.what = 10;
                }
                message.obj = Parameter;
                //交给handler处理
                handler.sendMessage(message);
            }
        });
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that runs this field initializer,
     * which is the main thread creating the activity. So setText and setVisibility in
     * handleMessage run there even if the request callbacks arrive on another thread.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            Log.i("herasdrtasd","getParameters: "+msg.obj.toString());
            try {
                // A reply that is not a JSON object throws JSONException here and leaves every
                // slot and the tip as they were.
                JSONObject j = new JSONObject(msg.obj.toString());
                Gson g = new Gson();
                // A missing "bsdata" key also throws JSONException, and this happens before the
                // tip is hidden, so such a reply changes nothing on screen.
                List<Bsdatanum.bsdata> bsdataList = g.fromJson(j.getString("bsdata"),
                        new TypeToken<List<Bsdatanum.bsdata>>(){}.getType());

                // Kept in its own try so that a reply lacking any of "bsdata1" to "bsdata3" still
                // goes on to fill the slots. All three keys must be present, since the first
                // missing one throws before getSedBsRecording is reached.
                try {
                    Bsdatanum.bsdata bsdata1 = g.fromJson(j.getString("bsdata1"),
                            Bsdatanum.bsdata.class);
                    Bsdatanum.bsdata bsdata2 = g.fromJson(j.getString("bsdata2"),
                            Bsdatanum.bsdata.class);
                    Bsdatanum.bsdata bsdata3 = g.fromJson(j.getString("bsdata3"),
                            Bsdatanum.bsdata.class);

                    // Every reply that has all three keys forwards the three records to the
                    // device. This includes replies to add and delete, because every request
                    // shares this handler.
                    szBleFunction szBleFunction = new szBleFunction();
                    szBleFunction.getSedBsRecording(bsdata1,bsdata2,bsdata3);
                }catch (Exception e){
                    e.printStackTrace();
                }

                // The tip is hidden on every response, before the records are checked. Only the
                // check below can show it.
                tv_bs_tips.setVisibility(View.GONE);
                // An exception anywhere in the loop ends it; slots already written keep their new
                // values and the rest keep what they had.
                try {

                    // Every record is scanned, and each one whose group matches is applied in list
                    // order, so a later match overwrites fields that an earlier one set.
                    for (int i=0;i<bsdataList.size();i++){
                        Log.i("血糖数据>>>>>>>>","handleMessage: "+bsdataList.get(i).getBlooddatanum().equals(slectnum+""));
                        Log.i("血糖数据>>>>>>>>","handleMessage: "+bsdataList.get(i).getBlooddatanum());
                        Log.i("血糖数据>>>>>>>>","handleMessage: "+slectnum);
                        // Example: with slectnum 3, a record matches only if getBlooddatanum is
                        // exactly "3" and its id is non-empty. "03" or " 3" does not match, and a
                        // record with an empty id is skipped even when its group matches.
                        if (bsdataList!=null&&
                                bsdataList.get(i)!=null&&
                                bsdataList.get(i).getId()!=null&&
                                bsdataList.get(i).getId().length()>=1&&
                                bsdataList.get(i).getBlooddatanum().equals(slectnum+"")) {

                            // Repeats the id checks already made above, so its body runs exactly
                            // when the outer condition holds.
                            if (bsdataList!=null&&
                                    bsdataList.get(i)!=null&&
                                    bsdataList.get(i).getId()!=null&&
                                    bsdataList.get(i).getId().length()>=1){
                                //说明当前有血糖数据
                                //跟新
                                Log.i("血糖数据>>1>>>>>>","handleMessage: "+bsdataList.get(i).getBlooddatanum().equals(slectnum));


                                // Each slot is written only when its field is non-empty, so an
                                // empty field leaves the "--" set before the request. The mor_
                                // fields fill the zc row in the order before-time, before-value,
                                // after-time, after-value; a null field throws, and the catch
                                // below stops the rest.
                                if (bsdataList.get(i).getMor_before_time().length()>=1){
                                    zc01c.setText(bsdataList.get(i).getMor_before_time());
                                }
                                if (bsdataList.get(i).getMor_before_sugar().length()>=1){
                                    zc02c.setText(bsdataList.get(i).getMor_before_sugar());
                                }
                                if (bsdataList.get(i).getMor_after_time().length()>=1){
                                    zc03c.setText(bsdataList.get(i).getMor_after_time());
                                }
                                if (bsdataList.get(i).getMor_after_sugar().length()>=1){
                                    zc04c.setText(bsdataList.get(i).getMor_after_sugar());
                                }
                                // The mid_ fields fill the wc row in the same before/after,
                                // time/value order that the wc cases in onClick write.
                                if (bsdataList.get(i).getMid_before_time().length()>=1){
                                    wc01c.setText(bsdataList.get(i).getMid_before_time());
                                }
                                if (bsdataList.get(i).getMid_before_sugar().length()>=1){
                                    wc02c.setText(bsdataList.get(i).getMid_before_sugar());
                                }
                                if (bsdataList.get(i).getMid_after_time().length()>=1){
                                    wc03c.setText(bsdataList.get(i).getMid_after_time());
                                }
                                if (bsdataList.get(i).getMid_after_sugar().length()>=1){
                                    wc04c.setText(bsdataList
                                            .get(i).getMid_after_sugar());
                                }
                                // The eve_ fields fill the hc row: hc01c and hc02c take the before
                                // pair, hc03c and hc04c the after pair.
                                if (bsdataList.get(i).getEve_before_time().length()>=1){
                                    hc01c.setText(bsdataList.get(i).getEve_before_time());
                                }
                                if (bsdataList.get(i).getEve_before_sugar().length()>=1){
                                    hc02c.setText(bsdataList.get(i).getEve_before_sugar());
                                }


                                if (bsdataList.get(i).getEve_after_time().length()>=1){
                                    hc03c.setText(bsdataList.get(i).getEve_after_time());
                                }
                                if (bsdataList.get(i).getEve_after_sugar().length()>=1){
                                    hc04c.setText(bsdataList.get(i).getEve_after_sugar());
                                }
                                // The sleep_ fields fill the two-slot sq row, time first and then
                                // value.
                                if (bsdataList.get(i).getSleep_sugar_time().length()>=1){
                                    sq01c.setText(bsdataList.get(i).getSleep_sugar_time());
                                }
                                if (bsdataList.get(i).getSleep_sugar_value().length()>=1){
                                    sq02c.setText(bsdataList.get(i).getSleep_sugar_value());
                                }
                                // The dawn_ fields fill the two-slot lc row, time then value;
                                // these are the last of the sixteen slots.
                                if (bsdataList.get(i).getDawn_sugar_time().length()>=1){
                                    lc01c.setText(bsdataList.get(i).getDawn_sugar_time());
                                }
                                if (bsdataList.get(i).getDawn_sugar_value().length()>=1){
                                    lc02c.setText(bsdataList.get(i).getDawn_sugar_value());
                                }
                                // Decided after all sixteen slots are filled. The tip is shown
                                // only when every slot holds a value, and stays hidden when at
                                // least one slot is still empty or "--", or the group has no record.
                                if (!isnonull()){
                                    // Runs once per matching record. Later records only overwrite
                                    // with non-empty text, so once every slot is filled it stays
                                    // filled, and the tip stays visible for the rest of this
                                    // reply.
                                    tv_bs_tips.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // Only the JSON errors from the two parsing steps at the top land here. They occur
                // before any view is touched, so the screen keeps the state it had before this
                // reply.
                Log.i("血氧解析数据异常","handleMessage: "+e);
            }

            super.handleMessage(msg);
        }
    };


    @Override
    public void onClick(View v) {
        // Fresh objects are created for each tap and captured by the dialog listener. A confirmed
        // edit sends a record in which this code sets only that one field plus number_groups, so
        // each slot is saved by its own AddBsData call.
        Bsdatanum bsdatanum = new Bsdatanum();
        Bsdatanum.bsdata bsdata = new Bsdatanum.bsdata();
        // Ids other than the sixteen rows match no case; with no default branch, the tap does
        // nothing.
        switch (v.getId()){
            case R.id.zc01:
                // Time slots are stored as hour + ":" + minute with no padding, so 7:05 is sent as
                // "7:5" and 14:30 as "14:30"; the second argument is ignored.
                new TimeDialog.Builder(context)
                        .setTitle(getString(R.string.star_select_time))
                        .setConfirm(getString(R.string.star_ok_text1))
                        .setCancel(getString(R.string.star_cancel))
                        .setIgnoreSecond()
                        .setListener(new TimeDialog.OnListener() {
                            @Override
                            public void onSelected(BaseDialog dialog, int hour, int minute, int second) {
                                bsdata.setMor_before_time(hour + ":" + minute);
                                // slectnum is read when the time is confirmed, so the record goes
                                // to the tab selected at that moment.
                                bsdatanum.setNumber_groups(slectnum+"");
                                bsdatanum.setBsdata(bsdata);
                                // The reply goes to handler and no fetch follows, so zc01c updates
                                // only if that reply carries the group's records.
                                AddBsData(bsdatanum);
                                dialog.dismiss();
                            }

                            // Empty, so cancelling sends nothing.
                            @Override
                            public void onCancel(BaseDialog dialog) {

                            }
                        })
                        .show();
                break;
            case R.id.zc02:
                // Any text containing "-", including the "--" placeholder, opens the input empty;
                // otherwise the current value is offered for editing.
                String c02="";
                if (!zc02c.getText().toString().contains("-")){
                    c02=zc02c.getText().toString();
                }
                new InputDialog.Builder(context)
                        .setTitle(R.string.star_tips_text)
                        .setHintText(R.string.home_bs_50)
                        .setHint("")
                        .setContent(c02)
                        .setConfirm(getString(R.string.star_ok_text1))
                        .setCancel(null)
                        .setListener(new InputDialog.OnListener() {
                            @Override
                            public void onConfirm(BaseDialog dialog, String content) {
                                try {

                                    // Empty input shows a warning toast and sends nothing.
                                    if (content.length()>=1) {
                                        // Parsing and then reformatting normalises the number: "5"
                                        // becomes "5.0", " 6.2 " becomes "6.2", and "abc" throws
                                        // NumberFormatException, which the catch turns into the
                                        // same warning toast.
                                        bsdata.setMor_before_sugar(String.valueOf(Double.parseDouble(content)));
                                        bsdatanum.setNumber_groups(slectnum+"");
                                        bsdatanum.setBsdata(bsdata);
                                        AddBsData(bsdatanum);
                                    } else {
                                        Toasty.warning(context, R.string.star_code_error, Toast.LENGTH_SHORT, true).show();
                                    }
                                    // The dialog closes after either branch of the length check;
                                    // on a parse error, the catch closes it instead.
                                    dialog.dismiss();
                                }catch (Exception e){
                                    //如果抛出异常说明格式不对
                                    Toasty.warning(context, R.string.star_code_error, Toast.LENGTH_SHORT, true).show();
                                    dialog.dismiss();
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {

                            }
                        })
                        .show();
                break;
            case R.id.zc03:
                // Second time slot of the zc row, stored in mor_after_time and shown in zc03c; it
                // uses the same unpadded form, so 21:00 is sent as "21:0".
                new TimeDialog.Builder(context)
                        .setTitle(getString(R.string.star_select_time))
                        .setConfirm(getString(R.string.star_ok_text1))
                        .setCancel(getString(R.string.star_cancel))
                        .setIgnoreSecond()
                        .setListener(new TimeDialog.OnListener() {
                            @Override
                            public void onSelected(BaseDialog dialog, int hour, int minute, int second) {
                                bsdata.setMor_after_time(hour + ":" + minute);
                                bsdatanum.setNumber_groups(slectnum+"");
                                bsdatanum.setBsdata(bsdata);
                                AddBsData(bsdatanum);
                                dialog.dismiss();
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {

                            }
                        })
                        .show();
                break;

            case R.id.zc04:
                // Same prefill rule for zc04c; a stored value containing a minus sign also opens
                // empty.
                String c04="";
                if (!zc04c.getText().toString().contains("-")){
                    c04=zc04c.getText().toString();
                }
                new InputDialog.Builder(context)
                        .setTitle(R.string.star_tips_text)
                        .setHintText(R.string.home_bs_50)
                        .setHint("")
                        .setContent(c04)
                        .setConfirm(getString(R.string.star_ok_text1))
                        .setCancel(null)
                        .setListener(new InputDialog.OnListener() {
                            @Override
                            public void onConfirm(BaseDialog dialog, String content) {

                                try {
                                    if (content.length()>=1) {
                                        // Stored in mor_after_sugar and read back into zc04c;
                                        // "120" is sent as "120.0".
                                        bsdata.setMor_after_sugar(String.valueOf(Double.parseDouble(content)));
                                        bsdatanum.setNumber_groups(slectnum+"");
                                        bsdatanum.setBsdata(bsdata);
                                        AddBsData(bsdatanum);
                                    } else {
                                        Toasty.warning(context, R.string.star_code_error, Toast.LENGTH_SHORT, true).show();
                                    }
                                    dialog.dismiss();

                                }catch (Exception e){
                                    //如果抛出异常说明格式不对
                                    Toasty.warning(context, R.string.star_code_error, Toast.LENGTH_SHORT, true).show();
                                    dialog.dismiss();
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {

                            }
                        })
                        .show();
                break;

            case R.id.wc01:
                // First time slot of the wc row, stored in mid_before_time and shown in wc01c.
                new TimeDialog.Builder(context)
                        .setTitle(getString(R.string.star_select_time))
                        .setConfirm(getString(R.string.star_ok_text1))
                        .setCancel(getString(R.string.star_cancel))
                        .setIgnoreSecond()
                        .setListener(new TimeDialog.OnListener() {
                            @Override
                            public void onSelected(BaseDialog dialog, int hour, int minute, int second) {
                                bsdata.setMid_before_time(hour + ":" + minute);
                                // The group is again the tab selected when the time is confirmed.
                                bsdatanum.setNumber_groups(slectnum+"");
                                bsdatanum.setBsdata(bsdata);
                                AddBsData(bsdatanum);
                                dialog.dismiss();
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {

                            }
                        })
                        .show();
                break;

            case R.id.wc02:
                // Prefill for wc02c follows the same "-" rule as the zc value slots.
                String c02s="";
                if (!wc02c.getText().toString().contains("-")){
                    c02s=wc02c.getText().toString();
                }

                new InputDialog.Builder(context)
                        .setTitle(R.string.star_tips_text)
                        .setHintText(R.string.home_bs_50)
                        .setHint("")
                        .setContent(c02s)
                        .setConfirm(getString(R.string.star_ok_text1))
                        .setCancel(null)
                        .setListener(new InputDialog.OnListener() {
                            @Override
                            public void onConfirm(BaseDialog dialog, String content) {
                                try {
                                    if (content.length()>=1) {
                                        // Stored in mid_before_sugar; ".5" is sent as "0.5",
                                        // because the value passes through a double.
                                        bsdata.setMid_before_sugar(String.valueOf(Double.parseDouble(content)));
                                        bsdatanum.setNumber_groups(slectnum+"");
                                        bsdatanum.setBsdata(bsdata);
                                        AddBsData(bsdatanum);
                                    } else {
                                        Toasty.warning(context, R.string.star_code_error, Toast.LENGTH_SHORT, true).show();
                                    }
                                    dialog.dismiss();
                                }catch (Exception e){
                                    //如果抛出异常说明格式不对
                                    Toasty.warning(context, R.string.star_code_error, Toast.LENGTH_SHORT, true).show();
                                    dialog.dismiss();
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {

                            }
                        })
                        .show();
                break;
            case R.id.wc03:
                // Stored in mid_after_time and read back into wc03c, in the unpadded hour:minute
                // form.
                new TimeDialog.Builder(context)
                        .setTitle(getString(R.string.star_select_time))
                        .setConfirm(getString(R.string.star_ok_text1))
                        .setCancel(getString(R.string.star_cancel))
                        .setIgnoreSecond()
                        .setListener(new TimeDialog.OnListener() {
                            @Override
                            public void onSelected(BaseDialog dialog, int hour, int minute, int second) {
                                bsdata.setMid_after_time(hour + ":" + minute);
                                bsdatanum.setNumber_groups(slectnum+"");
                                bsdatanum.setBsdata(bsdata);
                                AddBsData(bsdatanum);
                                dialog.dismiss();
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {

                            }
                        })
                        .show();
                break;

            case R.id.wc04:
                String c04s="";
                // Prefill for wc04c, which is empty while the slot shows "--".
                if (!wc04c.getText().toString().contains("-")){
                    c04s=wc04c.getText().toString();
                }
                new InputDialog.Builder(context)
                        .setTitle(R.string.star_tips_text)
                        .setHintText(R.string.home_bs_50)
                        .setHint("")
                        .setContent(c04s)
                        .setConfirm(getString(R.string.star_ok_text1))
                        .setCancel(null)
                        .setListener(new InputDialog.OnListener() {
                            @Override
                            public void onConfirm(BaseDialog dialog, String content) {
                                try {
                                    if (content.length()>=1) {
                                        // Stored in mid_after_sugar; exponent input is accepted,
                                        // so "1e1" is sent as "10.0".
                                        bsdata.setMid_after_sugar(String.valueOf(Double.parseDouble(content)));
                                        bsdatanum.setNumber_groups(slectnum+"");
                                        bsdatanum.setBsdata(bsdata);
                                        AddBsData(bsdatanum);
                                    } else {
                                        Toasty.warning(context, R.string.star_code_error, Toast.LENGTH_SHORT, true).show();
                                    }
                                    dialog.dismiss();
                                }catch (Exception e){
                                    //如果抛出异常说明格式不对
                                    Toasty.warning(context, R.string.star_code_error, Toast.LENGTH_SHORT, true).show();
                                    dialog.dismiss();
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {

                            }
                        })
                        .show();
                break;
            case R.id.hc01:
                // First time slot of the hc row, stored in eve_before_time and shown in hc01c.
                new TimeDialog.Builder(context)
                        .setTitle(getString(R.string.star_select_time))
                        .setConfirm(getString(R.string.star_ok_text1))
                        .setCancel(getString(R.string.star_cancel))
                        .setIgnoreSecond()
                        .setListener(new TimeDialog.OnListener() {
                            @Override
                            public void onSelected(BaseDialog dialog, int hour, int minute, int second) {
                                bsdata.setEve_before_time(hour + ":" + minute);
                                bsdatanum.setNumber_groups(slectnum+"");
                                bsdatanum.setBsdata(bsdata);
                                AddBsData(bsdatanum);
                                dialog.dismiss();
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {

                            }
                        })
                        .show();
                break;

            case R.id.hc02:
                // Prefill for hc02c, using the same "-" test.
                String c02h="";
                if (!hc02c.getText().toString().contains("-")){
                    c02h=hc02c.getText().toString();
                }
                new InputDialog.Builder(context)
                        .setTitle(R.string.star_tips_text)
                        .setHintText(R.string.home_bs_50)
                        .setHint("")
                        .setContent(c02h)
                        .setConfirm(getString(R.string.star_ok_text1))
                        .setCancel(null)
                        .setListener(new InputDialog.OnListener() {
                            @Override
                            public void onConfirm(BaseDialog dialog, String content) {
                                try {
                                    if (content.length()>=1) {
                                        // Stored in eve_before_sugar; trailing zeros are dropped
                                        // by the double round trip, so "7.10" is sent as "7.1".
                                        bsdata.setEve_before_sugar(String.valueOf(Double.parseDouble(content)));
                                        bsdatanum.setNumber_groups(slectnum+"");
                                        bsdatanum.setBsdata(bsdata);
                                        AddBsData(bsdatanum);
                                    } else {
                                        Toasty.warning(context, R.string.star_code_error, Toast.LENGTH_SHORT, true).show();
                                    }
                                    dialog.dismiss();
                                }catch (Exception e){
                                    //如果抛出异常说明格式不对
                                    Toasty.warning(context, R.string.star_code_error, Toast.LENGTH_SHORT, true).show();
                                    dialog.dismiss();
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {

                            }
                        })
                        .show();
                break;
            case R.id.hc03:

                // Stored in eve_after_time and read back into hc03c.
                new TimeDialog.Builder(context)
                        .setTitle(getString(R.string.star_select_time))
                        .setConfirm(getString(R.string.star_ok_text1))
                        .setCancel(getString(R.string.star_cancel))
                        .setIgnoreSecond()
                        .setListener(new TimeDialog.OnListener() {
                            @Override
                            public void onSelected(BaseDialog dialog, int hour, int minute, int second) {
                                bsdata.setEve_after_time(hour + ":" + minute);
                                bsdatanum.setNumber_groups(slectnum+"");
                                bsdatanum.setBsdata(bsdata);
                                AddBsData(bsdatanum);
                                dialog.dismiss();
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {

                            }
                        })
                        .show();
                break;

            case R.id.hc04:
                String c04h="";
                // Prefill for hc04c. A value saved as "-3.0" contains "-", so the next edit of
                // this slot opens empty.
                if (!hc04c.getText().toString().contains("-")){
                    c04h=hc04c.getText().toString();
                }
                new InputDialog.Builder(context)
                        .setTitle(R.string.star_tips_text)
                        .setHintText(R.string.home_bs_50)
                        .setHint("")
                        .setContent(c04h)
                        .setConfirm(getString(R.string.star_ok_text1))
                        .setCancel(null)
                        .setListener(new InputDialog.OnListener() {
                            @Override
                            public void onConfirm(BaseDialog dialog, String content) {
                                try {
                                    if (content.length()>=1) {
                                        // Stored in eve_after_sugar; "-3" parses and is sent as
                                        // "-3.0".
                                        bsdata.setEve_after_sugar(String.valueOf(Double.parseDouble(content)));
                                        bsdatanum.setNumber_groups(slectnum+"");
                                        bsdatanum.setBsdata(bsdata);
                                        AddBsData(bsdatanum);
                                    } else {
                                        Toasty.warning(context, R.string.star_code_error, Toast.LENGTH_SHORT, true).show();
                                    }
                                    dialog.dismiss();
                                }catch (Exception e){
                                    //如果抛出异常说明格式不对
                                    Toasty.warning(context, R.string.star_code_error, Toast.LENGTH_SHORT, true).show();
                                    dialog.dismiss();
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {

                            }
                        })
                        .show();
                break;
            case R.id.sq01:
                // Time slot of the two-slot sq row, stored in sleep_sugar_time and shown in sq01c.
                new TimeDialog.Builder(context)
                        .setTitle(getString(R.string.star_select_time))
                        .setConfirm(getString(R.string.star_ok_text1))
                        .setCancel(getString(R.string.star_cancel))
                        .setIgnoreSecond()
                        .setListener(new TimeDialog.OnListener() {
                            @Override
                            public void onSelected(BaseDialog dialog, int hour, int minute, int second) {
                                bsdata.setSleep_sugar_time(hour + ":" + minute);
                                bsdatanum.setNumber_groups(slectnum+"");
                                bsdatanum.setBsdata(bsdata);
                                AddBsData(bsdatanum);
                                dialog.dismiss();
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {

                            }
                        })
                        .show();
                break;
            case R.id.sq02:
                String c02q="";
                // Prefill for sq02c, using the same "-" test.
                if (!sq02c.getText().toString().contains("-")){
                    c02q=sq02c.getText().toString();
                }
                new InputDialog.Builder(context)
                        .setTitle(R.string.star_tips_text)
                        .setHintText(R.string.home_bs_50)
                        .setHint("")
                        .setContent(c02q)
                        .setConfirm(getString(R.string.star_ok_text1))
                        .setCancel(null)
                        .setListener(new InputDialog.OnListener() {
                            @Override
                            public void onConfirm(BaseDialog dialog, String content) {
                                try {
                                    if (content.length()>=1) {
                                        // Stored in sleep_sugar_value; a leading zero disappears,
                                        // so "08" is sent as "8.0".
                                        bsdata.setSleep_sugar_value(String.valueOf(Double.parseDouble(content)));
                                        bsdatanum.setNumber_groups(slectnum+"");
                                        bsdatanum.setBsdata(bsdata);
                                        AddBsData(bsdatanum);
                                    } else {
                                        Toasty.warning(context, R.string.star_code_error, Toast.LENGTH_SHORT, true).show();
                                    }
                                    dialog.dismiss();
                                }catch (Exception e){
                                    //如果抛出异常说明格式不对
                                    Toasty.warning(context, R.string.star_code_error, Toast.LENGTH_SHORT, true).show();
                                    dialog.dismiss();
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {

                            }
                        })
                        .show();
                break;
            case R.id.lc01:
                // Time slot of the lc row, stored in dawn_sugar_time and shown in lc01c.
                new TimeDialog.Builder(context)
                        .setTitle(getString(R.string.star_select_time))
                        .setConfirm(getString(R.string.star_ok_text1))
                        .setCancel(getString(R.string.star_cancel))
                        .setIgnoreSecond()
                        .setListener(new TimeDialog.OnListener() {
                            @Override
                            public void onSelected(BaseDialog dialog, int hour, int minute, int second) {
                                bsdata.setDawn_sugar_time(hour + ":" + minute);
                                bsdatanum.setNumber_groups(slectnum+"");
                                bsdatanum.setBsdata(bsdata);
                                AddBsData(bsdatanum);
                                dialog.dismiss();
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {

                            }
                        })
                        .show();
                break;
            case R.id.lc02:
                String c02ll="";
                // Prefill for lc02c, the last value slot.
                if (!lc02c.getText().toString().contains("-")){
                    c02ll=lc02c.getText().toString();
                }
                new InputDialog.Builder(context)
                        .setTitle(R.string.star_tips_text)
                        .setHintText(R.string.home_bs_50)
                        .setHint("")
                        .setContent(c02ll)
                        .setConfirm(getString(R.string.star_ok_text1))
                        .setCancel(null)
                        .setListener(new InputDialog.OnListener() {
                            @Override
                            public void onConfirm(BaseDialog dialog, String content) {
                                try {
                                    if (content.length()>=1) {
                                        // Stored in dawn_sugar_value. A comma decimal such as
                                        // "6,5" throws NumberFormatException and ends in the
                                        // warning toast, with nothing sent.
                                        bsdata.setDawn_sugar_value(String.valueOf(Double.parseDouble(content)));
                                        bsdatanum.setNumber_groups(slectnum+"");
                                        bsdatanum.setBsdata(bsdata);
                                        AddBsData(bsdatanum);
                                    } else {
                                        Toasty.warning(context, R.string.star_code_error, Toast.LENGTH_SHORT, true).show();
                                    }
                                    dialog.dismiss();
                                }catch (Exception e){
                                    //如果抛出异常说明格式不对
                                    Toasty.warning(context, R.string.star_code_error, Toast.LENGTH_SHORT, true).show();
                                    // After a parse failure, the dialog is closed here, since the
                                    // dismiss inside the try was never reached.
                                    dialog.dismiss();
                                    e.printStackTrace();
                                }


                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {

                            }
                        })
                        .show();
                break;


        }

    }

}
