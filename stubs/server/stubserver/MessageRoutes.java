package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in backend, part of stubserver.StubServer: the endpoints of service checks, consumption anomalies, work report.
 * <p>
 * 服务评价即领班存下的清洁汇报（PlanRoutes 的 cleanReports），消耗异常取自 WuliaoRoutes 存下的 consumes。
 */
final class MessageRoutes {
    private static final String[] TYPES = {"日清洁", "日保洁", "月清洁"};

    private MessageRoutes() {
    }

    static void register(StubServer s) {
        s.route("/home/homeServiceReport", req -> serviceReport(s, req));
        s.route("/home/homeServiceDetailByGroup", req -> serviceDetail(s, req, true));
        s.route("/home/homeServiceDetail", req -> serviceDetail(s, req, false));
        s.route("/home/duration", req -> duration(s, req));
        s.route("/home/homeReport", req -> homeReport(s, req));
    }

    /**
     * 服务评价列表：领班为本组的汇报，主管、督导为所管项目每天每类型一行（point 取各组最差：有未完成为 0，否则有整改为 3），
     * reType 为 "1" 日清洁/"2" 日保洁/"3" 月清洁，新的在前
     */
    private static Object serviceReport(StubServer s, Request req) {
        boolean leader = "3".equals(req.rest);
        JSONObject[] pg = PlanRoutes.groupOf(s, req.employee);
        List<JSONObject> reports = HomeRoutes.visible(s, req.employee, req.rest, "cleanReports");
        if (leader) reports.removeIf(r -> pg == null || !r.get("groupId").equals(pg[1].get("groupId")));
        return StubServer.page(req, PlanRoutes.rows(reports, r -> leader ? "" + r.get("id") : r.get("projectId") + "/" + r.getString("riqi") + "/" + r.get("type"), r -> {
            JSONObject row = new JSONObject(true);
            row.put("id", r.get("id"));
            row.put("point", r.getString("point"));
            row.put("proName", r.getString("proName"));
            row.put("reType", String.valueOf(r.getIntValue("type") + 1));
            row.put("riqi", r.getString("riqi"));
            row.put("superName", r.getString("superName"));
            return row;
        }));
    }

    /** 服务评价详情：那天该项目该类型各小组的汇报（byGroup 时只有领班本组），工作内容按区域，区域内全部完成为 "1"；msg 为整改情况 */
    private static Object serviceDetail(StubServer s, Request req, boolean byGroup) {
        JSONObject r = s.find("cleanReports", "id", req.value("id"));
        if (r == null) return StubServer.fail("汇报不存在");
        JSONObject[] pg = PlanRoutes.groupOf(s, req.employee);
        JSONArray groups = new JSONArray();
        List<String> msgs = new ArrayList<>();
        for (JSONObject g : PlanRoutes.reports(s, r.getIntValue("type"), r.get("projectId"), r.getString("riqi"))) {
            if (byGroup && (pg == null || !g.get("groupId").equals(pg[1].get("groupId")))) continue;
            JSONObject group = new JSONObject(true);
            group.put("groupId", String.valueOf(g.get("groupId")));
            group.put("groupName", g.getString("groupName"));
            group.put("groupData", areas(g));
            groups.add(group);
            String m = PlanRoutes.rectifyText(s, g);
            if (!m.isEmpty()) msgs.add(byGroup ? m : g.getString("groupName") + m);
        }
        JSONObject d = new JSONObject(true);
        d.put("proName", r.getString("proName"));
        d.put("riqi", r.getString("riqi"));
        d.put("msg", String.join("；", msgs));
        if (byGroup) {
            d.put("groupName", pg == null ? "" : pg[1].getString("groupName"));
            d.put("listItem", groups.isEmpty() ? new JSONArray() : groups.getJSONObject(0).get("groupData"));
        } else {
            d.put("listByGroupName", groups);
        }
        return StubServer.ok("查询成功", d);
    }

    /** 一个小组汇报的工作内容，按区域 */
    private static List<JSONObject> areas(JSONObject r) {
        Map<String, JSONObject> areas = new LinkedHashMap<>();
        for (Object o : r.getJSONArray("items")) {
            JSONObject item = (JSONObject) o;
            JSONObject a = areas.computeIfAbsent(item.getString("quyuName"), k -> {
                JSONObject n = new JSONObject(true);
                n.put("quyuName", k);
                n.put("isFinish", "1");
                n.put("child", new JSONArray());
                return n;
            });
            if (!"1".equals(item.getString("isFinish"))) a.put("isFinish", "0");
            a.getJSONArray("child").add(item);
        }
        return new ArrayList<>(areas.values());
    }

    /** 消耗异常：所管项目消耗单中用时与物料基数不同的物料行（规则见 HomeRoutes.abnormalUse），新的在前 */
    private static Object duration(StubServer s, Request req) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject c : HomeRoutes.visible(s, req.employee, req.rest, "consumes")) {
            for (Object o : c.getJSONArray("sonList")) {
                JSONObject line = (JSONObject) o;
                Long useDay = HomeRoutes.abnormalUse(s, c, line);
                if (useDay == null) continue;
                JSONObject m = s.find("matters", "id", line.get("matterId"));
                JSONObject row = new JSONObject(true);
                for (String k : new String[]{"matterCode", "matterName", "duration", "matterSpec", "matterUnit"}) row.put(k, m.getString(k));
                row.put("number", line.getString("number"));
                row.put("useDay", String.valueOf(useDay));
                row.put("distributionTime", c.getString("distributionTime"));
                rows.add(row);
            }
        }
        rows.sort((a, b) -> b.getString("distributionTime").compareTo(a.getString("distributionTime")));
        return StubServer.page(req, rows);
    }

    /** 工作汇报：所管项目今天各小组的汇报（完成条数与未完成的工作内容），HTML；没有汇报时为空 */
    private static Object homeReport(StubServer s, Request req) {
        StringBuilder html = new StringBuilder();
        for (JSONObject r : HomeRoutes.visible(s, req.employee, "", "cleanReports")) {
            if (!LocalDate.now().toString().equals(r.getString("riqi"))) continue;
            JSONArray items = r.getJSONArray("items");
            StringBuilder no = new StringBuilder();
            int done = 0;
            for (Object o : items) {
                JSONObject item = (JSONObject) o;
                if ("1".equals(item.getString("isFinish"))) {
                    done++;
                } else {
                    no.append("<br/>未完成：").append(item.getString("quyuName")).append(" ").append(item.getString("range"))
                            .append(" ").append(item.getString("gongyiName")).append("（").append(item.getString("remark")).append("）");
                }
            }
            html.append("<p><b>").append(r.getString("proName")).append(" ").append(TYPES[r.getIntValue("type")]).append("</b><br/>")
                    .append(r.getString("groupName")).append("（").append(r.getString("leaderName")).append("）：完成 ")
                    .append(done).append("/").append(items.size()).append(no).append("</p>");
        }
        return StubServer.ok("查询成功", html.toString());
    }
}
