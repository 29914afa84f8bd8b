package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Stand-in backend, part of stubserver.StubServer: the endpoints of hiring and quitting.
 * 记录表：entryApply 入职申请、entryReport 入职报告、quitApply 离职申请、quitReport 离职报告；
 * 参考数据（seed）：quitReasons 离职原因、salaryLines 员工工资行（离职结算用）。
 * 路径末尾的 {post} 为岗位：2 主管、3 领班、4 督导。
 */
final class PersonRoutes {
    private PersonRoutes() {
    }

    static void register(StubServer s) {
        s.route("/employee/entryApplyInit", req -> entryInit(s, req));
        s.route("/employee/entryReportInit", req -> entryInit(s, req));
        s.route("/employee/entryApply", req -> entrySave(s, req, "entryApply"));
        s.route("/employee/entryReport", req -> entrySave(s, req, "entryReport"));
        s.route("/employee/quitApplyInit", req -> quitInit(s, req));
        s.route("/employee/quitReportInit", req -> quitInit(s, req));
        s.route("/employee/inputQuitTime", req -> StubServer.ok("查询成功",
                settlement(s, req.json.getLongValue("employeeId"), req.json.getString("timeStr"))));
        s.route("/employee/quitApplySet", req -> quitSave(s, req, "quitApply"));
        s.route("/employee/quitReportSet", req -> quitSave(s, req, "quitReport"));
        for (String t : new String[]{"entryApply", "entryReport", "quitApply", "quitReport"}) {
            s.route("/employee/" + t + "List", req -> list(s, req, t));
            s.route("/employee/" + t + "Details", req -> detail(s, req, t));
            s.route("/employee/" + t + "Examine", req -> examine(s, req, t));
        }
    }

    // ---------------- 入职 ----------------

    /** 登录人的项目、行业与小组；领班为自己的小组，主管为其项目的各小组（groupList，小组由用户选） */
    private static Object entryInit(StubServer s, Request req) {
        List<JSONObject[]> groups = groups(s, req.employee, req.rest);
        if (groups.isEmpty()) return StubServer.fail("未分配小组");
        JSONObject p = groups.get(0)[0];
        JSONObject d = new JSONObject(true);
        d.put("id", req.employee.get("id"));
        d.put("projectId", p.get("id"));
        d.put("projectName", p.get("projectName"));
        d.put("industryId", p.getLongValue("industryId"));
        d.put("industryName", p.get("industryName"));
        if ("3".equals(req.rest)) {
            d.put("groupId", groups.get(0)[1].get("groupId"));
            d.put("groupName", groups.get(0)[1].get("groupName"));
        } else {
            JSONArray list = new JSONArray();
            for (JSONObject[] g : groups) list.add(groupItem(s, g[1], req.employee));
            d.put("groupList", list);
        }
        return StubServer.ok("查询成功", d);
    }

    /** 每位人员一条记录，状态 1 待审核；带 id 时修改该报告（仅待审核或已驳回的）并重置为待审核 */
    private static Object entrySave(StubServer s, Request req, String table) {
        JSONObject b = req.json;
        JSONArray persons = b.getJSONArray("list");
        if (persons == null || persons.isEmpty()) return StubServer.fail("请填写入职人员");
        if (b.get("id") != null) {
            JSONObject r = s.find(table, "id", b.get("id"));
            if (r == null) return StubServer.fail("记录不存在");
            if (!editable(r)) return StubServer.fail("该报告已审核，不能修改");
            person(r, persons.getJSONObject(0));
            r.put("status", "1");
            return StubServer.ok("提交成功", null);
        }
        JSONObject[] pg = group(s, b.get("groupId"));
        if (pg == null) return StubServer.fail("请选择小组");
        for (int i = 0; i < persons.size(); i++) {
            JSONObject r = record(s, table, req);
            r.put("projectId", pg[0].get("id"));
            r.put("projectName", pg[0].get("projectName"));
            r.put("industryName", pg[0].get("industryName"));
            r.put("groupId", pg[1].get("groupId"));
            r.put("groupName", pg[1].get("groupName"));
            person(r, persons.getJSONObject(i));
        }
        return StubServer.ok("提交成功", null);
    }

    private static void person(JSONObject r, JSONObject p) {
        for (String k : new String[]{"employeeName", "employeeCardNumber", "employeePhone", "bankNumber", "clothingSize", "draftTime"}) {
            r.put(k, p.getString(k));
        }
        r.put("file", files(p, "resume", "labor", "notice", "allowance"));
    }

    // ---------------- 离职 ----------------

    /** 离职原因与可选人员：领班为本组人员，主管为各小组及其人员 */
    private static Object quitInit(StubServer s, Request req) {
        List<JSONObject[]> groups = groups(s, req.employee, req.rest);
        if (groups.isEmpty()) return StubServer.fail("未分配小组");
        JSONObject q = new JSONObject(true);
        q.put("projectId", groups.get(0)[0].get("id"));
        q.put("projectName", groups.get(0)[0].get("projectName"));
        if ("3".equals(req.rest)) {
            q.putAll(groupItem(s, groups.get(0)[1], req.employee));
        } else {
            JSONArray list = new JSONArray();
            for (JSONObject[] g : groups) list.add(groupItem(s, g[1], req.employee));
            q.put("groupArrayEmployeeArrayList", list);
        }
        JSONObject d = new JSONObject(true);
        d.put("quitApplyData", q);
        d.put("reasonList", s.table("quitReasons"));
        return StubServer.ok("查询成功", d);
    }

    /** 离职结算：该员工日期不晚于 timeStr 的工资行及其合计 */
    private static JSONObject settlement(StubServer s, long employeeId, String timeStr) {
        JSONArray list = new JSONArray();
        BigDecimal all = BigDecimal.ZERO;
        for (Object o : s.table("salaryLines")) {
            JSONObject l = (JSONObject) o;
            if (l.getLongValue("employeeId") == employeeId && l.getString("date").compareTo(String.valueOf(timeStr)) <= 0) {
                JSONObject line = new JSONObject(true);
                line.put("name", l.getString("name"));
                line.put("money", l.getString("money"));
                list.add(line);
                all = all.add(l.getBigDecimal("money"));
            }
        }
        JSONObject d = new JSONObject(true);
        d.put("allSalary", all.doubleValue());
        d.put("list", list);
        return d;
    }

    /** 保存离职申请/报告：人员、小组、原因文字与结算由服务端按记录算出；带 id 时修改该报告 */
    private static Object quitSave(StubServer s, Request req, String table) {
        JSONObject b = req.json;
        JSONObject emp = s.find("employees", "id", b.get("employeeId"));
        JSONObject reason = s.find("quitReasons", "id", b.get("quitReasonId"));
        if (emp == null || reason == null) return StubServer.fail("请选择人员和离职原因");
        JSONObject r;
        if (b.get("id") != null) {
            r = s.find(table, "id", b.get("id"));
            if (r == null) return StubServer.fail("记录不存在");
            if (!editable(r)) return StubServer.fail("该报告已审核，不能修改");
            r.put("status", "1");
        } else {
            r = record(s, table, req);
            JSONObject[] pg = groupOf(s, emp.get("id"));
            if (pg != null) {
                r.put("projectId", pg[0].get("id"));
                r.put("projectName", pg[0].get("projectName"));
                r.put("groupId", pg[1].get("groupId"));
                r.put("groupName", pg[1].get("groupName"));
            }
        }
        r.put("employeeId", emp.get("id"));
        r.put("employeeName", emp.get("employeeName"));
        r.put("quitReasonId", reason.get("id"));
        r.put("quitReasonStr", reason.get("reason"));
        r.put("quitTime", b.getString("quitTime"));
        r.put("remarks", b.getString("remarks"));
        JSONObject money = settlement(s, emp.getLongValue("id"), b.getString("quitTime"));
        r.put("settlementMoney", money.get("allSalary"));
        r.put("moneyList", money.get("list"));
        if ("quitReport".equals(table)) {
            r.put("payStatus", b.getBooleanValue("payStatus"));
            r.put("file", files(b, "wages", "quit", "entryAndExit"));
        } else {
            r.put("file", files(b, "wages", "quit", "agreement"));
        }
        return StubServer.ok("提交成功", null);
    }

    // ---------------- 列表、详情、审核 ----------------

    /** 登录人范围内的记录，新的在前，可按 status 过滤：领班为本组，主管、督导为其项目 */
    private static Object list(StubServer s, Request req, String table) {
        List<Object> groupIds = new ArrayList<>();
        for (JSONObject[] g : groups(s, req.employee, "3")) groupIds.add(g[1].get("groupId"));
        JSONArray projectIds = req.employee.getJSONArray("projectIds");
        String status = req.value("status");
        JSONArray t = s.table(table);
        List<JSONObject> rows = new ArrayList<>();
        for (int i = t.size() - 1; i >= 0; i--) {
            JSONObject r = t.getJSONObject(i);
            boolean mine = "3".equals(req.rest) ? groupIds.contains(r.get("groupId")) : projectIds.contains(r.get("projectId"));
            if (mine && (status == null || status.equals(r.getString("status")))) rows.add(r);
        }
        return StubServer.page(req, rows);
    }

    private static Object detail(StubServer s, Request req, String table) {
        JSONObject r = s.find(table, "id", req.rest);
        if (r == null) return StubServer.fail("记录不存在");
        JSONObject d = new JSONObject(true);
        d.putAll(r);
        if (table.startsWith("quit")) d.put("reasonList", s.table("quitReasons"));
        return StubServer.ok("查询成功", d);
    }

    /** 督导审核（status 2 通过 / 3 驳回）；入职报告通过后人员加入小组，离职报告通过后人员离开小组 */
    private static Object examine(StubServer s, Request req, String table) {
        if (!"4".equals(req.rest)) return StubServer.fail("没有审核权限");
        JSONObject r = s.find(table, "id", req.param("id"));
        if (r == null) return StubServer.fail("记录不存在");
        if (!editable(r)) return StubServer.fail("该记录已审核");
        String status = req.param("status");
        r.put("status", status);
        if ("2".equals(status) && "entryReport".equals(table)) {
            JSONObject emp = new JSONObject(true);
            emp.put("id", StubServer.nextId(s.table("employees")));
            emp.put("employeeName", r.get("employeeName"));
            emp.put("projectIds", new JSONArray(List.of(r.get("projectId"))));
            s.table("employees").add(emp);
            JSONObject[] pg = group(s, r.get("groupId"));
            if (pg != null) pg[1].getJSONArray("employees").add(emp.get("id"));
        } else if ("2".equals(status) && "quitReport".equals(table)) {
            JSONObject[] pg = groupOf(s, r.get("employeeId"));
            if (pg != null) pg[1].getJSONArray("employees").remove(r.get("employeeId"));
        }
        return StubServer.ok("审核成功", null);
    }

    // ---------------- 工具 ----------------

    private static boolean editable(JSONObject r) {
        return "1".equals(r.getString("status")) || "3".equals(r.getString("status"));
    }

    /** 新记录：id、待审核、提交时间、提交人，加入表中 */
    private static JSONObject record(StubServer s, String table, Request req) {
        JSONObject r = new JSONObject(true);
        r.put("id", StubServer.nextId(s.table(table)));
        r.put("status", "1");
        r.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        r.put("applicantId", req.employee.get("id"));
        r.put("post", req.value("post"));
        s.table(table).add(r);
        return r;
    }

    /** 附件 JSON 文本，各键为逗号分隔的路径，没有则为空串 */
    private static String files(JSONObject b, String... keys) {
        JSONObject f = new JSONObject(true);
        for (String k : keys) f.put(k, b.getString(k) == null ? "" : b.getString(k));
        return f.toJSONString();
    }

    /** 登录人的小组 {项目, 小组}：领班（post 3）为其所在小组，其他岗位为其各项目的全部小组 */
    private static List<JSONObject[]> groups(StubServer s, JSONObject emp, String post) {
        List<JSONObject[]> list = new ArrayList<>();
        JSONArray projectIds = emp.getJSONArray("projectIds");
        for (Object pid : projectIds == null ? new JSONArray() : projectIds) {
            JSONObject p = s.find("projects", "id", pid);
            for (Object o : p == null ? new JSONArray() : p.getJSONArray("groups")) {
                JSONObject g = (JSONObject) o;
                if (!"3".equals(post) || g.getJSONArray("employees").contains(emp.get("id"))) list.add(new JSONObject[]{p, g});
            }
        }
        return list;
    }

    /** 小组及其人员（不含登录人） */
    private static JSONObject groupItem(StubServer s, JSONObject g, JSONObject me) {
        JSONArray employees = new JSONArray();
        for (Object id : g.getJSONArray("employees")) {
            JSONObject e = s.find("employees", "id", id);
            if (e != null && !id.equals(me.get("id"))) {
                JSONObject item = new JSONObject(true);
                item.put("id", id);
                item.put("employeeName", e.get("employeeName"));
                employees.add(item);
            }
        }
        JSONObject d = new JSONObject(true);
        d.put("groupId", g.get("groupId"));
        d.put("groupName", g.get("groupName"));
        d.put("employeeList", employees);
        return d;
    }

    /** id 为 groupId 的 {项目, 小组} */
    private static JSONObject[] group(StubServer s, Object groupId) {
        for (JSONObject[] g : allGroups(s)) {
            if (String.valueOf(g[1].get("groupId")).equals(String.valueOf(groupId))) return g;
        }
        return null;
    }

    /** 员工所在的 {项目, 小组} */
    private static JSONObject[] groupOf(StubServer s, Object employeeId) {
        for (JSONObject[] g : allGroups(s)) {
            for (Object id : g[1].getJSONArray("employees")) {
                if (String.valueOf(id).equals(String.valueOf(employeeId))) return g;
            }
        }
        return null;
    }

    private static List<JSONObject[]> allGroups(StubServer s) {
        List<JSONObject[]> list = new ArrayList<>();
        for (Object p : s.table("projects")) {
            for (Object g : ((JSONObject) p).getJSONArray("groups")) list.add(new JSONObject[]{(JSONObject) p, (JSONObject) g});
        }
        return list;
    }
}
