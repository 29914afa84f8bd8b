/*
 * Serves the /matter routes from in-memory tables held by StubServer: each handler reads the
 * request and its employee, reads or appends rows through s.table and s.find, and wraps the answer
 * with StubServer.ok, fail or page. Visible projects come from the employee's projectIds: post 4
 * sees all of them, and other posts see only the first. The post is taken from the path tail when
 * there is one, otherwise from the request. List handlers sort a copy by date, then by id, newest
 * first, before paging. A stock-in order can be signed only while no receipt refers to it. A
 * repair must be examined from status 1 to 2 or 3 first, and confirm then needs status 2 and
 * repairStatus 1 before it sets repairStatus to 2.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in backend, part of stubserver.StubServer: the endpoints of materials, stock, repairs.
 * <p>
 * 后台数据（seed.json）：matters 物料（mainTypeName 大类、sonTypeName 小类、warningNumber 预警值、duration 基数天数…），
 * devices 各项目可报修的设备，stockInOrders 后台下发的入库单（sonList 明细：sonId、matterId、number、xunLiang）。
 * 运行中的记录：consumes 消耗（repairFlag 为补录），stockReceipts 入库签收（有签收即已入库），repairs 报修。
 * 库存按项目、物料计算：签收实收数量之和减去消耗数量之和，见 {@link #stock}。
 */
final class WuliaoRoutes {
    private WuliaoRoutes() {
    }

    static void register(StubServer s) {
        s.route("/matter/consumeInit", req -> consumeInit(s, req));
        s.route("/matter/repairConsumeInit", req -> consumeInit(s, req));
        s.route("/matter/consumeSet", req -> consumeSet(s, req));
        s.route("/matter/consumeList", req -> consumeList(s, req, false));
        s.route("/matter/repairConsumeList", req -> consumeList(s, req, true));
        s.route("/matter/consumeDetails", req -> consumeDetails(s, req));
        s.route("/matter/consumeDetailedList", req -> detailedList(s, req));
        s.route("/matter/consumeDetailedDetails", req -> detailedDetails(s, req));
        s.route("/matter/intoStockList", req -> intoStockList(s, req));
        s.route("/matter/intoStockDetails", req -> intoStockDetails(s, req));
        s.route("/matter/intoStockSet", req -> intoStockSet(s, req));
        s.route("/matter/matterStock", req -> matterStock(s, req));
        s.route("/matter/repairInit", req -> repairInit(s, req));
        s.route("/matter/repairSet", req -> repairSet(s, req));
        s.route("/matter/repairList", req -> repairList(s, req));
        s.route("/matter/repairDetails", req -> repairDetails(s, req));
        s.route("/matter/repairExamine", req -> repairExamine(s, req));
        s.route("/matter/repairConfirm", req -> repairConfirm(s, req));
    }

    // ---------------- 计算 ----------------

    /** 项目 projectId 中物料 matterId 的库存：签收实收数量之和减去消耗数量之和（可为负） */
    static long stock(StubServer s, long projectId, long matterId) {
        long n = 0;
        for (JSONObject r : rows(s, "stockReceipts")) {
            if (r.getLongValue("projectId") == projectId) n += sum(r, matterId, "actualNumber");
        }
        for (JSONObject c : rows(s, "consumes")) {
            if (c.getLongValue("projectId") == projectId) n -= sum(c, matterId, "number");
        }
        return n;
    }

    /** 用时：该项目上一次消耗同一物料（消耗日期更早，同日则先提交）到这次消耗的天数；没有上一次时为 null */
    static Long useDay(StubServer s, JSONObject consume, long matterId) {
        String date = consume.getString("distributionTime"), prev = null;
        for (JSONObject c : rows(s, "consumes")) {
            String d = c.getString("distributionTime");
            int cmp = d.compareTo(date);
            if (c.getLongValue("projectId") == consume.getLongValue("projectId") && sum(c, matterId, "number") > 0
                    && (cmp < 0 || cmp == 0 && c.getLongValue("id") < consume.getLongValue("id"))
                    && (prev == null || d.compareTo(prev) > 0)) prev = d;
        }
        return prev == null ? null : ChronoUnit.DAYS.between(LocalDate.parse(prev), LocalDate.parse(date));
    }

    /** 记录 sonList 中物料 matterId 的 key 数量之和 */
    private static long sum(JSONObject record, long matterId, String key) {
        long n = 0;
        for (Object o : record.getJSONArray("sonList")) {
            JSONObject line = (JSONObject) o;
            if (line.getLongValue("matterId") == matterId) n += line.getLongValue(key);
        }
        return n;
    }

    /** 入库单状态：有签收记录为 "2" 已入库，否则 "1" 待确认 */
    private static String orderStatus(StubServer s, JSONObject order) {
        return s.find("stockReceipts", "orderId", order.get("id")) == null ? "1" : "2";
    }

    // ---------------- 消耗 ----------------

    /** 项目名称与物料树：大类 → 小类 → 物料 */
    private static Object consumeInit(StubServer s, Request req) {
        Map<String, Map<String, JSONArray>> tree = new LinkedHashMap<>();
        for (JSONObject m : rows(s, "matters")) {
            JSONObject item = pick(m, "id", "matterName", "matterSpec", "matterUnit", "mainImgUrl");
            item.put("inputNum", 0);
            tree.computeIfAbsent(m.getString("mainTypeName"), k -> new LinkedHashMap<>())
                    .computeIfAbsent(m.getString("sonTypeName"), k -> new JSONArray()).add(item);
        }
        JSONArray mains = new JSONArray();
        tree.forEach((main, sons) -> {
            JSONArray sonList = new JSONArray();
            sons.forEach((son, matters) -> sonList.add(obj("sonTypeName", son, "matterList", matters)));
            mains.add(obj("mainTypeName", main, "matterTypeSonList", sonList));
        });
        return StubServer.ok("查询成功", obj("projectName", projectName(s, projectId(req)), "matterTypeMainList", mains));
    }

    /** 保存消耗（repairFlag 为补录）；库存随之减少 */
    private static Object consumeSet(StubServer s, Request req) {
        JSONArray lines = req.json.getJSONArray("sonList");
        if (lines == null || lines.isEmpty()) return StubServer.fail("请添加物料后再提交！");
        boolean repair = req.json.getBooleanValue("repairFlag");
        String date = req.json.getString("distributionTime");
        long id = StubServer.nextId(s.table("consumes"));
        JSONArray sonList = new JSONArray();
        for (Object o : lines) {
            JSONObject line = (JSONObject) o;
            sonList.add(obj("matterId", line.getLongValue("matterId"), "number", line.getIntValue("number")));
        }
        s.table("consumes").add(obj("id", id, "orderNo", (repair ? "BL" : "XH") + date.replace("-", "") + String.format("%04d", id),
                "projectId", projectId(req), "employeeId", req.employee.getLongValue("id"), "distributionTime", date,
                "createTime", now(), "file", req.json.getString("file"), "repairFlag", repair, "sonList", sonList));
        return StubServer.ok("提交成功", null);
    }

    /** 消耗记录（或补录记录）列表，可按消耗日期查询，新的在前 */
    private static Object consumeList(StubServer s, Request req, boolean repair) {
        List<Long> projects = projectIds(req, post(req));
        String date = req.value("distributionTime");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject c : newestFirst(rows(s, "consumes"))) {
            if (c.getBooleanValue("repairFlag") == repair && projects.contains(c.getLong("projectId"))
                    && (date == null || date.equals(c.getString("distributionTime")))) {
                list.add(obj("id", c.get("id"), "projectName", projectName(s, c.getLongValue("projectId")), "orderNo", c.get("orderNo"),
                        "employeeName", employeeName(s, c.get("employeeId")), "distributionTime", c.get("distributionTime")));
            }
        }
        return StubServer.page(req, list);
    }

    private static Object consumeDetails(StubServer s, Request req) {
        JSONObject c = s.find("consumes", "id", req.rest);
        if (c == null) return StubServer.fail("记录不存在");
        JSONArray sonList = new JSONArray();
        for (Object o : c.getJSONArray("sonList")) {
            JSONObject line = (JSONObject) o;
            JSONObject item = pick(s.find("matters", "id", line.get("matterId")), "matterName", "matterSpec", "matterUnit", "mainImgUrl");
            Long days = useDay(s, c, line.getLongValue("matterId"));
            item.put("useDay", days == null ? "-" : String.valueOf(days));
            item.put("number", line.get("number"));
            sonList.add(item);
        }
        return StubServer.ok("查询成功", obj("projectName", projectName(s, c.getLongValue("projectId")), "employeeName", employeeName(s, c.get("employeeId")),
                "distributionTime", c.get("distributionTime"), "createTime", c.get("createTime"), "file", c.get("file"), "sonList", sonList));
    }

    /** 消耗明细：日期范围内（含补录）各物料消耗合计 */
    private static Object detailedList(StubServer s, Request req) {
        Map<Long, Long> totals = new TreeMap<>();
        for (JSONObject c : consumesInRange(s, req)) {
            for (Object o : c.getJSONArray("sonList")) {
                JSONObject line = (JSONObject) o;
                totals.merge(line.getLongValue("matterId"), line.getLongValue("number"), Long::sum);
            }
        }
        List<JSONObject> list = new ArrayList<>();
        totals.forEach((matterId, total) -> {
            JSONObject m = s.find("matters", "id", matterId);
            list.add(obj("matterId", matterId, "matterName", m.get("matterName"), "matterSpec", m.get("matterSpec"),
                    "matterTypeName", m.get("mainTypeName"), "total", String.valueOf(total)));
        });
        return StubServer.page(req, list);
    }

    /** 消耗明细详情：日期范围内该物料的每次消耗，新的在前 */
    private static Object detailedDetails(StubServer s, Request req) {
        long matterId = Long.parseLong(req.value("matterId"));
        JSONObject m = s.find("matters", "id", matterId);
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject c : newestFirst(consumesInRange(s, req))) {
            long n = sum(c, matterId, "number");
            if (n > 0) {
                list.add(obj("matterId", matterId, "matterName", m.get("matterName"), "number", String.valueOf(n), "distributionTime", c.get("distributionTime")));
            }
        }
        return StubServer.page(req, list);
    }

    private static List<JSONObject> consumesInRange(StubServer s, Request req) {
        List<Long> projects = projectIds(req, req.intValue("post"));
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject c : rows(s, "consumes")) {
            if (projects.contains(c.getLong("projectId")) && inRange(c.getString("distributionTime"), req)) list.add(c);
        }
        return list;
    }

    // ---------------- 入库、库存 ----------------

    /** 入库单列表：按配送日期范围、状态、项目名称查询，新的在前 */
    private static Object intoStockList(StubServer s, Request req) {
        List<Long> projects = projectIds(req, post(req));
        String status = req.value("status"), name = req.value("projectName");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject o : newestFirst(rows(s, "stockInOrders"))) {
            String projectName = projectName(s, o.getLongValue("projectId")), st = orderStatus(s, o);
            if (projects.contains(o.getLong("projectId")) && inRange(o.getString("distributionTime"), req)
                    && (status == null || status.equals(st)) && (name == null || projectName.contains(name))) {
                list.add(obj("id", o.get("id"), "projectName", projectName, "orderNo", o.get("orderNo"),
                        "distributionTime", o.get("distributionTime"), "status", st));
            }
        }
        return StubServer.page(req, list);
    }

    private static Object intoStockDetails(StubServer s, Request req) {
        JSONObject o = s.find("stockInOrders", "id", req.rest);
        if (o == null) return StubServer.fail("入库单不存在");
        JSONObject receipt = s.find("stockReceipts", "orderId", o.get("id"));
        JSONArray sonList = new JSONArray();
        for (Object x : o.getJSONArray("sonList")) {
            JSONObject line = (JSONObject) x;
            JSONObject item = pick(s.find("matters", "id", line.get("matterId")), "matterName", "matterSpec", "mainImgUrl");
            item.putAll(pick(line, "sonId", "number", "xunLiang"));
            item.put("actualNumber", receipt == null ? 0 : actualNumber(receipt.getJSONArray("sonList"), line.get("sonId")));
            sonList.add(item);
        }
        return StubServer.ok("查询成功", obj("orderNo", o.get("orderNo"), "projectName", projectName(s, o.getLongValue("projectId")),
                "distributionTime", o.get("distributionTime"), "status", orderStatus(s, o), "main", o.get("main"),
                "receipt", receipt == null ? "" : receipt.get("receipt"), "sonList", sonList));
    }

    /** 签收入库单：保存签收图片和各明细实收数量，实收数量计入库存；已入库的单子不能再签收 */
    private static Object intoStockSet(StubServer s, Request req) {
        JSONObject o = s.find("stockInOrders", "id", req.value("id"));
        if (o == null) return StubServer.fail("入库单不存在");
        if ("2".equals(orderStatus(s, o))) return StubServer.fail("该入库单已入库");
        JSONArray sonList = new JSONArray();
        for (Object x : o.getJSONArray("sonList")) {
            JSONObject line = (JSONObject) x;
            sonList.add(obj("sonId", line.get("sonId"), "matterId", line.get("matterId"), "actualNumber", actualNumber(req.json.getJSONArray("sonList"), line.get("sonId"))));
        }
        s.table("stockReceipts").add(obj("id", StubServer.nextId(s.table("stockReceipts")), "orderId", o.get("id"), "projectId", o.get("projectId"),
                "employeeId", req.employee.get("id"), "createTime", now(), "receipt", req.json.getString("receipt"), "sonList", sonList));
        return StubServer.ok("提交成功", null);
    }

    /** 明细 lines 中 sonId 那一行的实收数量，没有为 0 */
    private static long actualNumber(JSONArray lines, Object sonId) {
        for (Object x : lines == null ? new JSONArray() : lines) {
            JSONObject line = (JSONObject) x;
            if (String.valueOf(sonId).equals(line.getString("sonId"))) return line.getLongValue("actualNumber");
        }
        return 0;
    }

    /** 所属项目的库存，按物料大类分组 */
    private static Object matterStock(StubServer s, Request req) {
        long projectId = projectId(req);
        Map<String, JSONArray> types = new LinkedHashMap<>();
        for (JSONObject m : rows(s, "matters")) {
            JSONObject item = pick(m, "id", "matterName", "matterSpec", "duration", "matterUnit", "mainImgUrl", "warningNumber");
            item.put("stock", stock(s, projectId, m.getLongValue("id")));
            types.computeIfAbsent(m.getString("mainTypeName"), k -> new JSONArray()).add(item);
        }
        JSONArray data = new JSONArray();
        types.forEach((type, matters) -> data.add(obj("matterTypeName", type, "matterVoList", matters)));
        return StubServer.ok("查询成功", data);
    }

    // ---------------- 报修 ----------------

    private static Object repairInit(StubServer s, Request req) {
        long projectId = projectId(req);
        JSONArray devices = new JSONArray();
        for (JSONObject d : rows(s, "devices")) {
            if (d.getLongValue("projectId") == projectId) devices.add(pick(d, "id", "matterName"));
        }
        return StubServer.ok("查询成功", obj("projectName", projectName(s, projectId), "matterList", devices));
    }

    /** 报修：保存为待审核（status 1）、待确认维修（repairStatus 1） */
    private static Object repairSet(StubServer s, Request req) {
        if (s.find("devices", "id", req.value("matterId")) == null) return StubServer.fail("请选择设备名称");
        s.table("repairs").add(obj("id", StubServer.nextId(s.table("repairs")), "projectId", projectId(req), "employeeId", req.employee.get("id"),
                "matterId", req.json.getLong("matterId"), "faultTime", req.value("faultTime"), "faultDescribe", req.value("faultDescribe"),
                "fault", req.value("fault"), "status", "1", "repairStatus", "1", "repair", "", "createTime", now()));
        return StubServer.ok("提交成功", null);
    }

    private static Object repairList(StubServer s, Request req) {
        List<Long> projects = projectIds(req, post(req));
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject r : newestFirst(rows(s, "repairs"))) {
            if (projects.contains(r.getLong("projectId"))) {
                list.add(obj("id", r.get("id"), "projectName", projectName(s, r.getLongValue("projectId")),
                        "matterName", s.find("devices", "id", r.get("matterId")).get("matterName"),
                        "status", r.get("status"), "createTime", r.get("createTime"), "repairStatus", r.get("repairStatus")));
            }
        }
        return StubServer.page(req, list);
    }

    private static Object repairDetails(StubServer s, Request req) {
        JSONObject r = s.find("repairs", "id", req.rest);
        if (r == null) return StubServer.fail("报修不存在");
        JSONObject data = pick(r, "status", "repairStatus", "faultDescribe", "faultTime", "fault", "repair");
        data.put("projectName", projectName(s, r.getLongValue("projectId")));
        data.put("matterName", s.find("devices", "id", r.get("matterId")).get("matterName"));
        return StubServer.ok("查询成功", data);
    }

    /** 督导审核待审核的报修：status 2 通过 / 3 驳回 */
    private static Object repairExamine(StubServer s, Request req) {
        JSONObject r = s.find("repairs", "id", req.value("id"));
        String status = req.value("status");
        if (r == null || !"1".equals(r.getString("status"))) return StubServer.fail("该报修不是待审核状态");
        if (!"2".equals(status) && !"3".equals(status)) return StubServer.fail("审核状态有误");
        r.put("status", status);
        return StubServer.ok("审核成功", null);
    }

    /** 主管确认已审核通过、待确认的报修已修好：保存维修图片，repairStatus 2 */
    private static Object repairConfirm(StubServer s, Request req) {
        JSONObject r = s.find("repairs", "id", req.value("id"));
        if (r == null || !"2".equals(r.getString("status")) || !"1".equals(r.getString("repairStatus"))) {
            return StubServer.fail("该报修不能确认维修");
        }
        r.put("repair", req.value("repair"));
        r.put("repairStatus", "2");
        return StubServer.ok("提交成功", null);
    }

    // ---------------- 工具 ----------------

    @SuppressWarnings("unchecked")
    private static List<JSONObject> rows(StubServer s, String table) {
        return (List<JSONObject>) (List<?>) s.table(table);
    }

    /** 按日期（distributionTime 或 createTime）再按 id 倒序的副本 */
    private static List<JSONObject> newestFirst(List<JSONObject> records) {
        List<JSONObject> list = new ArrayList<>(records);
        list.sort(Comparator.comparing((JSONObject r) -> r.containsKey("distributionTime") ? r.getString("distributionTime") : r.getString("createTime"))
                .thenComparing(r -> r.getLongValue("id")).reversed());
        return list;
    }

    /** 请求的岗位：路径末段（+post 的接口）或请求中的 post */
    private static int post(Request req) {
        return req.rest.isEmpty() ? req.intValue("post") : Integer.parseInt(req.rest);
    }

    /** 所属项目：员工 projectIds 的第一项（与登录返回的 projectId 相同），没有为 0 */
    private static long projectId(Request req) {
        List<Long> ids = projectIds(req, 0);
        return ids.isEmpty() ? 0 : ids.get(0);
    }

    /** 可查看的项目：督导（post 4）为其全部项目，其他岗位为所属项目 */
    private static List<Long> projectIds(Request req, int post) {
        JSONArray ids = req.employee.getJSONArray("projectIds");
        List<Long> list = new ArrayList<>();
        for (int i = 0; ids != null && i < ids.size() && (post == 4 || i == 0); i++) list.add(ids.getLong(i));
        return list;
    }

    private static String projectName(StubServer s, long projectId) {
        JSONObject p = s.find("projects", "id", projectId);
        return p == null ? "" : p.getString("projectName");
    }

    private static String employeeName(StubServer s, Object employeeId) {
        JSONObject e = s.find("employees", "id", employeeId);
        return e == null ? "" : e.getString("employeeName");
    }

    /** 日期是否在请求的 distributionStartTime..distributionEndTime 内（含两端，未给的一端不限） */
    private static boolean inRange(String date, Request req) {
        String start = req.value("distributionStartTime"), end = req.value("distributionEndTime");
        return (start == null || start.isEmpty() || date.compareTo(start) >= 0) && (end == null || end.isEmpty() || date.compareTo(end) <= 0);
    }

    private static JSONObject pick(JSONObject src, String... keys) {
        JSONObject o = new JSONObject(true);
        for (String k : keys) o.put(k, src.get(k));
        return o;
    }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
