package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Stand-in backend, part of stubserver.StubServer: the endpoints of cleaning plans and customer impressions.
 * <p>
 * 计划来自 seed 的 cleanPlans（每组每类型的区域与工作内容），客户印象来自 impressions。存下的记录：
 * <ul>
 * <li>cleanReports 领班汇报：{id, type(0 日清洁/1 日保洁/2 月清洁), riqi(yyyy-MM-dd), createTime, projectId, proName, industryName,
 * groupId, groupName, leaderId, leaderName, superName, point("0" 未完成/"1" 完成/"3" 已整改), pic(JSON 文本 {"resume":"路径,路径"}),
 * items:[{ppId, quyuName, renName, range, gongyiName, fuwuquName, pinci, isFinish("1"/"0"), remark(未完成原因)}]}</li>
 * <li>cleanSummaries 主管汇总（提交后当天该项目该类型不能再汇报）：{id, type, riqi, createTime, projectId, superId, superName, remark}</li>
 * <li>cleanRectifies 整改会（汇报 point 变为 "3"）：{id, reportId, type, riqi, proId, remark(参会人), startTime, endTime, diffTime, createTime}</li>
 * </ul>
 */
final class PlanRoutes {
    private PlanRoutes() {
    }

    static void register(StubServer s) {
        String[] paths = {"/reportClean", "/reportClean2", "/reportClean3"};
        for (int i = 0; i < paths.length; i++) {
            final int type = i;
            String p = paths[i];
            s.route(p + "/add", req -> add(s, req, type));
            s.route(p + "/addItem", req -> addItem(s, req, type));
            s.route(p + "/list", req -> list(s, req, type, true));
            s.route(p + "/listBySuper", req -> list(s, req, type, false));
            s.route(p + "/listByDirect", req -> list(s, req, type, false));
            s.route(p + "/detail", req -> {
                JSONObject r = s.find("cleanReports", "id", req.value("id"));
                return r == null ? StubServer.fail("汇报不存在") : StubServer.ok("查询成功", groupReport(s, r));
            });
            s.route(p + "/addBySuper", req -> day(s, type, s.find("projects", "id", req.employee.getJSONArray("projectIds").get(0)), today()));
            s.route(p + "/detailBySuper", req -> dayOf(s, req));
            s.route(p + "/detailByDirect", req -> dayOf(s, req));
            s.route(p + "/addItemBySuper", req -> addItemBySuper(s, req, type));
        }
        s.route("/rectify/addRectifyPage", req -> rectifyPage(s, req));
        s.route("/rectify/addRectify", req -> rectify(s, req));
        s.route("/impression/list", req -> {
            List<JSONObject> rows = new ArrayList<>();
            for (Object o : s.table("impressions")) {
                if (req.employee.getJSONArray("projectIds").contains(((JSONObject) o).get("projectId"))) rows.add(impression(s, (JSONObject) o));
            }
            rows.sort((a, b) -> b.getString("date").compareTo(a.getString("date")));
            return StubServer.page(req, rows);
        });
        s.route("/impression/detail", req -> {
            JSONObject i = s.find("impressions", "id", req.value("id"));
            return i == null ? StubServer.fail("记录不存在") : StubServer.ok("查询成功", impression(s, i));
        });
    }

    private static String today() {
        return LocalDate.now().toString();
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /** 员工所在的 {项目, 小组}，不在任何小组时为 null */
    static JSONObject[] groupOf(StubServer s, JSONObject emp) {
        for (Object p : s.table("projects")) {
            for (Object g : ((JSONObject) p).getJSONArray("groups")) {
                if (((JSONObject) g).getJSONArray("employees").contains(emp.get("id"))) return new JSONObject[]{(JSONObject) p, (JSONObject) g};
            }
        }
        return null;
    }

    /** 项目主管：岗位含 2 且负责该项目的第一个员工 */
    private static String superName(StubServer s, Object projectId) {
        for (Object o : s.table("employees")) {
            JSONObject e = (JSONObject) o;
            if (String.valueOf(e.get("post")).contains("2") && e.getJSONArray("projectIds").contains(projectId)) return e.getString("employeeName");
        }
        return "";
    }

    private static JSONObject summary(StubServer s, int type, Object projectId, String riqi) {
        for (Object o : s.table("cleanSummaries")) {
            JSONObject m = (JSONObject) o;
            if (m.getIntValue("type") == type && m.get("projectId").equals(projectId) && m.getString("riqi").equals(riqi)) return m;
        }
        return null;
    }

    /** 某项目某天某类型的各小组汇报 */
    static List<JSONObject> reports(StubServer s, int type, Object projectId, String riqi) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : s.table("cleanReports")) {
            JSONObject r = (JSONObject) o;
            if (r.getIntValue("type") == type && r.get("projectId").equals(projectId) && r.getString("riqi").equals(riqi)) list.add(r);
        }
        return list;
    }

    /** 小组今天不能再汇报的原因，可以汇报时为 null */
    private static String closed(StubServer s, int type, JSONObject[] pg) {
        for (JSONObject r : reports(s, type, pg[0].get("id"), today())) {
            if (r.get("groupId").equals(pg[1].get("groupId"))) return "今日已汇报";
        }
        return summary(s, type, pg[0].get("id"), today()) == null ? null : "主管已提交今日汇总，不能再汇报";
    }

    private static JSONArray planAreas(StubServer s, int type, Object groupId) {
        for (Object o : s.table("cleanPlans")) {
            JSONObject p = (JSONObject) o;
            if (p.getIntValue("type") == type && p.get("groupId").equals(groupId)) return p.getJSONArray("areas");
        }
        return new JSONArray();
    }

    private static Object add(StubServer s, Request req, int type) {
        JSONObject[] pg = groupOf(s, req.employee);
        if (pg == null) return StubServer.fail("当前账号没有所属小组");
        JSONObject data = new JSONObject(true);
        data.put("proName", pg[0].getString("projectName"));
        data.put("industryName", pg[0].getString("industryName"));
        data.put("groupName", pg[1].getString("groupName"));
        // 已汇报或主管已汇总：没有可汇报的工作内容
        data.put("listForAddByGroup", closed(s, type, pg) == null ? planAreas(s, type, pg[1].get("groupId")) : new JSONArray());
        return StubServer.ok("查询成功", data);
    }

    private static Object addItem(StubServer s, Request req, int type) {
        JSONObject[] pg = groupOf(s, req.employee);
        if (pg == null) return StubServer.fail("当前账号没有所属小组");
        String why = closed(s, type, pg);
        if (why != null) return StubServer.fail(why);
        Map<Long, JSONObject> plan = new LinkedHashMap<>();
        for (Object a : planAreas(s, type, pg[1].get("groupId"))) {
            for (Object c : ((JSONObject) a).getJSONArray("child")) {
                JSONObject item = new JSONObject(true);
                item.put("ppId", ((JSONObject) c).getLongValue("id"));
                item.put("quyuName", ((JSONObject) a).getString("quyuName"));
                item.put("renName", ((JSONObject) a).getString("renName"));
                for (String k : new String[]{"range", "gongyiName", "fuwuquName", "pinci"}) item.put(k, ((JSONObject) c).getString(k));
                plan.put(item.getLong("ppId"), item);
            }
        }
        JSONArray items = new JSONArray();
        boolean allDone = true;
        for (Object o : req.json.getJSONArray("list")) {
            JSONObject sent = (JSONObject) o;
            JSONObject item = plan.get(sent.getLong("ppId"));
            if (item == null) return StubServer.fail("工作内容不存在");
            item.put("isFinish", "1".equals(sent.getString("isFinish")) ? "1" : "0");
            item.put("remark", "1".equals(sent.getString("isFinish")) ? "" : sent.getString("remark"));
            allDone &= "1".equals(item.getString("isFinish"));
            items.add(item);
        }
        JSONArray table = s.table("cleanReports");
        JSONObject r = new JSONObject(true);
        r.put("id", StubServer.nextId(table));
        r.put("type", type);
        r.put("riqi", today());
        r.put("createTime", now());
        r.put("projectId", pg[0].get("id"));
        r.put("proName", pg[0].getString("projectName"));
        r.put("industryName", pg[0].getString("industryName"));
        r.put("groupId", pg[1].get("groupId"));
        r.put("groupName", pg[1].getString("groupName"));
        r.put("leaderId", req.employee.get("id"));
        r.put("leaderName", req.employee.getString("employeeName"));
        r.put("superName", superName(s, pg[0].get("id")));
        r.put("point", allDone ? "1" : "0");
        r.put("pic", req.json.getString("pic"));
        r.put("items", items);
        table.add(r);
        return StubServer.ok("汇报成功", null);
    }

    /** 汇报列表：领班为本组的汇报；主管、督导为所管项目每天一行 */
    private static Object list(StubServer s, Request req, int type, boolean leader) {
        String month = String.valueOf(req.value("riqiStr"));
        JSONObject[] pg = groupOf(s, req.employee);
        List<JSONObject> reports = new ArrayList<>();
        for (Object o : s.table("cleanReports")) {
            JSONObject r = (JSONObject) o;
            if (r.getIntValue("type") != type || !r.getString("riqi").startsWith(month)) continue;
            if (leader ? pg == null || !r.get("groupId").equals(pg[1].get("groupId")) : !req.employee.getJSONArray("projectIds").contains(r.get("projectId"))) continue;
            reports.add(r);
        }
        return StubServer.page(req, rows(reports, r -> leader ? "" + r.get("id") : r.get("projectId") + "/" + r.getString("riqi"), r -> {
            JSONObject row = new JSONObject(true);
            row.put("id", r.get("id"));
            row.put("proId", String.valueOf(r.get("projectId")));
            row.put("proName", r.getString("proName"));
            row.put("superName", r.getString("superName"));
            row.put("riqi", r.getString("riqi"));
            row.put("point", r.getString("point"));
            return row;
        }));
    }

    /**
     * 汇报合成列表行：同一 key 的汇报（按存入顺序给出）合为一行，由最新一条经 row 生成，point 取各组最差
     * （有未完成为 0，否则有整改为 3）；按日期新的在前
     */
    static List<JSONObject> rows(List<JSONObject> reports, Function<JSONObject, String> key, Function<JSONObject, JSONObject> row) {
        Map<String, JSONObject> rows = new LinkedHashMap<>();
        for (int i = reports.size() - 1; i >= 0; i--) {
            JSONObject r = reports.get(i);
            JSONObject merged = rows.get(key.apply(r));
            if (merged == null) {
                rows.put(key.apply(r), row.apply(r));
            } else if (!"0".equals(merged.getString("point")) && !"1".equals(r.getString("point"))) {
                merged.put("point", r.getString("point"));
            }
        }
        List<JSONObject> sorted = new ArrayList<>(rows.values());
        sorted.sort((a, b) -> b.getString("riqi").compareTo(a.getString("riqi")));
        return sorted;
    }

    static String rectifyText(StubServer s, JSONObject r) {
        JSONObject m = s.find("cleanRectifies", "reportId", r.get("id"));
        return m == null ? "" : "整改会：" + m.getString("startTime") + " 至 " + m.getString("endTime") + "（" + m.getString("diffTime") + "）";
    }

    /** 一个小组的汇报：完成项按区域，未完成项按人员 */
    private static JSONObject groupReport(StubServer s, JSONObject r) {
        JSONObject m = summary(s, r.getIntValue("type"), r.get("projectId"), r.getString("riqi"));
        JSONObject d = new JSONObject(true);
        d.put("proName", r.getString("proName"));
        d.put("industryName", r.getString("industryName"));
        d.put("groupName", r.getString("groupName"));
        d.put("point", r.getString("point"));
        d.put("pic", r.getString("pic"));
        d.put("remark", m == null ? "" : m.getString("remark"));
        d.put("msg", rectifyText(s, r));
        Map<String, JSONObject> yes = new LinkedHashMap<>(), no = new LinkedHashMap<>();
        for (Object o : r.getJSONArray("items")) {
            JSONObject item = (JSONObject) o;
            boolean done = "1".equals(item.getString("isFinish"));
            JSONObject g = (done ? yes : no).computeIfAbsent(done ? item.getString("quyuName") : item.getString("renName"), k -> {
                JSONObject n = new JSONObject(true);
                n.put("quyuName", item.getString("quyuName"));
                n.put("renName", item.getString("renName"));
                n.put("child", new JSONArray());
                return n;
            });
            g.getJSONArray("child").add(item);
        }
        d.put("listYes", new ArrayList<>(yes.values()));
        d.put("listNo", new ArrayList<>(no.values()));
        return d;
    }

    /** 项目某天某类型：各小组汇报、全部照片、主管汇总 */
    private static Object day(StubServer s, int type, JSONObject project, String riqi) {
        JSONObject m = summary(s, type, project.get("id"), riqi);
        List<JSONObject> groups = new ArrayList<>();
        List<String> pics = new ArrayList<>(), msgs = new ArrayList<>();
        for (JSONObject r : reports(s, type, project.get("id"), riqi)) {
            groups.add(groupReport(s, r));
            String resume = JSON.parseObject(r.getString("pic")).getString("resume");
            if (resume != null && !resume.isEmpty()) pics.add(resume);
            if (!rectifyText(s, r).isEmpty()) msgs.add(r.getString("groupName") + rectifyText(s, r));
        }
        JSONObject d = new JSONObject(true);
        d.put("proName", project.getString("projectName"));
        d.put("industryName", project.getString("industryName"));
        d.put("pic", pics.isEmpty() ? "" : new JSONObject(Map.<String, Object>of("resume", String.join(",", pics))).toJSONString());
        d.put("remark", m == null ? "" : m.getString("remark"));
        d.put("msg", String.join("；", msgs));
        d.put("listForAddBySuper", groups);
        return StubServer.ok("查询成功", d);
    }

    private static Object dayOf(StubServer s, Request req) {
        JSONObject r = s.find("cleanReports", "id", req.value("id"));
        if (r == null) return StubServer.fail("汇报不存在");
        return day(s, r.getIntValue("type"), s.find("projects", "id", r.get("projectId")), r.getString("riqi"));
    }

    private static Object addItemBySuper(StubServer s, Request req, int type) {
        Object projectId = req.employee.getJSONArray("projectIds").get(0);
        if (summary(s, type, projectId, today()) != null) return StubServer.fail("今日汇总已提交");
        if (reports(s, type, projectId, today()).isEmpty()) return StubServer.fail("当前没有小组汇报，不能提交");
        JSONArray table = s.table("cleanSummaries");
        JSONObject m = new JSONObject(true);
        m.put("id", StubServer.nextId(table));
        m.put("type", type);
        m.put("riqi", today());
        m.put("createTime", now());
        m.put("projectId", projectId);
        m.put("superId", req.employee.get("id"));
        m.put("superName", req.employee.getString("employeeName"));
        m.put("remark", req.value("remark"));
        table.add(m);
        return StubServer.ok("提交成功", null);
    }

    private static Object rectifyPage(StubServer s, Request req) {
        JSONObject r = s.find("cleanReports", "id", req.value("id"));
        if (r == null) return StubServer.fail("汇报不存在");
        Map<String, JSONObject> no = new LinkedHashMap<>();
        for (Object o : r.getJSONArray("items")) {
            JSONObject item = (JSONObject) o;
            if ("1".equals(item.getString("isFinish"))) continue;
            no.computeIfAbsent(item.getString("quyuName") + "/" + item.getString("renName"), k -> {
                JSONObject n = new JSONObject(true);
                n.put("quyuName", item.getString("quyuName"));
                n.put("renName", item.getString("renName"));
                n.put("child", new JSONArray());
                return n;
            }).getJSONArray("child").add(item);
        }
        JSONObject d = new JSONObject(true);
        d.put("proName", r.getString("proName"));
        d.put("industryName", r.getString("industryName"));
        d.put("groupName", r.getString("groupName"));
        d.put("listNo4Rectify", new ArrayList<>(no.values()));
        return StubServer.ok("查询成功", d);
    }

    private static Object rectify(StubServer s, Request req) {
        JSONObject r = s.find("cleanReports", "id", req.value("reportId"));
        if (r == null) return StubServer.fail("汇报不存在");
        if (!"0".equals(r.getString("point"))) return StubServer.fail("该汇报无需整改");
        JSONArray table = s.table("cleanRectifies");
        JSONObject m = new JSONObject(true);
        m.put("id", StubServer.nextId(table));
        m.put("reportId", r.get("id"));
        m.put("type", r.get("type"));
        m.put("riqi", req.value("riqi"));
        m.put("proId", req.value("proId"));
        m.put("remark", req.value("remark"));
        m.put("startTime", req.value("startTimeStr"));
        m.put("endTime", req.value("endTimeStr"));
        m.put("diffTime", req.value("diffTimeStr"));
        m.put("createTime", now());
        table.add(m);
        r.put("point", "3");
        return StubServer.ok("整改会提交成功", null);
    }

    private static JSONObject impression(StubServer s, JSONObject i) {
        JSONObject p = s.find("projects", "id", i.get("projectId"));
        JSONObject d = new JSONObject(true);
        d.putAll(i);
        d.put("proName", p.getString("projectName"));
        d.put("industryName", p.getString("industryName"));
        return d;
    }
}
