/*
 * Lets the user pick a gallery image holding a QR code, decodes it with the HMS scan kit, checks
 * the text against the chosen card or wallet, redraws it as a logo-marked QR image and sends the
 * text to the connected watch as a small file. initview reads the "wallet" or "card" extra and
 * sets AppType, the shared key that handleQrCode, saveFile and sendimg all switch on. An accepted
 * scan sets mdata and filePath; the send button refuses while filePath is null and otherwise calls
 * sendimg, which wraps mdata in an AddFileTask and closes the page when the task finishes.
 */
package app.dial;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.jieli.jl_rcsp.task.SimpleTaskListener;
import com.jieli.jl_rcsp.task.TransferTask;
import com.jieli.jl_rcsp.task.smallfile.AddFileTask;
import com.zallalin.watches.R;
import com.zallalin.watches.Tool.MyContextWrapper;
import com.zallalin.watches.Tool.QRCodeUtil;
import com.zallalin.watches.Tool.zhuangtai;
import com.zallalin.watches.bletool.administration.BleSzManager;
import com.zallalin.watches.bletool.watch.WatchManager;

import es.dmoral.toasty.Toasty;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 用于扫描二维码
 * */
public class QrCodeTransferActivity extends AppCompatActivity {
    /**
     * Request code for the gallery pick; onActivityResult checks only resultCode, not this value.
     */
    private static final int REQUEST_CODE = 2;
    private static final String SCAN_RESULT = "ee";
    RelativeLayout img_url_click;
    private TransferTask transferTask = null;
    ImageView tuichu, code_img;
    TextView main_dropdown,walle_bdbz, dev_wall_btn;
    /**
     * UTF-8 bytes of the last scanned QR text, set by handleQrCode before its content check, and
     * the payload sendimg hands to AddFileTask.
     */
    byte[] mdata;
    /**
     * Set to this in initview; the toasts and the scan decoder use it, so initview must run before
     * any of them.
     */
    Context context;
    /**
     * 二维码内容
     */
    private String content;
    /**
     * 二维码图片的宽
     */
    private int width;
    /**
     * 二维码图片的高
     */
    private int height;
    /**
     * 二维码的前景色
     */
    private int color_black;
    /**
     * 二维码的背景色
     */
    private int color_white;
    /**
     * 二维码纠错等级
     */
    private String error_correction_level;
    /**
     * 二维码边框大小
     */
    private String margin;
    private Uri imageUri;
    private Bitmap blackBitmap;
    /**
     * 要插入二维码中增加logo的图片
     */
    private Bitmap logoBitmap;
    /**
     * 生成二维码图片
     */
    private Bitmap qrcode_bitmap;

    private int remark;
    private Spinner sp_color_black,sp_color_white,sp_error_correction_level,sp_margin;
    /**
     * Path of the saved copy of the scanned text; a non-null value is what the send button treats
     * as "a valid code was accepted".
     */
    String filePath = null;
    String TAG = "Walletty";
    /**
     * Key chosen in initview: "1" to "5" for cards, "10" to "12" for wallets; it stays null when
     * neither extra matches a case.
     */
    String AppType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallettype);
        // initview runs before initclick because it looks up the views the listeners are set on
        // and also sets context and AppType.
        initview();
        initclick();
        zhuangtai.zhuangtailan(this);
    }

    @Override
    protected void  attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    private void initclick() {
        img_url_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Asks for image-read and storage-write access; both callbacks open the same
                // gallery picker, so the picker appears whether or not access is granted, and the
                // picked image arrives in onActivityResult.
                XXPermissions.with(QrCodeTransferActivity.this)
                        .permission(Manifest.permission.READ_MEDIA_IMAGES)
                        .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .request(new OnPermissionCallback() {

                            @Override
                            public void onGranted(@NonNull List<String> permissions, boolean all) {
                                Intent intent = new Intent(Intent.ACTION_PICK, null);
                                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                startActivityForResult(intent, REQUEST_CODE);
                            }

                            @Override
                            public void onDenied(@NonNull List<String> permissions, boolean never) {
                                Intent intent = new Intent(Intent.ACTION_PICK, null);
                                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                startActivityForResult(intent, REQUEST_CODE);
                            }
                        });



            }
        });
        tuichu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        dev_wall_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // filePath stays null until handleQrCode accepts a code, so this blocks sending
                // before a valid scan.
                if (filePath == null){
                    //未添加任何二维码
                    Toasty.warning(context, R.string.d89, Toast.LENGTH_SHORT,true).show();
                }else{
                    //判断是否连接手表
                    if (BleSzManager.getInstance().GetConnectionStatus()){
                        // Sending happens only while the watch reports a connection; when it is
                        // not connected the tap does nothing and shows no message.
                        sendimg();
                    }


                }

            }
        });
    }

    /**
     * Sends the scanned text to the watch as a small file whose type byte depends on AppType; the
     * page closes once the transfer finishes.
     */
    private void sendimg() {
        Log.i(TAG, "sendimg: " + filePath);
        getBytesByFile(filePath);
        //根据卡包/钱包类型确定传输的文件类型
        int type = 0x0F;
        // The type starts at 0x0F, which is kept for AppType "2" and any unmatched key; for
        // example AppType "4" yields 0x13 and "10" yields 0x0D.
        switch (AppType){
            case "1":
                type = 0x10;
                break;
            case "3":
                type = 0x11;
                break;
            case "4":
                type = 0x13;
                break;
            case "5":
                type = 0x12;
                break;
            case "10":
                type = 0x0D;
                break;
            case "11":
                type = 0x0E;
                break;
            case "12":
                type = 0x0C;
                break;
            case "2":
            default:
                break;

        }
        WatchManager mWatchManager = WatchManager.getInstance();
        Log.i(TAG, "klakaokoa: " +new String(mdata));
        // The int is narrowed to a byte, which holds every value used here (0x0C to 0x13)
        // unchanged; the payload is mdata, the UTF-8 text bytes from handleQrCode.
        AddFileTask.Param param = new AddFileTask.Param((byte) type, mdata);

        AddFileTask task = new AddFileTask(mWatchManager,param);
        // Only onError and onFinish react: an error shows the code and message and leaves the page
        // open, while finishing shows a success toast and closes the page.
        task.setListener(new SimpleTaskListener(){

            @Override
            public void onBegin() {
            }

            @Override
            public void onError(int code, String message) {
                Toasty.warning(context, "code:" + code + " msg:"+ message, Toast.LENGTH_SHORT,true).show();
            }

            @Override
            public void onFinish() {
                Toasty.success(context, R.string.d88, Toast.LENGTH_SHORT,true).show();
                finish();
            }
        });
        // start() begins the transfer; its outcome is reported through the listener above, not
        // through a return value.
        task.start();
    }

    /**
     * Reads a whole file into memory in 1024-byte chunks and returns the bytes; any exception,
     * such as a missing file, is printed and yields null. For a 2500-byte file the loop copies
     * 1024, 1024 and 452 bytes before read returns -1.
     */
    public static byte[] getBytesByFile(String filePath){
        File file = new File(filePath);
        try {
            FileInputStream fis = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream(1024);
            byte[] b = new byte[1024];
            int n;
            while ((n = fis.read(b)) != -1)
            {
                bos.write(b, 0, n);
            }
            fis.close();
            byte[] data = bos.toByteArray();
            bos.close();
            return data;
        } catch (Exception e) {
           e.printStackTrace();
        }
        return null;
    }



    /**
     * Looks up the views, then maps the incoming extra to AppType and fills the title and the hint
     * text for the chosen app.
     */
    private void initview() {
        context = this;
        main_dropdown= findViewById(R.id.main_dropdown);
        walle_bdbz = findViewById(R.id.walle_bdbz);
        tuichu = findViewById(R.id.tuichu);
        img_url_click = findViewById(R.id.img_url_click);
        code_img = findViewById(R.id.code_img);
        dev_wall_btn = findViewById(R.id.dev_wall_btn);

        // Both extras are read; if both were present, the card branch runs last and its AppType
        // and texts win.
        try {
            Intent intent = getIntent();
            //获取选择的钱包类型
            String wallet = intent.getStringExtra("wallet");
            //获取选择的卡包类型
            String card = intent.getStringExtra("card");
            // Wallet keys map to AppType "10", "11" and "12"; each sets the title and fills the
            // s151 template with the app's name in both of its two slots.
            if (wallet != null) {
                switch (wallet) {
                    case "wechat":
                        AppType = "10";
                        main_dropdown.setText(getResources().getString(R.string.s92));
                        //自动设置文本
                        walle_bdbz.setText(String.format(getResources().getString(R.string.s151),getResources().getString(R.string.s92),getResources().getString(R.string.s92)));
                        break;
                    case "apay":
                        AppType = "11";
                        main_dropdown.setText(getResources().getString(R.string.s105));
                        walle_bdbz.setText(String.format(getResources().getString(R.string.s151),getResources().getString(R.string.s105),getResources().getString(R.string.s105)));
                        break;
                    case "paypal":
                        AppType = "12";
                        main_dropdown.setText("paypal");
                        walle_bdbz.setText(String.format(getResources().getString(R.string.s151), "paypal", "paypal"));
                        break;
                    default:
                        break;
                }
            }
            // Card keys map to AppType "1" to "5" and fill the s152 template the same way, with
            // the app's name passed twice.
            if (card != null) {
                switch (card) {
                    case "wechat":
                        AppType = "1";
                        main_dropdown.setText(getResources().getString(R.string.s92));
                        walle_bdbz.setText(String.format(getResources().getString(R.string.s152),getResources().getString(R.string.s92),getResources().getString(R.string.s92)));
                        break;
                    case "qq":
                        AppType = "2";
                        main_dropdown.setText("QQ");
                        walle_bdbz.setText(String.format(getResources().getString(R.string.s152),"QQ", "QQ"));
                        break;
                    case "face":
                        AppType = "3";
                        main_dropdown.setText("FaceBook");
                        walle_bdbz.setText(String.format(getResources().getString(R.string.s152),"FaceBook", "FaceBook"));
                        break;
                    case "whats":
                        AppType = "4";
                        main_dropdown.setText("WhatsApp");
                        walle_bdbz.setText(String.format(getResources().getString(R.string.s152),"WhatsApp", "WhatsApp"));
                        break;
                    case "twitter":
                        AppType = "5";
                        main_dropdown.setText("Twitter");
                        walle_bdbz.setText(String.format(getResources().getString(R.string.s152),"Twitter", "Twitter"));
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            // Any failure here is only logged, so AppType keeps whatever value was set before the
            // failure, possibly null.
            Log.i("CR", "initview: " + "在初始化发生了错误");
            e.printStackTrace();
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Only a successful pick is handled: the chosen image is loaded as a bitmap and
            // decoded, and the first result's text goes to handleQrCode.
            try {
                //获取从相册选择的照片
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), data.getData());
                //对相册照片进行解码分析
                HmsScan[] hmsScans = ScanUtil.decodeWithBitmap(context, bitmap, new HmsScanAnalyzerOptions.Creator().setPhotoMode(false).create());
                // Accepts only when at least one code came back and its original value is
                // non-empty, otherwise an error toast is shown; the check reads getOriginalValue,
                // but the text passed on is showResult.
                if(hmsScans != null && hmsScans.length > 0 && hmsScans[0] != null && !TextUtils.isEmpty(hmsScans[0].getOriginalValue())) {
                    handleQrCode(hmsScans[0].showResult);
                }else{
                    Toasty.error(context, R.string.d93, 0, true).show();
                }
            } catch (IOException e) {
                // Only an IOException from loading the bitmap is caught here.
                e.printStackTrace();
            }
        }
    }

    /**
     * 处理扫描得到的二维码内容
     * @param obj 二维码内容
     */
    public void handleQrCode(String obj) {
        // Validates the text with a substring test chosen by AppType; on a match it saves the
        // text, sets content and a logo, and redraws the QR image.
        try {
            // The bytes are taken before validation, so mdata changes even for a rejected code.
            mdata = obj.getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.i(TAG, "handleQrCode: " + obj);
        // Clearing filePath first means a rejected scan blocks sending until saveFile sets the
        // path again on a match.
        filePath = null;
        switch (AppType){
            case "1":
                //判断图片内容
                if(obj.contains("u.wechat.com")){
                    saveFile(obj);
                    content = obj;
                    logoBitmap= BitmapFactory.decodeResource(getResources(), R.mipmap.wechat);
                    generateQrcodeAndDisplay();
                }else{
                    Toasty.warning(context, R.string.d89, Toast.LENGTH_SHORT,true).show();
                    filePath = null;
                }
                break;
            case "2":
                //判断图片内容
                if(obj.contains("qm.qq.com")){
                    saveFile(obj);
                    content = obj;
                    logoBitmap= BitmapFactory.decodeResource(getResources(), R.mipmap.qq);
                    generateQrcodeAndDisplay();
                }else{
                    Toasty.warning(context, R.string.d89, Toast.LENGTH_SHORT,true).show();
                }
                break;
            // This key has no content check, so any decoded text is saved and displayed.
            case "3":
                saveFile(obj);
                content = obj;
                logoBitmap= BitmapFactory.decodeResource(getResources(), R.mipmap.fecebook);
                generateQrcodeAndDisplay();
                break;
            case "4":
                if(obj.contains("wa.me/qr")){
                    saveFile(obj);
                    logoBitmap= BitmapFactory.decodeResource(getResources(), R.mipmap.whatsapp);
                    content = obj;
                    generateQrcodeAndDisplay();
                }else{
                    Toasty.warning(context, R.string.d89, Toast.LENGTH_SHORT,true).show();
                }
                break;
            case "5":
                if(obj.contains("twitter.com")){
                    saveFile(obj);
                    logoBitmap= BitmapFactory.decodeResource(getResources(), R.mipmap.twiter);
                    content = obj;
                    generateQrcodeAndDisplay();
                }else{
                    Toasty.warning(context, R.string.d89, Toast.LENGTH_SHORT,true).show();
                }
                break;
            case "10":
                //判断图片内容
                if(obj.contains("wxp")){
                    saveFile(obj);
                    logoBitmap= BitmapFactory.decodeResource(getResources(), R.mipmap.wechat);
                    content = obj;
                    generateQrcodeAndDisplay();
                }else{
                    Toasty.warning(context, R.string.d89, Toast.LENGTH_SHORT,true).show();
                }
                break;
            case "11":
                //判断图片内容
                if(obj.contains("alipay")){
                    saveFile(obj);
                    logoBitmap= BitmapFactory.decodeResource(getResources(), R.mipmap.zipay_f);
                    content = obj;
                    generateQrcodeAndDisplay();
                }else{
                    Toasty.warning(context, R.string.d89, Toast.LENGTH_SHORT,true).show();
                }
                break;
            // As with key "3", no content check is made, and any text is accepted.
            case "12":
                saveFile(obj);
                logoBitmap= BitmapFactory.decodeResource(getResources(), R.mipmap.plalay);
                content = obj;
                generateQrcodeAndDisplay();
                break;
            default:
                break;
        }

    }

    /**
     * 生成二维码并展示
     **/
    private void generateQrcodeAndDisplay() {
         // Draws content as a 400 by 400 QR bitmap at error-correction level H with margin 1,
         // black on white, passing logoBitmap with a 0.2F scale, then shows it in code_img. The
         // fields set first hold the same values, but the call passes literals, so changing only
         // the fields has no effect; blackBitmap is never assigned in this class, so it is passed
         // as null.
         color_black = Color.BLACK;
         color_white = Color.WHITE;
         width = 400;
         height = 400;
         error_correction_level = "H";
         margin = "1";
        qrcode_bitmap = QRCodeUtil.createQRCodeBitmap(content, 400, 400, "UTF-8",
                "H", "1", Color.BLACK, Color.WHITE,
                logoBitmap, 0.2F, blackBitmap);
        code_img.setImageBitmap(qrcode_bitmap);
    }

    /**
     * 保存文件到本地文件夹中
     * */
    public void  saveFile(String data){
        // Writes the raw text, in the platform default charset, to a per-key file in a sconimg
        // folder under the app's external Pictures directory, and records that path in filePath.
        String file_path = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + "sconimg";
        // Each key has one fixed file name, so a new scan for the same key overwrites the last
        // one; key "1" uses a .qr extension and the others .png, though the content is text in
        // every case.
        switch (AppType){
            case "1":
                filePath = file_path + File.separator + "wechat.qr";
                break;
            case "2":
                filePath = file_path + File.separator + "qq.png";
                break;
            case "3":
                filePath = file_path + File.separator + "facebook.png";
                break;
            case "4":
                filePath = file_path + File.separator + "whatsapp.png";
                break;
            case "5":
                filePath = file_path + File.separator + "twitter.png";
                break;
            case "10":
                filePath = file_path + File.separator + "wechatpay.png";
                break;
            case "11":
                filePath = file_path + File.separator + "alipay.png";
                break;
            case "12":
                filePath = file_path +File.separator + "plalay.png";
                break;
            default:
                break;
        }
        try {
            File file = new File(filePath);
            // The parent folders and the file are created on first use; FileOutputStream then
            // truncates any existing file before writing.
            if (!file.exists()){

                File dir = new File(file.getParent());
                dir.mkdirs();
                file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(file);
            byte[] bytes = data.getBytes();
            fos.write(bytes);
            fos.close();


        } catch (Exception e) {
            // Failures are only logged; filePath is set before the write, so it keeps the path
            // even when the write fails.
            Log.i(TAG, "saveFile: " + e.toString());
            e.printStackTrace();
        }
    }







}
