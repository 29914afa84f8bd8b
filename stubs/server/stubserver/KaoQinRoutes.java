package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** Stand-in backend, part of stubserver.StubServer: the endpoints of attendance, punch repair, rest plans. */
final class KaoQinRoutes {
    private KaoQinRoutes() {
    }

    private static final String P = "/attendanceAndWages/";

    /**
     * 记录表：attendance 出勤（date 为当天 yyyy-MM-dd，creator 为提交的领班 id）、attendanceRepair 补卡、
     * retirement 排休计划（项目 × 年月，各班组每天的休息人员）。路径末尾的 {post} 即当前岗位。
     */
    static void register(StubServer s) {
        s.route(P + "attendanceInit", req -> init(s, req, "empList"));
        s.route(P + "attendanceRepairInit", req -> init(s, req, "empList"));
        s.route(P + "retirementInit", req -> init(s, req, "employeeList"));
        s.route(P + "attendanceSet", req -> attendanceSet(s, req));
        s.route(P + "attendanceRepairSet", req -> repairSet(s, req));
        s.route(P + "attendanceList", req -> list(s, req, "attendance"));
        s.route(P + "attendanceRepairList", req -> list(s, req, "attendanceRepair"));
        s.route(P + "attendanceDetails", req -> attendanceDetails(s, req));
        s.route(P + "attendanceRepairDetails", req -> repairDetails(s, req));
        s.route(P + "retirementSet", req -> retirementSet(s, req));
        s.route(P + "retirementEditSet", req -> retirementEditSet(s, req));
        s.route(P + "retirementList", req -> retirementList(s, req));
        s.route(P + "retirementDetails", req -> retirementDetails(s, req));
        s.route(P + "paixiuShenhe", req -> shenhe(s, req));
    }

    // ---------------- 出勤与补卡 ----------------

    /** 领班所在项目、班组及班组员工 */
    private static Object init(StubServer s, Request req, String listKey) {
        JSONObject group = group(s, req.employee);
        if (group == null) return StubServer.fail("您不在任何班组中");
        JSONObject data = new JSONObject(true);
        data.put("projectName", project(s, req.employee).getString("projectName"));
        data.put("groupName", group.getString("groupName"));
        data.put("leaderName", req.employee.getString("employeeName"));
        JSONArray emps = new JSONArray();
        for (Object id : group.getJSONArray("employees")) emps.add(emp(s, id));
        data.put(listKey, emps);
        return StubServer.ok("查询成功", data);
    }

    private static Object attendanceSet(StubServer s, Request req) {
        JSONArray ids = req.json.getJSONArray("empIdList");
        if (ids == null || ids.isEmpty()) return StubServer.fail("请选择出勤人员");
        JSONObject r = record(s, req, "attendance");
        r.put("date", now("yyyy-MM-dd"));
        r.put("remarks", req.json.getString("remarks"));
        r.put("empIdList", ids);
        return StubServer.ok("提交成功", null);
    }

    private static Object repairSet(StubServer s, Request req) {
        JSONArray ids = req.json.getJSONArray("empId");
        if (ids == null || ids.isEmpty()) return StubServer.fail("请选择补卡人员");
        JSONObject r = record(s, req, "attendanceRepair");
        r.put("repairTime", req.json.getString("repairTime"));
        r.put("repairReason", req.json.getString("repairReason"));
        r.put("file", req.json.getString("file") == null ? "" : req.json.getString("file"));
        r.put("empId", ids);
        r.put("employeeNames", String.join(",", names(s, ids)));
        r.put("status", "1");
        return StubServer.ok("提交成功", null);
    }

    /** 新记录：项目、班组、提交人、时间取自登录的员工 */
    private static JSONObject record(StubServer s, Request req, String table) {
        JSONObject group = group(s, req.employee);
        JSONObject r = new JSONObject(true);
        r.put("id", StubServer.nextId(s.table(table)));
        r.put("creator", req.employee.getLongValue("id"));
        r.put("projectId", project(s, req.employee).getLongValue("id"));
        r.put("groupId", group == null ? 0L : group.getLongValue("groupId"));
        r.put("createTime", now("yyyy-MM-dd HH:mm:ss"));
        s.table(table).add(r);
        return r;
    }

    /** 领班看自己提交的，其他岗位看所属项目的；新的在前 */
    private static Object list(StubServer s, Request req, String table) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : s.table(table)) {
            JSONObject r = (JSONObject) o;
            if (!visible(req, r)) continue;
            JSONObject row = new JSONObject(true);
            row.put("id", r.get("id"));
            row.put("projectName", s.find("projects", "id", r.get("projectId")).getString("projectName"));
            row.put("createTime", r.getString("createTime"));
            row.put("liableEmployeeName", name(s, r.get("creator"))); // 出勤列表读这个，补卡列表读 leaderName
            row.put("leaderName", row.get("liableEmployeeName"));
            row.put("status", r.getString("status"));
            rows.add(0, row);
        }
        return StubServer.page(req, rows);
    }

    private static Object attendanceDetails(StubServer s, Request req) {
        JSONObject r = s.find("attendance", "id", req.rest);
        if (r == null) return StubServer.fail("记录不存在");
        JSONObject project = s.find("projects", "id", r.get("projectId"));
        JSONObject data = new JSONObject(true);
        data.put("id", r.get("id"));
        data.put("projectName", project.getString("projectName"));
        for (Object g : project.getJSONArray("groups")) {
            if (((JSONObject) g).getLongValue("groupId") == r.getLongValue("groupId")) {
                data.put("groupName", ((JSONObject) g).getString("groupName"));
            }
        }
        data.put("createTime", r.getString("createTime"));
        data.put("remarks", r.getString("remarks"));
        data.put("empNameList", names(s, r.getJSONArray("empIdList")));
        return StubServer.ok("查询成功", data);
    }

    private static Object repairDetails(StubServer s, Request req) {
        JSONObject r = s.find("attendanceRepair", "id", req.rest);
        if (r == null) return StubServer.fail("记录不存在");
        JSONObject data = new JSONObject(true);
        data.put("id", r.get("id"));
        data.put("projectName", s.find("projects", "id", r.get("projectId")).getString("projectName"));
        for (String k : new String[]{"repairTime", "repairReason", "employeeNames", "file", "status", "createTime"}) {
            data.put(k, r.get(k));
        }
        return StubServer.ok("查询成功", data);
    }

    // ---------------- 排休 ----------------

    /** 路径为 {post}/{yyyy-MM}，请求体为 [{day, employeeIdList:[{id}]}]：替换领班所在班组该月的排休 */
    private static Object retirementSet(StubServer s, Request req) {
        JSONObject group = group(s, req.employee);
        String[] ym = req.rest.substring(req.rest.indexOf('/') + 1).split("-");
        if (group == null || ym.length != 2) return StubServer.fail("参数错误");
        long projectId = project(s, req.employee).getLongValue("id");
        String year = ym[0], month = String.valueOf(Integer.parseInt(ym[1]));
        JSONObject plan = null;
        for (Object o : s.table("retirement")) {
            JSONObject p = (JSONObject) o;
            if (p.getLongValue("projectId") == projectId && year.equals(p.getString("year")) && month.equals(p.getString("month"))) {
                plan = p;
            }
        }
        if (plan == null) {
            plan = new JSONObject(true);
            plan.put("id", StubServer.nextId(s.table("retirement")));
            plan.put("projectId", projectId);
            plan.put("year", year);
            plan.put("month", month);
            plan.put("groupList", new JSONArray());
            plan.put("createTime", now("yyyy-MM-dd HH:mm:ss"));
            s.table("retirement").add(plan);
        }
        JSONObject g = new JSONObject(true);
        g.put("groupId", group.getLongValue("groupId"));
        g.put("dayList", JSON.parse(req.body, Feature.OrderedField));
        JSONArray one = new JSONArray();
        one.add(g);
        replaceGroups(plan, one);
        return StubServer.ok("提交成功", null);
    }

    /** {id, groupList:[{groupId, dayList}]}：替换所列班组的排休，重新待审核 */
    private static Object retirementEditSet(StubServer s, Request req) {
        JSONObject plan = s.find("retirement", "id", req.json.get("id"));
        if (plan == null) return StubServer.fail("排休计划不存在");
        replaceGroups(plan, req.json.getJSONArray("groupList"));
        return StubServer.ok("提交成功", null);
    }

    private static void replaceGroups(JSONObject plan, JSONArray groups) {
        JSONArray list = plan.getJSONArray("groupList");
        for (Object o : groups) {
            JSONObject g = (JSONObject) o;
            int i = 0;
            while (i < list.size() && list.getJSONObject(i).getLongValue("groupId") != g.getLongValue("groupId")) i++;
            if (i < list.size()) list.set(i, g);
            else list.add(g);
        }
        plan.put("status", "1");
    }

    /** 按 year 与可选的 month（不补零）筛选可见的计划 */
    private static Object retirementList(StubServer s, Request req) {
        String month = req.value("month");
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : s.table("retirement")) {
            JSONObject p = (JSONObject) o;
            if (!visible(req, p) || !p.getString("year").equals(req.value("year"))) continue;
            if (month != null && !month.isEmpty() && Integer.parseInt(month) != p.getIntValue("month")) continue;
            JSONObject row = new JSONObject(true);
            row.put("id", p.get("id"));
            row.put("projectName", s.find("projects", "id", p.get("projectId")).getString("projectName"));
            row.put("leaderName", supervisor(s, p.get("projectId")));
            row.put("year", p.getString("year"));
            row.put("month", p.getString("month"));
            row.put("status", p.getString("status"));
            rows.add(0, row);
        }
        return StubServer.page(req, rows);
    }

    /**
     * allDayList：有人休息的每一天（领班只看本组）；empDayList：领班本组每人的休息日；
     * groList：项目所有班组及其全部员工（没有休息日的 dayList 为空）
     */
    private static Object retirementDetails(StubServer s, Request req) {
        JSONObject plan = s.find("retirement", "id", req.rest);
        if (plan == null) return StubServer.fail("排休计划不存在");
        JSONObject project = s.find("projects", "id", plan.get("projectId"));
        JSONObject own = "3".equals(req.param("post")) ? group(s, req.employee) : null;
        Map<Integer, JSONArray> byDay = new TreeMap<>();
        JSONArray groList = new JSONArray();
        JSONObject data = new JSONObject(true);
        data.put("empDayList", new JSONArray());
        for (Object o : project.getJSONArray("groups")) {
            JSONObject group = (JSONObject) o;
            JSONArray days = new JSONArray();
            for (Object x : plan.getJSONArray("groupList")) {
                if (((JSONObject) x).getLongValue("groupId") == group.getLongValue("groupId")) {
                    days = ((JSONObject) x).getJSONArray("dayList");
                }
            }
            JSONArray empDayList = new JSONArray();
            for (Object id : group.getJSONArray("employees")) {
                JSONArray dayList = new JSONArray();
                for (Object d : days) {
                    JSONObject day = (JSONObject) d;
                    if (!hasId(day.getJSONArray("employeeIdList"), id)) continue;
                    JSONObject one = new JSONObject();
                    one.put("day", day.getIntValue("day"));
                    dayList.add(one);
                    if (own == null || own == group) {
                        byDay.computeIfAbsent(day.getIntValue("day"), k -> new JSONArray()).add(emp(s, id));
                    }
                }
                JSONObject e = new JSONObject(true);
                e.put("employeeId", id);
                e.put("employeeName", name(s, id));
                e.put("dayList", dayList);
                empDayList.add(e);
            }
            JSONObject g = new JSONObject(true);
            g.put("groupId", group.get("groupId"));
            g.put("groupName", group.getString("groupName"));
            g.put("empDayList", empDayList);
            groList.add(g);
            if (own == group) data.put("empDayList", empDayList);
        }
        JSONArray allDayList = new JSONArray();
        for (Map.Entry<Integer, JSONArray> e : byDay.entrySet()) {
            JSONObject day = new JSONObject(true);
            day.put("day", e.getKey());
            day.put("empList", e.getValue());
            allDayList.add(day);
        }
        data.put("id", plan.get("id"));
        data.put("status", Integer.parseInt(plan.getString("status")));
        data.put("projectName", project.getString("projectName"));
        data.put("leaderName", supervisor(s, plan.get("projectId")));
        data.put("groupName", own == null ? "" : own.getString("groupName"));
        data.put("year", plan.getString("year"));
        data.put("month", plan.getString("month"));
        data.put("allDayList", allDayList);
        data.put("groList", groList);
        return StubServer.ok("查询成功", data);
    }

    /** 审核：status 2 通过、3 拒绝 */
    private static Object shenhe(StubServer s, Request req) {
        JSONObject plan = s.find("retirement", "id", req.param("id"));
        String status = req.param("status");
        if (plan == null || !("2".equals(status) || "3".equals(status))) return StubServer.fail("参数错误");
        plan.put("status", status);
        plan.put("statusRemarks", req.param("statusRemarks"));
        return StubServer.ok("审核成功", null);
    }

    // ---------------- 公用 ----------------

    /** 领班（路径中的岗位为 3）只看自己提交的记录，其余按员工所属的项目 */
    private static boolean visible(Request req, JSONObject r) {
        if (req.rest.startsWith("3") && r.containsKey("creator")) {
            return r.getLongValue("creator") == req.employee.getLongValue("id");
        }
        for (Object p : req.employee.getJSONArray("projectIds")) {
            if (String.valueOf(p).equals(String.valueOf(r.get("projectId")))) return true;
        }
        return false;
    }

    /** [{id}] 中是否有 id */
    private static boolean hasId(JSONArray list, Object id) {
        for (Object o : list) {
            if (String.valueOf(((JSONObject) o).get("id")).equals(String.valueOf(id))) return true;
        }
        return false;
    }

    /** 员工的（第一个）项目 */
    private static JSONObject project(StubServer s, JSONObject emp) {
        return s.find("projects", "id", emp.getJSONArray("projectIds").get(0));
    }

    /** 员工所在的班组，不在任何班组时为 null */
    private static JSONObject group(StubServer s, JSONObject emp) {
        for (Object g : project(s, emp).getJSONArray("groups")) {
            for (Object id : ((JSONObject) g).getJSONArray("employees")) {
                if (String.valueOf(id).equals(emp.getString("id"))) return (JSONObject) g;
            }
        }
        return null;
    }

    /** 项目主管：以该项目为首个项目的主管 */
    private static String supervisor(StubServer s, Object projectId) {
        for (Object o : s.table("employees")) {
            JSONObject e = (JSONObject) o;
            if (String.valueOf(e.get("post")).contains("2") && String.valueOf(e.getJSONArray("projectIds").get(0)).equals(String.valueOf(projectId))) {
                return e.getString("employeeName");
            }
        }
        return "";
    }

    private static JSONObject emp(StubServer s, Object id) {
        JSONObject e = new JSONObject(true);
        e.put("id", id);
        e.put("employeeName", name(s, id));
        return e;
    }

    private static String name(StubServer s, Object id) {
        JSONObject e = s.find("employees", "id", id);
        return e == null ? "" : e.getString("employeeName");
    }

    private static List<String> names(StubServer s, JSONArray ids) {
        List<String> names = new ArrayList<>();
        for (Object id : ids) names.add(name(s, id));
        return names;
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }
}
