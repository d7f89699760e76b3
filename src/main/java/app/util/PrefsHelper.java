/*
 * Saved settings in the private "watches" preferences file, every value kept as a string through
 * get and put. Each setting has a getter and setter pair with its own default, so callers test
 * against that default (for example the token "0"). The profile is stored as Gson JSON, and the
 * home cards as a JSON list of [id, shown] pairs, from which gethome rebuilds full card objects.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zallalin.watches.R;
import com.zallalin.watches.strings.home_item_st;
import com.zallalin.watches.strings.user_msg_st;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's saved settings. Text values read "0" when never set, except the user name (""),
 * the language-follow switch (on) and the watch's name ("0").
 */
public class PrefsHelper {
    private static final String FILE = "watches";
    /**
     * Card ids in default order; an id's position matches its name in HOME_CARD_NAMES, so adding a
     * card needs both arrays.
     */
    private static final String[] HOME_CARDS = {"1", "2", "3", "4", "5", "6", "7", "8"};
    /**
     * Indexed by card id minus one.
     */
    private static final int[] HOME_CARD_NAMES = {R.string.home_card_heart_rate, R.string.home_card_sleep,
            R.string.home_card_sport, R.string.home_card_spo2, R.string.home_card_blood_pressure,
            R.string.home_card_blood_sugar, R.string.home_card_temperature, R.string.home_card_pressure};

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    private static String get(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    private static void put(Context context, String key, String value) {
        // apply writes to disk in the background; reads in the same process see the new value at
        // once.
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getblemac(Context context) { return get(context, "blemac", "0"); }
    public static void setblemac(Context context, String value) { put(context, "blemac", value); }

    public static String getBleName(Context context) { return get(context, "blename", "0"); }
    public static void setBleName(Context context, String value) { put(context, "blename", value); }

    /**
     * "0" here means no one is signed in; the launcher opens the login in that case.
     */
    public static String getToken(Context context) { return get(context, "token", "0"); }
    public static void setToken(Context context, String value) { put(context, "token", value); }

    public static String gethead(Context context) { return get(context, "head", "0"); }
    public static void sethead(Context context, String value) { put(context, "head", value); }

    public static String getusername(Context context) { return get(context, "username", ""); }
    public static void setusername(Context context, String value) { put(context, "username", value); }

    /**
     * Only the exact text "1" counts as true.
     */
    public static boolean getismail(Context context) { return get(context, "ismail", "0").equals("1"); }
    public static void setismail(Context context, String value) { put(context, "ismail", value); }

    public static String geidentity(Context context) { return get(context, "identity", "0"); }
    public static void setidentity(Context context, String value) { put(context, "identity", value); }

    public static String getPrivacyPolicy(Context context) { return get(context, "privacypolicy", "0"); }
    public static void setPrivacyPolicy(Context context, String value) { put(context, "privacypolicy", value); }

    /**
     * Written only; no getter reads it back.
     */
    public static void setUserexperience(Context context, String value) { put(context, "userexperience", value); }

    public static String getsky(Context context) { return get(context, "sky", "0"); }
    public static void setsky(Context context, String value) { put(context, "sky", value); }

    public static String getTemperature(Context context) { return get(context, "temperature", "0"); }
    public static void setTemperature(Context context, String value) { put(context, "temperature", value); }

    public static String getFollowlanguage(Context context) { return get(context, "followlanguage", "1"); }
    public static void setFollowlanguage(Context context, String value) { put(context, "followlanguage", value); }

    public static String getBluedist(Context context) { return get(context, "bluedist", "0"); }
    public static void setBluedist(Context context, String value) { put(context, "bluedist", value); }

    public static String getBubble(Context context) { return get(context, "bubble", "0"); }
    public static void setBubble(Context context, String value) { put(context, "bubble", value); }

    public static String getMusic(Context context) { return get(context, "music", "0"); }
    public static void setMusic(Context context, String value) { put(context, "music", value); }

    public static String getMotionTime(Context context) { return get(context, "motiontime", "0"); }
    public static void setMotionTime(Context context, String value) { put(context, "motiontime", value); }

    public static String getMotionCal(Context context) { return get(context, "motioncal", "0"); }
    public static void setMotionCal(Context context, String value) { put(context, "motioncal", value); }

    /**
     * Read only; no setter writes it.
     */
    public static String getbgMap(Context context) { return get(context, "bgmap", "0"); }

    /** The profile kept at login, or null before any. */
    public static user_msg_st getuserclass(Context context) {
        // With nothing saved the text is null, and Gson returns null for it.
        return new Gson().fromJson(get(context, "userclass", null), user_msg_st.class);
    }

    public static void setuserclass(Context context, user_msg_st value) {
        put(context, "userclass", new Gson().toJson(value));
    }

    /**
     * The home cards in their saved order, each with its name, "--" for its reading until the home
     * data comes (as the home tab shows a card without data) and whether it is shown ("0" hidden);
     * all eight cards, shown, until the user edits them.
     */
    public static List<home_item_st> gethome(Context context) {
        // No saved order yet leaves saved null, and the defaults below are used.
        List<String[]> saved = new Gson().fromJson(get(context, "home", null), new TypeToken<List<String[]>>() {}.getType());
        if (saved == null) {
            saved = new ArrayList<>();
            // Default: all eight ids in order, each shown ("1").
            for (String id : HOME_CARDS) saved.add(new String[]{id, "1"});
        }
        List<home_item_st> cards = new ArrayList<>();
        for (String[] card : saved) {
            // The id picks the name; an id outside 1 to 8 throws. A saved ["3", "0"] gives the
            // third name, hidden.
            int name = HOME_CARD_NAMES[Integer.parseInt(card[0]) - 1];
            cards.add(new home_item_st(card[0], context.getString(name), "--", null, null, "--", card[1]));
        }
        return cards;
    }

    /** Keeps the cards' order and which are hidden; names and pictures come from the card id. */
    public static void sethome(Context context, List<home_item_st> cards) {
        List<String[]> saved = new ArrayList<>();
        for (home_item_st card : cards) {
            // The card's remarks hold its shown flag; a null counts as shown and is saved as "1".
            saved.add(new String[]{card.getHome_item_st_id(), card.getHome_item_st_remarks() == null ? "1" : card.getHome_item_st_remarks()});
        }
        put(context, "home", new Gson().toJson(saved));
    }
}
