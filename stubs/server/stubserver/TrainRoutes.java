package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in backend, part of stubserver.StubServer: the endpoints of training and daily scoring.
 * 培训记录在 trainings（seed，按 groupId 归属小组）；每日评分存于 evaluations，
 * 每条 {employeeId, employeeName, score, scoreTime, groupId, groupName, projectId, projectName}。
 * 路径末段为调用者的岗位：3 领班看所在小组，其余岗位看其项目下的全部小组。
 */
final class TrainRoutes {
    private TrainRoutes() {
    }

    static void register(StubServer s) {
        s.route("/employee/getEmpTrainList", req -> {
            List<Long> groupIds = new ArrayList<>();
            for (JSONObject[] pg : groups(s, req)) groupIds.add(pg[1].getLong("groupId"));
            List<Object> rows = new ArrayList<>();
            for (Object o : s.table("trainings")) {
                if (groupIds.contains(((JSONObject) o).getLong("groupId"))) rows.add(o);
            }
            return StubServer.page(req, rows);
        });
        s.route("/employee/getEmpTrainDetails", req -> {
            JSONObject t = s.find("trainings", "id", req.rest);
            return t == null ? StubServer.fail("培训不存在") : StubServer.ok("查询成功", t);
        });
        // 上报培训结果：只有待审核的培训可上报，保存照片并改为已审核、已上报
        s.route("/employee/setReportEmpTrain", req -> {
            JSONObject t = s.find("trainings", "id", req.value("id"));
            if (t == null) return StubServer.fail("培训不存在");
            if (!"1".equals(t.getString("status"))) return StubServer.fail("该培训已上报");
            t.put("mainImgUrl", req.value("mainImgUrl"));
            t.put("passOrNo", req.value("passOrNo"));
            t.put("status", "2");
            t.put("reportOrNo", true);
            return StubServer.ok("上报成功", null);
        });

        s.route("/employee/evaluationInit", req -> {
            JSONObject[] pg = leaderGroup(s, req);
            if (pg == null) return StubServer.fail("没有所在小组");
            if (scored(s, pg[1], today())) return StubServer.fail("今日已评分");
            JSONArray emps = new JSONArray();
            for (Long id : pg[1].getJSONArray("employees").toJavaList(Long.class)) {
                if (id == req.employee.getLongValue("id")) continue;
                JSONObject e = new JSONObject(true);
                e.put("id", id);
                e.put("employeeName", s.find("employees", "id", id).getString("employeeName"));
                emps.add(e);
            }
            JSONObject data = new JSONObject();
            data.put("empList", emps);
            return StubServer.ok("查询成功", data);
        });
        // 提交评分：body 为 [{id, score}]，每个小组每天只能评一次
        s.route("/employee/evaluationSet", req -> {
            JSONObject[] pg = leaderGroup(s, req);
            if (pg == null) return StubServer.fail("没有所在小组");
            if (scored(s, pg[1], today())) return StubServer.fail("今日已评分");
            for (Object o : JSON.parseArray(req.body)) {
                JSONObject item = (JSONObject) o;
                JSONObject r = new JSONObject(true);
                r.put("employeeId", item.getLongValue("id"));
                r.put("employeeName", s.find("employees", "id", item.get("id")).getString("employeeName"));
                r.put("score", item.getIntValue("score"));
                r.put("scoreTime", today());
                r.put("groupId", pg[1].getLongValue("groupId"));
                r.put("groupName", pg[1].getString("groupName"));
                r.put("projectId", pg[0].getLongValue("id"));
                r.put("projectName", pg[0].getString("projectName"));
                s.table("evaluations").add(r);
            }
            return StubServer.ok("评分成功", null);
        });
        // 领班：所在小组评过分的日子（不晚于 scoreTime，新的在前）；其他岗位：项目内员工按平均分排名，
        // scoreTime 为某月 1 日且不是今天时只算该月
        s.route("/employee/evaluationList", req -> {
            String date = req.value("scoreTime");
            List<Object> rows = new ArrayList<>();
            if ("3".equals(req.rest)) {
                JSONObject[] pg = leaderGroup(s, req);
                TreeMap<String, JSONObject> days = new TreeMap<>();
                for (Object o : s.table("evaluations")) {
                    JSONObject e = (JSONObject) o;
                    if (pg != null && pg[1].getLongValue("groupId") == e.getLongValue("groupId")
                            && e.getString("scoreTime").compareTo(date) <= 0) {
                        JSONObject row = new JSONObject(true);
                        row.put("groupName", e.getString("groupName"));
                        row.put("scoreTime", e.getString("scoreTime"));
                        days.put(e.getString("scoreTime"), row);
                    }
                }
                rows.addAll(days.descendingMap().values());
                return StubServer.page(req, rows);
            }
            String month = date.endsWith("-01") && !date.equals(today()) ? date.substring(0, 7) : null;
            List<Long> projectIds = req.employee.getJSONArray("projectIds").toJavaList(Long.class);
            Map<Long, JSONObject> byEmployee = new LinkedHashMap<>();
            for (Object o : s.table("evaluations")) {
                JSONObject e = (JSONObject) o;
                if (!projectIds.contains(e.getLong("projectId")) || e.getString("scoreTime").compareTo(today()) > 0
                        || month != null && !e.getString("scoreTime").startsWith(month)) continue;
                JSONObject row = byEmployee.computeIfAbsent(e.getLong("employeeId"), k -> new JSONObject(true));
                row.put("employeeName", e.getString("employeeName"));
                row.put("groupName", e.getString("groupName"));
                row.put("projectName", e.getString("projectName"));
                row.put("total", row.getIntValue("total") + e.getIntValue("score"));
                row.put("times", row.getIntValue("times") + 1);
            }
            for (JSONObject row : byEmployee.values()) {
                row.put("avgScore", String.format("%.2f", row.getDoubleValue("total") / row.getIntValue("times")));
                rows.add(row);
            }
            rows.sort((a, b) -> Double.compare(((JSONObject) b).getDoubleValue("avgScore"), ((JSONObject) a).getDoubleValue("avgScore")));
            return StubServer.page(req, rows);
        });
        s.route("/employee/evaluationDetail", req -> {
            JSONObject[] pg = leaderGroup(s, req);
            List<Object> rows = new ArrayList<>();
            for (Object o : s.table("evaluations")) {
                JSONObject e = (JSONObject) o;
                if (pg != null && pg[1].getLongValue("groupId") == e.getLongValue("groupId")
                        && e.getString("scoreTime").equals(req.value("scoreTime"))) {
                    rows.add(e);
                }
            }
            return StubServer.ok("查询成功", rows);
        });
    }

    private static String today() {
        return LocalDate.now().toString();
    }

    /** 调用者可见的 {项目, 小组}：领班为自己所在的小组，其余岗位为其项目下的全部小组 */
    private static List<JSONObject[]> groups(StubServer s, Request req) {
        long me = req.employee.getLongValue("id");
        List<Long> projectIds = req.employee.getJSONArray("projectIds").toJavaList(Long.class);
        List<JSONObject[]> out = new ArrayList<>();
        for (Object p : s.table("projects")) {
            JSONObject project = (JSONObject) p;
            for (Object g : project.getJSONArray("groups")) {
                JSONObject group = (JSONObject) g;
                if ("3".equals(req.rest) ? group.getJSONArray("employees").toJavaList(Long.class).contains(me)
                        : projectIds.contains(project.getLong("id"))) {
                    out.add(new JSONObject[]{project, group});
                }
            }
        }
        return out;
    }

    /** 领班所在的 {项目, 小组}，没有则 null */
    private static JSONObject[] leaderGroup(StubServer s, Request req) {
        List<JSONObject[]> groups = "3".equals(req.rest) ? groups(s, req) : new ArrayList<>();
        return groups.isEmpty() ? null : groups.get(0);
    }

    private static boolean scored(StubServer s, JSONObject group, String day) {
        for (Object o : s.table("evaluations")) {
            JSONObject e = (JSONObject) o;
            if (e.getLongValue("groupId") == group.getLongValue("groupId") && day.equals(e.getString("scoreTime"))) return true;
        }
        return false;
    }
}
