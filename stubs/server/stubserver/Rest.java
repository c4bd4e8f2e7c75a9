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
                return StubServer.Reply.json(s.obj("customizationsBeforeLogin"));
            case "token":
                return token(s, call);
            case "password/forgotpassword":
                return StubServer.Reply.json(forgotPassword(s, call.json().getAsJsonObject()));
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
            System.out.println("[stub] two-factor code for user " + call.userID + ": " + code);
            return StubServer.Reply.json("true");
        }
        if (lower.equals("system/validatetwofactorvalidationcode")) {
            boolean ok = call.q("code") != null && call.q("code").equals(s.twoFactorCodes.get(call.userID));
            if (ok) {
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
        if (lower.equals("survey/checkanysurvey")) {
            JsonObject out = new JsonObject();
            JsonObject pending = pendingSurvey(s, call.userID);
            if (pending != null) {
                out.add("survey", pending);
            }
            return StubServer.Reply.json(out);
        }
        return Learn.handle(s, call, key, lower, user);
    }

    /** POST token: decrypts userIdHash ("userID|date") and issues a new web API token for that user. */
    private static StubServer.Reply token(StubServer s, StubServer.Call call) throws Exception {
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

    /** 0 sent, -2 no such user, 7 e-mail does not match, 8 phone does not match, 12 reset not allowed. */
    private static String forgotPassword(StubServer s, JsonObject body) {
        if (!s.apiKey().equals(field(body, "apiKey"))) {
            return "2";
        }
        if (s.obj("customizationsBeforeLogin").get("272").getAsInt() != 1) {
            return "12";
        }
        JsonObject u = StubServer.find(s.arr("users"), "userCode", field(body, "userCode"));
        if (u == null) {
            return "-2";
        }
        String email = field(body, "email");
        String phone = field(body, "phone");
        if (email != null && !email.isEmpty() && !email.equalsIgnoreCase(u.get("userMail").getAsString())) {
            return "7";
        }
        if (phone != null && !phone.isEmpty() && !phone.equals(field(u, "phone"))) {
            return "8";
        }
        String link = s.base + "reset?user=" + u.get("userID").getAsInt() + "&key=" + Integer.toHexString(RANDOM.nextInt());
        System.out.println("[stub] reset link for " + u.get("userCode").getAsString() + ": " + link);
        return "0";
    }

    /** A one-time password replaces the user's password and is "sent" to the log; 0 means not sent. */
    private static String oneTimePassword(StubServer s, JsonObject body) {
        JsonObject u = StubServer.find(s.arr("users"), "userCode", field(body, "userCode"));
        if (!s.apiKey().equals(field(body, "apiKey")) || u == null) {
            return "0";
        }
        String otp = String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1_000_000));
        u.addProperty("password", otp);
        System.out.println("[stub] one-time password for " + u.get("userCode").getAsString() + ": " + otp);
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
            out.addProperty("isSuccess", true);
            out.addProperty("message", "");
        }
        return out;
    }

    /** The first survey of the user's that is not answered and marked to be prompted. */
    private static JsonObject pendingSurvey(StubServer s, int userID) {
        for (JsonElement e : s.arr("polls")) {
            JsonObject p = e.getAsJsonObject();
            if (p.has("prompt") && p.get("prompt").getAsBoolean() && !Learn.answered(s, userID, p)) {
                return p.getAsJsonObject("survey");
            }
        }
        return null;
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
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT).format(new Date());
    }
}
