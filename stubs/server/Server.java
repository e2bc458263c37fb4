// Stands in for the app's HTTP API server (the host HttpUtils.getUrl prefixes): a JDK HttpServer on loopback whose
// data are loaded from one JSON file (stubs/server/data.json, or -Dserver.data) and kept in memory. Every answer is
// {"Code","Msg","Entity"} computed from that data and the request; see the route classes beside this one.
package server;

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

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.Predicate;

public class Server {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    /** Same key and mode as the app's utils.AESUtil (AES/CBC/PKCS5Padding, Base64). */
    static final byte[] AES_KEY = "zjc@develop#2020".getBytes(StandardCharsets.UTF_8);
    static final byte[] AES_IV = "0102030405060708".getBytes(StandardCharsets.UTF_8);
    /** Paths callable without a token. */
    static final List<String> OPEN = new ArrayList<>();
    static final Map<String, Route> ROUTES = new HashMap<>();
    /** token → session {StaffId, Issued, State}. */
    static final Map<String, JsonObject> SESSIONS = new HashMap<>();
    /** Uploaded or generated files by id, served under files/. */
    static final Map<String, byte[]> FILES = new HashMap<>();
    /** SMS sent by the stand-in: phone number → last text (there is no phone network here). */
    public static final Map<String, String> SMS = new HashMap<>();
    static JsonObject db;
    static String base;
    static HttpServer http;

    interface Route {
        Object run(Req q) throws Exception;
    }

    /** An answer with a code other than 200. */
    static class Fail extends RuntimeException {
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static void on(String path, Route r) {
        ROUTES.put(path.toLowerCase(), r);
    }

    static void open(String path, Route r) {
        on(path, r);
        OPEN.add(path.toLowerCase());
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("server.port", 8090);
        start(port);
        System.out.println("server stand-in on " + base);
    }

    /** Starts on 127.0.0.1 (port 0 picks a free one) with fresh data; stops a running one first. */
    public static synchronized HttpServer start(int port) throws Exception {
        stop();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        load();
        http.createContext("/", Server::handle);
        http.start();
        return http;
    }

    public static synchronized void stop() {
        if (http != null) http.stop(0);
        http = null;
    }

    /** The in-memory data, for a test that wants to arrange or inspect them. */
    public static JsonObject db() {
        return db;
    }

    public static String url() {
        return base;
    }

    static void load() throws Exception {
        String path = System.getProperty("server.data");
        InputStream in;
        if (path != null) in = Files.newInputStream(new File(path).toPath());
        else if (new File("stubs/server/data.json").isFile()) in = Files.newInputStream(new File("stubs/server/data.json").toPath());
        else in = Server.class.getResourceAsStream("/server/data.json");
        if (in == null) throw new IllegalStateException("server data file not found (set -Dserver.data)");
        try (InputStream i = in) {
            db = JsonParser.parseString(new String(Req.read(i), StandardCharsets.UTF_8).replace("{base}", base)).getAsJsonObject();
        }
        ROUTES.clear();
        OPEN.clear();
        SESSIONS.clear();
        FILES.clear();
        SMS.clear();
        for (JsonObject f : rows("files", null)) FILES.put(str(f, "Id"), content(f));
        Account.routes();
        Study.routes();
        Exam.routes();
        Forum.routes();
        Mine.routes();
        Staff.routes();
    }

    static void handle(HttpExchange ex) {
        JsonObject out = new JsonObject();
        byte[] raw = null;
        int status = 200;
        String type = "application/json; charset=utf-8";
        try {
            synchronized (Server.class) {
                Req q = new Req(ex);
                if (q.path.startsWith("files/")) {
                    raw = FILES.get(q.path.substring(6).split("/")[0]);
                    if (raw == null) {
                        ex.sendResponseHeaders(404, -1);
                        ex.close();
                        return;
                    }
                    type = contentType(q.path);
                } else {
                    Route r = ROUTES.get(q.route.toLowerCase());
                    if (r == null) {
                        ex.sendResponseHeaders(404, -1);
                        ex.close();
                        return;
                    }
                    if (!OPEN.contains(q.route.toLowerCase())) q.me = auth(q);
                    Object entity = r.run(q);
                    if (entity instanceof byte[]) {
                        raw = (byte[]) entity;
                        type = "application/octet-stream";
                    }
                    out.addProperty("Code", "200");
                    out.addProperty("Msg", "");
                    // the app's callbacks take a non-null entity, so an answer without one says true
                    JsonElement e = entity instanceof JsonElement ? (JsonElement) entity : GSON.toJsonTree(entity);
                    out.add("Entity", e.isJsonNull() ? new JsonPrimitive(true) : view(e));
                }
            }
        } catch (Fail f) {
            // a file it doesn't hold is answered as a file server does
            if (f.code.equals("404")) status = 404;
            out.addProperty("Code", f.code);
            out.addProperty("Msg", f.getMessage());
            out.add("Entity", JsonNull.INSTANCE);
        } catch (Exception e) {
            e.printStackTrace();
            out.addProperty("Code", "500");
            out.addProperty("Msg", "服务器错误：" + e);
            out.add("Entity", JsonNull.INSTANCE);
        }
        try {
            byte[] body = raw != null ? raw : GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, status == 404 ? -1 : body.length);
            try (OutputStream os = ex.getResponseBody()) {
                if (status != 404) os.write(body);
            }
        } catch (Exception ignored) {
            ex.close();
        }
    }

    /** A data-file entry's bytes: _base64, or _text (as a one-page PDF when the name ends in .pdf). */
    static byte[] content(JsonObject f) {
        if (f.has("_base64")) return Base64.getDecoder().decode(str(f, "_base64"));
        String text = str(f, "_text", "");
        if (!str(f, "Name", "").toLowerCase().endsWith(".pdf")) return text.getBytes(StandardCharsets.UTF_8);
        String line = text.replaceAll("[^\\x20-\\x7e]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
        String stream = "BT /F1 12 Tf 50 780 Td (" + line + ") Tj ET";
        String[] objs = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objs.length; i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int o : offsets) pdf.append(String.format("%010d 00000 n \n", o));
        pdf.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".pdf")) return "application/pdf";
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".mp4")) return "video/mp4";
        return "application/octet-stream";
    }

    /** The token checks; returns the signed-in staff row. */
    static JsonObject auth(Req q) {
        String token = q.header("token");
        if (token == null || token.isEmpty()) throw new Fail("DECODE_NULL_ERROR", "登录信息为空，请重新登录");
        JsonObject s = SESSIONS.get(token);
        if (s == null) throw new Fail("DECODE_SIGNATURE_FAILED", "登录信息无效，请重新登录");
        JsonObject me = row("staff", "STAFF_ID", str(s, "StaffId"));
        String staffId = q.header("staffid");
        if (me == null || (staffId != null && !staffId.isEmpty() && !staffId.equals(str(s, "StaffId"))))
            throw new Fail("DECODE_SIGNATURE_FAILED", "登录信息无效，请重新登录");
        if ("other".equals(str(s, "State"))) throw new Fail("DECODE_OTHER_ERROR", "账号已在其他设备登录");
        if (num(me, "STATUS") == 2 || num(me, "EMP_STATUS") != 1) throw new Fail("DECODE_STOP_ERROR", "账号已停用");
        if (me.has("ExpiredDate") && when(null, str(me, "ExpiredDate")) > 0) throw new Fail("DECODE_EXPIRED_ERROR", "账号已过期");
        long ttl = Long.getLong("server.tokenHours", 24L * 7) * 3600_000L;
        if (System.currentTimeMillis() - lng(s, "Issued") > ttl) throw new Fail("DECODE_EXPIRED_ERROR", "登录已过期，请重新登录");
        return me;
    }

    // ---- data helpers ----

    static JsonArray table(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    static List<JsonObject> rows(String name, Predicate<JsonObject> p) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : table(name)) if (p == null || p.test(e.getAsJsonObject())) l.add(e.getAsJsonObject());
        return l;
    }

    static JsonObject row(String name, String key, String value) {
        if (value == null) return null;
        for (JsonElement e : table(name)) {
            JsonObject o = e.getAsJsonObject();
            if (value.equalsIgnoreCase(str(o, key))) return o;
        }
        return null;
    }

    static JsonObject need(String name, String key, String value) {
        JsonObject o = row(name, key, value);
        if (o == null) throw new Fail("PARAM_VERIFICATION_FAILED", "数据不存在：" + value);
        return o;
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String str(JsonObject o, String k, String def) {
        String s = str(o, k);
        return s == null ? def : s;
    }

    static int num(JsonObject o, String k) {
        String s = str(o, k);
        try {
            return s == null || s.isEmpty() ? 0 : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static long lng(JsonObject o, String k) {
        String s = str(o, k);
        return s == null ? 0 : Long.parseLong(s);
    }

    static boolean bool(JsonObject o, String k) {
        String s = str(o, k);
        return "true".equalsIgnoreCase(s) || "1".equals(s);
    }

    static JsonArray arr(JsonObject o, String k) {
        if (!o.has(k) || !o.get(k).isJsonArray()) o.add(k, new JsonArray());
        return o.getAsJsonArray(k);
    }

    static boolean has(JsonArray a, String v) {
        for (JsonElement e : a) if (!e.isJsonNull() && e.getAsString().equals(v)) return true;
        return false;
    }

    /** Adds or removes v in the set o[k]; returns whether it is in after. */
    static boolean toggle(JsonObject o, String k, String v, boolean in) {
        JsonArray a = arr(o, k);
        if (in && !has(a, v)) a.add(v);
        if (!in) a.remove(new JsonPrimitive(v));
        return in;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    static JsonObject copy(JsonObject o) {
        return o.deepCopy();
    }

    /** Copies o with only the given keys (or all with none given). */
    static JsonObject pick(JsonObject o, String... keys) {
        if (keys.length == 0) return o.deepCopy();
        JsonObject r = new JsonObject();
        for (String k : keys) r.add(k, o.has(k) ? o.get(k).deepCopy() : JsonNull.INSTANCE);
        return r;
    }

    /** The answer without internal keys (those starting with "_"). */
    static JsonElement view(JsonElement e) {
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(view(x));
            return a;
        }
        if (!e.isJsonObject()) return e;
        JsonObject r = new JsonObject();
        for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet())
            if (!en.getKey().startsWith("_")) r.add(en.getKey(), view(en.getValue()));
        return r;
    }

    static JsonArray list(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        for (JsonObject o : l) a.add(o);
        return a;
    }

    /** One page of rows as the app's PageResult: PageIndex from 1. */
    static JsonObject page(Req q, List<JsonObject> l) {
        int index = Math.max(1, q.i("PageIndex", 1)), size = Math.max(1, q.i("PageSize", 10));
        JsonObject p = new JsonObject();
        p.addProperty("PageIndex", index);
        p.addProperty("PageSize", size);
        p.addProperty("TotalItemCount", l.size());
        p.addProperty("TotalPageCount", (l.size() + size - 1) / size);
        p.add("Items", list(l.subList(Math.min(l.size(), (index - 1) * size), Math.min(l.size(), index * size))));
        return p;
    }

    static boolean like(JsonObject o, String words, String... keys) {
        if (words == null || words.trim().isEmpty()) return true;
        for (String k : keys) {
            String v = str(o, k);
            if (v != null && v.toLowerCase().contains(words.trim().toLowerCase())) return true;
        }
        return false;
    }

    static String id(String prefix) {
        return prefix + UUID.randomUUID().toString().replace("-", "").substring(0, 10);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static Date date(String s) {
        try {
            return new SimpleDateFormat(s.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd").parse(s.replace('T', ' '));
        } catch (Exception e) {
            return null;
        }
    }

    /** -1 before the period, 0 inside, 1 after (missing ends are open). */
    static int when(String from, String to) {
        Date now = new Date(), f = from == null ? null : date(from), t = to == null ? null : date(to);
        if (t != null && to.length() <= 10) t = new Date(t.getTime() + 86400_000L - 1);
        if (f != null && now.before(f)) return -1;
        if (t != null && now.after(t)) return 1;
        return 0;
    }

    static String aesDecrypt(String s) {
        try {
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY, "AES"), new IvParameterSpec(AES_IV));
            return new String(c.doFinal(Base64.getDecoder().decode(s)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new Fail("PARAM_VERIFICATION_FAILED", "密码格式错误");
        }
    }

    static String sha256(byte[] b) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte x : MessageDigest.getInstance("SHA-256").digest(b)) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    /** Stores bytes as a served file; returns its AuditPhotoInfo-like record. */
    static JsonObject saveFile(String name, byte[] bytes) throws Exception {
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : "bin";
        String fid = id("F");
        FILES.put(fid, bytes);
        String url = base + "files/" + fid + "/" + fid + "." + ext;
        return obj("ext", ext, "url", url, "fileid", fid, "key", sha256(bytes), "name", name, "size", bytes.length, "path", url);
    }

    /** The id of a file this server stored, from its url (or null). */
    static String fileId(String url) {
        if (url == null || !url.startsWith(base + "files/")) return null;
        String fid = url.substring((base + "files/").length()).split("/")[0];
        return FILES.containsKey(fid) ? fid : null;
    }

    // ---- the request ----

    static class Req {
        final String path, route, method;
        String arg;
        final Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        final Map<String, List<String[]>> fileNames = new LinkedHashMap<>();
        final Map<String, List<byte[]>> files = new LinkedHashMap<>();
        final HttpExchange ex;
        JsonObject body = new JsonObject();
        JsonObject me;

        Req(HttpExchange ex) throws Exception {
            this.ex = ex;
            method = ex.getRequestMethod();
            String p = ex.getRequestURI().getRawPath().replaceFirst("^/+", "");
            path = URLDecoder.decode(p, "UTF-8");
            String r = path;
            while (!ROUTES.containsKey(r.toLowerCase()) && r.contains("/")) r = r.substring(0, r.lastIndexOf('/'));
            route = ROUTES.containsKey(r.toLowerCase()) ? r : path;
            arg = route.length() < path.length() ? path.substring(route.length() + 1) : null;
            form(ex.getRequestURI().getRawQuery());
            byte[] raw = read(ex.getRequestBody());
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            ct = ct == null ? "" : ct.toLowerCase();
            if (ct.contains("json") && raw.length > 0) {
                JsonElement e = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
                if (e.isJsonObject()) body = e.getAsJsonObject();
            } else if (ct.contains("multipart")) {
                multipart(raw, ex.getRequestHeaders().getFirst("Content-Type"));
            } else if (raw.length > 0) {
                form(new String(raw, StandardCharsets.UTF_8));
            }
        }

        String header(String k) {
            return ex.getRequestHeaders().getFirst(k);
        }

        private void form(String s) throws Exception {
            if (s == null || s.isEmpty()) return;
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                if (i < 0) params.put(URLDecoder.decode(kv, "UTF-8"), "");
                else params.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }

        private void multipart(byte[] raw, String ct) {
            String boundary = ct.substring(ct.toLowerCase().indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim();
            byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int at = indexOf(raw, sep, 0);
            while (at >= 0) {
                int start = at + sep.length;
                if (start + 2 <= raw.length && raw[start] == '-' && raw[start + 1] == '-') break;
                int headEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                int next = indexOf(raw, sep, headEnd);
                if (headEnd < 0 || next < 0) break;
                String head = new String(raw, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] content = java.util.Arrays.copyOfRange(raw, headEnd + 4, next - 2);
                String name = attr(head, "name"), file = attr(head, "filename");
                if (file != null) {
                    files.computeIfAbsent(name, k -> new ArrayList<>()).add(content);
                    fileNames.computeIfAbsent(name, k -> new ArrayList<>()).add(new String[]{file});
                } else if (name != null) params.put(name, new String(content, StandardCharsets.UTF_8));
                at = next;
            }
        }

        private static String attr(String head, String key) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? m.group(1) : null;
        }

        private static int indexOf(byte[] a, byte[] b, int from) {
            outer:
            for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
                for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
                return i;
            }
            return -1;
        }

        static byte[] read(InputStream in) throws Exception {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
            return bo.toByteArray();
        }

        /** A parameter from the JSON body (keys matched ignoring case), the query or the form. */
        JsonElement j(String k) {
            for (Map.Entry<String, JsonElement> e : body.entrySet())
                if (e.getKey().equalsIgnoreCase(k) && !e.getValue().isJsonNull()) return e.getValue();
            return params.containsKey(k) ? new JsonPrimitive(params.get(k)) : null;
        }

        String s(String k) {
            JsonElement e = j(k);
            return e == null ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        String need(String k) {
            String v = s(k);
            if (v == null || v.trim().isEmpty()) throw new Fail("PARAM_VERIFICATION_FAILED", "缺少参数 " + k);
            return v.trim();
        }

        int i(String k, int def) {
            try {
                String v = s(k);
                return v == null || v.isEmpty() ? def : (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        boolean b(String k) {
            String v = s(k);
            return "true".equalsIgnoreCase(v) || "1".equals(v);
        }

        /** A list parameter: a JSON array, or a comma-separated string. */
        List<String> list(String k) {
            List<String> l = new ArrayList<>();
            JsonElement e = j(k);
            if (e == null) return l;
            if (e.isJsonPrimitive() && e.getAsString().startsWith("[")) e = JsonParser.parseString(e.getAsString());
            if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) l.add(x.isJsonPrimitive() ? x.getAsString() : x.toString());
            else for (String x : e.getAsString().split(",")) if (!x.trim().isEmpty()) l.add(x.trim());
            return l;
        }

        String meId() {
            return str(me, "STAFF_ID");
        }
    }
}
