/*
 * Robolectric tests drive the cleaning-plan screens against an in-memory server and then read its
 * tables back to check what was stored. The fill and submit helpers act as a leader writing a
 * daily report: they open the report screen, tick the finished rows, attach a temporary photo as
 * result code 110, press commit, confirm the dialog and wait for a new toast. The stored rows in
 * cleanReports are then checked through the list, detail, rectification-meeting and
 * supervisor-summary screens, and paging is tested by opening screens offline and then going
 * online. Every test calls as before opening a screen, and emptyStore runs first so that index 0
 * of cleanReports is the first report submitted in that test.
 */
package com.rentevan.clean;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.tabs.TabLayout;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.rentevan.clean.activity.business.plan.CustomerScoreActivity;
import com.rentevan.clean.activity.business.plan.CustomerScoreDetailActivity;
import com.rentevan.clean.activity.business.plan.RiQingJieActivity;
import com.rentevan.clean.activity.business.plan.RiQingJieDetailActivity;
import com.rentevan.clean.activity.business.plan.RiQingJieListActivity;
import com.rentevan.clean.activity.business.plan.RiQingJieReportActivity;
import com.rentevan.clean.activity.message.ReportActivity;
import com.rentevan.clean.util.UserSession;
import com.rentevan.clean.view.home.CommonCheckLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlanTest extends AppTestBase {

    @Before
    public void emptyStore() {
        // Only these three report tables are emptied, so the impressions table keeps its rows
        // between tests, and customerImpressionsPageAfterFailures has to remove its own added
        // rows.
        for (String t : new String[]{"cleanReports", "cleanSummaries", "cleanRectifies"}) server.db.remove(t);
    }

    /**
     * Logs in with the shared password and then sets the post, which decides the screen and
     * buttons a user sees, as workReminderOpensEachTypeForThePost checks.
     */
    private static void as(String user, int post) {
        login(user, "123456");
        UserSession.setPost(post); // 工作台的岗位切换
    }

    private static Intent intent(Class<?> c, int type) {
        // Builds an explicit intent by class name in the app package and always adds the type
        // extra, which picks the report kind (0, 1 or 2 in these tests).
        return new Intent().setClassName("com.rentevan.clean", c.getName()).putExtra("type", type);
    }

    /**
     * Waits until at least count views with the id exist and then searches again, so the list
     * shows the settled layout and may hold more than count views.
     */
    private static List<View> rows(Activity a, int id, int count) {
        waitUntil(() -> views(a.getWindow().getDecorView(), id).size() >= count);
        return views(a.getWindow().getDecorView(), id);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String ccl(Activity a, int id) {
        // Several tests wait for this text to become non-empty as the sign that the screen's data
        // has loaded.
        return ((CommonCheckLayout) a.findViewById(id)).getEditText();
    }

    private static void confirm() {
        // Needs a dialog opened just before the call, or getLatestDialog may return an older
        // dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.reject_btn).performClick(); // 确认
    }

    /** 领班填写汇报：done 为完成的条数（其余不合格并写原因），带一张记录表照片后提交 */
    private static RiQingJieActivity fill(int type, int done) throws Exception {
        // The plan rows are clicked in order, so the first done rows are marked finished; for
        // example fill(0, 2) on the three-item type-0 plan leaves only item 2 unfinished.
        RiQingJieActivity a = open(RiQingJieActivity.class, intent(RiQingJieActivity.class, type));
        // Waiting for the group field makes sure the plan has loaded before its rows are counted.
        waitUntil(() -> !ccl(a, R.id.group).isEmpty());
        List<View> items = rows(a, R.id.ll_clean_date_result, 1);
        for (int i = 0; i < done; i++) items.get(i).performClick();
        // Every unfinished-reason field under the decor view gets the same reason, which the tests
        // later read back as the remark.
        for (View e : views(a.getWindow().getDecorView(), R.id.edt_clean_unready)) ((EditText) e).setText("人手不足");
        // A real file with three bytes gives the upload a path that exists, and both the path and
        // the compress path point to it.
        File f = File.createTempFile("sheet", ".jpg");
        Files.write(f.toPath(), new byte[]{1, 2, 3});
        LocalMedia m = new LocalMedia();
        m.setPath(f.getPath());
        m.setCompressPath(f.getPath());
        // Hands the photo back as if the picture selector had returned with request code 110;
        // without a photo, commit is refused with the upload-sheet toast.
        a.onActivityResult(110, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(m))));
        return a;
    }

    private static void submit(RiQingJieActivity a) {
        // The toast count is saved before commit so that the wait ends only on a toast from this
        // submission and not on an older one.
        int toasts = ShadowToast.shownToastCount();
        a.findViewById(R.id.btnCommit).performClick();
        confirm();
        waitUntil(() -> ShadowToast.shownToastCount() > toasts);
    }

    private static JSONObject report(int i) {
        // Indexes follow submission order because emptyStore cleared the table before the test.
        return server.table("cleanReports").getJSONObject(i);
    }

    @Test
    public void leaderReportsEachTypeWithItsPoint() throws Exception {
        // The first open checks the header fields and the first plan row, and checks that commit
        // is refused while no photo is attached.
        as("lingban", UserSession.POST_LEADER);
        RiQingJieActivity a = open(RiQingJieActivity.class, intent(RiQingJieActivity.class, 0));
        waitUntil(() -> !ccl(a, R.id.group).isEmpty());
        assertEquals("阳光花园小区", ccl(a, R.id.proName));
        assertEquals("保洁一组", ccl(a, R.id.group));
        assertEquals("大堂地面   尘推--1号楼（每日2次）", text(rows(a, R.id.ll_clean_date_result, 3).get(0), R.id.item_report_clean_date_area));
        a.findViewById(R.id.btnCommit).performClick();
        assertEquals("请上传工作记录表", ShadowToast.getTextOfLatestToast());

        // For type 0, 2 of 3 items are done, so its point is "0"; types 1 and 2 finish 2 of 2 and
        // the loop below expects "1" for them.
        int[][] plans = {{0, 3, 2}, {1, 2, 2}, {2, 2, 2}}; // 类型, 条数, 完成条数
        for (int[] p : plans) {
            RiQingJieActivity r = fill(p[0], p[2]);
            submit(r);
            assertTrue(r.isFinishing());
        }
        assertEquals(3, server.table("cleanReports").size());
        for (int i = 0; i < 3; i++) {
            JSONObject rep = report(i);
            assertEquals(i, rep.getIntValue("type"));
            // riqi must be today's date in ISO form, which is what LocalDate.toString gives.
            assertEquals(LocalDate.now().toString(), rep.getString("riqi"));
            assertEquals(plans[i][1], rep.getJSONArray("items").size());
            assertEquals(i == 0 ? "0" : "1", rep.getString("point"));
            // pic is a JSON string whose resume field must hold a path under /upload/.
            assertTrue(JSON.parseObject(rep.getString("pic")).getString("resume").startsWith("/upload/"));
        }
        // Item 2 is the row fill left unticked, so it carries the isFinish flag "0" and the reason
        // text, while item 0 has an empty remark.
        JSONObject unfinished = report(0).getJSONArray("items").getJSONObject(2);
        assertEquals("0", unfinished.getString("isFinish"));
        assertEquals("人手不足", unfinished.getString("remark"));
        assertEquals("", report(0).getJSONArray("items").getJSONObject(0).getString("remark"));

        // 当天已汇报：没有可汇报的工作内容
        RiQingJieActivity again = open(RiQingJieActivity.class, intent(RiQingJieActivity.class, 1));
        // Type 1 was already submitted in the loop above, so reopening it leaves no work content
        // to report.
        waitUntil(() -> !ccl(again, R.id.group).isEmpty());
        again.findViewById(R.id.btnCommit).performClick();
        assertEquals("没有工作内容无法汇报", ShadowToast.getTextOfLatestToast());
    }

    /** 领班汇报一条未完成的日清洁，返回其列表页 */
    private RiQingJieListActivity unfinishedReportInList() throws Exception {
        // Submits type 0 with 2 of 3 items done, so the only stored report is unfinished, and then
        // waits for its title row in the leader's list.
        as("lingban", UserSession.POST_LEADER);
        submit(fill(0, 2));
        RiQingJieListActivity l = open(RiQingJieListActivity.class, intent(RiQingJieListActivity.class, 0));
        rows(l, R.id.tv_report_clean_title, 1);
        return l;
    }

    @Test
    public void leaderListAndDetail() throws Exception {
        RiQingJieListActivity l = unfinishedReportInList();
        View row = rows(l, R.id.tv_report_clean_title, 1).get(0);
        // The title view sits two levels below the clickable list item, so a change to the item
        // layout would break this getParent chain.
        View item = (View) row.getParent().getParent();
        assertEquals("阳光花园小区", text(item, R.id.tv_report_clean_title));
        assertEquals("项目主管：张建国", text(item, R.id.tv_report_clean_executiribecharge));
        assertEquals("未完成", text(item, R.id.tv_report_point));
        // For the leader, an unfinished report shows the rectification button, while
        // supervisorAndDirectorListsAndDetails expects it hidden for the other posts.
        assertEquals(View.VISIBLE, item.findViewById(R.id.btn_report_state).getVisibility());

        item.performClick();
        Intent next = shadowOf(l).getNextStartedActivity();
        // The detail intent carries the report id as a string extra.
        assertEquals(report(0).getString("id"), next.getStringExtra("id"));
        // The activity is built through an ActivityController instead of open so that recreate can
        // be called on it later.
        ActivityController<RiQingJieDetailActivity> c = Robolectric.buildActivity(RiQingJieDetailActivity.class, next).setup();
        RiQingJieDetailActivity d = c.get();
        rows(d, R.id.childListView, 1);
        assertEquals("未完成", ccl(d, R.id.item_point));
        assertEquals("保洁一组", ((SlidingTabLayout) d.findViewById(R.id.stl)).getTitleView(0).getText().toString());
        assertEquals("一楼大堂", text(d.getWindow().getDecorView(), R.id.status_date_name));
        assertEquals(2, rows(d, R.id.item_report_clean_date_area, 2).size());
        assertEquals("陈玉梅", ((TabLayout) d.findViewById(R.id.tabLayout)).getTabAt(0).getText());
        assertEquals("人手不足", text(d.findViewById(R.id.childListView), R.id.edt_clean_unready));
        assertEquals(View.GONE, d.findViewById(R.id.tv_remark).getVisibility());
        // The leader's detail view hides both the summary remark and the action bar.
        assertEquals(View.GONE, d.findViewById(R.id.ll_action).getVisibility());

        // 旋转屏幕：系统重建的页面仍显示这条汇报
        RiQingJieDetailActivity turned = c.recreate().get();
        // After recreate, the new activity must still show the same two area rows and the same
        // reason text.
        assertEquals(2, rows(turned, R.id.item_report_clean_date_area, 2).size());
        assertEquals("人手不足", text(turned.findViewById(R.id.childListView), R.id.edt_clean_unready));
    }

    private static int count(Activity a, int recyclerId) {
        // Counts adapter items instead of views, so rows not laid out on screen still count.
        return ((RecyclerView) a.findViewById(recyclerId)).getAdapter().getItemCount();
    }

    @Test
    public void leaderListPagesAfterFailuresAndRectification() throws Exception {
        as("lingban", UserSession.POST_LEADER);
        submit(fill(0, 2));
        // Ten copies of the first report with ids 100 to 109 give 11 reports; the assertions
        // expect 10 items after the first page and 11 after the second.
        for (int i = 0; i < 10; i++) server.table("cleanReports").add(((JSONObject) report(0).clone()).fluentPut("id", 100 + i));
        // 首次加载失败后上拉：加载第一页
        offline();
        // Opening while offline makes the first load fail; after going online, a pull-up must load
        // page one rather than page two.
        RiQingJieListActivity l = open(RiQingJieListActivity.class, intent(RiQingJieListActivity.class, 0));
        waitForReplies();
        online();
        TwinklingRefreshLayout refresh = l.findViewById(R.id.refresh_layout);
        pullUp(refresh);
        waitForReplies();
        assertEquals(10, count(l, R.id.recycler_view));
        pullUp(refresh);
        waitForReplies();
        assertEquals(11, count(l, R.id.recycler_view));

        // 整改会提交后从第一页重新加载，仍可上拉到第二页
        rows(l, R.id.btn_report_state, 1).get(0).performClick();
        // Sends result code 3 back to the list as the rectification screen's result; the list must
        // then reload from the first page, so the count falls back to 10.
        shadowOf(l).receiveResult(shadowOf(l).getNextStartedActivity(), 3, null);
        waitForReplies();
        assertEquals(10, count(l, R.id.recycler_view));
        pullUp(refresh);
        waitForReplies();
        assertEquals(11, count(l, R.id.recycler_view));
    }

    @Test
    public void customerImpressionsPageAfterFailures() throws Exception {
        JSONArray impressions = server.table("impressions");
        // Copies of entry 1 with ids 100 to 109 go into the shared table; the finally block
        // removes them even when an assertion fails.
        for (int i = 0; i < 10; i++) impressions.add(((JSONObject) impressions.getJSONObject(1).clone()).fluentPut("id", 100 + i));
        try {
            as("lingban", UserSession.POST_LEADER);
            // 首次加载失败后上拉：加载第一页
            offline();
            CustomerScoreActivity a = open(CustomerScoreActivity.class, new Intent());
            waitForReplies();
            online();
            TwinklingRefreshLayout refresh = a.findViewById(R.id.setup_act_refresh);
            pullUp(refresh);
            waitForReplies();
            assertEquals(10, count(a, R.id.cart_rlv));

            // 加载更多失败后再上拉：仍是第二页
            pullUpAgainAfterAFailure(refresh);
            // Twelve items means the retried pull-up loaded the second page once, without
            // repeating or skipping it.
            assertEquals(12, count(a, R.id.cart_rlv));
        } finally {
            impressions.removeIf(o -> ((JSONObject) o).getIntValue("id") >= 100);
        }
    }

    private static void pick(int hour, int minute) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<View> pickers = new ArrayList<>();
        // Collects every NumberPicker in the newest dialog in tree order; indexes 3 and 4 are used
        // as hour and minute, so the dialog must hold at least five pickers in that order.
        for (View v : views(dialog.getWindow().getDecorView(), View.NO_ID)) if (v instanceof NumberPicker) pickers.add(v);
        ((NumberPicker) pickers.get(3)).setValue(hour);
        ((NumberPicker) pickers.get(4)).setValue(minute);
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper(); // 按钮的回调经由 Handler
    }

    @Test
    public void rectificationMeetingOnAnUnfinishedReport() throws Exception {
        // The leader's unfinished report gets a rectification button, which opens the meeting
        // screen.
        RiQingJieListActivity l = unfinishedReportInList();
        rows(l, R.id.btn_report_state, 1).get(0).performClick();
        Intent next = shadowOf(l).getNextStartedActivity();
        // Here the id is a long extra, while the detail screen receives a string id.
        assertEquals(report(0).getLongValue("id"), next.getLongExtra("id", 0));
        assertEquals(1, next.getIntExtra("reType", 0));
        assertEquals("1", next.getStringExtra("proId"));
        RiQingJieReportActivity r = open(RiQingJieReportActivity.class, next);
        waitUntil(() -> !ccl(r, R.id.ccl_group_name).isEmpty());
        assertEquals("车库地面   清扫--B1层", text(rows(r, R.id.item_report_date_detail_item, 1).get(0), R.id.item_report_date_detail_item));

        r.findViewById(R.id.btn_submit).performClick();
        // Submitting with no start time is refused before any time is picked.
        assertEquals("请选择开始时间", ShadowToast.getTextOfLatestToast());
        r.findViewById(R.id.start_time_view).performClick();
        pick(8, 0);
        r.findViewById(R.id.end_time_view).performClick();
        // End 07:00 is earlier than start 08:00, so it is refused and the end field stays empty.
        pick(7, 0);
        assertEquals("结束时间不能早于开始时间", ShadowToast.getTextOfLatestToast());
        assertEquals("", ccl(r, R.id.end_time_view));
        r.findViewById(R.id.end_time_view).performClick();
        pick(9, 30);
        // From 08:00 to 09:30 the duration is 1 hour 30 minutes, and it is stored as diffTime.
        assertEquals("1小时30分钟", ccl(r, R.id.duration_view));
        r.findViewById(R.id.start_time_view).performClick();
        pick(10, 0);
        // Moving the start to 10:00, after the 09:30 end, is refused and the start stays at 08:00.
        assertEquals("开始时间不能晚于结束时间", ShadowToast.getTextOfLatestToast());
        assertTrue(ccl(r, R.id.start_time_view).endsWith("08:00"));

        r.findViewById(R.id.btn_submit).performClick();
        waitUntil(r::isFinishing);
        // Result code 3 is the value the list test feeds back, and the report's point becomes "3".
        assertEquals(3, shadowOf(r).getResultCode());
        assertEquals("3", report(0).getString("point"));
        JSONObject m = server.table("cleanRectifies").getJSONObject(0);
        // The meeting record's remark must match the staff name shown in the detail screen's first
        // tab.
        assertEquals("陈玉梅", m.getString("remark"));
        assertEquals("1小时30分钟", m.getString("diffTime"));
        assertTrue(m.getString("endTime").endsWith("09:30"));
    }

    @Test
    public void supervisorSummaryClosesTheDay() throws Exception {
        as("zhuguan", UserSession.POST_SUPERVISOR);
        Intent menu = intent(RiQingJieDetailActivity.class, 2).putExtra("comeFrom", 1);
        // Type 2 with comeFrom 1 and no group reports yet, so the supervisor cannot submit a
        // summary.
        RiQingJieDetailActivity empty = open(RiQingJieDetailActivity.class, menu);
        waitUntil(() -> !ccl(empty, R.id.item_project).isEmpty());
        empty.findViewById(R.id.btn_submit).performClick();
        assertEquals("当前没有小组汇报，不能提交", ShadowToast.getTextOfLatestToast());

        as("lingban", UserSession.POST_LEADER);
        // Type 2 is submitted with 1 of 2 items done, while late keeps a filled type-1 screen open
        // but not submitted.
        submit(fill(2, 1));
        RiQingJieActivity late = fill(1, 2); // 主管汇总前打开
        // A copy of the type-2 report is changed into group 12's type-1 report, so the
        // supervisor's type-1 view has exactly one reporting group.
        JSONObject other = (JSONObject) report(0).clone(); // 二组也已汇报日保洁
        other.put("id", 99);
        other.put("type", 1);
        other.put("groupId", 12);
        other.put("groupName", "保洁二组");
        server.table("cleanReports").add(other);

        as("zhuguan", UserSession.POST_SUPERVISOR);
        RiQingJieDetailActivity d = open(RiQingJieDetailActivity.class, intent(RiQingJieDetailActivity.class, 1).putExtra("comeFrom", 1));
        rows(d, R.id.childListView, 1);
        // The first tab shows the second group because the first group has not submitted type 1.
        assertEquals("保洁二组", ((SlidingTabLayout) d.findViewById(R.id.stl)).getTitleView(0).getText().toString());
        assertEquals(View.VISIBLE, d.findViewById(R.id.ll_action).getVisibility());
        d.findViewById(R.id.btn_submit).performClick();
        // Submitting with an empty overview is refused, so the remark is filled before the second
        // try.
        assertEquals("请填写工作内容概述", ShadowToast.getTextOfLatestToast());
        ((EditText) d.findViewById(R.id.et_remark)).setText("各组按计划完成");
        d.findViewById(R.id.btn_submit).performClick();
        confirm();
        waitUntil(d::isFinishing);
        assertEquals("各组按计划完成", server.table("cleanSummaries").getJSONObject(0).getString("remark"));

        // 未汇报的一组不能再汇报：已打开的页面提交被拒，重新打开没有工作内容
        as("lingban", UserSession.POST_LEADER);
        late.findViewById(R.id.btnCommit).performClick();
        confirm();
        // The open screen's commit now gets a refusal toast, so the wait looks for that exact text
        // instead of counting toasts.
        waitUntil(() -> "主管已提交今日汇总，不能再汇报".equals(ShadowToast.getTextOfLatestToast()));
        RiQingJieActivity again = open(RiQingJieActivity.class, intent(RiQingJieActivity.class, 1));
        waitUntil(() -> !ccl(again, R.id.group).isEmpty());
        again.findViewById(R.id.btnCommit).performClick();
        assertEquals("没有工作内容无法汇报", ShadowToast.getTextOfLatestToast());
        // Only the type-2 report and the added copy are stored, and the late report never reached
        // the table.
        assertEquals(2, server.table("cleanReports").size());
    }

    @Test
    public void supervisorAndDirectorListsAndDetails() throws Exception {
        unfinishedReportInList();
        for (String user : new String[]{"zhuguan", "dudao"}) {
            // The supervisor and director logins see the same unfinished report without the
            // rectification button, and their detail views show the empty placeholder and no
            // action bar.
            as(user, user.equals("zhuguan") ? UserSession.POST_SUPERVISOR : UserSession.POST_DIRECTOR);
            RiQingJieListActivity l = open(RiQingJieListActivity.class, intent(RiQingJieListActivity.class, 0));
            View item = (View) rows(l, R.id.tv_report_clean_title, 1).get(0).getParent().getParent();
            assertEquals("未完成", text(item, R.id.tv_report_point));
            assertEquals(View.GONE, item.findViewById(R.id.btn_report_state).getVisibility());
            item.performClick();
            RiQingJieDetailActivity d = open(RiQingJieDetailActivity.class, shadowOf(l).getNextStartedActivity());
            rows(d, R.id.childListView, 1);
            assertEquals("阳光花园小区", ccl(d, R.id.item_project));
            assertEquals("保洁一组", ((SlidingTabLayout) d.findViewById(R.id.stl)).getTitleView(0).getText().toString());
            assertEquals("暂无", text(d.getWindow().getDecorView(), R.id.tv_msg));
            assertEquals(View.GONE, d.findViewById(R.id.ll_action).getVisibility());
        }
    }

    @Test
    public void customerImpressions() {
        as("lingban", UserSession.POST_LEADER);
        CustomerScoreActivity a = open(CustomerScoreActivity.class, new Intent());
        // Only the two impressions of this project are listed; the first one, not yet rated, shows
        // a toast on click and starts no activity.
        List<View> rows = rows(a, R.id.item_customer_score_status, 2);
        assertEquals(2, rows.size()); // 只有本项目的
        assertEquals("待评价", ((TextView) rows.get(0)).getText().toString());
        ((View) rows.get(0).getParent()).performClick();
        assertEquals("客户未评价暂时无法查看详情", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        ((View) rows.get(1).getParent()).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        // The rated impression opens its detail screen with id 1, and the fields there are read
        // once date_ccl has loaded.
        assertEquals(1L, next.getLongExtra("id", 0));
        CustomerScoreDetailActivity d = open(CustomerScoreDetailActivity.class, next);
        waitUntil(() -> !ccl(d, R.id.date_ccl).isEmpty());
        assertEquals("阳光花园小区", ccl(d, R.id.project_name_ccl));
        assertEquals("按时召开", ccl(d, R.id.callontime_ccl));
        assertEquals("不符合", ccl(d, R.id.requirement_ccl));
        assertEquals("大堂地面偶有水渍", text(d.getWindow().getDecorView(), R.id.remark_tv));
    }

    @Test
    public void workReminderOpensEachTypeForThePost() {
        // Goes through every post value from POST_SUPERVISOR to POST_LEADER inclusive, and any
        // value other than the supervisor logs in as the leader account.
        for (int post = UserSession.POST_SUPERVISOR; post <= UserSession.POST_LEADER; post++) {
            as(post == UserSession.POST_SUPERVISOR ? "zhuguan" : "lingban", post);
            ReportActivity a = open(ReportActivity.class, new Intent());
            List<View> rows = rows(a, R.id.name_text, 3);
            for (int type = 0; type < 3; type++) {
                ((View) rows.get(type).getParent()).performClick();
                Intent next = shadowOf(a).getNextStartedActivity();
                // For each of the three rows, a supervisor goes to the detail screen with comeFrom
                // 1, and other posts go to the report screen with comeFrom left at 0.
                assertEquals((post == UserSession.POST_SUPERVISOR ? RiQingJieDetailActivity.class : RiQingJieActivity.class).getName(), next.getComponent().getClassName());
                assertEquals(type, next.getIntExtra("type", -1));
                assertEquals(post == UserSession.POST_SUPERVISOR ? 1 : 0, next.getIntExtra("comeFrom", 0));
            }
        }
    }
}
