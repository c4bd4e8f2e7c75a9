package stubserver;

import com.google.gson.JsonObject;

import java.util.Random;
import java.util.UUID;

/** The Evid video API under /evid/api/: auth/token for a client id, video/{id} and its download. */
final class Evid {

    private static final Random RANDOM = new Random();

    private Evid() {
    }

    static StubServer.Reply handle(StubServer s, StubServer.Call call, String sub) {
        String[] part = sub.replaceAll("/+$", "").split("/");
        if (part[0].equals("auth") && part.length > 1 && part[1].equals("token")) {
            if (!s.obj("evid").get("clientId").getAsString().equals(call.q("clientId"))) {
                return StubServer.Reply.status(401, "unknown client");
            }
            String token = UUID.randomUUID().toString();
            s.obj("evidTokens").addProperty(token, System.currentTimeMillis() + 3_600_000L);
            JsonObject out = new JsonObject();
            out.addProperty("Token", token);
            out.addProperty("Nonce", call.q("nonce"));
            out.addProperty("Expires", 3600);
            out.addProperty("TimeStamp", Rest.now());
            return Learn.ok(out);
        }
        if (part[0].equals("video") && part.length > 1) {
            JsonObject tokens = s.obj("evidTokens");
            String token = call.q("token");
            if (token == null || !tokens.has(token) || tokens.get(token).getAsLong() < System.currentTimeMillis()) {
                return StubServer.Reply.status(401, "token");
            }
            JsonObject v = s.obj("evid").getAsJsonObject("videos").getAsJsonObject(part[1]);
            if (v == null) {
                return StubServer.Reply.status(404, "no video");
            }
            if (part.length > 2 && part[2].equals("download")) {
                JsonObject out = new JsonObject();
                out.addProperty("DownloadUri", s.base + "files/" + v.get("file").getAsString());
                return Learn.ok(out);
            }
            JsonObject out = v.deepCopy();
            out.addProperty("VideoUri", s.base + "files/" + v.get("file").getAsString());
            out.addProperty("AdaptiveStreamUrl", s.base + "files/" + v.get("file").getAsString());
            out.remove("file");
            return Learn.ok(out);
        }
        return StubServer.Reply.status(404, "no such call");
    }
}
