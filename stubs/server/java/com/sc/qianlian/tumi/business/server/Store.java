/*
 * Stand-in for the shop's backend server (which can't be had here): the in-memory state of the
 * replacement, seeded from server-seed.json with what other parties make, plus small JSON helpers.
 */
package com.sc.qianlian.tumi.business.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Holds the whole state as one Gson tree (db, with its shop object kept alongside) plus maps for
 * messages, codes, tokens and uploaded bytes, and hands out ids from a counter starting at 5000.
 * The static helpers build trees from key/value pairs and read fields leniently: a missing, null
 * or unparsable field gives null, "", 0 or zero. Images are kept as upload keys: img prefixes them
 * with base + "/files/" for replies, and key strips that prefix from values sent back, so base
 * must be set before either is used. Region names are found by id across three nested levels of
 * children.
 */
class Store {
    static final Gson GSON = new Gson();
    static final SecureRandom RND = new SecureRandom();

    final JsonObject db;
    final JsonObject shop;
    String base = "";
    final Map<String, JsonObject> sms = new HashMap<>();
    final Map<String, String> lastCode = new HashMap<>();
    final Map<String, Long> tokens = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> fileTypes = new HashMap<>();
    private int nextId = 5000;

    Store(JsonObject seed) {
        db = seed;
        shop = seed.getAsJsonObject("shop");
    }

    static JsonObject loadSeed() {
        try (InputStream in = Store.class.getResourceAsStream("/server-seed.json")) {
            if (in != null) return new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            return new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/server/resources/server-seed.json")),
                    StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("server-seed.json not readable", e);
        }
    }

    int id() {
        return nextId++;
    }

    // ---- JSON helpers ----

    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) o.add((String) kv[k], el(kv[k + 1]));
        return o;
    }

    static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) a.add(el(x));
            return a;
        }
        return GSON.toJsonTree(v);
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String str(JsonObject o, String k) {
        String v = s(o, k);
        return v == null ? "" : v;
    }

    static int i(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e.isJsonNull()) return 0;
        try {
            return e.getAsInt();
        } catch (RuntimeException x) {
            return 0;
        }
    }

    static BigDecimal d(JsonObject o, String k) {
        String v = s(o, k);
        try {
            return v == null ? BigDecimal.ZERO : new BigDecimal(v);
        } catch (NumberFormatException x) {
            return BigDecimal.ZERO;
        }
    }

    static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static JsonArray arr(JsonObject o, String k) {
        JsonElement e = o.get(k);
        if (e == null || !e.isJsonArray()) {
            e = new JsonArray();
            o.add(k, e);
        }
        return e.getAsJsonArray();
    }

    /** The objects in array k (an empty list if there is none; nothing is added to o). */
    static List<JsonObject> list(JsonObject o, String k) {
        List<JsonObject> l = new ArrayList<>();
        JsonElement a = o == null ? null : o.get(k);
        if (a != null && a.isJsonArray()) for (JsonElement e : a.getAsJsonArray()) l.add(e.getAsJsonObject());
        return l;
    }

    List<JsonObject> all(String k) {
        return list(db, k);
    }

    static JsonObject find(List<JsonObject> l, Predicate<JsonObject> p) {
        for (JsonObject o : l) if (p.test(o)) return o;
        return null;
    }

    JsonObject byId(String k, int id) {
        return find(all(k), x -> i(x, "id") == id);
    }

    static void remove(JsonObject o, String k, JsonObject item) {
        arr(o, k).remove(item);
    }

    static <T> List<T> page(List<T> l, int p, int rows) {
        if (p <= 0 || rows <= 0) return l;
        int from = Math.min((p - 1) * rows, l.size());
        return new ArrayList<>(l.subList(from, Math.min(from + rows, l.size())));
    }

    // ---- values ----

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static long time(String t) {
        if (t == null) return 0;
        for (String f : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(f).parse(t.trim()).getTime();
            } catch (Exception ignored) {
            }
        }
        return 0;
    }

    static String md5(String s) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RND.nextBytes(b);
        return hex(b);
    }

    private static String hex(byte[] bytes) {
        StringBuilder s = new StringBuilder();
        for (byte x : bytes) s.append(String.format("%02x", x & 255));
        return s.toString();
    }

    /** An image as stored (an upload key or a full URL) turned into the URL the app shows. */
    String img(String v) {
        if (v == null || v.isEmpty() || v.startsWith("http://") || v.startsWith("https://")) return v == null ? "" : v;
        return base + "/files/" + v;
    }

    /** Keys sent back by the app may be the URLs this server gave out; keep the key only. */
    String key(String v) {
        if (v == null) return null;
        String p = base + "/files/";
        return v.startsWith(p) ? v.substring(p.length()) : v;
    }

    /** Detail blocks (type "2" = image) and spec lists keep keys in state; replies show URLs. */
    JsonArray showBlocks(JsonArray in, String imgField, String typeField, String imgType) {
        JsonArray out = new JsonArray();
        for (JsonElement e : in) {
            JsonObject b = e.getAsJsonObject().deepCopy();
            if (typeField == null || imgType.equals(s(b, typeField))) {
                if (s(b, imgField) != null) b.addProperty(imgField, img(s(b, imgField)));
            }
            out.add(b);
        }
        return out;
    }

    JsonArray keepBlocks(JsonArray in, String imgField) {
        for (JsonElement e : in) {
            JsonObject b = e.getAsJsonObject();
            if (s(b, imgField) != null) b.addProperty(imgField, key(s(b, imgField)));
        }
        return in;
    }

    // ---- regions ----

    String regionName(int id) {
        if (id <= 0) return "";
        for (JsonObject p : list(db.getAsJsonObject("regions"), "list")) {
            if (i(p, "id") == id) return str(p, "name");
            for (JsonObject c : list(p, "children")) {
                if (i(c, "id") == id) return str(c, "name");
                for (JsonObject t : list(c, "children")) if (i(t, "id") == id) return str(t, "name");
            }
        }
        return "";
    }

    String region(int provinceid, int cityid, int countyid) {
        return (regionName(provinceid) + " " + regionName(cityid) + " " + regionName(countyid)).trim().replaceAll(" +", " ");
    }

    // ---- people ----

    JsonObject buyer(JsonObject order) {
        JsonObject b = byId("buyers", i(order, "buyer"));
        return b == null ? o("id", 0, "nickname", "", "head", "", "mobile", "") : b;
    }

    String orderTitle(JsonObject order) {
        return str(buyer(order), "nickname");
    }
}
