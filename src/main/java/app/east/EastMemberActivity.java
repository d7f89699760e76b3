/*
 * Lets the user send a share request by user id and lists the requests still waiting for an
 * answer. onResume, and every send or answer result, fetches the list through reply(1). Each
 * server reply comes in on an HTTP callback and is posted as a Message to handler, which parses
 * the JSON and acts on msg.what. The requests field is replaced on each list reply and read by the
 * item click listener, so click positions always index the list the current adapter shows.
 */
package app.east;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lansanex.SZHttpSDK.api.HttpRequest;
import com.lansanex.SZHttpSDK.server.SZRequestManager;
import com.zallalin.watches.Adapters.EastUserListAdapters;
import com.zallalin.watches.R;
import com.zallalin.watches.Tool.MyContextWrapper;
import com.zallalin.watches.Tool.zhuangtai;
import com.zallalin.watches.conclass.EastListCon;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import es.dmoral.toasty.Toasty;

/**
 * 添加家人: asks another user to share by their user id, and lists the requests not yet answered:
 * the ones sent (waiting) and the ones received (accept or refuse).
 */
public class EastMemberActivity extends AppCompatActivity {
    EditText east_member_id;
    RecyclerView east_recycler;
    /**
     * Only entries whose bindstate is "0"; it is reassigned, not cleared, on each list reply,
     * together with a new adapter built on it.
     */
    List<EastListCon> requests = new ArrayList<>();

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_east_member);
        zhuangtai.zhuangtailan(this);
        ImageView imgfanhui = findViewById(R.id.imgfanhui);
        imgfanhui.setOnClickListener(v -> finish());
        east_member_id = findViewById(R.id.east_member_id);
        east_recycler = findViewById(R.id.east_recycler);
        // One span with orientation 1 (vertical), so a single-column list.
        east_recycler.setLayoutManager(new GridLayoutManager(this, 1, 1, false));
        TextView east_member_add = findViewById(R.id.east_member_add);
        east_member_add.setOnClickListener(v -> {
            // Trimmed first, so input of only spaces counts as empty and sends nothing.
            String userid = east_member_id.getText().toString().trim();
            if (userid.isEmpty()) {
                Toasty.warning(this, R.string.star_code_error, Toast.LENGTH_SHORT, true).show();
                return;
            }
            SZRequestManager.getEastBind(userid, reply(2));
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the foreground, not only at creation.
        SZRequestManager.getEastListBind(reply(1));
    }

    /**
     * Builds a callback that forwards the raw reply text to handler, tagged with what, so the UI
     * work runs on the thread that created handler and not on the HTTP callback.
     */
    private HttpRequest.onHttpRecurrence reply(int what) {
        return parameters -> {
            Message msg = new Message();
            // Any reply containing "740200" is tagged 0, which no case handles, so it is dropped
            // silently; for example a send result with it shows no toast and does not reload the
            // list.
            msg.what = parameters.contains("740200") ? 0 : what;
            msg.obj = parameters;
            handler.sendMessage(msg);
        };
    }

    // 1: 请求列表  2: 发送请求的结果  3: 同意或拒绝的结果
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            try {
                // A reply that is not JSON, or a missing "eastlist" key, throws and is only
                // printed by the catch below.
                JSONObject json = new JSONObject(msg.obj.toString());
                switch (msg.what) {
                    case 1:
                        List<EastListCon> list = new Gson().fromJson(json.getString("eastlist"),
                                new TypeToken<List<EastListCon>>() {}.getType());
                        requests = new ArrayList<>();
                        for (EastListCon item : list) {
                            if ("0".equals(item.getBindstate())) {
                                requests.add(item);
                            }
                        }
                        EastUserListAdapters adapter = new EastUserListAdapters(requests, EastMemberActivity.this);
                        // Only clicks on these two child ids reach the listener below.
                        adapter.addChildClickViewIds(R.id.east_item_ok, R.id.east_item_no);
                        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                            @Override
                            public void onItemChildClick(BaseQuickAdapter<?, ?> a, View view, int position) {
                                // The accept button answers "1"; the other registered child,
                                // refuse, answers "0".
                                String promise = view.getId() == R.id.east_item_ok ? "1" : "0";
                                SZRequestManager.getPromise_Bind(promise, requests.get(position).getUserid2(), reply(3));
                            }
                        });
                        east_recycler.setAdapter(adapter);
                        break;
                    case 2:
                    case 3:
                        // A send and an answer share this path: on "ok" only a send clears the
                        // input and shows a toast, and any other status shows the server's
                        // message.
                        if ("ok".equals(json.optString("status"))) {
                            if (msg.what == 2) {
                                east_member_id.setText("");
                                Toasty.success(EastMemberActivity.this, R.string.health_member_sent, Toast.LENGTH_SHORT, true).show();
                            }
                        } else {
                            Toasty.warning(EastMemberActivity.this, json.optString("message"), Toast.LENGTH_SHORT, true).show();
                        }
                        // Both results reload the list, so an answered or new request appears or
                        // disappears without leaving the screen.
                        SZRequestManager.getEastListBind(reply(1));
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    });
}
