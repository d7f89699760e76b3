// Replacement server (stand-in for the app's backend): everything it keeps, held in memory and
// written to one JSON file when the server is given a folder (setting server.dir).
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

final class Store {
    /** The app reads this text anywhere in a reply as its own network-error marker. */
    static final String NET_ERROR = "740200";
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final SecureRandom RANDOM = new SecureRandom();

    long nextId = 10000;
    Map<String, User> users = new LinkedHashMap<>();
    /** Session token to user id. */
    Map<String, String> tokens = new HashMap<>();
    /** Verification codes by phone number or lower-cased e-mail. */
    Map<String, Code> codes = new HashMap<>();
    /** Upload tokens handed out by /create_uptoken/upload. */
    Map<String, UpToken> upTokens = new HashMap<>();
    List<Order> orders = new ArrayList<>();
    List<JsonObject> feedback = new ArrayList<>();
    List<JsonObject> payReports = new ArrayList<>();
    Map<String, Integer> downloads = new HashMap<>();
    List<Bind> binds = new ArrayList<>();

    static final class User {
        String id;
        String userName;
        String email = "";
        String phone = "";
        String salt = "";
        String passHash = "";
        /** "1" e-mail, "2" phone, "3" visitor. */
        String accountType;
        String balance = "0";
        Map<String, String> profile = new LinkedHashMap<>();
        /** Readings by kind (heart_rate, bp, spo2, bs, temperature, pressure, weight, steps, sleep). */
        Map<String, List<JsonObject>> readings = new HashMap<>();
        List<JsonObject> sports = new ArrayList<>();
        Map<String, String> menses = new LinkedHashMap<>();
        /** Blood-sugar calibration groups "1".."3". */
        Map<String, JsonObject> bsTable = new TreeMap<>();
        Set<String> hiddenFaces = new HashSet<>();
        String latitude = "";
        String longitude = "";
        String positionTime = "";
        /** What this user shares with each bound person: viewer id to the nine switches. */
        Map<String, Map<String, String>> shares = new HashMap<>();
        /** This user's own names for bound people. */
        Map<String, String> notes = new HashMap<>();
        String lastSeen = "";

        List<JsonObject> readings(String kind) {
            return readings.computeIfAbsent(kind, k -> new ArrayList<>());
        }

        String profile(String key) {
            return profile.getOrDefault(key, "");
        }
    }

    static final class Code {
        String code;
        String use;
        long expires;
    }

    static final class UpToken {
        String user;
        long expires;
    }

    static final class Order {
        String number;
        String user;
        /** "0" watch face, "1" music. */
        String cls;
        String goods;
        String name;
        String price;
        /** "0" unpaid, "1" paid, "2" cancelled. */
        String status;
        String created;
        String paid = "";
    }

    static final class Bind {
        String id;
        String from;
        String to;
        /** "0" asked by from, "1" accepted by to. */
        String state;
        String created;
    }

    String newId() {
        do {
            nextId++;
        } while (String.valueOf(nextId).contains(NET_ERROR));
        return String.valueOf(nextId);
    }

    static String randomHex(int bytes) {
        while (true) {
            byte[] b = new byte[bytes];
            RANDOM.nextBytes(b);
            String s = hex(b);
            if (!s.contains(NET_ERROR)) return s;
        }
    }

    static String randomDigits(int n) {
        while (true) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < n; i++) sb.append(RANDOM.nextInt(10));
            if (!sb.toString().contains(NET_ERROR)) return sb.toString();
        }
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static String digest(String algorithm, byte[] data) {
        try {
            return hex(MessageDigest.getInstance(algorithm).digest(data));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String passwordHash(String salt, String password) {
        return digest("SHA-256", (salt + password).getBytes(StandardCharsets.UTF_8));
    }

    User user(String id) {
        return id == null ? null : users.get(id);
    }

    User userByToken(String token) {
        return token == null ? null : user(tokens.get(token));
    }

    /** The account whose user name, e-mail or phone is the given text (e-mail ignoring case). */
    User findUser(String name) {
        if (name == null || name.isEmpty()) return null;
        for (User u : users.values()) {
            if (name.equals(u.userName) || name.equals(u.phone) || name.equalsIgnoreCase(u.email)) return u;
        }
        return null;
    }

    String newToken(User u) {
        String t = randomHex(16);
        tokens.put(t, u.id);
        return t;
    }

    static Store load(Path file) throws IOException {
        if (file == null || !Files.exists(file)) return new Store();
        return GSON.fromJson(Files.readString(file), Store.class);
    }

    void save(Path file) throws IOException {
        if (file == null) return;
        Path tmp = file.resolveSibling(file.getFileName() + ".tmp");
        Files.writeString(tmp, GSON.toJson(this));
        Files.move(tmp, file, StandardCopyOption.REPLACE_EXISTING);
    }
}
