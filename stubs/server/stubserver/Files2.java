package stubserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.Map;

/**
 * Static files under stubs/server/files/ (with Content-Length; the native player's course package
 * wants a live learner token on imsmanifest.xml), pictures (common_show_picture_cached.aspx: the
 * encrypted query names a posted photo, else a placeholder), login.aspx with a one-time SSO code,
 * and aicc2.aspx, the AICC HACP address web courses post their progress to.
 */
final class Files2 {

    private Files2() {
    }

    static StubServer.Reply handle(StubServer s, StubServer.Call call, String p) throws Exception {
        if (p.endsWith("common_show_picture_cached.aspx")) {
            // pQS = Base64(3DES("photoID=N&fromMobile=..." or "userID=N...")); a '+' may arrive as a space
            String raw = call.exchange.getRequestURI().getRawQuery();
            String pqs = raw == null ? "" : raw.replaceAll(".*pQS=", "").replace("%2B", "+").replace("%2F", "/").replace("%3D", "=");
            Map<String, String> q = StubServer.parseQuery(StubServer.decrypt3Des("ZS5XZThBcDE=", pqs.replace(' ', '+')).replace("+", "%2B"));
            String photo = q.get("photoID");
            if (photo != null && s.obj("images").has(photo)) {
                byte[] image = Base64.getMimeDecoder().decode(s.obj("images").get(photo).getAsString());
                return new StubServer.Reply(200, image.length > 1 && image[1] == 'P' ? "image/png" : "image/jpeg", image);
            }
            return new StubServer.Reply(200, "image/png", Files.readAllBytes(s.files.resolve(q.containsKey("userID") ? "img/avatar.png" : "picture.png")));
        }
        if (p.endsWith("login.aspx")) {
            String code = call.q("ssoCode");
            Integer uid = code != null && s.obj("ssoCodes").has(code) ? s.obj("ssoCodes").get(code).getAsInt() : null;
            if (uid != null) {
                s.obj("ssoCodes").remove(code);
            }
            return new StubServer.Reply(uid == null ? 403 : 200, "text/html; charset=utf-8",
                    ("<html><body>" + (uid == null ? "Geçersiz kod" : "Hoş geldiniz, " + s.user(uid).get("userName").getAsString())
                            + "</body></html>").getBytes(StandardCharsets.UTF_8));
        }
        if (p.endsWith("aicc2.aspx")) {
            return hacp(s, call);
        }
        if (p.startsWith("/files/")) {
            Path f = s.files.resolve(p.substring(7)).normalize();
            if (!f.startsWith(s.files) || !Files.isRegularFile(f)) {
                return StubServer.Reply.status(404, "no file");
            }
            if (p.endsWith("imsmanifest.xml") && !s.tokens.containsKey(String.valueOf(call.q("mobiletoken")))) {
                return StubServer.Reply.status(403, "no learner token");
            }
            String name = f.getFileName().toString();
            String type = name.substring(name.lastIndexOf('.') + 1);
            type = Map.of("xml", "text/xml; charset=utf-8", "txt", "text/plain; charset=utf-8", "html", "text/html; charset=utf-8",
                    "pdf", "application/pdf", "png", "image/png", "mp4", "video/mp4", "vtt", "text/vtt", "mp3", "audio/mpeg")
                    .getOrDefault(type, "application/octet-stream");
            return new StubServer.Reply(200, type, Files.readAllBytes(f));
        }
        return StubServer.Reply.status(404, "not found: " + p);
    }

    /**
     * AICC HACP: command=GetParam|PutParam, session_id (the AICC_SID of the course address: the
     * unit, of the user holding that unit's interaction), aicc_data. Stored as the unit's AICC data.
     */
    private static StubServer.Reply hacp(StubServer s, StubServer.Call call) {
        Map<String, String> f = new java.util.HashMap<>(call.query);
        if (call.body != null && call.body.contains("=")) {
            f.putAll(StubServer.parseQuery(call.body));
        }
        String sid = f.getOrDefault("session_id", "");
        String key = null;
        for (Map.Entry<String, com.google.gson.JsonElement> e : s.obj("aicc").entrySet()) {
            JsonObject d = e.getValue().getAsJsonObject();
            if (sid.equals(Learn.str(d, "aicc_sid")) || e.getKey().endsWith(":" + sid)) {
                key = e.getKey();
            }
        }
        String command = f.getOrDefault("command", "");
        String data = "";
        if (key == null) {
            return text("error=3\r\nerror_text=Invalid Session ID\r\n");
        }
        if (command.equalsIgnoreCase("PutParam")) {
            String[] k = key.split(":");
            Lms.put(s, Integer.parseInt(k[0]), k[1], Learn.str(s.obj("aicc").getAsJsonObject(key), "aicc_sid"), f.getOrDefault("aicc_data", ""));
        } else if (command.equalsIgnoreCase("GetParam")) {
            data = "aicc_data=\r\n" + Learn.str(s.obj("aicc").getAsJsonObject(key), "aicc_data") + "\r\n";
        }
        // A command other than GetParam or PutParam still gets error=0 here and changes nothing,
        // while AICC HACP answers a command it does not recognise with error=1, Invalid Command.
        return text("error=0\r\nerror_text=Successful\r\n" + data);
    }

    private static StubServer.Reply text(String t) {
        return new StubServer.Reply(200, "text/plain; charset=utf-8", t.getBytes(StandardCharsets.UTF_8));
    }
}
