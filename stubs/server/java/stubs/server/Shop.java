// Replacement server: the watch-face and music stores (from stubs/server/data/faces.json and
// music.json), orders and the in-app balance. An order is paid from the balance only (pay_type 4);
// a Google Play report is recorded and grants nothing, since no purchase can be verified here.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubs.server.AppServer.Call;
import stubs.server.AppServer.Fail;
import stubs.server.Store.Order;

final class Shop {
    private static final String FACE = "0";
    private static final String MUSIC = "1";

    private Shop() {
    }

    static void register(AppServer s) {
        s.open("/watchfaces/line_dial_list2", false, c -> grouped(c, faces(c, c.str("IsPrivate").equals("1"))));
        s.open("/watchfaces/line_dial_list", false, c -> grouped(c, faces(c, false)));
        s.open("/watchfaces/line_priv_list2", false, c -> grouped(c, faces(c, true)));
        s.open("/watchfaces/line_priv_list", false, c -> grouped(c, faces(c, true)));
        s.open("/watchfaces/line_priv_exist", false, c -> {
            JsonObject r = AppServer.ok();
            r.addProperty("isexist", faces(c, true).isEmpty() ? "0" : "1");
            return r;
        });
        s.open("/watchfaces/line_dial_tags", false, c -> {
            List<JsonObject> tagged = new ArrayList<>();
            for (JsonObject f : faces(c, c.str("IsPrivate").equals("1"))) {
                String tag = Call.text(f, "tags");
                if (tag.equals(c.str("Tags")) || tagCh(c, tag).equals(c.str("Tags"))) tagged.add(f);
            }
            return faceList(c, page(tagged, c.pageInfo("page"), c.pageInfo("page_size")));
        });
        s.open("/watchfaces/line_dial_detail", false, c -> faceList(c, List.of(face(c, c.str("id")))));
        s.open("/watchfaces/list", false, c -> faceList(c, page(faces(c, false), c.pageInfo("page"), c.pageInfo("page_size"))));
        s.open("/watchface/get", false, c -> {
            JsonObject f = face(c, Call.text(c.data(), "id"));
            JsonObject r = faceList(c, List.of(f));
            r.addProperty("file_url", c.url(Call.text(f, "file")));
            return r;
        });
        s.open("/watchfaces/dev_dial_list", false, Shop::onWatch);
        s.open("/watchfaces/my_dial_dev", false, Shop::onWatch);
        s.post("/watchfaces/my_dial_list", false, c -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonElement e : c.seed.faces) {
                String id = Call.text(e.getAsJsonObject(), "id");
                if (owns(c, FACE, id) && !c.user.hiddenFaces.contains(id)) mine.add(e.getAsJsonObject());
            }
            return faceList(c, mine);
        });
        s.post("/watchfaces/my_dial_hide", true, c -> {
            c.user.hiddenFaces.add(Call.text(face(c, c.str("mark")), "id"));
            return AppServer.ok();
        });
        s.open("/watchfaces/line_dial_download", true, c -> {
            String id = Call.text(face(c, c.str("id")), "id");
            int n = c.store.downloads.merge(id, 1, Integer::sum);
            JsonObject r = AppServer.ok();
            r.addProperty("downloads", String.valueOf(n));
            return r;
        });

        s.open("/musics/list", false, c -> musicList(c, page(music(c), c.pageInfo("page"), c.pageInfo("page_size"))));
        s.open("/musics/song", false, Shop::byArtist);
        s.post("/musics/listuser", false, c -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject m : music(c)) if (owns(c, MUSIC, Call.text(m, "id"))) mine.add(m);
            return musicList(c, mine);
        });
        s.open("/music/get", false, c -> {
            JsonObject m = Seed.byId(c.seed.music, Call.text(c.data(), "id"));
            if (m == null) throw new Fail("Unknown song");
            JsonObject r = musicList(c, List.of(m));
            JsonObject result = new JsonObject();
            result.addProperty("file_url", c.url(Call.text(m, "file")));
            r.add("result", result);
            return r;
        });

        s.post("/order/create", true, Shop::createOrder);
        s.post("/order/pay", true, Shop::pay);
        s.post("/order/list", false, Shop::orders);
        s.post("/order/cancel", true, Shop::cancel);
        s.post("/google_pay/google_pay", true, c -> {
            JsonObject rec = new JsonObject();
            rec.addProperty("user", c.user.id);
            for (String k : new String[]{"PackageName", "ProductId", "PurchaseToken", "Money"}) rec.addProperty(k, c.str(k));
            rec.addProperty("time", Health.now());
            rec.addProperty("verified", "0");
            c.store.payReports.add(rec);
            JsonObject r = new JsonObject();
            r.addProperty("status", "pending");
            r.addProperty("message", "Recorded, not verified");
            return r;
        });
    }

    static boolean owns(Call c, String cls, String id) {
        return c.user != null && order(c, cls, id, "1") != null;
    }

    /** The user's order of this item in this state ("0" unpaid, "1" paid), or null. */
    private static Order order(Call c, String cls, String id, String status) {
        for (Order o : c.store.orders) {
            if (o.user.equals(c.user.id) && o.cls.equals(cls) && o.goods.equals(id) && o.status.equals(status)) return o;
        }
        return null;
    }

    /** Page p (1-based; "0" is the first page too) of n items; no paging when n is 0 or absent. */
    private static <T> List<T> page(List<T> all, String page, String size) {
        int n = size.matches("\\d+") ? Integer.parseInt(size) : 0;
        if (n <= 0) return all;
        int p = page.matches("\\d+") ? Math.max(Integer.parseInt(page), 1) : 1;
        int from = (p - 1) * n;
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + n));
    }

    /**
     * Faces for the watch in the request, public or private: a face naming models fits only those, by
     * the names of the watch's model (an unknown watch counts as the default model, as for firmware).
     */
    private static List<JsonObject> faces(Call c, boolean priv) {
        JsonArray names = Info.model(c).getAsJsonArray("names");
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : c.seed.faces) {
            JsonObject f = e.getAsJsonObject();
            if (Call.text(f, "private").equals("1") != priv) continue;
            JsonArray models = f.getAsJsonArray("models");
            boolean fits = models == null || models.size() == 0;
            for (int i = 0; !fits && i < models.size(); i++) {
                for (JsonElement n : names) fits |= n.getAsString().equalsIgnoreCase(models.get(i).getAsString());
            }
            if (fits) out.add(f);
        }
        return out;
    }

    private static JsonObject face(Call c, String id) {
        JsonObject f = Seed.byId(c.seed.faces, id);
        if (f == null) throw new Fail("Unknown watch face");
        return f;
    }

    private static String tagCh(Call c, String tag) {
        for (JsonElement e : c.seed.tags) {
            if (Call.text(e.getAsJsonObject(), "tags").equals(tag)) return Call.text(e.getAsJsonObject(), "tags_ch");
        }
        return "";
    }

    /** A face as both lists read it (DialStores.watchfaces and Watch_device). */
    private static JsonObject faceView(Call c, JsonObject f) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "name", "description", "dollar", "price", "original_price", "tags",
                "sku_name", "sku_name_ch", "fn"}) {
            o.addProperty(k, Call.text(f, k));
        }
        String id = Call.text(f, "id");
        String tagCh = tagCh(c, Call.text(f, "tags"));
        o.addProperty("tags_ch", tagCh);
        o.addProperty("tagsch", tagCh);
        o.addProperty("file_url", c.url(Call.text(f, "file")));
        o.addProperty("file_size", c.seed.size(Call.text(f, "file")));
        o.addProperty("preview", c.url(Call.text(f, "preview")));
        String owned = owns(c, FACE, id) ? "1" : "0";
        o.addProperty("purchased", owned);
        o.addProperty("status", owned);
        JsonObject sku = new JsonObject();
        sku.addProperty("price", Call.text(f, "price"));
        sku.addProperty("status", owned);
        o.add("sku", sku);
        o.addProperty("is_hide", c.user != null && c.user.hiddenFaces.contains(id) ? "1" : "0");
        o.addProperty("downloads", String.valueOf(c.store.downloads.getOrDefault(id, 0)));
        return o;
    }

    private static JsonObject faceList(Call c, List<JsonObject> faces) {
        JsonArray list = new JsonArray();
        for (JsonObject f : faces) list.add(faceView(c, f));
        JsonObject r = AppServer.ok();
        r.add("watch_device", list);
        return r;
    }

    /** One page of faces grouped by tag; past the last page "watch" is left out. */
    private static JsonObject grouped(Call c, List<JsonObject> all) {
        String p = c.pageInfo("page");
        List<JsonObject> faces = page(all, p, c.pageInfo("page_size"));
        JsonObject r = AppServer.ok();
        if (faces.isEmpty() && p.matches("\\d+") && Integer.parseInt(p) > 1) return r;
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (JsonElement t : c.seed.tags) groups.put(Call.text(t.getAsJsonObject(), "tags"), new JsonArray());
        for (JsonObject f : faces) groups.computeIfAbsent(Call.text(f, "tags"), k -> new JsonArray()).add(faceView(c, f));
        JsonArray watch = new JsonArray();
        for (Map.Entry<String, JsonArray> g : groups.entrySet()) {
            if (g.getValue().size() == 0) continue;
            JsonObject o = new JsonObject();
            o.addProperty("tags", g.getKey());
            o.addProperty("tags_ch", tagCh(c, g.getKey()));
            o.add("watchfaces", g.getValue());
            watch.add(o);
        }
        r.add("watch", watch);
        return r;
    }

    /** The known faces among the file names found on the watch (dev_dial), in that order. */
    private static JsonObject onWatch(Call c) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement n : c.array("dev_dial")) {
            for (JsonElement e : c.seed.faces) {
                if (Call.text(e.getAsJsonObject(), "fn").equalsIgnoreCase(n.getAsString().trim())) found.add(e.getAsJsonObject());
            }
        }
        return faceList(c, found);
    }

    private static int sales(Call c, String cls, String id) {
        int n = 0;
        for (Order o : c.store.orders) if (o.cls.equals(cls) && o.goods.equals(id) && o.status.equals("1")) n++;
        return n;
    }

    /**
     * Songs matching the request: category "热门" (hot), "排行" (by sales), "免费" (free) or all;
     * keywords or song in the name or artists; language "1"/"2" when given; purchased "1" for owned.
     */
    private static List<JsonObject> music(Call c) {
        String category = c.str("category");
        String words = (c.str("keywords") + " " + c.str("song")).trim().toLowerCase(Locale.ROOT);
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : c.seed.music) {
            JsonObject m = e.getAsJsonObject();
            if (category.equals("热门") && !m.getAsJsonArray("categories").toString().contains("热门")) continue;
            if (category.equals("免费") && new BigDecimal(Call.text(m, "price")).signum() > 0) continue;
            if (!c.str("language").isEmpty() && !Call.text(m, "language").equals(c.str("language"))) continue;
            if (c.str("purchased").equals("1") && !owns(c, MUSIC, Call.text(m, "id"))) continue;
            String text = (Call.text(m, "name") + " " + Call.text(m, "artists")).toLowerCase(Locale.ROOT);
            boolean hit = true;
            for (String w : words.split("\\s+")) hit &= text.contains(w);
            if (hit) out.add(m);
        }
        if (category.equals("排行")) out.sort(Comparator.comparingInt(m -> -sales(c, MUSIC, Call.text(m, "id"))));
        return out;
    }

    private static JsonObject musicView(Call c, JsonObject m) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "name", "artists", "language"}) o.addProperty(k, Call.text(m, k));
        o.addProperty("file_url", c.url(Call.text(m, "file")));
        o.addProperty("file_size", c.seed.size(Call.text(m, "file")));
        JsonObject sku = new JsonObject();
        sku.addProperty("sku_id", Call.text(m, "sku_id"));
        sku.addProperty("sku_name", Call.text(m, "name"));
        sku.addProperty("price", Call.text(m, "price"));
        sku.addProperty("original_price", Call.text(m, "original_price"));
        sku.addProperty("status", owns(c, MUSIC, Call.text(m, "id")) ? "1" : "0");
        o.add("sku", sku);
        return o;
    }

    private static JsonObject musicList(Call c, List<JsonObject> songs) {
        JsonArray list = new JsonArray();
        for (JsonObject m : songs) list.add(musicView(c, m));
        JsonObject r = AppServer.ok();
        r.add("musics", list);
        return r;
    }

    /** Songs grouped by artist: {"music":[{"artists", "music":[song...]}]}, paged by artist. */
    private static JsonObject byArtist(Call c) {
        Map<String, JsonArray> artists = new LinkedHashMap<>();
        for (JsonObject m : music(c)) {
            artists.computeIfAbsent(Call.text(m, "artists"), k -> new JsonArray()).add(musicView(c, m));
        }
        JsonArray groups = new JsonArray();
        for (String a : page(new ArrayList<>(artists.keySet()), c.pageInfo("page"), c.pageInfo("page_size"))) {
            JsonObject g = new JsonObject();
            g.addProperty("artists", a);
            g.add("music", artists.get(a));
            groups.add(g);
        }
        JsonObject r = AppServer.ok();
        r.add("music", groups);
        return r;
    }

    private static JsonObject item(Call c, String cls, String id) {
        JsonObject o = Seed.byId(cls.equals(FACE) ? c.seed.faces : c.seed.music, id);
        if (o == null) throw new Fail("Unknown item " + id);
        return o;
    }

    private static String cls(Call c) {
        String cls = c.str("class");
        if (!cls.equals(FACE) && !cls.equals(MUSIC)) throw new Fail("Bad order class");
        return cls;
    }

    private static JsonObject orderView(Order o) {
        JsonObject g = new JsonObject();
        g.addProperty("id", o.number);
        g.addProperty("number", o.number);
        g.addProperty("goods_id", o.goods);
        g.addProperty("class", o.cls);
        g.addProperty("name", o.name);
        g.addProperty("price", o.price);
        g.addProperty("money", o.price);
        g.addProperty("status", o.status);
        g.addProperty("time", o.created);
        g.addProperty("paid_time", o.paid);
        return g;
    }

    private static Order find(Call c, String number) {
        for (Order o : c.store.orders) if (o.number.equals(number) && o.user.equals(c.user.id)) return o;
        throw new Fail("No such order " + number);
    }

    /**
     * One order per item; an item already on an unpaid order keeps it ("Repeat Order"), an owned
     * item is left out ("yudongjuan" when all were owned: the app then only redraws).
     */
    private static JsonObject createOrder(Call c) {
        String cls = cls(c);
        JsonArray ids = c.array("goods");
        if (ids.size() == 0) throw new Fail("No goods");
        JsonArray goods = new JsonArray();
        boolean created = false;
        for (JsonElement e : ids) {
            String id = e.getAsString();
            JsonObject item = item(c, cls, id);
            if (owns(c, cls, id)) continue;
            Order order = order(c, cls, id, "0");
            if (order == null) {
                order = new Order();
                order.number = c.store.newId();
                order.user = c.user.id;
                order.cls = cls;
                order.goods = id;
                order.name = Call.text(item, "name");
                order.price = new BigDecimal(Call.text(item, "price")).toPlainString();
                order.status = "0";
                order.created = Health.now();
                c.store.orders.add(order);
                created = true;
            }
            goods.add(orderView(order));
        }
        JsonObject r = AppServer.ok();
        if (goods.size() == 0) r.addProperty("result", "yudongjuan");
        else if (!created) r.addProperty("message", "Repeat Order");
        r.add("goods", goods);
        return r;
    }

    /** Pays the listed orders from the in-app balance, all or none. */
    private static JsonObject pay(Call c) {
        String cls = cls(c);
        if (!c.str("pay_type").equals("4")) throw new Fail("Unsupported payment type");
        List<Order> due = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement e : c.array("number")) {
            Order o = find(c, e.getAsString());
            if (!o.cls.equals(cls) || o.status.equals("2")) throw new Fail("No such order " + o.number);
            if (o.status.equals("1") || due.contains(o)) continue;
            due.add(o);
            total = total.add(new BigDecimal(o.price));
        }
        if (due.isEmpty()) throw new Fail("Nothing to pay");
        BigDecimal balance = new BigDecimal(c.user.balance);
        if (balance.compareTo(total) < 0) throw new Fail("Insufficient balance");
        c.user.balance = balance.subtract(total).toPlainString();
        JsonArray paid = new JsonArray();
        for (Order o : due) {
            o.status = "1";
            o.paid = Health.now();
            paid.add(orderView(o));
        }
        JsonObject r = AppServer.ok();
        r.addProperty("balance", c.user.balance);
        r.add("goods", paid);
        return r;
    }

    private static JsonObject cancel(Call c) {
        String cls = cls(c);
        Order o = find(c, c.str("number"));
        if (!o.cls.equals(cls) || !o.status.equals("0")) throw new Fail("Only unpaid orders can be cancelled");
        o.status = "2";
        return AppServer.ok();
    }

    /** {"unpaid":{"goods":[...]}, "paid":{"goods":[...]}}, newest first. */
    private static JsonObject orders(Call c) {
        String cls = cls(c);
        JsonArray unpaid = new JsonArray(), paid = new JsonArray();
        List<Order> mine = new ArrayList<>();
        for (Order o : c.store.orders) if (o.user.equals(c.user.id) && o.cls.equals(cls)) mine.add(0, o);
        for (Order o : mine) {
            if (o.status.equals("0")) unpaid.add(orderView(o));
            else if (o.status.equals("1")) paid.add(orderView(o));
        }
        JsonObject r = AppServer.ok();
        JsonObject u = new JsonObject(), p = new JsonObject();
        u.add("goods", unpaid);
        p.add("goods", paid);
        r.add("unpaid", u);
        r.add("paid", p);
        r.addProperty("balance", c.user.balance);
        return r;
    }
}
