package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the servers the app talks to, which cannot be had here: the SOAP company/auth
 * service, the per-company SOAP LMS service, the REST web API, the Evid video API and the static
 * files (downloads, pictures, the native player's course package over https). Plain JDK HTTP(S)
 * server; its data is stubs/server/data.json, loaded at start and changed in memory by the calls
 * that store something (passwords, comments, likes, posts, answers, logs, settings, progress), so
 * later calls answer from what was stored. Every address it hands out points back at itself; a
 * company's own addresses (its SOAP service, web API and site root) carry its code as /c/{code}/.
 * reset() reloads the data; log holds every request line and what the server "sent" (SENT ...).
 */
public final class StubServer {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final Pattern PARAM = Pattern.compile("<(\\w+)\\s*>(?:<!\\[CDATA\\[(.*?)\\]\\]>)?\\s*</\\1\\s*>", Pattern.DOTALL);

    JsonObject db;
    final Path dataFile;
    final Path files;
    final String base;
    final String tlsBase;
    private final HttpServer http;
    private HttpsServer https;
    /** web API token -> userID */
    final Map<String, Integer> tokens = new ConcurrentHashMap<>();
    /** userID -> two-factor code last "sent" */
    final Map<Integer, String> twoFactorCodes = new ConcurrentHashMap<>();
    /** every request line, for tests to read */
    public final List<String> log = java.util.Collections.synchronizedList(new ArrayList<>());
    private final Object lock = new Object();

    private StubServer(Path dataFile, int httpPort, int httpsPort, Path keyStore, char[] storePass) throws Exception {
        tlsBase = "https://127.0.0.1:" + httpsPort + "/";
        // the app's clients speak TLS only (their OkHttp connection specs have no cleartext), so
        // every address handed out is the https one when the TLS key is there
        base = keyStore != null && Files.exists(keyStore) ? tlsBase : "http://127.0.0.1:" + httpPort + "/";
        this.dataFile = dataFile;
        files = dataFile.getParent().resolve("files").toAbsolutePath();
        reset();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
        http.createContext("/", this::handle);
        http.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(4));
        http.start();
        if (keyStore != null && Files.exists(keyStore)) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(keyStore)) {
                ks.load(in, storePass);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, storePass);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            https = HttpsServer.create(new InetSocketAddress("127.0.0.1", httpsPort), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/", this::handle);
            https.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(2));
            https.start();
        }
    }

    /** Starts the server on 127.0.0.1 with the data in dir/data.json and the TLS key in dir/stub-tls.p12. */
    public static StubServer start(Path dir, int httpPort, int httpsPort) throws Exception {
        return new StubServer(dir.resolve("data.json"), httpPort, httpsPort, dir.resolve("stub-tls.p12"), "stubpass".toCharArray());
    }

    /** Reloads data.json into this server: every stored change, token and code is dropped. */
    public void reset() throws IOException {
        // {today}: the day the data is loaded (a session held today, open for check-in)
        JsonObject fresh = JsonParser.parseString(Files.readString(dataFile).replace("{base}", base).replace("{tlsBase}", tlsBase)
                .replace("{today}", java.time.LocalDate.now().toString())).getAsJsonObject();
        synchronized (lock) {
            db = fresh;
            tokens.clear();
            twoFactorCodes.clear();
            Learn.expand(this);
            Wall.expand(this);
        }
    }

    public void stop() {
        http.stop(0);
        if (https != null) {
            https.stop(0);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        start(Path.of("stubs/server"), port, port + 363);
        System.out.println("stub server on http://127.0.0.1:" + port + "/");
    }

    // ---------------------------------------------------------------- dispatch

    /** What one call answers: status, content type and body. */
    static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply json(Object value) {
            String text = value instanceof String ? (String) value : GSON.toJson(value);
            return new Reply(200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        static Reply status(int status, String text) {
            return new Reply(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** One request as the handlers see it. */
    static final class Call {
        String method;
        String path;
        Map<String, String> query = new LinkedHashMap<>();
        Map<String, String> params = new LinkedHashMap<>();
        String body;
        HttpExchange exchange;
        Integer userID;
        String company;

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        String q(String name) {
            return query.get(name);
        }

        int qi(String name) {
            String v = query.get(name);
            return v == null || v.isEmpty() ? 0 : Integer.parseInt(v.trim());
        }

        JsonElement json() {
            return body == null || body.isEmpty() ? JsonNull.INSTANCE : JsonParser.parseString(body);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        Call call = new Call();
        try {
            call.exchange = ex;
            call.method = ex.getRequestMethod();
            call.path = ex.getRequestURI().getPath();
            call.query = parseQuery(ex.getRequestURI().getRawQuery());
            call.body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            log.add(call.method + " " + ex.getRequestURI() + (call.body.isEmpty() ? "" : " " + call.body));
            synchronized (lock) {
                reply = route(call);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.status(500, String.valueOf(e));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply route(Call call) throws Exception {
        String p = call.path;
        Matcher c = Pattern.compile("/c/(\\w+)(/.*)").matcher(p);
        if (c.matches()) {
            // a company's own addresses (service, API, site) carry its code: /c/{code}/...
            call.company = c.group(1);
            p = c.group(2);
        }
        if (p.endsWith(".asmx")) {
            return soap(call);
        }
        if (p.startsWith("/api/")) {
            return Rest.handle(this, call, p.substring("/api/".length()));
        }
        if (p.startsWith("/evid/api/")) {
            return Evid.handle(this, call, p.substring("/evid/api/".length()));
        }
        return Files2.handle(this, call, p);
    }

    // ---------------------------------------------------------------- SOAP

    private Reply soap(Call call) throws Exception {
        String body = call.body;
        int start = body.indexOf("<soap:Body>");
        Matcher m = Pattern.compile("<(\\w+) xmlns=\"[^\"]*\">(.*)</\\1>", Pattern.DOTALL).matcher(body.substring(start));
        if (!m.find()) {
            return Reply.status(400, "no SOAP method");
        }
        String method = m.group(1);
        Matcher pm = PARAM.matcher(m.group(2));
        while (pm.find()) {
            call.params.put(pm.group(1), pm.group(2) == null ? "" : pm.group(2).replace("]]]]><![CDATA[>", "]]>"));
        }
        if (!apiKey().equals(call.params.getOrDefault("WebServiceKey", apiKey())) ) {
            return soapReply(method, "12345Exception");
        }
        String result;
        if (Auth.METHODS.contains(method)) {
            result = Auth.handle(this, call, method);
        } else {
            result = Lms.handle(this, call, method);
        }
        return soapReply(method, result);
    }

    private static Reply soapReply(String method, String result) {
        String text = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><"
                + method + "Response xmlns=\"http://tempuri.org/\"><" + method + "Result>" + escapeXml(result) + "</" + method
                + "Result></" + method + "Response></soap:Body></soap:Envelope>";
        return new Reply(200, "text/xml; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- shared data helpers

    /** The company's LMS/auth service address; without the service path it is the company's site root. */
    String serviceUrl(JsonObject company) {
        return base + "c/" + company.get("code").getAsString() + "/kurumsal60_service/LMS_MobileService.asmx";
    }

    /** The pre-login settings of the company the call names (its own, else the common ones). */
    JsonObject beforeLogin(Call call) {
        JsonObject c = call.company == null ? null : company(call.company);
        return c != null && c.has("customizationsBeforeLogin") ? c.getAsJsonObject("customizationsBeforeLogin") : obj("customizationsBeforeLogin");
    }

    String apiKey() {
        return db.get("apiKey").getAsString();
    }

    JsonArray arr(String name) {
        if (!db.has(name)) {
            db.add(name, new JsonArray());
        }
        return db.getAsJsonArray(name);
    }

    JsonObject obj(String name) {
        if (!db.has(name)) {
            db.add(name, new JsonObject());
        }
        return db.getAsJsonObject(name);
    }

    static JsonObject find(JsonArray array, String key, Object value) {
        for (JsonElement e : array) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsString().equalsIgnoreCase(String.valueOf(value))) {
                return o;
            }
        }
        return null;
    }

    static List<JsonObject> filter(JsonArray array, String key, Object value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsString().equals(String.valueOf(value))) {
                out.add(o);
            }
        }
        return out;
    }

    static JsonArray toArray(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }

    int nextId(String counter) {
        JsonObject ids = obj("nextIds");
        int id = ids.has(counter) ? ids.get(counter).getAsInt() : 1000;
        ids.addProperty(counter, id + 1);
        return id;
    }

    JsonObject company(String code) {
        return find(arr("companies"), "code", code);
    }

    JsonObject user(int userID) {
        return find(arr("users"), "userID", userID);
    }

    /** The User JSON the app reads after a login, addresses pointing back here. */
    JsonObject userJson(JsonObject u) {
        JsonObject c = company(u.get("company").getAsString());
        JsonObject out = obj("userDefaults").deepCopy();
        u.entrySet().forEach(e -> out.add(e.getKey(), e.getValue()));
        for (String k : new String[]{"password", "company", "phone", "retired", "pushID", "mobileUUID", "lastAccess"}) {
            out.remove(k);
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, u.get("userID").getAsInt());
        out.addProperty("userWebApiToken", token);
        out.addProperty("webApiURL", base + "c/" + c.get("code").getAsString() + "/api/");
        out.addProperty("companyServiceURL", serviceUrl(c));
        out.addProperty("companyServicePassword", c.get("servicePassword").getAsString());
        out.addProperty("userToken", token);
        out.addProperty("companyUniqueName", c.get("uniqueName").getAsString());
        out.addProperty("userCompanyID", c.get("companyID").getAsInt());
        out.addProperty("accountId", c.get("companyID").getAsInt());
        out.addProperty("userCompanyName", c.get("name").getAsString());
        out.addProperty("evidServiceUrl", base + "evid/api/");
        return out;
    }

    /** What the server "sends" (two-factor codes, one-time passwords, reset links): printed and kept in the log. */
    void say(String text) {
        System.out.println("[stub] " + text);
        log.add("SENT " + text);
    }

    /** The user whose web API token the call carries, or null. */
    Integer userOf(String token) {
        return token == null ? null : tokens.get(token);
    }

    /** Mirrors the app's TripleDesCipher: 3DES-CBC, key = MD5(base64-decoded key) + its first 8 bytes. */
    static String decrypt3Des(String keyBase64, String base64Text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(Base64.getDecoder().decode(keyBase64));
        byte[] key = Arrays.copyOf(digest, 24);
        System.arraycopy(digest, 0, key, 16, 8);
        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(key)),
                new IvParameterSpec(new byte[]{0x15, 0x03, 0x3D, 0x0C, 0x63, 0x42, 0x47, 0x0C}));
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64Text)), StandardCharsets.UTF_8);
    }

    static String escapeXml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return out;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    static JsonPrimitive str(Object o) {
        return new JsonPrimitive(String.valueOf(o));
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static HashMap<String, Object> hash() {
        return new HashMap<>();
    }
}
