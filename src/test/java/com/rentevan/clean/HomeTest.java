package com.rentevan.clean;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.flyco.tablayout.CommonTabLayout;
import com.rentevan.clean.activity.MainActivity;
import com.rentevan.clean.activity.business.BusinessChildActivity;
import com.rentevan.clean.activity.user.ChangePasswordActivity;
import com.rentevan.clean.activity.user.UserPrivacyActivity;
import com.rentevan.clean.broadcase.AutoReceiver;
import com.rentevan.clean.service.MyService;
import com.rentevan.clean.util.UserSession;
import com.rentevan.clean.util.prefs.SharedPrefsUtils;
import com.rentevan.clean.view.dialog.ConfirmDialog;
import com.rentevan.clean.view.home.CommonCheckLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTestBase {

    /** 登录（前一位用户已退出）并打开主界面 */
    private static MainActivity main(String user) {
        // Removes the previous user's stored login and post, so the next login starts afresh.
        SharedPrefsUtils.clear();
        return Robolectric.buildActivity(MainActivity.class, login(user, "123456")).setup().get();
    }

    private static View page(MainActivity a, int index) {
        ViewPager vp = a.findViewById(R.id.viewPager);
        vp.setCurrentItem(index);
        // Idling lets the pager attach the fragment, so getView is no longer null. The test relies
        // on getItem returning the same fragment the pager shows.
        ShadowLooper.idleMainLooper();
        return ((FragmentPagerAdapter) vp.getAdapter()).getItem(index).getView();
    }

    private static RecyclerView list(View root, int id) {
        RecyclerView rv = root.findViewById(id);
        // An 8000 px square, so a RecyclerView, which makes views only for rows that fit, lays out
        // every row a test expects.
        int spec = View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY);
        rv.measure(spec, spec);
        rv.layout(0, 0, 8000, 8000);
        return rv;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** 列表各行 textId 的文字 */
    private static List<String> texts(View root, int listId, int textId) {
        RecyclerView rv = list(root, listId);
        List<String> out = new ArrayList<>();
        // The rows come in child order, which in this list is the on-screen order.
        for (int i = 0; i < rv.getChildCount(); i++) out.add(text(rv.getChildAt(i), textId));
        return out;
    }

    private static View row(View root, int listId, int textId, String text) {
        // An absent text gives indexOf -1, and getChildAt(-1) returns null. The caller then fails
        // on its next call.
        return list(root, listId).getChildAt(texts(root, listId, textId).indexOf(text));
    }

    private static List<String> msgs(View m) {
        return texts(m, R.id.message_recycler, R.id.name_text);
    }

    private static View msg(View m, String title) {
        return row(m, R.id.message_recycler, R.id.name_text, title);
    }

    private static List<String> names(View w) {
        return texts(w, R.id.recycler_view, R.id.tv_name);
    }

    private static View matter(View w, String name) {
        return row(w, R.id.recycler_view, R.id.tv_name, name);
    }

    /** 下拉（dy > 0）或滑到底后上拉（dy < 0） */
    private static void pull(View root, float dy) {
        // A pull-up only counts at the end of the list, so the list is scrolled past any length
        // first.
        if (dy < 0) list(root, R.id.recycler_view).scrollBy(0, 100000);
        // These are the y positions for down, two moves and up. For example, dy = 400 gives 300,
        // 500, 700, 700. The middle move makes the drag gradual rather than one jump.
        float[] ys = {300, 300 + dy / 2, 300 + dy, 300 + dy};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // Every event has time 0 and x 100. The refresh layout reads only the vertical travel.
        for (int i = 0; i < 4; i++) root.findViewById(R.id.refresh_layout).dispatchTouchEvent(MotionEvent.obtain(0, 0, actions[i], 100, ys[i], 0));
    }

    /** 状态页（StatusViewHelper 放进容器的最后一个子 View） */
    private static ViewGroup state(View w) {
        ViewGroup c = w.findViewById(R.id.layout_state_container);
        // The state page is the container's last child. An earlier child would be the normal
        // content.
        return (ViewGroup) c.getChildAt(c.getChildCount() - 1);
    }

    /** 下一个被打开的界面须是 activity（类的简名），返回其 Intent */
    private static Intent opened(String activity) {
        // Each call takes the next started activity off the queue. Every expected opening must be
        // taken in order.
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(i.getComponent().getClassName().endsWith("." + activity));
        return i;
    }

    @Test
    public void mainTabsByTapAndSwipeAndDoubleBackLeaves() {
        MainActivity a = main("zhuguan");
        ViewPager vp = a.findViewById(R.id.viewPager);
        CommonTabLayout tabs = a.findViewById(R.id.tabLayout);
        assertEquals(4, tabs.getTabCount());
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(2).performClick();
        assertEquals(2, vp.getCurrentItem());
        vp.setCurrentItem(3);
        assertEquals(3, tabs.getCurrentTab());
        // The first back press only warns with a toast. A second one finishes.
        a.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void messageRowsCountUnreadAndTapMarksReadForThatUser() {
        View m = page(main("lingban"), 0);
        waitUntil(() -> msgs(m).size() == 5);
        assertEquals(Arrays.asList("工作提醒", "打卡提醒", "公告通知", "服务评价", "培训通知"), msgs(m));
        View notice = msg(m, "公告通知");
        assertEquals("关于做好节前卫生大扫除的通知", text(notice, R.id.tv_content)); // 本项目及全部项目的通告
        assertEquals("2", text(notice, R.id.tv_read_num));
        assertEquals("新增每日考勤", text(msg(m, "打卡提醒"), R.id.tv_content));
        assertEquals(View.VISIBLE, msg(m, "打卡提醒").findViewById(R.id.dot).getVisibility());

        notice.performClick();
        opened("NoticeListActivity");
        // Waits until the server has recorded the read before refreshing. Otherwise the refresh
        // could still show the old count.
        waitUntil(() -> server.find("homeReads", "type", "1") != null);
        pull(m, 400);
        waitUntil(() -> msg(m, "公告通知").findViewById(R.id.tv_read_num).getVisibility() == View.GONE);

        // 已读只对本人：主管（另有一条只发给主管、督导的）仍有三条未读
        View s = page(main("zhuguan"), 0);
        waitUntil(() -> msgs(s).size() == 6);
        assertEquals("3", text(msg(s, "公告通知"), R.id.tv_read_num));
    }

    @Test
    public void directorRowsThenSwitchingPostRebuildsMenuMessagesAndWarning() {
        // Added before the login, so the first message load already counts it.
        server.table("entryReport").add(JSON.parseObject("{id:7,projectId:1,employeeName:'刘桂兰'}"));
        MainActivity a = main("zhudu");
        View m = page(a, 0);
        waitUntil(() -> msgs(m).size() == 9);
        assertEquals(Arrays.asList("入职报告审核", "离职报告审核", "加班报告审核", "工作提醒", "服务评价", "印象评价", "加班申请", "报销", "奖惩"), msgs(m));
        assertEquals("1", text(msg(m, "入职报告审核"), R.id.tv_read_num));
        msg(m, "入职报告审核").performClick();
        Intent i = opened("EntryApplyListActivity");
        assertEquals(1, i.getIntExtra("jumpFrom", 0));
        assertTrue(i.getBooleanExtra("comeFromMessage", false));

        View w = page(a, 1);
        assertEquals("督导", text(w, R.id.text_role));
        assertEquals(Arrays.asList("人事管理", "工资考勤", "工作计划", "物资物料", "其他事务"), texts(w, R.id.recycler_view, R.id.tv_title));
        // The warning page is opened before the post switch, to check that an already built page
        // reacts to it.
        View warn = page(a, 2);
        w.findViewById(R.id.layout_select_post).performClick();
        // Item 0 of the post dialog is the post asserted on the next line.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("主管", text(w, R.id.text_role));
        assertEquals(Arrays.asList("人事管理", "工资考勤", "工作计划", "物资物料", "其他事务"), texts(w, R.id.recycler_view, R.id.tv_title));
        assertEquals(View.GONE, warn.findViewById(R.id.layout_project).getVisibility());
        waitUntil(() -> msgs(m).size() == 6);
        assertEquals(Arrays.asList("工作提醒", "公告通知", "服务评价", "印象评价", "消耗异常", "培训通知"), msgs(m));
        row(w, R.id.recycler_view, R.id.tv_title, "物资物料").performClick();
        assertEquals(3, opened("BusinessChildActivity").getIntExtra("from", -1));
    }

    private static View child(int post, int from) {
        // The post is set straight in the session before the screen is built, because the menu is
        // built for the current post.
        UserSession.setPost(post);
        return Robolectric.buildActivity(BusinessChildActivity.class, new Intent().putExtra("from", from)).setup().get().getWindow().getDecorView();
    }

    private static List<String> menu(int post, int from) {
        return texts(child(post, from), R.id.recyclerView, R.id.tv_title);
    }

    @Test
    public void subMenusPerPostAndTheirTiles() {
        assertEquals(Arrays.asList("入职申请", "入职报告", "离职申请", "离职报告", "培训管理", "每日评分"), menu(UserSession.POST_LEADER, 0));
        assertEquals(Arrays.asList("入职申请", "入职报告", "离职申请", "离职报告", "每日评分"), menu(UserSession.POST_DIRECTOR, 0));
        assertEquals(Arrays.asList("月度排休", "出勤打卡", "补卡", "加班申请", "加班报告", "外出加班", "工资"), menu(UserSession.POST_LEADER, 1));
        assertEquals(Arrays.asList("月度排休", "加班申请", "加班报告", "外出加班", "工资"), menu(UserSession.POST_SUPERVISOR, 1));
        assertEquals(Arrays.asList("通告"), menu(UserSession.POST_LEADER, 4));
        assertEquals(Arrays.asList("报销", "奖惩", "通告"), menu(UserSession.POST_SUPERVISOR, 4));

        // Each row holds: post, from, tile title, activity simple name, extra name, expected
        // extra. "none" is never put, so it reads back the default -1.
        Object[][] taps = {{UserSession.POST_DIRECTOR, 0, "入职申请", "EntryApplyListActivity", "jumpFrom", 0},
                {UserSession.POST_LEADER, 1, "补卡", "AddKaoQinActivity", "jumpFrom", 1},
                {UserSession.POST_SUPERVISOR, 2, "日保洁", "RiQingJieDetailActivity", "type", 1},
                {UserSession.POST_SUPERVISOR, 3, "日消耗", "ExpendRecordActivity", "from", 0},
                {UserSession.POST_LEADER, 4, "通告", "NoticeListActivity", "none", -1}};
        for (Object[] t : taps) {
            row(child((int) t[0], (int) t[1]), R.id.recyclerView, R.id.tv_title, (String) t[2]).performClick();
            // The expected value is boxed. assertEquals compares Integer with Integer here.
            assertEquals(t[5], opened((String) t[3]).getIntExtra((String) t[4], -1));
        }
        row(child(UserSession.POST_LEADER, 3), R.id.recyclerView, R.id.tv_title, "日消耗").performClick();
        assertEquals("没有权限", ShadowToast.getTextOfLatestToast());
    }

    private static boolean red(View row) {
        CharSequence s = ((TextView) row.findViewById(R.id.tv_stock)).getText();
        // A row counts as red when its stock text carries any foreground colour span. A plain
        // String never does.
        return s instanceof Spanned && ((Spanned) s).getSpans(0, s.length(), ForegroundColorSpan.class).length > 0;
    }

    @Test
    public void stockWarningComputesStockFromReceiptsAndConsumption() {
        View w = page(main("zhuguan"), 2);
        waitUntil(() -> names(w).size() == 7);
        View paper = matter(w, "大盘卷纸");
        // The stock here is 60 with a warning value of 20. The consumption of 45 added below
        // leaves 60 − 45 = 15, which is under 20 and turns the row red.
        assertEquals("库存：60", text(paper, R.id.tv_stock));
        assertEquals("预警值：20", text(paper, R.id.tv_warning));
        assertFalse(red(paper));
        assertEquals("库存：0", text(matter(w, "84消毒液"), R.id.tv_stock)); // 未签收的入库单不计
        assertTrue(red(matter(w, "84消毒液")));

        server.table("consumes").add(JSON.parseObject("{id:1,projectId:1,distributionTime:'2026-06-01',sonList:[{matterId:1,number:45}]}"));
        pull(w, 400);
        waitUntil(() -> "库存：15".equals(text(matter(w, "大盘卷纸"), R.id.tv_stock)));
        assertTrue(red(matter(w, "大盘卷纸")));

        // Child 2 of the state page holds its message text.
        assertEquals("当前角色没有权限查看", ((TextView) state(page(main("lingban"), 2)).getChildAt(2)).getText().toString());
    }

    @Test
    public void directorRetriesTheProjectListPicksAProjectAndPagesUp() {
        JSONArray lines = new JSONArray();
        for (int i = 201; i <= 209; i++) {
            // These nine matters are given an order and a receipt, both in project 2. Order lines
            // without a receipt count as stock 0.
            server.table("matters").add(JSON.parseObject("{id:" + i + ",matterName:'物料" + i + "',warningNumber:1}"));
            lines.add(JSON.parseObject("{matterId:" + i + ",actualNumber:5}"));
        }
        server.table("stockInOrders").add(JSON.parseObject("{projectId:2}").fluentPut("sonList", lines));
        server.table("stockReceipts").add(JSON.parseObject("{projectId:2}").fluentPut("sonList", lines));
        // Empty projectIds make the first project-list request come back empty, which brings the
        // toast awaited below.
        server.table("employees").add(JSON.parseObject("{id:9,username:'dudao2',password:'123456',employeeName:'孙立',post:'4',projectIds:[]}"));
        View w = page(main("dudao2"), 2);
        waitUntil(() -> "未请求到项目列表".equals(ShadowToast.getTextOfLatestToast()));
        waitForReplies(); // 首次显示请求了两次项目列表，等两次都应答后再改数据
        // 重试时重新请求项目列表
        server.find("employees", "username", "dudao2").put("projectIds", JSON.parseArray("[1,2]"));
        // A tap on the state page retries, now with both projects.
        state(w).performClick();
        waitUntil(() -> names(w).contains("平板拖把"));
        w.findViewById(R.id.layout_project).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // Ten is the first page. The eleventh row of the larger project comes only from the
        // pull-up below.
        waitUntil(() -> names(w).size() == 10 && names(w).contains("洗手液"));
        assertEquals("滨江商务大厦", ((CommonCheckLayout) w.findViewById(R.id.layout_project)).getEditText());
        assertTrue(red(matter(w, "洗手液")));
        pull(w, -400);
        waitUntil(() -> names(w).size() == 11);
    }

    @Test
    public void loadMoreAfterAFailedFirstLoadLoadsTheFirstPage() throws Exception {
        JSONArray lines = new JSONArray();
        for (int i = 301; i <= 304; i++) {
            server.table("matters").add(JSON.parseObject("{id:" + i + ",matterName:'物料" + i + "',warningNumber:1}"));
            lines.add(JSON.parseObject("{matterId:" + i + ",actualNumber:5}"));
        }
        Object order = JSON.parseObject("{projectId:1}").fluentPut("sonList", lines);
        // Four more matters on top of the seven shown for this project make 11: one full page of
        // 10, then 1.
        server.table("stockInOrders").add(order); // 本项目共 11 种物料
        try {
            SharedPrefsUtils.clear();
            Intent i = login("zhuguan", "123456");
            // Offline only after the login, so the login succeeds but the page's first load fails.
            offline();
            View w = page(Robolectric.buildActivity(MainActivity.class, i).setup().get(), 2);
            waitForReplies();
            online();
            pullUp(w.findViewById(R.id.refresh_layout));
            waitUntil(() -> names(w).size() == 10);
            pullUp(w.findViewById(R.id.refresh_layout));
            waitUntil(() -> names(w).size() == 11);
        } finally {
            // The server outlives this test and is shared by the class, so the added order is
            // removed in any case.
            server.table("stockInOrders").remove(order);
        }
    }

    @Test
    public void profilePasswordPrivacyAndLogout() {
        MainActivity a = main("lingban");
        View p = page(a, 3);
        assertEquals("李秀英", text(p, R.id.text_name));
        assertEquals("所属项目：阳光花园小区", text(p, R.id.text_project));
        assertEquals("所属区域：华东区", text(p, R.id.text_area));
        assertEquals("岗位：领班", text(p, R.id.text_position));
        p.findViewById(R.id.layout_privacy).performClick();
        Robolectric.buildActivity(UserPrivacyActivity.class, opened("UserPrivacyActivity")).setup();

        p.findViewById(R.id.layout_change_password).performClick();
        ChangePasswordActivity c = Robolectric.buildActivity(ChangePasswordActivity.class, opened("ChangePasswordActivity")).setup().get();
        // Each case holds old, new and repeated password, then the expected toast. Null means the
        // request is sent, and its reply is checked after the loop.
        String[][] cases = {{"", "1", "1", "请输入旧密码"}, {"123456", "654321", "", "请再次输入新密码"},
                {"123456", "654321", "654320", "两次输入的新密码不一致，请重新输入"}, {"000000", "654321", "654321", null}};
        int[] ids = {R.id.et_oldpassword, R.id.et_newpassword, R.id.et_newpassword1};
        for (String[] t : cases) {
            for (int k = 0; k < 3; k++) ((TextView) c.findViewById(ids[k])).setText(t[k]);
            c.findViewById(R.id.btn_register).performClick();
            if (t[3] != null) assertEquals(t[3], ShadowToast.getTextOfLatestToast());
        }
        waitUntil(() -> "旧密码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((TextView) c.findViewById(R.id.et_oldpassword)).setText("123456");
        c.findViewById(R.id.btn_register).performClick();
        waitUntil(c::isFinishing);
        assertEquals("密码修改成功！", ShadowToast.getTextOfLatestToast());
        try {
            assertTrue(login("lingban", "654321").getComponent().getClassName().endsWith(".MainActivity"));
        } finally {
            // Puts the password back for later tests on the same server, even when the login above
            // fails.
            server.find("employees", "username", "lingban").put("password", "123456");
        }

        // 退出登录：取消什么也不做，确认清除登录并回到登录页
        p.findViewById(R.id.text_logout).performClick();
        // In this dialog confirm_btn2 cancels: the login stays stored.
        ConfirmDialog.currentDialog.findViewById(R.id.confirm_btn2).performClick();
        assertEquals(true, SharedPrefsUtils.get("is_login", false));
        p.findViewById(R.id.text_logout).performClick();
        assertEquals("确认", text(ConfirmDialog.currentDialog.getWindow().getDecorView(), R.id.reject_btn));
        // reject_btn, labelled as the confirm button, is the one that logs out.
        ConfirmDialog.currentDialog.findViewById(R.id.reject_btn).performClick();
        assertEquals(false, SharedPrefsUtils.get("is_login", false));
        opened("LoginActivity");
        assertTrue(a.isFinishing());
    }

    @Test
    public void remindersAreScheduledFiredAndShownOncePerDay() {
        MainActivity a = main("lingban");
        // Robolectric only records the service start, so the service is created and started by
        // hand.
        Intent svc = shadowOf(a).getNextStartedService();
        assertTrue(svc.getComponent().getClassName().endsWith(".MyService"));
        Robolectric.buildService(MyService.class, svc).create().startCommand(0, 1);
        AlarmManager am = a.getSystemService(AlarmManager.class);
        NotificationManager nm = a.getSystemService(NotificationManager.class);
        View m = page(a, 0);
        waitUntil(() -> msgs(m).size() == 5);
        // 19:00 工作提醒、8:00 打卡提醒，每天一次；到点的通知打开主界面，消息页的工作提醒出现红点
        assertEquals(2, shadowOf(am).getScheduledAlarms().size());
        for (ShadowAlarmManager.ScheduledAlarm al : shadowOf(am).getScheduledAlarms()) {
            Intent fire = shadowOf(al.operation).getSavedIntent();
            // The VIDEO_TIMER1 action marks the work reminder. The other alarm is the clock-in
            // reminder.
            boolean work = "VIDEO_TIMER1".equals(fire.getAction());
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(al.getTriggerAtMs());
            assertEquals(work ? 19 : 8, c.get(Calendar.HOUR_OF_DAY));
            assertEquals(AlarmManager.INTERVAL_DAY, al.getIntervalMs());
            // Clears earlier notifications, so get(0) is the one this alarm's broadcast posts.
            nm.cancelAll();
            new AutoReceiver().onReceive(a, fire);
            Notification n = shadowOf(nm).getAllNotifications().get(0);
            assertEquals(work ? "工作提醒" : "打卡提醒", n.extras.getString(Notification.EXTRA_TITLE));
            assertEquals(MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        }
        waitUntil(() -> msg(m, "工作提醒").findViewById(R.id.dot).getVisibility() == View.VISIBLE);

        // 当天已提醒过，再打开主界面不再提醒
        nm.cancelAll();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());

        // 主管只有 19:00 的提醒，督导没有
        UserSession.setPost(UserSession.POST_SUPERVISOR);
        // Each start uses a new start id. The count drops, so the earlier alarms are cancelled,
        // not added to.
        Robolectric.buildService(MyService.class).create().startCommand(0, 2);
        assertEquals(1, shadowOf(am).getScheduledAlarms().size());
        UserSession.setPost(UserSession.POST_DIRECTOR);
        Robolectric.buildService(MyService.class).create().startCommand(0, 3);
        assertEquals(0, shadowOf(am).getScheduledAlarms().size());
    }

    @Test
    public void postResolutionFromPosts() {
        SharedPrefsUtils.put("POSTS", "3,2");
        assertEquals(UserSession.POST_SUPERVISOR, UserSession.getPost());
        assertEquals(Arrays.asList("领班", "主管"), UserSession.getPostNames());
        // 切换后存下的岗位优先于 POSTS
        UserSession.setPost(UserSession.POST_LEADER);
        // clearSession keeps the post chosen by setPost: it outlives the session.
        UserSession.clearSession();
        assertEquals(UserSession.POST_LEADER, UserSession.getPost());
    }
}
