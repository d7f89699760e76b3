// Replacement server: readings. Uploads of heart rate, blood pressure, SpO2, blood sugar,
// temperature, stress, weight, steps (cumulative day totals), sleep and workouts with their track;
// answers by day (the samples), week and month (one aggregate per day) and year (one per month);
// the home summary (/steps/banner), the blood-sugar calibration table and the menstrual settings
// with the calendar computed from them.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;

import stubs.server.AppServer.Call;
import stubs.server.AppServer.Fail;
import stubs.server.Store.User;

final class Health {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter LOOSE_TIME = DateTimeFormatter.ofPattern("uuuu-M-d H:m[:s]");
    private static final DateTimeFormatter LOOSE_DATE = DateTimeFormatter.ofPattern("uuuu-M-d");

    /** A kind of reading: its time key, value fields with their decimals, and how a day sums up. */
    private static final class Kind {
        final String name;
        final String timeKey;
        final String[] fields;
        final int[] decimals;
        /** Samples are running day totals: a day is its last sample, a month the sum of its days. */
        final boolean cumulative;

        Kind(String name, String timeKey, String[] fields, int[] decimals, boolean cumulative) {
            this.name = name;
            this.timeKey = timeKey;
            this.fields = fields;
            this.decimals = decimals;
            this.cumulative = cumulative;
        }
    }

    private static final Kind HEART = new Kind("heart_rate", "record_time", new String[]{"heart_rate"}, new int[]{0}, false);
    private static final Kind BP = new Kind("bp", "record_time", new String[]{"sp", "dp"}, new int[]{0, 0}, false);
    private static final Kind SPO2 = new Kind("spo2", "record_time", new String[]{"spo2"}, new int[]{0}, false);
    private static final Kind BS = new Kind("bs", "record_time", new String[]{"bs"}, new int[]{1}, false);
    private static final Kind TEMP = new Kind("temperature", "record_time", new String[]{"temperature"}, new int[]{1}, false);
    private static final Kind STRESS = new Kind("pressure", "record_time", new String[]{"pressure"}, new int[]{0}, false);
    private static final Kind WEIGHT = new Kind("weight", "record_time", new String[]{"weight"}, new int[]{1}, false);
    private static final Kind STEPS = new Kind("steps", "record_date", new String[]{"steps", "kcal", "distance"}, new int[]{0, 1, 2}, true);
    private static final Kind SLEEP = new Kind("sleep", "record_date",
            new String[]{"total_mins", "deep_mins", "light_mins", "rem_mins", "awake_mins"}, new int[]{0, 0, 0, 0, 0}, false);

    static final String[] BS_FIELDS = {"mor_before_time", "mor_before_sugar", "mor_after_time", "mor_after_sugar",
            "mid_before_time", "mid_before_sugar", "mid_after_time", "mid_after_sugar", "eve_before_time",
            "eve_before_sugar", "eve_after_time", "eve_after_sugar", "sleep_sugar_time", "sleep_sugar_value",
            "dawn_sugar_time", "dawn_sugar_value"};
    static final String[] MENSES = {"lasttime", "duration", "cyclelength", "remindertime", "remindswitch",
            "perioddays", "ovulationdays"};

    private Health() {
    }

    static void register(AppServer s) {
        for (Kind k : new Kind[]{HEART, BP, SPO2, BS, TEMP, STRESS, WEIGHT}) {
            s.post("/" + path(k) + "/create", true, c -> addSample(c, k));
            // Heart rate is answered under "data", the others under "records".
            String key = k == HEART ? "data" : "records";
            s.post("/" + path(k) + "/get", false, c -> answer(c, k, key));
        }
        s.post("/steps/create_or_update", true, c -> addSample(c, STEPS));
        s.post("/steps/get", false, c -> answer(c, STEPS, "records"));
        s.post("/sleep/create", true, Health::addSleep);
        s.post("/sleep/get", false, c -> answer(c, SLEEP, "records"));
        s.post("/sport/create", true, Health::addSport);
        s.post("/sport/get", false, Health::sports);
        s.post("/sport/get-dist", false, Health::sportDistance);
        s.post("/steps/banner", false, c -> {
            JsonObject r = latest(c.user, null);
            r.addProperty("period", "latest");
            JsonArray banner = new JsonArray();
            for (JsonElement e : c.seed.banner) {
                JsonObject b = e.getAsJsonObject().deepCopy();
                b.addProperty("image", c.url(Call.text(b, "image")));
                banner.add(b);
            }
            r.add("banner", banner);
            return r;
        });
        s.post("/bs/get-data", true, Health::bsTable);
        s.post("/menstruation/get", false, Health::calendar);
        s.post("/menstruation/update", true, Health::updateMenses);
        s.post("/menstruation/getsetup", false, c -> menses(c.user));
    }

    private static String path(Kind k) {
        return k == HEART ? "heart-rate" : k.name;
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    static LocalDate date(String s) {
        String d = s.trim();
        int space = d.indexOf(' ');
        if (space > 0) d = d.substring(0, space);
        // the watch service sends a day's steps as yyyyMMdd
        if (d.matches("\\d{8}")) d = d.substring(0, 4) + "-" + d.substring(4, 6) + "-" + d.substring(6);
        try {
            return LocalDate.parse(d, LOOSE_DATE);
        } catch (DateTimeParseException e) {
            throw new Fail("Bad date: " + s);
        }
    }

    static LocalDateTime time(String s) {
        String t = s.trim();
        if (!t.contains(" ")) return date(t).atStartOfDay();
        try {
            return LocalDateTime.parse(t, LOOSE_TIME);
        } catch (DateTimeParseException e) {
            throw new Fail("Bad time: " + s);
        }
    }

    private static BigDecimal number(String field, String v) {
        try {
            return new BigDecimal(v.trim());
        } catch (NumberFormatException e) {
            throw new Fail("Bad " + field + " value");
        }
    }

    private static String format(BigDecimal v, int decimals) {
        return v.setScale(decimals, RoundingMode.HALF_UP).toPlainString();
    }

    /** Stores one upload; a second sample with the same time replaces the first. */
    private static JsonObject addSample(Call c, Kind k) {
        JsonObject data = c.data();
        JsonObject sample = new JsonObject();
        sample.addProperty(k.timeKey, time(Call.text(data, k.timeKey)).format(TIME));
        for (String f : k.fields) {
            if (!data.has(f)) throw new Fail("Missing " + f);
            sample.addProperty(f, number(f, Call.text(data, f)).toPlainString());
        }
        List<JsonObject> list = c.user.readings(k.name);
        list.removeIf(o -> Call.text(o, k.timeKey).equals(Call.text(sample, k.timeKey)));
        list.add(sample);
        list.sort(Comparator.comparing(o -> Call.text(o, k.timeKey)));
        return AppServer.ok();
    }

    /** One night's sleep (the sleepdata object); a second one for the same date replaces it. */
    private static JsonObject addSleep(Call c) {
        JsonObject data = c.data().deepCopy();
        String day = date(Call.text(data, "record_date")).toString();
        data.addProperty("record_date", day);
        for (String f : SLEEP.fields) {
            data.addProperty(f, number(f, Call.text(data, f).isEmpty() ? "0" : Call.text(data, f)).toPlainString());
        }
        JsonArray details = data.has("details") && data.get("details").isJsonArray()
                ? data.getAsJsonArray("details") : new JsonArray();
        for (JsonElement e : details) {
            JsonObject d = e.getAsJsonObject();
            d.addProperty("start_time", time(Call.text(d, "start_time")).format(TIME));
            d.addProperty("end_time", time(Call.text(d, "end_time")).format(TIME));
        }
        data.add("details", details);
        List<JsonObject> list = c.user.readings(SLEEP.name);
        list.removeIf(o -> Call.text(o, "record_date").equals(day));
        list.add(data);
        list.sort(Comparator.comparing(o -> Call.text(o, "record_date")));
        return AppServer.ok();
    }

    /** First and last day a query covers. */
    private static LocalDate[] range(String period, String recordDate) {
        LocalDate d = date(recordDate);
        switch (period) {
            case "day":
                return new LocalDate[]{d, d};
            case "week":
                return new LocalDate[]{d, d.plusDays(6)};
            case "month":
                return new LocalDate[]{d.withDayOfMonth(1), d.withDayOfMonth(d.lengthOfMonth())};
            case "year":
                return new LocalDate[]{d.withDayOfYear(1), d.withDayOfYear(d.lengthOfYear())};
            default:
                throw new Fail("Bad period: " + period);
        }
    }

    private static JsonObject answer(Call c, Kind k, String key) {
        String period = c.str("period");
        LocalDate[] r = range(period, c.str("record_date"));
        // The readings in range by day (each day's in time order, as they are stored).
        Map<LocalDate, List<JsonObject>> days = new TreeMap<>();
        for (JsonObject o : c.user.readings(k.name)) {
            LocalDate d = date(Call.text(o, k.timeKey));
            if (!d.isBefore(r[0]) && !d.isAfter(r[1])) days.computeIfAbsent(d, x -> new ArrayList<>()).add(o);
        }
        JsonArray out = new JsonArray();
        if (period.equals("day")) {
            for (List<JsonObject> day : days.values()) for (JsonObject o : day) out.add(o.deepCopy());
        } else {
            // Days first; a year then folds its days into months.
            Map<LocalDate, JsonObject> daily = new TreeMap<>();
            for (Map.Entry<LocalDate, List<JsonObject>> e : days.entrySet()) {
                daily.put(e.getKey(), aggregate(k, e.getValue(), k.cumulative ? "last" : "avg"));
            }
            if (period.equals("year")) {
                Map<LocalDate, List<JsonObject>> months = new TreeMap<>();
                for (Map.Entry<LocalDate, JsonObject> e : daily.entrySet()) {
                    months.computeIfAbsent(e.getKey().withDayOfMonth(1), m -> new ArrayList<>()).add(e.getValue());
                }
                for (Map.Entry<LocalDate, List<JsonObject>> e : months.entrySet()) {
                    out.add(label(aggregate(k, e.getValue(), k.cumulative ? "sum" : "avg"), e.getKey()));
                }
            } else {
                for (Map.Entry<LocalDate, JsonObject> e : daily.entrySet()) out.add(label(e.getValue(), e.getKey()));
            }
        }
        JsonObject reply = AppServer.ok();
        reply.addProperty("period", period);
        reply.addProperty("record_date", c.str("record_date"));
        reply.add(key, out);
        return reply;
    }

    /** Averages, sums or takes the last of each value field (the samples are in time order). */
    private static JsonObject aggregate(Kind k, List<JsonObject> samples, String how) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < k.fields.length; i++) {
            String f = k.fields[i];
            BigDecimal sum = BigDecimal.ZERO;
            for (JsonObject s : samples) sum = sum.add(number(f, Call.text(s, f)));
            BigDecimal v = how.equals("last") ? number(f, Call.text(samples.get(samples.size() - 1), f))
                    : how.equals("sum") ? sum : sum.divide(BigDecimal.valueOf(samples.size()), 4, RoundingMode.HALF_UP);
            o.addProperty(f, format(v, k.decimals[i]));
        }
        return o;
    }

    private static JsonObject label(JsonObject o, LocalDate day) {
        o.addProperty("record_date", day.toString());
        o.addProperty("record_time", day.atStartOfDay().format(TIME));
        return o;
    }

    /** A workout (the sportdata object) with its track. */
    private static JsonObject addSport(Call c) {
        JsonObject data = c.data().deepCopy();
        LocalDateTime start = time(Call.text(data, "start_time"));
        LocalDateTime end = time(Call.text(data, "end_time"));
        if (end.isBefore(start)) throw new Fail("Workout ends before it starts");
        data.addProperty("start_time", start.format(TIME));
        data.addProperty("end_time", end.format(TIME));
        for (String f : new String[]{"steps", "kcal", "distance"}) {
            String v = Call.text(data, f).trim();
            data.addProperty(f, number(f, v.isEmpty() ? "0" : v).toPlainString());
        }
        JsonArray tracks = data.has("tracks") && data.get("tracks").isJsonArray() ? data.getAsJsonArray("tracks") : new JsonArray();
        for (JsonElement e : tracks) {
            JsonObject p = e.getAsJsonObject();
            number("lat", Call.text(p, "lat"));
            number("lng", Call.text(p, "lng"));
        }
        data.add("tracks", tracks);
        data.addProperty("id", c.store.newId());
        data.addProperty("record_device", Call.text(c.device(), "device_name"));
        c.user.sports.add(data);
        c.user.sports.sort(Comparator.comparing(o -> Call.text(o, "start_time")));
        return AppServer.ok();
    }

    private static long seconds(JsonObject sport) {
        return Duration.between(time(Call.text(sport, "start_time")), time(Call.text(sport, "end_time"))).getSeconds();
    }

    /** Workouts in the period with their totals; "records" is null when there are none. */
    private static JsonObject sports(Call c) {
        String period = c.str("period");
        LocalDate[] r = range(period, c.str("record_date"));
        JsonArray records = new JsonArray();
        long secs = 0;
        BigDecimal steps = BigDecimal.ZERO, kcal = BigDecimal.ZERO, dist = BigDecimal.ZERO;
        for (JsonObject o : c.user.sports) {
            LocalDate d = date(Call.text(o, "start_time"));
            if (d.isBefore(r[0]) || d.isAfter(r[1])) continue;
            records.add(o.deepCopy());
            secs += seconds(o);
            steps = steps.add(new BigDecimal(Call.text(o, "steps")));
            kcal = kcal.add(new BigDecimal(Call.text(o, "kcal")));
            dist = dist.add(new BigDecimal(Call.text(o, "distance")));
        }
        JsonObject reply = AppServer.ok();
        reply.addProperty("period", period);
        reply.addProperty("time_all", String.valueOf(secs));
        reply.addProperty("duration", String.format(Locale.ROOT, "%02d:%02d:%02d", secs / 3600, secs / 60 % 60, secs % 60));
        reply.addProperty("steps_all", format(steps, 0));
        reply.addProperty("kcal_all", format(kcal, 1));
        reply.addProperty("distance_all", format(dist, 2));
        reply.add("records", records.size() == 0 ? JsonNull.INSTANCE : records);
        return reply;
    }

    /** Total distance of every workout of one sport type. */
    private static JsonObject sportDistance(Call c) {
        BigDecimal dist = BigDecimal.ZERO;
        for (JsonObject o : c.user.sports) {
            if (Call.text(o, "sport_type").equals(c.str("type"))) dist = dist.add(new BigDecimal(Call.text(o, "distance")));
        }
        JsonObject reply = AppServer.ok();
        reply.addProperty("dist_all", format(dist, 2));
        return reply;
    }

    private static JsonObject last(List<JsonObject> list) {
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /** One block of the summary: the listed fields of the latest sample, all "" when none or not shared. */
    private static JsonObject block(JsonObject from, boolean allowed, String... fields) {
        JsonObject o = new JsonObject();
        for (String f : fields) o.addProperty(f, allowed && from != null ? Call.text(from, f) : "");
        return o;
    }

    /**
     * The latest of each reading (home summary; a bound person's data). With {@code shared} given,
     * only the blocks its switches allow are filled.
     */
    static JsonObject latest(User u, Map<String, String> shared) {
        Function<String, Boolean> may = key -> shared == null || "1".equals(shared.get(key));
        JsonObject r = AppServer.ok();
        List<JsonObject> steps = u.readings(STEPS.name);
        JsonObject day = null;
        if (!steps.isEmpty()) {
            day = last(steps).deepCopy();
            day.addProperty("record_date", date(Call.text(day, "record_date")).toString());
        }
        r.add("spets", block(day, may.apply("ismotion"), "record_date", "steps", "kcal", "distance"));
        r.add("heart_rate", block(last(u.readings(HEART.name)), may.apply("isheart"), "heart_rate", "record_time"));
        r.add("bp", block(last(u.readings(BP.name)), may.apply("isblood"), "dp", "sp", "record_time"));
        r.add("sleep", block(last(u.readings(SLEEP.name)), may.apply("issleep"), "record_date", "sleep_time", "wake_time",
                "total_mins", "deep_mins", "light_mins", "rem_mins", "awake_mins"));
        r.add("spo2", block(last(u.readings(SPO2.name)), may.apply("isbloodo2"), "spo2", "record_time"));
        r.add("sport", block(last(u.sports), may.apply("ismotion"), "start_time", "end_time", "form", "record_device",
                "steps", "kcal", "distance"));
        r.add("weight", block(last(u.readings(WEIGHT.name)), shared == null, "weight", "record_time"));
        r.add("temperature", block(last(u.readings(TEMP.name)), may.apply("istemp"), "temperature", "record_time"));
        r.add("bs", block(last(u.readings(BS.name)), may.apply("isbs"), "bs", "record_time"));
        r.add("met", block(null, false, "met", "record_time"));
        r.add("pressure", block(last(u.readings(STRESS.name)), may.apply("ispressure"), "pressure", "record_time"));
        return r;
    }

    /**
     * /bs/get-data serves three calls told apart by the body: delect_number_groups clears a group
     * ("0" all), a Bsdata* object fills the fields it carries into group number_groups, and an
     * empty body reads the table.
     */
    private static JsonObject bsTable(Call c) {
        Map<String, JsonObject> table = c.user.bsTable;
        if (c.has("delect_number_groups")) {
            String n = c.str("delect_number_groups");
            if (n.equals("0")) table.clear();
            else if (n.matches("[123]")) table.remove(n);
            else throw new Fail("Bad group number");
        } else if (c.has("Bsdata") || c.has("Bsdata1") || c.has("Bsdata2") || c.has("Bsdata3")) {
            String n = c.str("number_groups");
            if (!n.matches("[123]")) throw new Fail("Bad group number");
            JsonObject g = table.get(n);
            if (g == null) {
                g = bsGroup(c.store.newId(), n);
                table.put(n, g);
            }
            for (String key : new String[]{"Bsdata", "Bsdata1", "Bsdata2", "Bsdata3"}) {
                JsonElement e = c.body.get(key);
                if (e == null || !e.isJsonObject()) continue;
                for (String f : BS_FIELDS) {
                    if (e.getAsJsonObject().has(f) && !e.getAsJsonObject().get(f).isJsonNull()) {
                        g.addProperty(f, Call.text(e.getAsJsonObject(), f));
                    }
                }
            }
        }
        JsonObject r = AppServer.ok();
        JsonArray list = new JsonArray();
        for (JsonObject g : new TreeMap<>(table).values()) list.add(g.deepCopy());
        r.add("bsdata", list);
        for (String n : new String[]{"1", "2", "3"}) {
            JsonObject g = table.get(n);
            r.add("bsdata" + n, g != null ? g.deepCopy() : bsGroup("", n));
        }
        return r;
    }

    private static JsonObject bsGroup(String id, String n) {
        JsonObject g = new JsonObject();
        g.addProperty("id", id);
        g.addProperty("blooddatanum", n);
        for (String f : BS_FIELDS) g.addProperty(f, "");
        return g;
    }

    private static JsonObject menses(User u) {
        JsonObject r = AppServer.ok();
        for (String k : MENSES) r.addProperty(k, u.menses.getOrDefault(k, ""));
        return r;
    }

    /** Partial update: only the settings sent change; answers with all seven. */
    private static JsonObject updateMenses(Call c) {
        Map<String, String> menses = new HashMap<>(c.user.menses);
        for (String k : MENSES) {
            if (!c.has(k) || c.str(k).trim().isEmpty()) continue;
            String v = c.str(k).trim();
            if (k.equals("lasttime")) v = date(v).toString();
            else if (k.equals("remindertime")) {
                if (!v.matches("\\d{1,2}:\\d{1,2}")) throw new Fail("Bad reminder time");
            } else if (!v.matches("\\d+")) throw new Fail("Bad " + k);
            menses.put(k, v);
        }
        int[] dc = cycle(menses.get("duration"), menses.get("cyclelength"));
        if (dc == null && menses.containsKey("duration") && menses.containsKey("cyclelength")) {
            throw new Fail("Period must be shorter than the cycle");
        }
        c.user.menses.putAll(menses);
        return menses(c.user);
    }

    private static int[] cycle(String duration, String cycleLength) {
        if (duration == null || cycleLength == null) return null;
        int d = Integer.parseInt(duration), n = Integer.parseInt(cycleLength);
        return d >= 1 && n >= 15 && n <= 90 && d < n ? new int[]{d, n} : null;
    }

    /**
     * The calendar from the 1st of selectdate's month, 62 days long (so today + 29 days always fit),
     * numbered 1, 2, ... past the month's end: "1" period, "2" fertile days around ovulation
     * (14 days before the next period), "4" the last day before the next period, "3" the other
     * safe days. Without settings the calendar keys are left out so the app offers its settings.
     */
    private static JsonObject calendar(Call c) {
        Map<String, String> m = new TreeMap<>(c.user.menses);
        for (String k : new String[]{"lasttime", "duration", "cyclelength"}) {
            if (c.str(k).trim().length() > (k.equals("lasttime") ? 1 : 0)) m.put(k, c.str(k).trim());
        }
        LocalDate first = date(c.str("selectdate")).withDayOfMonth(1);
        JsonObject r = menses(c.user);
        int[] dc = m.containsKey("lasttime") ? cycle(m.get("duration"), m.get("cyclelength")) : null;
        if (dc == null) return r;
        LocalDate last = date(m.get("lasttime"));
        int ovulation = dc[1] - 14;
        JsonArray days = new JsonArray();
        for (int i = 0; i < 62; i++) {
            int offset = (int) Math.floorMod(ChronoUnit.DAYS.between(last, first.plusDays(i)), (long) dc[1]);
            String state = offset < dc[0] ? "1"
                    : offset >= ovulation - 5 && offset <= ovulation + 4 ? "2"
                    : offset == dc[1] - 1 ? "4" : "3";
            JsonObject d = new JsonObject();
            d.addProperty("day", String.valueOf(i + 1));
            d.addProperty("currentstate", state);
            days.add(d);
        }
        r.add("menstrualcalendar", days);
        r.addProperty("selectdate", first.toString());
        return r;
    }
}
