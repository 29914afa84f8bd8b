/*
 * Runs the training list, detail and report screens and the daily score, team score, score detail
 * and ranking screens under Robolectric against the server tables, logging in as different
 * accounts to compare what each one sees. Each test seeds or reads server tables, builds
 * activities from the Intents that earlier screens started, and polls with waitUntil until replies
 * fill the views. Lists are read through row(), which lays the RecyclerView out first because rows
 * exist only after layout, and date dialogs are answered by pick(). clearScores runs before every
 * test, so scores stored by earlier tests are not seen.
 */
package com.rentevan.clean;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.entity.LocalMedia;
import com.rentevan.clean.activity.business.person.ScoreActivity;
import com.rentevan.clean.activity.business.person.ScoreDetailActivity;
import com.rentevan.clean.activity.business.person.ScoreRankActivity;
import com.rentevan.clean.activity.business.person.ScoreTeamListActivity;
import com.rentevan.clean.activity.business.person.TrainDetailActivity;
import com.rentevan.clean.activity.business.person.TrainListActivity;
import com.rentevan.clean.activity.business.person.TrainResultReportActivity;
import com.rentevan.clean.util.UserSession;
import com.rentevan.clean.util.prefs.SharedPrefsUtils;
import com.rentevan.clean.view.home.CommonCheckLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 培训管理与每日评分：按 BusinessChildActivity（人事管理）打开各界面的方式，对着替身后台跑。 */
public class TrainTest extends AppTestBase {

    @Before
    public void clearScores() {
        // Drops the evaluations entry from server.db before each test, so scores stored by one
        // test are not counted in another test's table sizes or averages.
        server.db.remove("evaluations");
    }

    /**
     * Logs in as zhuguan, which sees three trainings spanning its project's two groups with the
     * review button hidden. It then logs in as lingban, which sees only its own group's two
     * trainings. The first row's labels and the detail screen opened from that row must show the
     * same training.
     */
    @Test
    public void trainingListShowsTheGroupsTrainingsAndOpensTheDetail() {
        login("zhuguan", "123456");
        Activity sup = Robolectric.buildActivity(TrainListActivity.class).setup().get();
        waitUntil(() -> count(sup, R.id.rv) > 0);
        assertEquals(3, count(sup, R.id.rv)); // 主管：项目下两个小组的培训
        assertEquals(View.GONE, row(sup, R.id.rv, 0).findViewById(R.id.tv_shenhe).getVisibility());

        logout();
        login("lingban", "123456");
        Activity list = Robolectric.buildActivity(TrainListActivity.class).setup().get();
        waitUntil(() -> count(list, R.id.rv) > 0);
        assertEquals(2, count(list, R.id.rv)); // 领班：所在小组
        View r = row(list, R.id.rv, 0);
        assertEquals("岗前培训", text(r, R.id.tv_nickname));
        assertEquals("培训日期：2024-05-06至2024-05-07", text(r, R.id.tv_type));
        assertEquals("培训讲师：张建国", text(r, R.id.tv_lecturer));
        assertEquals("培训对象：刘桂兰,陈玉梅", text(r, R.id.tv_num));
        r.performClick();
        // The row click only records the started Intent; building TrainDetailActivity from it is
        // what runs the detail screen and its query.
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(TrainDetailActivity.class.getName(), open.getComponent().getClassName());
        Activity d = Robolectric.buildActivity(TrainDetailActivity.class, open).setup().get();
        // The detail fields fill in asynchronously, so the test waits for the training type to be
        // non-empty before it reads the other fields.
        waitUntil(() -> !content(d, R.id.train_type_tl).isEmpty());
        assertEquals("岗前培训", content(d, R.id.train_type_tl));
        assertEquals("张建国", content(d, R.id.lecturer_tl));
        assertEquals("未操作", content(d, R.id.status_tl));
        assertEquals("保洁工具的使用与保养，作业安全规范", ((TextView) d.findViewById(R.id.remark_tv)).getText().toString());
    }

    /**
     * Walks the report flow for the pending second row. The report is refused without attachments
     * and accepted once a photo is picked and pass is chosen. After a reload the list and the
     * detail reflect it, and the server refuses a second report.
     */
    @Test
    public void leaderReportsAPendingTrainingWithPhotosOnlyOnce() throws Exception {
        login("lingban", "123456");
        Activity list = Robolectric.buildActivity(TrainListActivity.class).setup().get();
        waitUntil(() -> count(list, R.id.rv) == 2);
        assertEquals("待审核", text(row(list, R.id.rv, 1), R.id.tv_bt));
        row(list, R.id.rv, 1).findViewById(R.id.tv_shenhe).performClick();
        Intent report = shadowOf(list).getNextStartedActivity();
        Activity a = Robolectric.buildActivity(TrainResultReportActivity.class, report).setup().get();
        waitUntil(() -> !content(a, R.id.train_type_layout).isEmpty());
        a.findViewById(R.id.complete_btn).performClick();
        assertEquals("请上传附件", ShadowToast.getTextOfLatestToast());

        // With no photo yet, the image list's only row is the add button, and clicking it starts
        // the picker for a result.
        row(a, R.id.recycler_image, 0).performClick(); // 加号：打开图片选择
        Intent picker = shadowOf(a).getNextStartedActivity();
        // A real three-byte temp file is needed because the report uploads the file found at the
        // media's compress path before it submits.
        File photo = File.createTempFile("train", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        LocalMedia media = new LocalMedia();
        media.setCompressPath(photo.getPath());
        // Feeds the picker's result back as a list of LocalMedia under the extra_result_media key,
        // the shape the report screen reads.
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("extra_result_media", new ArrayList<>(Arrays.asList(media))));
        assertEquals(2, count(a, R.id.recycler_image)); // 照片 + 加号
        a.findViewById(R.id.maintain_plan_layout).performClick(); // 通过
        a.findViewById(R.id.complete_btn).performClick();
        // Submission is an upload followed by a save, both asynchronous, so the test waits until
        // the screen finishes itself.
        waitUntil(a::isFinishing);
        assertEquals("数据提交成功", ShadowToast.getTextOfLatestToast());
        // The list treats result code 2 as its cue to reload, and the test hands that code back to
        // the list further down.
        assertEquals(2, shadowOf(a).getResultCode());
        // Server state after the report: status "2", reportOrNo true, and the uploaded image path
        // under /upload/ with a .jpg name.
        JSONObject t = server.find("trainings", "id", 2);
        assertEquals("2", t.getString("status"));
        assertTrue(t.getBooleanValue("reportOrNo"));
        assertTrue(t.getString("mainImgUrl").matches("/upload/\\w+\\.jpg"));

        // Delivers the result for the same request Intent the list started, so the list's result
        // handling runs its reload.
        shadowOf(list).receiveResult(report, 2, null); // 列表重新加载
        waitUntil(() -> "已审核".equals(text(row(list, R.id.rv, 1), R.id.tv_bt)));
        assertEquals(View.GONE, row(list, R.id.rv, 1).findViewById(R.id.tv_shenhe).getVisibility());
        row(list, R.id.rv, 1).performClick(); // 详情显示上报的结果
        Activity d = open(TrainDetailActivity.class, shadowOf(list).getNextStartedActivity());
        waitUntil(() -> "已通过".equals(content(d, R.id.status_tl)));

        // 已审核的培训再上报（带着已存的照片）被后台拒绝
        Activity again = Robolectric.buildActivity(TrainResultReportActivity.class, report).setup().get();
        // The screen opened with the same report Intent loads the already reported training. Two
        // image rows mean the stored photo plus the add button, so submit needs no new pick.
        waitUntil(() -> count(again, R.id.recycler_image) == 2);
        again.findViewById(R.id.complete_btn).performClick();
        waitUntil(() -> "该培训已上报".equals(ShadowToast.getTextOfLatestToast()));
        // The server's refusal leaves the screen open, unlike the successful submit above.
        assertTrue(!again.isFinishing());
    }

    /**
     * Two score screens are opened before anything is submitted, so the second still holds an
     * editable form after the first has saved today's scores.
     */
    @Test
    public void leaderScoresEveryEmployeeOnceADay() {
        login("lingban", "123456");
        Activity first = Robolectric.buildActivity(ScoreActivity.class).setup().get();
        Activity second = Robolectric.buildActivity(ScoreActivity.class).setup().get();
        waitUntil(() -> count(first, R.id.recyclerView) == 2 && count(second, R.id.recyclerView) == 2);
        score(first, 0, "90");
        first.findViewById(R.id.tv_submit).performClick();
        // Submitting with one employee unscored is refused with a toast that names that employee,
        // before anything reaches the server.
        assertEquals("员工陈玉梅未评分，请评分后再提交", ShadowToast.getTextOfLatestToast());
        score(first, 1, "80");
        first.findViewById(R.id.tv_submit).performClick();
        waitUntil(first::isFinishing);
        assertEquals("数据提交成功", ShadowToast.getTextOfLatestToast());
        // Rows are stored in list order, so the first evaluation belongs to the first row's
        // employee. The typed text "90" is saved as the integer 90, and scoreTime equals today's
        // ISO date from LocalDate.now().
        JSONObject stored = server.table("evaluations").getJSONObject(0);
        assertEquals(2, server.table("evaluations").size());
        assertEquals("刘桂兰", stored.getString("employeeName"));
        assertEquals(90, stored.getIntValue("score"));
        assertEquals(LocalDate.now().toString(), stored.getString("scoreTime"));

        // 同一天再评：已打开的界面提交被拒，重新打开只显示后台的提示
        score(second, 0, "70");
        score(second, 1, "70");
        // The stale screen's submit reaches the server, which refuses a second scoring on the same
        // day; the table stays at two rows.
        second.findViewById(R.id.tv_submit).performClick();
        waitUntil(() -> "今日已评分".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, server.table("evaluations").size());
        Activity third = Robolectric.buildActivity(ScoreActivity.class).setup().get();
        // A freshly opened screen shows the server's message in ll_status_layout instead of the
        // form, and its submit button is gone.
        waitUntil(() -> shows(third.findViewById(R.id.ll_status_layout), "今日已评分"));
        assertEquals(View.GONE, third.findViewById(R.id.tv_submit).getVisibility());

        ((ViewGroup) third.findViewById(R.id.tb_title_bar)).getChildAt(2).performClick(); // 团队评分
        assertEquals(ScoreTeamListActivity.class.getName(),
                shadowOf(third).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Three stored scores fall in lingban's group over two days, so the list shows two day rows
     * with the later day first. Picking the earlier day leaves only that day. Its detail lists two
     * employees, and the second row scores 92.
     */
    @Test
    public void teamListPagesTheScoredDaysUpToThePickedDate() {
        stored("2024-03-05", 5, 88);
        stored("2024-03-05", 6, 92);
        stored("2024-03-06", 5, 75);
        // Employee 7 is in another group, so this day never appears in lingban's list.
        stored("2024-03-07", 7, 60); // 另一小组
        login("lingban", "123456");
        Activity t = Robolectric.buildActivity(ScoreTeamListActivity.class).setup().get();
        waitUntil(() -> count(t, R.id.rv) > 0);
        assertEquals(Arrays.asList("2024-03-06", "2024-03-05"), texts(t, R.id.rv, R.id.tv_date));
        assertEquals("保洁一组", text(row(t, R.id.rv, 0), R.id.tv_name));

        t.findViewById(R.id.switch_date_rl).performClick();
        // pick sets the year, month and day pickers in the order they appear in the dialog's view
        // tree, then confirms.
        pick(2024, 3, 5);
        waitUntil(() -> count(t, R.id.rv) == 1);
        assertEquals("2024-03-05", ((TextView) t.findViewById(R.id.query_date_tv)).getText().toString());
        row(t, R.id.rv, 0).performClick();
        Intent open = shadowOf(t).getNextStartedActivity();
        Activity d = Robolectric.buildActivity(ScoreDetailActivity.class, open).setup().get();
        waitUntil(() -> count(d, R.id.rv_score_detail) == 2);
        assertEquals("2024-03-05", content(d, R.id.check_layout));
        View r = row(d, R.id.rv_score_detail, 1);
        assertTrue(shows(r, "陈玉梅"));
        assertEquals("92", content(r, R.id.ccl_score));
    }

    /**
     * Averages per employee: 5 has 80 and 90, giving 85; 6 has 95; 7 has 70; 8 has 100 in project
     * 2. The zhuguan ranking lists three employees ordered 95, 85, 70, shown with two decimals.
     * Filtering to the month of the 90 and 70 scores leaves two rows with 90 on top. The dudao
     * ranking puts employee 8 first with its project name shown, and its fourth row shows a plain
     * rank number with icon_rank hidden.
     */
    @Test
    public void rankOrdersByAverageForAllTimeOrAMonth() {
        stored("2024-03-05", 5, 80);
        stored("2024-04-02", 5, 90);
        stored("2024-03-05", 6, 95);
        stored("2024-04-02", 7, 70);
        stored("2024-03-05", 8, 100); // 项目 2
        login("zhuguan", "123456");
        Activity sup = Robolectric.buildActivity(ScoreRankActivity.class).setup().get();
        waitUntil(() -> count(sup, R.id.recyclerView) > 0);
        assertEquals("区域排名榜", ((TextView) sup.findViewById(R.id.tv_title_bar)).getText().toString());
        assertEquals(View.GONE, sup.findViewById(R.id.tv_community_project).getVisibility());
        assertEquals(Arrays.asList("陈玉梅", "刘桂兰", "周德明"), texts(sup, R.id.recyclerView, R.id.tv_name));
        View top = row(sup, R.id.recyclerView, 0);
        assertEquals("95.00", text(top, R.id.tv_score));
        assertEquals(View.GONE, top.findViewById(R.id.tv_project).getVisibility());
        // First and third places colour their icon_rank text from the rank_first and rank_third
        // colour resources.
        assertEquals(sup.getColor(R.color.rank_first), ((TextView) top.findViewById(R.id.icon_rank)).getCurrentTextColor());
        assertEquals(sup.getColor(R.color.rank_third),
                ((TextView) row(sup, R.id.recyclerView, 2).findViewById(R.id.icon_rank)).getCurrentTextColor());

        sup.findViewById(R.id.tv_month).performClick();
        // Only year and month are passed, so pick sets the first two pickers and leaves any later
        // picker unchanged.
        pick(2024, 4);
        waitUntil(() -> count(sup, R.id.recyclerView) == 2);
        assertEquals(Arrays.asList("刘桂兰", "周德明"), texts(sup, R.id.recyclerView, R.id.tv_name));
        assertEquals("90.00", text(row(sup, R.id.recyclerView, 0), R.id.tv_score));

        logout();
        login("dudao", "123456");
        Activity dir = Robolectric.buildActivity(ScoreRankActivity.class).setup().get();
        waitUntil(() -> count(dir, R.id.recyclerView) > 0);
        assertEquals("项目排名榜", ((TextView) dir.findViewById(R.id.tv_title_bar)).getText().toString());
        assertEquals(Arrays.asList("吴春花", "陈玉梅", "刘桂兰", "周德明"), texts(dir, R.id.recyclerView, R.id.tv_name));
        assertEquals("滨江商务大厦", text(row(dir, R.id.recyclerView, 0), R.id.tv_project));
        View fourth = row(dir, R.id.recyclerView, 3);
        assertEquals("4", text(fourth, R.id.tv_rank));
        assertEquals(View.GONE, fourth.findViewById(R.id.icon_rank).getVisibility());
    }

    /**
     * Adds twelve trainings and twelve evaluations so each list has more than one page. With the
     * server offline the first loads fail, and a pull-up after going back online must fetch the
     * first page of ten rows.
     */
    @Test
    public void listsWhoseFirstLoadFailedLoadThatPageOnPullUp() throws Exception {
        for (int i = 0; i < 12; i++) {
            server.table("trainings").add(JSON.parseObject("{id:" + (100 + i) + ",groupId:21,trainTypeName:'礼仪复训',status:'2',reportOrNo:true}"));
            server.table("evaluations").add(JSON.parseObject("{employeeId:" + (100 + i) + ",employeeName:'员工" + i + "',score:80,scoreTime:'2024-03-05',"
                    + "groupId:11,groupName:'保洁一组',projectId:1,projectName:'阳光花园小区'}"));
        }
        login("dudao", "123456");
        offline();
        Activity trains = Robolectric.buildActivity(TrainListActivity.class).setup().get();
        Activity rank = Robolectric.buildActivity(ScoreRankActivity.class).setup().get();
        // Lets the failed first replies arrive while the server is offline, so both lists are in
        // their failed state before the pull-ups.
        waitForReplies();
        online();
        pullUp(trains.findViewById(R.id.refreshLayout));
        pullUp(rank.findViewById(R.id.tk_refreshLayout));
        waitUntil(() -> count(trains, R.id.rv) == 10 && count(rank, R.id.recyclerView) == 10);
    }

    /** 如“我的”页退出登录：清掉本地存的会话 */
    private static void logout() {
        SharedPrefsUtils.clear();
        UserSession.clearSession();
    }

    /** 后台已存的一条评分（评分只能记在当天，往日的直接放进 evaluations） */
    private static void stored(String day, int emp, int score) {
        // Adds one evaluation for every group whose employees array contains emp, copying that
        // group's and its project's ids and names so group, project and date filters match it. An
        // employee in no group stores nothing, and one in two groups stores two rows.
        for (Object p : server.table("projects")) {
            for (Object g : ((JSONObject) p).getJSONArray("groups")) {
                JSONObject group = (JSONObject) g;
                if (!group.getJSONArray("employees").contains(emp)) continue;
                JSONObject e = new JSONObject();
                e.put("employeeId", emp);
                e.put("employeeName", server.find("employees", "id", emp).getString("employeeName"));
                e.put("score", score);
                e.put("scoreTime", day);
                e.put("groupId", group.get("groupId"));
                e.put("groupName", group.get("groupName"));
                e.put("projectId", ((JSONObject) p).get("id"));
                e.put("projectName", ((JSONObject) p).get("projectName"));
                server.table("evaluations").add(e);
            }
        }
    }

    private static int count(Activity a, int rvId) {
        RecyclerView rv = a.findViewById(rvId);
        // The adapter is null until the first reply sets it, so this returns 0 instead of
        // throwing, and waitUntil can poll from the start.
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** 列表的第 i 行（先排版，行才绑定） */
    private static View row(Activity a, int rvId, int i) {
        RecyclerView rv = a.findViewById(rvId);
        // RecyclerView creates and binds child views only during layout, so it is measured and
        // laid out at 1080 by 5000 pixels first. getChildAt then returns the i-th attached row, or
        // null if that row did not fit.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 5000);
        return rv.getChildAt(i);
    }

    private static List<String> texts(Activity a, int rvId, int id) {
        List<String> out = new ArrayList<>();
        // Each iteration calls row again, which lays the list out anew before it reads the next
        // row.
        for (int i = 0; i < count(a, rvId); i++) out.add(text(row(a, rvId, i), id));
        return out;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String content(Activity a, int id) {
        // Reads the text held by a CommonCheckLayout. The overload below does the same inside a
        // row view.
        return ((CommonCheckLayout) a.findViewById(id)).getEditText();
    }

    private static String content(View v, int id) {
        return ((CommonCheckLayout) v.findViewById(id)).getEditText();
    }

    /**
     * Types the score into the input of row i's ccl_score field, as a user would before
     * submitting.
     */
    private static void score(Activity a, int i, String score) {
        ((CommonCheckLayout) row(a, R.id.recyclerView, i).findViewById(R.id.ccl_score)).getmEtInput().setText(score);
    }

    private static List<View> all(View v) {
        // Collects the view and all its descendants depth first, each parent before its children,
        // so callers see dialog widgets in tree order.
        List<View> out = new ArrayList<>(Arrays.asList(v));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(all(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    private static boolean shows(View root, String text) {
        for (View v : all(root)) {
            // isShown also requires every ancestor to be visible, so text inside a hidden
            // container does not count. The text must match exactly.
            if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) return true;
        }
        return false;
    }

    /** 在最近弹出的日期选择框里依次设定年、月、日并确定 */
    private static void pick(int... values) {
        // Treats the latest dialog as an AlertDialog date picker. Values go to its NumberPickers
        // in traversal order, extra pickers keep their value, and the positive button confirms.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        int i = 0;
        for (View v : all(d.getWindow().getDecorView())) {
            if (v instanceof NumberPicker && i < values.length) ((NumberPicker) v).setValue(values[i++]);
        }
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }
}
