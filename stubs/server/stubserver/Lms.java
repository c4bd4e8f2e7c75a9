package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

/**
 * The per-company SOAP LMS service: catalog, rankings, social groups and their wall, course
 * progress (AICC), the SSO token and the push token. A call whose userToken is not a live token of
 * that user answers InvalidToken.
 */
final class Lms {

    private Lms() {
    }

    static String handle(StubServer s, StubServer.Call call, String method) {
        Integer uid = s.userOf(call.params.get("userToken"));
        JsonObject user = uid == null ? null : s.user(uid);
        JsonObject company = user == null ? null : s.company(user.get("company").getAsString());
        if (uid == null || !String.valueOf(uid).equals(call.params.get("userCode"))
                || !company.get("servicePassword").getAsString().equals(call.params.get("OwnerPassword"))) {
            return "InvalidToken";
        }
        switch (method) {
            case "GetCatalogMenu":
                return s.obj("catalog").toString();
            case "GetCatalogMenuItems":
                return catalogItems(s, call);
            case "GetUserCustomRanking":
                return rankings(s, uid);
            case "GetGroupsList": {
                JsonArray out = new JsonArray();
                for (JsonElement e : s.arr("groups")) {
                    JsonObject g = e.getAsJsonObject();
                    if (g.getAsJsonArray("members").contains(new com.google.gson.JsonPrimitive(uid))) {
                        out.add(g.get("item"));
                    }
                }
                return out.toString();
            }
            case "GetGroupsNews":
                return Wall.news(s, intParam(call, "groupId"), intParam(call, "start"), intParam(call, "limit"), uid);
            case "GetNewsDetail":
                return Wall.detail(s, intParam(call, "newsId"), uid);
            case "GetObjectDetail":
                return Wall.detail(s, intParam(call, "objectId"), uid);
            case "AddNewPost":
                return Wall.addPost(s, call, user);
            case "AddComment":
                return Wall.addComment(s, call, user);
            case "ApplyDislike":
                return Wall.like(s, call, uid);
            case "DeletePost":
                return Wall.delete(s, intParam(call, "idOfDelete"), uid);
            case "GetCourseDataEnc":
                return courseData(s, call, uid);
            case "GetCourseBatchData":
                return batch(s, call, uid);
            case "GetMobileSSOToken": {
                String token = java.util.UUID.randomUUID().toString();
                s.obj("ssoTokens").addProperty(token, uid);
                return token;
            }
            case "UpdateUserMobilPushID":
                user.addProperty("pushID", call.params.get("newPushID"));
                return "true";
            case "UpdateUserMobileUUID":
                user.addProperty("mobileUUID", call.params.get("mobileUUID"));
                return "true";
            default:
                return "12345Exception";
        }
    }

    static int intParam(StubServer.Call call, String name) {
        String v = call.params.get(name);
        return v == null || v.isEmpty() ? 0 : Integer.parseInt(v.trim());
    }

    /** Contents of a collection (or of a fixed menu type) from startIndex to endIndex. */
    private static String catalogItems(StubServer s, StubServer.Call call) {
        int collection = intParam(call, "collectionID");
        int type = intParam(call, "typeID");
        int start = intParam(call, "startIndex");
        int end = intParam(call, "endIndex");
        JsonArray all = new JsonArray();
        for (JsonElement e : s.arr("contents")) {
            JsonObject c = e.getAsJsonObject();
            boolean inCollection = collection > 0 ? c.get("collectionId").getAsInt() == collection : c.get("typeId").getAsInt() == type;
            if (inCollection) {
                all.add(c);
            }
        }
        JsonArray page = new JsonArray();
        for (int i = start; i < Math.min(all.size(), end + 1); i++) {
            JsonObject c = all.get(i).getAsJsonObject().deepCopy();
            c.addProperty("rowIndex", i);
            page.add(c);
        }
        JsonObject out = new JsonObject();
        out.add("contents", page);
        out.addProperty("lastContent", all.size() == 0 ? 0 : all.size() - 1);
        return out.toString();
    }

    /** Each objective's users ordered by score, with the caller's own rank and score. */
    private static String rankings(StubServer s, int uid) {
        JsonArray objectives = new JsonArray();
        for (JsonElement e : s.arr("objectives")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            JsonObject scores = o.remove("scores").getAsJsonObject();
            List<String> ids = new java.util.ArrayList<>(scores.keySet());
            ids.sort((a, b) -> Integer.compare(scores.get(b).getAsInt(), scores.get(a).getAsInt()));
            JsonArray top = new JsonArray();
            for (int i = 0; i < ids.size(); i++) {
                JsonObject u = s.user(Integer.parseInt(ids.get(i)));
                if (i < 10) {
                    JsonObject t = new JsonObject();
                    t.addProperty("userId", Integer.parseInt(ids.get(i)));
                    t.addProperty("userName", u.get("userName").getAsString() + " " + u.get("userSurname").getAsString());
                    t.addProperty("userRank", i + 1);
                    t.addProperty("userScore", scores.get(ids.get(i)).getAsString());
                    t.add("objId", o.get("objId"));
                    top.add(t);
                }
                if (ids.get(i).equals(String.valueOf(uid))) {
                    o.addProperty("userRank", String.valueOf(i + 1));
                    o.addProperty("userScore", scores.get(ids.get(i)).getAsString());
                }
            }
            o.add("topUsers", top);
            objectives.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("objectives", objectives);
        return out.toString();
    }

    /** getParam answers the stored AICC data of the unit; putParam stores the data sent. */
    private static String courseData(StubServer s, StubServer.Call call, int uid) {
        String unit = call.params.getOrDefault("unitID", "0");
        String command = call.params.getOrDefault("command", "");
        JsonObject store = s.obj("aicc");
        String key = uid + ":" + unit;
        if (command.equalsIgnoreCase("putParam")) {
            JsonObject d = new JsonObject();
            d.addProperty("aicc_sid", call.params.getOrDefault("aicc_sid", ""));
            d.addProperty("aicc_data", decode(call.params.getOrDefault("aicc_data", "")));
            d.addProperty("unitId", Integer.parseInt(unit));
            store.add(key, d);
            return encode(d.toString());
        }
        JsonObject d = store.has(key) ? store.getAsJsonObject(key) : null;
        if (d == null) {
            d = new JsonObject();
            d.addProperty("aicc_sid", call.params.getOrDefault("aicc_sid", ""));
            d.addProperty("aicc_data", "");
            d.addProperty("unitId", Integer.parseInt(unit));
        }
        return encode(d.toString());
    }

    /** Progress saved offline: each entry stored as putParam; answers what is stored for each unit. */
    private static String batch(StubServer s, StubServer.Call call, int uid) {
        JsonArray in = JsonParser.parseString(call.params.getOrDefault("courseBatchData", "[]")).getAsJsonArray();
        JsonArray out = new JsonArray();
        for (JsonElement e : in) {
            JsonObject o = e.getAsJsonObject();
            JsonObject d = new JsonObject();
            d.add("aicc_sid", o.get("aicc_sid"));
            d.add("aicc_data", o.get("aicc_data"));
            d.add("unitID", o.get("unitID"));
            if ("putParam".equalsIgnoreCase(o.get("command").getAsString())) {
                JsonObject stored = new JsonObject();
                stored.addProperty("aicc_sid", o.get("aicc_sid").getAsString());
                stored.add("aicc_data", o.get("aicc_data"));
                stored.add("unitId", o.get("unitID"));
                s.obj("aicc").add(uid + ":" + o.get("unitID").getAsString(), stored);
            }
            out.add(d);
        }
        return out.toString();
    }

    /** The app's StringCodec: Base64 of the UTF-8 text. */
    static String encode(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    static String decode(String text) {
        return text.isEmpty() ? "" : new String(Base64.getMimeDecoder().decode(text), StandardCharsets.UTF_8);
    }
}
