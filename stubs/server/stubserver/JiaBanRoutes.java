package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Stand-in backend, part of stubserver.StubServer: the endpoints of overtime applications and reports, salary. */
final class JiaBanRoutes {
    /** 加班申请 */
    static final String APPLY = "workOvertimeApply";
    /** 加班报告，外出加班为其中 nature=false 的记录 */
    static final String REPORT = "workOvertime";
    private static final String P = "/attendanceAndWages/";

    private JiaBanRoutes() {
    }

    static void register(StubServer s) {
        s.route(P + "workOvertimeInit", req -> init(s, req, false));
        s.route(P + "workOvertimeReportInit", req -> init(s, req, true));
        s.route(P + "workOvertimeReportGetDdPro", req -> projects(s, req));
        s.route(P + "findTypeSelect", req -> options(s, "overtimeTypes", req, "nature"));
        s.route(P + "findFormSelect", req -> options(s, "overtimeForms", req, "typeId"));
        s.route(P + "findWorkingSystemSelect", req -> options(s, "workingSystems", req, "typeId", "formId"));
        s.route(P + "getApplyByNo", req -> detail(s.find(APPLY, "documentNo", req.value("documentNo"))));
        s.route(P + "workOvertimeSet", req -> apply(s, req));
        s.route(P + "workOvertimeReportSet", req -> report(s, req));
        s.route(P + "workOvertimeList", req -> list(s, req, APPLY, null));
        s.route(P + "workOvertimeReportList", req -> list(s, req, REPORT, true));
        s.route(P + "workOvertimeReportGoOutList", req -> list(s, req, REPORT, false));
        s.route(P + "workOvertimeDetails", req -> detail(s.find(APPLY, "id", req.rest)));
        s.route(P + "workOvertimeReportDetails", req -> detail(s.find(REPORT, "id", req.rest)));
        s.route(P + "workOvertimeExamine", req -> examine(s, req, APPLY));
        s.route(P + "workOvertimeReportExamine", req -> examine(s, req, REPORT));
        s.route(P + "wagesList", req -> wagesList(s, req));
        s.route(P + "wagesListDetails", req -> wagesDetails(s, req));
    }

    // ---------------- 项目、班组、人员 ----------------

    private static List<JSONObject> myProjects(StubServer s, JSONObject emp) {
        List<JSONObject> list = new ArrayList<>();
        for (Object id : emp.getJSONArray("projectIds")) list.add(s.find("projects", "id", id));
        return list;
    }

    /** 班组所在项目 */
    private static JSONObject projectOf(StubServer s, long groupId) {
        for (Object p : s.table("projects")) {
            for (Object g : ((JSONObject) p).getJSONArray("groups")) {
                if (((JSONObject) g).getLongValue("groupId") == groupId) return (JSONObject) p;
            }
        }
        return null;
    }

    private static JSONObject group(JSONObject project, long groupId) {
        for (Object g : project.getJSONArray("groups")) {
            if (((JSONObject) g).getLongValue("groupId") == groupId) return (JSONObject) g;
        }
        return null;
    }

    /** 领班所在班组 */
    private static JSONObject ownGroup(StubServer s, JSONObject emp) {
        for (JSONObject p : myProjects(s, emp)) {
            for (Object g : p.getJSONArray("groups")) {
                if (((JSONObject) g).getJSONArray("employees").contains(emp.getIntValue("id"))) return (JSONObject) g;
            }
        }
        return null;
    }

    /** 班组人员 [{id, employeeName}] */
    private static JSONArray employees(StubServer s, JSONObject group) {
        JSONArray list = new JSONArray();
        for (Object id : group.getJSONArray("employees")) {
            JSONObject e = new JSONObject(true);
            e.put("id", id);
            e.put("employeeName", s.find("employees", "id", id).getString("employeeName"));
            list.add(e);
        }
        return list;
    }

    /** 项目的各班组及人员 [{groupId, groupName, employeeList}] */
    private static JSONArray groups(StubServer s, JSONObject project) {
        JSONArray list = new JSONArray();
        for (Object o : project.getJSONArray("groups")) {
            JSONObject g = (JSONObject) o, r = new JSONObject(true);
            r.put("groupId", g.get("groupId"));
            r.put("groupName", g.get("groupName"));
            r.put("employeeList", employees(s, g));
            list.add(r);
        }
        return list;
    }

    /** 记录是否在调用者的范围内：领班看本班组，其他岗位看所属项目 */
    private static boolean visible(StubServer s, JSONObject emp, String post, JSONObject r) {
        if ("3".equals(post)) {
            JSONObject g = ownGroup(s, emp);
            return g != null && g.getLongValue("groupId") == r.getLongValue("groupId");
        }
        for (JSONObject p : myProjects(s, emp)) {
            if (p.getLongValue("id") == r.getLongValue("projectId")) return true;
        }
        return false;
    }

    // ---------------- 加班 ----------------

    /** 申请/报告初始化：领班为本班组人员，其他岗位按班组分；报告另给可选的加班单号（已审核且未报告的申请） */
    private static Object init(StubServer s, Request req, boolean report) {
        JSONObject project = myProjects(s, req.employee).get(0);
        JSONObject data = new JSONObject(true);
        data.put("projectName", project.getString("projectName"));
        if ("3".equals(req.rest)) {
            JSONObject g = ownGroup(s, req.employee);
            data.put("groupName", g.getString("groupName"));
            data.put("empList", employees(s, g));
        } else {
            data.put("groList", groups(s, project));
        }
        if (report) {
            List<String> nos = new ArrayList<>();
            for (Object o : s.table(APPLY)) {
                JSONObject a = (JSONObject) o;
                if ("2".equals(a.getString("status")) && s.find(REPORT, "documentNo", a.get("documentNo")) == null
                        && visible(s, req.employee, req.rest, a)) {
                    nos.add(a.getString("documentNo"));
                }
            }
            data.put("applyNoList", nos);
        }
        return StubServer.ok("查询成功", data);
    }

    /** 督导的项目及各班组人员 */
    private static Object projects(StubServer s, Request req) {
        JSONArray list = new JSONArray();
        for (JSONObject p : myProjects(s, req.employee)) {
            JSONObject r = new JSONObject(true);
            r.put("id", p.get("id"));
            r.put("projectName", p.get("projectName"));
            r.put("groupEmpList", groups(s, p));
            list.add(r);
        }
        return StubServer.ok("查询成功", list);
    }

    /** 类型 → 形式 → 班制：按 nature 及上一级的 id 过滤 */
    private static Object options(StubServer s, String table, Request req, String... keys) {
        JSONArray list = new JSONArray();
        for (Object o : s.table(table)) {
            JSONObject r = (JSONObject) o;
            boolean match = true;
            for (String k : keys) match &= String.valueOf(r.get(k)).equals(req.value(k));
            if (match) list.add(r);
        }
        return StubServer.ok("查询成功", list);
    }

    private static JSONObject option(StubServer s, String table, String... keyValues) {
        for (Object o : s.table(table)) {
            JSONObject r = (JSONObject) o;
            boolean match = true;
            for (int i = 0; i < keyValues.length; i += 2) match &= String.valueOf(r.get(keyValues[i])).equals(keyValues[i + 1]);
            if (match) return r;
        }
        return null;
    }

    /** 把提交的内容写进记录 r，解析出各名称；有误时返回提示 */
    private static String fill(StubServer s, Request req, JSONObject r) {
        JSONObject b = req.json;
        long groupId = "3".equals(b.getString("post")) ? ownGroup(s, req.employee).getLongValue("groupId")
                : b.containsKey("groupId") ? b.getLongValue("groupId") : r.getLongValue("groupId");
        JSONObject project = projectOf(s, groupId);
        JSONObject emp = s.find("employees", "id", b.get("employeeId"));
        boolean nature = b.getBooleanValue("nature");
        JSONObject type = option(s, "overtimeTypes", "typeId", b.getString("typeId"), "nature", "" + nature);
        JSONObject form = option(s, "overtimeForms", "formId", b.getString("formId"), "typeId", b.getString("typeId"));
        JSONObject system = option(s, "workingSystems", "workingSystem", b.getString("workingSystem"),
                "typeId", b.getString("typeId"), "formId", b.getString("formId"));
        if (project == null || emp == null) return "班组或人员不存在";
        if (type == null || form == null || system == null) return "加班类型、形式或班制不符";
        if (b.getString("planStartTime").compareTo(b.getString("planEndTime")) > 0) return "开始时间不能晚于结束时间";
        r.put("projectId", project.get("id"));
        r.put("projectName", project.get("projectName"));
        r.put("groupId", groupId);
        r.put("groupName", group(project, groupId).get("groupName"));
        r.put("employeeId", emp.get("id"));
        r.put("employeeName", emp.get("employeeName"));
        r.put("nature", nature);
        r.put("natureName", nature ? "本项目加班" : "外出加班");
        if (!nature) {
            JSONObject go = s.find("projects", "id", b.get("goProjectId"));
            if (go == null) return "请选择加班去向";
            r.put("goProjectId", b.getString("goProjectId"));
            r.put("goProjectName", go.get("projectName"));
        }
        r.put("typeId", type.get("typeId"));
        r.put("typeName", type.get("typeName"));
        r.put("formId", form.get("formId"));
        r.put("formName", form.get("formName"));
        r.put("workingSystem", system.get("workingSystem"));
        r.put("workingSystemName", system.get("workingSystemName"));
        for (String k : new String[]{"workOvertimeTime", "planStartTime", "planEndTime", "langTime", "explain"}) {
            r.put(k, b.getString(k) == null ? "" : b.getString(k));
        }
        r.put("file", b.getString("file") == null ? "" : b.getString("file"));
        r.put("status", "1");
        return null;
    }

    /** 新记录：id、创建人、创建时间 */
    private static JSONObject create(StubServer s, Request req, String table) {
        JSONObject r = new JSONObject(true);
        r.put("id", StubServer.nextId(s.table(table)));
        r.put("documentNo", "");
        r.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        r.put("creatorId", req.employee.get("id"));
        return r;
    }

    /** 新增加班申请：生成单号，待审核 */
    private static Object apply(StubServer s, Request req) {
        JSONObject r = create(s, req, APPLY);
        String error = fill(s, req, r);
        if (error != null) return StubServer.fail(error);
        r.put("documentNo", "JB" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", r.getLongValue("id")));
        s.table(APPLY).add(r);
        return StubServer.ok("提交成功", null);
    }

    /** 加班报告/外出加班：有 id 为修改（重新待审核），否则新增；带单号时该申请须已审核且未报告 */
    private static Object report(StubServer s, Request req) {
        JSONObject b = req.json;
        JSONObject r = b.containsKey("id") ? s.find(REPORT, "id", b.get("id")) : create(s, req, REPORT);
        if (r == null) return StubServer.fail("记录不存在");
        String no = b.getString("documentNo");
        if (!b.containsKey("id") && no != null) {
            JSONObject a = s.find(APPLY, "documentNo", no);
            if (a == null || !"2".equals(a.getString("status")) || s.find(REPORT, "documentNo", no) != null) {
                return StubServer.fail("该加班单不能报告");
            }
            r.put("documentNo", no);
        }
        String error = fill(s, req, r);
        if (error != null) return StubServer.fail(error);
        if (!b.containsKey("id")) s.table(REPORT).add(r);
        return StubServer.ok("提交成功", null);
    }

    /** 列表：调用者范围内，可按状态过滤，新的在前 */
    private static Object list(StubServer s, Request req, String table, Boolean nature) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : s.table(table)) {
            JSONObject r = (JSONObject) o;
            if ((nature == null || nature == r.getBooleanValue("nature")) && visible(s, req.employee, req.rest, r)
                    && (req.value("status") == null || req.value("status").equals(r.getString("status")))) {
                rows.add(0, r);
            }
        }
        return StubServer.page(req, rows);
    }

    private static Object detail(JSONObject r) {
        return r == null ? StubServer.fail("记录不存在") : StubServer.ok("查询成功", r);
    }

    /** 审核：2 通过，3 驳回 */
    private static Object examine(StubServer s, Request req, String table) {
        JSONObject r = s.find(table, "id", req.value("id"));
        String status = req.value("status");
        if (r == null) return StubServer.fail("记录不存在");
        if (!"2".equals(status) && !"3".equals(status)) return StubServer.fail("审核状态有误");
        r.put("status", status);
        r.put("statusRemarks", req.value("statusRemarks"));
        return StubServer.ok("审核成功", null);
    }

    // ---------------- 工资 ----------------

    /** 工资单中调用者可见的人员工资：领班只看本班组；金额为各项之和 */
    private static JSONArray lines(StubServer s, JSONObject sheet, JSONObject group) {
        JSONArray list = new JSONArray();
        for (Object o : sheet.getJSONArray("lines")) {
            JSONObject line = (JSONObject) o;
            if (group != null && !group.getJSONArray("employees").contains(line.getIntValue("employeeId"))) continue;
            BigDecimal sum = BigDecimal.ZERO;
            for (Object i : line.getJSONArray("items")) sum = sum.add(((JSONObject) i).getBigDecimal("amount"));
            JSONObject r = new JSONObject(true);
            r.put("id", line.get("employeeId"));
            r.put("employeeName", s.find("employees", "id", line.get("employeeId")).get("employeeName"));
            r.put("amount", sum.setScale(2).toPlainString());
            r.put("amountDetailsVoList", line.get("items"));
            list.add(r);
        }
        return list;
    }

    private static String total(JSONArray lines) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Object o : lines) sum = sum.add(((JSONObject) o).getBigDecimal("amount"));
        return sum.setScale(2).toPlainString();
    }

    /** 工资单列表：调用者项目中按已发/未发、年、月和项目名称过滤 */
    private static Object wagesList(StubServer s, Request req) {
        JSONObject group = "3".equals(req.rest) ? ownGroup(s, req.employee) : null;
        String name = req.value("projectName");
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : s.table("wages")) {
            JSONObject w = (JSONObject) o;
            JSONObject p = s.find("projects", "id", w.get("projectId"));
            if (!myProjects(s, req.employee).contains(p) || w.getBooleanValue("paid") != Boolean.parseBoolean(req.value("status"))
                    || !w.getString("year").equals(req.value("year"))
                    || req.value("month") != null && !w.getString("month").equals(req.value("month"))
                    || name != null && !p.getString("projectName").contains(name)) {
                continue;
            }
            JSONObject r = new JSONObject(true);
            r.put("id", w.get("id"));
            r.put("projectId", w.get("projectId"));
            r.put("projectName", p.get("projectName"));
            r.put("year", w.get("year"));
            r.put("month", w.get("month"));
            r.put("totalAmount", total(lines(s, w, group)));
            rows.add(r);
        }
        return StubServer.page(req, rows);
    }

    /** 工资详情：领班按工资单 id 取本班组；其他岗位按项目、年月、已发/未发取，按班组分 */
    private static Object wagesDetails(StubServer s, Request req) {
        JSONObject b = req.json;
        if ("3".equals(b.getString("post"))) {
            JSONObject w = s.find("wages", "id", b.get("id"));
            if (w == null || !myProjects(s, req.employee).contains(s.find("projects", "id", w.get("projectId")))) {
                return StubServer.fail("工资单不存在");
            }
            return StubServer.ok("查询成功", lines(s, w, ownGroup(s, req.employee)));
        }
        for (Object o : s.table("wages")) {
            JSONObject w = (JSONObject) o;
            if (w.getString("projectId").equals(b.getString("projectId")) && w.getString("year").equals(b.getString("year"))
                    && w.getString("month").equals(b.getString("month")) && w.getBooleanValue("paid") == b.getBooleanValue("status")) {
                JSONArray list = new JSONArray();
                for (Object g : s.find("projects", "id", w.get("projectId")).getJSONArray("groups")) {
                    JSONObject r = new JSONObject(true);
                    r.put("groupName", ((JSONObject) g).get("groupName"));
                    r.put("wagesListDetailsVoList", lines(s, w, (JSONObject) g));
                    list.add(r);
                }
                return StubServer.ok("查询成功", list);
            }
        }
        return StubServer.fail("工资单不存在");
    }
}
