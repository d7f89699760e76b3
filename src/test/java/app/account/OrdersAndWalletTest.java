/*
 * Checks the order lists and the wallet against the replacement server, with ServerLog recording
 * each request and reply. Orders are created directly through SZRequestManager.createOrder before
 * a screen opens. The screens are then reached from MyOrderActivity's menu or opened on their own.
 * payFreeAndCancelPriced holds the shared flow for face and music orders: it finds rows by name,
 * ticks and pays the free order, cancels the priced one, and switches to the paid tab. Outcomes
 * are read from the replies the log recorded and from fresh order-list calls.
 */
package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lansanex.SZHttpSDK.server.SZRequestManager;
import com.zallalin.watches.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import testsupport.TestApp;

/** Orders and the wallet, opened from the Me tab, against the replacement server (balance 0). */
@RunWith(RobolectricTestRunner.class)
public class OrdersAndWalletTest {
    private ServerLog server;

    @Before
    public void signIn() {
        TestApp.signIn();
        server = ServerLog.start();
    }

    @After
    public void stop() {
        server.close();
    }

    @Test
    public void faceOrdersArePaidFromTheBalanceAndCancelled() {
        // Class "0" holds face orders. Of the two goods, the helper expects one to be free and
        // listed as "Morning Run" or "Runner", and the other to be priced.
        order("0", "101", "102");
        MyOrderActivity menu = open(MyOrderActivity.class);
        menu.findViewById(R.id.clockdial).performClick();
        OrderListActivity orders = TestApp.next(menu);
        payFreeAndCancelPriced(orders, R.id.Dialorder_RecyclerView, R.id.price_is, R.id.DialorderTablayout, "0");
    }

    @Test
    public void musicOrdersArePaidFromTheBalanceAndCancelled() {
        order("1", "201", "202");
        MyOrderActivity menu = open(MyOrderActivity.class);
        menu.findViewById(R.id.Music_2).performClick();
        MusicOrderActivity orders = TestApp.next(menu);
        payFreeAndCancelPriced(orders, R.id.Musicorder_RecyclerView, R.id.music_orderok, R.id.MusicorderTablayout, "1");
    }

    @Test
    public void aTickedMusicOrderLeavesTheTotalWhenTheTabsAreSwitched() {
        // Only the priced music good is ordered, so ticking it makes the total 1.0.
        order("1", "202");
        MusicOrderActivity orders = open(MusicOrderActivity.class);
        RecyclerView rows = orders.findViewById(R.id.Musicorder_RecyclerView);
        TestApp.waitUntil("the unpaid order", () -> row(rows, "Cool Down") != null);
        row(rows, "Cool Down").findViewById(R.id.dialored_check).performClick();
        TextView pay = orders.findViewById(R.id.music_orderok);
        assertEquals(orders.getString(R.string.s115, "1.0"), pay.getText().toString());

        TabLayout tabs = orders.findViewById(R.id.MusicorderTablayout);
        tabs.getTabAt(1).select();
        tabs.getTabAt(0).select();
        // The third /order/list reply is the one that follows switching back to the unpaid tab:
        // one for opening, one per tab select.
        TestApp.waitUntil("the unpaid order again", () -> server.answered("/order/list").size() == 3
                && row(rows, "Cool Down") != null);
        // The tab switch dropped the ticked order, and its price with it.
        assertEquals(orders.getString(R.string.s115, "0.0"), pay.getText().toString());
        // The count of ticked orders falls back to "0" together with the total.
        assertEquals(orders.getString(R.string.s117, "0"), ((TextView) orders.findViewById(R.id.music_ordermsg)).getText().toString());
        pay.performClick();
        // The payment dialog is expected to show the emptied total, 0.0YDB.
        assertEquals(orders.getString(R.string.s21) + ":0.0YDB",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.qian)).getText().toString());
    }

    @Test
    public void theGooglePlayPurchaseEndsUnpaid() {
        WalletActivity wallet = open(WalletActivity.class);
        wallet.findViewById(R.id.dent_1).performClick();
        wallet.findViewById(R.id.btn_ok).performClick();
        Dialog methods = ShadowDialog.getLatestDialog();
        ((ViewGroup) methods.findViewById(R.id.ll_select_list)).getChildAt(2).performClick();
        methods.findViewById(R.id.tv_ui_confirm).performClick();
        assertEquals("2", ShadowToast.getTextOfLatestToast());
        // Five seconds of the main looper give the purchase flow time to report back, if it ever
        // would.
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);

        assertTrue("no purchase reported", server.sent("/google_pay/google_pay").isEmpty());
        // The balance, read here from the music order list, stays "0", so nothing was credited.
        assertEquals("0", TestApp.call(cb -> SZRequestManager.getOrderList("1", cb)).get("balance").getAsString());
    }

    /**
     * Unpaid tab: the free order is ticked and paid from the balance, the priced one cancelled; the
     * paid tab then lists the free one alone.
     */
    private void payFreeAndCancelPriced(Activity orders, int list, int pay, int tabs, String cls) {
        // Each wait checks both the row count and the names, because the list refreshes
        // asynchronously after every action.
        RecyclerView rows = orders.findViewById(list);
        TestApp.waitUntil("two unpaid orders", () -> rows.getChildCount() == 2 && row(rows, "Morning Run", "Runner") != null);
        View free = row(rows, "Morning Run", "Runner");
        String freeName = ((TextView) free.findViewById(R.id.order_name)).getText().toString();
        free.findViewById(R.id.dialored_check).performClick();
        // Ticking only the free order makes the total shown 0.0.
        assertEquals(orders.getString(R.string.s115, "0.0"), ((TextView) orders.findViewById(pay)).getText().toString());
        orders.findViewById(pay).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_custom_ok).performClick();
        // After payment the free order leaves the unpaid list, and the priced order stays as the
        // single row.
        TestApp.waitUntil("the free order paid", () -> rows.getChildCount() == 1 && row(rows, freeName) == null);
        assertTrue(server.answered("/order/pay").get(0).get("message").getAsString().contains("OK"));

        rows.getChildAt(0).findViewById(R.id.dialorder_delect).performClick();
        // Waits for the server's own unpaid list to be empty and for at least four list replies,
        // so that the screen has refreshed after the cancel.
        TestApp.waitUntil("the priced order cancelled", () -> unpaid(cls).isEmpty() && server.answered("/order/list").size() >= 4);
        // The emptied list is expected to show a single row with no order name.
        TestApp.waitUntil("no unpaid order left", () -> rows.getChildCount() == 1
                && rows.getChildAt(0).findViewById(R.id.order_name) == null);

        ((TabLayout) orders.findViewById(tabs)).getTabAt(1).select();
        TestApp.waitUntil("the paid order", () -> row(rows, freeName) != null);
        assertEquals(1, rows.getChildCount());
        // Paid orders hide the tick box and show the d22 label.
        assertEquals(View.GONE, row(rows, freeName).findViewById(R.id.dialored_check).getVisibility());
        assertEquals(orders.getString(R.string.d22), ((TextView) row(rows, freeName).findViewById(R.id.daima)).getText().toString());
    }

    /**
     * Returns the first child whose order_name matches any of the given names, skipping children
     * without that view, or null if none match. Only the children the RecyclerView currently holds
     * are searched.
     */
    private static View row(RecyclerView rows, String... names) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(R.id.order_name);
            for (String n : names) if (name != null && name.getText().toString().equals(n)) return rows.getChildAt(i);
        }
        return null;
    }

    /**
     * Creates the order straight on the server and checks that every id came back as a good.
     */
    private static void order(String cls, String... ids) {
        JsonObject created = TestApp.call(cb -> SZRequestManager.createOrder(List.of(ids), cls, cb));
        assertEquals(ids.length, created.getAsJsonArray("goods").size());
    }

    /**
     * Reads the unpaid names from the server, not from the screen.
     */
    private static List<String> unpaid(String cls) {
        List<String> names = new ArrayList<>();
        JsonObject list = TestApp.call(cb -> SZRequestManager.getOrderList(cls, cb));
        for (JsonElement g : list.getAsJsonObject("unpaid").getAsJsonArray("goods")) {
            names.add(g.getAsJsonObject().get("name").getAsString());
        }
        return names;
    }

    private static <T extends Activity> T open(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen, new Intent(TestApp.context(), screen)).setup().get();
        // A null here would mean the screen could not be built.
        assertNotNull(activity);
        return activity;
    }
}
