/*
 * Shows the user's orders in two tabs, unpaid and paid, and lets unpaid ones be selected, paid for
 * or cancelled. Every network call goes through SZRequestManager and hands its raw reply to the
 * handler field as a Message whose what code picks the action: 1 and 3 fill the RecyclerView, 10
 * and 11 follow a payment or a cancellation, and 2 shows a server warning. Selection state lives
 * in the parallel lists selectid and selectidprice plus totalPrice; clickjiesuan updates it, and a
 * tab change or a finished action clears it. Each list load builds a new adapter with its own row
 * listeners.
 */
package app.account;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.hjq.base.BaseDialog;
import com.zallalin.watches.Adapters.DialorderAdapter;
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

public class OrderListActivity extends AppCompatActivity {
    RelativeLayout dialorder_bottom, content_account;
    RecyclerView Dialorder_RecyclerView;
    TabLayout DialorderTablayout;
    TextView select_is, price_is;
    ImageView imgfanhui;
    /**
     * Ids of the selected orders; selectidprice holds their prices at the same indexes, so both
     * lists are added to and removed from together.
     */
    List<String> selectid;
    List<String> selectidprice;
    /**
     * Sum of the prices in selectidprice, recomputed on each tap and shown in price_is and in the
     * payment dialog.
     */
    Double totalPrice = 0.0;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialorder);
        //初始化控件
        initview();
        //待付款
        onOrder();

        selectid = new ArrayList<>();
        selectidprice = new ArrayList<>();
        price_is.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectid is never null after onCreate, so the dialog opens even with nothing
                // selected, and it then shows a total of 0.0.
                if (selectid != null) {
                    // The confirm button pays for the whole selectid list through getmusiclist;
                    // the reply comes back as code 10, or as 2 for a 740200 reply.
                    new BaseDialog.Builder<>(OrderListActivity.this).setContentView(com.hjq.base.R.layout.custom_dialog).setAnimStyle(android.R.style.Animation_Toast).setCanceledOnTouchOutside(false).setText(R.id.qian, getString(R.string.s21) + ":" + totalPrice + "YDB").setOnClickListener(R.id.btn_dialog_custom_ok, (dialog, button) -> {
                        // 支付选中的订单
                        getmusiclist(selectid, "0");
                        dialog.dismiss();
                    }).setOnClickListener(R.id.btn_dialog_custom_no, (dialog, button) -> {
                        // 取消对话框
                        dialog.dismiss();
                    }).setOnKeyListener((dialog, event) -> false).show();
                }
            }
        });
    }

    /**
     * Toggles one row in the selection. If the tapped order id is already in selectid, that entry
     * and its price are removed; otherwise the id and price are appended. It then sums every price
     * again and writes the count and total into the bottom labels. For example, with "a" at 12.5
     * selected, tapping "b" at 3 gives 2 items and 15.5, and tapping "a" again leaves 1 item and
     * 3.0.
     */
    private void clickjiesuan(List<Dualorder.goods> goods, int position) {
        Boolean tos = false;
        if (selectid != null) {
            for (int i = 0; i < selectid.size(); i++) {
                Log.i("TAGASDASDASDSA", "clickjiesuan: " + (selectid.get(i).equals(goods.get(position).getId())) + "|");
                // The same index is removed from both lists to keep ids and prices aligned; later
                // entries shift down by one.
                if (selectid.get(i).equals(goods.get(position).getId())) {

                    tos = true;
                    selectid.remove(i);
                    selectidprice.remove(i);
                }
            }
        }

        // tos is true only if a match was removed, so a new id is added once, with its price at
        // the matching index.
        if (!tos) {
            selectid.add(goods.get(position).getId());
        }
        if (!tos) {
            selectidprice.add(goods.get(position).getPrice());
        }

        totalPrice = 0.0;
        if (selectid != null) {
            for (int i = 0; i < selectidprice.size(); i++) {
                // Prices arrive as strings; one that is not a valid number makes parseDouble throw
                // NumberFormatException.
                totalPrice += Double.parseDouble(selectidprice.get(i));
            }
        }
        select_is.setText(String.format(getResources().getString(R.string.s117), "" + selectid.size()));
        price_is.setText(String.format(getResources().getString(R.string.s115), totalPrice.toString()));
    }

    /**
     * Clears only the total and the labels; callers replace selectid and selectidprice themselves
     * before calling it.
     */
    private void resettotal() {
        totalPrice = 0.0;
        select_is.setText(String.format(getResources().getString(R.string.s117), "0"));
        price_is.setText(String.format(getResources().getString(R.string.s115), totalPrice.toString()));
    }

    /**
     * Created with the no-argument constructor on the thread that builds the activity, so messages
     * posted from SDK callbacks are handled there, where views may be touched.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1:

                    try {
                        // Malformed text makes this constructor throw JSONException, which is
                        // printed and leaves the list already on screen unchanged; valid text is
                        // serialized again and mapped onto Dualorder by Gson.
                        JSONObject jsonObject = new JSONObject(message.obj.toString());
                        Dualorder dualorder = new Gson().fromJson(jsonObject.toString(), Dualorder.class);

                        GridLayoutManager gridLayoutManager = new GridLayoutManager(OrderListActivity.this, 1, RecyclerView.VERTICAL, false);

                        // Code 1 reads the unpaid part of the reply; case 3 reads the paid part of
                        // a reply from the same call.
                        List<Dualorder.goods> goods = dualorder.getUnpaid().getGoods();

                        DialorderAdapter dialorderAdapter = new DialorderAdapter(goods, OrderListActivity.this);
                        Dialorder_RecyclerView.setLayoutManager(gridLayoutManager);
                        Dialorder_RecyclerView.setAdapter(dialorderAdapter);

                        // Both the check box and the delete control report taps; the listener
                        // below tells them apart by view id.
                        dialorderAdapter.addChildClickViewIds(R.id.dialored_check, R.id.dialorder_delect);
                        dialorderAdapter.setAnimationEnable(true);
                        //空布局
                        dialorderAdapter.setEmptyView(R.layout.item_kongorder);
                        dialorderAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                            @Override
                            public void onItemChildClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                                if (R.id.dialored_check == view.getId()) {
                                    clickjiesuan(goods, i);
                                } else {
                                    // Any child other than the check box is the delete control,
                                    // which cancels that order; the reply returns as code 11.
                                    getmusicdelect(goods.get(i).getId(), "0");
                                }
                            }
                        });


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    //设置 消息提示语气(提示内容，0是短时间显示，并且是否带图标)
                    Toasty.warning(OrderListActivity.this, R.string.star_server_error, 0, true).show();
                    break;
                case 3:
                    try {
                        JSONObject jsonObject = new JSONObject(message.obj.toString());
                        Dualorder dualorder = new Gson().fromJson(jsonObject.toString(), Dualorder.class);

                        GridLayoutManager gridLayoutManager = new GridLayoutManager(OrderListActivity.this, 1, RecyclerView.VERTICAL, false);

                        List<Dualorder.goods> goods = dualorder.getPaid().getGoods();

                        DialorderAdapter dialorderAdapter = new DialorderAdapter(goods, OrderListActivity.this);
                        Dialorder_RecyclerView.setLayoutManager(gridLayoutManager);
                        Dialorder_RecyclerView.setAdapter(dialorderAdapter);

                        // Only the check box is registered for paid orders, so they can be
                        // selected but not cancelled; the bottom bar that opens payment is hidden
                        // on this tab.
                        dialorderAdapter.addChildClickViewIds(R.id.dialored_check);
                        dialorderAdapter.setEmptyView(R.layout.item_kongorder);

                        dialorderAdapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn);
                        dialorderAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                            @Override
                            public void onItemChildClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                                clickjiesuan(goods, i);
                            }
                        });


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 10:
                    // After a payment the selection is rebuilt empty, the bar is shown again and
                    // the unpaid list is reloaded, whichever tab is selected.
                    selectid = new ArrayList<>();
                    selectidprice = new ArrayList<>();
                    resettotal();

                    new TipsDialog.Builder(OrderListActivity.this).setIcon(R.drawable.tips_finish_ic).setMessage(OrderListActivity.this.getString(R.string.d22)).show();

                    dialorder_bottom.setVisibility(View.VISIBLE);
                    onOrder();
                    break;
                case 11:
                    selectid = new ArrayList<>();
                    selectidprice = new ArrayList<>();
                    resettotal();

                    new TipsDialog.Builder(OrderListActivity.this).setIcon(R.drawable.tips_finish_ic).setMessage(OrderListActivity.this.getString(R.string.star_cancelok)).show();

                    dialorder_bottom.setVisibility(View.VISIBLE);
                    onOrder();
                    break;
            }
        }
    };


    private void okOrder() {
        // Same request as onOrder; only the what code differs, 3 here, so the handler reads the
        // paid part.
        SZRequestManager.getOrderList("0", new HttpRequest.onHttpRecurrence() {
            @Override
            public void getParameters(String s) {
                Log.i("ASDJTAG", "getParameters: " + s);
                Message msg = new Message();
                if (!s.contains("740200")) {
                    msg.what = 3;
                } else {
                    msg.what = 2;
                }
                msg.obj = s;
                handler.sendMessage(msg);
            }
        });
    }

    private void onOrder() {
        SZRequestManager.getOrderList("0", new HttpRequest.onHttpRecurrence() {
            @Override
            public void getParameters(String s) {
                Log.i("ASDJTAG", "getParameters: " + s);
                Message msg = new Message();
                if (!s.contains("740200")) {
                    msg.what = 1;
                } else {
                    msg.what = 2;
                }
                msg.obj = s;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Sends the selected ids to payOrderWith as type, with id and a fixed "4" as the next
     * arguments; the price dialog passes "0" for id.
     */
    private void getmusiclist(List<String> type, String id) {
        SZRequestManager.payOrderWith(type, id, "4", new HttpRequest.onHttpRecurrence() {
            @Override
            public void getParameters(String s) {
                Log.i("支付", "getParameters: " + s);
                Message msg = new Message();
                if (!s.contains("740200")) {
                    msg.what = 10;
                } else {
                    msg.what = 2;
                }
                msg.obj = s;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Called with the order id as type and "0" as id, both passed on unchanged to cancelOrderBy.
     */
    private void getmusicdelect(String type, String id) {
        SZRequestManager.cancelOrderBy(type, id, new HttpRequest.onHttpRecurrence() {
            @Override
            public void getParameters(String s) {
                Log.i("取消订单", "getParameters: " + s);
                Message msg = new Message();
                if (!s.contains("740200")) {
                    msg.what = 11;
                } else {
                    msg.what = 2;
                }
                msg.obj = s;
                handler.sendMessage(msg);
            }
        });
    }

    private void initview() {
        zhuangtai.zhuangtailan(this);
        Dialorder_RecyclerView = findViewById(R.id.Dialorder_RecyclerView);
        content_account = findViewById(R.id.content_account);
        DialorderTablayout = findViewById(R.id.DialorderTablayout);
        select_is = findViewById(R.id.select_is);
        price_is = findViewById(R.id.price_is);
        dialorder_bottom = findViewById(R.id.dialorder_bottom);
        imgfanhui = findViewById(R.id.imgfanhui);
        imgfanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭这个界面
                finish();
            }
        });
        // Each tab change clears the selection first, so no selection or total carries over
        // between the unpaid and paid lists.
        DialorderTablayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                selectid = new ArrayList<>();
                selectidprice = new ArrayList<>();
                resettotal();

                // Position 0 shows the bottom bar and loads unpaid orders; position 1 hides it and
                // loads paid ones. Any other position only clears the selection.
                switch (tab.getPosition()) {
                    case 0:
                        dialorder_bottom.setVisibility(View.VISIBLE);
                        onOrder();
                        break;
                    case 1:
                        dialorder_bottom.setVisibility(View.GONE);
                        okOrder();
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // Left empty, so tapping the tab already selected neither reloads nor clears anything.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
}
