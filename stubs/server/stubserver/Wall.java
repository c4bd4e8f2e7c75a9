/*
 * Keeps group walls in the stub's shared "posts" array, where a comment is a post that carries a
 * parentID. Votes are kept per post as a map from user id to 1 (like) or 0 (dislike). Writes first
 * check the group's rights through may, which also requires the user to be a member. Every post or
 * comment a reply returns goes through view, which drops votes and parentID and adds the like
 * counts and the caller's own status.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A social group's wall over the LMS service: posts and their comments as LMSObjectMobile
 * ({innerObject: LMSObject, LikeStatus, PrettyDate, WallPost*}), likes (1) and dislikes (0), deletes.
 */
final class Wall {

    private Wall() {
    }

    /** A group's "filler" {members, posts, firstId}: that many more members (generated users) and posts by its second member. */
    static void expand(StubServer s) {
        for (JsonElement e : s.arr("groups")) {
            JsonObject g = e.getAsJsonObject();
            JsonObject f = g.getAsJsonObject("filler");
            if (f == null) {
                continue;
            }
            int first = Learn.num(f, "firstId");
            int groupId = g.get("ID").getAsInt();
            for (int i = 1; i <= Learn.num(f, "members"); i++) {
                String n = String.format("%02d", i);
                s.arr("users").add(Learn.o("userID", first + i, "userCode", "uye" + n, "password", "Uye" + n + "x", "userMail", "uye" + n + "@demo.test",
                        "userName", "Üye", "userSurname", n, "company", "DEMO"));
                g.getAsJsonArray("members").add(first + i);
            }
            JsonObject owner = s.user(g.getAsJsonArray("members").get(1).getAsInt());
            for (int i = 1; i <= Learn.num(f, "posts"); i++) {
                JsonObject p = newObject(s, owner, groupId, "Duyuru " + i);
                p.getAsJsonObject("innerObject").addProperty("ObjectID", first + i);
                p.getAsJsonObject("innerObject").addProperty("InsertDate", String.format("2026-02-%02dT09:00:00", i));
                p.addProperty("WallPostEmbedCode", "");
                s.arr("posts").add(p);
            }
        }
    }

    /** Posts (not comments) of the group, newest first, from start, at most limit. */
    static String news(StubServer s, int groupId, int start, int limit, int uid) {
        List<JsonObject> posts = new ArrayList<>();
        for (JsonElement e : s.arr("posts")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("groupID").getAsInt() == groupId && !p.has("parentID")) {
                posts.add(0, p);
            }
        }
        JsonArray out = new JsonArray();
        for (int i = start; i < Math.min(posts.size(), start + (limit <= 0 ? posts.size() : limit)); i++) {
            out.add(view(s, posts.get(i), uid));
        }
        return out.toString();
    }

    /** The post first, then its comments. */
    static String detail(StubServer s, int objectId, int uid) {
        JsonObject post = post(s, objectId);
        JsonArray out = new JsonArray();
        if (post == null) {
            return out.toString();
        }
        out.add(view(s, post, uid));
        for (JsonElement e : s.arr("posts")) {
            JsonObject c = e.getAsJsonObject();
            if (c.has("parentID") && c.get("parentID").getAsInt() == objectId) {
                out.add(view(s, c, uid));
            }
        }
        return out.toString();
    }

    /** The group's right for the user, false when the user is not a member. */
    static boolean may(StubServer s, int groupId, int uid, String right) {
        JsonObject g = StubServer.find(s.arr("groups"), "ID", groupId);
        return g != null && g.getAsJsonArray("members").contains(new com.google.gson.JsonPrimitive(uid)) && Learn.bool(g.getAsJsonObject("rights"), right);
    }

    static String addPost(StubServer s, StubServer.Call call, JsonObject user) {
        if (!may(s, Lms.intParam(call, "groupId"), user.get("userID").getAsInt(), "canWriteWallPost")) {
            return "{\"error\":\"not allowed\"}";
        }
        String message = call.params.getOrDefault("message", "");
        String image = call.params.getOrDefault("imageData", "");
        String embed = call.params.getOrDefault("wallPostEmbedCode", "");
        if (message.trim().isEmpty() && image.isEmpty() && embed.isEmpty()) {
            return "{\"error\":\"empty post\"}";
        }
        JsonObject p = newObject(s, user, Lms.intParam(call, "groupId"), message);
        if (!image.isEmpty()) {
            int imageId = s.nextId("image");
            s.obj("images").addProperty(String.valueOf(imageId), image.replaceAll("\\s", ""));
            p.addProperty("WallPostImageID", String.valueOf(imageId));
        }
        p.addProperty("WallPostEmbedCode", embed);
        s.arr("posts").add(p);
        return view(s, p, user.get("userID").getAsInt()).toString();
    }

    static String addComment(StubServer s, StubServer.Call call, JsonObject user) {
        int parent = Lms.intParam(call, "commentedObjId");
        String text = call.params.getOrDefault("comment", "");
        JsonObject post = post(s, parent);
        if (post == null || text.trim().isEmpty() || !may(s, post.get("groupID").getAsInt(), user.get("userID").getAsInt(), "canCommentOnWallPost")) {
            return "{\"error\":\"no post or empty comment\"}";
        }
        JsonObject c = newObject(s, user, post.get("groupID").getAsInt(), text);
        c.addProperty("parentID", parent);
        c.getAsJsonObject("innerObject").addProperty("ObjectType", 2);
        s.arr("posts").add(c);
        JsonObject inner = post.getAsJsonObject("innerObject");
        inner.addProperty("CommentCount", inner.get("CommentCount").getAsInt() + 1);
        return view(s, c, user.get("userID").getAsInt()).toString();
    }

    /** type 1 likes, 0 dislikes; the same again takes it back. */
    static String like(StubServer s, StubServer.Call call, int uid) {
        JsonObject p = post(s, Lms.intParam(call, "idOfDislike"));
        if (p == null) {
            return "{\"error\":\"no post\"}";
        }
        int type = Lms.intParam(call, "type");
        String right = (type == 1 ? "canLike" : "canDislike") + (p.has("parentID") ? "WallPostComment" : "WallPost");
        if (!may(s, p.get("groupID").getAsInt(), uid, right)) {
            return "{\"error\":\"not allowed\"}";
        }
        JsonObject v = p.has("votes") ? p.getAsJsonObject("votes") : new JsonObject();
        String me = String.valueOf(uid);
        if (v.has(me) && v.get(me).getAsInt() == type) {
            v.remove(me);
        } else {
            v.addProperty(me, type);
        }
        p.add("votes", v);
        return view(s, p, uid).toString();
    }

    /** Deletes the caller's own post (and its comments) or comment: the reply's list starts with "1". */
    static String delete(StubServer s, int id, int uid) {
        JsonObject p = post(s, id);
        JsonObject out = new JsonObject();
        JsonArray list = new JsonArray();
        boolean own = p != null && p.getAsJsonObject("innerObject").getAsJsonObject("Owner").get("UserID").getAsInt() == uid;
        if (p == null || !(own || p.has("parentID") && may(s, p.get("groupID").getAsInt(), uid, "canDeleteComment"))) {
            list.add("0");
        } else {
            JsonArray posts = s.arr("posts");
            for (int i = posts.size() - 1; i >= 0; i--) {
                JsonObject o = posts.get(i).getAsJsonObject();
                if (o == p || o.has("parentID") && o.get("parentID").getAsInt() == id) {
                    posts.remove(i);
                }
            }
            if (p.has("parentID")) {
                JsonObject parent = post(s, p.get("parentID").getAsInt());
                if (parent != null) {
                    JsonObject inner = parent.getAsJsonObject("innerObject");
                    inner.addProperty("CommentCount", inner.get("CommentCount").getAsInt() - 1);
                }
            }
            list.add("1");
        }
        out.add("myList", list);
        return out.toString();
    }

    private static JsonObject post(StubServer s, int id) {
        for (JsonElement e : s.arr("posts")) {
            JsonObject p = e.getAsJsonObject();
            if (p.getAsJsonObject("innerObject").get("ObjectID").getAsInt() == id) {
                return p;
            }
        }
        return null;
    }

    private static JsonObject newObject(StubServer s, JsonObject user, int groupId, String text) {
        JsonObject owner = new JsonObject();
        owner.add("UserID", user.get("userID"));
        owner.add("Name", user.get("userName"));
        owner.add("Surname", user.get("userSurname"));
        owner.add("UserCode", user.get("userCode"));
        owner.add("UserEmail", user.get("userMail"));
        owner.add("OwnerObjectID", user.get("userID"));
        JsonObject inner = new JsonObject();
        inner.addProperty("ObjectID", s.nextId("object"));
        inner.addProperty("Description", text);
        inner.addProperty("InsertDate", Rest.now());
        inner.addProperty("CommentCount", 0);
        inner.addProperty("ObjectType", 1);
        inner.addProperty("Status", 1);
        inner.addProperty("ContainerGroupID", groupId);
        inner.add("Owner", owner);
        JsonObject p = new JsonObject();
        p.addProperty("groupID", groupId);
        p.addProperty("WallPostEvidID", "");
        p.addProperty("WallPostImageID", "");
        p.add("innerObject", inner);
        return p;
    }

    /** The post as the caller sees it: like counts and the caller's own vote (-1 none). */
    private static JsonObject view(StubServer s, JsonObject p, int uid) {
        JsonObject out = p.deepCopy();
        JsonObject v = p.has("votes") ? p.getAsJsonObject("votes") : new JsonObject();
        out.remove("votes");
        out.remove("parentID");
        int likes = 0;
        int dislikes = 0;
        for (String k : v.keySet()) {
            if (v.get(k).getAsInt() == 1) {
                likes++;
            } else {
                dislikes++;
            }
        }
        out.getAsJsonObject("innerObject").addProperty("LikeCount", likes);
        out.getAsJsonObject("innerObject").addProperty("DislikeCount", dislikes);
        out.addProperty("LikeStatus", v.has(String.valueOf(uid)) ? v.get(String.valueOf(uid)).getAsInt() : -1);
        out.addProperty("PrettyDate", out.getAsJsonObject("innerObject").get("InsertDate").getAsString().replace('T', ' '));
        return out;
    }
}
