/*
 * Robolectric tests cover three kinds of records against the stub server: attendance clock-in
 * sheets, punch-repair applications and monthly rest plans. The Today shadow replaces
 * CalendarUtil.isFirstDayOfMonth with a static flag, and the flag is reset to false before each
 * test. This lets the first-of-month rule be tested on any real date. Helpers log in by account,
 * open activities, and settle the main looper so list rows and pager fragments exist. Other
 * helpers tick workers, confirm dialogs and read the server tables attendance, attendanceRepair
 * and retirement. Date expectations are computed from the real current date through day() and
 * THIS_MONTH.
 */
package com.rentevan.clean;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.rentevan.clean.activity.business.kaoqin.AddKaoQinActivity;
import com.rentevan.clean.activity.business.kaoqin.AddRestPlanActivity;
import com.rentevan.clean.activity.business.kaoqin.KaoQinDetailActivity;
import com.rentevan.clean.activity.business.kaoqin.KaoQinListActivity;
import com.rentevan.clean.activity.business.kaoqin.RestListActivity;
import com.rentevan.clean.activity.business.kaoqin.RestPlanDetailActivity;
import com.rentevan.clean.util.CalendarUtil;
import com.rentevan.clean.util.prefs.SharedPrefsUtils;
import com.rentevan.clean.view.home.CommonCheckLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 工资考勤：出勤打卡、补卡、月度排休，从工资考勤菜单按各岗位打开的界面 */
@Config(shadows = KaoQinTest.Today.class)
public class KaoQinTest extends AppTestBase {

    /** 补卡的月初规则：测试里由 firstDay 决定今天是否为 1 号 */
    @Implements(CalendarUtil.class)
    public static class Today {
        /**
         * Static because the shadowed method is static; the value outlives a test, which is why
         * notFirstDay resets it.
         */
        static boolean firstDay;

        @Implementation
        public static boolean isFirstDayOfMonth() {
            return firstDay;
        }
    }

    @Before
    public void notFirstDay() {
        // Reset before each test so one that sets the flag cannot turn later tests into
        // first-of-month runs.
        Today.firstDay = false;
    }

    /** 换人登录：先清掉上一个人存下的岗位 */
    private static void as(String user) {
        SharedPrefsUtils.clear();
        login(user, "123456");
    }

    private static <T extends Activity> T next(Class<T> c, Activity from) {
        // getNextStartedActivity removes the intent it returns, so a second call yields a later
        // start or null.
        return open(c, shadowOf(from).getNextStartedActivity());
    }

    /** 让界面完成布局（列表行、分页里的 fragment） */
    private static void settle() {
        // Advances the looper clock by 100 ms, so work posted with a delay runs as well as work
        // that is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static View row(RecyclerView rv, int pos) {
        settle();
        // Null if that position has no laid-out holder, so the row must be on screen after
        // settling.
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** 人员格子里的勾选 */
    private static void toggle(RecyclerView people, int... positions) {
        // Each position is clicked once, in the order given; the tests use this both to mark and
        // to unmark workers.
        for (int p : positions) row(people, p).findViewById(R.id.ll_person).performClick();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String ccl(Activity a, int id) {
        return ((CommonCheckLayout) a.findViewById(id)).getEditText();
    }

    private static void confirm(Activity a, int button, int answer) {
        a.findViewById(button).performClick();
        // The tapped button must open a dialog that holds the answer's id.
        ShadowDialog.getLatestDialog().findViewById(answer).performClick();
    }

    /** 列表的第一行（考勤与补卡列表、排休列表） */
    private static View firstRow(Activity list) {
        // The rest list names its RecyclerView recyclerView, while the attendance and repair lists
        // use recycler.
        RecyclerView rv = list.findViewById(list instanceof RestListActivity ? R.id.recyclerView : R.id.recycler);
        waitUntil(() -> rv.getAdapter() != null);
        return row(rv, 0);
    }

    private static JSONObject last(String table) {
        JSONArray t = server.table(table);
        // Takes the row at the end of the table as the newest; the table must hold at least one
        // row.
        return t.getJSONObject(t.size() - 1);
    }

    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        // Calendar.add rolls over month ends, so day(-1) on the 1st of a month gives the previous
        // month's last day.
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    private static AddKaoQinActivity openAddKaoQin(int jumpFrom) {
        AddKaoQinActivity a = open(AddKaoQinActivity.class, new Intent().putExtra("jumpFrom", jumpFrom));
        RecyclerView people = a.findViewById(R.id.person_recycler);
        // Waits until the people grid has an adapter, which the tests take as the form being
        // loaded.
        waitUntil(() -> people.getAdapter() != null);
        return a;
    }

    /** 在日期选择框里依次设各列（年、月、日），0 为不动，超出的取该列最大值，然后确定 */
    private static void pick(View row, int... values) {
        row.performClick();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // The first child of the custom view holds the columns, each followed by a unit label, so
        // column i sits at child 2i. With values (0, 0, 1), the year and month columns are left as
        // they are and the day column, child 4, gets 1.
        ViewGroup columns = (ViewGroup) ((ViewGroup) d.findViewById(android.R.id.custom)).getChildAt(0); // 各列后跟单位
        for (int i = 0; i < values.length; i++) {
            NumberPicker column = (NumberPicker) columns.getChildAt(2 * i);
            // Values above a column's maximum are clamped, so 31 lands on the last day the column
            // offers; the repair test expects that to be yesterday.
            if (values[i] > 0) column.setValue(Math.min(values[i], column.getMaxValue()));
        }
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Settles so the confirmed value reaches the row before the caller reads it.
        settle();
    }

    @Test
    public void leaderClocksInAndFindsTheSheetInListAndDetail() {
        as("lingban");
        AddKaoQinActivity nobody = openAddKaoQin(0);
        // Tapping each of the three workers leaves no one checked present.
        toggle(nobody.findViewById(R.id.person_recycler), 0, 1, 2);
        // The commit button opens a confirmation dialog, and reject_btn in it is the answer that
        // sends the sheet.
        confirm(nobody, R.id.commit_btn, R.id.reject_btn);
        waitUntil(nobody::isFinishing); // 没人出勤：服务器拒绝，界面照样关闭
        assertEquals("请选择出勤人员", ShadowToast.getTextOfLatestToast());
        // The screen finishes with result code 1 even though the server refused the sheet.
        assertEquals(1, shadowOf(nobody).getResultCode());

        AddKaoQinActivity add = openAddKaoQin(0);
        assertEquals("阳光花园小区", ccl(add, R.id.project));
        assertEquals("保洁一组", ccl(add, R.id.group));
        toggle(add.findViewById(R.id.person_recycler), 2); // 陈玉梅缺勤
        ((EditText) add.findViewById(R.id.reason_edit)).setText("陈玉梅请假");
        ((ViewGroup) add.findViewById(R.id.title_bar)).getChildAt(2).performClick(); // 标题栏的记录
        // The title-bar tap above hit child index 2, the action glyph added last in
        // TitleBarLayout. The intent it started is kept here and opened as the list after the
        // sheet is sent.
        Intent listIntent = shadowOf(add).getNextStartedActivity();
        confirm(add, R.id.commit_btn, R.id.reject_btn);
        waitUntil(add::isFinishing);
        assertEquals("数据提交成功", ShadowToast.getTextOfLatestToast());
        JSONObject sheet = last("attendance");
        // Workers 2 and 5 stay present after the third is unmarked, and the sheet is dated today.
        assertEquals("[2,5]", sheet.getString("empIdList"));
        assertEquals(day(0), sheet.getString("date"));

        KaoQinListActivity list = open(KaoQinListActivity.class, listIntent);
        View first = firstRow(list);
        assertEquals("项目领班：李秀英", text(first, R.id.tv_region_name));
        first.performClick();
        KaoQinDetailActivity detail = next(KaoQinDetailActivity.class, list);
        RecyclerView names = detail.findViewById(R.id.check_people_rv);
        waitUntil(() -> names.getAdapter() != null);
        assertEquals("保洁一组", ccl(detail, R.id.common_check_group));
        // The detail shows the server's createTime rather than the plain date that was sent.
        assertEquals(sheet.getString("createTime"), ccl(detail, R.id.common_check_date));
        // Only the two present workers are listed.
        assertEquals(2, names.getAdapter().getItemCount());
        assertEquals("刘桂兰", text(row(names, 1), R.id.item_rest_plan_person_name));
        // The absence reason typed on the form comes back as the detail's remark.
        assertEquals("陈玉梅请假", text(detail.getWindow().getDecorView(), R.id.plan_detail_remarks));
    }

    @Test
    public void leaderAppliesForAPunchRepairWithAPhoto() throws Exception {
        as("lingban");
        AddKaoQinActivity add = openAddKaoQin(1);
        // A repair form opens already dated yesterday.
        assertEquals(day(-1), ccl(add, R.id.month));
        add.findViewById(R.id.commit_btn).performClick();
        // The checks run in order: reason first, then photo.
        assertEquals("请输入补卡原因", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.reason_edit)).setText("忘记打卡");
        add.findViewById(R.id.commit_btn).performClick();
        assertEquals("请上传补卡照片", ShadowToast.getTextOfLatestToast());

        RecyclerView photos = add.findViewById(R.id.photo_recycler);
        row(photos, 0).findViewById(R.id.fiv).performClick(); // 添加照片
        // The add tile starts the picker for a result, and the test answers it below as if a photo
        // had been chosen.
        Intent picker = shadowOf(add).getNextStartedActivityForResult().intent;
        File photo = File.createTempFile("punch", ".jpg");
        LocalMedia media = new LocalMedia();
        media.setPath(photo.getPath());
        media.setCompressPath(photo.getPath());
        // Path and compressed path both point at the empty temp file, and the media is marked
        // compressed.
        media.setCompressed(true);
        shadowOf(add).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        confirm(add, R.id.commit_btn, R.id.reject_btn);
        waitUntil(add::isFinishing);
        JSONObject repair = last("attendanceRepair");
        assertEquals("1", repair.getString("status"));
        // The repair names every worker of the group, joined by commas.
        assertEquals("李秀英,刘桂兰,陈玉梅", repair.getString("employeeNames"));
        assertTrue(repair.getString("file").startsWith("/upload/"));

        KaoQinListActivity list = open(KaoQinListActivity.class, new Intent().putExtra("jumpFrom", 1));
        View first = firstRow(list);
        assertEquals("补卡申请", text(first, R.id.tv_kaoqin_name));
        assertEquals("待审核", text(first, R.id.tv_status));
        first.performClick();
        KaoQinDetailActivity detail = next(KaoQinDetailActivity.class, list);
        RecyclerView images = detail.findViewById(R.id.recycler);
        waitUntil(() -> images.getAdapter() != null);
        assertEquals(day(-1), ccl(detail, R.id.common_check_date));
        assertEquals("忘记打卡", text(detail.getWindow().getDecorView(), R.id.plan_detail_remarks));
        // The uploaded photo comes back as one image in the detail.
        assertEquals(1, images.getAdapter().getItemCount());
    }

    @Test
    public void attendanceListPagesOnThroughFailedLoads() throws Exception {
        for (int i = 0; i < 11; i++) { // 主管提交的出勤，领班看不到
            // Each id is one above the table's current maximum, or 1 for an empty table, so it
            // does not clash with rows already there.
            long id = server.table("attendance").stream().mapToLong(o -> ((JSONObject) o).getLongValue("id")).max().orElse(0) + 1;
            // creator 1 and group 11; eleven rows is one more than a page of 10.
            server.table("attendance").add(JSONObject.parseObject("{id:" + id + ",creator:1,projectId:1,groupId:11,createTime:'2024-05-01 08:00:00'}"));
        }
        as("zhuguan");
        offline();
        // Opened while offline, so the first page fails to load.
        KaoQinListActivity list = open(KaoQinListActivity.class, new Intent());
        waitForReplies();
        online();
        com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout refresh = list.findViewById(R.id.refresh_layout);
        RecyclerView rv = list.findViewById(R.id.recycler);
        pullUp(refresh); // 首次加载失败后上拉：取第 1 页
        waitForReplies();
        assertEquals(10, rv.getAdapter().getItemCount());
        pullUpAgainAfterAFailure(refresh); // 取失败的那一页，而不是再下一页
        // More than 10 rows means the second page arrived after the failed pull.
        assertTrue(rv.getAdapter().getItemCount() > 10);
    }

    @Test
    public void repairDateRunsFromTheFirstToYesterdayAndIsRefusedOnTheFirst() {
        as("lingban");
        if (Calendar.getInstance().get(Calendar.DAY_OF_MONTH) != 1) { // 1 号没有可选的日期，只查下面的拒绝
            CommonCheckLayout date = openAddKaoQin(1).findViewById(R.id.month);
            // Year and month are left as they are, and day 1 must give the first of the current
            // month.
            pick(date, 0, 0, 1);
            assertEquals(new SimpleDateFormat("yyyy-MM-01").format(new Date()), date.getEditText());
            pick(date, 0, 0, 31); // 今天及以后不可选
            assertEquals(day(-1), date.getEditText());
        }

        // From here on the shadow reports that today is the 1st, whatever the real date is.
        Today.firstDay = true;
        AddKaoQinActivity onFirst = openAddKaoQin(1);
        assertEquals("今天为本月的第一天，不能补卡", ShadowToast.getTextOfLatestToast());
        // The date row stays empty because the month has no day before today.
        assertEquals("", ccl(onFirst, R.id.month));
        // Dialog count before the taps; an equal count afterwards shows that the date row opened
        // no picker.
        int dialogs = ShadowDialog.getShownDialogs().size();
        onFirst.findViewById(R.id.month).performClick();
        onFirst.findViewById(R.id.commit_btn).performClick();
        assertEquals("今天为本月的第一天，不能补卡", ShadowToast.getTextOfLatestToast()); // 而不是"请输入补卡原因"
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    // ---------------- 月度排休 ----------------

    private static AddRestPlanActivity openRestPlan(Intent intent) {
        AddRestPlanActivity a = open(AddRestPlanActivity.class, intent);
        ViewPager pager = a.findViewById(R.id.view_pager);
        waitUntil(() -> pager.getAdapter() != null);
        // Settles after the adapter appears so the first page's fragment and calendar are laid
        // out.
        settle();
        return a;
    }

    /** 日历中第 d 天的格子 */
    private static View dayCell(View page, int d) {
        // Accepts either the calendar list itself or a page that holds it as R.id.recycler.
        RecyclerView cal = page instanceof RecyclerView ? (RecyclerView) page : page.findViewById(R.id.recycler);
        settle();
        for (int i = 0; i < cal.getChildCount(); i++) {
            View c = cal.getChildAt(i);
            // Selected cells are skipped because the blank cells before day 1 are selected, as the
            // February test shows. Only laid-out children are searched.
            if (!c.isSelected() && text(c, R.id.tv_day).equals(String.valueOf(d))) return c;
        }
        throw new AssertionError("没有第 " + d + " 天");
    }

    /** 点第 d 天，再依次点该天的第 persons 个人 */
    private static void tick(View page, int d, int... persons) {
        dayCell(page, d).performClick();
        // The worker list is found on the same page, so the persons are ticked for the day just
        // clicked.
        toggle(page.findViewById(R.id.check_list), persons);
    }

    /** 领班的本月排休：2 日刘桂兰、陈玉梅休息 */
    private static void leaderPlansRest() {
        as("lingban");
        AddRestPlanActivity add = openRestPlan(new Intent());
        add.findViewById(R.id.btn_submit).performClick();
        assertEquals("您还没有对排休表进行编辑", ShadowToast.getTextOfLatestToast());
        // Day 2 with the second and third workers of group 11, stored as ids 5 and 6.
        tick(add.findViewById(R.id.view_pager), 2, 1, 2);
        add.findViewById(R.id.btn_submit).performClick();
        waitUntil(add::isFinishing);
        assertEquals("数据提交成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The month is unpadded, like the 2028-2 used in the February test, to match the year + "-" +
     * month key that plan() builds.
     */
    private static final String THIS_MONTH = new SimpleDateFormat("yyyy-M").format(new Date());

    private static JSONObject plan(String yearMonth) {
        for (Object o : server.table("retirement")) {
            JSONObject p = (JSONObject) o;
            if (yearMonth.equals(p.getString("year") + "-" + p.getString("month"))) return p;
        }
        throw new AssertionError("没有排休 " + yearMonth);
    }

    /** 计划里保洁一组的排休 */
    private static String days(JSONObject plan) {
        for (Object g : plan.getJSONArray("groupList")) {
            // Group 11 is the leader's group; the method returns null if the plan has no entry for
            // it.
            if (((JSONObject) g).getIntValue("groupId") == 11) return ((JSONObject) g).getString("dayList");
        }
        return null;
    }

    @Test
    public void leaderSavesTheMonthsRestPlan() {
        leaderPlansRest();
        // A new plan is stored pending, at status 1.
        assertEquals("1", plan(THIS_MONTH).getString("status"));
        assertEquals("[{\"day\":2,\"employeeIdList\":[{\"id\":5},{\"id\":6}]}]", days(plan(THIS_MONTH)));
    }

    @Test
    public void restListLoadsWhenPulledAfterAFailedLoad() throws Exception {
        leaderPlansRest();
        offline();
        RestListActivity list = open(RestListActivity.class, new Intent());
        waitForReplies();
        online();
        pullUp(list.findViewById(R.id.refreshLayout));
        assertEquals("项目主管：张建国", text(firstRow(list), R.id.item_rest_plan_person)); // 首次加载失败后上拉：取第 1 页
    }

    @Test
    public void supervisorEditsAPlanFromTheList() {
        leaderPlansRest();
        as("zhuguan");
        RestListActivity list = open(RestListActivity.class, new Intent());
        View first = firstRow(list);
        assertEquals("项目主管：张建国", text(first, R.id.item_rest_plan_person));
        // The row shows the plan's month, which is the current one, in its own format.
        assertEquals(new SimpleDateFormat("yyyy年M月").format(new Date()), text(first, R.id.item_rest_plan_date));
        first.findViewById(R.id.item_rest_plan_action).performClick();
        AddRestPlanActivity edit = openRestPlan(shadowOf(list).getNextStartedActivity());
        ViewPager pager = edit.findViewById(R.id.view_pager);
        assertEquals("保洁一组", pager.getAdapter().getPageTitle(0));
        assertEquals("保洁二组", pager.getAdapter().getPageTitle(1));
        // tv_today shows how many workers rest that day: 2 on day 2, as the leader planned.
        assertEquals("2", text(dayCell(pager, 2), R.id.tv_today));
        tick(pager, 2, 2); // 陈玉梅改到 3 日休息
        tick(pager, 3, 2);
        edit.findViewById(R.id.btn_submit).performClick();
        waitUntil(edit::isFinishing);
        // Day 2 keeps only id 5, and day 3 gains id 6.
        assertEquals("[{\"day\":2,\"employeeIdList\":[{\"id\":5}]},{\"day\":3,\"employeeIdList\":[{\"id\":6}]}]",
                days(plan(THIS_MONTH)));
    }

    private static RestPlanDetailActivity openPlanDetail() {
        RestListActivity list = open(RestListActivity.class, new Intent());
        firstRow(list).performClick();
        RestPlanDetailActivity detail = next(RestPlanDetailActivity.class, list);
        ViewPager pager = detail.findViewById(R.id.viewPager);
        // The detail pager needs the same wait and settle as the edit form.
        waitUntil(() -> pager.getAdapter() != null);
        settle();
        return detail;
    }

    @Test
    public void directorApprovesAPlanAndTheListShowsIt() {
        leaderPlansRest();
        as("dudao");
        RestPlanDetailActivity detail = openPlanDetail();
        ViewPager pager = detail.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount()); // 全部、保洁一组、保洁二组
        assertEquals("2", text(dayCell(pager, 2), R.id.tv_today));
        pager.setCurrentItem(1); // 保洁一组：每人一页
        settle();
        // The fragment view of page 1 holds one tab per worker.
        View group = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
        ((TabLayout) group.findViewById(R.id.person_tabs)).getTabAt(1).select(); // 刘桂兰
        View restDay = dayCell(group.findViewById(R.id.plan_recycler), 2);
        // The worker's rest day is drawn with the selected-day background.
        assertEquals(R.drawable.bg_day_select, shadowOf(restDay.getBackground()).getCreatedFromResId());
        confirm(detail, R.id.btn_audit, R.id.reject_btn); // 通过
        waitUntil(detail::isFinishing);
        assertEquals("2", plan(THIS_MONTH).getString("status"));
        // The list now shows the approved label, and the reopened detail hides the audit button.
        assertEquals("已审核", text(firstRow(open(RestListActivity.class, new Intent())), R.id.item_rest_plan_action));
        assertEquals(View.GONE, openPlanDetail().findViewById(R.id.btn_audit).getVisibility());
    }

    @Test
    public void directorRejectsWithARemarkAndTheSupervisorMayEditAgain() {
        leaderPlansRest();
        as("dudao");
        RestPlanDetailActivity detail = openPlanDetail();
        detail.findViewById(R.id.btn_audit).performClick();
        // The audit dialog holds the remark field as well as both answers.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.tv_content)).setText("人手不足");
        d.findViewById(R.id.confirm_btn2).performClick(); // 拒绝
        waitUntil(detail::isFinishing);
        assertEquals("3", plan(THIS_MONTH).getString("status"));
        // The remark typed in the dialog is stored with the plan.
        assertEquals("人手不足", plan(THIS_MONTH).getString("statusRemarks"));
        assertEquals("已驳回", text(firstRow(open(RestListActivity.class, new Intent())), R.id.item_rest_plan_action));
        as("zhuguan");
        // For the supervisor the rejected plan's action becomes an edit entry.
        assertEquals("修改", text(firstRow(open(RestListActivity.class, new Intent())), R.id.item_rest_plan_action));
    }

    @Test
    public void restCalendarFollowsThePickedMonth() {
        as("lingban");
        AddRestPlanActivity add = openRestPlan(new Intent());
        CommonCheckLayout month = add.findViewById(R.id.cl_date);
        pick(month, Calendar.getInstance().get(Calendar.YEAR), 1); // 早于本月的不可选
        // Picking January of the current year is refused, so the field keeps this month; in
        // January the pick is allowed and gives the same value.
        assertEquals(new SimpleDateFormat("yyyy-MM").format(new Date()), month.getEditText());
        pick(month, 2028, 2);
        assertEquals("2028-02", month.getEditText());
        View page = add.findViewById(R.id.view_pager);
        RecyclerView cal = page.findViewById(R.id.recycler);
        assertEquals(30, cal.getAdapter().getItemCount()); // 周一起排：周二的 1 日前空 1 格，闰年 29 天
        // Position 0 is the blank cell before Tuesday the 1st, and it is marked selected.
        assertTrue(row(cal, 0).isSelected());
        assertEquals("1", text(row(cal, 1), R.id.tv_day));
        // Ticks the first worker, id 2, on day 29.
        tick(page, 29, 0);
        assertEquals("1", text(dayCell(page, 29), R.id.tv_today));
        assertEquals("", text(dayCell(page, 28), R.id.tv_today)); // 每天的人员各自勾选
        add.findViewById(R.id.btn_submit).performClick();
        waitUntil(add::isFinishing);
        // Stored under the unpadded key 2028-2.
        assertEquals("[{\"day\":29,\"employeeIdList\":[{\"id\":2}]}]", days(plan("2028-2")));
    }
}
