package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Course comments, likes and complaints (REST), and the members of a social group. */
final class Social {

    private Social() {
    }

    /** GET Comments/?objectID=&limit=, POST Comments/, PUT and DELETE Comments/{id}. */
    static StubServer.Reply comments(StubServer s, StubServer.Call call, String[] part, int uid) {
        JsonArray all = s.arr("comments");
        JsonObject rights = s.obj("socialRights");
        if (call.method.equals("GET")) {
            // the first "limit" comments with their replies (limit -1: all)
            List<JsonObject> list = StubServer.filter(all, "objectID", call.qi("objectID"));
            int limit = call.q("limit") == null ? -1 : call.qi("limit");
            JsonArray out = new JsonArray();
            List<Integer> tops = new ArrayList<>();
            for (JsonObject c : list) {
                int parent = Learn.num(c, "repliesTo");
                if (parent == 0 ? limit < 0 || tops.size() < limit : tops.contains(parent)) {
                    if (parent == 0) {
                        tops.add(Learn.num(c, "id"));
                    }
                    out.add(view(s, c, uid));
                }
            }
            return Learn.ok(Learn.o("comments", out, "users", users(s, out), "repliesToArray", new JsonArray()));
        }
        if (call.method.equals("POST")) {
            long hourAgo = System.currentTimeMillis() - 3_600_000L;
            int recent = 0;
            for (JsonElement e : all) {
                JsonObject c = e.getAsJsonObject();
                recent += Learn.num(c, "user") == uid && c.has("postedAt") && c.get("postedAt").getAsLong() > hourAgo ? 1 : 0;
            }
            if (recent >= Learn.num(s.db, "commentsPerHour")) {
                return StubServer.Reply.status(429, "too many comments");
            }
            JsonObject in = call.json().getAsJsonObject().getAsJsonObject("comment");
            int objectID = Integer.parseInt(Learn.str(in, "objectID"));
            int repliesTo = in.has("repliesTo") ? Integer.parseInt(Learn.str(in, "repliesTo")) : 0;
            if (Learn.str(in, "commentBody").trim().isEmpty() || objectOf(s, objectID) == null
                    || repliesTo != 0 && StubServer.find(all, "id", repliesTo) == null) {
                return StubServer.Reply.status(400, "empty comment or no such object");
            }
            JsonObject c = Learn.o("id", s.nextId("comment"), "objectID", objectID, "user", uid, "commentBody", Learn.str(in, "commentBody"),
                    "repliesTo", repliesTo, "postedOn", Rest.now(), "postedAt", System.currentTimeMillis());
            all.add(c);
            JsonArray one = new JsonArray();
            one.add(view(s, c, uid));
            return Learn.ok(Learn.o("comment", one.get(0), "users", users(s, one)));
        }
        JsonObject c = StubServer.find(all, "id", Integer.parseInt(part[1]));
        if (c == null) {
            return StubServer.Reply.status(404, "no comment");
        }
        boolean own = Learn.num(c, "user") == uid;
        if (call.method.equals("DELETE")) {
            if (!(own ? Learn.bool(rights, "canDeleteOwnComment") : Learn.bool(rights, "canDeleteComment"))) {
                return StubServer.Reply.status(403, "not allowed");
            }
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject x = all.get(i).getAsJsonObject();
                if (x == c || Learn.num(x, "repliesTo") == Learn.num(c, "id")) {
                    all.remove(i);
                }
            }
            return Learn.ok("true");
        }
        if (!(own ? Learn.bool(rights, "canEditOwnComment") : Learn.bool(rights, "canEditComment"))) {
            return StubServer.Reply.status(403, "not allowed");
        }
        JsonObject in = call.json().getAsJsonObject().getAsJsonObject("comment");
        c.addProperty("commentBody", Learn.str(in, "commentBody"));
        c.addProperty("updatedOn", Rest.now());
        return Learn.ok(Learn.o("comment", view(s, c, uid)));
    }

    /** A comment or a course by its object id (courses have objectID, comments id). */
    static JsonObject objectOf(StubServer s, int id) {
        JsonObject target = StubServer.find(s.arr("comments"), "id", id);
        return target != null ? target : StubServer.find(s.arr("courses"), "objectID", id);
    }

    /** The comment as the caller sees it: counts, the caller's own like, and what the caller may do. */
    static JsonObject view(StubServer s, JsonObject c, int uid) {
        JsonObject v = counted(c.deepCopy(), uid);
        JsonObject rights = s.obj("socialRights");
        boolean own = Learn.num(c, "user") == uid;
        v.remove("postedAt");
        v.remove("complainers");
        v.addProperty("subCommentCount", StubServer.filter(s.arr("comments"), "repliesTo", Learn.num(c, "id")).size());
        v.addProperty("userCanEdit", own ? Learn.bool(rights, "canEditOwnComment") : Learn.bool(rights, "canEditComment"));
        v.addProperty("userCanDelete", own ? Learn.bool(rights, "canDeleteOwnComment") : Learn.bool(rights, "canDeleteComment"));
        v.addProperty("userCanComplain", !own && Learn.bool(rights, "canReportComment"));
        v.addProperty("userHasComplained", list(c, "complainers").contains(new JsonPrimitive(uid)));
        return v;
    }

    /** Replaces the likers/dislikers lists with their counts and the caller's own state. */
    static JsonObject counted(JsonObject o, int uid) {
        JsonPrimitive me = new JsonPrimitive(uid);
        JsonArray likers = list(o, "likers");
        JsonArray dislikers = list(o, "dislikers");
        o.addProperty("numberOfLikes", likers.size());
        o.addProperty("numberOfDislikes", dislikers.size());
        o.addProperty("userHasLiked", likers.contains(me));
        o.addProperty("userHasDisliked", dislikers.contains(me));
        o.remove("likers");
        o.remove("dislikers");
        return o;
    }

    /** PUT objects/{id}/{like|undoLike|dislike|undoDislike|complain}: on a comment or a course. */
    static StubServer.Reply objects(StubServer s, StubServer.Call call, int id, String action, int uid) {
        JsonObject target = objectOf(s, id);
        if (target == null) {
            return StubServer.Reply.status(404, "no object");
        }
        JsonArray likers = list(target, "likers");
        JsonArray dislikers = list(target, "dislikers");
        JsonPrimitive me = new JsonPrimitive(uid);
        switch (action.toLowerCase(Locale.ROOT)) {
            case "like":
                dislikers.remove(me);
                if (!likers.contains(me)) {
                    likers.add(me);
                }
                break;
            case "undolike":
                likers.remove(me);
                break;
            case "dislike":
                likers.remove(me);
                if (!dislikers.contains(me)) {
                    dislikers.add(me);
                }
                break;
            case "undodislike":
                dislikers.remove(me);
                break;
            case "complain": {
                JsonElement text = call.json().isJsonObject() ? call.json().getAsJsonObject().get("") : null;
                s.arr("complaints").add(Learn.o("objectID", id, "userID", uid, "text", text, "date", Rest.now()));
                if (!list(target, "complainers").contains(me)) {
                    list(target, "complainers").add(me);
                }
                break;
            }
            default:
                return StubServer.Reply.status(404, "no such action");
        }
        JsonObject v = target.has("commentBody") ? view(s, target, uid) : counted(target.deepCopy(), uid);
        if (!target.has("commentBody")) {
            v.addProperty("id", id);
        }
        return Learn.ok(Learn.o("comment", v));
    }

    /** users?objectID=&opType=true|false: who liked (true) or disliked (false) the object. */
    static StubServer.Reply likers(StubServer s, int id, boolean likes) {
        JsonObject target = objectOf(s, id);
        JsonArray out = new JsonArray();
        if (target != null) {
            for (JsonElement e : list(target, likes ? "likers" : "dislikers")) {
                JsonObject u = user(s, e.getAsInt());
                u.addProperty("objectID", id);
                out.add(u);
            }
        }
        return Learn.ok(Learn.o("users", out));
    }

    /** users/GetSocialGroupUser?groupCode=&searchText=&take=&skip=&sortBy=nameandsurname&sortDirection=. */
    static StubServer.Reply groupUsers(StubServer s, StubServer.Call call) {
        JsonObject group = StubServer.find(s.arr("groups"), "ID", call.qi("groupCode"));
        Locale tr = new Locale("tr");
        String text = call.q("searchText") == null ? "" : call.q("searchText").toLowerCase(tr);
        List<JsonObject> found = new ArrayList<>();
        if (group != null) {
            for (JsonElement e : group.getAsJsonArray("members")) {
                JsonObject u = s.user(e.getAsInt());
                String name = Learn.str(u, "userName") + " " + Learn.str(u, "userSurname");
                if (name.toLowerCase(tr).contains(text)) {
                    found.add(Learn.o("id", Learn.str(u, "userID"), "name", Learn.str(u, "userName"), "surname", Learn.str(u, "userSurname"),
                            "photoURL", photo(s, Learn.num(u, "userID"))));
                }
            }
        }
        java.text.Collator collator = java.text.Collator.getInstance(tr);
        found.sort((a, b) -> collator.compare(Learn.str(a, "name") + " " + Learn.str(a, "surname"), Learn.str(b, "name") + " " + Learn.str(b, "surname")));
        if ("desc".equalsIgnoreCase(call.q("sortDirection"))) {
            java.util.Collections.reverse(found);
        }
        int skip = call.qi("skip");
        int take = call.q("take") == null || call.q("take").isEmpty() ? found.size() : call.qi("take");
        List<JsonObject> page = found.subList(Math.min(skip, found.size()), Math.min(found.size(), skip + take));
        JsonObject meta = Learn.o("total", found.size(), "totalResult", found.size(), "numberOfRecords", page.size(), "numberOfResults", page.size(),
                "pageSize", take, "currentPage", take == 0 ? 0 : skip / take + 1, "numberOfPages", take == 0 ? 0 : (found.size() + take - 1) / take);
        return Learn.ok(Learn.o("meta", meta, "users", StubServer.toArray(page)));
    }

    /** The user as Users/UserListObject: id, name, surname, PhotoURL. */
    static JsonObject user(StubServer s, int id) {
        JsonObject u = s.user(id);
        return Learn.o("id", id, "objectID", id, "languageID", u == null ? 0 : Learn.num(u, "userLanguageCode"),
                "name", u == null ? "" : Learn.str(u, "userName"), "surname", u == null ? "" : Learn.str(u, "userSurname"), "PhotoURL", photo(s, id));
    }

    /** A user's picture: site-relative, as the app prefixes the site root. */
    static String photo(StubServer s, int id) {
        return "files/img/avatar.png";
    }

    private static JsonArray users(StubServer s, JsonArray comments) {
        JsonArray out = new JsonArray();
        List<Integer> seen = new ArrayList<>();
        for (JsonElement e : comments) {
            int id = Learn.num(e.getAsJsonObject(), "user");
            if (!seen.contains(id)) {
                seen.add(id);
                out.add(user(s, id));
            }
        }
        return out;
    }

    /** The array under the key, made if absent. */
    static JsonArray list(JsonObject o, String name) {
        if (!o.has(name)) {
            o.add(name, new JsonArray());
        }
        return o.getAsJsonArray(name);
    }
}
