/*
 * Shows one user's set of on/off permission switches and sends each change to the server. initview
 * stores the launching intent's extras in fields. Each onResume then requests the user's current
 * settings with the "userid" extra, and the reply is posted to the handler, which parses it with
 * Gson on the main thread and sets the nine checkboxes. Tapping a checkbox sends only that flag's
 * new value under the same user id, and the reply is ignored. onCreate also derives a 128-bit AES
 * key from a fixed seed string and logs facts about it.
 */
package app.east;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zallalin.watches.R;
import com.zallalin.watches.Tool.MyContextWrapper;
import com.zallalin.watches.Tool.zhuangtai;
import com.zallalin.watches.fragment.Fragment_Home;
import com.zallalin.watches.strings.EastUserDetails_st;
import com.lansanex.SZHttpSDK.api.HttpRequest;
import com.lansanex.SZHttpSDK.server.SZRequestManager;

import java.security.Key;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class EastPowerActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView imgfanhui;
    RecyclerView east_recycler;
    ImageView east_item_img;
    TextView main_dropdown;
    RelativeLayout east_item_0,east_item_1,east_item_2,east_item_3,east_item_4,east_item_5,east_item_6,east_item_7;
    CheckBox  east_item_btn_0,east_item_btn_1,east_item_btn_2,east_item_btn_3,east_item_btn_4,east_item_btn_5,east_item_btn_6,east_item_btn_7,east_item_btn_00;
    /**
     * These five fields are filled from intent extras at the end of initview. sporttype holds the
     * "userid" extra and gates the load request, and every update request uses it as the user id.
     */
    String sporttype = null;
    String avatar = null;
    String notes = null;
    String nick_name = null;
    String East_id = null;
    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped before super receives it, so this activity's resources and
        // configuration resolve through the wrapped context.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_east_power);
        // initview has to run before any load, because it is what reads sporttype from the intent.
        // The first load happens in onResume, which Android calls after onCreate.
        initview();

        try {
            // Each getSecretKey call builds a new generator and a new key. If an algorithm lookup
            // throws, the catch only prints the stack trace, so the screen still opens.
            getKeyContent(getSecretKey("YOUR_KEY_SEED"));
            Log.i("TAG", "onCreate: " + getSecretKey("YOUR_KEY_SEED").getAlgorithm());
            Log.i("TAG", "onCreate: " + getSecretKey("YOUR_KEY_SEED").getFormat());
            Log.i("TAG", "onCreate: " + getSecretKey("YOUR_KEY_SEED").getEncoded());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The request runs with a callback, and the reply string is handed to the handler rather than
     * used here, so that views are touched only from the handler's thread.
     */
    private void initdate() {
        if (sporttype!=null){
             SZRequestManager.getUser_details_msg_Bind(sporttype, new HttpRequest.onHttpRecurrence() {
                 @Override
                 public void getParameters(String string) {
                     Message message = new Message();
                     // Any reply containing that code is tagged 0, and every other reply is tagged
                     // 1. Only replies tagged 1 are processed by the handler, so a 0 reply leaves
                     // the checkboxes as they are.
                     if (string.contains("740200")) {
                         message.what = 0;
                     }else {
                         message.what = 1;
                     }
                     message.obj = string;
                     handler.sendMessage(message);
                 }
             });
         }

    }

    /**
     * The handler is created while the activity is being constructed, so it is bound to that
     * thread's looper, and handleMessage runs where the views may be changed.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            if (msg.what == 1) {
                try {
                    List<EastUserDetails_st> detailsList = new ArrayList<>();
                    Gson gson = new Gson();
                    EastUserDetails_st msgS = gson.fromJson(msg.obj.toString(), EastUserDetails_st.class);
                    // The avatar is loaded only when its URL is longer than 5 characters, so a
                    // null or very short value leaves the current image in place.
                    if (avatar!=null&&avatar.length()>5){
                        Glide.with(EastPowerActivity.this).load(avatar).into(east_item_img);
                    }
                    if (nick_name!=null&&nick_name.length()>1){
                        main_dropdown.setText(nick_name);
                    }
                    // The notes are checked after the nickname, so when both are longer than one
                    // character the notes win. For example, a nickname of "ab" and notes of "cd"
                    // leave the label showing "cd".
                    if (notes!=null&&notes.length()>1){
                        main_dropdown.setText(notes);
                    }
                    // Each flag is matched exactly against "1". Any other value, such as "0" or
                    // "", unchecks its box.
                    if (msgS.getIslocation().equals("1")){
                        east_item_btn_0.setChecked(true);
                    }else {
                        east_item_btn_0.setChecked(false);
                    }
                    if (msgS.getIsheart().equals("1")){
                        east_item_btn_1.setChecked(true);
                    }else {
                        east_item_btn_1.setChecked(false);
                    }
                    if (msgS.getIssleep().equals("1")){
                        east_item_btn_2.setChecked(true);
                    }else {
                        east_item_btn_2.setChecked(false);
                    }
                    if (msgS.getIsbloodo2().equals("1")){
                        east_item_btn_3.setChecked(true);
                    }else {
                        east_item_btn_3.setChecked(false);
                    }
                    if (msgS.getIsblood().equals("1")){
                        east_item_btn_4.setChecked(true);
                    }else {
                        east_item_btn_4.setChecked(false);
                    }
                    if (msgS.getIsbs().equals("1")){
                        east_item_btn_5.setChecked(true);
                    }else {
                        east_item_btn_5.setChecked(false);
                    }
                    if (msgS.getIstemp().equals("1")){
                        east_item_btn_6.setChecked(true);
                    }else {
                        east_item_btn_6.setChecked(false);
                    }
                    if (msgS.getIspressure().equals("1")){
                        east_item_btn_7.setChecked(true);
                    }else {
                        east_item_btn_7.setChecked(false);
                    }
                    // The motion flag drives east_item_btn_00, which is the ninth box and falls
                    // outside the 0–7 numbering.
                    if (msgS.getIsmotion().equals("1")){
                        east_item_btn_00.setChecked(true);
                    }else {
                        east_item_btn_00.setChecked(false);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // Returning false reports the message as unhandled. Because this callback was given to
            // the constructor, Handler then also calls its own handleMessage.
            return false;
        }
    });
    private void initview() {
        // The zhuangtai.zhuangtailan helper is applied to this activity before any view is looked
        // up.
        zhuangtai.zhuangtailan(this);
        imgfanhui = findViewById(R.id.imgfanhui);
        east_recycler = findViewById(R.id.east_recycler);
        east_item_img = findViewById(R.id.east_item_img);
        main_dropdown = findViewById(R.id.main_dropdown);
        east_item_0 = findViewById(R.id.east_item_0);
        east_item_1 = findViewById(R.id.east_item_1);
        east_item_2 = findViewById(R.id.east_item_2);
        east_item_3 = findViewById(R.id.east_item_3);
        east_item_4 = findViewById(R.id.east_item_4);
        east_item_5 = findViewById(R.id.east_item_5);
        east_item_6 = findViewById(R.id.east_item_6);
        east_item_7 = findViewById(R.id.east_item_7);
        east_item_btn_0 = findViewById(R.id.east_item_btn_0);
        east_item_btn_1 = findViewById(R.id.east_item_btn_1);
        east_item_btn_2 = findViewById(R.id.east_item_btn_2);
        east_item_btn_3 = findViewById(R.id.east_item_btn_3);
        east_item_btn_4 = findViewById(R.id.east_item_btn_4);
        east_item_btn_5 = findViewById(R.id.east_item_btn_5);
        east_item_btn_6 = findViewById(R.id.east_item_btn_6);
        east_item_btn_7 = findViewById(R.id.east_item_btn_7);
        east_item_btn_00 = findViewById(R.id.east_item_btn_00);

        // Rows 5–7 start hidden and are shown only when the matching static flag on Fragment_Home
        // is true when this method runs.
        east_item_5.setVisibility(View.GONE);
        east_item_6.setVisibility(View.GONE);
        east_item_7.setVisibility(View.GONE);
        if (Fragment_Home.isbs){
            east_item_5.setVisibility(View.VISIBLE);
        }
        if (Fragment_Home.istemp){
            east_item_6.setVisibility(View.VISIBLE);
        }
        if (Fragment_Home.isPressure){
            east_item_7.setVisibility(View.VISIBLE);
        }
        // All nine checkboxes share this activity's onClick, which picks the flag name by view id.
        east_item_btn_0.setOnClickListener(this);
        east_item_btn_1.setOnClickListener(this);
        east_item_btn_2.setOnClickListener(this);
        east_item_btn_3.setOnClickListener(this);
        east_item_btn_4.setOnClickListener(this);
        east_item_btn_5.setOnClickListener(this);
        east_item_btn_6.setOnClickListener(this);
        east_item_btn_7.setOnClickListener(this);
        east_item_btn_00.setOnClickListener(this);
        imgfanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EastPowerActivity.this.finish();
            }
        });
        // getStringExtra returns null for any extra the caller did not supply. A null "userid"
        // skips loading in onResume, but the update requests in onClick still send it.
        Intent intent = getIntent();
         sporttype = intent.getStringExtra("userid");
         avatar = intent.getStringExtra("avatar");
         notes = intent.getStringExtra("notes");
         nick_name = intent.getStringExtra("nick_name");
         East_id = intent.getStringExtra("id2");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume resyncs the boxes with the server after the user returns to
        // this screen, including after taps whose replies were ignored.
        if (sporttype!=null) {
            initdate();
        }
    }

    /**
     * Logs only the length of the encoded key. For a key from getSecretKey this is 16 bytes, since
     * 128 bits divided by 8 gives 16.
     */
    private void getKeyContent(Key key) {
        byte[] keyContent = key.getEncoded();
        // Only the key length is logged, never the key bytes
        Log.i("TAG", "getKeyContent: " + keyContent.length + " bytes");

    }

    /**
     * 功能描述:生成密钥key对象
     */

    private static final String KEY_ALGORITHM = "AES";
    /**
     * A SHA1PRNG generator seeded with the string's bytes becomes the randomness source for a
     * 128-bit AES KeyGenerator. The generated key's raw bytes are then copied into a
     * SecretKeySpec.
     */
    private static SecretKeySpec getSecretKey(String ksw) throws Exception {
        //1.构造密钥生成器，指定为AES算法,不区分大小写
        KeyGenerator keyGenerator=KeyGenerator.getInstance(KEY_ALGORITHM);
        //2.根据传入的字符串初始化密钥生成器
        //以传入字符串的字节作为随机源种子,生成128位密钥
        SecureRandom secureRandom=SecureRandom.getInstance("SHA1PRNG");
        // Calling setSeed before the generator has produced any output makes the given bytes the
        // whole seed, rather than mixing them into system entropy.
        secureRandom.setSeed(ksw.getBytes());
        // 128 is the key size in bits, so the raw array in the next steps holds 16 bytes.
        keyGenerator.init(128, secureRandom);
        //3.产生原始对称密钥
        SecretKey original_key=keyGenerator.generateKey();
        //4.获得原始对称密钥的字节数组
        byte [] raw=original_key.getEncoded();
        //5.根据字节数组生成AES密钥
        SecretKeySpec key=new SecretKeySpec(raw, KEY_ALGORITHM);
        return key;
    }

    @Override
    public void onClick(View v) {
        // By the time this listener runs, the CheckBox has already toggled itself, so isChecked()
        // reports the new state.
        switch (v.getId()){
            case R.id.east_item_btn_0:
                // Example: a box that was unchecked is tapped, isChecked() is now true, and
                // "islocation" is sent as "1". Tapping it again sends "0". The reply is discarded,
                // so a failed update shows nothing until the next reload.
                SZRequestManager.getUser_updatepromise(sporttype,"islocation", !east_item_btn_0.isChecked() ? "0" : "1", new HttpRequest.onHttpRecurrence() {
                    @Override
                    public void getParameters(String string) {

                    }
                });
                break;
            case R.id.east_item_btn_1:
                SZRequestManager.getUser_updatepromise(sporttype,"isheart", !east_item_btn_1.isChecked() ? "0" : "1", new HttpRequest.onHttpRecurrence() {
                    @Override
                    public void getParameters(String string) {

                    }
                });
                break;
            case R.id.east_item_btn_2:
                SZRequestManager.getUser_updatepromise(sporttype,"issleep", !east_item_btn_2.isChecked() ? "0" : "1", new HttpRequest.onHttpRecurrence() {
                    @Override
                    public void getParameters(String string) {

                    }
                });
                break;
            case R.id.east_item_btn_3:
                SZRequestManager.getUser_updatepromise(sporttype,"isbloodo2", !east_item_btn_3.isChecked() ? "0" : "1", new HttpRequest.onHttpRecurrence() {
                    @Override
                    public void getParameters(String string) {

                    }
                });
                break;
            case R.id.east_item_btn_4:
                SZRequestManager.getUser_updatepromise(sporttype,"Isblood", !east_item_btn_4.isChecked() ? "0" : "1", new HttpRequest.onHttpRecurrence() {
                    @Override
                    public void getParameters(String string) {

                    }
                });
                break;
            case R.id.east_item_btn_5:
                SZRequestManager.getUser_updatepromise(sporttype,"isbs", !east_item_btn_5.isChecked() ? "0" : "1", new HttpRequest.onHttpRecurrence() {
                    @Override
                    public void getParameters(String string) {

                    }
                });
                break;
            case R.id.east_item_btn_6:
                SZRequestManager.getUser_updatepromise(sporttype,"istemp", !east_item_btn_6.isChecked() ? "0" : "1", new HttpRequest.onHttpRecurrence() {
                    @Override
                    public void getParameters(String string) {

                    }
                });
                break;
            case R.id.east_item_btn_7:
                SZRequestManager.getUser_updatepromise(sporttype,"ispressure", !east_item_btn_7.isChecked() ? "0" : "1", new HttpRequest.onHttpRecurrence() {
                    @Override
                    public void getParameters(String string) {

                    }
                });
                break;
            case R.id.east_item_btn_00:
                SZRequestManager.getUser_updatepromise(sporttype,"ismotion", !east_item_btn_00.isChecked() ? "0" : "1", new HttpRequest.onHttpRecurrence() {
                    @Override
                    public void getParameters(String string) {

                    }
                });
                break;
        }
    }
}
