/*
 * Lets the user reorder the home cards by dragging, and hide or restore them, by editing the
 * shared list Fragment_Home.list1 in place. A card's remarks field decides where it shows: "0"
 * puts it in the removed list, and any other value or null keeps it in the draggable list. After
 * every change, initview splits list1 again into listadd and listrem, hands list1 to
 * PrefsHelper.sethome and rebuilds both adapters. Hiding is done by tapping a draggable card
 * without moving it and confirming the dialog; restoring is done by tapping a card in the removed
 * list.
 */
package app.bloodsugar;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.hjq.base.BaseDialog;
import com.lunger.draglistview.DragListView;
import com.zallalin.watches.Adapters.edit2_givewad;
import com.zallalin.watches.Adapters.edit_givewad;
import com.zallalin.watches.R;
import com.zallalin.watches.Tool.MyContextWrapper;
import com.zallalin.watches.Tool.zhuangtai;
import com.zallalin.watches.fragment.Fragment_Home;
import com.zallalin.watches.popup.dialog.MessageDialog;
import com.zallalin.watches.strings.home_item_st;

import app.util.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

//拖拽排序卡片
public class EditCardActivity extends AppCompatActivity {

    ListView date_picker_delect;//已删除的卡片

    DragListView date_picker_actions;//卡片拖拽

    ImageView imgfanhui;//返回

    /**
     * listadd holds the draggable cards and listrem the removed ones, both in list1 order. Each
     * initview call replaces them with new lists, and the listeners read them through the fields,
     * so they always see the latest split.
     */
    List<home_item_st> listadd=new ArrayList<>();
    List<home_item_st> listrem=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_card);
        zhuangtai.zhuangtailan(this);
        // initview must run first because it finds date_picker_actions, which initdate_picker then
        // gives its listener. Later initview calls find the same view again, so that listener
        // stays attached.
        initview();
        initdate_picker();
        Log.i("listsize1", "onResume: " + Fragment_Home.list1.size());

        date_picker_delect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
               // Position i indexes listrem, which backs the removed-list adapter. The card is
               // matched back into list1 by name because the two lists have different indexes.
               String sgt=listrem.get(i).getHome_item_st_name();
                for (int j = 0; j < Fragment_Home.list1.size(); j++) {
                    if(sgt.equals(Fragment_Home.list1.get(j).getHome_item_st_name())){
                        home_item_st st=Fragment_Home.list1.get(j);
                        // Remarks "1" moves the card back to the draggable list when initview
                        // splits list1 again.
                        st.setHome_item_st_remarks("1");
                        Fragment_Home.list1.set(j,st);
                        // Runs once for each list1 entry with this name. sgt was read before the
                        // loop, so the rebuilt listrem does not change what the loop matches.
                        initview();
                    }
                }
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    /**
     * 卡片拖拽监听
     */
    private void initdate_picker() {
        date_picker_actions.setMyDragListener(new DragListView.MyDragListener() {
            @Override
            public void onDragFinish(int srcPositon, int targetPosition) {
                //srcPositon：起始位置，targetPosition：拖拽之后的目标位置
                if(srcPositon==targetPosition){
                    MessageDialog.Builder msgDialog = new MessageDialog.Builder(EditCardActivity.this)
                            .setTitle(getString(R.string.star_tips_text))
                            .setMessage(getString(R.string.s141,listadd.get(srcPositon).getHome_item_st_name()))
                            .setConfirm(getString(R.string.star_ok_text1))
                            .setCancel(getString(R.string.star_cancel))
                            .setListener(new MessageDialog.OnListener() {

                                @Override
                                public void onConfirm(BaseDialog dialog) {
                                    Log.i("dddddd", "onConfirm: ");
                                    String sgt=listadd.get(srcPositon).getHome_item_st_name();
                                    for (int j = 0; j < Fragment_Home.list1.size(); j++) {
                                        if(Fragment_Home.list1.get(j).getHome_item_st_name().equals(sgt)){
                                            Log.i("asd", "onConfirm: "+Fragment_Home.list1.get(j).getHome_item_st_name()+"|"+listadd.get(srcPositon).getHome_item_st_name()+"|"+sgt);
                                            home_item_st st=Fragment_Home.list1.get(j);
                                            // Remarks "0" sends the card to the removed list on
                                            // the next split.
                                            st.setHome_item_st_remarks("0");
                                            Fragment_Home.list1.set(j,st);
                                            initview();
                                        }
                                    }
                                }

                                @Override
                                public void onCancel(BaseDialog dialog) {

                                }
                            });
                    msgDialog.show();
                }else {
                    // Drag positions index listadd, which skips removed cards, so both cards are
                    // found in list1 by name. If a name occurs more than once, the last match
                    // wins; a name with no match leaves its index at 0.
                    String name=listadd.get(srcPositon).getHome_item_st_name();
                    String name2=listadd.get(targetPosition).getHome_item_st_name();
                    int id=0,id2 = 0;
                    for (int i = 0; i < Fragment_Home.list1.size(); i++) {
                        if(Fragment_Home.list1.get(i).getHome_item_st_name().equals(name)){
                            id=i;
                        }
                        if(Fragment_Home.list1.get(i).getHome_item_st_name().equals(name2)){
                            id2=i;
                        }
                    }
                    // Removing first shifts later items left, so the card lands at id2 of the
                    // shortened list. Example: list1 is A,B,C,D and A is dragged onto C, giving id
                    // 0 and id2 2; remove(0) leaves B,C,D and add(2,A) gives B,C,A,D.
                    Fragment_Home.list1.add(id2,Fragment_Home.list1.remove(id));
                    initview();
                }



            }
        });
    }

    /**
     * View
     */
    private void initview() {
        date_picker_actions = findViewById(com.hjq.base.R.id.date_picker_actions);
        date_picker_delect = findViewById(R.id.date_picker_delect);
        imgfanhui=findViewById(R.id.imgfanhui);
        listadd=new ArrayList<>();
        listrem=new ArrayList<>();
        imgfanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        for (int i = 0; i < Fragment_Home.list1.size(); i++) {
            // A null remarks counts as visible, the same as any value other than "0".
            if(Fragment_Home.list1.get(i).getHome_item_st_remarks()!=null){
                if(Fragment_Home.list1.get(i).getHome_item_st_remarks().equals("0")){
                    listrem.add(Fragment_Home.list1.get(i));
                }else {
                    listadd.add(Fragment_Home.list1.get(i));
                }
            }else {
                listadd.add(Fragment_Home.list1.get(i));
            }

        }

        // Runs on every rebuild, so each reorder, hide or restore passes the whole list1, with its
        // order and remarks, to PrefsHelper.sethome.
        PrefsHelper.sethome(this, Fragment_Home.list1);
        date_picker_delect.setAdapter(new edit2_givewad(this,listrem));
        ArrayList<String> list=new ArrayList<>();
        // The drag adapter gets only the names in listadd order, so drag positions match listadd
        // indexes, which the drag listener relies on.
        for(int i=0;i<listadd.size();i++){
            list.add(listadd.get(i).getHome_item_st_name());
        }
        date_picker_actions.setDragListAdapter(new edit_givewad(this,list));
        //切换目标渐变颜色
        date_picker_actions.setItemFloatColor("#A35151");
        date_picker_actions.setItemFloatAlpha(0.65f);
    }

}
