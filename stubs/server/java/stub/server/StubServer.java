/*
 * Stand-in for the app's account, treatment-record and update server (the maker's server, reached
 * through app.net.api.MineApi and app.net.download.DownloadApi, which cannot be had).
 *
 * It is a small working HTTP server on 127.0.0.1 (a free port), built on the JDK's
 * com.sun.net.httpserver and Gson. All state (users, tokens, SMS codes, records, the newest
 * version and its file) is kept in memory and is lost when it stops.
 *
 * Sending the SMS belongs to a sign-in service that is not rebuilt here: the code made by sms/code
 * is printed on this server's output ("SMS to <phone>: <code>") and handed to a test that asks
 * through lastCode(phone).
 *
 * Replies: BaseData-shaped {code, msg, userMsg, data, uuid, token, userId, userUuid} (nulls left
 * out) and, for the list, BaseListData-shaped {code, msg, rows, total}. code 200 = success,
 * 500 + msg = refused, 401 = missing or unknown token. The HTTP status is 200 for all of them so
 * Retrofit delivers the body; unknown paths get HTTP 404.
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public final class StubServer {

    /** Time format of a record's operatingTime in list replies (local time zone). */
    public static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final long CODE_TTL_MS = 5 * 60 * 1000;
    private static final Pattern PHONE = Pattern.compile("1\\d{10}");
    private static final Pattern DIGITS = Pattern.compile("-?\\d+");
    /** The record fields kept (TreatRecordBean's), besides id, userId and createTime. */
    private static final String[] RECORD_FIELDS = {"operatingTime", "strength", "deviceId", "duration",
            "planId", "planTime", "deviceCode", "deviceVersion", "remark"};
    private static final String[] INT_FIELDS = {"strength", "duration", "planId", "planTime"};

    private static final class User {
        final int id;
        final String uuid = UUID.randomUUID().toString();
        String phone;
        final List<Map<String, Object>> records = new ArrayList<>();
        User(int id, String phone) { this.id = id; this.phone = phone; }
    }

    private static final class SmsCode {
        final String phone, code;
        final long expires;
        SmsCode(String phone, String code, long expires) { this.phone = phone; this.code = code; this.expires = expires; }
    }

    /** A refused request: becomes {code, msg}. */
    private static final class Refused extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        Refused(int code, String msg) { super(msg); this.code = code; }
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final Object lock = new Object();
    private final Map<String, User> usersByPhone = new HashMap<>();
    private final Map<String, User> usersByToken = new HashMap<>();
    private final Map<String, SmsCode> codesByUuid = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private Map<String, Object> newestVersion;
    private int nextUserId = 1, nextRecordId = 1;
    private HttpServer server;
    private ExecutorService executor;

    /** Starts a server on 127.0.0.1 and a free port. */
    public static StubServer start() throws IOException {
        StubServer s = new StubServer();
        s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        s.server.setExecutor(s.executor);
        s.server.createContext("/", s::handle);
        s.server.start();
        return s;
    }

    /** "http://127.0.0.1:<port>/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The code last sent to that number, or null. */
    public String lastCode(String phone) {
        synchronized (lock) { return lastCodes.get(phone); }
    }

    /** Signs that number in without SMS (creating the user on first use) and returns a fresh token. */
    public String tokenFor(String phone) {
        synchronized (lock) { return newToken(userFor(phone)); }
    }

    /** Sets the newest version; its updateUrl is baseUrl()+"download/app-<versionCode>.apk", serving apkBytes. */
    public void setNewestVersion(String versionCode, String updateSign, String versionDescribe, byte[] apkBytes) {
        String path = "download/app-" + versionCode + ".apk";
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("versionCode", versionCode);
        v.put("versionName", versionCode);
        v.put("updateSign", updateSign);
        v.put("updateUrl", baseUrl() + path);
        v.put("versionDescribe", versionDescribe);
        synchronized (lock) {
            files.put("/" + path, apkBytes.clone());
            newestVersion = v;
        }
    }

    /** Stores a record for the token's user through the same logic as the add endpoint. */
    public void addRecord(String token, Map<String, Object> fields) {
        JsonElement json = gson.toJsonTree(fields);
        synchronized (lock) {
            try {
                storeRecord(authorized(token), json.getAsJsonObject());
            } catch (Refused e) {
                throw new IllegalArgumentException(e.code + " " + e.getMessage());
            }
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if ("GET".equals(method) && path.startsWith("/download/")) {
                byte[] file;
                synchronized (lock) { file = files.get(path); }
                if (file == null) { ex.sendResponseHeaders(404, -1); return; }
                ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
                ex.sendResponseHeaders(200, file.length == 0 ? -1 : file.length);
                if (file.length > 0) try (OutputStream out = ex.getResponseBody()) { out.write(file); }
                return;
            }
            if (!"POST".equals(method)) { ex.sendResponseHeaders(404, -1); return; }
            Map<String, Object> reply;
            try {
                String token = ex.getRequestHeaders().getFirst("Authorization");
                String query = ex.getRequestURI().getRawQuery();
                String text;
                try (InputStream in = ex.getRequestBody()) { text = new String(in.readAllBytes(), StandardCharsets.UTF_8); }
                synchronized (lock) { reply = route(path, token, query, text); }
            } catch (Refused e) {
                reply = result(e.code, e.getMessage());
            }
            if (reply == null) { ex.sendResponseHeaders(404, -1); return; }
            byte[] bytes = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            ex.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
        } catch (RuntimeException e) {
            e.printStackTrace();
            try { ex.sendResponseHeaders(500, -1); } catch (IOException ignored) { /* headers already sent */ }
        } finally {
            ex.close();
        }
    }

    /** Returns the reply, or null for an unknown path. Called holding lock. */
    private Map<String, Object> route(String path, String token, String query, String text) {
        switch (path) {
            case "/sms/code": {
                String phone = phone(body(text));
                String code = String.format("%06d", random.nextInt(1_000_000));
                codesByUuid.values().removeIf(c -> c.phone.equals(phone));
                String uuid = UUID.randomUUID().toString().replace("-", "");
                codesByUuid.put(uuid, new SmsCode(phone, code, System.currentTimeMillis() + CODE_TTL_MS));
                lastCodes.put(phone, code);
                System.out.println("SMS to " + phone + ": " + code);
                Map<String, Object> r = result(200, "操作成功");
                r.put("uuid", uuid);
                return r;
            }
            case "/sms/zty/login": {
                JsonObject b = body(text);
                String phone = phone(b);
                checkCode(b, phone);
                User u = userFor(phone);
                Map<String, Object> r = result(200, "登录成功");
                r.put("token", newToken(u));
                r.put("userId", String.valueOf(u.id));
                r.put("userUuid", u.uuid);
                return r;
            }
            case "/logout": {
                authorized(token);
                usersByToken.remove(token);
                return result(200, "退出成功");
            }
            case "/zty/user/app/updatePhone": {
                User u = authorized(token);
                JsonObject b = body(text);
                String phone = phone(b);
                if (phone.equals(u.phone)) throw new Refused(500, "新手机号与原手机号相同");
                if (usersByPhone.containsKey(phone)) throw new Refused(500, "该手机号已被注册");
                checkCode(b, phone);
                usersByPhone.remove(u.phone);
                u.phone = phone;
                usersByPhone.put(phone, u);
                usersByToken.remove(token);
                Map<String, Object> r = result(200, "修改成功");
                r.put("token", newToken(u));
                return r;
            }
            case "/zty/user/app/deleteUser": {
                User u = authorized(token);
                JsonObject b = body(text);
                String phone = phone(b);
                if (!phone.equals(u.phone)) throw new Refused(500, "手机号与当前账号不一致");
                checkCode(b, phone);
                usersByPhone.remove(u.phone);
                usersByToken.values().removeIf(x -> x == u);
                return result(200, "注销成功");
            }
            case "/zty/jointTreatmentHistory/app/add": {
                storeRecord(authorized(token), body(text));
                return result(200, "操作成功");
            }
            case "/zty/jointTreatmentHistory/app/list":
                return list(authorized(token), query(query));
            case "/zty/version/app/newVersion": {
                // No token required: the update check also runs before sign-in.
                if (newestVersion == null) throw new Refused(500, "暂无版本信息");
                JsonElement type = body(text).get("versionType");
                Map<String, Object> data = new LinkedHashMap<>(newestVersion);
                data.put("versionType", type == null || type.isJsonNull() ? "Android" : type.getAsString());
                Map<String, Object> r = result(200, "操作成功");
                r.put("data", data);
                return r;
            }
            default:
                return null;
        }
    }

    private Map<String, Object> list(User u, Map<String, String> q) {
        int pageNum = intParam(q, "pageNum", 1), pageSize = intParam(q, "pageSize", 0);
        if (pageNum < 1 || pageSize < 0) throw new Refused(500, "分页参数错误");
        List<Map<String, Object>> rows = new ArrayList<>(u.records);
        String column = q.get("orderByColumn");
        if (column != null && !column.isEmpty()) {
            if (!isRecordField(column)) throw new Refused(500, "排序字段不合法");
            Comparator<Map<String, Object>> c = (a, b) -> compareValues(a.get(column), b.get(column));
            c = c.thenComparing(r -> (Integer) r.get("id"));
            String isAsc = q.getOrDefault("isAsc", "asc").toLowerCase();
            rows.sort(isAsc.startsWith("desc") ? c.reversed() : c);
        }
        int total = rows.size();
        if (pageSize > 0) {
            int from = (int) Math.min((long) (pageNum - 1) * pageSize, total);
            rows = rows.subList(from, Math.min(from + pageSize, total));
        }
        Map<String, Object> r = result(200, "查询成功");
        List<Map<String, Object>> copy = new ArrayList<>();
        for (Map<String, Object> row : rows) copy.add(new LinkedHashMap<>(row));
        r.put("rows", copy);
        r.put("total", total);
        return r;
    }

    // ---------------------------------------------------------------- logic (called holding lock)

    private void storeRecord(User u, JsonObject b) {
        Map<String, Object> rec = new LinkedHashMap<>();
        rec.put("id", nextRecordId);
        rec.put("userId", u.id);
        for (String f : RECORD_FIELDS) {
            JsonElement e = b.get(f);
            if (e == null || e.isJsonNull()) continue;
            if (!e.isJsonPrimitive()) throw new Refused(500, "参数格式错误: " + f);
            rec.put(f, e.getAsString());
        }
        for (String f : INT_FIELDS) {
            String v = (String) rec.get(f);
            if (v == null || v.isEmpty()) continue;
            if (!DIGITS.matcher(v).matches()) throw new Refused(500, "参数格式错误: " + f);
            if (f.equals("strength")) rec.put(f, Integer.parseInt(v));
        }
        String time = (String) rec.get("operatingTime");
        SimpleDateFormat fmt = new SimpleDateFormat(TIME_FORMAT);
        if (time == null || time.isEmpty()) {
            time = fmt.format(new Date());
        } else if (DIGITS.matcher(time).matches()) {
            time = fmt.format(new Date(Long.parseLong(time)));
        } else {
            try {
                fmt.setLenient(false);
                time = fmt.format(fmt.parse(time));
            } catch (ParseException e) {
                throw new Refused(500, "操作时间格式不正确");
            }
        }
        rec.put("operatingTime", time);
        rec.put("createTime", new SimpleDateFormat(TIME_FORMAT).format(new Date()));
        nextRecordId++;
        u.records.add(rec);
    }

    private void checkCode(JsonObject b, String phone) {
        String uuid = str(b, "uuid"), code = str(b, "msgnumber");
        if (code == null || code.isEmpty()) throw new Refused(500, "验证码不能为空");
        SmsCode sent = uuid == null ? null : codesByUuid.get(uuid);
        if (sent == null || sent.expires < System.currentTimeMillis()) {
            if (sent != null) codesByUuid.remove(uuid);
            throw new Refused(500, "验证码已失效");
        }
        if (!sent.phone.equals(phone) || !sent.code.equals(code)) throw new Refused(500, "验证码错误");
        codesByUuid.remove(uuid);
    }

    private User userFor(String phone) {
        return usersByPhone.computeIfAbsent(phone, p -> new User(nextUserId++, p));
    }

    private String newToken(User u) {
        String token = UUID.randomUUID().toString().replace("-", "") + Long.toHexString(random.nextLong());
        usersByToken.put(token, u);
        return token;
    }

    private User authorized(String token) {
        User u = token == null ? null : usersByToken.get(token);
        if (u == null) throw new Refused(401, "登录状态已失效，请重新登录");
        return u;
    }

    // ---------------------------------------------------------------- helpers

    private static Map<String, Object> result(int code, String msg) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", code);
        r.put("msg", msg);
        return r;
    }

    private JsonObject body(String text) {
        if (text.isBlank()) return new JsonObject();
        try {
            JsonElement e = gson.fromJson(text, JsonElement.class);
            if (e != null && e.isJsonObject()) return e.getAsJsonObject();
        } catch (JsonParseException ignored) {
            // falls through
        }
        throw new Refused(500, "请求参数格式错误");
    }

    private static String str(JsonObject b, String key) {
        JsonElement e = b.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString().trim();
    }

    private static String phone(JsonObject b) {
        String p = str(b, "userphone");
        if (p == null || p.isEmpty()) throw new Refused(500, "手机号不能为空");
        if (!PHONE.matcher(p).matches()) throw new Refused(500, "手机号格式不正确");
        return p;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    private static int intParam(Map<String, String> q, String key, int dflt) {
        String v = q.get(key);
        if (v == null || v.isEmpty()) return dflt;
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            throw new Refused(500, "分页参数错误");
        }
    }

    private static boolean isRecordField(String f) {
        if (f.equals("id") || f.equals("createTime")) return true;
        for (String r : RECORD_FIELDS) if (r.equals(f)) return true;
        return false;
    }

    /** Nulls first; two whole numbers (or numeric strings) by value, anything else as text. */
    private static int compareValues(Object a, Object b) {
        if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
        String sa = a.toString(), sb = b.toString();
        if (DIGITS.matcher(sa).matches() && DIGITS.matcher(sb).matches() && sa.length() < 19 && sb.length() < 19) {
            return Long.compare(Long.parseLong(sa), Long.parseLong(sb));
        }
        return sa.compareTo(sb);
    }
}
