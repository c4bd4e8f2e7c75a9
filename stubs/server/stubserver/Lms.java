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
        if (uid == null || !String.valueOf(uid).equals(call.params.get("userCode")) || !user.get("company").getAsString().equalsIgnoreCase(call.company)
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
                int row = 0;
                for (JsonElement e : s.arr("groups")) {
                    JsonObject g = e.getAsJsonObject();
                    if (g.getAsJsonArray("members").contains(new com.google.gson.JsonPrimitive(uid))) {
                        JsonObject item = g.getAsJsonObject("item").deepCopy();
                        int posts = 0;
                        int comments = 0;
                        for (JsonObject p : StubServer.filter(s.arr("posts"), "groupID", g.get("ID").getAsInt())) {
                            posts += p.has("parentID") ? 0 : 1;
                            comments += p.has("parentID") ? 1 : 0;
                        }
                        item.addProperty("listItemPostCount", String.valueOf(posts));
                        item.addProperty("listItemNewPostCount", "0");
                        item.addProperty("listItemCommentCount", comments);
                        item.addProperty("rowIndex", row++);
                        item.addProperty("accountId", company.get("companyID").getAsInt());
                        out.add(item);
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

    /** Contents of a collection (or, with collectionID -1, of a fixed menu type) from startIndex up to endIndex (exclusive). */
    private static String catalogItems(StubServer s, StubServer.Call call) {
        int collection = intParam(call, "collectionID");
        int type = intParam(call, "typeID");
        int start = intParam(call, "startIndex");
        int end = intParam(call, "endIndex");
        JsonArray all = new JsonArray();
        for (JsonElement e : s.arr("contents")) {
            JsonObject c = e.getAsJsonObject();
            if (collection > 0 ? c.getAsJsonArray("collections").contains(new com.google.gson.JsonPrimitive(collection)) : c.get("typeId").getAsInt() == type) {
                all.add(c);
            }
        }
        JsonArray page = new JsonArray();
        for (int i = Math.max(0, start); i < Math.min(all.size(), end < 0 ? all.size() : end); i++) {
            JsonObject c = all.get(i).getAsJsonObject().deepCopy();
            c.remove("collections");
            c.addProperty("rowIndex", i);
            c.addProperty("unitID", c.get("unitID").getAsInt());
            page.add(c);
        }
        JsonObject out = new JsonObject();
        out.add("contents", page);
        out.addProperty("lastContent", all.size());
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
            if (!o.has("userRank")) {
                o.addProperty("userRank", "-");
                o.addProperty("userScore", "0");
            }
            o.add("topUsers", top);
            objectives.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("objectives", objectives);
        return out.toString();
    }

    /**
     * getParam answers the stored AICC data of the unit (a new interaction id and no data the first
     * time); putParam stores the data sent. The reply is the encoded AiccData JSON.
     */
    private static String courseData(StubServer s, StubServer.Call call, int uid) {
        String unit = call.params.getOrDefault("unitID", "0");
        String key = uid + ":" + unit;
        JsonObject store = s.obj("aicc");
        String command = call.params.getOrDefault("command", "");
        String sent = call.params.getOrDefault("aicc_data", "");
        if (command.equalsIgnoreCase("putParam")) {
            put(s, uid, unit, call.params.getOrDefault("aicc_sid", "-1"), decode(sent));
        } else if (!command.equalsIgnoreCase("getParam") && sent.startsWith("{")) {
            // SCORM commit/terminate: the cmi elements sent (plain JSON) are merged into the stored ones
            JsonObject scorm = store.has(key) && Learn.str(store.getAsJsonObject(key), "aicc_data").startsWith("{")
                    ? JsonParser.parseString(Learn.str(store.getAsJsonObject(key), "aicc_data")).getAsJsonObject() : new JsonObject();
            JsonParser.parseString(sent).getAsJsonObject().entrySet().forEach(e -> scorm.add(e.getKey(), e.getValue()));
            put(s, uid, unit, call.params.getOrDefault("aicc_sid", "-1"), scorm.toString());
        } else if (!store.has(key)) {
            JsonObject d = new JsonObject();
            d.addProperty("aicc_sid", String.valueOf(s.nextId("interaction")));
            d.addProperty("aicc_data", "");
            d.addProperty("unitId", Integer.parseInt(unit));
            store.add(key, d);
        }
        JsonObject d = store.getAsJsonObject(key).deepCopy();
        d.remove("date");
        return encode(d.toString());
    }

    static void put(StubServer s, int uid, String unit, String sid, String data) {
        JsonObject d = new JsonObject();
        d.addProperty("aicc_sid", sid == null || sid.isEmpty() || sid.equals("-1") ? String.valueOf(s.nextId("interaction")) : sid);
        d.addProperty("aicc_data", data);
        d.addProperty("unitId", Integer.parseInt(unit));
        d.addProperty("date", Rest.now());
        s.obj("aicc").add(uid + ":" + unit, d);
    }

    /** Progress saved offline: each putParam entry is stored; answers what is stored for each unit sent. */
    private static String batch(StubServer s, StubServer.Call call, int uid) {
        JsonArray in = JsonParser.parseString(call.params.getOrDefault("courseBatchData", "[]")).getAsJsonArray();
        JsonArray out = new JsonArray();
        for (JsonElement e : in) {
            JsonObject o = e.getAsJsonObject();
            String unit = o.get("unitID").getAsString();
            if ("putParam".equalsIgnoreCase(o.get("command").getAsString())) {
                put(s, uid, unit, o.get("aicc_sid").getAsString(), o.get("aicc_data").getAsString());
            }
            JsonObject stored = s.obj("aicc").getAsJsonObject(uid + ":" + unit);
            JsonObject d = new JsonObject();
            d.addProperty("unitID", Integer.parseInt(unit));
            d.addProperty("aicc_sid", stored == null ? -1 : Integer.parseInt(stored.get("aicc_sid").getAsString()));
            d.addProperty("aicc_data", stored == null ? "" : stored.get("aicc_data").getAsString());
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
