/*
 * Shows cloud music search results for the "content" intent extra and lets the user tick songs,
 * order them and pay. Each request goes through SZRequestManager, and its callback posts a Message
 * to the handler, whose what code picks how the reply is handled. The handler parses the JSON with
 * Gson and fills either the song grid or the grouped artist list. Both list listeners add to and
 * remove from the shared songList, and the total shown in heji_zong is rebuilt from it. The order
 * button creates an order (message 9), a dialog confirms the total, the payment reply (message 10)
 * reloads the current mode and then opens BuyOkActivity.
 */
package app.dial;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.base.BaseDialog;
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

public class CloudMusicSearchActivity extends AppCompatActivity {
    ExpandableListView cloudmusic_list;
    GridView gridView_list;
    SmartRefreshLayout cloudmusic_refreshLayout;
    ExpandableListAdapter adapter;
    /**
     * Artist groups that back the expandable list; message 1 replaces this list with a fresh one
     * before it builds a new adapter.
     */
    List<singer> list = new ArrayList<>();
    /**
     * Page counter for load-more; swicthcard resets it to 1 and onLoadMore increments it before
     * the request, so the first extra page requested is 2.
     */
    int pagenum=1;
    List<String> orderid;
    musicCloud_givewad music_givewad;
    /**
     * Songs that back the grid; message 4 replaces this list, while message 5 appends a page to
     * it.
     */
    List<Song> list1 = new ArrayList<>();
    Song[] songs;
    /**
     * Songs currently ticked, shared by the grid and the expandable-list listeners; the shown
     * total and the order request are both built from it, and swicthcard replaces it with an empty
     * list.
     */
    List<Song> songList;
   ImageView imgfanhui;
   TextView heji_zong,music_domn;
    /**
     * Mode last chosen by swicthcard (0 to 4), read by onLoadMore to pick which page request to
     * send.
     */
    int click=0;
    /**
     * Mode remembered so that a successful payment (message 10) can reload the same view.
     */
    int swicthcardnum=0;
    EditText et_search;
    String lanstr="2";//2 代表英语 1代表中文
    /**
     * Views and listeners are set up before any request goes out, so the handler has views to
     * fill. initModle(0,0) and then swicthcard(3) each send a grid request, and each reply arrives
     * as message 4 and rebuilds the grid, so the reply that arrives last decides what is shown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_music);
        initview();
        initrefreshLayout();
        initclick();
        zhuangtai.zhuangtailan(this);
        initetsearh();
        initModle(0,0);
        songs=new Song[1000];
        songList=new ArrayList<>();
        swicthcard(3);
    }

    /**
     * 绑定上下文
     *
     * @param newBase
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        // The activity's base context becomes the one returned by MyContextWrapper.wrap, so every
        // later resource lookup, including the locale read in initview, goes through that wrapper.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }
    String content="";
    private void initview() {
        // Search text supplied by the caller; getmusiclist sends it with every grid request. It is
        // null when the intent carries no such extra.
        content=getIntent().getStringExtra("content");
        cloudmusic_list=findViewById(R.id.cloudmusic_list);
        gridView_list=findViewById(R.id.gridView_list);
        imgfanhui=findViewById(R.id.imgfanhui);
        heji_zong=findViewById(R.id.heji_zong);
        music_domn=findViewById(R.id.button_layout);
        cloudmusic_refreshLayout=findViewById(R.id.cloudmusic_refreshLayout);

        imgfanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
         zhuangtai.zhuangtailan(this);
        // Only the language code is checked: any locale whose language ends in "zh" (zh-CN and
        // zh-TW both have language "zh") switches the flag to "1", and every other locale keeps
        // "2".
        Locale locale = this.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        if (language.endsWith("zh"))
            lanstr = "1";
    }

    private void initrefreshLayout() {
        // Both pull gestures start disabled; the load-more listener below fires only once
        // load-more is enabled on this layout.
        cloudmusic_refreshLayout.setEnableRefresh(false);
        cloudmusic_refreshLayout.setEnableLoadMore(false);
        cloudmusic_refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                 // Incremented before the request, so the first call after swicthcard asks for
                 // page 2 and the next one for page 3.
                 pagenum++;
                switch (click){
                    case 0:
                        getmusiclist_shuaxin(pagenum,"热门");
                        break;
                    case 1:
                        getmusiclist_shuaxin(pagenum,"排行");
                        break;
                    case 2:
                        //歌手
                    {
                        // This local variable shadows the field but computes the same value from
                        // the current locale.
                        String lanstr="2";
                        Locale locale = getResources().getConfiguration().locale;
                        String language = locale.getLanguage();
                        if (language.endsWith("zh"))
                            lanstr = "1";
                        else
                            lanstr = "2";
                    // Requests the next artist page at ten artists per page. A success is routed
                    // to message 3, so the results are handled as additions to the groups already
                    // shown.
                    SZRequestManager.getMusicArtList(pagenum+"","10",
                            "","歌手",
                            "","",lanstr,
                            new HttpRequest.onHttpRecurrence() {
                                @Override
                                public void getParameters(String response) {
                                    Log.i("获取音乐列表接口", "getParameters: "+response);
                                    Message message = new Message();
                                    // Any reply text that does not contain "740200" counts as
                                    // success. Every request in this class uses the same test, and
                                    // failures go to message 2, which only shows a toast.
                                    if (!response.contains("740200")) {
                                        //请求成功
                                        message.what = 3;
                                        // The refresh indicator is closed here, before the handler
                                        // runs; message 3 then closes the load-more indicator.
                                        cloudmusic_refreshLayout.finishRefresh(true);
                                    } else {
                                        cloudmusic_refreshLayout.finishRefresh(false);
                                        //请求失败
                                        message.what = 2;
                                    }
                                    message.obj = response;
                                    handler.sendMessage(message);}
                            });
                                }
                            break;
                    case 3:
                        getmusiclist_shuaxin(pagenum,"");
                        break;
                    case 4:
                        getmusiclist_shuaxin(pagenum,"免费");
                        break;
                }
            }
        });
    }


    //gridview初始化
    private void initModle(final int click, int pagenum) {
        // The parameter click shadows the field. Cases 0, 1, 3 and 4 load the grid starting at
        // page 0, and only case 2 uses pagenum.
        switch (click) {
            case 0:
                getmusiclist(0, "热门");
                break;
            case 1:
                getmusiclist(0, "排行");
                break;
            case 2:
                {
                String lanstr="2";
                Locale locale = getResources().getConfiguration().locale;
                String language = locale.getLanguage();
                if (language.endsWith("zh"))
                    lanstr = "1";
                else
                    lanstr = "2";
                // Requests the artist list for the given page at ten per page; a success goes to
                // message 1, which rebuilds the expandable list from scratch.
                SZRequestManager.getMusicArtList(""+pagenum,"10",
                        "","歌手",
                        "","",lanstr,
                        new HttpRequest.onHttpRecurrence() {
                            @Override
                            public void getParameters(String response) {
                                Log.i("获取音乐歌手列表接口", "getParameters: "+response);
                                Message message = new Message();
                                if (!response.contains("740200")) {
                                    //请求成功
                                    message.what = 1;
                                } else {
                                    //请求失败
                                    message.what = 2;
                                }
                                message.obj = response;
                                handler.sendMessage(message);}
                        });
                    }
                break;
            case 3:
                getmusiclist(0, "");
                break;
            case 4:
                getmusiclist(0, "免费");
                break;
        }
    }





    //获取音乐列表
    private void getmusiclist(int page, String label) {
        // Requests page `page` with a page size of "100", passing content in two argument
        // positions together with the language flag; a success goes to message 4, which replaces
        // the grid contents.
        SZRequestManager.getMusicList(page+"","100",content,
                "","","",
                lanstr,content,
                new HttpRequest.onHttpRecurrence() {
                    @Override
                    public void getParameters(String response) {
                        Log.i("获取音乐列表接口", "getParameters: "+response);
                        Message message = new Message();
                        if (!response.contains("740200")) {
                            //请求成功
                            message.what = 4;
                        } else {
                            //请求失败
                            message.what = 2;
                        }
                        message.obj = response;
                        handler.sendMessage(message);}
                });
    }



    private void getmusiclist_shuaxin(int page, String label) {
    }

    @SuppressLint("HandlerLeak")
    Handler handler=new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what){
                case 1:
                    //成功
                    try {
                        // A fresh list, so a reload does not keep groups from the previous
                        // response.
                        list=new ArrayList<>();
                        String json=msg.obj.toString();
                        JSONObject returnData = new JSONObject(json);
                        Gson gson = new Gson();
                        List<getmusic.musics_song> list_music = gson.fromJson(returnData.getString("music"),
                                new TypeToken<List<getmusic.musics_song>>() {
                                }.getType());
                        // Each entry becomes one group only when its music list is non-null;
                        // entries with a null list are skipped, so there can be fewer groups than
                        // entries sent.
                        for(int i=0;i<list_music.size();i++) {
                            if (list_music.get(i).getMusic() != null){
                                List<Song> songs=new ArrayList<>();

                                for (int j=0;j<list_music.get(i).getMusic().size();j++){
                                    // Song titles here come from the music name, while message 3
                                    // takes them from the SKU name.
                                    String name= list_music.get(i).getMusic().get(j).getName();
                                    String price=list_music.get(i).getMusic().get(j).getSku().getOriginal_price();
                                    String cost=  list_music.get(i).getMusic().get(j).getSku().getPrice();
                                    String id=list_music.get(i).getMusic().get(j).getId();
                                    String purchase=list_music.get(i).getMusic().get(j).getSku().getStatus();
                                    songs.add(new Song(name,price,cost,id,purchase));
                                }
                                // The group header uses the first song's artists, and its subtitle
                                // formats the song count into R.string.s140; for example, a group
                                // of 3 songs passes "3".
                                list.add(new singer(list_music.get(i).getMusic().get(0).getArtists(),String.format(getResources().getString(R.string.s140),list_music.get(i).getMusic().size()+""),songs));
                            }
                        }
                        adapter=new ExpandableListAdapter(CloudMusicSearchActivity.this,list);
                        cloudmusic_list.setAdapter(adapter);
                        cloudmusic_list.setGroupIndicator(null);
                        // Returning true consumes the click, so tapping a header neither collapses
                        // nor expands its group.
                        cloudmusic_list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                            @Override
                            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                                //拦截点击，分组不折叠
                                adapter.notifyDataSetChanged();
                                return true;
                            }
                        });
                        //默认全部展开
                        for(int i= 0;i<adapter.getGroupCount();i++)
                        {
                            cloudmusic_list.expandGroup(i);
                        }
                        // The checkbox listener belongs to one adapter instance; message 1 builds
                        // a new adapter each time, so the listener is registered again on it.
                        initcheckexpand();


                    } catch (JSONException e) {
                        Log.i("TAG", "jsonObject: "+e.getMessage());
                        e.printStackTrace();
                    }


                    break;
                case 2:
                    //服务器异常
                    Toasty.warning(CloudMusicSearchActivity.this,R.string.star_server_error, Toast.LENGTH_SHORT, true).show();
                    break;
                case 3:
                    //加载更多歌手
                    try {
                        // The load-more indicator is closed first, so it stops even if the parsing
                        // below throws a JSONException.
                        cloudmusic_refreshLayout.finishLoadMore(true);
                        String json=msg.obj.toString();
                        JSONObject returnData = new JSONObject(json);
                        Gson gson = new Gson();
                        List<getmusic.musics_song> list_music = gson.fromJson(
                                returnData.getString("music"),
                                new TypeToken<List<getmusic.musics_song>>() {
                                }.getType());
                        for(int i=0;i<list_music.size();i++) {
                            if (list_music.get(i).getMusic() != null) {
                                list=new ArrayList<>();
                                List<Song> songs=new ArrayList<>();
                                for (int j = 0; j < list_music.get(i).getMusic().size(); j++) {
                                    // Titles come from getSku().getSku_name() here, not from the
                                    // music name as in message 1.
                                    String name = list_music.get(i).getMusic().get(j).getSku().getSku_name();
                                    String price = list_music.get(i).getMusic().get(j).getSku().getOriginal_price();
                                    String cost = list_music.get(i).getMusic().get(j).getSku().getPrice();
                                    String id = list_music.get(i).getMusic().get(j).getId();
                                    String purchase = list_music.get(i).getMusic().get(j).getSku().getStatus();
                                    songs.add(new Song(name, price, cost, id, purchase));
                                }
                                list.add(new singer(list_music.get(i).getMusic().get(0).getArtists(), String.format(getResources().getString(R.string.s140),list_music.get(i).getMusic().size()+""), songs));
                            }
                        }
                        adapter.notifyDataSetChanged();
                        //默认全部展开
                        for(int i= 0;i<adapter.getGroupCount();i++)
                        {
                            cloudmusic_list.expandGroup(i);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                case 4:
                    try {
                        // The grid list is replaced rather than appended to; appending pages is
                        // done by message 5.
                        list1 =new ArrayList<>();
                        String json=msg.obj.toString();
                        JSONObject returnData = new JSONObject(json);
                        Gson gson = new Gson();
                        List<getmusic.musics> musics = gson.fromJson(returnData.getString("musics"),
                                new TypeToken<List<getmusic.musics>>() {
                                }.getType());
                        // When the parsed array is null, the grid keeps its previous adapter and
                        // items.
                        if(musics!=null){
                            for(int i=0;i<musics.size();i++) {
                                // Null entries are skipped, so list1 can be shorter than the array
                                // sent.
                                if(musics.get(i)!=null){
                                   String name=musics.get(i).getName();
                                   String price= musics.get(i).getSku().getOriginal_price();
                                   String cost=musics.get(i).getSku().getPrice();
                                   String id=musics.get(i).getId();
                                   String purchase =musics.get(i).getSku().getStatus();
                                   String artists=musics.get(i).getArtists();
                                    // This six-argument Song form also carries the artists string,
                                    // which the two-argument form used by the expandable list does
                                    // not.
                                    list1.add(new Song(name,price,cost,id,purchase,artists));
                                }
                            }
                            // A new adapter is built on every reload, and initcheck registers the
                            // selection listener on it again.
                            music_givewad=new musicCloud_givewad(CloudMusicSearchActivity.this,list1);
                            gridView_list.setAdapter(music_givewad);
                            initcheck();
                        }
                    }catch (JSONException e) {
                        Log.i("JSONException","JSONException解析错误: "+e.toString());
                        e.printStackTrace();
                    }


                    break;
                 case 5:
                     try {
                    String json=msg.obj.toString();
                    JSONObject returnData = new JSONObject(json);
                    Gson gson = new Gson();
                    List<getmusic.musics> musics = gson.fromJson(returnData.getString("musics"),
                            new TypeToken<List<getmusic.musics>>() {}.getType());
                    // Appends the next page to the current grid list and asks the adapter to
                    // update through shuaxin, so earlier items and the entries in songList are
                    // kept.
                    if(list1!=null) {
                        cloudmusic_refreshLayout.finishLoadMore(true);
                        if (musics != null) {
                            for (int i = 0; i < musics.size(); i++) {
                                if (musics.get(i) != null) {
                                        list1.add(new Song(musics.get(i).getName(), musics.get(i).getSku().getOriginal_price(), musics.get(i).getSku().getPrice(), musics.get(i).getId(), musics.get(i).getSku().getStatus(),musics.get(i).getArtists()));
                                    }
                                }
                            music_givewad.shuaxin();
                        }
                    }else {
                        cloudmusic_refreshLayout.finishRefreshWithNoMoreData();
                    }
                }catch (JSONException e) {
                    Log.i("JSONException","JSONException解析错误: "+e.toString());
                    e.printStackTrace();
                }
                         break;
                 case 9://下订单

                     try {
                         Gson gson = new Gson();
                         String json=msg.obj.toString();
                         JSONObject returnData = new JSONObject(json);
                         // Each goods entry contributes its money and its id; the ids collected
                         // here are what the dialog's confirm button pays for.
                         List<Ordermanagement.goods> goodslist = gson.fromJson(returnData.getString("goods"),
                                 new TypeToken<List<Ordermanagement.goods>>() {}.getType());
                         if(goodslist!=null&&goodslist.size()>0){
                             BigDecimal breedCount=BigDecimal.ZERO;
                             List<String> goodsid=new ArrayList<>();
                             for (int x=0;x<goodslist.size();x++){
                                // Money arrives as text; a value that does not parse throws
                                // NumberFormatException, which the catch below swallows, so no
                                // dialog is shown.
                                double d1=Double.parseDouble(goodslist.get(x).getMoney());
                                // BigDecimal.valueOf goes through the double's shortest decimal
                                // string, so 0.1 and 0.2 add up to exactly 0.3.
                                breedCount=breedCount.add(BigDecimal.valueOf(d1));
                                goodsid.add(goodslist.get(x).getId());
                             }
                                 // Touches outside the dialog do not close it. Confirm pays for
                                 // all the collected ids with pay type "1" and then dismisses the
                                 // dialog; cancel only dismisses it.
                                 new BaseDialog.Builder<>(CloudMusicSearchActivity.this)
                                         .setContentView(com.hjq.base.R.layout.custom_dialog)
                                         .setAnimStyle(android.R.style.Animation_Toast)
                                         .setCanceledOnTouchOutside(false)
                                         .setText(R.id.qian,getString(R.string.s21)+":"+breedCount+"YDB" )
                                         .setOnClickListener(R.id.btn_dialog_custom_ok, (dialog, button) -> {
                                             //确定
                                             getmusiclist(goodsid,"1");
                                             dialog.dismiss();

                                         })
                                         .setOnKeyListener((dialog, event) -> {
                                             // Returning false leaves key events unhandled, so the
                                             // back key keeps the dialog's default behaviour.
                                             return false;
                                         })
                                         .setOnClickListener(R.id.btn_dialog_custom_no, (dialog, button) -> dialog.dismiss())
                                         .show();


                         }

                     } catch (Exception e) {
                         e.printStackTrace();
                     }
                     break;
                case 10://下单支付
                    // This is a second check on the payment reply: it must contain "OK", otherwise
                    // nothing happens, not even a toast.
                    String json1=msg.obj.toString();
                    if(json1.contains("OK")){
                       // Reloading the current mode clears the selection and the total before the
                       // confirmation screen opens.
                       swicthcard(swicthcardnum);
                        Intent in_list = new Intent(CloudMusicSearchActivity.this, BuyOkActivity.class);
                        startActivity(in_list);

                    }
                    break;
            }
        }
    };
    private void initcheckexpand() {
 // Each checkbox change rebuilds the total from the whole selection rather than adjusting it by a
 // single price.
 adapter.setOnItemCheckClickListener(new ExpandableListAdapter.onItemCheckListener() {
        @Override
        public void onDeleteClick(String cp_num, String id, boolean isChecked) {
            Log.i("TAGasdasd", "onDeleteClick: "+cp_num+id+isChecked);
            if (isChecked) {
                //选中
                songList.add(new Song(id,cp_num));

            }else {
                //取消选中
                try{
                    // Removes the entries whose getId() equals the cp_num reported for the
                    // unchecked box.
                    for (int i = 0; i < songList.size(); i++) {
                        Log.i("TAG", "1onDeleteClick: "+songList.get(i).getId());
                        Log.i("TAG", "1onDeleteClick: "+cp_num);
                        if (songList.get(i).getId().equals(cp_num)) {
                            songList.remove(i);
                        }
                    }
                }catch (Exception e){
                    Log.i("Cloudmusic在删除的时候怕抛出异常", "onDeleteClick: "+e.toString());
                    e.printStackTrace();
                }
            }


            // The sum starts at zero, so an empty selection shows 0; every stored price must parse
            // as a double.
            BigDecimal d1=new BigDecimal(0);
            for (int i = 0; i < songList.size(); i++) {

                Log.i("TAGQWWEr", "onDeleteClick: "+songList.get(i).getPeicenew());
                double peice=Double.parseDouble(songList.get(i).getPeicenew());
                d1 = d1.add(new BigDecimal(peice));
                Log.i("doublee TAG", "onDeleteClick: "+peice+"|"+d1);
            }
            heji_zong.setText(getText(R.string.s21)+":"+d1+"YDC");
        }
    });}
    //单选控件的选择
    private void initcheck() {
        // Grid selections are stored as the Song objects the adapter passes in, so their ids and
        // prices are those of the list1 entries.
        music_givewad.setOnItemClickListener(new musicCloud_givewad.onItemListener() {
            @Override
            public void onDeleteClick(int position,boolean isChecked,Song suitcase) {
                if (isChecked) {
                    //选中
                    songList.add(suitcase);

                }else {

                    //取消选中
                    try{
                        for (int i = 0; i < songList.size(); i++) {
                            Log.i("TAG", "1onDeleteClick: "+songList.get(i).getId());
                            Log.i("TAG", "1onDeleteClick: "+suitcase.getId());
                            if (songList.get(i).getId().equals(suitcase.getId())) {
                                songList.remove(i);
                                // Stepping back keeps the loop on the element that slid into the
                                // removed slot, so every match is removed: ids [a, a, b] minus a
                                // leaves [b].
                                i--;
                            }
                        }
                    }catch (Exception e){
                        Log.i("Cloudmusic在删除的时候怕抛出异常", "onDeleteClick: "+e.toString());
                        e.printStackTrace();
                    }
                }


                BigDecimal d1=new BigDecimal(0);
                for (int i = 0; i < songList.size(); i++) {

                                            Log.i("TAGQWWEr", "onDeleteClick: "+songList.get(i).getPeicenew());
                    // The parsed double is only logged, but parsing it still makes a non-numeric
                    // price throw before the sum is updated.
                    double peice=Double.parseDouble(songList.get(i).getPeicenew());
                    // The String constructor keeps the decimals exactly as sent; for example,
                    // "1.50" plus "2.25" gives 3.75.
                    d1 = d1.add(new BigDecimal(songList.get(i).getPeicenew()));
                                            Log.i("doublee TAG", "onDeleteClick: "+peice+"|"+d1);
                }
                heji_zong.setText(getText(R.string.s21)+":"+d1+"YDC");

            }
        });
    }
    //切换模式
    private void swicthcard(int identify) {
        // Every switch resets the page, the total and the selection, so ticked songs never carry
        // over between modes. An identify value outside 0 to 4 only resets these fields and loads
        // nothing.
        swicthcardnum=identify;
        pagenum=1;
        heji_zong.setText("");
        songList=new ArrayList<>();
        switch (identify){
            case 0:
                songs =new Song[1000];
                click=0;
                // resetNoMoreData lets load-more run again after an earlier end-of-data state.
                cloudmusic_refreshLayout.resetNoMoreData();
                cloudmusic_list.setVisibility(View.GONE);
                gridView_list.setVisibility(View.VISIBLE);
                initModle(0,0);
                break;
            case 1:
                songs =new Song[1000];
                // Only mode 1 clears the grid before its reply arrives; the other grid modes keep
                // their old items until message 4 replaces them.
                gridView_list.setAdapter(null);
                click=1;
                cloudmusic_refreshLayout.resetNoMoreData();
                cloudmusic_list.setVisibility(View.GONE);
                gridView_list.setVisibility(View.VISIBLE);
                initModle(1,0);
                break;
            case 2:
                click=2;
                cloudmusic_refreshLayout.resetNoMoreData();
                // Mode 2 is the only mode that shows the grouped artist list; every other mode
                // shows the grid.
                cloudmusic_list.setVisibility(View.VISIBLE);
                gridView_list.setVisibility(View.GONE);
                initModle(2,0);
                break;
            case 3:
                songs=new Song[1000];
                click=3;
                cloudmusic_refreshLayout.resetNoMoreData();
                cloudmusic_list.setVisibility(View.GONE);
                gridView_list.setVisibility(View.VISIBLE);
                initModle(3,0);
                break;
            case 4:
                songs =new Song[1000];
                click=4;
                cloudmusic_refreshLayout.resetNoMoreData();
                cloudmusic_list.setVisibility(View.GONE);
                gridView_list.setVisibility(View.VISIBLE);
                initModle(4,0);
                break;

        }
    }
    private void initclick() {

        // The order button starts the order, confirm and pay sequence.
        music_domn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Placrclick();
            }
        });
    }
    //下订单
    private void Placrclick() {
        // With nothing selected, the tap sends no request and gives no feedback.
        if(songList!=null&&songList.size()>0){
            List<String> ids=new ArrayList<>();
            for(int i=0;i<songList.size();i++){
                // Ids are sent in selection order; an id that appears more than once in songList
                // is sent as many times as it appears.
                ids.add(songList.get(i).getId());
            }
            // "1" is passed as the number argument; the reply comes back as message 9, which shows
            // the total before any payment is sent.
            Placeorder(ids,"1");
        }
    }
    //支付下单
    private void getmusiclist(List<String> orderid,String pay_type) {
        // This method shares its name with the page loader above; the List argument selects this
        // overload, which pays for the given goods ids with the given pay type and a fixed "4",
        // and reports the result as message 10.
        SZRequestManager.payOrderWith(orderid,pay_type,"4",new HttpRequest.onHttpRecurrence() {
            @Override
            public void getParameters(String response) {
                Log.i("支付", "getParameters: "+response);
                Message message = new Message();
                if (!response.contains("740200")) {
                    //请求成功
                    message.what = 10;
                } else {
                    //请求失败
                    message.what = 2;
                }
                message.obj = response;
                handler.sendMessage(message);}
        });
    }
    //下订单
    private void Placeorder(List<String> orderid,String number) {
        // Creates an order for the selected ids; a success goes to message 9, which sums the
        // prices and asks the user to confirm before payment is requested.
        SZRequestManager.createOrder(orderid, number, new HttpRequest.onHttpRecurrence() {
            @Override
            public void getParameters(String response) {
                Log.i("下订单", "getParameters: "+response);
                Message message = new Message();
                if (!response.contains("740200")) {
                    //请求成功
                    message.what = 9;
                } else {
                    //请求失败
                    message.what = 2;
                }
                message.obj = response;
                handler.sendMessage(message);}
        });


    }
    private void initetsearh() {
    }
}
