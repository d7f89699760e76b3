/*
 * Exercises the replacement server's account, heart-rate and order endpoints by calling
 * SZRequestManager as the app's screens do. Each request goes through TestApp.call, which blocks
 * up to 10 s for the JSON reply the listener receives. Before every test the server is started, or
 * an already-bound one is reused, and the HTTP layer's token is cleared. Tests that need a session
 * therefore call TestApp.signIn, which registers a fresh, uniquely named account and installs its
 * token. The private call helper applies one shared check to every reply before a test reads its
 * fields.
 */
package stubs.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lansanex.SZHttpSDK.api.HttpRequest;
import com.lansanex.SZHttpSDK.server.SZRequestManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.TestApp;

import java.util.List;
import java.util.function.Consumer;

/** The replacement server's jobs, called through the app's HTTP layer as the screens call it. */
@RunWith(RobolectricTestRunner.class)
public class AppServerTest {
    @Before
    public void pointTheAppAtTheServer() throws Exception {
        TestApp.startServer();
        // Clearing the token keeps a session from an earlier test out of this one; registration
        // and login still work without it.
        SZRequestManager.setToken("");
    }

    /** Sends one request through TestApp and checks that the server did not refuse it. */
    private static JsonObject call(Consumer<HttpRequest.onHttpRecurrence> request) {
        JsonObject reply = TestApp.call(request);
        // The reply's full text is the failure message, so a refusal shows exactly what the server
        // sent back.
        assertFalse(reply.toString(), reply.toString().contains("740200"));
        return reply;
    }

    @Test
    public void registerRefusesTakenNameAndLoginChecksThePassword() throws Exception {
        JsonObject created = call(cb -> SZRequestManager.emailRegister("ann@example.org", "secret1", cb));
        assertTrue(created.get("message").getAsString().contains("OK"));
        // Same address with a different password: the server answers with a text containing
        // Repeat, and its message has no OK.
        JsonObject again = call(cb -> SZRequestManager.emailRegister("ann@example.org", "other12", cb));
        assertTrue(again.toString().contains("Repeat"));
        assertFalse(again.get("message").getAsString().contains("OK"));

        JsonObject refused = call(cb -> SZRequestManager.normalLogin("ann@example.org", "wrong12", cb));
        assertFalse(refused.toString().contains("OK"));
        // A wrong password yields no token field at all, not an empty one.
        assertFalse(refused.has("token"));

        JsonObject login = call(cb -> SZRequestManager.normalLogin("ann@example.org", "secret1", cb));
        assertTrue(login.get("message").getAsString().contains("OK"));
        assertFalse(login.get("token").getAsString().isEmpty());
        for (String key : new String[]{"Account_type", "height", "weight", "birthday", "nice_name", "sex", "avatar",
                "Phone_number", "userNameCom"}) {
            assertTrue(key, login.has(key));
        }
        assertEquals("ann@example.org", login.get("userNameCom").getAsString());
    }

    @Test
    public void readingUploadedIsAnsweredByItsDayOnly() throws Exception {
        TestApp.signIn();
        call(cb -> SZRequestManager.addHeartRateRecord("2024-05-01 08:30:00", "72", cb));
        call(cb -> SZRequestManager.addHeartRateRecord("2024-05-02 09:00:00", "90", cb));

        // Asking for the day from midnight of 2024-05-01 must return only the 08:30 reading; the
        // 2024-05-02 09:00 one falls outside that day.
        JsonArray day = call(cb -> SZRequestManager.getHeartRateRecord("2024-05-01 00:00:00", "day", cb)).getAsJsonArray("data");

        assertEquals(1, day.size());
        assertEquals("72", day.get(0).getAsJsonObject().get("heart_rate").getAsString());
        assertEquals("2024-05-01 08:30:00", day.get(0).getAsJsonObject().get("record_time").getAsString());
    }

    @Test
    public void userCallsNeedTheLoginToken() throws Exception {
        SZRequestManager.setToken("not-a-session");
        JsonObject refused = call(cb -> SZRequestManager.addHeartRateRecord("2024-05-01 08:30:00", "72", cb));
        // Lower-casing catches OK in any letter case, so any success word in the reply fails the
        // test.
        assertFalse(refused.toString().toLowerCase().contains("ok"));
    }

    @Test
    public void orderIsPaidFromTheBalanceOnlyWhenItCovers() throws Exception {
        TestApp.signIn();
        // Face 101 is free, face 102 costs 2 and a new account's balance is 0.
        JsonObject free = call(cb -> SZRequestManager.createOrder(List.of("101"), "0", cb));
        String freeOrder = free.getAsJsonArray("goods").get(0).getAsJsonObject().get("id").getAsString();
        JsonObject priced = call(cb -> SZRequestManager.createOrder(List.of("102"), "0", cb));
        String pricedOrder = priced.getAsJsonArray("goods").get(0).getAsJsonObject().get("id").getAsString();

        // The free order's price of 0 is covered by the new account's zero balance. The priced
        // one, 2 against 0, is not covered, so it is refused and stays unpaid.
        assertTrue(call(cb -> SZRequestManager.payOrderWith(List.of(freeOrder), "0", "4", cb)).toString().contains("OK"));
        assertFalse(call(cb -> SZRequestManager.payOrderWith(List.of(pricedOrder), "0", "4", cb)).toString().contains("OK"));

        JsonObject orders = call(cb -> SZRequestManager.getOrderList("0", cb));
        JsonArray paid = orders.getAsJsonObject("paid").getAsJsonArray("goods");
        JsonArray unpaid = orders.getAsJsonObject("unpaid").getAsJsonArray("goods");
        assertEquals(1, paid.size());
        assertEquals(freeOrder, paid.get(0).getAsJsonObject().get("id").getAsString());
        // A paid order carries status 1 in the order list.
        assertEquals("1", paid.get(0).getAsJsonObject().get("status").getAsString());
        assertEquals(1, unpaid.size());
        assertEquals(pricedOrder, unpaid.get(0).getAsJsonObject().get("id").getAsString());
    }
}
