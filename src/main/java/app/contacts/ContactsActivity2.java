/*
 * Lists the phone's contacts sorted by a letter key, lets the user tick some, and writes the
 * chosen set to the connected watch. onCreate binds views and handlers, builds the list once from
 * the phone book, then asks for READ_CONTACTS. On a full grant, initcontacts reads the watch's
 * contacts with ReadContactsTask and rebuilds the list with rows already on the watch flagged
 * through setBo. Row taps toggle isChcked and keep BleterSourceDateList and the counter number in
 * step. The add button merges ticked rows, flagged rows and watch-only contacts into
 * DeviceContacts sent by UpdateContactsTask, which closes the screen when it finishes.
 */
package app.contacts;

import widget.SideBar;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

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
import com.zallalin.watches.broadcast.Waterever;
import com.zallalin.watches.fragment.Fragment_dev;
import com.zallalin.watches.popup.dialog.WaitDialog;
import com.zallalin.watches.strings.ContactSortModel;

import es.dmoral.toasty.Toasty;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ContactsActivity2 extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    private ContactsAdapter adapter;
    private SideBar sideBar;
    private TextView dialog;
    ListView sortListView;
    private List<ContactSortModel> filterSourceDateList,//填充到listview中所有的数据集合
            allSourceDateList, BleterSourceDateList;// 所有的联系人集合
    private BaseDialog mWaitDialog, mWaitDialog1;
    WatchManager watchManager = WatchManager.getInstance();
    String TAG = "CU";
    /**
     * dev_contacts holds what ReadContactsTask returned and stays null until that task finishes;
     * contacts is rebuilt on every add click as the list sent to the watch.
     */
    List<DeviceContacts> dev_contacts, contacts;
    LinearLayout contacts_dele;
    TextView select_text, add_con;
    ImageView imgfanhui;
    /**
     * Net count of rows ticked on this screen, raised on a tick and lowered on an untick; rows
     * already on the watch are counted separately from it.
     */
    int number = 0;
    /**
     * Grows by one line of name and number for every phone-book row getContact reads, including
     * rows later skipped as duplicates.
     */
    public static String phoneasd;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);
        initview();
        initEvents();
        setAdapter();
        contactscheck();
    }

    /**
     * Creates the wait dialog on first use and shows it only when it is not already showing, so
     * the onBegin of both tasks can call it freely.
     */
    private void showloding() {
        if (mWaitDialog == null) {
            mWaitDialog = new WaitDialog.Builder(this).setMessage(getString(R.string.s139))
                    .create();
        }
        if (!mWaitDialog.isShowing()) {
            mWaitDialog.show();
        }
    }

    private void showloding1() {
        if (mWaitDialog1 == null) {
            mWaitDialog1 = new WaitDialog.Builder(this).setMessage(getString(R.string.s139))
                    .create();
        }
        if (!mWaitDialog1.isShowing()) {
            mWaitDialog1.show();
        }
    }

    /**
     * Dismisses only mWaitDialog, the dialog showloding opens; the error handlers of both tasks
     * and the read task's onFinish call it.
     */
    private void distloding() {
        if (mWaitDialog.isShowing()) {
            mWaitDialog.dismiss();
        }
    }

    /**
     * Runs only after READ_CONTACTS is fully granted; it wires the add button and, if a watch is
     * connected, starts reading the watch's contacts, with BleterSourceDateList reset so ticks
     * start empty.
     */
    private void initcontacts() {
        BleterSourceDateList = new ArrayList<>();

        add_con.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Rebuilt on each click, so a refused or failed attempt leaves nothing behind
                    // for the next one.
                    contacts = new ArrayList<>();

                    // isconnectBle shows a warning toast and returns false when no watch is
                    // connected, and then nothing is sent.
                    if (isconnectBle()) {
                        List<ContactSortModel> sortModels;
                        Log.i(TAG, "联系人数量1: " + filterSourceDateList.size());
                        Log.i(TAG, "联系人数量2: " + BleterSourceDateList.size());

                        // Starts from the rows ticked on this screen, then appends rows flagged as
                        // already on the watch, so both end up in the upload.
                        sortModels = new ArrayList<>(BleterSourceDateList);


                        for (int i = 0; i < filterSourceDateList.size(); i++) {
                            if (filterSourceDateList.get(i).getBo()) {
                                sortModels.add(filterSourceDateList.get(i));
                            }
                        }


                        Log.i(TAG, "add_con.setOnClickListener1>>>>>>: ");
                        // Proceeds when something is ticked or flagged, or when the watch list has
                        // been read; with neither, the click does nothing.
                        if (sortModels.size() > 0 || dev_contacts != null) {

                            Log.i(TAG, "add_con.setOnClickListener2>>>>>>: ");
                            // File ids run 0, 1, 2, … in list order: ticked rows first, then
                            // flagged rows, then watch-only contacts, e.g. 2 ticked, 3 flagged and
                            // 1 watch-only get ids 0 to 5.
                            int fileId = 0;
                            for (int i = 0; i < sortModels.size(); i++) {
                                String name = sortModels.get(i).getContact_name();
                                String phone = sortModels.get(i).getContact_phone();
                                DeviceContacts deviceContacts = new DeviceContacts((short) fileId, name, phone);
                                fileId++;
                                contacts.add(deviceContacts);
                            }
                            // Contacts on the watch that the phone's book lacks are kept too.
                            for (int i = 0; dev_contacts != null && i < dev_contacts.size(); i++) {
                                boolean inBook = false;
                                // A watch contact counts as in the book when its mobile equals any
                                // phone-book row's number exactly; such contacts already arrive
                                // through the flagged rows.
                                for (ContactSortModel m : filterSourceDateList) inBook |= dev_contacts.get(i).getMobile().equals(m.getContact_phone());
                                if (!inBook) contacts.add(new DeviceContacts((short) fileId++, dev_contacts.get(i).getName(), dev_contacts.get(i).getMobile()));
                            }

                            Log.i(TAG, "add_con.setOnClickListener3>>>>>>: ");
                            for (int i = 0; i < contacts.size(); i++) {
                                Log.i(TAG, "onClick: " + contacts.get(i).getFileId());
                                Log.i(TAG, "onClick: " + contacts.get(i).getName());
                                Log.i(TAG, "onClick: " + contacts.get(i).getMobile());
                            }

                            Log.i(TAG, "联系人数量: " + contacts.size());
                            Log.i(TAG, "最大联系人数量: " + Fragment_dev.maxcontactsnum);
                            // The whole merged list is checked against the watch limit before
                            // sending: with a limit of 10, 8 ticked plus 3 watch-only contacts
                            // make 11 and the upload is refused with a toast.
                            if (contacts.size() > Fragment_dev.maxcontactsnum) {
                                Toasty.error(ContactsActivity2.this, getString(R.string.s33) + Fragment_dev.maxcontactsnum, Toast.LENGTH_SHORT, true).show();
                                return;
                            }


                            Log.i(TAG, "联系人数量: " + contacts.size());
                            try {
                                UpdateContactsTask task = new UpdateContactsTask(watchManager, ContactsActivity2.this, contacts);
                                task.setListener(new SimpleTaskListener() {
                                    @Override
                                    public void onBegin() {
                                        Log.i(TAG, "联系人开始传输onBegin>>>>>>: ");
                                        showloding();
                                        Log.i(TAG, "联系人开始传输onBegin1>>>>>>: ");
                                    }

                                    @Override
                                    public void onError(int code, String message) {
                                        Log.i(TAG, "添加联系人onError>>>>>>: " + code + "msg" + message);
                                        // On failure only the wait dialog is closed; the screen
                                        // and its ticks stay so the user can try again.
                                        distloding();
                                    }

                                    @Override
                                    public void onFinish() {
                                        Log.i(TAG, "添加联系人onFinish>>>>>>: ");
                                        // A finished upload closes the activity.
                                        finish();
                                    }
                                });
                                task.start();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                } catch (Exception e) {
                    // Any exception while building or starting the upload is only logged; the user
                    // sees no message.
                    Log.i(TAG, "添加联系人发生异常onClick: ");
                    e.printStackTrace();
                }
            }
        });


        // Reading starts right after the permission grant and only with a watch connected;
        // otherwise the list keeps the phone-book rows with nothing flagged.
        if (isconnectBle()) {
            final ReadContactsTask task = new ReadContactsTask(watchManager, ContactsActivity2.this);
            task.setListener(new SimpleTaskListener() {
                @Override
                public void onBegin() {
                    Log.i(TAG, "开始获取联系人>>>>>>: ");
                    showloding();
                }

                @Override
                public void onError(int code, String message) {
                    Log.i(TAG, "获取联系人onError>>>>>>: " + message);
                    distloding();
                }

                @Override
                public void onFinish() {

                    //获取所有联系人

                    dev_contacts = task.getContacts();
                    Log.i(TAG, "获取联系人onFinish>>>>>>: " + dev_contacts.size());
                    try {
                        // An empty watch list leaves the list as built in onCreate; otherwise
                        // setAdapter(dev_contacts) rebuilds it and flags rows already on the
                        // watch.
                        if (dev_contacts.size() != 0) {
                            setAdapter(dev_contacts);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    // The wait dialog is closed whether or not the rebuild threw, since that
                    // exception is caught above.
                    distloding();
                }
            });
            task.start();
        }
    }

    /**
     * Full grant continues to initcontacts; a partial grant shows an error and opens
     * XXPermissions' permission page; a permanent denial only shows an error; an ordinary denial
     * does nothing.
     */
    private void contactscheck() {
        XXPermissions.with(this).permission(Manifest.permission.READ_CONTACTS).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                if (all) {
                    initcontacts();
                } else {
                    Toasty.error(ContactsActivity2.this, R.string.star_fail_3, Toast.LENGTH_SHORT, true).show();
                    XXPermissions.startPermissionActivity(getApplicationContext(), permissions);
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                if (never) {
                    Toasty.error(ContactsActivity2.this, R.string.star_fail_3, Toast.LENGTH_SHORT, true).show();
                }
            }
        });
    }

    private void initEvents() {
        // 设置右侧[A-Z]快速导航栏触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // The adapter is given the letter's char code; -1 means no row starts with it, so
                // the list does not move.
                if (position != -1) {
                    sortListView.setSelection(position);
                }

            }
        });

        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // An INVISIBLE checkbox marks a row whose name exceeds 20 UTF-8 bytes in
                // ContactsAdapter.getView, so taps on it are ignored; rows already on the watch
                // have a GONE checkbox and are stopped by the getBo check below.
                CheckBox checkBox = view.findViewById(R.id.conta_cbx);
                if (checkBox.getVisibility() == View.INVISIBLE) {
                    return;
                }
                if (!filterSourceDateList.get(position).getBo()) {
                    int firstPos = parent.getFirstVisiblePosition();
                    ContactSortModel bean = filterSourceDateList.get(position);
                    bean.setChcked(!bean.isChcked());
                    boolean iss = true;

                    if (bean.isChcked()) {
                        number++;
                    } else {
                        number--;
                    }
                    // The label shows rows already on the watch plus the net ticks: 3 flagged and
                    // 2 ticked display 5, and reaching the limit appends the contacts_max text.
                    int selectedCount = 0;
                    for (int i = 0; i < filterSourceDateList.size(); i++) {
                        if (filterSourceDateList.get(i).getBo()) {
                            selectedCount++;
                        }
                    }
                    selectedCount += number;
                    String selectedText = getString(R.string.s116, selectedCount + "");
                    select_text.setText(selectedText);

                    if (selectedCount >= Fragment_dev.maxcontactsnum) {
                        select_text.setText(select_text.getText() + getString(R.string.contacts_max));
                    }

                    // Setting the checkbox fires the adapter's listener, which adds or removes
                    // this bean in the adapter's own selection list.
                    ContactsViewHolder viewHolder = (ContactsViewHolder) view.getTag();
                    viewHolder.checkBox.setChecked(bean.isChcked());
                    updateConntaces();
                    // An entry with the same phone is removed when this tap unticks the row and
                    // kept when it ticks it, so each number is listed once; otherwise a ticked bean
                    // is appended. iss records whether such an entry was found.
                    for (int i = 0; i < BleterSourceDateList.size(); i++) {

                        if (TextUtils.equals(BleterSourceDateList.get(i).getContact_phone(), bean.getContact_phone())) {
                            if (!bean.isChcked()) BleterSourceDateList.remove(i);
                            iss = false;
                        }
                    }


                    if (iss && bean.isChcked())
                        BleterSourceDateList.add(bean);


                    // Redraws so every row picks up the changed isChcked state.
                    adapter.notifyDataSetChanged();
                    Log.i("TAGisChcked", "onItemClick: " + bean.isChcked() + "!!" + BleterSourceDateList.size());

                }
            }


        });

    }

    public void updateConntaces() {
        if (allSourceDateList != null) {

            for (int i = 0; i < allSourceDateList.size(); i++) {
                allSourceDateList.get(i).isChcked();
            }
        }


    }

    private void initview() {
        dialog = findViewById(R.id.country_dialog);
        sortListView = findViewById(R.id.lv_contact);
        sideBar = findViewById(R.id.sidrbar);
        sideBar.setTextView(dialog);
        select_text = findViewById(R.id.select_text);
        contacts_dele = findViewById(R.id.contacts_dele);
        add_con = findViewById(R.id.add_con);
        zhuangtai.zhuangtailan(this);


        imgfanhui = findViewById(R.id.imgfanhui);
        // The back image closes the activity without sending anything.
        imgfanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Builds the list from the phone book alone, so no row is flagged; it runs from onCreate,
     * before the permission request.
     */
    private void setAdapter() {
        allSourceDateList = new ArrayList<ContactSortModel>(); // 所有的联系人集合

        allSourceDateList = getContact(this);
        filterSourceDateList = new ArrayList<ContactSortModel>(
                allSourceDateList);// 填充到listview中所有的数据集合
        if (allSourceDateList == null) {
            allSourceDateList = new ArrayList<ContactSortModel>();
        }

        // Rows are ordered by sortKey, a single letter or "#", through a UK-locale Collator
        // fetched anew for each comparison.
        Collections.sort(filterSourceDateList, new Comparator<ContactSortModel>() {
            @Override
            public int compare(ContactSortModel lhs, ContactSortModel rhs) {
                String lhsSortLetters = lhs.getSortKey();
                String rhsSortLetters = rhs.getSortKey();
                Collator cmp = Collator.getInstance(java.util.Locale.UK);
                return cmp.compare(lhsSortLetters, rhsSortLetters);
            }
        });

        adapter = new ContactsAdapter(this, filterSourceDateList);
        sortListView.setAdapter(adapter);
    }

    /**
     * Repeats the phone-book rebuild with freshly read rows, flags rows whose number equals a
     * watch contact's mobile, updates the selected-count label and installs a new adapter.
     */
    private void setAdapter(List<DeviceContacts> dev_contacts) {
        allSourceDateList = new ArrayList<ContactSortModel>(); // 所有的联系人集合

        allSourceDateList = getContact(this);

        if (allSourceDateList == null) {
            allSourceDateList = new ArrayList<ContactSortModel>();
        }


        filterSourceDateList = new ArrayList<ContactSortModel>(
                allSourceDateList);// 填充到listview中所有的数据集合


        Collections.sort(filterSourceDateList, new Comparator<ContactSortModel>() {
            @Override
            public int compare(ContactSortModel lhs, ContactSortModel rhs) {
                String lhsSortLetters = lhs.getSortKey();
                String rhsSortLetters = rhs.getSortKey();
                Collator cmp = Collator.getInstance(java.util.Locale.UK);
                return cmp.compare(lhsSortLetters, rhsSortLetters);
            }
        });

        try {


            Log.i(TAG, "联系人数量1: " + dev_contacts.size());
            Log.i(TAG, "联系人数量2: " + filterSourceDateList.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
        //选中已添加的联系人
        int selectedCount = 0;
        // selectedCount counts matching pairs and matched collects the watch-list indices seen;
        // e.g. with 2 watch contacts, once both indices are in matched the outer loop stops and
        // later rows are not flagged.
        Set<Integer> matched = new HashSet<>();
        for (int i = 0; i < filterSourceDateList.size(); i++) {
            for (int j = 0; j < dev_contacts.size(); j++) {
                if (dev_contacts.get(j).getMobile().equals(filterSourceDateList.get(i).getContact_phone())) {
                    selectedCount++;
                    matched.add(j);
                    filterSourceDateList.get(i).setBo(true);
                }
            }

            // Stops scanning once every watch contact has been matched.
            if (matched.size() >= dev_contacts.size()) {
                break;
            }
        }


        // With no match the label keeps whatever text it had before.
        if (selectedCount > 0) {
            try {
                String selectedText = getResources().getString(R.string.s116, selectedCount + "");
                select_text.setText(selectedText);

                if (selectedCount >= Fragment_dev.maxcontactsnum) {
                    select_text.setText(select_text.getText() + getString(R.string.contacts_max));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        adapter = new ContactsAdapter(this, filterSourceDateList);
        sortListView.setAdapter(adapter);


    }

    /**
     * Holds the last number getContact read; being a field, its value carries over into the next
     * getContact call.
     */
    String sp = null;

    /**
     * Reads every phone row from ContactsContract, so a contact with two numbers yields two
     * entries, each with a name, number, contact id and one-letter sortKey. An exception on any
     * row stops reading and returns the rows gathered so far; the cursor is closed either way.
     */
    public ArrayList<ContactSortModel> getContact(Activity context) {
        ArrayList<ContactSortModel> list = new ArrayList<ContactSortModel>();
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    ContactSortModel model = new ContactSortModel();
                    String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    String number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    String sortKey = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY));
                    String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));

                    model.contact_name = name;
                    phoneasd = phoneasd + name + "|phone" + number + "\n";


                    //解决相同手机号
                    if (sp != null && sp.equals(number)) {
                        sp = number;
                        continue;
                    } else {
                        sp = number;
                    }

                    // sortKey is derived from the first character of getPinYinAllChar's result on
                    // the provider's sort key, e.g. a result starting with "w" gives "W".
                    String sortValue = getSortKey(HanZiToPinYin.getPinYinAllChar(sortKey, 1));
                    model.sortKey = sortValue;
                    model.contact_phone = number;
                    model.setContact_id(Integer.parseInt(contactId));
                    // Rows with a null display name are not added.
                    if (name != null) list.add(model);


                    Log.i("asdqwe", "getContact: " + name + "\n" + number);

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return list;
    }


    /**
     * Returns false and shows a warning toast when WatchManager has no connected device, so each
     * caller just returns early.
     */
    private Boolean isconnectBle() {
        if (watchManager.getConnectedDevice() == null) {
            Toasty.warning(this, R.string.star_dist_connect, Toast.LENGTH_SHORT, true).show();
            return false;
        }
        return true;
    }

    /**
     * Upper-cases the first character and keeps it only if it is A to Z: "wang" gives "W" and
     * "3abc" gives "#".
     */
    private static String getSortKey(String sortKeyString) {
        String key = sortKeyString.substring(0, 1).toUpperCase();
        if (key.matches("[A-Z]")) {
            return key;
        } else
            return "#";
    }


    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getAction();
        }
    };

    @Override
    protected void onDestroy() {
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        // Unregistering first leaves a resumed activity with a single registration of the
        // receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, Waterever.getWatereverBleServiceIntentFilter());
        super.onResume();
    }
}
