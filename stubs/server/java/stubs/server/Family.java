// Replacement server: family sharing ("east guard"). A user asks to bind another by user id, the
// other accepts (promise "1") or refuses; each side then decides with nine switches what it shares
// with the other, and reads the other's latest data and position as far as those switches allow.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.LinkedHashMap;
import java.util.Map;

import stubs.server.AppServer.Call;
import stubs.server.AppServer.Fail;
import stubs.server.Store.Bind;
import stubs.server.Store.User;

final class Family {
    static final String[] SWITCHES = {"islocation", "isheart", "issleep", "isbloodo2", "isblood", "isbs", "istemp",
            "ispressure", "ismotion"};

    private Family() {
    }

    static void register(AppServer s) {
        s.post("/eastguard/userid", false, c -> {
            JsonObject r = AppServer.ok();
            r.addProperty("userid", c.user.id);
            return r;
        });
        s.post("/eastguard/bind", true, Family::bind);
        s.post("/eastguard/promise_bind", true, Family::promise);
        s.post("/eastguard/query_bind2", false, Family::list);
        s.post("/eastguard/delect", true, c -> {
            c.store.binds.remove(bindWith(c, c.str("id")));
            c.user.shares.remove(c.str("id"));
            return AppServer.ok();
        });
        s.post("/eastguard/getmsg", false, Family::details);
        s.post("/eastguard/get_msg_power", false, c -> {
            requireBound(c, c.str("id"));
            JsonObject r = AppServer.ok();
            Map<String, String> sw = shares(c.user, c.str("id"));
            for (String k : SWITCHES) r.addProperty(k, sw.get(k));
            return r;
        });
        s.post("/eastguard/updateuser", true, c -> {
            bindWith(c, c.str("id"));
            c.user.notes.put(c.str("id"), c.str("notes").trim());
            return AppServer.ok();
        });
        s.post("/eastguard/updatepromise", true, Family::setSwitch);
        s.post("/eastguard/up_ptn", true, c -> {
            c.user.latitude = number(c.str("latitude"));
            c.user.longitude = number(c.str("longitude"));
            c.user.positionTime = Health.now();
            return AppServer.ok();
        });
    }

    private static String number(String v) {
        if (!v.trim().matches("-?\\d+(\\.\\d+)?")) throw new Fail("Bad position");
        return v.trim();
    }

    private static Bind bindWith(Call c, String other) {
        for (Bind b : c.store.binds) {
            if ((b.from.equals(c.user.id) && b.to.equals(other)) || (b.to.equals(c.user.id) && b.from.equals(other))) return b;
        }
        throw new Fail("Not bound to " + other);
    }

    private static User requireBound(Call c, String other) {
        Bind b = bindWith(c, other);
        if (!b.state.equals("1")) throw new Fail("Binding not accepted yet");
        return c.store.user(other);
    }

    /** What owner shares with viewer; every switch is on until the owner turns it off. */
    private static Map<String, String> shares(User owner, String viewer) {
        Map<String, String> sw = owner.shares.computeIfAbsent(viewer, v -> new LinkedHashMap<>());
        for (String k : SWITCHES) sw.putIfAbsent(k, "1");
        return sw;
    }

    private static JsonObject bind(Call c) {
        String other = c.str("userid").trim();
        if (other.equals(c.user.id)) throw new Fail("Can't bind to yourself");
        if (c.store.user(other) == null) throw new Fail("No such user");
        for (Bind b : c.store.binds) {
            if (b.from.equals(c.user.id) && b.to.equals(other)) return AppServer.ok();
            // Both asked: that is consent on both sides.
            if (b.from.equals(other) && b.to.equals(c.user.id)) {
                b.state = "1";
                return AppServer.ok();
            }
        }
        Bind b = new Bind();
        b.id = c.store.newId();
        b.from = c.user.id;
        b.to = other;
        b.state = "0";
        b.created = Health.now();
        c.store.binds.add(b);
        return AppServer.ok();
    }

    /** The asked user answers a request from id: promise "1" accepts, anything else refuses. */
    private static JsonObject promise(Call c) {
        for (Bind b : c.store.binds) {
            if (b.from.equals(c.str("id")) && b.to.equals(c.user.id) && b.state.equals("0")) {
                if (c.str("promise").equals("1")) b.state = "1";
                else c.store.binds.remove(b);
                return AppServer.ok();
            }
        }
        throw new Fail("No request from " + c.str("id"));
    }

    private static JsonObject entry(Call c, User u, Bind b) {
        JsonObject e = new JsonObject();
        e.addProperty("userid2", u.id);
        e.addProperty("eastid", b == null ? u.id : b.id);
        e.addProperty("nick_name", u.profile("nick_name"));
        e.addProperty("notes", b == null ? "" : c.user.notes.getOrDefault(u.id, ""));
        e.addProperty("avatar", u.profile("avatar"));
        e.addProperty("bindstate", b == null ? "1" : b.state);
        // "0": the caller itself or a request the caller sent; "1": a request the caller received.
        e.addProperty("bindtype", b == null || b.from.equals(c.user.id) ? "0" : "1");
        boolean where = b == null || (b.state.equals("1") && "1".equals(shares(u, c.user.id).get("islocation")));
        e.addProperty("latitude", where ? u.latitude : "");
        e.addProperty("longitude", where ? u.longitude : "");
        return e;
    }

    /** The caller first, then everyone bound to it or asked. */
    private static JsonObject list(Call c) {
        JsonArray list = new JsonArray();
        list.add(entry(c, c.user, null));
        for (Bind b : c.store.binds) {
            String other = b.from.equals(c.user.id) ? b.to : b.to.equals(c.user.id) ? b.from : null;
            if (other != null && c.store.user(other) != null) list.add(entry(c, c.store.user(other), b));
        }
        JsonObject r = AppServer.ok();
        r.add("eastlist", list);
        return r;
    }

    /** A bound person's latest data (or the caller's own when no id is sent), as they share it. */
    private static JsonObject details(Call c) {
        User who = c.has("id") && !c.str("id").equals(c.user.id) ? requireBound(c, c.str("id")) : c.user;
        Map<String, String> sw = who == c.user ? null : shares(who, c.user.id);
        JsonObject r = Health.latest(who, sw);
        boolean where = sw == null || "1".equals(sw.get("islocation"));
        r.addProperty("userid", who.id);
        r.addProperty("result", "1");
        r.addProperty("latitude", where ? who.latitude : "");
        r.addProperty("longitude", where ? who.longitude : "");
        String hours = "";
        if (where && !who.positionTime.isEmpty()) {
            hours = String.valueOf(Duration.between(Health.time(who.positionTime), LocalDateTime.now()).toHours());
        }
        r.addProperty("time", hours);
        return r;
    }

    /** Turns one switch of what the caller shares with id on or off ("Isblood" is isblood). */
    private static JsonObject setSwitch(Call c) {
        requireBound(c, c.str("id"));
        Map<String, String> sw = shares(c.user, c.str("id"));
        int changed = 0;
        for (String k : c.body.keySet()) {
            String key = k.equals("Isblood") ? "isblood" : k;
            if (!sw.containsKey(key)) continue;
            String v = c.str(k);
            if (!v.equals("0") && !v.equals("1")) throw new Fail("Bad switch value");
            sw.put(key, v);
            changed++;
        }
        if (changed == 0) throw new Fail("No switch given");
        return AppServer.ok();
    }
}
