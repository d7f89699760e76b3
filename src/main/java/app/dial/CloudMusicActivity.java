/*
 * Runs a paged music store screen: a tab row picks a song category, songs appear in a grid (or,
 * for one tab, an expandable list grouped by artist), and the user selects songs, sees a running
 * total, places an order and pays for it. Every network call goes through SZRequestManager, whose
 * callbacks only build a Message and post it to the shared handler, so all parsing and view
 * updates happen inside handleMessage. Tab selection resets the page counter and the selection,
 * then loads the first page; load-more appends further pages to the same grid list. Checkout is a
 * chain of messages: order creation (9) shows a confirmation dialog, confirming sends the payment
 * (10), and a successful payment reloads the current tab and opens BuyOkActivity.
 */
package app.dial;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.base.BaseDialog;
import com.qiniu.android.utils.StringUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.zallalin.watches.Adapters.ExpandableListAdapter;
import com.zallalin.watches.Adapters.musicCloud_givewad;
import com.zallalin.watches.R;
import com.zallalin.watches.Tool.MyContextWrapper;
import com.zallalin.watches.Tool.zhuangtai;
import com.zallalin.watches.conclass.Ordermanagement;
import com.zallalin.watches.conclass.getmusic;
import com.zallalin.watches.strings.Song;
import com.zallalin.watches.strings.singer;
import com.lansanex.SZHttpSDK.api.HttpRequest;
import com.lansanex.SZHttpSDK.server.SZRequestManager;

import es.dmoral.toasty.Toasty;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.download.BuyOkActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudMusicActivity extends AppCompatActivity {
    ExpandableListView cloudmusic_list;
    GridView gridView_list;
    ImageView imgfanhui;
    TextView music_domn;
    TextView heji_zong;
    RelativeLayout iv_long_photo;
    EditText et_search;
    TabLayout cloudmusic_tablayout;
    /**
     * Artist groups shown by the expandable list; rebuilt by handler case 1 and handed to a new
     * ExpandableListAdapter.
     */
    List<singer> list = new ArrayList<>();
    com.zallalin.watches.Adapters.ExpandableListAdapter adapter;
    SmartRefreshLayout cloudmusic_refreshLayout;
    /**
     * Page counter for load-more; swicthcard resets it to 1 and onLoadMore increments it before
     * each request.
     */
    int pagenum = 1;
    /**
     * Tab index that onLoadMore uses to choose the category for the next page; set only by
     * swicthcard.
     */
    int click = 0;
    musicCloud_givewad music_givewad;
    /**
     * Last selected tab, kept so that a successful payment (handler case 10) can reload the same
     * tab.
     */
    int swicthcardnum = 0;
    List<String> orderid;
    /**
     * Songs shown in the grid: case 4 replaces it with a fresh first page and case 5 appends later
     * pages to it.
     */
    List<Song> list1 = new ArrayList<>();
    /**
     * Language code sent with every music list request: "1" when the device language ends with
     * "zh", otherwise "2".
     */
    String lanstr = "2";

    Song[] songs;
    /**
     * Songs the user has ticked; it is the basis of the displayed total and of the ids sent when
     * an order is placed, and each tab switch replaces it with an empty list.
     */
    List<Song> songList;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is replaced by whatever MyContextWrapper.wrap returns, so resources and
        // configuration seen by this activity come from the wrapped context.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloudmusic);
        // initview must run first, because the refresh layout, click handlers and search box set
        // up next all use the views it looks up.
        initview();
        initrefreshLayout();
        initclick();
        zhuangtai.zhuangtailan(CloudMusicActivity.this);
        initetsearh();
        initModle(0, 0);
        songs = new Song[1000];
        songList = new ArrayList<>();
        // Puts the screen into the tab 0 state: click 0, page 1, empty selection, grid visible,
        // and a request for the first page of tab 0.
        swicthcard(0);
    }

    private void initetsearh() {
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on the release of the Enter key; returning false leaves the key for
                // the EditText to handle as well.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    InputMethodManager systemService = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the soft keyboard using the window token of the view that has focus.
                    systemService.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 2);
                    String content = et_search.getText().toString();//搜索框
                    // Blank text does nothing; otherwise the query goes to
                    // CloudMusicSearchActivity as the "content" extra.
                    if (!StringUtils.isBlank(content)) {
                        //搜索
                        Intent intet = new Intent(CloudMusicActivity.this, CloudMusicSearchActivity.class);
                        intet.putExtra("content", content);
                        startActivity(intet);
                    }
                }
                return false;
            }
        });
    }


    /**
     * 层级点击事件
     */
    private void initcheckexpand() {
        // Selection listener for the artist-grouped list; the adapter reports a song's id, name
        // and new checked state.
        adapter.setOnItemCheckClickListener(new ExpandableListAdapter.onItemCheckListener() {
            @Override
            public void onDeleteClick(String id, String name, boolean ischeck) {
                Log.i("TAGasdasd", "onDeleteClick: " + id + name + ischeck);
                if (ischeck == true) {
                    // Songs picked here are built from name and id only, unlike grid selections,
                    // which add the adapter's own Song object.
                    songList.add(new Song(name, id));
                } else {
                    try {
                        // Removes the entries whose id matches the unticked song; exceptions
                        // thrown while removing are logged and the total is still recomputed
                        // below.
                        for (int i = 0; i < songList.size(); i++) {
                            Log.i("TAG", "1onDeleteClick: " + songList.get(i).getId());
                            Log.i("TAG", "1onDeleteClick: " + id);
                            if (songList.get(i).getId().equals(id)) {
                                songList.remove(i);
                            }
                        }
                    } catch (Exception e) {
                        Log.i("Cloudmusic在删除的时候怕抛出异常", "onDeleteClick: " + e.toString());
                        e.printStackTrace();
                    }
                }
                // The total is rebuilt from the whole selection after every change instead of
                // being adjusted, so it always matches songList; an empty selection shows 0.
                BigDecimal bd_count = new BigDecimal(0);
                for (int i = 0; i < songList.size(); i++) {
                    Log.i("TAGQWWEr", "onDeleteClick: " + songList.get(i).getPeicenew());
                    double peicenew = Double.parseDouble(songList.get(i).getPeicenew());
                    BigDecimal bigDecimal_Accountcount = new BigDecimal(peicenew);
                    bd_count = bd_count.add(bigDecimal_Accountcount);
                    Log.i("doublee TAG", "onDeleteClick: " + peicenew + "|" + bd_count);
                }
                heji_zong.setText(getText(R.string.s21) + ":" + bd_count + "YDC");
            }
        });
    }

    /**
     * 列表点击
     */
    private void initcheck() {
        // Selection listener for the grid; the adapter passes the position, the new checked state
        // and the Song itself.
        music_givewad.setOnItemClickListener(new musicCloud_givewad.onItemListener() {
            @Override
            public void onDeleteClick(int pos, boolean ischeck, Song song) {
                //光标：当前页面的位置
                //自定义类（ is check: 选中的效果）
                if (ischeck == true) {
                    songList.add(song);
                } else {
                    try {
                        for (int i = 0; i < songList.size(); i++) {
                            Log.i("TAG", "1onDeleteClick: " + songList.get(i).getId());
                            Log.i("TAG", "1onDeleteClick: " + song.getId());
                            if (songList.get(i).getId().equals(song.getId())) {
                                songList.remove(i);
                                // Stepping back after a removal keeps the index on the element
                                // that shifted into this slot, so every entry with the id goes,
                                // e.g. two copies of one id leave none.
                                i--;
                            }
                        }
                    } catch (Exception e) {
                        Log.i("Cloudmusic在删除的时候怕抛出异常", "onDeleteClick: " + e.toString());
                        e.printStackTrace();
                    }
                }
                BigDecimal bd_count = new BigDecimal(0);
                for (int i = 0; i < songList.size(); i++) {
                    Log.i("TAGQWWEr", "onDeleteClick: " + songList.get(i).getPeicenew());
                    // The double is parsed only for the log line; a price that is not a number
                    // makes Double.parseDouble throw here, outside any try block.
                    double peicenew = Double.parseDouble(songList.get(i).getPeicenew());
                    // The String constructor keeps the price's decimal digits as written, so
                    // "1.10" plus "2.5" gives 3.60.
                    BigDecimal bigDecimal_Accountcount = new BigDecimal(songList.get(i).getPeicenew());
                    bd_count = bd_count.add(bigDecimal_Accountcount);
                    Log.i("doublee TAG", "onDeleteClick: " + peicenew + "|" + bd_count);
                }
                // Shows the label from string s21, a colon, the sum and the suffix YDC.
                heji_zong.setText(getText(R.string.s21) + ":" + bd_count + "YDC");
            }
        });
    }

    /**
     * Resets the screen state shared by all tabs, then sets the tab-specific view visibility and
     * requests the tab's first page through initModle.
     */
    private void swicthcard(int swicthcardnum) {
        this.swicthcardnum = swicthcardnum;
        pagenum = 1;
        heji_zong.setText("");
        // A fresh list drops every selection made on the previous tab, and the cleared total text
        // above matches that.
        songList = new ArrayList<>();
        switch (swicthcardnum) {
            case 0:
                songs = new Song[1000];
                click = 0;
                // Turns load-more back on in case an earlier page ended with the no-more-data
                // state.
                cloudmusic_refreshLayout.resetNoMoreData();
                cloudmusic_list.setVisibility(View.GONE);
                gridView_list.setVisibility(View.VISIBLE);
                initModle(0, 0);
                break;
            case 1:
                songs = new Song[1000];
                // Only this tab detaches the grid adapter before its first page arrives.
                gridView_list.setAdapter(null);
                click = 1;
                cloudmusic_refreshLayout.resetNoMoreData();
                cloudmusic_list.setVisibility(View.GONE);
                gridView_list.setVisibility(View.VISIBLE);
                initModle(1, 0);
                break;
            // Tab 2 shows the expandable list instead of the grid; initModle(2, 0) sends no
            // request, so the list keeps whatever it last held.
            case 2:
                click = 2;
                cloudmusic_refreshLayout.resetNoMoreData();
                cloudmusic_list.setVisibility(View.VISIBLE);
                gridView_list.setVisibility(View.GONE);
                initModle(2, 0);
                break;
            case 3:
                songs = new Song[1000];
                click = 3;
                cloudmusic_refreshLayout.resetNoMoreData();
                cloudmusic_list.setVisibility(View.GONE);
                gridView_list.setVisibility(View.VISIBLE);
                initModle(3, 0);
                break;
            case 4:
                songs = new Song[1000];
                click = 4;
                cloudmusic_refreshLayout.resetNoMoreData();
                cloudmusic_list.setVisibility(View.GONE);
                gridView_list.setVisibility(View.VISIBLE);
                initModle(4, 0);
                break;
        }
    }

    private void initclick() {
        music_domn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The purchase button starts checkout with the current selection.
                Placrclick();
            }
        });

        // Tab positions 0 to 4 match the cases of swicthcard; reselecting the current tab does
        // nothing, so it cannot be reloaded that way.
        cloudmusic_tablayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                swicthcard(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void initview() {
        cloudmusic_list = findViewById(R.id.cloudmusic_list);
        gridView_list = findViewById(R.id.gridView_list);
        imgfanhui = findViewById(R.id.imgfanhui);
        heji_zong = findViewById(R.id.heji_zong);
        et_search = findViewById(R.id.et_search);
        music_domn = findViewById(R.id.music_domn);
        iv_long_photo = findViewById(R.id.iv_long_photo);
        cloudmusic_tablayout = findViewById(R.id.cloudmusic_tablayout);
        cloudmusic_refreshLayout = findViewById(R.id.cloudmusic_refreshLayout);
        imgfanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        zhuangtai.zhuangtailan(CloudMusicActivity.this);
        // getLanguage returns "zh" for Chinese locales, which selects language code "1"; every
        // other language keeps "2".
        Locale myLocale = getResources().getConfiguration().locale;
        String language = myLocale.getLanguage();
        if (language.endsWith("zh")) {
            lanstr = "1";
        }
    }

    private void initrefreshLayout() {
        // Pull-to-refresh is off; new data arrives only through load-more at the bottom or a tab
        // switch.
        cloudmusic_refreshLayout.setEnableRefresh(false);
        cloudmusic_refreshLayout.setEnableLoadMore(true);//启用加载
        //加载监听
        cloudmusic_refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // The first page is requested as page 0 by initModle, while pagenum starts at 1,
                // so the first load-more after a tab switch requests page 2, then 3.
                pagenum++;
                // The cases mirror the tab positions in initModle. Tab 2 sends no request, so
                // load-more there is only finished, though pagenum still advances.
                switch (click) {
                    case 0:
                        getmusiclist_shuaxin(pagenum, "热门");
                        break;
                    case 1:
                        getmusiclist_shuaxin(pagenum, "排行");
                        break;
                    case 2:
                        refreshlayout.finishLoadMore();
                        break;
                    case 3:
                        getmusiclist_shuaxin(pagenum, "");
                        break;
                    case 4:
                        getmusiclist_shuaxin(pagenum, "免费");
                        break;
                }
            }
        });
    }

    /**
     * The Handler is created while the activity is constructed on the main thread, so
     * handleMessage runs there, and the request callbacks can update views safely by posting to
     * it.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message hides the empty-state view first; the cases that find no data show it
            // again.
            iv_long_photo.setVisibility(View.GONE);
            switch (msg.what) {
                // Case 1 builds artist groups from the "music" array: each entry with a non-null
                // track list becomes one group whose tracks are converted to Song objects, and a
                // new adapter replaces the old one.
                case 1:
                    try {
                        list = new ArrayList<>();
                        String data = msg.obj.toString();
                        JSONObject jsonObject = new JSONObject(data);
                        List<getmusic.musics_song> musicsSongs = new Gson().fromJson(jsonObject.getString("music"), new TypeToken<List<getmusic.musics_song>>() {
                        }.getType());
                        for (int i = 0; i < musicsSongs.size(); i++) {
                            if (musicsSongs.size() == 0) {
                                iv_long_photo.setVisibility(View.VISIBLE);
                            }
                            List<Song> songs = new ArrayList<>();
                            if (musicsSongs.get(i).getMusic() != null) {
                                for (int j = 0; j < musicsSongs.get(i).getMusic().size(); j++) {
                                    String name = musicsSongs.get(i).getMusic().get(j).getName();
                                    String original_price = musicsSongs.get(i).getMusic().get(j).getSku().getOriginal_price();
                                    String price = musicsSongs.get(i).getMusic().get(j).getSku().getPrice();
                                    String id = musicsSongs.get(i).getMusic().get(j).getId();
                                    String status = musicsSongs.get(i).getMusic().get(j).getSku().getStatus();
                                    songs.add(new Song(name, original_price, price, id, status));
                                }
                                // The group header uses the first track's artists and fills string
                                // s140 with the track count, e.g. 3 tracks give "3".
                                list.add(new singer(musicsSongs.get(i).getMusic().get(0).getArtists(), String.format(getResources().getString(R.string.s140), musicsSongs.get(i).getMusic().size() + ""), songs));
                            }
                        }
                        adapter = new ExpandableListAdapter(CloudMusicActivity.this, list);
                        cloudmusic_list.setAdapter(adapter);
                        cloudmusic_list.setGroupIndicator(null);
                        /**
                         * 关键
                         * 重写点击事件，去掉自带的指示器（箭头）
                         */
                        cloudmusic_list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                            @Override
                            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                                adapter.notifyDataSetChanged();
                                return true;
                            }
                        });
                        for (int i = 0; i < adapter.getGroupCount(); i++) {
                            cloudmusic_list.expandGroup(i);
                        }
                        // The selection listener must be attached after the adapter is created,
                        // because it is set on this adapter instance.
                        initcheckexpand();
                    } catch (Exception e) {
                        Log.i("TAG", "jsonObject: " + e.getMessage());

                        e.printStackTrace();
                    }
                    break;
                case 2:
                    // Case 2 covers every request whose response contains 740200 and shows a
                    // server error warning.
                    Toasty.warning(CloudMusicActivity.this, R.string.star_server_error, Toast.LENGTH_SHORT, true).show();
                    break;
                case 3:
                    try {
                        // Case 3 ends the load-more animation first, then parses like case 1 but
                        // names songs by sku_name and only notifies the adapter created in case 1.
                        cloudmusic_refreshLayout.finishLoadMore(true);
                        String data = msg.obj.toString();
                        JSONObject jsonObject = new JSONObject(data);
                        List<getmusic.musics_song> musicsSongs = new Gson().fromJson(jsonObject.getString("music"), new TypeToken<List<getmusic.musics_song>>() {
                        }.getType());
                        for (int i = 0; i < musicsSongs.size(); i++) {
                            if (musicsSongs.size() == 0) {
                                iv_long_photo.setVisibility(View.VISIBLE);
                            }
                            if (musicsSongs.get(i).getMusic() != null) {
                                list = new ArrayList<>();
                                List<Song> songs = new ArrayList<>();
                                for (int j = 0; j < musicsSongs.get(i).getMusic().size(); j++) {
                                    String name = musicsSongs.get(i).getMusic().get(j).getSku().getSku_name();
                                    String original_price = musicsSongs.get(i).getMusic().get(j).getSku().getOriginal_price();
                                    String price = musicsSongs.get(i).getMusic().get(j).getSku().getPrice();
                                    String id = musicsSongs.get(i).getMusic().get(j).getId();
                                    String status = musicsSongs.get(i).getMusic().get(j).getSku().getStatus();
                                    songs.add(new Song(name, original_price, price, id, status));
                                }
                                list.add(new singer(musicsSongs.get(i).getMusic().get(0).getArtists(), String.format(getResources().getString(R.string.s140), musicsSongs.get(i).getMusic().size() + ""), songs));
                            }

                        }
                        adapter.notifyDataSetChanged();
                        for (int i = 0; i < adapter.getGroupCount(); i++) {
                            cloudmusic_list.expandGroup(i);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Case 4 handles a first page: it replaces list1, binds a new grid adapter and
                // attaches the selection listener; a null or empty "musics" array shows the
                // empty-state view.
                case 4:
                    try {
                        list1 = new ArrayList<>();
                        String data = msg.obj.toString();
                        JSONObject jsonObject = new JSONObject(data);
                        List<getmusic.musics> musics = new Gson().fromJson(jsonObject.getString("musics"), new TypeToken<List<getmusic.musics>>() {
                        }.getType());
                        if (musics != null) {
                            if (musics.size() == 0) {
                                iv_long_photo.setVisibility(View.VISIBLE);
                            }
                            for (int i = 0; i < musics.size(); i++) {
                                if (musics.get(i) != null) {
                                    String name = musics.get(i).getName();
                                    String original_price = musics.get(i).getSku().getOriginal_price();
                                    String price = musics.get(i).getSku().getPrice();
                                    String id = musics.get(i).getId();
                                    String status = musics.get(i).getSku().getStatus();
                                    String artists = musics.get(i).getArtists();
                                    //id是音乐id，不是订单id
                                    list1.add(new Song(name, original_price, price, id, status, artists));
                                }
                            }
                            //对Gridview绑定数据源
                            music_givewad = new musicCloud_givewad(CloudMusicActivity.this, list1);
                            gridView_list.setAdapter(music_givewad);
                            //添加监听
                            initcheck();
                        } else {
                            iv_long_photo.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        Log.i("JSONException", "JSONException解析错误: " + e.toString());
                        e.printStackTrace();
                    }
                    break;
                // Case 5 handles a later page: it ends the load-more animation, appends songs to
                // list1 and asks the grid adapter built in case 4 to refresh.
                case 5:
                    try {
                        String data = msg.obj.toString();
                        JSONObject jsonObject = new JSONObject(data);
                        List<getmusic.musics> musics = new Gson().fromJson(jsonObject.getString("musics"), new TypeToken<List<getmusic.musics>>() {
                        }.getType());
                        if (list1 != null) {
                            if (list1.size() == 0) {
                                iv_long_photo.setVisibility(View.VISIBLE);
                            }
                            cloudmusic_refreshLayout.finishLoadMore(true);
                            if (musics != null) {
                                for (int i = 0; i < musics.size(); i++) {
                                    if (musics.get(i) != null) {
                                        String name = musics.get(i).getName();
                                        String original_price = musics.get(i).getSku().getOriginal_price();
                                        String price = musics.get(i).getSku().getPrice();
                                        String id = musics.get(i).getId();
                                        String status = musics.get(i).getSku().getStatus();
                                        String artists = musics.get(i).getArtists();
                                        //id是音乐id，不是订单id
                                        list1.add(new Song(name, original_price, price, id, status, artists));
                                    }
                                }
                                try {
                                    // Exceptions from the refresh, e.g. when no grid adapter
                                    // exists yet, are caught so the message handling goes on.
                                    music_givewad.shuaxin();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            iv_long_photo.setVisibility(View.VISIBLE);
                            cloudmusic_refreshLayout.finishRefreshWithNoMoreData();
                        }
                    } catch (JSONException e) {
                        Log.i("JSONException", "JSONException解析错误: " + e.toString());
                        e.printStackTrace();
                    }
                    break;
                // Case 9 handles a created order: it sums the money of every item in "goods" and
                // collects their ids for payment.
                case 9:
                    try {
                        Gson gson1 = new Gson();
                        String data = msg.obj.toString();
                        JSONObject jsonObject = new JSONObject(data);
                        List<Ordermanagement.goods> list_p = gson1.fromJson(jsonObject.getString("goods"), new TypeToken<List<Ordermanagement.goods>>() {
                        }.getType());
                        // A null or empty "goods" array shows no dialog and leaves the selection
                        // untouched.
                        if (list_p != null && list_p.size() > 0) {

                            if (list_p.size() == 0) {
                                iv_long_photo.setVisibility(View.VISIBLE);
                            }
                            // The total is a BigDecimal sum of each goods' money, e.g. "1.5" and
                            // "2" give 3.5, shown with the suffix YDB.
                            BigDecimal zong_sum = BigDecimal.ZERO;
                            List<String> orderid_Accoint = new ArrayList<>();
                            for (int i = 0; i < list_p.size(); i++) {
                                zong_sum = zong_sum.add(BigDecimal.valueOf(Double.parseDouble(list_p.get(i).getMoney())));
                                // These are the ids returned for the created goods, not song ids,
                                // and they are what the payment request receives.
                                orderid_Accoint.add(list_p.get(i).getId());
                            }
                            // The dialog shows the total and cannot be closed by touching outside
                            // it; its key listener returns false, so keys are not consumed.
                            new BaseDialog.Builder<>(CloudMusicActivity.this).setContentView(R.layout.custom_dialog1).setAnimStyle(android.R.style.Animation_Toast).setCanceledOnTouchOutside(false)
                                    .setText(R.id.qian, getString(R.string.s21) + ":" + zong_sum + "YDB")
                                    .setOnClickListener(R.id.btn_dialog_custom_ok, (dialog, button) -> {
                                        // Confirming sends the payment with payment type "1" for
                                        // the collected ids; cancelling only closes the dialog.
                                        getmusiclist(orderid_Accoint, "1");
                                        dialog.dismiss();
                                    }).setOnClickListener(R.id.btn_dialog_custom_no, (dialog, button) -> dialog.dismiss())
                                    .setOnKeyListener((dialog, event) -> false)
                                    .show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 10:
                    // Case 10 treats a payment response containing "OK" as success: it reloads the
                    // current tab, which also clears the selection and total, then opens
                    // BuyOkActivity; other responses show nothing.
                    if (msg.obj.toString().contains("OK")) {
                        swicthcard(swicthcardnum);
                        Intent intent = new Intent(CloudMusicActivity.this, BuyOkActivity.class);
                        startActivity(intent);
                    }
                    break;
            }
        }
    };

    /**
     * 获取音乐列表
     */
    private void getmusiclist_shuaxin(int page, String Category) {
        // Requests a further page of 10 songs in the given category and language and posts what 5,
        // or what 2 on failure.
        SZRequestManager.getMusicList(page + "", "10", "", Category, "", "", lanstr, new HttpRequest.onHttpRecurrence() {
            @Override
            public void getParameters(String str) {
                Log.i("获取刷新音乐列表接口", "getParameters: " + str);
                Message msg = new Message();
                // A response containing 740200 counts as a failure and also ends the load-more
                // animation as unsuccessful; any other response counts as success.
                if (!str.contains("740200")) {
                    Log.i("获取刷新音乐列表接口123", "getParameters: " + str);
                    msg.what = 5;
                } else {
                    cloudmusic_refreshLayout.finishLoadMore(false);
                    msg.what = 2;
                }
                msg.obj = str;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 获取音乐列表
     */
    private void getmusiclist(int page, String Category) {
        // Requests the first page of 10 songs in the given category and language; success posts
        // what 4, which rebuilds the grid.
        SZRequestManager.getMusicList(page + "", "10", "", Category, "", "", lanstr, new HttpRequest.onHttpRecurrence() {
            @Override
            public void getParameters(String str) {
                Log.i("获取音乐列表接口", "getParameters: " + str);
                Message msg = new Message();
                if (!str.contains("740200")) {
                    msg.what = 4;
                } else {
                    msg.what = 2;
                }
                msg.obj = str;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Maps a tab index to its category text and requests page 0; index 2 sends no request and
     * indices outside 0 to 4 do nothing.
     */
    private void initModle(int i, int j) {
        switch (i) {
            case 0:
                getmusiclist(0, "热门");
                break;
            case 1:
                getmusiclist(0, "排行");
                break;
            case 2:
                break;

            case 3:
                getmusiclist(0, "");
                break;

            case 4:
                getmusiclist(0, "免费");
                break;

        }
    }

    /**
     * With nothing selected, checkout does nothing; otherwise the ids of all selected songs are
     * sent to create the order.
     */
    private void Placrclick() {
        if (songList != null && songList.size() > 0) {
            List<String> orderid_Accoint = new ArrayList<>();
            for (int i = 0; i < songList.size(); i++) {
                orderid_Accoint.add(songList.get(i).getId());
            }
            Placeorder(orderid_Accoint, "1");
        }
    }


    /**
     * 下订单
     */
    private void Placeorder(List<String> orderid_Accoint, String audits) {
        // Creates an order for the given song ids with audits value "1"; success posts what 9,
        // which opens the confirmation dialog.
        SZRequestManager.createOrder(orderid_Accoint, audits, new HttpRequest.onHttpRecurrence() {
            @Override
            public void getParameters(String str) {
                Log.i("下订单", "getParameters: " + str);
                Message msg = new Message();
                if (!str.contains("740200")) {
                    msg.what = 9;
                } else {
                    msg.what = 2;
                }
                msg.obj = str;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 确认支付
     */
    private void getmusiclist(List<String> orderid_Accoint, String payment_type) {
        // Pays for the given goods ids with the given payment type and the fixed argument "4";
        // success posts what 10, failure what 2.
        SZRequestManager.payOrderWith(orderid_Accoint, payment_type, "4", new HttpRequest.onHttpRecurrence() {
            @Override
            public void getParameters(String str) {
                Log.i("支付", "getParameters: " + str);
                Message msg = new Message();
                if (!str.contains("740200")) {
                    msg.what = 10;
                } else {
                    msg.what = 2;
                }
                msg.obj = str;
                handler.sendMessage(msg);
            }
        });
    }
}
