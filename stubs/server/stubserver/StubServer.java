// Stand-in for the app's backend, which cannot be had here: an in-memory HTTP server answering the app's /app/... requests from seed.json.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台替身。/app 下的接口按路径前缀注册（{@link #route}），除登录外都要求登录令牌；
 * 其他路径按静态文件从上传目录返回（图片地址 = 服务器根 + 路径）。
 */
public class StubServer {

    /** 接口处理：返回值用 fastjson 序列化作为响应体 */
    public interface Handler {
        Object handle(Request req) throws Exception;
    }

    /** 以指定 HTTP 状态码结束请求，如登录失败的 401 */
    public static class HttpError extends RuntimeException {
        final int status;

        public HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Set<String> open = new HashSet<>();
    private final Map<String, JSONObject> tokens = new ConcurrentHashMap<>();
    /** seed.json 的内容；各顶层数组即各类记录，运行中直接增改 */
    public final JSONObject db;
    /** 上传文件目录，按 "/upload/文件名" 对外提供 */
    public final Path files;

    private StubServer(int port) throws IOException {
        String seed = System.getProperty("stub.seed", "stubs/server/seed.json");
        db = JSON.parseObject(new String(Files.readAllBytes(Paths.get(seed)), StandardCharsets.UTF_8), Feature.OrderedField);
        files = Files.createTempDirectory("stubserver-files");
        open("/employee/login", this::login);
        route("/image/uploads", this::upload);
        HomeRoutes.register(this);
        KaoQinRoutes.register(this);
        JiaBanRoutes.register(this);
        PersonRoutes.register(this);
        TrainRoutes.register(this);
        PlanRoutes.register(this);
        WuliaoRoutes.register(this);
        OtherRoutes.register(this);
        MessageRoutes.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(executor);
        http.start();
    }

    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("http://127.0.0.1:" + s.port() + "/app");
    }

    /** 注册需要令牌的接口；path 相对 /app，末尾的 "/" 可有可无，其后的路径段进 {@link Request#rest} */
    public void route(String path, Handler h) {
        routes.put(strip(path), h);
    }

    /** 注册无需令牌的接口 */
    public void open(String path, Handler h) {
        route(path, h);
        open.add(strip(path));
    }

    private static String strip(String path) {
        return path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    }

    // ---------------- 数据与应答 ----------------

    /** 名为 name 的记录数组，没有则新建 */
    public JSONArray table(String name) {
        JSONArray a = db.getJSONArray(name);
        if (a == null) db.put(name, a = new JSONArray());
        return a;
    }

    /** table 中 key 等于 value 的第一条记录（数字与字符串按文本比较），没有则 null；与请求处理互斥，测试线程也可调用 */
    public synchronized JSONObject find(String table, String key, Object value) {
        for (Object o : table(table)) {
            JSONObject r = (JSONObject) o;
            if (r.get(key) != null && String.valueOf(r.get(key)).equals(String.valueOf(value))) return r;
        }
        return null;
    }

    /** 新记录的 id：表中最大 id 加一 */
    public static long nextId(JSONArray table) {
        long max = 0;
        for (Object o : table) max = Math.max(max, ((JSONObject) o).getLongValue("id"));
        return max + 1;
    }

    /** 成功应答 {code:200, message, msg, data} */
    public static JSONObject ok(String message, Object data) {
        JSONObject r = fail(message);
        r.put("code", 200);
        r.put("data", data);
        return r;
    }

    /** 业务失败应答 {code:500, message, msg}（HTTP 状态仍为 200） */
    public static JSONObject fail(String message) {
        JSONObject r = new JSONObject(true);
        r.put("code", 500);
        r.put("message", message);
        r.put("msg", message);
        return r;
    }

    /** 分页列表：按请求的 current（从 1 起）和 size（JSON 或表单）截取 rows，count 为总数 */
    public static JSONObject page(Request req, List<?> rows) {
        int size = req.intValue("size") > 0 ? req.intValue("size") : 10;
        int current = Math.max(1, req.intValue("current"));
        int from = Math.min(rows.size(), (current - 1) * size);
        JSONObject r = ok("查询成功", new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size))));
        r.put("count", rows.size());
        return r;
    }

    // ---------------- 接口 ----------------

    private Object login(Request req) {
        JSONObject emp = find("employees", "username", req.param("username"));
        if (emp == null || !emp.getString("password").equals(req.param("password"))) {
            throw new HttpError(401, "帐号密码错误");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, emp);
        JSONArray projectIds = emp.getJSONArray("projectIds");
        JSONObject project = projectIds == null || projectIds.isEmpty() ? null : find("projects", "id", projectIds.get(0));
        JSONObject data = new JSONObject(true);
        data.put("authorization", token);
        data.put("post", emp.getString("post"));
        data.put("employeeName", emp.getString("employeeName"));
        data.put("projectId", project == null ? 0L : project.getLongValue("id"));
        data.put("projectName", project == null ? "" : project.getString("projectName"));
        data.put("projectAreaName", project == null ? "" : project.getString("areaName"));
        return ok("登录成功", data);
    }

    private Object upload(Request req) throws IOException {
        if (req.files.isEmpty()) return fail("未收到上传文件");
        List<String> paths = new ArrayList<>();
        for (Request.Part p : req.files) {
            int dot = p.filename.lastIndexOf('.');
            String name = UUID.randomUUID().toString().replace("-", "") + (dot < 0 ? "" : p.filename.substring(dot));
            Files.write(files.resolve(name), p.data);
            paths.add("/upload/" + name);
        }
        JSONObject data = new JSONObject();
        data.put("resume", String.join(",", paths));
        return ok("上传成功", data);
    }

    // ---------------- HTTP ----------------

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.equals("/app") || path.startsWith("/app/")) {
                api(ex, path.substring(4));
            } else {
                staticFile(ex, path);
            }
        } catch (HttpError e) {
            send(ex, e.status, "text/plain;charset=UTF-8", e.getMessage().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain;charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String path) throws Exception {
        String prefix = path;
        while (!routes.containsKey(prefix) && prefix.lastIndexOf('/') > 0) {
            prefix = prefix.substring(0, prefix.lastIndexOf('/'));
        }
        JSONObject emp = tokens.get(token(ex));
        if (emp == null && !open.contains(prefix)) throw new HttpError(401, "未登录");
        Handler h = routes.get(prefix);
        if (h == null) throw new HttpError(404, "没有接口 " + path);
        String rest = path.length() > prefix.length() ? path.substring(prefix.length() + 1) : "";
        Request req = new Request(ex, emp, rest);
        Object result;
        synchronized (this) { // 记录在内存中共享，逐个处理
            result = h.handle(req);
        }
        byte[] body = JSON.toJSONString(result, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
        send(ex, 200, "application/json;charset=UTF-8", body);
    }

    /** 令牌取自 Authorization（可带 "Bearer "）或 token 请求头 */
    private static String token(HttpExchange ex) {
        String t = ex.getRequestHeaders().getFirst("Authorization");
        if (t == null) t = ex.getRequestHeaders().getFirst("token");
        if (t == null) return "";
        return t.startsWith("Bearer ") ? t.substring(7).trim() : t.trim();
    }

    private void staticFile(HttpExchange ex, String path) throws IOException {
        Path f = path.startsWith("/upload/") ? files.resolve(path.substring(8)).normalize() : null;
        if (f == null || !f.startsWith(files) || !Files.isRegularFile(f)) throw new HttpError(404, "没有文件 " + path);
        String type = URLConnection.guessContentTypeFromName(f.toString());
        send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(f));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
