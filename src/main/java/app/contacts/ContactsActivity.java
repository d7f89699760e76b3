/*
 * Shows the contacts stored on a connected watch and lets the user search them, pick some and
 * delete them, or open a second screen to add more. Each resume, if a device is connected, shows a
 * wait dialog and after a 3 second delay reads the watch's contacts. The read converts each entry
 * into a ContactSortModel with a letter sort key and rebinds the list. The search box filters
 * allSourceDateList into filterSourceDateList, the list the adapter shows. Tapping rows fills
 * BleterSourceDateList, and the delete button removes those phone numbers from the stored device
 * list, writes it back to the watch and reads it again.
 */
package app.contacts;

import widget.SideBar;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.hjq.base.BaseDialog;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.jieli.jl_rcsp.task.SimpleTaskListener;
import com.jieli.jl_rcsp.task.contacts.DeviceContacts;
import com.jieli.jl_rcsp.task.contacts.ReadContactsTask;
import com.jieli.jl_rcsp.task.contacts.UpdateContactsTask;
import com.zallalin.watches.R;
import com.zallalin.watches.Tool.HanZiToPinYin;
import com.zallalin.watches.Tool.MyContextWrapper;
import com.zallalin.watches.Tool.zhuangtai;
import com.zallalin.watches.bletool.watch.WatchManager;
import com.zallalin.watches.popup.dialog.TipsDialog;
import com.zallalin.watches.popup.dialog.WaitDialog;
import com.zallalin.watches.strings.ContactSortModel;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class ContactsActivity extends AppCompatActivity {
    EditText et_search;
    private TextView dialog;
    private SideBar sideBar;
    ListView sortListView;
    private ContactsAdapter adapter;
    /**
     * Full converted list from the last read; search filters from it and never changes it.
     */
    private List<ContactSortModel> allSourceDateList;//若有筛选条件,源数据
    /**
     * Rows currently shown; search clears and refills this list, and row taps index into it.
     */
    private List<ContactSortModel> filterSourceDateList;// 需要显示的数据源
    /**
     * Rows the user has tapped, matched by phone number; reset to empty on every rebind and after
     * a successful delete.
     */
    private List<ContactSortModel> BleterSourceDateList;//选择的联系人
    LinearLayout contacts_add;
    LinearLayout contacts_dele;
    WatchManager watchManager = WatchManager.getInstance();
    String TAG="CT";
    /**
     * Raw list from the last finished read; delete removes entries from this same list and sends
     * it, so delete depends on a read having finished first.
     */
    List<DeviceContacts> contacts;
    private BaseDialog mWaitDialog;
    /**
     * Running count of checked rows, raised or lowered on each row tap.
     */
    int number=0;
    ImageView imgfanhui;
    /**
     * Main-thread handler for the delayed read; onPause clears it so a read still waiting does not
     * start after the screen is left.
     */
    private final Handler mHandler = new Handler();
    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped before it is attached, so resources for this activity
        // resolve through the wrapper.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contactsmain);
        // Views must be looked up first, because the click handlers and the search listener set up
        // next use them.
        initview();
        initclick();
        Log.i(TAG, "onCreate:123 "+watchManager.getConnectedDevice());
        watchManager.getConnectedDevice();
        editTextSearchListener();//搜索监听初始化

    }

    @Override
    protected void onResume() {
        Log.i(TAG, "onResume");
        // Reads again on every resume, so the list is refreshed after returning from the add
        // screen; with no device, nothing is shown or read.
        if (watchManager.getConnectedDevice()!=null){
            showloding();
            Log.i(TAG, "onResume1");
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "onResume2");
                    initcontacts();
                    Log.i(TAG, "onResume3");
                }
            },3000);

        }

        super.onResume();
    }

    @Override
    protected void onPause() {
        // Removes every pending callback, so pausing within the 3000 ms delay cancels that read.
        mHandler.removeCallbacksAndMessages(null);
        super.onPause();
    }

    private void showloding() {
        // Returns early only when the activity is both destroyed and finishing.
        if (this.isDestroyed() && this.isFinishing() ){
            return;
        }
        // The dialog is built once and reused by later calls.
        if (mWaitDialog == null) {
            mWaitDialog = new WaitDialog.Builder(this)
                    .setMessage(getString(R.string.s139))
                    .create();
        }

        // Guards against showing the same dialog twice when onResume and onBegin both call this.
        if (!mWaitDialog.isShowing()){
            mWaitDialog.show();
        }

    }

    private void distloding(){
        if (mWaitDialog!=null) {
            if (mWaitDialog.isShowing()) {
                mWaitDialog.dismiss();
            }

        }
    }
    /**
     * Returns a value from 0 to max-1 for positive max, e.g. getNum(5) gives 0..4; zero or
     * negative max gives 0.
     */
    public static int getNum(int max){
        if (max>0){
            Random random =new Random();
            return random.nextInt(max);
        }
        return 0;
    }
    private void initcontacts() {
        // When no device is connected, isconnectBle shows a warning and the else branch closes the
        // wait dialog opened in onResume.
        if (isconnectBle()){
            ReadContactsTask contactsTask = new ReadContactsTask(watchManager, this);
            contactsTask.setListener(new SimpleTaskListener() {
                @Override
                public void onBegin() {
                    Log.i(TAG, "开始获取联系人>>>>>>: ");
                    showloding();
                }

                @Override
                public void onError(int code, String message) {
                    Log.i(TAG, "获取联系人onError>>>>>>: "+message);
                    distloding();
                }

                @Override
                public void onFinish() {
                    Log.i(TAG, "获取联系人onFinish>>>>>>: ");
                    // Kept in the field so the delete handler can edit and resend this list.
                    contacts = contactsTask.getContacts();
                    List<ContactSortModel> bleterSourceDateList = new ArrayList<>();
                    for (int i = 0; i < contacts.size(); i++) {

                        // The sort key is the first character of the name's pinyin, uppercased:
                        // pinyin starting "zh" gives "Z", one starting with a digit gives "#".
                        ContactSortModel sortModel = new ContactSortModel(contacts.get(i).getName(), contacts.get(i).getMobile(),contacts.get(i).getFileId(), getSortKey(HanZiToPinYin.getPinYinAllChar(contacts.get(i).getName(),1)));
                        bleterSourceDateList.add(sortModel);
                        Log.i(TAG, "onFinish: "+bleterSourceDateList.get(i).toString());
                    }
                    // Rebinding also clears the selection, since the old rows are replaced.
                    setAdapter(bleterSourceDateList);
                    distloding();
                }
            });
            contactsTask.start();
        } else {
            distloding();
        }
    }

    private void initclick() {
        contacts_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isconnectBle()){
                    contactscheck();
                }

            }
        });
        contacts_dele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isconnectBle()){
                    // Delete runs only with a non-empty selection and a non-empty device list.
                    if (BleterSourceDateList!=null && BleterSourceDateList.size()>0&& contacts.size()!=0){
                        for (int i=0;i<BleterSourceDateList.size();i++){
                            for (int j=0;j<contacts.size();j++){
                                // Matches by phone number. After a removal, j is stepped back so
                                // the element shifted into slot j is still checked: with equal
                                // numbers at indexes 1 and 2, removing 1 moves the second match to
                                // 1, which is then tested, so every copy of that number goes.
                                if (BleterSourceDateList.get(i).getContact_phone().equals(contacts.get(j).getMobile())){
                                    contacts.remove(j--);
                                }
                            }//j

                        }//i

                        // The task is given the whole remaining list, not only the removed
                        // entries.
                        UpdateContactsTask updateContactsTask = new UpdateContactsTask(watchManager, ContactsActivity.this,contacts);
                        updateContactsTask.setListener(new SimpleTaskListener() {
                            @Override
                            public void onBegin() {
                                showloding();
                            }

                            @Override
                            public void onError(int code, String message) {
                                Log.i(TAG, "删除联系人onError>>>>>>: "+code+"msg"+message);
                                distloding();
                                // Reads again after a failure so the shown list matches what the
                                // watch holds.
                                initcontacts();
                            }

                            @Override
                            public void onFinish() {
                                Log.i(TAG, "删除联系人onFinish>>>>>>: ");
                                initcontacts();
                                // Clears the selection at once; the read started above clears it
                                // again when it rebinds.
                                BleterSourceDateList=new ArrayList<>();
                                new TipsDialog.Builder(ContactsActivity.this)
                                        .setIcon(R.drawable.tips_finish_ic)
                                        .setMessage(getString(R.string.d22))
                                        .show();

                            }
                        });
                        updateContactsTask.start();
                    }

                }

            }
        });
    }

    private void setAdapter(List<ContactSortModel> list) {
        // A null list becomes empty, so search and the adapter always have a list to work on.
        allSourceDateList=list;
        if (allSourceDateList==null){
            allSourceDateList=new ArrayList<>();
        }
        // A separate copy, so search can clear the shown rows without losing the source list.
        filterSourceDateList = new ArrayList<>(allSourceDateList);
        adapter = new ContactsAdapter(this, filterSourceDateList);
        sortListView.setAdapter(adapter);
        BleterSourceDateList=new ArrayList<>();

    }



    /**
     * 监听搜索框
     */
    private void editTextSearchListener() {
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                editable.length();
                // Any exception thrown by search is printed and not passed on, so typing cannot
                // crash the screen.
                try {
                    search(); //开始搜索
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
    }
    /**
     * 搜索关键字操作
     */

    private void search() {
        // An empty or blank keyword is contained in every name, so it shows all rows.
        String keyWord = et_search.getText().toString().trim();//获取关键字
        filterSourceDateList.clear(); //清空数据
        for (int i = 0; i < allSourceDateList.size(); i++) { //循环所有数据
            ContactSortModel cityInfo = allSourceDateList.get(i); //遍历key
            String cityName = cityInfo.getContact_name();
            // Case-insensitive substring match on the name: keyword "AN" matches "Anna" and "Dan".
            if (cityName.toLowerCase().contains(keyWord.toLowerCase())) {
                filterSourceDateList.add(cityInfo); //遍历之后存入数据
                Log.e("1111", cityName);
            }
            // Sorting and rebinding run inside the loop, once per source item; the last pass
            // leaves the adapter on the full filtered, sorted list.
            Collections.sort(filterSourceDateList, new SortLetterComparator());
            adapter = new ContactsAdapter(this, filterSourceDateList); //adapter指定新的
            sortListView.setAdapter(adapter);
        }

    }

    /**
     * 取首字母作为排序键，非英文字母返回#
     */
    private static String getSortKey(String str) {
        // Needs a non-empty string, because substring(0, 1) throws on an empty one. Only one ASCII
        // letter passes the pattern: "li" gives "L", "3abc" gives "#".
        String sortKey = str.substring(0, 1).toUpperCase();
        if (sortKey.matches("[A-Z]")) //正则表达式，判断首字母是否是英文字母
            return sortKey;
        else
            return "#";
    }

    private void initEvents() {
        //设置右侧触摸监听
      sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // A result of -1 means no row has that letter, and the list is left where it is.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(position);
                }
            }
        });

        //ListView item点击监听
      sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                parent.getFirstVisiblePosition();
                // The position indexes the shown, filtered list, not the full source list.
                ContactSortModel main = filterSourceDateList.get(position);
                boolean isChcked = main.isChcked();
                main.setChcked(!isChcked);
                if (main.isChcked()) {
                    number++;
                } else {
                    number--;
                }
                getResources().getString(R.string.s116,""+number);
                // The cast assumes the adapter set a ContactsViewHolder as the row's tag; the
                // checkbox is updated on that view directly, without notifying the adapter.
                ContactsViewHolder viewHolder = (ContactsViewHolder) view.getTag();
                Log.i("TAGisChcked", "onItemClick: "+main.isChcked());
                viewHolder.checkBox.setChecked(main.isChcked());
              updateConntaces();
                // Toggles selection by phone number: if a selected entry has the same number it is
                // removed and nothing is added, otherwise the row is added.
                boolean st_ck=true;
                for (int i=0;i<BleterSourceDateList.size();i++){
                    if (BleterSourceDateList.get(i).getContact_phone().equals(main.getContact_phone())){
                        st_ck=false;
                        BleterSourceDateList.remove(i);

                    }
                }
                if (st_ck){
                    BleterSourceDateList.add(main);
                }

            }
        });

    }
    public void updateConntaces(){
        if (allSourceDateList!=null){
            for (int i=0;i<allSourceDateList.size();i++){
                allSourceDateList.get(i).isChcked();
            }
        }
    }

    /**
     * Opens the add screen only if every requested permission is granted. A partial grant shows an
     * error and opens the system permission settings. A permanent denial only shows an error; any
     * other denial does nothing.
     */
    private void contactscheck() {
        XXPermissions.with(this)
                // 申请单个权限
                .permission(Manifest.permission.READ_CONTACTS)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            Intent intent = new Intent(ContactsActivity.this, ContactsActivity2.class);
                            startActivity(intent);

                        }else {
                            Toasty.error(ContactsActivity.this, R.string.star_fail_3, Toast.LENGTH_SHORT, true).show();
                            XXPermissions.startPermissionActivity(getApplicationContext(), permissions);
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never) {
                            Toasty.error(ContactsActivity.this, R.string.star_fail_3, Toast.LENGTH_SHORT, true).show();
                        }
                    }
                });
    }



    /**
     * 检查蓝牙是否已连接，未连接时提示
     */
    private Boolean isconnectBle() {
        // Used as a guard by the read, add and delete paths; when no device is connected it also
        // shows a warning toast.
        if (watchManager.getConnectedDevice() == null) {
            Toasty.warning(ContactsActivity.this, R.string.star_dist_connect, Toast.LENGTH_SHORT, true).show();
            return false;
        } else {
            return true;
        }
    }

    private void initview() {
        et_search = this.findViewById(R.id.et_search);//查找
        dialog = this.findViewById(R.id.country_dialog);
        contacts_add = findViewById(R.id.contacts_add);
        contacts_dele= findViewById(R.id.contacts_dele);
        sortListView = findViewById(R.id.lv_contact);//滚动列表

        sideBar = this.findViewById(R.id.sidrbar);//列表滚动指向
        // The side bar shows the touched letter in this text view.
        sideBar.setTextView(dialog);
        zhuangtai.zhuangtailan(this);
        // Listeners are attached only after the list and side bar views have been looked up just
        // above.
        initEvents();
        imgfanhui=findViewById(R.id.imgfanhui);
        imgfanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }



}
