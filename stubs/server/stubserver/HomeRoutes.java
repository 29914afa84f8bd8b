package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Stand-in backend, part of stubserver.StubServer: the endpoints of main screen: messages home, workbench, stock warning, password. */
final class HomeRoutes {
    private HomeRoutes() {
    }

    /**
     * 首页消息种类：返回字段名、已读类型（homeClick 的 type）、记录表名、作消息内容的字段。
     * 记录由各业务接口存入对应的表，时间取 createTime / riqi / distributionTime。
     */
    private static final String[][] KINDS = {
            {"msg", "1", "notices", "title"},
            {"impression", "2", "impressions", "state"},
            {"train", "3", "trainings", "trainTypeName"},
            {"entry", "11", "entryReport", "employeeName"},
            {"quit", "12", "quitReport", "employeeName"},
            {"workOvertime", "13", "workOvertime", "employeeName"},
            {"serviceReport", "15", "cleanReports", "proName"},
            {"workOvertimeApply", "16", "workOvertimeApply", "employeeName"},
            {"baoxiao", "17", "baoxiao", "reType"},
            {"reward", "18", "reward", "reType"},
    };

    static void register(StubServer s) {
        s.route("/home/homeIndex", req -> homeIndex(s, req));
        s.route("/home/homeClick", req -> homeClick(s, req));
        s.route("/home/stockWarningList", req -> stockWarningList(s, req));
        s.route("/employee/editPassword", req -> editPassword(s, req));
    }

    /** 首页各类消息：最新内容、时间、当前员工的未读数和未读 id */
    private static Object homeIndex(StubServer s, Request req) {
        JSONObject emp = req.employee;
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        JSONObject data = new JSONObject(true);
        for (String[] k : KINDS) {
            data.put(k[0], message(s, emp, k[1], visible(s, emp, req.rest, k[2]), k[3]));
        }
        // 工作提醒（督导）：今天的工作汇报
        List<JSONObject> reports = new ArrayList<>();
        for (JSONObject r : visible(s, emp, req.rest, "cleanReports")) {
            if (time(r).startsWith(today)) reports.add(r);
        }
        data.put("workReport", message(s, emp, "14", reports, "proName"));
        // 消耗异常：有物料的使用天数短于其基数的消耗单
        List<JSONObject> abnormal = new ArrayList<>();
        for (JSONObject c : visible(s, emp, req.rest, "consumes")) {
            for (Object o : c.getJSONArray("sonList")) {
                if (abnormalUse(s, c, (JSONObject) o) != null) {
                    abnormal.add(c);
                    break;
                }
            }
        }
        data.put("matterStock", message(s, emp, "4", abnormal, "orderNo"));
        // 今日考勤：本人今天提交的考勤数，0 表示还没打卡
        int attendance = 0;
        for (Object o : s.table("attendance")) {
            JSONObject r = (JSONObject) o;
            if (same(r.get("creator"), emp.get("id")) && today.equals(r.getString("date"))) attendance++;
        }
        JSONObject att = message(s, emp, "0", new ArrayList<>(), "");
        att.put("number", attendance);
        data.put("attendance", att);
        return StubServer.ok("查询成功", data);
    }

    /** 消耗异常：消耗单 consume 的物料行 line 的用时（WuliaoRoutes.useDay）与物料基数 duration 不同时返回用时，否则 null */
    static Long abnormalUse(StubServer s, JSONObject consume, JSONObject line) {
        JSONObject matter = s.find("matters", "id", line.get("matterId"));
        Long useDay = WuliaoRoutes.useDay(s, consume, line.getLongValue("matterId"));
        return matter != null && useDay != null && useDay != matter.getIntValue("duration") ? useDay : null;
    }

    private static JSONObject message(StubServer s, JSONObject emp, String type, List<JSONObject> rows, String textKey) {
        JSONObject latest = null;
        JSONArray ids = new JSONArray();
        for (JSONObject r : rows) {
            if (latest == null || time(r).compareTo(time(latest)) >= 0) latest = r;
            if (!read(s, emp, type, r.get("id"))) ids.add(r.getLongValue("id"));
        }
        JSONObject m = new JSONObject(true);
        m.put("text", latest == null ? "" : latest.getString(textKey));
        m.put("time", latest == null ? "" : time(latest));
        m.put("number", ids.size());
        m.put("idList", ids);
        return m;
    }

    /** 标记已读：当前员工、该类消息的这些 id */
    private static Object homeClick(StubServer s, Request req) {
        JSONArray ids = req.json.getJSONArray("ids");
        for (Object id : ids == null ? new JSONArray() : ids) {
            if (read(s, req.employee, req.rest, id)) continue;
            JSONObject r = new JSONObject(true);
            r.put("employeeId", req.employee.get("id"));
            r.put("type", req.rest);
            r.put("id", id);
            s.table("homeReads").add(r);
        }
        return StubServer.ok("操作成功", null);
    }

    /** 项目库存：签收的实收数减去消耗数（见 WuliaoRoutes.stock），按物料列出 */
    private static Object stockWarningList(StubServer s, Request req) {
        long projectId = req.value("projectId") == null ? 0 : Long.parseLong(req.value("projectId"));
        // 项目的物料：该项目入库单上出现过的物料
        List<Object> ids = new ArrayList<>();
        for (Object o : s.table("stockInOrders")) {
            JSONObject in = (JSONObject) o;
            if (in.getLongValue("projectId") != projectId) continue;
            for (Object l : in.getJSONArray("sonList")) ids.add(((JSONObject) l).getString("matterId"));
        }
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : s.table("matters")) {
            JSONObject m = (JSONObject) o;
            if (!ids.contains(m.getString("id"))) continue;
            JSONObject row = new JSONObject(true);
            row.putAll(m);
            row.put("stock", WuliaoRoutes.stock(s, projectId, m.getLongValue("id")));
            rows.add(row);
        }
        return StubServer.page(req, rows);
    }

    /** 修改密码：旧密码（password）须正确，新密码（newPassword）下次登录生效 */
    private static Object editPassword(StubServer s, Request req) {
        if (!req.employee.getString("password").equals(req.param("password"))) return StubServer.fail("旧密码错误");
        req.employee.put("password", req.param("newPassword"));
        return StubServer.ok("修改成功", null);
    }

    /**
     * 员工可见的记录：属于其项目（projectId 或 proId）的，或不属于任何项目的；通告另按发布范围
     * （projectIds 为空即全部项目，posts 为岗位）
     */
    static List<JSONObject> visible(StubServer s, JSONObject emp, String post, String table) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : s.table(table)) {
            JSONObject r = (JSONObject) o;
            Object p = r.containsKey("projectId") ? r.get("projectId") : r.get("proId");
            JSONArray ps = r.getJSONArray("projectIds");
            boolean inScope = ps == null || ps.isEmpty() || ps.stream().anyMatch(id -> inProjects(emp, id));
            if ((p == null || inProjects(emp, p)) && inScope && (r.getString("posts") == null || r.getString("posts").contains(post))) rows.add(r);
        }
        return rows;
    }

    private static boolean inProjects(JSONObject emp, Object projectId) {
        JSONArray ids = emp.getJSONArray("projectIds");
        for (Object id : ids == null ? new JSONArray() : ids) {
            if (same(id, projectId)) return true;
        }
        return false;
    }

    private static boolean read(StubServer s, JSONObject emp, String type, Object id) {
        for (Object o : s.table("homeReads")) {
            JSONObject r = (JSONObject) o;
            if (same(r.get("employeeId"), emp.get("id")) && same(r.get("type"), type) && same(r.get("id"), id)) return true;
        }
        return false;
    }

    private static String time(JSONObject r) {
        for (String key : new String[]{"createTime", "riqi", "distributionTime"}) {
            if (r.getString(key) != null) return r.getString(key);
        }
        return "";
    }

    private static boolean same(Object a, Object b) {
        return String.valueOf(a).equals(String.valueOf(b));
    }
}
