// Replacement server: accounts. Verification codes (there is no SMS or mail service, so the code
// is printed on the server's console in place of the message; the reply does not carry it), register,
// login by password, code or visitor identity, session tokens, password change and reset, binding a
// phone or e-mail, the profile, and upload tokens for the Qiniu stand-in.
package stubs.server;

import com.google.gson.JsonObject;

import stubs.server.AppServer.Call;
import stubs.server.AppServer.Fail;
import stubs.server.Store.User;

final class Accounts {
    private static final long CODE_SECONDS = 600;
    private static final long UPLOAD_SECONDS = 3600;
    private static final String[] PROFILE = {"nick_name", "sex", "avatar", "height", "weight", "birthday"};

    private Accounts() {
    }

    static void register(AppServer s) {
        s.open("/user/sms-code/get", true, c -> issueCode(c, c.str("phone_number"), c.str("use")));
        s.open("/user/sms-code-email/get", true, c -> {
            if (!c.str("email").contains("@")) throw new Fail("Bad e-mail address");
            return issueCode(c, c.str("email"), c.str("use"));
        });
        s.open("/user/login/sms-code", true, Accounts::codeLogin);
        s.open("/user/register/email", true, Accounts::registerEmail);
        s.open("/user/login/password", true, Accounts::passwordLogin);
        s.open("/user/login/visitor", true, Accounts::visitorLogin);
        s.open("/user/password/update/sms-code", true, Accounts::resetPassword);
        s.open("/user/password/update", true, Accounts::changePassword);
        s.post("/user/bind", true, Accounts::bind);
        s.post("/user/profile/update", true, Accounts::updateProfile);
        s.post("/steps/uesrlogon", true, c -> {
            c.user.lastSeen = Health.now();
            return AppServer.ok();
        });
        s.open("/create_uptoken/upload", true, c -> {
            Store.UpToken t = new Store.UpToken();
            t.user = c.user == null ? "" : c.user.id;
            t.expires = System.currentTimeMillis() / 1000 + UPLOAD_SECONDS;
            String token = Store.randomHex(20);
            c.store.upTokens.put(token, t);
            JsonObject r = AppServer.ok();
            r.addProperty("token", token);
            r.addProperty("expires_in", String.valueOf(UPLOAD_SECONDS));
            return r;
        });
    }

    private static JsonObject issueCode(Call c, String target, String use) {
        if (target.trim().isEmpty()) throw new Fail("Missing phone number");
        Store.Code code = new Store.Code();
        code.code = Store.randomDigits(6);
        code.use = use;
        code.expires = System.currentTimeMillis() / 1000 + CODE_SECONDS;
        c.store.codes.put(target.trim().toLowerCase(), code);
        System.out.println("Replacement server: verification code for " + target + " is " + code.code);
        return AppServer.ok();
    }

    /** Checks and uses up the code last issued for this phone number or e-mail. */
    private static void checkCode(Call c, String target, String code) {
        String key = target.trim().toLowerCase();
        Store.Code issued = c.store.codes.get(key);
        if (issued == null || issued.expires < System.currentTimeMillis() / 1000 || !issued.code.equals(code.trim())) {
            throw new Fail("Wrong verification code");
        }
        c.store.codes.remove(key);
    }

    private static User newUser(Call c, String userName, String type) {
        User u = new User();
        u.id = c.store.newId();
        u.userName = userName;
        u.accountType = type;
        for (String k : PROFILE) u.profile.put(k, k.equals("sex") ? "0" : "");
        c.store.users.put(u.id, u);
        return u;
    }

    private static void setPassword(User u, String password) {
        u.salt = Store.randomHex(8);
        u.passHash = Store.passwordHash(u.salt, password);
    }

    private static boolean passwordMatches(User u, String password) {
        return !u.passHash.isEmpty() && u.passHash.equals(Store.passwordHash(u.salt, password));
    }

    /** The reply LoginActivity reads: a new session token and the profile. */
    private static JsonObject login(Call c, User u) {
        JsonObject r = AppServer.ok();
        r.addProperty("token", c.store.newToken(u));
        r.addProperty("userid", u.id);
        r.addProperty("Account_type", u.accountType);
        r.addProperty("height", u.profile("height"));
        r.addProperty("weight", u.profile("weight"));
        r.addProperty("birthday", u.profile("birthday"));
        r.addProperty("nice_name", u.profile("nick_name"));
        r.addProperty("sex", u.profile("sex"));
        r.addProperty("avatar", u.profile("avatar"));
        r.addProperty("Phone_number", u.phone);
        r.addProperty("userNameCom", u.email.isEmpty() ? u.userName : u.email);
        u.lastSeen = Health.now();
        return r;
    }

    /** Logs in with a code sent to a phone (or e-mail); an unknown number gets a new account. */
    private static JsonObject codeLogin(Call c) {
        String target = c.str("phone_number").trim();
        if (target.isEmpty()) throw new Fail("Missing phone number");
        checkCode(c, target, c.str("sms_code"));
        User u = c.store.findUser(target);
        boolean existed = u != null;
        if (!existed) {
            u = newUser(c, target, target.contains("@") ? "1" : "2");
            if (target.contains("@")) u.email = target;
            else u.phone = target;
        }
        JsonObject r = login(c, u);
        // The register screen tells the user the number already had an account.
        if (existed) r.addProperty("account", "Repeat");
        return r;
    }

    private static JsonObject registerEmail(Call c) {
        String name = c.str("user_name").trim();
        String password = c.str("password");
        if (name.isEmpty() || password.isEmpty()) throw new Fail("Missing user name or password");
        if (c.store.findUser(name) != null) throw new Fail("Repeat");
        User u = newUser(c, name, "1");
        if (name.contains("@")) u.email = name;
        setPassword(u, password);
        JsonObject r = AppServer.ok();
        r.addProperty("userid", u.id);
        return r;
    }

    private static JsonObject passwordLogin(Call c) {
        User u = c.store.findUser(c.str("user_name").trim());
        if (u == null || !passwordMatches(u, c.str("password"))) throw new Fail("Wrong user name or password");
        return login(c, u);
    }

    private static JsonObject visitorLogin(Call c) {
        String id = c.str("user_name").trim();
        if (id.isEmpty()) throw new Fail("Missing visitor identity");
        User u = c.store.findUser(id);
        if (u == null) u = newUser(c, id, "3");
        else if (!u.accountType.equals("3")) throw new Fail("Name belongs to a registered account");
        return login(c, u);
    }

    /** Forgotten password: a code sent to the account's phone or e-mail sets a new one. */
    private static JsonObject resetPassword(Call c) {
        String target = c.str("phone_number").trim();
        String password = c.str("password");
        if (password.isEmpty()) throw new Fail("Missing password");
        User u = c.store.findUser(target);
        if (u == null) throw new Fail("No such account");
        checkCode(c, target, c.str("sms_code"));
        setPassword(u, password);
        return AppServer.ok();
    }

    private static JsonObject changePassword(Call c) {
        User u = c.user != null ? c.user : c.store.findUser(c.str("user_name").trim());
        if (u == null || !passwordMatches(u, c.str("old_password"))) throw new Fail("Wrong old password");
        if (c.str("new_password").isEmpty()) throw new Fail("Missing new password");
        setPassword(u, c.str("new_password"));
        return AppServer.ok();
    }

    /**
     * Binds a phone number or e-mail to the signed-in account: with "sms", the code last sent to it
     * must match; with "password" (the e-mail screen), that becomes the account's password, so the
     * user can log in with the e-mail.
     */
    private static JsonObject bind(Call c) {
        String target = c.str("phone").trim();
        if (target.isEmpty()) throw new Fail("Missing phone number or e-mail");
        if (c.has("sms")) checkCode(c, target, c.str("sms"));
        else if (c.str("password").isEmpty()) throw new Fail("Missing code or password");
        User other = c.store.findUser(target);
        if (other != null && other != c.user) throw new Fail("Repeat");
        if (target.contains("@")) c.user.email = target;
        else c.user.phone = target;
        if (!c.str("password").isEmpty()) setPassword(c.user, c.str("password"));
        JsonObject r = AppServer.ok();
        r.addProperty("Phone_number", c.user.phone);
        r.addProperty("userNameCom", c.user.email.isEmpty() ? c.user.userName : c.user.email);
        return r;
    }

    /** Merges the fields sent and answers with the whole profile. */
    private static JsonObject updateProfile(Call c) {
        for (String k : PROFILE) {
            if (!c.has(k)) continue;
            String v = c.str(k).trim();
            if (k.equals("sex") && !v.matches("[012]")) throw new Fail("Bad sex value");
            if ((k.equals("height") || k.equals("weight")) && !v.isEmpty() && !v.matches("\\d+(\\.\\d+)?")) {
                throw new Fail("Bad " + k);
            }
            if (k.equals("birthday") && !v.isEmpty()) Health.date(v);
            c.user.profile.put(k, v);
        }
        JsonObject r = AppServer.ok();
        for (String k : PROFILE) r.addProperty(k, c.user.profile(k));
        return r;
    }
}
