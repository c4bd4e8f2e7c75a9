package stubserver;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;

/**
 * Static files: downloads and course packages under stubs/server/files/ (with Content-Length),
 * pictures (common_show_picture_cached.aspx: a posted image or a placeholder), and login.aspx.
 */
final class Files2 {

    private Files2() {
    }

    static StubServer.Reply handle(StubServer s, StubServer.Call call) throws Exception {
        String p = call.path;
        if (p.endsWith("common_show_picture_cached.aspx")) {
            return new StubServer.Reply(200, "image/png", Files.readAllBytes(s.files.resolve("picture.png")));
        }
        if (p.startsWith("/images/")) {
            String data = s.obj("images").has(p.substring(8)) ? s.obj("images").get(p.substring(8)).getAsString() : null;
            return data == null ? StubServer.Reply.status(404, "no image") : new StubServer.Reply(200, "image/jpeg", Base64.getDecoder().decode(data));
        }
        if (p.endsWith("login.aspx")) {
            Integer uid = s.obj("ssoCodes").has(call.q("ssoCode")) ? s.obj("ssoCodes").get(call.q("ssoCode")).getAsInt() : null;
            if (uid != null) {
                s.obj("ssoCodes").remove(call.q("ssoCode"));
            }
            return new StubServer.Reply(uid == null ? 403 : 200, "text/html; charset=utf-8",
                    ("<html><body>" + (uid == null ? "Geçersiz kod" : "Hoş geldiniz, " + s.user(uid).get("userName").getAsString()) + "</body></html>").getBytes("UTF-8"));
        }
        if (p.startsWith("/files/")) {
            Path f = s.files.resolve(p.substring(7)).normalize();
            if (!f.startsWith(s.files) || !Files.isRegularFile(f)) {
                return StubServer.Reply.status(404, "no file");
            }
            String type = p.endsWith(".xml") ? "text/xml; charset=utf-8" : p.endsWith(".txt") ? "text/plain; charset=utf-8"
                    : p.endsWith(".html") ? "text/html; charset=utf-8" : p.endsWith(".pdf") ? "application/pdf" : "application/octet-stream";
            return new StubServer.Reply(200, type, Files.readAllBytes(f));
        }
        return StubServer.Reply.status(404, "not found: " + p);
    }
}
