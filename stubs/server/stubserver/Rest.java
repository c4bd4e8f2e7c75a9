package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/** The REST web API under /api/: login support, menus, and the learner's data. */
final class Rest {

    private static final Random RANDOM = new Random();

    private Rest() {
    }

    static StubServer.Reply handle(StubServer s, StubServer.Call call, String sub) throws Exception {
        String m = call.method;
        String key = sub.replaceAll("/+$", "");
        String lower = key.toLowerCase(Locale.ROOT);
        // calls made before a user is logged in
        switch (lower) {
            case "configuration/customizationlistbeforelogin":
                if (!s.apiKey().equals(field(call.json(), "apiKey"))) {
                    return StubServer.Reply.status(403, "bad apiKey");
                }
                return StubServer.Reply.json(s.beforeLogin(call));
            case "token":
                return token(s, call);
            case "password/forgotpassword":
                return StubServer.Reply.json(forgotPassword(s, call, call.json().getAsJsonObject()));
            case "password/onetimepassword":
                return StubServer.Reply.json(oneTimePassword(s, call.json().getAsJsonObject()));
            default:
                break;
        }
        call.userID = s.userOf(call.header("Access-Token"));
        if (call.userID == null) {
            return StubServer.Reply.status(401, "token");
        }
        JsonObject user = s.user(call.userID);
        if (lower.equals("system/getsystemvariables")) {
            return StubServer.Reply.json(codes(s.obj("systemVariables"), call.json().getAsJsonArray()));
        }
        if (lower.equals("system/getsystemcustomizations")) {
            return StubServer.Reply.json(codes(s.obj("systemCustomizations"), call.json().getAsJsonArray()));
        }
        if (lower.equals("system/gettexttemplates")) {
            return StubServer.Reply.json(s.arr("textTemplates"));
        }
        if (lower.equals("users/getpasswordsettings")) {
            return StubServer.Reply.json(s.obj("passwordSettings"));
        }
        if (lower.equals("users") && m.equals("POST")) {
            return StubServer.Reply.json(changePassword(s, user, call.json().getAsJsonObject()));
        }
        if (lower.equals("system/sendtwofactorvalidationcode")) {
            String code = String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1_000_000));
            s.twoFactorCodes.put(call.userID, code);
            s.twoFactorCodes.remove(-call.userID);
            boolean sms = "1".equals(field(user, "hasTwoFactorValidation"));
            s.say("two-factor code for user " + call.userID + (sms ? " by SMS to " + field(user, "phone") : " by e-mail to " + field(user, "userMail")) + ": " + code);
            return StubServer.Reply.json("true");
        }
        if (lower.equals("system/validatetwofactorvalidationcode")) {
            // three wrong codes spend the code: a new one must be asked for
            String code = s.twoFactorCodes.get(call.userID);
            boolean ok = code != null && code.equals(call.q("code"));
            int wrong = ok || code == null ? 0 : Integer.parseInt(s.twoFactorCodes.getOrDefault(-call.userID, "0")) + 1;
            s.twoFactorCodes.put(-call.userID, String.valueOf(wrong));
            if (ok || wrong >= 3) {
                s.twoFactorCodes.remove(call.userID);
            }
            return StubServer.Reply.json(String.valueOf(ok));
        }
        if (lower.equals("users/accesslogin")) {
            user.addProperty("lastAccess", now());
            return StubServer.Reply.json("true");
        }
        if (lower.equals("mobilemenu")) {
            JsonObject out = new JsonObject();
            out.add("mobileMenu", s.arr("mobileMenu"));
            return StubServer.Reply.json(out);
        }
        return Learn.handle(s, call, key, lower, user);
    }

    /** POST token: decrypts userIdHash ("userID|date") and issues a new web API token for that user. */
    private static StubServer.Reply token(StubServer s, StubServer.Call call) throws Exception {
        if (!call.json().isJsonObject() || field(call.json(), "userIdHash") == null) {
            return StubServer.Reply.status(401, "no user hash");
        }
        JsonObject body = call.json().getAsJsonObject();
        String plain = StubServer.decrypt3Des("ZS5XZThBcDE=", body.get("userIdHash").getAsString());
        int userID = Integer.parseInt(plain.substring(0, plain.indexOf('|')));
        JsonObject u = s.user(userID);
        JsonObject c = u == null ? null : s.company(u.get("company").getAsString());
        if (c == null || !c.get("uniqueName").getAsString().equals(field(body, "companyCode"))) {
            return StubServer.Reply.status(401, "unknown user");
        }
        if (u.has("retired") && u.get("retired").getAsBoolean()) {
            return StubServer.Reply.json("NotUsedError");
        }
        String token = java.util.UUID.randomUUID().toString();
        s.tokens.put(token, userID);
        JsonObject out = new JsonObject();
        out.addProperty("Token", token);
        return StubServer.Reply.json(out);
    }

    /** The one user the code, e-mail and phone sent point at (blank ones ignored), or null. */
    private static JsonObject whom(StubServer s, JsonObject body) {
        JsonObject found = null;
        for (JsonElement e : s.arr("users")) {
            JsonObject u = e.getAsJsonObject();
            boolean match = true;
            boolean any = false;
            for (String[] k : new String[][]{{"userCode", "userCode"}, {"email", "userMail"}, {"phone", "phone"}}) {
                String v = field(body, k[0]);
                if (v != null && !v.trim().isEmpty()) {
                    any = true;
                    match &= v.trim().equalsIgnoreCase(field(u, k[1]));
                }
            }
            if (any && match) {
                if (found != null) {
                    return null;
                }
                found = u;
            }
        }
        return found;
    }

    /**
     * 0 sent, -2 no such user, 7 e-mail does not match, 8 phone does not match, 12 reset not allowed
     * (pre-login setting 272 is 1: the app then hides the reset link), 2 bad key.
     */
    private static String forgotPassword(StubServer s, StubServer.Call call, JsonObject body) {
        if (!s.apiKey().equals(field(body, "apiKey"))) {
            return "2";
        }
        if (s.beforeLogin(call).get("272").getAsInt() == 1) {
            return "12";
        }
        JsonObject u = StubServer.find(s.arr("users"), "userCode", field(body, "userCode"));
        JsonObject exact = whom(s, body);
        if (u == null && exact == null) {
            return "-2";
        }
        if (exact == null) {
            String email = field(body, "email");
            return email != null && !email.isEmpty() && !email.equalsIgnoreCase(field(u, "userMail")) ? "7" : "8";
        }
        String link = s.base + "reset?user=" + exact.get("userID").getAsInt() + "&key=" + Integer.toHexString(RANDOM.nextInt());
        s.say("reset link for " + field(exact, "userCode") + " to " + field(exact, "userMail") + ": " + link);
        return "0";
    }

    /** A one-time password is a single-use link token (the app logs in with it through CheckSSOToken), "sent" to the log; 0 means no user. */
    private static String oneTimePassword(StubServer s, JsonObject body) {
        JsonObject u = whom(s, body);
        if (!s.apiKey().equals(field(body, "apiKey")) || u == null) {
            return "0";
        }
        String otp = String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1_000_000));
        s.obj("ssoTokens").addProperty(otp, u.get("userID").getAsInt());
        s.say("one-time password for " + field(u, "userCode") + ": " + otp);
        return "1";
    }

    /** Checks the old password and the settings' rules, then stores the new one. */
    private static JsonObject changePassword(StubServer s, JsonObject user, JsonObject body) {
        JsonObject out = new JsonObject();
        String oldPassword = field(body, "OldPassword");
        String newPassword = field(body, "NewPassword");
        JsonObject settings = s.obj("passwordSettings");
        int minLength = settings.has("minLength") ? settings.get("minLength").getAsInt() : 6;
        if (!user.get("password").getAsString().equals(oldPassword)) {
            out.addProperty("isSuccess", false);
            out.addProperty("message", "Eski şifre hatalı.");
        } else if (newPassword == null || newPassword.length() < minLength || !newPassword.matches(".*\\d.*")
                || newPassword.equals(oldPassword)) {
            out.addProperty("isSuccess", false);
            out.addProperty("message", String.join("\n", strings(settings.getAsJsonArray("PasswordRequirements"))));
        } else {
            user.addProperty("password", newPassword);
            user.addProperty("passwordExpired", false);
            user.remove("passwordExpireDate");
            user.remove("passwordExpireWarningDate");
            out.addProperty("isSuccess", true);
            out.addProperty("message", "Şifreniz değiştirildi.");
        }
        return out;
    }

    /** [{code, value}] for each asked code the data has. */
    private static JsonArray codes(JsonObject values, JsonArray asked) {
        JsonArray out = new JsonArray();
        for (JsonElement code : asked) {
            String k = code.getAsString();
            if (values.has(k)) {
                JsonObject o = new JsonObject();
                o.addProperty("code", k);
                o.add("value", values.get(k));
                out.add(o);
            }
        }
        return out;
    }

    static String field(JsonElement o, String name) {
        if (o == null || !o.isJsonObject() || !o.getAsJsonObject().has(name) || o.getAsJsonObject().get(name).isJsonNull()) {
            return null;
        }
        return o.getAsJsonObject().get(name).getAsString();
    }

    static java.util.List<String> strings(JsonArray a) {
        java.util.List<String> out = new java.util.ArrayList<>();
        if (a != null) {
            a.forEach(e -> out.add(e.getAsString()));
        }
        return out;
    }

    static String now() {
        return now(System.currentTimeMillis());
    }

    static String now(long time) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT).format(new Date(time));
    }
}
