/*
 * Lists the user's music orders in two tabs, unpaid and paid, and lets the user select unpaid
 * orders, see their count and summed price, then pay for them or cancel one. Each network call
 * goes through SZRequestManager with a callback that posts a Message to the shared handler. The
 * handler builds the RecyclerView adapter on the UI thread, or refreshes the screen after a
 * payment or cancellation. The selection lives in two parallel lists, selectid and selectidprice.
 * They are replaced on every tab change and after a pay or cancel result, and resetjiesuan runs
 * after each replacement so the labels match.
 */
package app.account;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.hjq.base.BaseDialog;
import com.zallalin.watches.Adapters.MusicorderAdapter;
import com.zallalin.watches.R;
import com.zallalin.watches.Tool.MyContextWrapper;
import com.zallalin.watches.Tool.zhuangtai;
import com.zallalin.watches.conclass.Dualorder;
import com.zallalin.watches.popup.dialog.TipsDialog;
import com.lansanex.SZHttpSDK.api.HttpRequest;
import com.lansanex.SZHttpSDK.server.SZRequestManager;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MusicOrderActivity extends AppCompatActivity {
    ImageView imgfanhui;
    TabLayout MusicorderTablayout;
    RecyclerView Musicorder_RecyclerView;
    RelativeLayout bottom_relative;
    TextView music_ordermsg;
    TextView music_orderok;
    /**
     * Ids of the orders selected for payment. Index i matches index i of selectidprice, so both
     * lists are always added to and removed from together.
     */
    List<String> selectid ;
    List<String> selectidprice ;
    /**
     * Sum of the prices in selectidprice, parsed as doubles. clickjiesuan rebuilds it from scratch
     * on each tap and resetjiesuan sets it back to 0.0.
     */
    Double totalPrice =0.0d;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ordermusic);
        initview();

        // Starts loading the list that tab 0 shows. Its result reaches the handler as message 1,
        // or as message 2 on a server error.
        onOrder();
        selectid=new ArrayList<>();
        selectidprice=new ArrayList<>();
        music_orderok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // selectid is set just above, so this branch runs even with nothing selected; the
                // dialog then shows a total of 0.0.
                if(selectid!=null){
                    // Confirmation dialog that shows the current totalPrice. Its OK button pays
                    // for the whole selection, and outside touches do not close it.
                    new BaseDialog.Builder<>(MusicOrderActivity.this)
                            // 设置布局
                            .setContentView(com.hjq.base.R.layout.custom_dialog)
                            // 设置 Toast 显示与隐藏时的动画
                            .setAnimStyle(android.R.style.Animation_Toast)
                            // 设置外层是否能被点击
                            .setCanceledOnTouchOutside(false)

                            // 设置文本
                            .setText(R.id.qian, getString(R.string.s21)+":"+totalPrice+"YDB")
                            .setOnClickListener(R.id.btn_dialog_custom_ok, (baseDialog, view) -> {
                                // Pays for every selected id in one call. The result comes back as
                                // message 10, or as message 2 when the response text contains
                                // 740200.
                                getmusiclist(selectid,"1");

                                baseDialog.dismiss();
                            })
                            .setOnClickListener(R.id.btn_dialog_custom_no, new BaseDialog.OnClickListener() {
                                @Override
                                public void onClick(BaseDialog baseDialog, View view) {

                                    baseDialog.dismiss();
                                }
                            }).setOnKeyListener(new BaseDialog.OnKeyListener() {
                        @Override
                        public boolean onKey(BaseDialog baseDialog, KeyEvent keyEvent) {

                            return false;
                        }
                    })

                            .show();
                }


            }
        });

    }
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context through MyContextWrapper before the activity uses it, so its
        // resources resolve through the wrapped context.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }
    /**
     * Binds the views, applies zhuangtai.zhuangtailan to this activity, and wires the back button
     * and the tab listener that swaps the two order lists.
     */
    private void initview() {
        MusicorderTablayout=findViewById(R.id.MusicorderTablayout);
        Musicorder_RecyclerView=findViewById(R.id.Musicorder_RecyclerView);
        bottom_relative=findViewById(R.id.bottom_relative);
        music_ordermsg=findViewById(R.id.music_ordermsg);
        music_orderok=findViewById(R.id.music_orderok);
        zhuangtai.zhuangtailan(this);
        imgfanhui = findViewById(R.id.imgfanhui);
        imgfanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicOrderActivity.this.finish();
            }
        });
        MusicorderTablayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A tab switch starts a fresh selection: new empty lists, then resetjiesuan shows
                // a count of 0 and a total of 0.0 before the new list loads.
                selectid=new ArrayList<>();
                selectidprice=new ArrayList<>();
                resetjiesuan();
                // Tab 0 shows the pay bar and loads unpaid orders, and tab 1 hides it and loads
                // paid orders. Any other position only clears the selection.
                switch (tab.getPosition()) {
                    case 0 :
                        bottom_relative.setVisibility(View.VISIBLE);
                        onOrder();
                        break;
                    case 1 :
                        bottom_relative.setVisibility(View.GONE);
                        okOrder();
                        break;
                }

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
     * Requests the same order list as onOrder but tags the result as message 3, so the handler
     * reads the paid part of the response instead of the unpaid part.
     */
    private void okOrder() {
        SZRequestManager.getOrderList("1",new HttpRequest.onHttpRecurrence() {
            @Override
            public void getParameters(String s) {
                Log.i("Musicorder", "getParameters: " + s);

                Message message = new Message();
                // A response whose text contains 740200 becomes message 2, which only shows a
                // server error toast. Every other response is parsed as an order list.
                if (!s.contains("740200")) {
                    message.what = 3;
                } else {
                    message.what = 2;
                }
                message.obj = s;
                handler.sendMessage(message);

            }
        });
    }
    /**
     * Sends payment for the given ids with the token passed in and a fixed third argument. On
     * success (message 10) the handler clears the selection and reloads the unpaid list.
     */
    private void getmusiclist(List<String> ids, String token) {
        SZRequestManager.payOrderWith(ids, token, "4",new HttpRequest.onHttpRecurrence() {
            @Override
            public void getParameters(String s) {
                Log.i("支付", "getParameters: " + s);
                Message message = new Message();
                if (!s.contains("740200")) {
                    message.what = 10;
                } else {
                    message.what = 2;
                }
                message.obj = s;
                handler.sendMessage(message);

            }
        });
    }
    /**
     * Cancels one order by id. Message 11 clears the selection, shows a confirmation and reloads
     * the unpaid list.
     */
    private void getmusicdelect( String ids, String token) {
        SZRequestManager.cancelOrderBy(ids, token,new HttpRequest.onHttpRecurrence() {
            @Override
            public void getParameters(String s) {
                Log.i("取消订单", "getParameters: " + s);
                Message message = new Message();
                if (!s.contains("740200")) {
                    message.what = 11;
                } else {
                    message.what = 2;
                }
                message.obj = s;
                handler.sendMessage(message);

            }
        });
    }
    /**
     * Created while the activity is constructed, so its messages run on the main thread, and
     * network callbacks reach the views only by posting here. Codes: 1 unpaid list, 3 paid list,
     * 10 paid, 11 cancelled, 2 server error.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 2:
                    Toasty.warning(MusicOrderActivity.this, R.string.star_server_error, Toast.LENGTH_SHORT, true).show();
                    break;
                case 1:
                    JSONObject object = null;
                    try {
                        // The raw text is parsed first, so malformed JSON throws JSONException.
                        // That exception is only printed, and the previous list stays on screen.
                        object = new JSONObject(msg.obj.toString());

                        Gson gson = new Gson();
                        Dualorder dualorder = gson.fromJson(object.toString(), Dualorder.class);
                        GridLayoutManager layoutManager = new GridLayoutManager(MusicOrderActivity.this, 1, GridLayoutManager.VERTICAL, false);
                        // The click listener below captures goodsList, so the positions it
                        // receives index this same list.
                        List<Dualorder.goods> goodsList = dualorder.getUnpaid().getGoods();
                        MusicorderAdapter musicorderAdapter = new MusicorderAdapter(goodsList, MusicOrderActivity.this);
                        Musicorder_RecyclerView.setLayoutManager(layoutManager);
                        Musicorder_RecyclerView.setAdapter(musicorderAdapter);
                        // Shown in place of rows when goodsList is empty.
                        musicorderAdapter.setEmptyView(R.layout.item_kongorder);
                        musicorderAdapter.addChildClickViewIds(R.id.dialored_check,R.id.dialorder_delect);
                        musicorderAdapter.setAnimationEnable(true);
                        musicorderAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                            @Override
                            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {

                                // The check box toggles this order in the selection. The other
                                // registered child, dialorder_delect, cancels the order at once
                                // with token "1".
                                if (R.id.dialored_check==view.getId()){

                                    clickjiesuan(goodsList, position);
                                }else {
                                    getmusicdelect(goodsList.get(position).getId(),"1");
                                }
                            }
                        });


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                case 3:
                    JSONObject objes = null;
                    try {
                        objes = new JSONObject(msg.obj.toString());

                        Gson gson = new Gson();
                        Dualorder dualorder = gson.fromJson(objes.toString(), Dualorder.class);
                        GridLayoutManager layoutManager = new GridLayoutManager(MusicOrderActivity.this, 1, GridLayoutManager.VERTICAL, false);
                        List<Dualorder.goods> goodsList = dualorder.getPaid().getGoods();
                        MusicorderAdapter musicorderAdapter = new MusicorderAdapter(goodsList, MusicOrderActivity.this);
                        Musicorder_RecyclerView.setLayoutManager(layoutManager);
                        Musicorder_RecyclerView.setAdapter(musicorderAdapter);
                        musicorderAdapter.setEmptyView(R.layout.item_kongorder);
                        // Only the check box is registered here, so paid rows have no delete
                        // action. Their check clicks still go to clickjiesuan while the pay bar is
                        // hidden.
                        musicorderAdapter.addChildClickViewIds(R.id.dialored_check);
                        musicorderAdapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn);
                        musicorderAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                            @Override
                            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                                clickjiesuan(goodsList, position);
                            }
                        });


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                case 10:
                    // After a payment the lists are replaced and the labels reset. The pay bar is
                    // shown again and the unpaid list is reloaded, so paid orders drop out.
                    selectid=new ArrayList<>();
                    selectidprice=new ArrayList<>();
                    resetjiesuan();
                    new TipsDialog.Builder(MusicOrderActivity.this).setIcon(R.drawable.tips_finish_ic).setMessage(getString(R.string.d22)).show();
                    bottom_relative.setVisibility(View.VISIBLE);
                    onOrder();
                    break;
                case 11:
                    selectid=new ArrayList<>();
                    selectidprice=new ArrayList<>();
                    resetjiesuan();
                    new TipsDialog.Builder(MusicOrderActivity.this).setIcon(R.drawable.tips_finish_ic).setMessage(getString(R.string.star_cancelok)).show();
                    bottom_relative.setVisibility(View.VISIBLE);
                    onOrder();
                    break;
            }
        }
    };

    /**
     * Toggles the tapped order and recomputes the total. If the id is already selected, it and its
     * price are removed at the same index; otherwise both are appended. Example: with prices "1.5"
     * and "2" selected, tapping the 1.5 order again leaves ["2"] and a total of 2.0.
     */
    private void clickjiesuan(List<Dualorder.goods> goods, int position) {
        Boolean ret = false;
        if (selectid != null) {
            for (int i = 0; i < selectid.size(); i++) {
                Log.i("TAGASDASDASDSA", "clickjiesuan: "+(selectid.get(i).equals(goods.get(position).getId()))+"|");
                if (selectid.get(i).equals(goods.get(position).getId())) {
                    ret = true;
                    selectid.remove(i);
                    selectidprice.remove(i);
                }

            }
        }

        if (!ret) {
            selectid.add(goods.get(position).getId());
        }
        if (!ret) {
            selectidprice.add(goods.get(position).getPrice());
        }
        // The total is rebuilt from every stored price string, so a price that Double.parseDouble
        // cannot read throws NumberFormatException here.
        totalPrice=0.0d;
        if (selectid != null) {
            for (int i = 0; i < selectidprice.size(); i++) {

                totalPrice+=Double.parseDouble(selectidprice.get(i));

            }
        }
        // The count and the total go into the s117 and s115 format strings. The total uses
        // Double.toString, so a sum of 2 shows as "2.0".
        music_ordermsg.setText(String.format(getResources().getString(R.string.s117), selectid.size()+""));
        music_orderok.setText(String.format(getResources().getString(R.string.s115), totalPrice.toString()));
    }

    /**
     * Sets the total to zero and redraws both labels from the current size of selectid, so callers
     * replace the lists first to show a count of 0.
     */
    private void resetjiesuan() {
        totalPrice=0.0d;
        music_ordermsg.setText(String.format(getResources().getString(R.string.s117), selectid.size()+""));
        music_orderok.setText(String.format(getResources().getString(R.string.s115), totalPrice.toString()));
    }

    /**
     * Loads the order list and tags the result as message 1, which the handler turns into the
     * unpaid list with check and delete actions.
     */
    private void onOrder() {
        SZRequestManager.getOrderList("1",new HttpRequest.onHttpRecurrence() {
            @Override
            public void getParameters(String s) {
                Log.i("Musicorder", "getParameters: " + s);

                Message message = new Message();
                if (!s.contains("740200")) {
                    message.what = 1;
                } else {
                    message.what = 2;
                }
                message.obj = s;
                handler.sendMessage(message);

            }
        });
    }
}
