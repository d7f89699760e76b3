// Replacement server: weather for a place from stubs/server/data/weather.json (no outside service
// can be reached), watch models and their firmware from devices.json, the review switch, and
// feedback.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.TextStyle;
import java.util.Locale;

import stubs.server.AppServer.Call;
import stubs.server.AppServer.Fail;

final class Info {
    private static final String[] WIND_ZH = {"北风", "东北风", "东风", "东南风", "南风", "西南风", "西风", "西北风"};
    private static final String[] WIND_EN = {"N", "NE", "E", "SE", "S", "SW", "W", "NW"};
    /** Weather codes the app draws, with their names. */
    private static final String[][] CODES = {{"00", "晴", "Sunny"}, {"01", "多云", "Cloudy"}, {"02", "阴", "Overcast"},
            {"03", "阵雨", "Shower"}, {"04", "雷阵雨", "Thundershower"}, {"06", "雨夹雪", "Sleet"}, {"07", "小雨", "Light rain"},
            {"08", "中雨", "Moderate rain"}, {"09", "大雨", "Heavy rain"}, {"10", "暴雨", "Storm"}, {"14", "小雪", "Light snow"},
            {"16", "大雪", "Heavy snow"}, {"17", "暴雪", "Blizzard"}, {"18", "雾", "Fog"}};

    private Info() {
    }

    static void register(AppServer s) {
        s.open("/weather/get", false, Info::weather);
        s.open("/device-details/getimg", false, c -> {
            JsonObject m = model(c);
            JsonArray fc = new JsonArray();
            fc.add(modelView(c, m, newest(m, -1)));
            JsonObject r = AppServer.ok();
            r.add("FC", fc);
            return r;
        });
        s.open("/device-details/get", false, c -> {
            JsonObject m = model(c);
            String code = Call.text(c.device(), "version_code").trim();
            JsonObject fw = newest(m, code.matches("\\d+") ? Long.parseLong(code) : 0);
            JsonArray fc = new JsonArray();
            if (fw != null) fc.add(modelView(c, m, fw));
            JsonObject r = AppServer.ok();
            r.add("FC", fc);
            return r;
        });
        s.open("/device-details/new-version/get", false, c -> {
            for (JsonElement e : c.seed.models) {
                JsonObject fw = Seed.byId(e.getAsJsonObject().getAsJsonArray("firmware"), c.str("id"));
                if (fw == null) continue;
                JsonObject result = firmwareView(c, fw);
                result.addProperty("file_url", c.url(Call.text(fw, "file")));
                JsonObject r = AppServer.ok();
                r.add("result", result);
                return r;
            }
            throw new Fail("Unknown firmware version");
        });
        for (String p : new String[]{"/auditswitch/get", "/auditswitch/get-app"}) {
            s.open(p, false, c -> {
                JsonObject r = AppServer.ok();
                for (String k : c.seed.switches.keySet()) r.addProperty(k, Call.text(c.seed.switches, k));
                return r;
            });
        }
        s.post("/feedback/add", true, c -> {
            if (c.str("text").trim().isEmpty()) throw new Fail("Empty feedback");
            JsonObject f = new JsonObject();
            f.addProperty("user", c.user.id);
            f.addProperty("class", c.str("class"));
            f.addProperty("text", c.str("text"));
            f.addProperty("file", c.str("file").equals("null") ? "" : c.str("file"));
            f.addProperty("time", Health.now());
            c.store.feedback.add(f);
            return AppServer.ok();
        });
    }

    private static String text(JsonObject day, boolean zh) {
        for (String[] code : CODES) if (code[0].equals(Call.text(day, "weather"))) return zh ? code[1] : code[2];
        return "";
    }

    private static String squash(String s) {
        return s.replaceAll("\\s+", "").toLowerCase(Locale.ROOT);
    }

    /**
     * The place whose longest city name occurs in the district text (province + city + area); else
     * the place standing for the longest region (province or country) named in it.
     */
    private static JsonObject place(Call c) {
        String district = squash(c.str("district"));
        for (String list : new String[]{"names", "regions"}) {
            JsonObject best = null;
            int length = 0;
            for (JsonElement e : c.seed.places) {
                for (JsonElement n : e.getAsJsonObject().getAsJsonArray(list)) {
                    String name = squash(n.getAsString());
                    if (name.length() > length && district.contains(name)) {
                        best = e.getAsJsonObject();
                        length = name.length();
                    }
                }
            }
            if (best != null) return best;
        }
        throw new Fail("Unknown place");
    }

    /** A day's temperature at an hour: lowest at 2:00, highest at 14:00. */
    private static int temperature(JsonObject day, int hour) {
        int low = Integer.parseInt(Call.text(day, "low")), high = Integer.parseInt(Call.text(day, "high"));
        return (int) Math.round(low + (high - low) * (1 + Math.cos(Math.PI * (hour - 14) / 12.0)) / 2);
    }

    /**
     * Today and the next six days from the place's seven-day pattern (chosen by date), hourly
     * temperatures for today, and the current values at this hour. language "" answers in Chinese,
     * "1" in English.
     */
    private static JsonObject weather(Call c) {
        JsonObject p = place(c);
        boolean zh = c.str("language").isEmpty();
        Locale locale = zh ? Locale.CHINA : Locale.ENGLISH;
        JsonArray pattern = p.getAsJsonArray("days");
        LocalDate today = LocalDate.now();
        JsonObject[] days = new JsonObject[7];
        for (int i = 0; i < 7; i++) {
            days[i] = pattern.get((int) Math.floorMod(today.toEpochDay() + i, (long) pattern.size())).getAsJsonObject();
        }
        int hourNow = LocalTime.now().getHour();
        String temp = String.valueOf(temperature(days[0], hourNow));
        int wind = Integer.parseInt(Call.text(p, "wind_direction"));
        String power = Call.text(p, "wind_power");

        JsonObject now = new JsonObject();
        now.addProperty("text", text(days[0], zh));
        now.addProperty("temp", temp);
        now.addProperty("rh", Call.text(p, "humidity"));
        now.addProperty("wind_dir", zh ? WIND_ZH[wind] : WIND_EN[wind]);
        now.addProperty("wind_class", zh ? power + "级" : " level " + power);

        JsonArray forecasts = new JsonArray();
        JsonArray dayList = new JsonArray();
        for (int i = 0; i < 7; i++) {
            LocalDate d = today.plusDays(i);
            JsonObject f = new JsonObject();
            f.addProperty("date", d.toString());
            f.addProperty("week", d.getDayOfWeek().getDisplayName(TextStyle.SHORT, locale));
            f.addProperty("text_day", text(days[i], zh));
            f.addProperty("high", Call.text(days[i], "high"));
            f.addProperty("low", Call.text(days[i], "low"));
            forecasts.add(f);
            JsonObject w = new JsonObject();
            w.addProperty("day", String.valueOf(d.getDayOfMonth()));
            w.addProperty("weather", Call.text(days[i], "weather"));
            w.addProperty("temperature_high", Call.text(days[i], "high"));
            w.addProperty("temperature_low", Call.text(days[i], "low"));
            dayList.add(w);
        }
        JsonArray hours = new JsonArray();
        for (int h = 0; h < 24; h++) {
            JsonObject o = new JsonObject();
            o.addProperty("hour", String.valueOf(h));
            o.addProperty("temperature", String.valueOf(temperature(days[0], h)));
            hours.add(o);
        }
        JsonObject devNow = new JsonObject();
        devNow.addProperty("weather", Call.text(days[0], "weather"));
        devNow.addProperty("temp", temp);
        devNow.addProperty("humidity", Call.text(p, "humidity"));
        devNow.addProperty("wind_direction", String.valueOf(wind));
        devNow.addProperty("wind_power", power);
        JsonObject dev = new JsonObject();
        dev.addProperty("province", Call.text(p, zh ? "province" : "province_en"));
        dev.addProperty("city", Call.text(p, zh ? "city" : "city_en"));
        dev.add("now", devNow);
        dev.add("hours", hours);
        dev.add("days", dayList);

        JsonObject result = new JsonObject();
        result.add("now", now);
        result.add("forecasts", forecasts);
        result.add("devweather", dev);
        JsonObject r = AppServer.ok();
        r.add("result", result);
        return r;
    }

    /** The model named by the request's device (name or part number), else the default model. */
    static JsonObject model(Call c) {
        String name = Call.text(c.device(), "device_name").trim();
        String part = Call.text(c.device(), "part_number").trim();
        JsonObject fallback = null;
        for (JsonElement e : c.seed.models) {
            JsonObject m = e.getAsJsonObject();
            for (JsonElement n : m.getAsJsonArray("names")) {
                if (n.getAsString().equalsIgnoreCase(name) || (!part.isEmpty() && n.getAsString().equalsIgnoreCase(part))) return m;
            }
            if (m.has("default") && m.get("default").getAsBoolean()) fallback = m;
        }
        if (fallback == null) throw new Fail("Unknown watch model");
        return fallback;
    }

    /** The newest firmware above the given version code, or null. */
    private static JsonObject newest(JsonObject model, long above) {
        JsonObject best = null;
        for (JsonElement e : model.getAsJsonArray("firmware")) {
            long code = Long.parseLong(Call.text(e.getAsJsonObject(), "version_code"));
            if (code > above && (best == null || code > Long.parseLong(Call.text(best, "version_code")))) {
                best = e.getAsJsonObject();
            }
        }
        return best;
    }

    private static JsonObject firmwareView(Call c, JsonObject fw) {
        JsonObject v = new JsonObject();
        for (String k : new String[]{"id", "version", "version_code", "release_time", "release_note"}) {
            v.addProperty(k, Call.text(fw, k));
        }
        v.addProperty("file_size", c.seed.size(Call.text(fw, "file")));
        return v;
    }

    private static JsonObject modelView(Call c, JsonObject m, JsonObject fw) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"device_name", "screen_width", "screen_hight", "shape"}) o.addProperty(k, Call.text(m, k));
        o.addProperty("picture", c.url(Call.text(m, "picture")));
        o.add("app_functions", m.getAsJsonObject("app_functions").deepCopy());
        if (fw != null) o.add("new_version", firmwareView(c, fw));
        return o;
    }
}
