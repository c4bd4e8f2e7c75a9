package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The learner's REST calls after login: activities and their units (with the user's own progress,
 * exam results and attendance laid over the data), courses, sessions, instructors, messages,
 * notifications, search and SSO codes.
 */
final class Learn {

    private static final String[] PARTS = {"units", "sessions", "exams", "courses", "tasks"};

    private Learn() {
    }

    static StubServer.Reply handle(StubServer s, StubServer.Call call, String key, String lower, JsonObject user) throws Exception {
        String m = call.method;
        String[] part = key.split("/");
        String head = part[0].toLowerCase(Locale.ROOT);
        int uid = call.userID;
        switch (head) {
            case "activitylists": {
                JsonArray lists = new JsonArray();
                for (JsonElement e : s.arr("activityLists")) {
                    JsonObject l = e.getAsJsonObject().deepCopy();
                    l.remove("rule");
                    lists.add(l);
                }
                return ok(o("activityLists", lists));
            }
            case "activities":
                return activities(s, call, part, uid);
            case "units":
                return unitReply(s, Integer.parseInt(part[1]), call.q("course"), uid);
            case "courses":
                return courses(s, call, Integer.parseInt(part[1]), uid);
            case "sessions":
                return m.equals("PUT") ? attend(s, call, uid) : ok(sessions(s, call.qi("unitID"), uid));
            case "sessionarchives":
                return ok(o("sessionArchives", StubServer.toArray(StubServer.filter(s.arr("sessionArchives"), "unitID", call.qi("unitID")))));
            case "instructors": {
                JsonObject i = StubServer.find(s.arr("instructorDetails"), "userID", call.qi("userID"));
                return i == null ? StubServer.Reply.status(404, "no instructor") : ok(i.get("detail"));
            }
            case "messages":
                return message(s, call.json().getAsJsonObject(), uid);
            case "system":
                if (lower.equals("system/getembedcode")) {
                    return ok(o("embedCode", "<iframe src=\"" + embedUrl(call.q("link")) + "\" frameborder=\"0\" allowfullscreen></iframe>"));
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
                    if (!part[1].equals(String.valueOf(uid))) {
                        return StubServer.Reply.status(403, "not your account");
                    }
                    String code = java.util.UUID.randomUUID().toString();
                    s.obj("ssoCodes").addProperty(code, uid);
                    return ok(o("ssoCode", code));
                }
                if (call.q("objectID") != null) {
                    return Social.likers(s, call.qi("objectID"), Boolean.parseBoolean(call.q("opType")));
                }
                break;
            case "socialright":
                if (call.q("groupID") != null) {
                    JsonObject g = StubServer.find(s.arr("groups"), "ID", call.qi("groupID"));
                    return g == null ? StubServer.Reply.status(404, "no group") : ok(g.get("rights"));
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
                return search(s, call, uid);
            default:
                break;
        }
        return StubServer.Reply.status(404, "no such call: " + m + " " + key);
    }

    static StubServer.Reply ok(Object o) {
        return StubServer.Reply.json(o);
    }

    /** A JSON object of key/value pairs (values: JsonElement, String, Number or Boolean). */
    static JsonObject o(Object... kv) {
        JsonObject out = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            out.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : v == null ? null : StubServer.GSON.toJsonTree(v));
        }
        return out;
    }

    /** Per-user state kept under "name" → "uid:key". */
    static JsonElement state(StubServer s, String name, int uid, Object key) {
        return s.obj(name).get(uid + ":" + key);
    }

    static boolean bool(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() && o.get(k).getAsBoolean();
    }

    static int num(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsInt() : 0;
    }

    static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    // ---------------------------------------------------------------- the data, completed at load

    /** Adds the generated filler activities and fills each unit's defaults from its activity. */
    static void expand(StubServer s) {
        JsonObject f = s.obj("activityFiller");
        for (int i = 0; i < num(f, "count"); i++) {
            int id = num(f, "firstId") + i;
            JsonObject unit = o("id", id * 10, "unitType", 0, "course", num(f, "course"),
                    "playUrl", o("playUrl", s.base + "files/courses/yangin/index.html", "windowParams", "aiccSystemId=,interactionId=-1"));
            JsonArray units = new JsonArray();
            units.add(unit);
            JsonArray lists = new JsonArray();
            lists.add(num(f, "list"));
            s.arr("activities").add(o("id", id, "objectID", id, "title", str(f, "title") + (i + 1), "activityDescription", "Kısa bilgi güvenliği modülü.",
                    "activityCategory", num(f, "category"), "lists", lists, "isMandatory", true, "canUserCancel", false,
                    "startDate", "2026-01-01T00:00:00", "endDate", "2027-12-31T23:59:00", "imageFileName", "files/img/course.png", "units", units));
        }
        for (JsonElement e : s.arr("activities")) {
            normalize(e.getAsJsonObject());
        }
        // a long collection of videos, for the catalog's paging
        JsonObject cf = s.obj("contentFiller");
        for (int i = 0; i < num(cf, "count"); i++) {
            JsonArray in = new JsonArray();
            in.add(num(cf, "collection"));
            s.arr("contents").add(o("contentId", num(cf, "firstId") + i, "collections", in, "typeId", 2, "unitType", 0,
                    "contentName", str(cf, "title") + (i + 1), "unitID", num(cf, "firstId") + i, "activityID", "-1", "nativePlayer", "0",
                    "imageId", "0", "sourcePath", "", "courseHtmlBaseAddress", "", "pdfSourcePath", "", "aiccSystemId", "", "evidId", "",
                    "score", "0", "lessonStatus", "", "entryId", "", "partnerId", "", "kalturaAdress", "", "videoFlavorId", "", "taskTypeName", ""));
        }
    }

    private static void normalize(JsonObject a) {
        for (JsonElement ue : a.getAsJsonArray("units")) {
            JsonObject u = ue.getAsJsonObject();
            u.addProperty("unitID", num(u, "id"));
            u.addProperty("activityID", num(a, "id"));
            for (String[] d : new String[][]{{"unitStartDate", "startDate"}, {"unitEndDate", "endDate"}, {"startDate", "startDate"}, {"endDate", "endDate"}}) {
                if (!u.has(d[0])) {
                    u.add(d[0], a.get(d[1]));
                }
            }
            Object[] defaults = {"completionStatus", 5, "successStatus", 0, "status", 0, "isLocked", false, "canSeeExamResult", true,
                "canRetakeExam", false, "isMust", false, "numberOfViews", 0, "timeSpentOn", 0, "canRecommend", true};
            for (int i = 0; i < defaults.length; i += 2) {
                if (!u.has((String) defaults[i])) {
                    u.add((String) defaults[i], StubServer.GSON.toJsonTree(defaults[i + 1]));
                }
            }
            if (!u.has("playUrl")) {
                u.add("playUrl", o("playUrl", "", "windowParams", ""));
            }
            JsonObject p = u.getAsJsonObject("playUrl");
            for (String kv : str(p, "windowParams").split(",")) {
                String[] x = kv.split("=");
                if (x.length > 1) {
                    p.addProperty(x[0], x[1]);
                }
            }
        }
    }

    // ---------------------------------------------------------------- activities

    /** The activities the user has: the data's ones and the ones the user registered to, less removed and cancelled ones. */
    static List<JsonObject> myActivities(StubServer s, int uid) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray removed = s.obj("removedActivities").has(String.valueOf(uid))
                ? s.obj("removedActivities").getAsJsonArray(String.valueOf(uid)) : new JsonArray();
        List<JsonElement> all = new ArrayList<>();
        s.arr("activities").forEach(all::add);
        Social.list(s.obj("userActivities"), String.valueOf(uid)).forEach(all::add);
        for (JsonElement e : all) {
            JsonObject a = e.getAsJsonObject();
            if (!removed.contains(a.get("id"))) {
                out.add(a);
            }
        }
        return out;
    }

    static JsonObject activity(StubServer s, int id, int uid) {
        for (JsonObject a : myActivities(s, uid)) {
            if (num(a, "id") == id) {
                return a;
            }
        }
        return null;
    }

    private static StubServer.Reply activities(StubServer s, StubServer.Call call, String[] part, int uid) {
        if (part.length == 1) {
            // Activities?listId=&skip=&take=
            JsonObject list = StubServer.find(s.arr("activityLists"), "id", call.qi("listId"));
            String rule = list == null ? "" : str(list, "rule");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject a : myActivities(s, uid)) {
                boolean done = "1".equals(str(activityView(s, a, uid), "completionStatus"));
                if (rule.equals("open") ? !done : rule.equals("done") ? done : a.getAsJsonArray("lists").contains(new JsonPrimitive(call.qi("listId")))) {
                    found.add(a);
                }
            }
            int skip = call.qi("skip");
            int take = call.q("take") == null ? 20 : call.qi("take");
            List<JsonObject> page = found.subList(Math.min(skip, found.size()), Math.min(skip + take, found.size()));
            JsonObject out = master(s, page, uid);
            out.add("meta", o("total", found.size(), "itemCount", page.size(), "pageSize", take,
                    "currentPage", take == 0 ? 0 : skip / take + 1, "numberOfPages", take == 0 ? 0 : (found.size() + take - 1) / take));
            return ok(out);
        }
        if (part[1].equalsIgnoreCase("GetCancelReasons")) {
            return ok(o("cancelReasons", s.arr("cancelReasons")));
        }
        if (part[1].equalsIgnoreCase("AddUserCancelRequest")) {
            JsonObject req = call.json().getAsJsonObject();
            JsonObject a = activity(s, num(req, "activityID"), uid);
            String explanation = str(req, "explanation").trim();
            boolean needsText = "1".equals(str(s.obj("systemCustomizations"), "256"));
            JsonObject r;
            if (a == null || !bool(a, "canUserCancel")) {
                r = o("isCancelled", false, "message", "Bu etkinlik iptal edilemez.");
            } else if (StubServer.find(s.arr("cancelReasons"), "reasonID", num(req, "reasonID")) == null) {
                r = o("isCancelled", false, "message", "İptal nedeni seçilmedi.");
            } else if (needsText && explanation.isEmpty()) {
                r = o("isCancelled", false, "message", "Açıklama zorunludur.");
            } else {
                req.addProperty("userID", uid);
                req.addProperty("date", Rest.now());
                s.arr("cancelRequests").add(req);
                remove(s, uid, num(req, "activityID"));
                r = o("isCancelled", true, "message", "İptal talebiniz alındı.");
            }
            return ok(o("activityUserCancel", r));
        }
        int id = Integer.parseInt(part[1]);
        JsonObject a = activity(s, id, uid);
        if (a == null) {
            return StubServer.Reply.status(404, "no activity");
        }
        if (call.method.equals("DELETE")) {
            String unit = call.q("unitID") != null ? call.q("unitID") : Rest.field(call.json(), "unitID");
            if (unit != null && !unit.equals("-1")) {
                // retake: the unit's exam opens again; earlier results stay as previous results
                JsonObject u = StubServer.find(a.getAsJsonArray("units"), "id", unit);
                if (u == null || !bool(u, "canRetakeExam")) {
                    return StubServer.Reply.status(403, "no retake");
                }
                s.obj("examRetakes").addProperty(uid + ":" + unit, true);
            } else {
                if (!bool(a, "canUserDelete")) {
                    return StubServer.Reply.status(403, "cannot delete");
                }
                remove(s, uid, id);
            }
            return ok("true");
        }
        JsonObject out = master(s, List.of(a), uid);
        out.add("activity", out.getAsJsonArray("activities").get(0));
        return ok(out);
    }

    private static void remove(StubServer s, int uid, int activityID) {
        Social.list(s.obj("removedActivities"), String.valueOf(uid)).add(activityID);
    }

    /** ActivityMaster: the activities and the units, sessions, exams, courses and tasks they hold, as the user sees them. */
    private static JsonObject master(StubServer s, List<JsonObject> acts, int uid) {
        JsonObject out = new JsonObject();
        JsonArray activities = new JsonArray();
        JsonObject parts = new JsonObject();
        List<Integer> seen = new ArrayList<>();
        for (String k : PARTS) {
            parts.add(k, new JsonArray());
        }
        for (JsonObject a : acts) {
            activities.add(activityView(s, a, uid));
            for (JsonElement ue : a.getAsJsonArray("units")) {
                JsonObject u = unitView(s, ue.getAsJsonObject(), uid);
                parts.getAsJsonArray("units").add(u);
                add(parts, "courses", u.has("course") ? courseView(s, num(u, "course"), uid) : null, seen);
                add(parts, "exams", u.has("exam") ? Exams.activityExam(s, num(u, "exam"), num(u, "id")) : null, seen);
                add(parts, "tasks", u.has("task") ? StubServer.find(s.arr("tasks"), "id", num(u, "task")) : null, seen);
                if (u.has("sessions")) {
                    for (JsonElement sid : u.getAsJsonArray("sessions")) {
                        add(parts, "sessions", session(s, StubServer.find(s.arr("sessions"), "id", sid.getAsInt()), uid), seen);
                    }
                }
            }
        }
        out.add("activities", activities);
        for (String k : PARTS) {
            out.add(k, parts.get(k));
        }
        out.add("taskTypes", s.arr("taskTypes"));
        out.add("activityCategories", s.arr("activityCategories"));
        return out;
    }

    private static void add(JsonObject parts, String k, JsonObject item, List<Integer> seen) {
        int key = k.hashCode() * 31 + (item == null ? 0 : num(item, "id"));
        if (item != null && !seen.contains(key)) {
            seen.add(key);
            parts.getAsJsonArray(k).add(item);
        }
    }

    /** The activity as the user sees it: unit ids, counts and completion from the user's progress, and its pending surveys. */
    static JsonObject activityView(StubServer s, JsonObject a, int uid) {
        JsonObject c = a.deepCopy();
        c.remove("lists");
        JsonArray ids = new JsonArray();
        int done = 0;
        int started = 0;
        double score = 0;
        int next = 0;
        int[] counts = new int[9];
        for (JsonElement ue : a.getAsJsonArray("units")) {
            JsonObject u = unitView(s, ue.getAsJsonObject(), uid);
            ids.add(num(u, "id"));
            int status = num(u, "completionStatus");
            done += status == 1 ? 1 : 0;
            started += status == 6 ? 1 : 0;
            score += u.has("score") && !u.get("score").isJsonNull() ? u.get("score").getAsDouble() : 0;
            if (next == 0 && status != 1) {
                next = num(u, "id");
            }
            counts[kind(s, u)]++;
        }
        int n = ids.size();
        c.add("units", ids);
        String[] names = {"interactiveUnitCount", "videoUnitCount", "podcastUnitCount", "fileUnitCount", "applicationUnitCount",
            "classUnitCount", "virtualClassUnitCount", "examUnitCount", "taskUnitCount"};
        for (int i = 0; i < names.length; i++) {
            c.addProperty(names[i], counts[i]);
        }
        c.addProperty("courseCount", counts[0] + counts[1] + counts[2] + counts[3] + counts[4]);
        c.addProperty("classCourseCount", counts[5] + counts[6]);
        c.addProperty("examCount", counts[7]);
        c.addProperty("taskCount", counts[8]);
        c.addProperty("unitCount", n);
        c.addProperty("completedUnitCount", (double) done);
        c.addProperty("completionStatus", done == n ? 1 : done + started > 0 ? 6 : 5);
        c.addProperty("successStatus", done == n ? 1 : 0);
        c.addProperty("status", n == 0 ? 0.0 : 100.0 * done / n);
        c.addProperty("score", n == 0 ? 0.0 : score / n);
        c.addProperty("scoreString", String.valueOf(Math.round(n == 0 ? 0 : score / n)));
        c.addProperty("nextUnit", next != 0 ? next : num(a, "nextUnit"));
        c.addProperty("timeSpentOn", 0.0);
        c.add("surveys", Surveys.pendingForActivity(s, num(a, "id"), uid));
        return c;
    }

    /** 0 interactive, 1 video, 2 podcast, 3 file, 4 application, 5 class, 6 virtual class, 7 exam, 8 task. */
    private static int kind(StubServer s, JsonObject u) {
        int type = num(u, "unitType");
        if (type == 1 || type == 4) {
            return type == 1 ? 7 : 8;
        }
        JsonObject c = StubServer.find(s.arr("courses"), "id", num(u, "course"));
        if (type == 2) {
            return c != null && bool(c, "isVirtualClass") ? 6 : 5;
        }
        int format = c == null ? 0 : num(c, "contentFormat");
        return format == 2 ? 1 : format == 4 ? 2 : format == 5 ? 3 : format == 7 ? 4 : 0;
    }

    /** The unit with the user's course progress (stored AICC data), exam result or attendance laid over it. */
    static JsonObject unitView(StubServer s, JsonObject unit, int uid) {
        JsonObject u = unit.deepCopy();
        int id = num(u, "id");
        JsonElement aicc = state(s, "aicc", uid, id);
        if (aicc != null) {
            String data = str(aicc.getAsJsonObject(), "aicc_data").replace("\r", "");
            JsonObject scorm = data.startsWith("{") ? com.google.gson.JsonParser.parseString(data).getAsJsonObject() : null;
            String status = (scorm == null ? value(data, "lesson_status")
                    : str(scorm, "cmi.success_status").matches("passed|failed") ? str(scorm, "cmi.success_status") : str(scorm, "cmi.completion_status")).toLowerCase(Locale.ROOT);
            if (!status.isEmpty()) {
                boolean complete = status.startsWith("c") || status.startsWith("p") || status.startsWith("f");
                u.addProperty("completionStatus", complete ? 1 : 6);
                u.addProperty("successStatus", status.startsWith("f") ? 0 : complete ? 1 : 0);
                u.addProperty("startedOn", str(aicc.getAsJsonObject(), "date"));
            }
            String score = scorm == null ? value(data, "score") : str(scorm, "cmi.score.raw");
            if (!score.isEmpty()) {
                u.addProperty("score", Double.parseDouble(score));
            }
        }
        if (state(s, "attendances", uid, id) != null) {
            u.addProperty("completionStatus", 1);
            u.addProperty("successStatus", 1);
        }
        return num(u, "unitType") == 1 ? Exams.withResult(s, u, uid) : u;
    }

    /** The value of "key=value" in AICC text (first match, case ignored). */
    static String value(String data, String key) {
        for (String line : data.split("\n")) {
            int eq = line.indexOf('=');
            if (eq > 0 && line.substring(0, eq).trim().equalsIgnoreCase(key)) {
                return line.substring(eq + 1).trim();
            }
        }
        return "";
    }

    static JsonObject findUnit(StubServer s, int unitID, int uid) {
        for (JsonObject a : myActivities(s, uid)) {
            JsonObject u = StubServer.find(a.getAsJsonArray("units"), "id", unitID);
            if (u != null) {
                return u;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- units, courses

    /** units/{id}: the unit and its course; for an exam unit the result's criteria, questions and exam. */
    private static StubServer.Reply unitReply(StubServer s, int unitID, String courseParam, int uid) {
        JsonObject out = new JsonObject();
        JsonObject raw = unitID == -1 ? null : findUnit(s, unitID, uid);
        if (raw == null && courseParam == null) {
            return StubServer.Reply.status(404, "no unit");
        }
        JsonObject u = raw == null ? null : unitView(s, raw, uid);
        int courseID = courseParam != null ? Integer.parseInt(courseParam) : u != null ? num(u, "course") : 0;
        JsonObject c = courseID == 0 ? null : courseView(s, courseID, uid);
        if (u != null) {
            if (c != null) {
                u.add("activityCourse", c);
            }
            out.add("unit", u);
            if (num(u, "unitType") == 1) {
                Exams.resultDetail(s, u, uid, out);
            }
        }
        if (c != null) {
            out.add("course", c);
            out.add("attachments", c.get("attachments"));
        }
        out.add("contentTypes", contentTypesOf(s, c));
        out.add("courseCategories", categoryPath(s, c));
        return ok(out);
    }

    /** The course's content type, as the detail lists it (contentType counts from 1). */
    private static JsonArray contentTypesOf(StubServer s, JsonObject c) {
        JsonArray out = new JsonArray();
        int type = c == null ? 0 : num(c, "contentType");
        if (type > 0 && type <= s.arr("contentTypes").size()) {
            out.add(s.arr("contentTypes").get(type - 1));
        }
        return out;
    }

    /** The course's category and the ones above it, top first ("Güvenlik > ..."). */
    private static JsonArray categoryPath(StubServer s, JsonObject c) {
        JsonArray out = new JsonArray();
        JsonObject cat = c == null ? null : StubServer.find(s.arr("courseCategories"), "id", num(c, "courseCategory"));
        while (cat != null) {
            JsonArray up = new JsonArray();
            up.add(cat);
            up.addAll(out);
            out = up;
            cat = num(cat, "parent") == 0 ? null : StubServer.find(s.arr("courseCategories"), "id", num(cat, "parent"));
        }
        return out;
    }

    /** The course as the user sees it: like counts and the user's own like, comment count, request and registration. */
    static JsonObject courseView(StubServer s, int id, int uid) {
        JsonObject c = StubServer.find(s.arr("courses"), "id", id);
        if (c == null) {
            return null;
        }
        JsonObject v = Social.counted(c.deepCopy(), uid);
        boolean requested = s.obj("accessRequests").has(uid + ":" + id);
        boolean registered = s.obj("registrations").has(uid + ":" + id);
        v.addProperty("hasRequested", requested);
        v.addProperty("isWaitingRequest", requested && !registered);
        v.addProperty("canRegisterCourse", bool(c, "canRegisterCourse") && !registered);
        v.addProperty("numberOfComments", StubServer.filter(s.arr("comments"), "objectID", num(c, "objectID")).size());
        v.addProperty("isExpired", false);
        v.addProperty("expireErrorExist", false);
        if (!v.has("attachments")) {
            v.add("attachments", new JsonArray());
        }
        return v;
    }

    /** GET a course; PUT registers the user (a personal activity holds it); POST asks for access. */
    private static StubServer.Reply courses(StubServer s, StubServer.Call call, int id, int uid) {
        JsonObject c = StubServer.find(s.arr("courses"), "id", id);
        if (c == null) {
            return StubServer.Reply.status(404, "no course");
        }
        switch (call.method) {
            case "PUT": {
                if (!bool(c, "canRegisterCourse")) {
                    return ok(o("isSuccess", false, "message", id));
                }
                if (!s.obj("registrations").has(uid + ":" + id)) {
                    s.obj("registrations").addProperty(uid + ":" + id, Rest.now());
                    int aid = s.nextId("activity");
                    JsonObject content = StubServer.find(s.arr("contents"), "contentId", id);
                    JsonArray units = new JsonArray();
                    units.add(o("id", s.nextId("unit"), "unitType", 0, "course", id,
                            "playUrl", o("playUrl", content == null ? "" : str(content, "sourcePath"), "windowParams", "aiccSystemId=,interactionId=-1")));
                    JsonObject a = o("id", aid, "objectID", aid, "title", str(c, "title"), "activityDescription", str(c, "description"),
                            "activityCategory", num(c, "courseCategory"), "lists", new JsonArray(), "canUserCancel", true, "canUserDelete", true,
                            "startDate", Rest.now(), "endDate", "2099-12-31T23:59:00", "imageFileName", str(c, "imageFileName"), "units", units);
                    normalize(a);
                    Social.list(s.obj("userActivities"), String.valueOf(uid)).add(a);
                }
                return ok(o("isSuccess", true, "message", id));
            }
            case "POST": {
                boolean fresh = !s.obj("accessRequests").has(uid + ":" + id) && bool(c, "canRequestCourse");
                if (fresh) {
                    s.obj("accessRequests").addProperty(uid + ":" + id, Rest.now());
                }
                return ok(o("isSuccess", fresh));
            }
            default:
                // asked for by course alone (catalog, search): the unit of it the user holds, if any, comes with it
                JsonObject view = courseView(s, id, uid);
                for (JsonObject a : myActivities(s, uid)) {
                    JsonObject held = StubServer.find(a.getAsJsonArray("units"), "course", id);
                    if (held != null && !view.has("activityUnit")) {
                        view.add("activityUnit", unitView(s, held, uid));
                    }
                }
                return ok(o("course", view, "contentTypes", contentTypesOf(s, c), "courseCategories", categoryPath(s, c)));
        }
    }

    // ---------------------------------------------------------------- sessions, messages

    static JsonObject session(StubServer s, JsonObject session, int uid) {
        if (session == null) {
            return null;
        }
        JsonObject v = session.deepCopy();
        v.addProperty("userHasAttended", s.obj("attendances").has(uid + ":" + num(v, "unitID") + ":" + num(v, "sessionNo")));
        return v;
    }

    /** sessions/?unitID=: the unit's sessions and the instructors and observers they name. */
    private static JsonObject sessions(StubServer s, int unitID, int uid) {
        JsonArray list = new JsonArray();
        JsonArray people = new JsonArray();
        for (JsonObject x : StubServer.filter(s.arr("sessions"), "unitID", unitID)) {
            JsonObject v = session(s, x, uid);
            list.add(v);
            for (String k : new String[]{"instructors", "watchers"}) {
                for (JsonElement p : v.getAsJsonArray(k)) {
                    JsonObject i = StubServer.find(s.arr("instructors"), "id", p.getAsInt());
                    if (i != null && StubServer.find(people, "id", num(i, "id")) == null) {
                        JsonObject c = i.deepCopy();
                        c.addProperty("sessionID", num(v, "id"));
                        people.add(c);
                    }
                }
            }
        }
        return o("sessions", list, "instructors", people);
    }

    /** PUT Sessions?activityID=&unitID=&sessionNo=&locationInfo=lat,lng: in-class check-in to an existing session. */
    private static StubServer.Reply attend(StubServer s, StubServer.Call call, int uid) {
        int unit = call.qi("unitID");
        JsonObject session = null;
        for (JsonObject x : StubServer.filter(s.arr("sessions"), "unitID", unit)) {
            if (num(x, "sessionNo") == call.qi("sessionNo") && num(x, "activityID") == call.qi("activityID")) {
                session = x;
            }
        }
        if (session == null || findUnit(s, unit, uid) == null) {
            return StubServer.Reply.status(404, "no such session");
        }
        JsonObject a = o("activityID", call.q("activityID"), "unitID", unit, "sessionNo", call.q("sessionNo"),
                "locationInfo", call.q("locationInfo"), "date", Rest.now());
        s.obj("attendances").add(uid + ":" + unit + ":" + call.q("sessionNo"), a);
        s.obj("attendances").add(uid + ":" + unit, a);
        return ok("true");
    }

    /** messages/SendMessageToInstructor: stored when the receiver is an instructor and there is a body. */
    private static StubServer.Reply message(StubServer s, JsonObject msg, int uid) {
        boolean sent = StubServer.find(s.arr("instructors"), "id", num(msg, "receiverID")) != null && !str(msg, "body").trim().isEmpty();
        if (sent) {
            msg.addProperty("senderID", uid);
            msg.addProperty("date", Rest.now());
            s.arr("messages").add(msg);
        }
        return ok(o("responseSendMessageToInstructor", o("messageSend", sent, "mailSend", sent)));
    }

    private static String embedUrl(String link) {
        String l = link == null ? "" : link;
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?:youtu\\.be/|v=)([\\w-]{6,})").matcher(l);
        return m.find() ? "https://www.youtube.com/embed/" + m.group(1) : l;
    }

    // ---------------------------------------------------------------- notifications, search

    private static StubServer.Reply notifications(StubServer s, StubServer.Call call, String what, int uid) {
        JsonObject settings = s.obj("pushSettings");
        String key = String.valueOf(uid);
        switch (what) {
            case "getnotifications": {
                JsonArray out = new JsonArray();
                StubServer.filter(s.arr("notifications"), "userID", uid).forEach(out::add);
                return ok(out);
            }
            case "settings": {
                JsonArray out = new JsonArray();
                for (JsonElement e : s.arr("pushTypes")) {
                    JsonObject t = e.getAsJsonObject().deepCopy();
                    String type = str(t, "messageType");
                    t.addProperty("status", !settings.has(key) || !settings.getAsJsonObject(key).has(type)
                            || settings.getAsJsonObject(key).get(type).getAsBoolean());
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
                    JsonObject type = StubServer.find(s.arr("pushTypes"), "messageType", num(o, "messageType"));
                    if (type == null || !bool(type, "changeble") || num(o, "userID") != uid) {
                        return StubServer.Reply.status(400, "setting cannot change");
                    }
                    settings.getAsJsonObject(key).addProperty(str(o, "messageType"), bool(o, "status"));
                }
                return ok("true");
            }
            case "updateclicktime": {
                String no = String.valueOf(call.q("pushNotificationID"));
                JsonObject n = StubServer.find(s.arr("notifications"), "pushID", no);
                n = n != null ? n : StubServer.find(s.arr("notifications"), "pushUniqueID", no);
                if (n == null || num(n, "userID") != uid) {
                    return StubServer.Reply.status(404, "no notification");
                }
                n.addProperty("clickTime", Rest.now());
                n.addProperty("isSeen", true);
                return ok("true");
            }
            default:
                return StubServer.Reply.status(404, "no such call");
        }
    }

    /** searchResults?keyword=&skip=&take= (or &suggest=true): courses, articles, tasks and exams whose title holds the word. */
    private static StubServer.Reply search(StubServer s, StubServer.Call call, int uid) {
        Locale tr = new Locale("tr");
        String word = call.q("keyword") == null ? "" : call.q("keyword").toLowerCase(tr);
        JsonArray results = new JsonArray();
        JsonArray courses = new JsonArray();
        JsonArray generic = new JsonArray();
        JsonArray tasks = new JsonArray();
        JsonArray exams = new JsonArray();
        for (JsonElement e : s.arr("courses")) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "title").toLowerCase(tr).contains(word)) {
                results.add(o("id", results.size() + 1, "course", num(c, "id")));
                courses.add(o("id", num(c, "id"), "title", str(c, "title"), "imageFileName", str(c, "imageFileName")));
            }
        }
        for (JsonElement e : s.arr("searchItems")) {
            JsonObject g = e.getAsJsonObject();
            if (str(g, "title").toLowerCase(tr).contains(word)) {
                results.add(o("id", results.size() + 1, "genericSearchResult", num(g, "id")));
                generic.add(g);
            }
        }
        for (JsonObject a : myActivities(s, uid)) {
            for (JsonElement ue : a.getAsJsonArray("units")) {
                JsonObject u = ue.getAsJsonObject();
                JsonObject t = u.has("task") ? StubServer.find(s.arr("tasks"), "id", num(u, "task")) : null;
                JsonObject x = u.has("exam") ? Exams.activityExam(s, num(u, "exam"), num(u, "id")) : null;
                if (t != null && str(t, "name").toLowerCase(tr).contains(word)) {
                    results.add(o("id", results.size() + 1, "task", num(t, "id"), "activityID", num(a, "id")));
                    tasks.add(t);
                }
                if (x != null && str(x, "title").toLowerCase(tr).contains(word)) {
                    results.add(o("id", results.size() + 1, "exam", num(x, "id"), "activityID", num(a, "id")));
                    exams.add(x);
                }
            }
        }
        int total = results.size();
        int skip = call.qi("skip");
        int take = call.q("take") == null ? 20 : call.qi("take");
        JsonArray page = new JsonArray();
        for (int i = skip; i < Math.min(total, skip + take); i++) {
            page.add(results.get(i));
        }
        return ok(o("searchResults", "true".equals(call.q("suggest")) ? results : page, "courses", courses, "genericSearchResult", generic,
                "tasks", tasks, "taskTypes", s.arr("taskTypes"), "exams", exams, "meta", o("total", total)));
    }
}
