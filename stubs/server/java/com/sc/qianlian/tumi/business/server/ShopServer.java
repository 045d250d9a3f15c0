/*
 * Stand-in for the shop's backend server, which can't be had here. An HTTP server on 127.0.0.1
 * (port from -Dtumi.server.port, 0 = any free port) that answers the POST form bodies ApiManager
 * sends, in the envelope {"code":200,"message":..,"data":..}, from in-memory state seeded by
 * server-seed.json. It also takes the Qiniu form uploads (POST / or /upload), serves the stored
 * files (/files/<key>), the region list, the apk and the web pages whose URLs it answers.
 * The SMS code it makes for getYzm is printed on the console (stand-in for the SMS service).
 */
package com.sc.qianlian.tumi.business.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static com.sc.qianlian.tumi.business.server.Store.o;
import static com.sc.qianlian.tumi.business.server.Store.s;
import static com.sc.qianlian.tumi.business.server.Store.str;

public class ShopServer {

    interface H {
        Object run(Req r);
    }

    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static Fail fail(String message) {
        return new Fail(400, message);
    }

    static final class Req {
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        String msg = "操作成功";

        String s(String k) {
            String v = p.get(k);
            return v == null || v.trim().isEmpty() || "null".equals(v.trim()) ? null : v.trim();
        }

        String need(String k, String message) {
            String v = s(k);
            if (v == null) throw fail(message);
            return v;
        }

        int i(String k, int def) {
            String v = s(k);
            try {
                return v == null ? def : Integer.parseInt(v);
            } catch (NumberFormatException e) {
                throw fail("参数" + k + "格式不正确");
            }
        }

        BigDecimal amount(String k, String message) {
            try {
                BigDecimal v = new BigDecimal(need(k, message));
                if (v.signum() <= 0) throw fail(message);
                return v;
            } catch (NumberFormatException e) {
                throw fail(message);
            }
        }
    }

    final Store st = new Store(Store.loadSeed());
    private final Map<String, H> api = new HashMap<>();
    private final Set<String> open = new HashSet<>();
    private final byte[] uploadSecret = Store.randomHex(16).getBytes(StandardCharsets.UTF_8);
    private HttpServer http;

    public ShopServer() {
        AccountApi.register(this);
        OrderApi.register(this);
        CatalogApi.register(this);
    }

    void on(String path, H h) {
        api.put(path, h);
    }

    void onOpen(String path, H h) {
        api.put(path, h);
        open.add(path);
    }

    public synchronized void start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.getInteger("tumi.server.port", 0)), 0);
        http.createContext("/", this::serve);
        http.start();
        synchronized (st) {
            st.base = "http://127.0.0.1:" + http.getAddress().getPort();
        }
    }

    public synchronized void stop() {
        if (http != null) http.stop(0);
        http = null;
    }

    public synchronized int getPort() {
        return http == null ? -1 : http.getAddress().getPort();
    }

    /** The value for Constans.HOST, e.g. http://127.0.0.1:34567 */
    public String getBaseUrl() {
        synchronized (st) {
            return st.base;
        }
    }

    /** Test hook: the last SMS code the server made for this phone (also printed on the console). */
    public String lastSmsCode(String phone) {
        synchronized (st) {
            return st.lastCode.get(phone);
        }
    }

    public static void main(String[] args) throws IOException {
        ShopServer server = new ShopServer();
        server.start();
        System.out.println("[server] shop server at " + server.getBaseUrl() + "  (app: -Dtumi.host=" + server.getBaseUrl() + ")");
    }

    // ---- HTTP ----

    private final java.util.concurrent.atomic.AtomicInteger busy = new java.util.concurrent.atomic.AtomicInteger();
    private volatile long lastDone;

    /** Test hook: no request in hand and none for the given time. */
    public boolean quietFor(long millis) {
        return busy.get() == 0 && System.currentTimeMillis() - lastDone > millis;
    }

    private void serve(HttpExchange ex) throws IOException {
        busy.incrementAndGet();
        try {
            String path = ex.getRequestURI().getPath();
            if ("GET".equals(ex.getRequestMethod()) || "HEAD".equals(ex.getRequestMethod())) {
                get(ex, path);
                return;
            }
            Req r = new Req();
            parse(ex, r);
            if (path.equals("/") || path.equals("/upload")) {
                upload(ex, r);
                return;
            }
            H h = api.get(path);
            JsonObject env;
            if (h == null) {
                env = o("code", 404, "message", "接口不存在：" + path);
            } else {
                try {
                    Object data;
                    synchronized (st) {
                        if (!open.contains(path) && (r.s("token") == null || !st.tokens.containsKey(r.s("token"))))
                            throw new Fail(401, "登录已失效，请重新登录");
                        data = Store.GSON.toJsonTree(h.run(r)); // a copy: the state may change once the lock is let go
                    }
                    env = o("code", 200, "message", r.msg, "data", data);
                } catch (Fail f) {
                    env = o("code", f.code, "message", f.getMessage());
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    env = o("code", 500, "message", "服务器出错了：" + e);
                }
            }
            System.out.println("[server] " + path + " -> " + env.get("code") + " " + str(env, "message"));
            send(ex, 200, "application/json;charset=utf-8", Store.GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain;charset=utf-8", ("error: " + e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
            lastDone = System.currentTimeMillis();
            busy.decrementAndGet();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : body.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static void parse(HttpExchange ex, Req r) throws IOException {
        form(ex.getRequestURI().getRawQuery(), r);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (m.find()) multipart(body, m.group(1), r);
        } else if (type != null && type.toLowerCase().contains("json")) {
            for (Map.Entry<String, JsonElement> e : new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject().entrySet())
                r.p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
        } else {
            form(new String(body, StandardCharsets.UTF_8), r);
        }
    }

    private static void form(String q, Req r) {
        if (q == null || q.isEmpty()) return;
        for (String kv : q.split("&")) {
            int eq = kv.indexOf('=');
            String k = eq < 0 ? kv : kv.substring(0, eq);
            String v = eq < 0 ? "" : kv.substring(eq + 1);
            try {
                r.p.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (Exception ignored) {
            }
        }
    }

    private static void multipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) break;
            start += 2;
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, blank, start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (name.find()) {
                if (file.find()) {
                    r.files.put(name.group(1), data);
                    Matcher ct = Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(head);
                    r.p.put(name.group(1) + ".type", ct.find() ? ct.group(1) : "application/octet-stream");
                } else {
                    r.p.put(name.group(1), new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ---- Qiniu stand-in: upload token, form upload, stored files ----

    String uploadToken() {
        String policy = b64(Store.GSON.toJson(o("scope", "shop", "deadline", System.currentTimeMillis() / 1000 + 3600))
                .getBytes(StandardCharsets.UTF_8));
        return "stand-in:" + sign(policy) + ":" + policy;
    }

    private String sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(uploadSecret, "HmacSHA1"));
            return b64(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String b64(byte[] b) {
        return Base64.getUrlEncoder().encodeToString(b);
    }

    private void upload(HttpExchange ex, Req r) throws IOException {
        ex.getResponseHeaders().set("X-Reqid", Store.randomHex(8));
        String token = r.s("token");
        String[] t = token == null ? new String[0] : token.split(":");
        String error = null;
        // Only the signature and the deadline are checked here, and the scope in the policy is
        // ignored, unlike Qiniu, which stores the upload in the bucket that the policy scope
        // names.
        if (t.length != 3 || !sign(t[2]).equals(t[1])) {
            error = "bad token";
        } else {
            JsonObject policy = new JsonParser().parse(new String(Base64.getUrlDecoder().decode(t[2]), StandardCharsets.UTF_8)).getAsJsonObject();
            if (Store.i(policy, "deadline") < System.currentTimeMillis() / 1000) error = "expired token";
        }
        byte[] file = r.files.get("file");
        if (error == null && (file == null || file.length == 0)) error = "file is empty";
        if (error != null) {
            send(ex, 401, "application/json", Store.GSON.toJson(o("error", error)).getBytes(StandardCharsets.UTF_8));
            return;
        }
        // The hash sent back is a hex MD5 digest computed from the file, unlike Qiniu, whose hash
        // is its own SHA-1-based etag. As with Qiniu, that hash becomes the key when the form
        // gives none.
        String hash = Store.md5(new String(file, StandardCharsets.ISO_8859_1));
        String key = r.s("key") == null ? hash : r.s("key");
        synchronized (st) {
            st.files.put(key, file);
            st.fileTypes.put(key, r.p.get("file.type"));
        }
        System.out.println("[server] upload " + key + " (" + file.length + " bytes)");
        send(ex, 200, "application/json", Store.GSON.toJson(o("key", key, "hash", hash)).getBytes(StandardCharsets.UTF_8));
    }

    // ---- GET: files, region list, apk, web pages ----

    private static final byte[] PLACEHOLDER_PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    private void get(HttpExchange ex, String path) throws IOException {
        byte[] body;
        String type = "text/html;charset=utf-8";
        synchronized (st) {
            if (path.startsWith("/files/")) {
                String key = URLDecoder.decode(path.substring(7), "UTF-8");
                body = st.files.get(key);
                type = st.fileTypes.get(key);
                if (body == null && key.startsWith("seed/")) body = PLACEHOLDER_PNG;
                if (type == null || type.equals("application/octet-stream")) type = key.endsWith(".png") || body == PLACEHOLDER_PNG ? "image/png" : "image/jpeg";
            } else if (path.equals("/region.json")) {
                body = Store.GSON.toJson(st.db.getAsJsonObject("regions").get("list")).getBytes(StandardCharsets.UTF_8);
                type = "application/json;charset=utf-8";
            } else if (path.equals("/download/app.apk")) {
                body = apk();
                type = "application/vnd.android.package-archive";
            } else if (path.startsWith("/pages/")) {
                String page = Pages.page(st, path.substring(7));
                body = page == null ? null : page.getBytes(StandardCharsets.UTF_8);
            } else {
                body = null;
            }
        }
        if (body == null) send(ex, 404, "text/plain;charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
        else send(ex, 200, type, body);
        ex.close();
    }

    private byte[] apk() throws IOException {
        JsonObject app = st.db.getAsJsonObject("app");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("stand-in.txt"));
            zip.write(("stand-in package for version " + s(app, "version") + "\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }
}
