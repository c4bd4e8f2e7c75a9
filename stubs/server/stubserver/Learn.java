package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The learner's REST calls after login: activities, units, courses, sessions, comments and likes,
 * social rights and members, exams, surveys, notifications, search and SSO codes.
 */
final class Learn {

    private Learn() {
    }

    static StubServer.Reply handle(StubServer s, StubServer.Call call, String key, String lower, JsonObject user) throws Exception {
        String m = call.method;
        String[] part = key.split("/");
        String head = part[0].toLowerCase(Locale.ROOT);
        int uid = call.userID;
        switch (head) {
            case "activitylists": {
                JsonObject out = new JsonObject();
                out.add("activityLists", s.arr("activityLists"));
                return ok(out);
            }
            case "activities":
                return activities(s, call, part, uid);
            case "units":
                return ok(unit(s, Integer.parseInt(part[1]), call.q("course")));
            case "courses":
                return courses(s, call, Integer.parseInt(part[1]), uid);
            case "sessions":
                if (m.equals("PUT")) {
                    JsonObject a = new JsonObject();
                    for (String k : new String[]{"activityID", "unitID", "sessionNo", "locationInfo"}) {
                        a.addProperty(k, call.q(k));
                    }
                    a.addProperty("userID", uid);
                    a.addProperty("date", Rest.now());
                    s.arr("attendances").add(a);
                    return ok("true");
                } else {
                    JsonObject out = new JsonObject();
                    out.add("sessions", StubServer.toArray(StubServer.filter(s.arr("sessions"), "unitID", call.qi("unitID"))));
                    out.add("instructors", s.arr("instructors"));
                    return ok(out);
                }
            case "sessionarchives": {
                JsonObject out = new JsonObject();
                out.add("sessionArchives", StubServer.toArray(StubServer.filter(s.arr("sessionArchives"), "unitID", call.qi("unitID"))));
                return ok(out);
            }
            case "instructors": {
                JsonObject i = StubServer.find(s.arr("instructorDetails"), "userID", call.qi("userID"));
                return i == null ? StubServer.Reply.status(404, "no instructor") : ok(i.get("detail"));
            }
            case "messages": {
                JsonObject msg = call.json().getAsJsonObject();
                msg.addProperty("senderID", uid);
                s.arr("messages").add(msg);
                JsonObject r = new JsonObject();
                r.addProperty("messageSend", true);
                r.addProperty("mailSend", true);
                JsonObject out = new JsonObject();
                out.add("responseSendMessageToInstructor", r);
                return ok(out);
            }
            case "system":
                if (lower.equals("system/getembedcode")) {
                    JsonObject out = new JsonObject();
                    out.addProperty("embedCode", "<iframe src=\"" + call.q("link") + "\" frameborder=\"0\" allowfullscreen></iframe>");
                    return ok(out);
                }
                break;
            case "comments":
                return Social.comments(s, call, part, uid);
            case "objects":
                return Social.objects(s, call, Integer.parseInt(part[1]), part[2], uid);
            case "users":
                if (part.length > 1 && part[1].equalsIgnoreCase("GetSocialGroupUser")) {
                    return Social.groupUsers(s, call);
                }
                if (part.length > 3 && part[2].equalsIgnoreCase("Sso")) {
                    String code = java.util.UUID.randomUUID().toString();
                    s.obj("ssoCodes").addProperty(code, uid);
                    JsonObject out = new JsonObject();
                    out.addProperty("ssoCode", code);
                    return ok(out);
                }
                if (call.q("objectID") != null) {
                    return Social.likers(s, call.qi("objectID"), Boolean.parseBoolean(call.q("opType")));
                }
                break;
            case "socialright":
                if (call.q("groupID") != null) {
                    JsonObject r = StubServer.find(s.arr("groups"), "ID", call.qi("groupID"));
                    return r == null ? StubServer.Reply.status(404, "no group") : ok(r.get("rights"));
                }
                return ok(s.obj("socialRights"));
            case "exams":
                return Exams.handle(s, call, part[1].toLowerCase(Locale.ROOT), uid);
            case "polls":
            case "survey":
                return Surveys.handle(s, call, lower, uid);
            case "pushnotification":
                return notifications(s, call, part[1].toLowerCase(Locale.ROOT), uid);
            case "searchresults":
                return search(s, call);
            default:
                break;
        }
        return StubServer.Reply.status(404, "no such call: " + m + " " + key);
    }

    static StubServer.Reply ok(Object o) {
        return StubServer.Reply.json(o);
    }

    // ---------------------------------------------------------------- activities

    /** Activities the user has: the data's activities less those the user removed or cancelled. */
    static List<JsonObject> myActivities(StubServer s, int uid) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray removed = s.obj("removedActivities").has(String.valueOf(uid))
                ? s.obj("removedActivities").getAsJsonArray(String.valueOf(uid)) : new JsonArray();
        for (JsonElement e : s.arr("activities")) {
            JsonObject a = e.getAsJsonObject();
            if (!removed.contains(a.get("activityID"))) {
                out.add(a);
            }
        }
        return out;
    }

    private static StubServer.Reply activities(StubServer s, StubServer.Call call, String[] part, int uid) {
        if (part.length == 1) {
            // Activities?listId=&skip=&take=
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject a : myActivities(s, uid)) {
                if (a.getAsJsonArray("lists").contains(new JsonPrimitive(call.qi("listId")))) {
                    list.add(a);
                }
            }
            int skip = call.qi("skip");
            int take = call.q("take") == null ? 20 : call.qi("take");
            List<JsonObject> page = list.subList(Math.min(skip, list.size()), Math.min(skip + take, list.size()));
            JsonObject out = master(s, page, uid);
            JsonObject meta = new JsonObject();
            meta.addProperty("total", list.size());
            meta.addProperty("itemCount", page.size());
            meta.addProperty("pageSize", take);
            meta.addProperty("currentPage", take == 0 ? 0 : skip / take + 1);
            meta.addProperty("numberOfPages", take == 0 ? 0 : (list.size() + take - 1) / take);
            out.add("meta", meta);
            return ok(out);
        }
        if (part[1].equalsIgnoreCase("GetCancelReasons")) {
            JsonObject out = new JsonObject();
            out.add("cancelReasons", s.arr("cancelReasons"));
            return ok(out);
        }
        if (part[1].equalsIgnoreCase("AddUserCancelRequest")) {
            JsonObject req = call.json().getAsJsonObject();
            JsonObject r = new JsonObject();
            String explanation = Rest.field(req, "explanation");
            boolean needsText = s.obj("systemCustomizations").has("cancelNeedsExplanation");
            if (needsText && (explanation == null || explanation.trim().isEmpty())) {
                r.addProperty("isCancelled", false);
                r.addProperty("message", "Açıklama zorunludur.");
            } else {
                req.addProperty("userID", uid);
                s.arr("cancelRequests").add(req);
                remove(s, uid, req.get("activityID").getAsInt());
                r.addProperty("isCancelled", true);
                r.addProperty("message", "İptal talebiniz alındı.");
            }
            JsonObject out = new JsonObject();
            out.add("activityUserCancel", r);
            return ok(out);
        }
        int id = Integer.parseInt(part[1]);
        JsonObject a = StubServer.find(s.arr("activities"), "activityID", id);
        if (a == null) {
            return StubServer.Reply.status(404, "no activity");
        }
        if (call.method.equals("DELETE")) {
            String unit = call.q("unitID");
            if (unit != null) {
                // retake: the user's exam results of that unit are cleared
                s.obj("examResults").remove(uid + ":" + unit);
            } else {
                remove(s, uid, id);
            }
            return ok("true");
        }
        JsonObject out = master(s, List.of(a), uid);
        out.add("activity", strip(a));
        return ok(out);
    }

    private static void remove(StubServer s, int uid, int activityID) {
        JsonObject removed = s.obj("removedActivities");
        if (!removed.has(String.valueOf(uid))) {
            removed.add(String.valueOf(uid), new JsonArray());
        }
        removed.getAsJsonArray(String.valueOf(uid)).add(activityID);
    }

    /** ActivityMaster: the activities and the units, sessions, exams, courses, tasks they hold. */
    private static JsonObject master(StubServer s, List<JsonObject> acts, int uid) {
        JsonObject out = new JsonObject();
        JsonArray activities = new JsonArray();
        JsonObject parts = new JsonObject();
        String[] kinds = {"units", "sessions", "exams", "courses", "tasks"};
        for (String k : kinds) {
            parts.add(k, new JsonArray());
        }
        for (JsonObject a : acts) {
            activities.add(strip(a));
            for (String k : kinds) {
                if (a.has(k)) {
                    for (JsonElement e : a.getAsJsonArray(k)) {
                        parts.getAsJsonArray(k).add(k.equals("units") ? Exams.withResult(s, e.getAsJsonObject(), uid) : e);
                    }
                }
            }
        }
        out.add("activities", activities);
        for (String k : kinds) {
            out.add(k, parts.get(k));
        }
        out.add("taskTypes", s.arr("taskTypes"));
        out.add("activityCategories", s.arr("activityCategories"));
        return out;
    }

    private static JsonObject strip(JsonObject a) {
        JsonObject c = a.deepCopy();
        for (String k : new String[]{"units", "sessions", "exams", "courses", "tasks", "lists"}) {
            c.remove(k);
        }
        return c;
    }

    static JsonObject findUnit(StubServer s, int unitID) {
        for (JsonElement e : s.arr("activities")) {
            JsonObject a = e.getAsJsonObject();
            if (a.has("units")) {
                JsonObject u = StubServer.find(a.getAsJsonArray("units"), "unitID", unitID);
                if (u != null) {
                    return u;
                }
            }
        }
        return null;
    }

    static JsonObject findCourse(StubServer s, int courseID) {
        return StubServer.find(s.arr("courseDetails"), "id", courseID);
    }

    private static JsonObject unit(StubServer s, int unitID, String courseParam) {
        JsonObject out = new JsonObject();
        JsonObject u = unitID == -1 ? null : findUnit(s, unitID);
        if (u != null) {
            out.add("unit", u);
        }
        int courseID = courseParam != null ? Integer.parseInt(courseParam) : u != null && u.has("courseID") ? u.get("courseID").getAsInt() : 0;
        JsonObject c = findCourse(s, courseID);
        if (c != null) {
            out.add("course", c);
            out.add("attachments", c.has("attachments") ? c.get("attachments") : new JsonArray());
        }
        out.add("contentTypes", s.arr("contentTypes"));
        out.add("courseCategories", s.arr("courseCategories"));
        JsonArray criteria = new JsonArray();
        for (JsonObject q : StubServer.filter(s.arr("questionCriteria"), "unitID", unitID)) {
            criteria.add(q);
        }
        out.add("questionCriteria", criteria);
        return out;
    }

    /** GET a course; PUT registers the user; POST asks for access. */
    private static StubServer.Reply courses(StubServer s, StubServer.Call call, int id, int uid) {
        JsonObject c = findCourse(s, id);
        if (c == null) {
            return StubServer.Reply.status(404, "no course");
        }
        JsonObject out = new JsonObject();
        switch (call.method) {
            case "PUT": {
                JsonArray reg = registrations(c);
                if (!reg.contains(new JsonPrimitive(uid))) {
                    reg.add(uid);
                }
                out.addProperty("isSuccess", true);
                out.addProperty("message", id);
                return ok(out);
            }
            case "POST": {
                JsonObject req = new JsonObject();
                req.addProperty("courseID", id);
                req.addProperty("userID", uid);
                s.arr("accessRequests").add(req);
                out.addProperty("isSuccess", true);
                return ok(out);
            }
            default:
                out.add("course", c);
                out.add("contentTypes", s.arr("contentTypes"));
                out.add("courseCategories", s.arr("courseCategories"));
                return ok(out);
        }
    }

    private static JsonArray registrations(JsonObject c) {
        if (!c.has("registeredUsers")) {
            c.add("registeredUsers", new JsonArray());
        }
        return c.getAsJsonArray("registeredUsers");
    }

    // ---------------------------------------------------------------- notifications, search

    private static StubServer.Reply notifications(StubServer s, StubServer.Call call, String what, int uid) {
        JsonObject settings = s.obj("pushSettings");
        String key = String.valueOf(uid);
        switch (what) {
            case "getnotifications":
                return ok(StubServer.toArray(StubServer.filter(s.arr("notifications"), "userID", uid)));
            case "settings": {
                JsonArray out = new JsonArray();
                for (JsonElement e : s.arr("pushTypes")) {
                    JsonObject t = e.getAsJsonObject().deepCopy();
                    String type = t.get("messageType").getAsString();
                    boolean on = !settings.has(key) || !settings.getAsJsonObject(key).has(type)
                            || settings.getAsJsonObject(key).get(type).getAsBoolean();
                    t.addProperty("status", on);
                    out.add(t);
                }
                return ok(out);
            }
            case "setnotifications": {
                if (!settings.has(key)) {
                    settings.add(key, new JsonObject());
                }
                for (JsonElement e : call.json().getAsJsonArray()) {
                    JsonObject o = e.getAsJsonObject();
                    settings.getAsJsonObject(key).addProperty(o.get("messageType").getAsString(), o.get("status").getAsBoolean());
                }
                return ok("true");
            }
            case "updateclicktime": {
                JsonObject n = StubServer.find(s.arr("notifications"), "id", call.qi("pushNotificationID"));
                if (n != null) {
                    n.addProperty("clickTime", Rest.now());
                }
                return ok("true");
            }
            default:
                return StubServer.Reply.status(404, "no such call");
        }
    }

    /** searchResults?keyword=&skip=&take= (or &suggest=true): courses and other items whose title holds the word. */
    private static StubServer.Reply search(StubServer s, StubServer.Call call) {
        String word = call.q("keyword") == null ? "" : call.q("keyword").toLowerCase(new Locale("tr"));
        JsonArray results = new JsonArray();
        JsonArray courses = new JsonArray();
        JsonArray generic = new JsonArray();
        for (JsonElement e : s.arr("courseDetails")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("title").getAsString().toLowerCase(new Locale("tr")).contains(word)) {
                JsonObject r = new JsonObject();
                r.addProperty("id", results.size() + 1);
                r.addProperty("course", c.get("id").getAsInt());
                results.add(r);
                JsonObject brief = new JsonObject();
                brief.addProperty("id", c.get("id").getAsInt());
                brief.add("title", c.get("title"));
                brief.add("imageFileName", c.has("imageFileName") ? c.get("imageFileName") : new JsonPrimitive(""));
                courses.add(brief);
            }
        }
        for (JsonElement e : s.arr("searchItems")) {
            JsonObject g = e.getAsJsonObject();
            if (g.get("title").getAsString().toLowerCase(new Locale("tr")).contains(word)) {
                JsonObject r = new JsonObject();
                r.addProperty("id", results.size() + 1);
                r.addProperty("genericSearchResult", g.get("id").getAsInt());
                results.add(r);
                generic.add(g);
            }
        }
        int total = results.size();
        int skip = call.qi("skip");
        int take = call.q("take") == null ? 20 : call.qi("take");
        JsonArray page = new JsonArray();
        for (int i = skip; i < Math.min(total, skip + take); i++) {
            page.add(results.get(i));
        }
        JsonObject out = new JsonObject();
        out.add("searchResults", "true".equals(call.q("suggest")) ? results : page);
        out.add("courses", courses);
        out.add("genericSearchResult", generic);
        out.add("tasks", new JsonArray());
        out.add("taskTypes", s.arr("taskTypes"));
        out.add("exams", new JsonArray());
        JsonObject meta = new JsonObject();
        meta.addProperty("total", total);
        out.add("meta", meta);
        return ok(out);
    }

    /** Whether the user has sent answers to this poll (surveyID) already. */
    static boolean answered(StubServer s, int uid, JsonObject poll) {
        String id = poll.getAsJsonObject("survey").get("surveyID").getAsString();
        return s.obj("surveyAnswers").has(uid + ":" + id);
    }
}
