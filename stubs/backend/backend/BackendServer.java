/*
 * Backend stand-in (stubs/backend): a small in-process replacement of the app's server at
 * http://api.example/, which cannot be had here. Plain JDK HttpServer + fastjson; the state lives
 * in memory, seeded from stubs/backend/seed.json. The app reaches it through the JVM proxy settings
 * (http.proxyHost=127.0.0.1, http.proxyPort=port), so requests arrive with absolute URIs and are
 * routed on their path. Only the tests and the start run it; it is no part of the app.
 * The reviews that the programme office and the doctors make are driven by hand:
 * POST admin/approve/{id} or admin/reject/{id}?reason= (a follow-up or a change request).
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
    private static final DateTimeFormatter UTC =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);

    private HttpServer server;
    private JSONObject db;
    private final Map<String, String> tokens = new HashMap<>(), codes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private JSONObject lastLogin;
    private int seq = 1000;
    private final Random random = new Random();

    public BackendServer() {
        try {
            File seed = new File("stubs/backend/seed.json");
            if (!seed.exists()) // run from elsewhere: the checkout holding target/test-classes
                seed = new File(BackendServer.class.getProtectionDomain().getCodeSource().getLocation().toURI()
                        .resolve("../../stubs/backend/seed.json"));
            db = JSON.parseObject(new String(Files.readAllBytes(seed.toPath()), UTF_8));
            for (Object name : db.getJSONArray("media")) files.put((String) name, media((String) name));
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in: cannot read stubs/backend/seed.json", e);
        }
    }

    /** Starts on an ephemeral port of 127.0.0.1 and returns it. */
    public int start() throws IOException {
        return start(0);
    }

    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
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

    public static void main(String[] args) throws IOException {
        int port = new BackendServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in on 127.0.0.1:" + port
                + "; use it as the HTTP proxy for " + BASE + " (curl -x http://127.0.0.1:" + port + " " + BASE + "...)");
    }

    // ---------------------------------------------------------------- HTTP plumbing

    /** An answer other than 200 JSON. */
    static final class Out {
        final int code;
        final String type;
        final byte[] body;

        Out(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    /** A refused request: HTTP code + message. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: path without leading slash, query, form/multipart fields, JSON body. */
    static final class Req {
        final String method, path;
        final HttpExchange ex;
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
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("application/x-www-form-urlencoded")) form(new String(body, UTF_8), f);
            else if (type.startsWith("multipart/")) multipart(type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
            else if (type.contains("json") && body.length > 0) {
                Object v = JSON.parse(new String(body, UTF_8));
                if (v instanceof JSONObject) json = (JSONObject) v;
            }
        }

        static void form(String s, Map<String, String> into) {
            if (s == null) return;
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) into.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
            }
        }

        void multipart(String boundary) {
            Pattern name = Pattern.compile("[; ]name=\"([^\"]*)\""), file = Pattern.compile("filename=\"([^\"]*)\"");
            for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + boundary))) {
                int i = part.indexOf("\r\n\r\n");
                if (i < 0) continue;
                String head = part.substring(0, i), value = part.substring(i + 4);
                if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
                Matcher n = name.matcher(head), fn = file.matcher(head);
                if (!n.find()) continue;
                byte[] bytes = value.getBytes(ISO_8859_1);
                boolean isFile = fn.find();
                if (isFile) parts.put(n.group(1), bytes);
                f.put(n.group(1), isFile ? fn.group(1) : new String(bytes, UTF_8));
            }
        }

        String h(String k) {
            return ex.getRequestHeaders().getFirst(k);
        }

        /** A value sent under this name: form or multipart field, JSON body field, or query parameter. */
        String p(String k) {
            return first(f.get(k), json.getString(k), q.get(k));
        }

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

    private void handle(HttpExchange ex) throws IOException {
        Out out;
        try {
            Req r = new Req(ex);
            Object res;
            synchronized (this) {
                res = route(r);
            }
            out = res instanceof Out ? (Out) res : new Out(200, "application/json; charset=utf-8", JSON.toJSONBytes(res));
        } catch (Fail e) {
            out = new Out(e.code, "application/json; charset=utf-8", JSON.toJSONBytes(o("code", "FAIL", "msg", e.getMessage())));
        } catch (Exception e) {
            e.printStackTrace();
            out = new Out(500, "application/json; charset=utf-8", JSON.toJSONBytes(o("code", "FAIL", "msg", String.valueOf(e))));
        }
        ex.getResponseHeaders().set("Content-Type", out.type);
        ex.sendResponseHeaders(out.code, out.body.length == 0 ? -1 : out.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out.body);
        }
    }

    // ---------------------------------------------------------------- small helpers

    static String first(String... vs) {
        for (String v : vs) if (v != null && !v.isEmpty()) return v;
        return null;
    }

    static JSONObject o(Object... kv) {
        JSONObject j = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) j.put((String) kv[i], kv[i + 1]);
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

    private JSONObject find(String k, String id) {
        List<JSONObject> l = all(k, j -> j.getString("id").equals(id));
        return l.isEmpty() ? null : l.get(0);
    }

    private JSONObject need(String k, String id) {
        JSONObject j = find(k, id);
        if (j == null) throw new Fail(404, "未找到 " + k + "/" + id);
        return j;
    }

    /** A list sent as a JSON array or as a string holding one (the YRS screens do the latter). */
    static JSONArray list(Object v) {
        JSONArray l = v instanceof String && !((String) v).isEmpty() ? JSON.parseArray((String) v) : (JSONArray) (v instanceof JSONArray ? v : null);
        return l == null ? new JSONArray() : l;
    }

    static JSONObject obj(Object v) {
        JSONObject j = v instanceof String && !((String) v).isEmpty() ? JSON.parseObject((String) v) : (JSONObject) (v instanceof JSONObject ? v : null);
        return j == null ? new JSONObject() : j;
    }

    /** Seeded pictures are solid squares, seeded videos a bare MP4 header. */
    private static byte[] media(String name) throws IOException {
        if (name.endsWith(".mp4"))
            return new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bytes);
        return bytes.toByteArray();
    }

    // ---------------------------------------------------------------- who is asking

    /** The caller: by token (header, authtoken, query, field), else by patient id, else the last login. */
    private JSONObject patient(Req r, String pathId) {
        String t = first(r.h("token"), r.h("authtoken"), r.q.get("token"), r.f.get("token"));
        if (t != null && tokens.containsKey(t)) return need("patients", tokens.get(t));
        String id = first(pathId, r.h("patientId"), r.p("patientId"));
        if (id != null && find("patients", id) != null) return find("patients", id);
        if (lastLogin != null) return lastLogin;
        throw new Fail(401, "请先登录");
    }

    private String project(Req r, JSONObject p, String pathProject) {
        return first(r.h("projectId"), pathProject, r.p("projectId"), p.getJSONArray("project").getString(0));
    }

    private JSONObject users(JSONObject p, String token) {
        JSONArray projects = new JSONArray();
        for (Object id : p.getJSONArray("project")) projects.add(o("id", id, "name", need("projects", (String) id).getString("name")));
        return o("id", p.get("id"), "token", token, "telephone", p.get("telephone"), "name", p.get("name"), "age", p.get("age"),
                "address", p.get("address"), "diseaseId", p.get("diseaseId"), "diseaseName", p.get("diseaseName"),
                "photo", p.get("photo"), "avatar", p.get("photo"), "project", projects, "ApplyStatus", p.get("ApplyStatus"),
                "cardno", p.get("cardno"), "islowincome", p.get("islowincome"));
    }

    private JSONObject doctor(JSONObject p) {
        return need("doctors", p.getString("doctorId"));
    }

    private List<JSONObject> follows(JSONObject p, String project) {
        return all("followups", f -> f.getString("patientId").equals(p.getString("id")) && f.getString("projectId").equals(project));
    }

    private JSONObject ownFollow(JSONObject p, String id) {
        JSONObject f = need("followups", id);
        if (!f.getString("patientId").equals(p.getString("id"))) throw new Fail(404, "未找到随访 " + id);
        return f;
    }

    /** A new follow-up may start when none is under review, the doctor serves and the patient is in aid. */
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
        d.putAll(o("patientId", p.get("id"), "patientName", p.get("name"), "patientIdcardNum", p.get("cardno"),
                "patientIdcard", p.get("idcardphoto"), "projectId", project,
                "isApply", Integer.parseInt(p.getString("ApplyStatus")) >= 13 ? 1 : 0));
        return o("code", "SUCCESS", "msg", "ok", "data", d);
    }

    private void message(JSONObject p, String project, int category, String title, String content) {
        arr("messages").add(o("id", newId(), "sendeeId", p.get("id"), "projectId", project, "category", category,
                "title", title, "content", content, "sendTime", now(), "isread", false));
    }

    // ---------------------------------------------------------------- the reviews (office, doctor)

    /** Approves or rejects a follow-up under review or an open change request. */
    public synchronized void review(String id, boolean pass, String reason) {
        JSONObject f = find("followups", id);
        if (f != null) {
            if (f.getIntValue("status") != 0) throw new Fail(400, "随访不在审核中");
            JSONObject p = need("patients", f.getString("patientId"));
            f.putAll(o("status", pass ? 1 : 2, "hasreport", pass ? "1" : "2", "hasvideo", pass ? 1 : 2,
                    "doctorComment", pass ? first(reason, "按时服药，定期复查") : "",
                    "noAgreeReason", pass ? "" : first(reason, "材料不合格，请重新提交")));
            if (pass) {
                Instant t = Instant.now();
                arr("dispenses").add(o("id", newId(), "followupId", id, "boxes", p.get("boxes"), "createdAt", now(),
                        "beginAgentTime", UTC.format(t), "endAgentTime", UTC.format(t.plus(Duration.ofDays(30))), "agentAuth", false));
            }
            message(p, f.getString("projectId"), 1, pass ? "随访审核通过" : "随访审核未通过",
                    pass ? "您的随访已审核通过，请按时领药。" : f.getString("noAgreeReason"));
            return;
        }
        JSONObject c = need("changes", id);
        if (c.getIntValue("state") != 0) throw new Fail(400, "申请不在审核中");
        c.putAll(o("state", pass ? 1 : 2, "decidedAt", now(), "reviewReason", first(reason, pass ? "审核通过" : "审核不通过")));
        boolean doctor = c.getIntValue("type") == 1;
        message(need("patients", c.getString("patientId")), c.getString("projectId"), doctor ? 7 : 8,
                (doctor ? "变更医生" : "变更领药点") + (pass ? "已通过" : "未通过"), c.getString("reviewReason"));
    }

    // ---------------------------------------------------------------- routes

    private Object route(Req r) {
        if (r.path.startsWith("files/")) return file(r);
        if (r.on("POST", "admin/approve/*") || r.on("POST", "admin/reject/*")) {
            review(r.a[0], r.path.startsWith("admin/approve"), r.p("reason"));
            return o("code", 0, "msg", "ok");
        }
        // ------------------------------------------------ public: no patient yet
        if (r.on("POST", "users/patientLogin")) {
            List<JSONObject> l = all("patients", p -> p.getString("telephone").equals(r.p("mobile")));
            if (l.isEmpty() || !l.get(0).getString("password").equals(r.p("password"))) throw new Fail(401, "账号或密码错误");
            String token = Long.toHexString(random.nextLong()) + newId();
            tokens.put(token, l.get(0).getString("id"));
            l.get(0).put("imei", r.p("imei"));
            lastLogin = l.get(0);
            return users(lastLogin, token);
        }
        if (r.on("POST", "users/token")) {
            String t = r.h("authtoken");
            if (t == null || !tokens.containsKey(t)) throw new Fail(401, "登录已失效");
            return users(need("patients", tokens.get(t)), t);
        }
        if (r.on("POST", "users/sendCode")) {
            String phone = r.p("phoneNumber");
            if (all("patients", p -> p.getString("telephone").equals(phone)).isEmpty()) throw new Fail(400, "手机号未注册");
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(phone, code);
            return o("code", code, "msg", "验证码已发送");
        }
        if (r.on("POST", "users/resetPassword")) {
            String mobile = r.p("mobile");
            if (first(r.p("verifyCode")) == null || !r.p("verifyCode").equals(codes.get(mobile))) throw new Fail(400, "验证码错误");
            if (first(r.p("password")) == null) throw new Fail(400, "请输入新密码");
            codes.remove(mobile);
            all("patients", p -> p.getString("telephone").equals(mobile)).get(0).put("password", r.p("password"));
            JSONArray ok = new JSONArray();
            ok.add(o("code", "SUCCESS", "msg", "密码已重置"));
            return ok;
        }
        if (r.on("GET", "cpapProject/getProjects")) return arr("projects");
        if (r.on("GET", "base/cpapVersion/getVersion")) return db.get("version");
        if (r.on("GET", "patdoc/ourinfo")) return db.get("contact");
        if (r.on("GET", "patdoc/cpapFaq/*")) return o("code", 0, "data", db.get("faq"));
        if (r.on("GET", "provinces")) {
            JSONArray l = new JSONArray();
            l.add(o("provId", "", "provName", "请选择省份")); // the screen drops the first entry
            for (Object v : arr("provinces")) l.add(o("provId", ((JSONObject) v).get("id"), "provName", ((JSONObject) v).get("name")));
            return l;
        }
        if (r.on("GET", "cities")) {
            JSONArray l = new JSONArray();
            for (Object v : need("provinces", r.p("provinceId")).getJSONArray("cities"))
                l.add(o("cityId", ((JSONObject) v).get("id"), "cityName", ((JSONObject) v).get("name")));
            return l;
        }
        if (r.on("GET", "diseases")) return arr("diseases");
        if (r.on("POST", "doctors") || r.on("GET", "doctor/cpapDoctor/queryDoctorList")) return doctors(r);
        if (r.on("GET", "base/cpapProvince/hasPlace")) {
            JSONArray l = new JSONArray();
            for (JSONObject v : all("provinces", v -> !all("places", pl -> pl.getString("provinceId").equals(v.getString("id"))).isEmpty()))
                l.add(o("id", v.get("id"), "name", v.get("name")));
            return l;
        }
        if (r.on("GET", "displace/cpapDispensePlace/prov/*")) return all("places", pl -> pl.getString("provinceId").equals(r.a[0]));
        if (r.on("GET", "base/cpapReason/list/*")) return list(db.getJSONObject("reasons").get(r.a[0]));
        if (r.on("GET", "follow/cpapProjectDose/projectListIdDose/*")) return list(db.getJSONObject("doses").get(r.a[0]));
        if (r.on("GET", "cpapBanner/banner")) return o("code", 0, "msg", "ok", "data", all("banners",
                b -> b.getString("projectId") == null || b.getString("projectId").equals(r.p("projectId"))));
        if (r.on("GET", "follow/cpapRecipe/bydid/*")) return prescription(r.a[0]);
        if (r.on("GET", "follow/cpapFollowup/pat/*") && !r.a[0].equals("check")) return details(need("followups", r.a[0]));
        return patientRoute(r);
    }

    /** PUT stores the body under the file's name; GET serves it back (query ignored). */
    private Object file(Req r) {
        String key = r.path.substring(r.path.lastIndexOf('/') + 1);
        if (r.method.equals("PUT") || r.method.equals("POST")) {
            files.put(key, r.parts.isEmpty() ? r.body : r.parts.values().iterator().next());
            return o("code", 0, "url", BASE + "files/" + key);
        }
        byte[] b = files.get(key);
        if (b == null) throw new Fail(404, "文件不存在");
        String type = key.endsWith(".mp4") ? "video/mp4" : URLConnection.guessContentTypeFromName(key);
        return new Out(200, type == null ? "application/octet-stream" : type, b);
    }

    /** The doctor directory: filters by name, province, city and disease; 10 a page (header pageNo). */
    private Object doctors(Req r) {
        String name = r.p("name") != null ? r.p("name") : r.p("doctorName");
        List<JSONObject> l = all("doctors", d -> (name == null || d.getString("name").contains(name))
                && (first(r.p("provinceId")) == null || d.getString("provinceId").equals(r.p("provinceId")))
                && (first(r.p("cityId")) == null || d.getString("cityId").equals(r.p("cityId")))
                && (first(r.p("diseaseId")) == null || d.getJSONArray("diseases").contains(r.p("diseaseId"))));
        int page = Math.max(1, Integer.parseInt(first(r.h("pageNo"), "1")));
        JSONArray out = new JSONArray();
        for (JSONObject d : l.subList(Math.min(l.size(), (page - 1) * 10), Math.min(l.size(), page * 10)))
            out.add(r.method.equals("POST")
                    ? o("doctorName", d.get("name"), "hostpialName", d.get("hospitalName"), "departmentName", d.get("departmentName"))
                    : o("doctorId", d.get("id"), "doctorName", d.get("name"), "hospitalNam", d.get("hospitalName"), "departmentName", d.get("departmentName")));
        return r.method.equals("POST") ? out : o("doctors", out);
    }

    private Object patientRoute(Req r) {
        // ------------------------------------------------ account
        if (r.on("POST", "users/changePw/*")) {
            JSONObject p = patient(r, r.a[0]);
            if (!p.getString("password").equals(r.p("password"))) throw new Fail(400, "原密码错误");
            if (first(r.p("newPassword")) == null) throw new Fail(400, "请输入新密码");
            p.put("password", r.p("newPassword"));
            return o("code", "SUCCESS", "msg", "密码已修改");
        }
        if (r.on("GET", "patdoc/cpapPatient/getPatientInfoDoctor/*")) {
            JSONObject p = patient(r, r.a[0]);
            List<JSONObject> fs = all("followups", f -> f.getString("patientId").equals(p.getString("id")) && f.getIntValue("status") != 9);
            long days = ChronoUnit.DAYS.between(Instant.parse(p.getString("enrolledAt")), Instant.now());
            int dispenses = all("dispenses", d -> fs.stream().anyMatch(f -> f.getString("id").equals(d.getString("followupId")))).size();
            return o("data", o("groupDays", String.valueOf(days), "dispenseNum", String.valueOf(dispenses),
                    "followNum", String.valueOf(fs.size()), "applyStatus", p.get("ApplyStatus")));
        }
        if (r.on("GET", "patdoc/cpapPatient/getPatientMedicalDetail/*"))
            return o("Medicaldetail", patient(r, r.a[0]).getJSONObject("medicalDetail").toJSONString());
        if (r.on("GET", "cpapViolation/patient")) {
            JSONObject p = patient(r, null);
            JSONArray v = p.getJSONArray("violations");
            return o("photo", p.get("photo"), "count", v.size(), "name", p.get("name"), "age", p.getIntValue("age"),
                    "projectName", need("projects", project(r, p, null)).get("name"), "breakContent", v);
        }
        if (r.on("GET", "patdoc/cpapDoctor/patient")) return doctor(patient(r, null));
        if (r.on("GET", "displace/cpapDispensePlace/myDispensePlaceInfo/*"))
            return o("data", find("places", String.valueOf(patient(r, r.a[0]).get("placeId"))));
        // ------------------------------------------------ messages
        if (r.on("GET", "messages")) {
            JSONObject p = patient(r, null);
            List<JSONObject> l = all("messages", m -> m.getString("sendeeId").equals(p.getString("id")));
            l.sort((x, y) -> y.getString("sendTime").compareTo(x.getString("sendTime")));
            int skip = Integer.parseInt(first(r.h("skip"), "0")), take = Integer.parseInt(first(r.h("take"), "10"));
            return o("items", l.subList(Math.min(skip, l.size()), Math.min(Math.max(skip, take), l.size())));
        }
        if (r.on("POST", "readMessage/*")) {
            JSONObject m = need("messages", r.a[0]);
            m.put("isread", true);
            return o("id", m.get("id"), "isread", true);
        }
        // ------------------------------------------------ follow settings (the patient's own ID card for face checks)
        if (r.on("GET", "patdoc/cpapPatient/followSetting")) {
            JSONObject p = patient(r, null);
            JSONObject s = db.getJSONObject("settings").getJSONObject(p.getString("id"));
            return s == null ? new JSONObject() : s;
        }
        if (r.on("POST", "patdoc/cpapPatient/addFollowSetting")) {
            JSONObject p = patient(r, null);
            if (!p.getString("cardno").equalsIgnoreCase(String.valueOf(r.p("cardno")))) throw new Fail(400, "与项目办预留信息不符");
            JSONObject s = o("id", newId(), "patientId", p.get("id"), "name", r.p("name"), "cardno", r.p("cardno"),
                    "idcardphoto", r.p("idcardphoto"), "idcardicon", r.p("idcardicon"));
            db.getJSONObject("settings").put(p.getString("id"), s);
            return s;
        }
        if (r.on("POST", "patdoc/cpapPatient/deleteFollowSetting")) {
            JSONObject p = patient(r, null);
            Object s = db.getJSONObject("settings").remove(p.getString("id"));
            return s == null ? o("id", "") : o("id", ((JSONObject) s).get("id"));
        }
        // ------------------------------------------------ proxy pick-up (agent)
        if (r.on("GET", "patdoc/cpapPatient/getPatientAgentSetInfo/*")) {
            JSONObject p = patient(r, r.a[0]);
            return agentState(p, project(r, p, null));
        }
        if (r.on("PUT", "patdoc/cpapPatient/openPatientAgentFunc") || r.on("PUT", "patdoc/cpapPatient/closePatientAgentFunc")) {
            JSONObject p = patient(r, null);
            boolean open = r.path.endsWith("openPatientAgentFunc");
            agent(p).put("isOpen", open ? 1 : 0);
            if (open && "1".equals(r.p("isagreeagent"))) agent(p).put("isAgreeProtocol", 1);
            return agentState(p, project(r, p, null));
        }
        if (r.on("POST", "patdoc/cpapPatient/addPatientAgentCardInfo/*")) {
            JSONObject p = patient(r, r.a[0]);
            if (p.getString("cardno").equalsIgnoreCase(String.valueOf(r.p("idcardno")))) { // the aided person: the patient
                p.put("idcardphoto", r.p("idcardphoto"));
                return o("code", 200, "msg", "添加成功");
            }
            if (first(r.p("name"), r.p("idcardno")) == null) return o("code", "FAIL", "msg", "身份证信息不完整");
            if (hasAgent(p)) return o("code", "FAIL", "msg", "已有代领人，请先删除");
            agent(p).putAll(o("agentId", newId(), "agentName", r.p("name"), "agentIdcardNum", r.p("idcardno"), "agentIdcard", r.p("idcardphoto")));
            return o("code", "SUCCESS", "msg", "代领人添加成功");
        }
        if (r.on("DELETE", "patdoc/cpapPatient/removePatientAgent/*/*")) {
            JSONObject p = patient(r, r.a[0]);
            if (!hasAgent(p) || !r.a[1].equals(agent(p).getString("agentId"))) return o("code", "FAIL", "msg", "代领人不存在");
            for (String k : new String[]{"agentId", "agentName", "agentIdcardNum", "agentIdcard"}) agent(p).remove(k);
            return o("code", "SUCCESS", "msg", "删除成功");
        }
        // ------------------------------------------------ face checks
        if (r.on("POST", "common/cpapFace/verify") || r.on("POST", "agent/authentication.do")) {
            JSONObject p = patient(r, null);
            String type = first(r.p("type"), r.p("dispenseId") != null ? "agent" : "followup");
            boolean agent = type.equals("agent");
            if (agent ? !hasAgent(p) : db.getJSONObject("settings").get(p.getString("id")) == null)
                return o("msg", agent ? "请先添加代领人" : "请先完成随访设置");
            boolean ok = r.parts.containsKey("photo") && r.parts.get("photo").length > 0 && first(r.p("delta")) != null;
            p.put("face", o("type", type, "ok", ok, "time", now()));
            return o("msg", ok ? "验证通过" : "安全验证未通过", "data", o("verifyResult", ok));
        }
        if (r.on("PUT", "patdoc/cpapPatient/setAgentAuthInfo")) {
            JSONObject p = patient(r, null), face = p.getJSONObject("face");
            String type = first(r.p("type"), "followup");
            if (face == null || !face.getBooleanValue("ok") || !type.equals(face.getString("type"))) throw new Fail(400, "未通过人脸验证");
            if (type.equals("agent")) ownDispense(p, r.p("dispenseId")).putAll(o("agentAuth", true, "agentAuthTime", now()));
            face.put("done", true);
            return o("code", 0, "msg", "认证完成");
        }
        // ------------------------------------------------ follow-ups
        if (r.on("GET", "follow/cpapFollowup/pat/check")) {
            JSONObject p = patient(r, null), d = doctor(p);
            String project = project(r, p, null);
            return o("followEnable", followEnable(p, project), "doctorStatus", d.get("status"), "needface", p.get("needface"),
                    "needvideo", p.get("needvideo"), "photo", d.get("photo"), "doctorName", d.get("name"),
                    "projectName", need("projects", project).get("name"), "age", p.get("age"),
                    "isCutBackCT", p.get("isCutBackCT"), "tips", p.get("tips"));
        }
        if (r.on("POST", "follow/cpapFollowup/submit") || r.on("POST", "follow/cpapFollowup/continue")) {
            JSONObject p = patient(r, null), b = r.json, face = p.getJSONObject("face");
            String project = project(r, p, null);
            if (!followEnable(p, project)) throw new Fail(400, "当前不能发起随访");
            boolean faced = face != null && face.getBooleanValue("ok") && "followup".equals(face.getString("type"));
            JSONObject f = o("id", newId(), "patientId", p.get("id"), "projectId", project,
                    "type", r.path.endsWith("continue") ? 2 : b.getIntValue("type"), "status", 0, "sendtime", now(),
                    "reason", b.getString("reason"), "question", b.getString("question"),
                    "diseaseId", first(b.getString("diseaseId"), p.getString("diseaseId")),
                    "videourl", obj(b.get("checkVedio")).getString("url"), "coverUrl", b.getString("coverUrl"),
                    "needFace", b.get("needFace"), "medicalMaterialsList", list(b.get("medicalMaterialsList")),
                    "ctMaterialsList", list(b.get("ctMaterialsList")), "messageManualList", list(b.get("messageManualList")),
                    "checkDoctorName", doctor(p).get("name"), "hasface", faced ? 1 : 2, "noAgreeReason", "", "doctorComment", "");
            p.remove("face");
            arr("followups").add(f);
            return o("code", 0, "msg", "提交成功", "id", f.get("id"));
        }
        if (r.on("GET", "follow/cpapFollowup/cancel/*")) {
            JSONObject f = ownFollow(patient(r, null), r.a[0]);
            if (f.getIntValue("status") != 0) throw new Fail(400, "该随访不能取消");
            f.put("status", 9);
            return o("code", 0, "msg", "随访已取消");
        }
        if (r.on("GET", "follow/cpapTimeAxis/patient/*/*")) {
            JSONObject p = patient(r, r.a[0]);
            return timeAxis(p, first(r.a[1], project(r, p, null)));
        }
        if (r.on("GET", "follow/cpapFollowup/list4history")) {
            JSONObject p = patient(r, null);
            List<JSONObject> l = follows(p, project(r, p, null));
            int size = Math.max(1, Integer.parseInt(first(r.h("pageNum"), "10"))), page = Math.max(1, Integer.parseInt(first(r.h("pageNo"), "1")));
            JSONArray out = new JSONArray();
            for (int i = l.size() - 1 - (page - 1) * size, n = 0; i >= 0 && n < size; i--, n++) {
                JSONObject f = l.get(i);
                out.add(o("id", f.get("id"), "status", f.get("status"), "sendtime", f.get("sendtime"), "checkDoctorName", f.get("checkDoctorName"),
                        "diseaseName", need("diseases", first(f.getString("diseaseId"), p.getString("diseaseId"))).get("name"),
                        "dose", p.get("dose")));
            }
            return out;
        }
        if (r.on("GET", "follow/cpapRecipe/dispenseIdList/*")) {
            JSONArray out = new JSONArray();
            for (JSONObject d : all("dispenses", d -> d.getString("followupId").equals(r.a[0]))) out.add(o("id", d.get("id")));
            return out;
        }
        if (r.on("GET", "follow/cpapFollowup/agentInfo/*")) {
            JSONObject p = patient(r, null), d = ownDispense(p, r.a[0]), g = agent(p);
            return o("idcardphoto", g.get("agentIdcard"), "name", g.get("agentName"), "idcardno", g.get("agentIdcardNum"),
                    "boxes", d.get("boxes"), "beginAgentTime", d.get("beginAgentTime"), "endAgentTime", d.get("endAgentTime"));
        }
        if (r.on("POST", "follow/cpapFollowupStatus/agentConfirm/*")) {
            JSONObject p = patient(r, null), d = ownDispense(p, r.a[0]);
            d.putAll(o("agentAuth", true, "agentAuthTime", now()));
            JSONObject f = need("followups", d.getString("followupId"));
            return timeAxis(p, f.getString("projectId")).get("followInfolist");
        }
        // ------------------------------------------------ change of doctor (type 1) or of pick-up point (type 2)
        if (r.on("GET", "displace/cpapDispensePlace/doc/*/*/*")) return changeState(patient(r, r.a[0]), Integer.parseInt(r.a[2]));
        if (r.on("POST", "displace/cpapChangeApply/create")) {
            JSONObject p = patient(r, null);
            int type = r.json.getIntValue("type");
            String now = String.valueOf(type == 1 ? p.get("doctorId") : p.get("placeId")), next = r.p("newObjectId");
            if (openChange(p, type) != null) return o("code", 1, "msg", "已有未完成的变更申请");
            if (next == null || find(type == 1 ? "doctors" : "places", next) == null) return o("code", 1, "msg", "请选择新的" + (type == 1 ? "医生" : "领药点"));
            if (next.equals(now)) return o("code", 1, "msg", "新旧相同，无需变更");
            arr("changes").add(o("id", newId(), "patientId", p.get("id"), "projectId", project(r, p, null), "type", type,
                    "oldObjectId", now, "newObjectId", next, "changeReason", r.p("changeReason"), "created", now(), "state", 0));
            return o("code", 0, "msg", "申请已提交，请等待项目办审核");
        }
        if (r.on("POST", "displace/cpapChangeApply/cancel") || r.on("POST", "displace/cpapChangeApply/confirm")) {
            JSONObject p = patient(r, null), c = openChange(p, r.json.getIntValue("type"));
            if (c == null || !c.getString("id").equals(r.p("changeId"))) throw new Fail(404, "变更申请不存在");
            boolean cancel = r.path.endsWith("cancel");
            if (cancel ? c.getIntValue("state") != 0 : c.getIntValue("state") == 0) throw new Fail(400, cancel ? "申请已审核" : "申请尚未审核");
            if (!cancel && c.getIntValue("state") == 1) p.put(c.getIntValue("type") == 1 ? "doctorId" : "placeId", c.get("newObjectId"));
            c.put("state", cancel ? 9 : c.getIntValue("state") + 2); // 9 cancelled, 3/4 closed after approval/rejection
            return o("code", 0, "msg", cancel ? "申请变更已取消" : "申请变更已完成", "type", c.get("type"), "changeId", c.get("id"));
        }
        throw new Fail(404, "no route " + r.method + " " + r.path);
    }

    private JSONObject ownDispense(JSONObject p, String id) {
        JSONObject d = need("dispenses", String.valueOf(id));
        ownFollow(p, d.getString("followupId"));
        return d;
    }

    /** The current follow-up's steps: the latest one of the project unless it was cancelled. */
    private JSONObject timeAxis(JSONObject p, String project) {
        List<JSONObject> l = follows(p, project);
        JSONObject f = l.isEmpty() || l.get(l.size() - 1).getIntValue("status") == 9 ? null : l.get(l.size() - 1);
        JSONArray steps = new JSONArray();
        String tip = "暂无随访，请点击开始随访";
        if (f != null) {
            int status = f.getIntValue("status");
            String sent = f.getString("sendtime");
            steps.add(step("提交随访材料", "随访材料已提交", sent, 3, null));
            if (status == 0) {
                steps.add(step("医生审核", "等待医生审核", sent, 2, null));
                steps.add(step("第一次发药审核", "审核通过后发药", sent, 1, null));
                tip = "随访材料已提交，请等待审核";
            } else if (status == 2) {
                steps.add(step("医生审核", "审核不通过：" + f.getString("noAgreeReason"), sent, 3, null));
                tip = "随访未通过审核，请重新发起随访";
            } else {
                steps.add(step("医生审核", "审核通过：" + f.getString("doctorComment"), sent, 3, null));
                tip = "随访已通过审核";
                for (JSONObject d : all("dispenses", d -> d.getString("followupId").equals(f.getString("id")))) {
                    steps.add(step("第一次发药审核", "发药审核通过，共" + d.get("boxes") + "片", d.getString("createdAt"), 3, d));
                    if (agent(p).getIntValue("isOpen") == 1 && hasAgent(p)) {
                        boolean done = d.getBooleanValue("agentAuth");
                        JSONObject s = step("代领人认证", done ? "代领人已认证" : "请代领人完成安全认证",
                                first(d.getString("agentAuthTime"), d.getString("createdAt")), done ? 3 : 2, d);
                        s.put("isAgent", "1");
                        steps.add(s);
                    }
                }
            }
        }
        boolean enable = followEnable(p, project);
        return o("followId", f == null ? "" : f.get("id"), "tipString", tip, "cancelFollow", f != null && f.getIntValue("status") == 0,
                "beginFollow", enable, "followInfolist", steps);
    }

    private static JSONObject step(String title, String reason, String time, int state, JSONObject dispense) {
        return o("followTitle", title, "followReason", reason, "followTime", time, "msgState", state, "isAgent", "0",
                "dispenseId", dispense == null ? "" : dispense.get("id"));
    }

    private JSONObject details(JSONObject f) {
        JSONObject p = need("patients", f.getString("patientId"));
        LocalDate start = Instant.parse(p.getString("treat_starttime")).atZone(ZoneOffset.UTC).toLocalDate();
        return o("id", f.get("id"), "beginTime", p.get("treat_starttime"), "totalTime",
                String.valueOf(ChronoUnit.MONTHS.between(start, LocalDate.now(ZoneOffset.UTC))), "dose", p.get("dose"), "doseUnit", "mg",
                "medicalMaterialsList", list(f.get("medicalMaterialsList")), "ctMaterialsList", list(f.get("ctMaterialsList")),
                "hasreport", f.get("hasreport"), "videourl", f.get("videourl"), "videoPic", f.get("coverUrl"), "question", f.get("question"),
                "hasvideo", f.get("hasvideo"), "hasface", f.get("hasface"), "bigJson", p.getJSONObject("medicalDetail").toJSONString(),
                "noAgreeReason", first(f.getString("noAgreeReason"), ""), "doctorComment", first(f.getString("doctorComment"), ""),
                "firstDiagnosisTime", p.get("firstDiagnosisTime"), "treat_starttime", p.get("treat_starttime"), "status", f.get("status"));
    }

    private JSONObject openChange(JSONObject p, int type) {
        List<JSONObject> l = all("changes", c -> c.getString("patientId").equals(p.getString("id"))
                && c.getIntValue("type") == type && c.getIntValue("state") < 3);
        return l.isEmpty() ? null : l.get(0);
    }

    private JSONObject changeState(JSONObject p, int type) {
        JSONObject now = need(type == 1 ? "doctors" : "places", String.valueOf(type == 1 ? p.get("doctorId") : p.get("placeId")));
        JSONObject c = openChange(p, type);
        String what = type == 1 ? "医生" : "领药点";
        JSONArray steps = new JSONArray();
        if (c != null) {
            int state = c.getIntValue("state");
            JSONObject next = need(type == 1 ? "doctors" : "places", c.getString("newObjectId"));
            steps.add(o("title", "提交申请", "reason", first(c.getString("changeReason"), "变更" + what), "time", c.get("created"), "state", 3));
            steps.add(o("title", "项目办审核", "reason", state == 0 ? "审核中" : c.get("reviewReason"),
                    "time", first(c.getString("decidedAt"), c.getString("created")), "state", state == 0 ? 2 : 3));
            steps.add(o("title", "变更完成", "reason", state == 1 ? "新" + what + "：" + next.get("name") : state == 2 ? "变更未通过" : "等待审核",
                    "time", first(c.getString("decidedAt"), c.getString("created")), "state", state == 0 ? 1 : 2));
        }
        return o("data", o("id", now.get("id"), "name", now.get("name"), "changeId", c == null ? "" : c.get("id"),
                "finished", c != null && c.getIntValue("state") != 0, "followList", steps,
                "tipString", c == null ? "如需变更" + what + "，请填写申请，项目办审核后生效" : "您的变更申请正在处理"));
    }

    /** The prescription sheet of one dispense, as the WebView shows it. */
    private Out prescription(String dispenseId) {
        JSONObject d = find("dispenses", dispenseId);
        if (d == null)
            return new Out(404, "text/html; charset=utf-8", "<html><body><p>处方笺不存在</p></body></html>".getBytes(UTF_8));
        JSONObject f = need("followups", d.getString("followupId")), p = need("patients", f.getString("patientId"));
        String html = "<html><head><meta charset=\"utf-8\"><title>处方笺</title></head><body><h3>处方笺</h3>"
                + "<p>患者：" + p.get("name") + "（" + p.get("age") + "岁）</p><p>诊断：" + p.get("diseaseName") + "</p>"
                + "<p>药品：" + need("projects", f.getString("projectId")).get("name") + " " + p.get("dose") + "mg/片，共" + d.get("boxes") + "片</p>"
                + "<p>医生：" + f.get("checkDoctorName") + "</p><p>日期：" + d.getString("createdAt").substring(0, 10) + "</p></body></html>";
        return new Out(200, "text/html; charset=utf-8", html.getBytes(UTF_8));
    }
}
