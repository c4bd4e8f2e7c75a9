package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/** The SOAP company/auth service: company code, API address, user login and link-token login. */
final class Auth {

    static final java.util.Set<String> METHODS = java.util.Set.of("CheckIfCompanyExists", "GetApiUrl", "CheckIfUserExists", "CheckSSOToken");

    private Auth() {
    }

    static String handle(StubServer s, StubServer.Call call, String method) {
        switch (method) {
            case "CheckIfCompanyExists": {
                JsonObject c = s.company(call.params.getOrDefault("CompanyMobileCode", "").trim());
                JsonObject out = new JsonObject();
                out.addProperty("CompanyID", c == null ? 0 : c.get("companyID").getAsInt());
                out.addProperty("CompanyServiceURL", c == null ? "" : s.serviceUrl(c));
                return out.toString();
            }
            case "GetApiUrl":
                return s.company(companyOf(call)) == null ? "" : s.base + "c/" + companyOf(call) + "/api/";
            case "CheckIfUserExists":
                return checkUser(s, companyOf(call), call.params.get("userCode"), call.params.get("userPassword"));
            case "CheckSSOToken": {
                JsonObject t = s.obj("ssoTokens");
                String token = call.params.getOrDefault("userToken", "");
                if (!t.has(token)) {
                    return "[]";
                }
                JsonObject u = s.user(t.get(token).getAsInt());
                if (!u.get("company").getAsString().equalsIgnoreCase(companyOf(call))) {
                    return "[]";
                }
                t.remove(token);
                if (u.has("retired") && u.get("retired").getAsBoolean()) {
                    return "NotUsedError";
                }
                JsonArray out = new JsonArray();
                out.add(s.userJson(u));
                return out.toString();
            }
            default:
                return "12345Exception";
        }
    }

    /** The company whose service address the call came to (c/{code}/...). */
    private static String companyOf(StubServer.Call call) {
        return call.company == null ? "" : call.company;
    }

    /**
     * Users of the company whose code or e-mail is the given one and whose password matches; a
     * retired user gives NotUsedError, none gives [].
     */
    static String checkUser(StubServer s, String company, String code, String password) {
        JsonArray out = new JsonArray();
        for (var e : s.arr("users")) {
            JsonObject u = e.getAsJsonObject();
            boolean sameCode = u.get("userCode").getAsString().equalsIgnoreCase(code)
                    || u.get("userMail").getAsString().equalsIgnoreCase(code);
            if (sameCode && u.get("company").getAsString().equalsIgnoreCase(company)
                    && u.get("password").getAsString().equals(password)) {
                if (u.has("retired") && u.get("retired").getAsBoolean()) {
                    return "NotUsedError";
                }
                out.add(s.userJson(u));
            }
        }
        return out.toString();
    }
}
