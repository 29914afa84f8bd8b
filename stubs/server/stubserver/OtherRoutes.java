package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.stream.Stream;

/**
 * Stand-in backend, part of stubserver.StubServer: the endpoints of expenses, rewards, notices.
 * 报销记录存于 baoxiao 表，奖惩申请存于 reward 表（state "0" 待审核、"1" 已同意、"2" 已拒绝）；
 * 通告 notices、报销类型 baoxiaoTypes、奖惩项 rewardItems 来自 seed.json。
 */
final class OtherRoutes {
    private OtherRoutes() {
    }

    static void register(StubServer s) {
        copySeedFiles(s);
        s.route("/baoxiao/add", req -> {
            JSONObject pro = project(s, req.employee);
            JSONObject data = new JSONObject(true);
            data.put("proName", pro.getString("projectName"));
            data.put("baoxiaoTypeList", s.table("baoxiaoTypes"));
            data.put("feeTypeList", s.table("rewardItems"));
            data.put("renList", renList(s, pro));
            return StubServer.ok("查询成功", data);
        });
        s.route("/baoxiao/addItem", req -> {
            add(s, "baoxiao", req);
            return StubServer.ok("提交成功", null);
        });
        s.route("/baoxiao/list", req -> list(s, "baoxiao", req));
        s.route("/baoxiao/check", req -> check(s, "baoxiao", req));

        s.route("/reward/add", req -> {
            JSONObject pro = project(s, req.employee);
            JSONObject data = new JSONObject(true);
            data.put("proName", pro.getString("projectName"));
            data.put("renName", req.employee.getString("employeeName"));
            data.put("renId", req.employee.getString("id"));
            data.put("renList", renList(s, pro));
            data.put("list", s.table("rewardItems"));
            return StubServer.ok("查询成功", data);
        });
        s.route("/reward/addItem", req -> {
            JSONObject rewarded = s.find("employees", "id", req.value("rewardRenId"));
            if (rewarded == null) return StubServer.fail("奖惩人不存在");
            JSONObject r = add(s, "reward", req);
            r.put("rewardRenName", rewarded.getString("employeeName"));
            r.put("renName", s.find("employees", "id", req.value("renId")).getString("employeeName"));
            return StubServer.ok("提交成功", null);
        });
        s.route("/reward/list", req -> list(s, "reward", req));
        s.route("/reward/check", req -> check(s, "reward", req));

        // 通告：发给请求岗位的、不限项目或含本人项目之一的，新发布的在前
        s.route("/msg/list", req -> {
            List<JSONObject> rows = new ArrayList<>();
            for (Object o : s.table("notices")) {
                JSONObject n = (JSONObject) o;
                JSONArray pids = n.getJSONArray("projectIds");
                if (!Arrays.asList(n.getString("posts").split(",")).contains(req.value("post"))) continue;
                if (!pids.isEmpty() && Collections.disjoint(pids, req.employee.getJSONArray("projectIds"))) continue;
                List<String> names = new ArrayList<>();
                for (Object id : pids) names.add(s.find("projects", "id", id).getString("projectName"));
                JSONObject row = new JSONObject(true);
                row.putAll(n);
                row.put("msgRangeName", names.isEmpty() ? "全部项目" : String.join("、", names));
                rows.add(row);
            }
            rows.sort((a, b) -> b.getString("createTime").compareTo(a.getString("createTime")));
            return StubServer.page(req, rows);
        });
    }

    /** 员工的（第一个）项目 */
    private static JSONObject project(StubServer s, JSONObject emp) {
        return s.find("projects", "id", emp.getJSONArray("projectIds").get(0));
    }

    /** 报销人/奖惩人选择：项目各组 {id, title, list:[{id, title}]} */
    private static JSONArray renList(StubServer s, JSONObject pro) {
        JSONArray groups = new JSONArray();
        for (Object o : pro.getJSONArray("groups")) {
            JSONObject g = (JSONObject) o;
            JSONArray people = new JSONArray();
            for (Object id : g.getJSONArray("employees")) {
                JSONObject p = new JSONObject(true);
                p.put("id", id);
                p.put("title", s.find("employees", "id", id).getString("employeeName"));
                people.add(p);
            }
            JSONObject group = new JSONObject(true);
            group.put("id", g.get("groupId"));
            group.put("title", g.getString("groupName"));
            group.put("list", people);
            groups.add(group);
        }
        return groups;
    }

    /** 按提交内容（pic 原样保留）新建一条待审核记录 */
    private static JSONObject add(StubServer s, String table, Request req) {
        JSONObject pro = project(s, req.employee);
        JSONArray rows = s.table(table);
        JSONObject r = new JSONObject(true);
        r.put("id", StubServer.nextId(rows));
        r.putAll(req.json);
        r.put("proId", pro.get("id"));
        r.put("proName", pro.getString("projectName"));
        r.put("state", "0");
        r.put("createUserId", req.employee.get("id"));
        r.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        rows.add(r);
        return r;
    }

    /** 督导看全部，其他岗位看自己提交的，新的在前 */
    private static Object list(StubServer s, String table, Request req) {
        boolean director = req.employee.getString("post").contains("4");
        List<Object> rows = new ArrayList<>();
        for (Object o : s.table(table)) {
            JSONObject r = (JSONObject) o;
            if (director || r.getString("createUserId").equals(req.employee.getString("id"))) rows.add(0, r);
        }
        return StubServer.page(req, rows);
    }

    /** 审核：state "1" 通过、"2" 拒绝，保存审核意见 remark */
    private static Object check(StubServer s, String table, Request req) {
        JSONObject r = s.find(table, "id", req.value("id"));
        if (r == null) return StubServer.fail("记录不存在");
        r.put("state", req.value("state"));
        r.put("remark", req.value("remark"));
        return StubServer.ok("审核成功", null);
    }

    /** seed.json 旁 files 目录中的通告图片和 PDF，放进上传目录，按 "/upload/..." 对外提供 */
    private static void copySeedFiles(StubServer s) {
        Path from = Paths.get(System.getProperty("stub.seed", "stubs/server/seed.json")).resolveSibling("files");
        if (!Files.isDirectory(from)) return;
        try (Stream<Path> walk = Files.walk(from)) {
            for (Path p : (Iterable<Path>) walk.filter(Files::isRegularFile)::iterator) {
                Path to = s.files.resolve(from.relativize(p).toString());
                Files.createDirectories(to.getParent());
                Files.copy(p, to);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
