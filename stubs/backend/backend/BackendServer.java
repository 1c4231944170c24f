/*
 * Backend stand-in (stubs/backend): a small in-process replacement of the app's server at
 * http://api.example/, which cannot be had here. Plain JDK HttpServer + fastjson; the state lives
 * in memory, seeded from stubs/backend/seed.json. The app reaches it through the JVM proxy settings
 * (http.proxyHost=127.0.0.1, http.proxyPort=port), so requests arrive with absolute URIs and are
 * routed on their path. Only the tests and the start run it; it is no part of the app.
 * The reviews that doctors and the programme office make are driven by hand: review(id, pass,
 * reason), or POST admin/approve/{id} | admin/reject/{id}?reason= (a follow-up or a change request).
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendServer {

    public static final String BASE = "http://api.example/";
    static final String JSON_TYPE = "application/json; charset=utf-8";
    /** Routes that name the patient in their path (and then, on the cpap ones, the project). */
    static final Pattern PATIENT_IN_PATH = Pattern.compile("(users/changePw|getPatientInfoDoctor|getPatientMedicalDetail|"
            + "myDispensePlaceInfo|getPatientAgentSetInfo|addPatientAgentCardInfo|removePatientAgent|cpapTimeAxis/patient|"
            + "cpapDispensePlace/doc)/([^/]+)(/([^/]+))?");
    static final DateTimeFormatter UTC = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);

    private HttpServer server;
    private final JSONObject db;
    private final Map<String, String> tokens = new HashMap<>(), codes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Random random = new Random();
    private JSONObject lastLogin;
    private int seq = 1000;
    /** Requests in hand and when the last one started or ended (nanoTime), for callers that wait until all is quiet. */
    private final java.util.concurrent.atomic.AtomicInteger inFlight = new java.util.concurrent.atomic.AtomicInteger();
    private volatile long lastActive = System.nanoTime();
    /** Test hooks: routes (path prefixes) whose next request gets another answer, or waits before its answer. */
    private final Map<String, Out> nextAnswers = new HashMap<>();
    private final Map<String, Long> delays = new HashMap<>();

    public BackendServer() {
        try {
            File seed = new File("stubs/backend/seed.json");
            if (!seed.exists()) // started from another directory: find the checkout from target/test-classes
                seed = new File(BackendServer.class.getProtectionDomain().getCodeSource().getLocation().toURI()
                        .resolve("../../stubs/backend/seed.json"));
            db = JSON.parseObject(new String(Files.readAllBytes(seed.toPath()), UTF_8));
            for (Object name : db.getJSONArray("media")) files.put((String) name, media((String) name));
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in: cannot read stubs/backend/seed.json", e);
        }
    }

    /** Starts on a free port of 127.0.0.1 and returns it. */
    public int start() throws IOException {
        return start(0);
    }

    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(run -> {
            Thread t = new Thread(run, "backend");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return port();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Points the JVM's HTTP proxy at this server, so that http://api.example/ reaches it. */
    public BackendServer useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        return this;
    }

    /** Runs alone on the port given as argument or as -Dbackend.port (exec:java shares the -D of mvn), else 8080. */
    public static void main(String[] args) throws IOException {
        int port = new BackendServer().start(args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("backend.port", 8080));
        System.out.println("Backend stand-in on 127.0.0.1:" + port + ", the HTTP proxy for " + BASE
                + " (curl -x http://127.0.0.1:" + port + " " + BASE + "cpapProject/getProjects)");
    }

    // ---------------------------------------------------------------- HTTP plumbing

    /** An answer other than JSON with 200. */
    record Out(int code, String type, byte[] body) {
    }

    /** A refused request: HTTP code and message. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: its path without the leading slash, query, form or multipart fields, JSON body. */
    static final class Req {
        final HttpExchange ex;
        final String method, path;
        final byte[] body;
        final Map<String, String> q = new HashMap<>(), f = new HashMap<>();
        final Map<String, byte[]> parts = new HashMap<>();
        JSONObject json = new JSONObject();
        String[] a;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath().replaceAll("/+", "/").replaceAll("^/|/$", "");
            form(ex.getRequestURI().getRawQuery(), q);
            body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(h("Content-Type"));
            if (type.startsWith("application/x-www-form-urlencoded")) form(new String(body, UTF_8), f);
            else if (type.startsWith("multipart/")) multipart(type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
            else if (type.contains("json") && JSON.parse(new String(body, UTF_8)) instanceof JSONObject j) json = j;
        }

        static void form(String s, Map<String, String> into) {
            for (String kv : s == null ? new String[0] : s.split("&"))
                if (kv.indexOf('=') > 0)
                    into.put(URLDecoder.decode(kv.substring(0, kv.indexOf('=')), UTF_8), URLDecoder.decode(kv.substring(kv.indexOf('=') + 1), UTF_8));
        }

        void multipart(String boundary) {
            Pattern name = Pattern.compile("[; ]name=\"([^\"]*)\""), file = Pattern.compile("filename=\"([^\"]*)\"");
            for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + boundary))) {
                int i = part.indexOf("\r\n\r\n");
                Matcher n = name.matcher(i < 0 ? "" : part.substring(0, i)), fn = file.matcher(i < 0 ? "" : part.substring(0, i));
                if (!n.find()) continue;
                byte[] value = part.substring(i + 4).replaceAll("\r\n\\z", "").getBytes(ISO_8859_1);
                boolean isFile = fn.find();
                if (isFile) parts.put(n.group(1), value);
                f.put(n.group(1), isFile ? fn.group(1) : new String(value, UTF_8));
            }
        }

        String h(String k) {
            return ex.getRequestHeaders().getFirst(k);
        }

        /** A value sent under this name: form or multipart field, JSON body field, or query parameter. */
        String p(String k) {
            return first(f.get(k), json.getString(k), q.get(k));
        }

        /** Whether this is the route; the path's "*" segments are kept in a. */
        boolean on(String m, String pattern) {
            String[] ps = pattern.split("/"), ss = path.split("/");
            if (!method.equals(m) || ps.length != ss.length) return false;
            List<String> args = new ArrayList<>();
            for (int i = 0; i < ps.length; i++)
                if (ps[i].equals("*")) args.add(ss[i]);
                else if (!ps[i].equals(ss[i])) return false;
            a = args.toArray(new String[0]);
            return true;
        }
    }

    /**
     * The next request whose path (without the leading slash) starts with route gets this answer instead of
     * its own: the HTTP code and body, or with code 0 none at all (the connection drops, as on a network failure;
     * a client that retries on a new connection gets its own answer then).
     */
    public synchronized void answerNext(String route, int code, String body) {
        nextAnswers.put(route, new Out(code, JSON_TYPE, body == null ? new byte[0] : body.getBytes(UTF_8)));
    }

    /** Requests whose path starts with route wait this long before they are answered (0: no more). */
    public synchronized void delay(String route, long millis) {
        delays.put(route, millis);
    }

    private synchronized <T> T hook(Map<String, T> hooks, String path, boolean once) {
        for (String route : hooks.keySet())
            if (path.startsWith(route)) return once ? hooks.remove(route) : hooks.get(route);
        return null;
    }

    /** True when no request is in hand and none started or ended in the last millis. */
    public boolean quietFor(long millis) {
        return inFlight.get() == 0 && System.nanoTime() - lastActive >= millis * 1_000_000;
    }

    private void handle(HttpExchange ex) throws IOException {
        inFlight.incrementAndGet();
        lastActive = System.nanoTime();
        try {
            answer(ex);
        } finally {
            lastActive = System.nanoTime();
            inFlight.decrementAndGet();
        }
    }

    private void answer(HttpExchange ex) throws IOException {
        Out out;
        try {
            Req r = new Req(ex);
            Long wait = hook(delays, r.path, false);
            if (wait != null) Thread.sleep(wait);
            Out next = hook(nextAnswers, r.path, true);
            if (next != null && next.code() == 0) {
                ex.close();
                return;
            }
            Object res;
            synchronized (this) {
                res = next != null ? next : route(r);
            }
            out = res instanceof Out o ? o : new Out(200, JSON_TYPE, JSON.toJSONBytes(res));
        } catch (Fail e) {
            out = new Out(e.code, JSON_TYPE, JSON.toJSONBytes(o("code", "FAIL", "msg", e.getMessage())));
        } catch (Exception e) {
            e.printStackTrace();
            out = new Out(500, JSON_TYPE, JSON.toJSONBytes(o("code", "FAIL", "msg", String.valueOf(e))));
        }
        ex.getResponseHeaders().set("Content-Type", out.type());
        ex.sendResponseHeaders(out.code(), out.body().length == 0 ? -1 : out.body().length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out.body());
        }
    }

    // ---------------------------------------------------------------- helpers

    static String first(String... vs) {
        for (String v : vs) if (v != null && !v.isEmpty()) return v;
        return null;
    }

    static JSONObject o(Object... kv) {
        JSONObject j = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) j.put((String) kv[i], kv[i + 1]);
        return j;
    }

    /** These keys of src, renamed where a key is given as "out=in". */
    static JSONObject pick(JSONObject src, String... keys) {
        JSONObject j = new JSONObject(true);
        for (String k : keys) j.put(k.replaceAll("=.*", ""), src.get(k.replaceAll(".*=", "")));
        return j;
    }

    static String now() {
        return UTC.format(Instant.now());
    }

    private String newId() {
        return String.valueOf(++seq);
    }

    private JSONArray arr(String k) {
        return db.getJSONArray(k);
    }

    private List<JSONObject> all(String k, Predicate<JSONObject> which) {
        List<JSONObject> l = new ArrayList<>();
        for (int i = 0; i < arr(k).size(); i++) if (which.test(arr(k).getJSONObject(i))) l.add(arr(k).getJSONObject(i));
        return l;
    }

    private JSONObject find(String k, Object id) {
        List<JSONObject> l = all(k, j -> j.getString("id").equals(String.valueOf(id)));
        return l.isEmpty() ? null : l.get(0);
    }

    private JSONObject need(String k, Object id) {
        JSONObject j = find(k, id);
        if (j == null) throw new Fail(404, "no " + k + "/" + id);
        return j;
    }

    /** A list sent as a JSON array or as a string holding one (the YRS screens send the latter). */
    static JSONArray list(Object v) {
        JSONArray l = v instanceof String s && !s.isEmpty() ? JSON.parseArray(s) : v instanceof JSONArray a ? a : null;
        return l == null ? new JSONArray() : l;
    }

    static JSONObject obj(Object v) {
        JSONObject j = v instanceof String s && !s.isEmpty() ? JSON.parseObject(s) : v instanceof JSONObject o ? o : null;
        return j == null ? new JSONObject() : j;
    }

    /** Seeded pictures are solid squares, seeded videos a bare MP4 header. */
    static byte[] media(String name) throws IOException {
        if (name.endsWith(".mp4")) return new byte[]{0, 0, 0, 16, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0};
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64 * 64; x++) img.setRGB(x % 64, x / 64, Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.8f));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bytes);
        return bytes.toByteArray();
    }

    // ---------------------------------------------------------------- who asks, and their records

    /** The caller: by token (header, authtoken, query, field), else by patient id, else the last login. */
    private JSONObject patient(Req r, String pathId) {
        String t = first(r.h("token"), r.h("authtoken"), r.q.get("token"), r.f.get("token"));
        if (t != null && tokens.containsKey(t)) return need("patients", tokens.get(t));
        JSONObject p = find("patients", first(pathId, r.h("patientId"), r.p("patientId")));
        if (p == null) p = lastLogin;
        if (p == null) throw new Fail(401, "not logged in");
        return p;
    }

    private String project(Req r, JSONObject p) {
        return first(r.h("projectId"), r.p("projectId"), p.getJSONArray("project").getString(0));
    }

    private JSONObject users(JSONObject p, String token) {
        JSONArray projects = new JSONArray();
        for (Object id : p.getJSONArray("project")) projects.add(pick(need("projects", id), "id", "name"));
        JSONObject u = pick(p, "id", "telephone", "name", "age", "address", "diseaseId", "diseaseName", "photo",
                "ApplyStatus", "cardno", "islowincome");
        u.putAll(o("token", token, "project", projects));
        return u;
    }

    private JSONObject doctor(JSONObject p) {
        return need("doctors", p.get("doctorId"));
    }

    private List<JSONObject> follows(JSONObject p, String project) {
        return all("followups", f -> f.get("patientId").equals(p.get("id")) && f.getString("projectId").equals(project));
    }

    private JSONObject ownFollow(JSONObject p, String id) {
        JSONObject f = need("followups", id);
        if (!f.get("patientId").equals(p.get("id"))) throw new Fail(404, "no followups/" + id);
        return f;
    }

    private JSONObject ownDispense(JSONObject p, String id) {
        JSONObject d = need("dispenses", id);
        ownFollow(p, d.getString("followupId"));
        return d;
    }

    /** A follow-up may start when none is under review, the doctor serves and the patient is in aid. */
    private boolean followEnable(JSONObject p, String project) {
        return follows(p, project).stream().noneMatch(f -> f.getIntValue("status") == 0)
                && doctor(p).getIntValue("status") == 1 && "14".equals(p.getString("ApplyStatus"));
    }

    private JSONObject agent(JSONObject p) {
        if (p.getJSONObject("agent") == null) p.put("agent", o("isOpen", 0, "isAgreeProtocol", 0));
        return p.getJSONObject("agent");
    }

    private boolean hasAgent(JSONObject p) {
        return first(agent(p).getString("agentName")) != null;
    }

    private JSONObject agentState(JSONObject p, String project) {
        JSONObject d = (JSONObject) agent(p).clone();
        d.putAll(pick(p, "patientId=id", "patientName=name", "patientIdcardNum=cardno", "patientIdcard=idcardphoto"));
        d.putAll(o("projectId", project, "isApply", Integer.parseInt(p.getString("ApplyStatus")) >= 13 ? 1 : 0));
        return o("code", "SUCCESS", "data", d);
    }

    private JSONObject setting(JSONObject p) {
        return db.getJSONObject("settings").getJSONObject(p.getString("id"));
    }

    private void message(Object patientId, String project, int category, String title, String content) {
        arr("messages").add(o("id", newId(), "sendeeId", patientId, "projectId", project, "category", category,
                "title", title, "content", content, "sendTime", now(), "isread", false));
    }

    // ---------------------------------------------------------------- the reviews of doctors and office

    /** What the doctor or the office sets on a record: a patient's needvideo or isCutBackCT, a doctor's status. */
    public synchronized void set(String kind, String id, String key, Object value) {
        need(kind, id).put(key, value);
    }

    /** Approves or rejects a follow-up under review or an open change request. */
    public synchronized void review(String id, boolean pass, String reason) {
        JSONObject f = find("followups", id);
        if (f != null) {
            if (f.getIntValue("status") != 0) throw new Fail(400, "follow-up not under review");
            f.putAll(o("status", pass ? 1 : 2, "hasreport", pass ? "1" : "2", "hasvideo", pass ? 1 : 2,
                    "doctorComment", pass ? first(reason, "按时服药，定期复查") : "", "noAgreeReason", pass ? "" : first(reason, "材料不合格，请重新提交")));
            if (pass)
                arr("dispenses").add(o("id", newId(), "followupId", id, "boxes", need("patients", f.get("patientId")).get("boxes"),
                        "createdAt", now(), "beginAgentTime", now(), "endAgentTime", UTC.format(Instant.now().plus(Duration.ofDays(30))), "agentAuth", false));
            message(f.get("patientId"), f.getString("projectId"), 1, pass ? "随访审核通过" : "随访审核未通过",
                    pass ? "您的随访已审核通过，请按时领药。" : f.getString("noAgreeReason"));
            return;
        }
        JSONObject c = need("changes", id);
        if (c.getIntValue("state") != 0) throw new Fail(400, "change request not under review");
        boolean doctor = c.getIntValue("type") == 1;
        c.putAll(o("state", pass ? 1 : 2, "decidedAt", now(), "reviewReason", first(reason, pass ? "审核通过" : "审核不通过")));
        message(c.get("patientId"), c.getString("projectId"), doctor ? 7 : 8, (doctor ? "变更医生" : "变更领药点") + (pass ? "已通过" : "未通过"),
                c.getString("reviewReason"));
    }

    // ---------------------------------------------------------------- routes

    private Object route(Req r) {
        if (r.path.startsWith("files/")) return file(r);
        if (r.on("POST", "admin/approve/*") || r.on("POST", "admin/reject/*")) {
            review(r.a[0], r.path.startsWith("admin/approve"), r.p("reason"));
            return o("code", 0);
        }
        // ------------------------------------------------ public: account, look-ups
        if (r.on("POST", "users/patientLogin")) {
            List<JSONObject> l = all("patients", p -> p.getString("telephone").equals(r.p("mobile")));
            if (l.isEmpty() || !l.get(0).getString("password").equals(r.p("password"))) throw new Fail(401, "账号或密码错误");
            String token = Long.toHexString(random.nextLong()) + newId();
            tokens.put(token, l.get(0).getString("id"));
            (lastLogin = l.get(0)).put("imei", r.p("imei"));
            return users(lastLogin, token);
        }
        if (r.on("POST", "users/token")) {
            if (!tokens.containsKey(String.valueOf(r.h("authtoken")))) throw new Fail(401, "token expired");
            return users(need("patients", tokens.get(r.h("authtoken"))), r.h("authtoken"));
        }
        if (r.on("POST", "users/sendCode")) {
            if (all("patients", p -> p.getString("telephone").equals(r.p("phoneNumber"))).isEmpty()) throw new Fail(400, "手机号未注册");
            codes.put(r.p("phoneNumber"), String.format("%06d", random.nextInt(1000000)));
            return o("code", codes.get(r.p("phoneNumber")), "msg", "验证码已发送");
        }
        if (r.on("POST", "users/resetPassword")) {
            String mobile = r.p("mobile");
            if (first(r.p("verifyCode")) == null || !r.p("verifyCode").equals(codes.get(mobile))) throw new Fail(400, "验证码错误");
            if (first(r.p("password")) == null) throw new Fail(400, "请输入新密码");
            codes.remove(mobile);
            all("patients", p -> p.getString("telephone").equals(mobile)).get(0).put("password", r.p("password"));
            return List.of(o("code", "SUCCESS", "msg", "密码已重置"));
        }
        if (r.on("GET", "cpapProject/getProjects")) return arr("projects");
        if (r.on("GET", "base/cpapVersion/getVersion")) return db.get("version");
        if (r.on("GET", "patdoc/ourinfo")) return db.get("contact");
        if (r.on("GET", "patdoc/cpapFaq/*")) return o("data", db.get("faq"));
        if (r.on("GET", "provinces")) { // the screen drops the first entry, a placeholder
            List<JSONObject> l = new ArrayList<>(List.of(o("provId", "", "provName", "请选择省份")));
            for (JSONObject v : all("provinces", v -> true)) l.add(pick(v, "provId=id", "provName=name"));
            return l;
        }
        if (r.on("GET", "cities")) {
            List<JSONObject> l = new ArrayList<>();
            for (Object v : need("provinces", r.p("provinceId")).getJSONArray("cities")) l.add(pick((JSONObject) v, "cityId=id", "cityName=name"));
            return l;
        }
        if (r.on("GET", "diseases")) return arr("diseases");
        if (r.on("POST", "doctors") || r.on("GET", "doctor/cpapDoctor/queryDoctorList")) return doctors(r);
        if (r.on("GET", "base/cpapProvince/hasPlace")) {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject v : all("provinces", v -> !all("places", pl -> pl.get("provinceId").equals(v.get("id"))).isEmpty()))
                l.add(pick(v, "id", "name"));
            return l;
        }
        if (r.on("GET", "displace/cpapDispensePlace/prov/*")) return all("places", pl -> pl.get("provinceId").equals(r.a[0]));
        if (r.on("GET", "base/cpapReason/list/*")) return list(db.getJSONObject("reasons").get(r.a[0]));
        if (r.on("GET", "follow/cpapProjectDose/projectListIdDose/*")) return list(db.getJSONObject("doses").get(r.a[0]));
        if (r.on("GET", "cpapBanner/banner"))
            return o("code", 0, "data", all("banners", b -> b.get("projectId") == null || b.get("projectId").equals(r.p("projectId"))));
        if (r.on("GET", "follow/cpapRecipe/bydid/*")) return prescription(r.a[0]);
        if (r.on("GET", "follow/cpapFollowup/pat/*") && !r.a[0].equals("check")) return details(need("followups", r.a[0]));
        if (r.on("GET", "follow/cpapRecipe/dispenseIdList/*")) {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject d : all("dispenses", d -> d.get("followupId").equals(r.a[0]))) l.add(pick(d, "id"));
            return l;
        }
        return patientRoute(r);
    }

    /** PUT stores the body under the file's name; GET serves it back, whatever the query. */
    private Object file(Req r) {
        String key = r.path.substring(r.path.lastIndexOf('/') + 1);
        if (!r.method.equals("GET")) {
            files.put(key, r.parts.isEmpty() ? r.body : r.parts.values().iterator().next());
            return o("code", 0, "url", BASE + "files/" + key);
        }
        if (!files.containsKey(key)) throw new Fail(404, "no file " + key);
        String type = key.endsWith(".mp4") ? "video/mp4" : URLConnection.guessContentTypeFromName(key);
        return new Out(200, type == null ? "application/octet-stream" : type, files.get(key));
    }

    /** The doctor directory, filtered by name, province, city and disease; 10 a page (header pageNo). */
    private Object doctors(Req r) {
        String name = first(r.p("name"), r.p("doctorName"));
        List<JSONObject> l = all("doctors", d -> (name == null || d.getString("name").contains(name))
                && (first(r.p("provinceId")) == null || d.get("provinceId").equals(r.p("provinceId")))
                && (first(r.p("cityId")) == null || d.get("cityId").equals(r.p("cityId")))
                && (first(r.p("diseaseId")) == null || d.getJSONArray("diseases").contains(r.p("diseaseId"))));
        int page = Math.max(1, Integer.parseInt(first(r.h("pageNo"), "1")));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject d : l.subList(Math.min(l.size(), page * 10 - 10), Math.min(l.size(), page * 10)))
            out.add(r.method.equals("POST") ? pick(d, "doctorName=name", "hostpialName=hospitalName", "departmentName")
                    : pick(d, "doctorId=id", "doctorName=name", "hospitalNam=hospitalName", "departmentName"));
        return r.method.equals("POST") ? out : o("doctors", out);
    }

    private Object patientRoute(Req r) {
        Matcher pm = PATIENT_IN_PATH.matcher(r.path);
        boolean inPath = pm.find();
        JSONObject p = patient(r, inPath ? pm.group(2) : null);
        String project = first(inPath && pm.group(1).startsWith("cpap") ? pm.group(4) : null, project(r, p));
        // ------------------------------------------------ account and profile
        if (r.on("POST", "users/changePw/*")) {
            if (!p.getString("password").equals(r.p("password"))) throw new Fail(400, "原密码错误");
            if (first(r.p("newPassword")) == null) throw new Fail(400, "请输入新密码");
            p.put("password", r.p("newPassword"));
            return o("code", "SUCCESS", "msg", "密码已修改");
        }
        if (r.on("GET", "patdoc/cpapPatient/getPatientInfoDoctor/*")) {
            List<JSONObject> fs = all("followups", f -> f.get("patientId").equals(p.get("id")) && f.getIntValue("status") != 9);
            int dispenses = all("dispenses", d -> fs.stream().anyMatch(f -> f.get("id").equals(d.get("followupId")))).size();
            return o("data", o("groupDays", "" + ChronoUnit.DAYS.between(Instant.parse(p.getString("enrolledAt")), Instant.now()),
                    "dispenseNum", "" + dispenses, "followNum", "" + fs.size(), "applyStatus", p.get("ApplyStatus")));
        }
        if (r.on("GET", "patdoc/cpapPatient/getPatientMedicalDetail/*")) return o("Medicaldetail", p.getJSONObject("medicalDetail").toJSONString());
        if (r.on("GET", "cpapViolation/patient")) {
            JSONObject v = pick(p, "photo", "name", "breakContent=violations");
            v.putAll(o("count", p.getJSONArray("violations").size(), "age", p.getIntValue("age"), "projectName", need("projects", project).get("name")));
            return v;
        }
        if (r.on("GET", "patdoc/cpapDoctor/patient")) return doctor(p);
        if (r.on("GET", "displace/cpapDispensePlace/myDispensePlaceInfo/*")) return o("data", find("places", p.get("placeId")));
        // ------------------------------------------------ messages
        if (r.on("GET", "messages")) {
            List<JSONObject> l = all("messages", m -> m.get("sendeeId").equals(p.get("id")));
            l.sort((x, y) -> y.getString("sendTime").compareTo(x.getString("sendTime")));
            int skip = Integer.parseInt(first(r.h("skip"), "0")), take = Integer.parseInt(first(r.h("take"), "10"));
            return o("items", l.subList(Math.min(skip, l.size()), Math.min(Math.max(skip, take), l.size()))); // take is the end
        }
        if (r.on("POST", "readMessage/*")) {
            need("messages", r.a[0]).put("isread", true);
            return o("id", r.a[0], "isread", true);
        }
        // ------------------------------------------------ follow setting: the patient's ID card for the face checks
        if (r.on("GET", "patdoc/cpapPatient/followSetting")) return setting(p) == null ? new JSONObject() : setting(p);
        if (r.on("POST", "patdoc/cpapPatient/addFollowSetting")) {
            if (!p.getString("cardno").equalsIgnoreCase(r.p("cardno"))) throw new Fail(400, "与项目办预留信息不符");
            JSONObject s = pick(r.json, "name", "cardno", "idcardphoto", "idcardicon");
            s.putAll(o("id", newId(), "patientId", p.get("id")));
            db.getJSONObject("settings").put(p.getString("id"), s);
            return s;
        }
        if (r.on("POST", "patdoc/cpapPatient/deleteFollowSetting")) {
            JSONObject s = (JSONObject) db.getJSONObject("settings").remove(p.getString("id"));
            return o("id", s == null ? "" : s.get("id"));
        }
        // ------------------------------------------------ proxy pick-up: the agent
        if (r.on("GET", "patdoc/cpapPatient/getPatientAgentSetInfo/*")) return agentState(p, project);
        if (r.on("PUT", "patdoc/cpapPatient/openPatientAgentFunc") || r.on("PUT", "patdoc/cpapPatient/closePatientAgentFunc")) {
            boolean open = r.path.endsWith("openPatientAgentFunc");
            agent(p).put("isOpen", open ? 1 : 0);
            if (open && "1".equals(r.p("isagreeagent"))) agent(p).put("isAgreeProtocol", 1);
            return agentState(p, project);
        }
        if (r.on("POST", "patdoc/cpapPatient/addPatientAgentCardInfo/*")) {
            if (p.getString("cardno").equalsIgnoreCase(r.p("idcardno"))) { // the aided person's card: the patient's own
                p.put("idcardphoto", r.p("idcardphoto"));
                return o("code", 200, "msg", "添加成功");
            }
            if (first(r.p("name")) == null || first(r.p("idcardno")) == null) return o("code", "FAIL", "msg", "身份证信息不完整");
            if (hasAgent(p)) return o("code", "FAIL", "msg", "已有代领人，请先删除");
            agent(p).putAll(o("agentId", newId(), "agentName", r.p("name"), "agentIdcardNum", r.p("idcardno"), "agentIdcard", r.p("idcardphoto")));
            return o("code", "SUCCESS", "msg", "代领人添加成功");
        }
        if (r.on("DELETE", "patdoc/cpapPatient/removePatientAgent/*/*")) {
            if (!hasAgent(p) || !r.a[1].equals(agent(p).getString("agentId"))) return o("code", "FAIL", "msg", "代领人不存在");
            for (String k : new String[]{"agentId", "agentName", "agentIdcardNum", "agentIdcard"}) agent(p).remove(k);
            return o("code", "SUCCESS", "msg", "删除成功");
        }
        // ------------------------------------------------ face checks (a liveness photo; no real matching here)
        if (r.on("POST", "common/cpapFace/verify") || r.on("POST", "agent/authentication.do")) {
            String type = first(r.p("type"), r.p("dispenseId") != null ? "agent" : "followup");
            if (type.equals("agent") ? !hasAgent(p) : setting(p) == null)
                return o("msg", type.equals("agent") ? "请先添加代领人" : "请先完成随访设置");
            boolean ok = r.parts.containsKey("photo") && r.parts.get("photo").length > 0 && first(r.p("delta")) != null;
            p.put("face", o("type", type, "ok", ok));
            return o("msg", ok ? "验证通过" : "安全验证未通过", "data", o("verifyResult", ok));
        }
        if (r.on("PUT", "patdoc/cpapPatient/setAgentAuthInfo")) {
            JSONObject face = obj(p.get("face"));
            if (!face.getBooleanValue("ok") || !face.getString("type").equals(first(r.p("type"), "followup"))) throw new Fail(400, "no face check passed");
            if (face.getString("type").equals("agent")) ownDispense(p, r.p("dispenseId")).putAll(o("agentAuth", true, "agentAuthTime", now()));
            return o("code", 0, "msg", "认证完成");
        }
        // ------------------------------------------------ follow-ups
        if (r.on("GET", "follow/cpapFollowup/pat/check")) {
            JSONObject d = doctor(p), c = pick(p, "needface", "needvideo", "age", "isCutBackCT", "tips");
            c.putAll(o("followEnable", followEnable(p, project), "doctorStatus", d.get("status"), "photo", d.get("photo"),
                    "doctorName", d.get("name"), "projectName", need("projects", project).get("name")));
            return c;
        }
        if (r.on("POST", "follow/cpapFollowup/submit") || r.on("POST", "follow/cpapFollowup/continue")) {
            JSONObject b = r.json, face = obj(p.get("face"));
            if (!followEnable(p, project)) throw new Fail(400, "a follow-up is under review, or the doctor or the aid is paused");
            p.remove("face");
            JSONObject f = pick(b, "reason", "question", "coverUrl", "needFace");
            f.putAll(o("id", newId(), "patientId", p.get("id"), "projectId", project, "type", r.path.endsWith("continue") ? 2 : b.getIntValue("type"),
                    "status", 0, "sendtime", now(), "diseaseId", first(b.getString("diseaseId"), p.getString("diseaseId")),
                    "videourl", obj(b.get("checkVedio")).getString("url"), "medicalMaterialsList", list(b.get("medicalMaterialsList")),
                    "ctMaterialsList", list(b.get("ctMaterialsList")), "messageManualList", list(b.get("messageManualList")),
                    "checkDoctorName", doctor(p).get("name"), "hasface", face.getBooleanValue("ok") ? 1 : 2));
            arr("followups").add(f);
            return o("code", 0, "msg", "提交成功", "id", f.get("id"));
        }
        if (r.on("GET", "follow/cpapFollowup/cancel/*")) {
            JSONObject f = ownFollow(p, r.a[0]);
            if (f.getIntValue("status") != 0) throw new Fail(400, "follow-up not under review");
            f.put("status", 9);
            return o("code", 0, "msg", "随访已取消");
        }
        if (r.on("GET", "follow/cpapTimeAxis/patient/*/*")) return timeAxis(p, project);
        if (r.on("GET", "follow/cpapFollowup/list4history")) {
            List<JSONObject> l = follows(p, project), out = new ArrayList<>();
            int size = Math.max(1, Integer.parseInt(first(r.h("pageNum"), "10"))), page = Math.max(1, Integer.parseInt(first(r.h("pageNo"), "1")));
            for (int i = l.size() - 1 - (page - 1) * size; i >= 0 && out.size() < size; i--) {
                JSONObject h = pick(l.get(i), "id", "status", "sendtime", "checkDoctorName");
                h.putAll(o("diseaseName", need("diseases", first(l.get(i).getString("diseaseId"), p.getString("diseaseId"))).get("name"), "dose", p.get("dose")));
                out.add(h);
            }
            return out;
        }
        if (r.on("GET", "follow/cpapFollowup/agentInfo/*")) {
            JSONObject i = pick(agent(p), "idcardphoto=agentIdcard", "name=agentName", "idcardno=agentIdcardNum");
            i.putAll(pick(ownDispense(p, r.a[0]), "boxes", "beginAgentTime", "endAgentTime"));
            return i;
        }
        if (r.on("POST", "follow/cpapFollowupStatus/agentConfirm/*")) {
            JSONObject d = ownDispense(p, r.a[0]);
            d.putAll(o("agentAuth", true, "agentAuthTime", now()));
            return timeAxis(p, need("followups", d.get("followupId")).getString("projectId")).get("followInfolist");
        }
        // ------------------------------------------------ change of doctor (type 1) or of pick-up point (type 2)
        if (r.on("GET", "displace/cpapDispensePlace/doc/*/*/*")) return changeState(p, Integer.parseInt(r.a[2]));
        if (r.on("POST", "displace/cpapChangeApply/create")) {
            int type = r.json.getIntValue("type");
            String old = p.getString(type == 1 ? "doctorId" : "placeId"), next = r.p("newObjectId");
            if (openChange(p, type) != null) return o("code", 1, "msg", "已有未完成的变更申请");
            if (find(type == 1 ? "doctors" : "places", next) == null) return o("code", 1, "msg", "请选择新的" + (type == 1 ? "医生" : "领药点"));
            if (next.equals(old)) return o("code", 1, "msg", "新旧相同，无需变更");
            arr("changes").add(o("id", newId(), "patientId", p.get("id"), "projectId", project, "type", type, "oldObjectId", old,
                    "newObjectId", next, "changeReason", r.p("changeReason"), "created", now(), "state", 0));
            return o("code", 0, "msg", "申请已提交，请等待项目办审核");
        }
        if (r.on("POST", "displace/cpapChangeApply/cancel") || r.on("POST", "displace/cpapChangeApply/confirm")) {
            JSONObject c = openChange(p, r.json.getIntValue("type"));
            if (c == null || !c.getString("id").equals(r.p("changeId"))) throw new Fail(404, "no open change request " + r.p("changeId"));
            boolean cancel = r.path.endsWith("cancel");
            if (cancel != (c.getIntValue("state") == 0)) throw new Fail(400, cancel ? "already reviewed" : "not reviewed yet");
            if (c.getIntValue("state") == 1) p.put(c.getIntValue("type") == 1 ? "doctorId" : "placeId", c.get("newObjectId"));
            c.put("state", cancel ? 9 : c.getIntValue("state") + 2); // 9 cancelled; 3, 4 closed after approval, rejection
            return o("code", 0, "msg", cancel ? "申请变更已取消" : "申请变更已完成", "changeId", c.get("id"));
        }
        throw new Fail(404, "no route " + r.method + " " + r.path);
    }

    /** The current follow-up's steps: those of the project's latest one, unless it was cancelled. */
    private JSONObject timeAxis(JSONObject p, String project) {
        List<JSONObject> l = follows(p, project);
        JSONObject f = l.isEmpty() || l.get(l.size() - 1).getIntValue("status") == 9 ? null : l.get(l.size() - 1);
        List<JSONObject> steps = new ArrayList<>();
        String tip = "暂无随访，请点击开始随访";
        if (f != null) {
            int status = f.getIntValue("status");
            String sent = f.getString("sendtime");
            steps.add(step("提交随访材料", "随访材料已提交", sent, 3, ""));
            if (status == 0) {
                steps.add(step("医生审核", "等待医生审核", sent, 2, ""));
                steps.add(step("第一次发药审核", "审核通过后发药", sent, 1, ""));
                tip = "随访材料已提交，请等待审核";
            } else if (status == 2) {
                steps.add(step("医生审核", "审核不通过：" + f.get("noAgreeReason"), sent, 3, ""));
                tip = "随访未通过审核，请重新发起随访";
            } else {
                steps.add(step("医生审核", "审核通过：" + f.get("doctorComment"), sent, 3, ""));
                tip = "随访已通过审核";
                for (JSONObject d : all("dispenses", d -> d.get("followupId").equals(f.get("id")))) {
                    steps.add(step("第一次发药审核", "发药审核通过，共" + d.get("boxes") + "片", d.getString("createdAt"), 3, d.get("id")));
                    if (agent(p).getIntValue("isOpen") == 1 && hasAgent(p)) {
                        boolean done = d.getBooleanValue("agentAuth");
                        steps.add(step("代领人认证", done ? "代领人已认证" : "请代领人完成安全认证",
                                first(d.getString("agentAuthTime"), d.getString("createdAt")), done ? 3 : 2, d.get("id")));
                        steps.get(steps.size() - 1).put("isAgent", "1");
                    }
                }
            }
        }
        return o("followId", f == null ? "" : f.get("id"), "tipString", tip, "cancelFollow", f != null && f.getIntValue("status") == 0,
                "beginFollow", followEnable(p, project), "followInfolist", steps);
    }

    private static JSONObject step(String title, String reason, String time, int state, Object dispenseId) {
        return o("followTitle", title, "followReason", reason, "followTime", time, "msgState", state, "isAgent", "0", "dispenseId", dispenseId);
    }

    private JSONObject details(JSONObject f) {
        JSONObject p = need("patients", f.get("patientId"));
        JSONObject d = pick(f, "id", "status", "hasreport", "videourl", "videoPic=coverUrl", "question", "hasvideo", "hasface", "reason", "messageManualList");
        d.putAll(pick(p, "beginTime=treat_starttime", "dose", "firstDiagnosisTime", "treat_starttime"));
        LocalDate start = Instant.parse(p.getString("treat_starttime")).atZone(ZoneOffset.UTC).toLocalDate();
        d.putAll(o("totalTime", "" + ChronoUnit.MONTHS.between(start, LocalDate.now(ZoneOffset.UTC)), "doseUnit", "mg",
                "medicalMaterialsList", list(f.get("medicalMaterialsList")), "ctMaterialsList", list(f.get("ctMaterialsList")),
                "bigJson", p.getJSONObject("medicalDetail").toJSONString(), "noAgreeReason", first(f.getString("noAgreeReason"), ""),
                "doctorComment", first(f.getString("doctorComment"), "")));
        return d;
    }

    private JSONObject openChange(JSONObject p, int type) {
        List<JSONObject> l = all("changes", c -> c.get("patientId").equals(p.get("id")) && c.getIntValue("type") == type && c.getIntValue("state") < 3);
        return l.isEmpty() ? null : l.get(0);
    }

    private JSONObject changeState(JSONObject p, int type) {
        String kind = type == 1 ? "doctors" : "places", what = type == 1 ? "医生" : "领药点";
        JSONObject c = openChange(p, type), data = pick(need(kind, p.get(type == 1 ? "doctorId" : "placeId")), "id", "name");
        List<JSONObject> steps = new ArrayList<>();
        if (c != null) {
            int state = c.getIntValue("state");
            String at = first(c.getString("decidedAt"), c.getString("created"));
            steps.add(o("title", "提交申请", "reason", first(c.getString("changeReason"), "变更" + what), "time", c.get("created"), "state", 3));
            steps.add(o("title", "项目办审核", "reason", state == 0 ? "审核中" : c.get("reviewReason"), "time", at, "state", state == 0 ? 2 : 3));
            steps.add(o("title", "变更完成", "reason", state == 1 ? "新" + what + "：" + need(kind, c.get("newObjectId")).get("name")
                    : state == 2 ? "变更未通过" : "等待审核", "time", at, "state", state == 0 ? 1 : 2));
        }
        data.putAll(o("changeId", c == null ? "" : c.get("id"), "finished", c != null && c.getIntValue("state") != 0, "followList", steps,
                "tipString", c == null ? "如需变更" + what + "，请提交申请，项目办审核后生效" : "您的变更申请正在处理"));
        return o("data", data);
    }

    /** The prescription sheet of one dispense, as the WebView shows it. */
    private Out prescription(String dispenseId) {
        JSONObject d = find("dispenses", dispenseId);
        if (d == null) return new Out(404, "text/html; charset=utf-8", "<html><body><p>处方笺不存在</p></body></html>".getBytes(UTF_8));
        JSONObject f = need("followups", d.get("followupId")), p = need("patients", f.get("patientId"));
        String html = "<html><head><meta charset=\"utf-8\"><title>处方笺</title></head><body><h3>处方笺</h3>"
                + "<p>患者：" + p.get("name") + "（" + p.get("age") + "岁）</p><p>诊断：" + p.get("diseaseName") + "</p>"
                + "<p>药品：" + need("projects", f.get("projectId")).get("name") + " " + p.get("dose") + "mg/片，共" + d.get("boxes") + "片</p>"
                + "<p>医生：" + f.get("checkDoctorName") + "</p><p>日期：" + d.getString("createdAt").substring(0, 10) + "</p></body></html>";
        return new Out(200, "text/html; charset=utf-8", html.getBytes(UTF_8));
    }
}
