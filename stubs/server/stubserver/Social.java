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

    /** A user may post this many comments an hour; past it the API answers 429. */
    static final int COMMENTS_PER_HOUR = 10;

    private Social() {
    }

    /** GET Comments/?objectID=&limit=, POST Comments/, PUT and DELETE Comments/{id}. */
    static StubServer.Reply comments(StubServer s, StubServer.Call call, String[] part, int uid) {
        JsonArray all = s.arr("comments");
        if (call.method.equals("GET")) {
            List<JsonObject> list = StubServer.filter(all, "objectID", call.qi("objectID"));
            int limit = call.q("limit") == null ? list.size() : Math.min(list.size(), call.qi("limit"));
            JsonObject out = new JsonObject();
            out.add("comments", StubServer.toArray(list.subList(0, limit)));
            out.add("users", users(s, list));
            out.add("repliesToArray", new JsonArray());
            return Learn.ok(out);
        }
        if (call.method.equals("POST")) {
            long hourAgo = System.currentTimeMillis() - 3_600_000L;
            int recent = 0;
            for (JsonElement e : all) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("userID").getAsInt() == uid && c.get("postedAt").getAsLong() > hourAgo) {
                    recent++;
                }
            }
            if (recent >= COMMENTS_PER_HOUR) {
                return StubServer.Reply.status(429, "too many comments");
            }
            JsonObject in = call.json().getAsJsonObject().getAsJsonObject("comment");
            JsonObject c = new JsonObject();
            c.addProperty("id", s.nextId("comment"));
            c.addProperty("objectID", Integer.parseInt(in.get("objectID").getAsString()));
            c.addProperty("userID", uid);
            c.add("commentBody", in.get("commentBody"));
            if (in.has("repliesTo")) {
                c.addProperty("repliesTo", Integer.parseInt(in.get("repliesTo").getAsString()));
            }
            c.addProperty("addedOn", Rest.now());
            c.addProperty("postedAt", System.currentTimeMillis());
            c.addProperty("likeCount", 0);
            c.addProperty("dislikeCount", 0);
            all.add(c);
            JsonObject out = new JsonObject();
            out.add("comment", c);
            out.add("users", users(s, List.of(c)));
            return Learn.ok(out);
        }
        JsonObject c = StubServer.find(all, "id", Integer.parseInt(part[1]));
        if (c == null) {
            return StubServer.Reply.status(404, "no comment");
        }
        if (c.get("userID").getAsInt() != uid) {
            return StubServer.Reply.status(403, "not yours");
        }
        if (call.method.equals("DELETE")) {
            all.remove(c);
            return Learn.ok("true");
        }
        JsonObject in = call.json().getAsJsonObject().getAsJsonObject("comment");
        c.add("commentBody", in.get("commentBody"));
        c.addProperty("updatedOn", Rest.now());
        JsonObject out = new JsonObject();
        out.add("comment", c);
        return Learn.ok(out);
    }

    /** PUT objects/{id}/{like|undoLike|dislike|undoDislike|complain}: on a comment or a course. */
    static StubServer.Reply objects(StubServer s, StubServer.Call call, int id, String action, int uid) {
        JsonObject target = StubServer.find(s.arr("comments"), "id", id);
        boolean isComment = target != null;
        if (target == null) {
            target = Learn.findCourse(s, id);
        }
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
                JsonObject complaint = new JsonObject();
                complaint.addProperty("objectID", id);
                complaint.addProperty("userID", uid);
                complaint.add("text", call.json().getAsJsonObject().get(""));
                s.arr("complaints").add(complaint);
                break;
            }
            default:
                return StubServer.Reply.status(404, "no such action");
        }
        target.addProperty("likeCount", likers.size());
        target.addProperty("dislikeCount", dislikers.size());
        target.addProperty("likeStatus", likers.contains(me) ? 1 : dislikers.contains(me) ? 2 : 0);
        JsonObject out = new JsonObject();
        out.add("comment", target);
        if (!isComment) {
            out.add("course", target);
        }
        return Learn.ok(out);
    }

    /** users?objectID=&opType=true|false: who liked (true) or disliked (false) the object. */
    static StubServer.Reply likers(StubServer s, int id, boolean likes) {
        JsonObject target = StubServer.find(s.arr("comments"), "id", id);
        if (target == null) {
            target = Learn.findCourse(s, id);
        }
        JsonArray out = new JsonArray();
        if (target != null) {
            for (JsonElement e : list(target, likes ? "likers" : "dislikers")) {
                JsonObject u = s.user(e.getAsInt());
                JsonObject o = new JsonObject();
                o.addProperty("id", e.getAsInt());
                o.addProperty("objectID", id);
                o.add("name", u.get("userName"));
                o.add("surname", u.get("userSurname"));
                o.addProperty("PhotoURL", "");
                out.add(o);
            }
        }
        JsonObject r = new JsonObject();
        r.add("users", out);
        return Learn.ok(r);
    }

    /** users/GetSocialGroupUser?groupCode=&searchText=&take=&skip=&sortBy=&sortDirection=. */
    static StubServer.Reply groupUsers(StubServer s, StubServer.Call call) {
        JsonObject group = StubServer.find(s.arr("groups"), "ID", call.qi("groupCode"));
        String text = call.q("searchText") == null ? "" : call.q("searchText").toLowerCase(new Locale("tr"));
        List<JsonObject> found = new ArrayList<>();
        if (group != null) {
            for (JsonElement e : group.getAsJsonArray("members")) {
                JsonObject u = s.user(e.getAsInt());
                String name = u.get("userName").getAsString() + " " + u.get("userSurname").getAsString();
                if (name.toLowerCase(new Locale("tr")).contains(text)) {
                    JsonObject o = new JsonObject();
                    o.add("id", u.get("userID"));
                    o.add("name", u.get("userName"));
                    o.add("surname", u.get("userSurname"));
                    o.addProperty("photoURL", "");
                    found.add(o);
                }
            }
        }
        found.sort((a, b) -> (a.get("name").getAsString() + a.get("surname").getAsString())
                .compareTo(b.get("name").getAsString() + b.get("surname").getAsString()));
        if ("desc".equalsIgnoreCase(call.q("sortDirection"))) {
            java.util.Collections.reverse(found);
        }
        int skip = call.qi("skip");
        int take = call.q("take") == null ? found.size() : call.qi("take");
        JsonObject meta = new JsonObject();
        meta.addProperty("total", found.size());
        JsonObject out = new JsonObject();
        out.add("meta", meta);
        out.add("users", StubServer.toArray(found.subList(Math.min(skip, found.size()), Math.min(found.size(), skip + take))));
        return Learn.ok(out);
    }

    private static JsonArray users(StubServer s, List<JsonObject> comments) {
        JsonArray out = new JsonArray();
        List<Integer> seen = new ArrayList<>();
        for (JsonObject c : comments) {
            int id = c.get("userID").getAsInt();
            if (!seen.contains(id)) {
                seen.add(id);
                JsonObject u = s.user(id);
                JsonObject o = new JsonObject();
                o.addProperty("id", id);
                o.add("name", u.get("userName"));
                o.add("surname", u.get("userSurname"));
                out.add(o);
            }
        }
        return out;
    }

    static JsonArray list(JsonObject o, String name) {
        if (!o.has(name)) {
            o.add(name, new JsonArray());
        }
        return o.getAsJsonArray(name);
    }
}
