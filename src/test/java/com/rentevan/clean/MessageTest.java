/*
 * Exercises the message-side screens against the stub server's in-memory tables: the service-check
 * list and per-group detail, the leader's daily-clean report form, the material-use anomaly list,
 * the director's work-report shortcut and the photo viewer. Each test seeds rows through
 * server.table, signs in as a role and forces its post. It then opens screens and waits with
 * waitUntil for their asynchronous loads before reading views by id. The four seeded tables are
 * dropped before every test, so lists only hold that test's rows. TODAY gives the current date in
 * the same yyyy-MM-dd form that the seeded riqi fields use.
 */
package com.rentevan.clean;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.flyco.tablayout.SlidingTabLayout;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.rentevan.clean.activity.MainActivity;
import com.rentevan.clean.activity.PhotoViewPagerActivity;
import com.rentevan.clean.activity.business.plan.RiQingJieActivity;
import com.rentevan.clean.activity.business.plan.RiQingJieDetailActivity;
import com.rentevan.clean.activity.message.HomeReportActivity;
import com.rentevan.clean.activity.message.ServiceDetailActivity;
import com.rentevan.clean.activity.message.ServiceListActivity;
import com.rentevan.clean.activity.message.UseWarnListActivity;
import com.rentevan.clean.util.UserSession;
import com.rentevan.clean.util.prefs.SharedPrefsUtils;
import com.rentevan.clean.view.home.CommonCheckLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MessageTest extends AppTestBase {
    private static final String TODAY = LocalDate.now().toString();

    @Before
    public void emptyStore() {
        for (String t : new String[]{"cleanReports", "cleanSummaries", "cleanRectifies", "consumes"}) server.db.remove(t);
    }

    /**
     * Signs in with the shared test password, then overrides the post in UserSession so the
     * screens follow the requested role.
     */
    private static void as(String user, int post) {
        login(user, "123456");
        UserSession.setPost(post);
    }

    /** 等到界面上有 count 个 id 的 View，返回各自的文字 */
    private static List<String> texts(Activity a, int id, int count) {
        // Polls until at least count matching views exist, then collects all matches, so the
        // returned list can be longer than count.
        waitUntil(() -> views(a.getWindow().getDecorView(), id).size() >= count);
        List<String> out = new ArrayList<>();
        for (View v : views(a.getWindow().getDecorView(), id)) out.add(((TextView) v).getText().toString());
        return out;
    }

    /** 界面上有文字为 s 的 TextView（如状态页） */
    private static boolean shows(Activity a, String s) {
        for (View v : views(a.getWindow().getDecorView(), View.NO_ID)) if (v instanceof TextView && s.equals(((TextView) v).getText().toString())) return true;
        return false;
    }

    /** 列表中 v 所在的一行 */
    private static View rowOf(View v) {
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        // v is now the direct child of the RecyclerView, the row view whose click the tests
        // trigger; a view outside any list climbs past the root and fails on the cast.
        return v;
    }

    private static String ccl(Activity a, int id) {
        return ((CommonCheckLayout) a.findViewById(id)).getEditText();
    }

    /** 存一条今天的小组汇报：一条完成、一条未完成 */
    private static JSONObject report(long id, int type, String riqi, int groupId, String groupName, String point) {
        // Parsed with fastjson's lenient syntax (unquoted keys, single quotes); the two items give
        // one finished entry and one unfinished entry with remark 下雨, which the work-report text
        // later shows as 完成 1/2.
        JSONObject r = JSON.parseObject("{projectId:1,proName:'阳光花园小区',leaderName:'周德明',superName:'张建国',pic:'{}',items:["
                + "{quyuName:'会所',range:'会所地面',gongyiName:'湿拖',fuwuquName:'会所',isFinish:'1'},"
                + "{quyuName:'会所',range:'会所门窗',gongyiName:'擦拭',fuwuquName:'会所',isFinish:'0',remark:'下雨'}]}");
        // The per-call fields are put on top of the fixed template; createTime is the report day
        // at 18:00:00.
        r.fluentPut("id", id).fluentPut("type", type).fluentPut("riqi", riqi).fluentPut("createTime", riqi + " 18:00:00")
                .fluentPut("groupId", groupId).fluentPut("groupName", groupName).fluentPut("point", point);
        server.table("cleanReports").add(r);
        // Returns the stored object so a caller can add fields after seeding, as the photo viewer
        // test does with pic.
        return r;
    }

    /** 图库选回的一张照片（3 字节） */
    private static Intent pickedPhoto() throws Exception {
        File f = File.createTempFile("sheet", ".jpg");
        Files.write(f.toPath(), new byte[]{1, 2, 3});
        LocalMedia m = new LocalMedia();
        m.setPath(f.getPath());
        m.setCompressPath(f.getPath());
        // Both the path and the compress path point at the temp file; putIntentResult wraps the
        // list into an Intent shaped like the picker's result.
        return PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(m)));
    }

    /** 领班通过日清洁汇报页汇报：前两条完成，第三条未完成 */
    private static void leaderReports() throws Exception {
        as("lingban", UserSession.POST_LEADER);
        // type 0 is the daily-clean variant, which the list later labels 日清洁.
        RiQingJieActivity a = open(RiQingJieActivity.class, new Intent().putExtra("type", 0));
        // Waits for exactly three area rows, the leader group's areas that the detail later shows.
        waitUntil(() -> views(a.getWindow().getDecorView(), R.id.ll_clean_date_result).size() == 3);
        List<View> items = views(a.getWindow().getDecorView(), R.id.ll_clean_date_result);
        items.get(0).performClick();
        items.get(1).performClick();
        for (View e : views(a.getWindow().getDecorView(), R.id.edt_clean_unready)) ((EditText) e).setText("人手不足");
        // Delivers a picked photo through the result callback under request code 110, without
        // opening a gallery.
        a.onActivityResult(110, Activity.RESULT_OK, pickedPhoto());
        a.findViewById(R.id.btnCommit).performClick();
        // The confirmation dialog opened by commit is answered through reject_btn; the wait then
        // holds until the screen finishes.
        ShadowDialog.getLatestDialog().findViewById(R.id.reject_btn).performClick();
        waitUntil(a::isFinishing);
    }

    @Test
    public void storedReportIsAServiceCheckWithItsDetailPerPost() throws Exception {
        // Report 99 belongs to 保洁二组; the leader then submits for 保洁一组, giving two group reports
        // for the same project and day.
        report(99, 0, TODAY, 12, "保洁二组", "1");
        leaderReports();

        as("zhuguan", UserSession.POST_SUPERVISOR);
        ServiceListActivity l = open(ServiceListActivity.class, new Intent());
        assertEquals(Arrays.asList("阳光花园小区"), texts(l, R.id.service_name, 1)); // 两组合成一行
        assertEquals(Arrays.asList("日清洁"), texts(l, R.id.service_state, 1));
        assertEquals(Arrays.asList("项目主管：张建国"), texts(l, R.id.tv_superName, 1));
        assertEquals(Arrays.asList(TODAY), texts(l, R.id.tv_date, 1));
        // 未完成 because the leader's report left an area unfinished.
        assertEquals(Arrays.asList("未完成"), texts(l, R.id.sta_name, 1));
        rowOf(views(l.getWindow().getDecorView(), R.id.service_name).get(0)).performClick();
        // Tapping the row starts the detail screen, which is built from the intent the list
        // started.
        ServiceDetailActivity d = open(ServiceDetailActivity.class, shadowOf(l).getNextStartedActivity());
        SlidingTabLayout tabs = d.findViewById(R.id.tab_pages);
        assertEquals("会所", texts(d, R.id.status_date_name, 1).get(0));
        // Tab 1 holds the leader's group; the first page shows report 99's single area 会所.
        assertEquals("保洁一组", tabs.getTitleView(1).getText().toString());
        ((ViewPager) d.findViewById(R.id.vp_pages)).setCurrentItem(1); // 滑到一组
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("会所", "一楼大堂", "地下车库"), texts(d, R.id.status_date_name, 3));
        assertEquals(Arrays.asList("未完成", "完成", "未完成"), texts(d, R.id.status_date_result, 3));
        assertEquals("1.  车库地面   清扫--B1层", texts(d, R.id.item_report_clean_date_area, 5).get(4));
        assertEquals("阳光花园小区", ccl(d, R.id.ctl_pro_name));
        assertEquals(TODAY, ccl(d, R.id.ctl_date));
        // For the supervisor the group field is hidden, and tv_msg shows 暂无 because no
        // rectification row exists.
        assertEquals(View.GONE, d.findViewById(R.id.ctl_group_name).getVisibility());
        assertEquals("暂无", ((TextView) d.findViewById(R.id.tv_msg)).getText().toString());

        // 领班：只有本组的汇报，详情只有本组
        as("lingban", UserSession.POST_LEADER);
        ServiceListActivity ll = open(ServiceListActivity.class, new Intent());
        assertEquals(1, texts(ll, R.id.service_name, 1).size());
        // Opened as the leader, report 99 shows only the leader's own group: two areas, group
        // 保洁一组, and content_layout hidden.
        ServiceDetailActivity ld = open(ServiceDetailActivity.class, new Intent().putExtra("id", 99L)); // 二组的汇报
        assertEquals(Arrays.asList("一楼大堂", "地下车库"), texts(ld, R.id.status_date_name, 2));
        assertEquals("保洁一组", ccl(ld, R.id.ctl_group_name));
        assertEquals(View.GONE, ld.findViewById(R.id.content_layout).getVisibility());
    }

    @Test
    public void serviceChecksNewestFirstWithTypeWorstPointAndRectification() {
        // Report 1 is an old type-2 report; reports 2 and 3 are today's type-1 reports from two
        // groups, with points 3 and 1.
        report(1, 2, "2026-01-05", 11, "保洁一组", "1");
        report(2, 1, TODAY, 11, "保洁一组", "3");
        report(3, 1, TODAY, 12, "保洁二组", "1");
        // The rectification is tied to report 2 through reportId.
        server.table("cleanRectifies").add(JSON.parseObject("{reportId:2,startTime:'08:00',endTime:'09:00',diffTime:'1小时'}"));
        as("dudao", UserSession.POST_DIRECTOR);
        ServiceListActivity l = open(ServiceListActivity.class, new Intent());
        // Newest first: today's two reports merge into one 日保洁 row above the old 月清洁 one.
        assertEquals(Arrays.asList("日保洁", "月清洁"), texts(l, R.id.service_state, 2));
        // The today row reads 已整改 through report 2's rectification, and the old row reads 完成.
        assertEquals(Arrays.asList("已整改", "完成"), texts(l, R.id.sta_name, 2));
        ServiceDetailActivity d = open(ServiceDetailActivity.class, new Intent().putExtra("id", 3L));
        texts(d, R.id.status_date_name, 2);
        // Report 3's detail shows the rectification of report 2, the other group's report that
        // day, formatted as group, start, end and duration.
        assertEquals("保洁一组整改会：08:00 至 09:00（1小时）", ((TextView) d.findViewById(R.id.tv_msg)).getText().toString());

        // An id with no stored report leads to the retry failure page.
        ServiceDetailActivity missing = open(ServiceDetailActivity.class, new Intent().putExtra("id", 404L));
        waitUntil(() -> shows(missing, "加载失败，点击重试"));
    }

    @Test
    public void photoPickedUnderACommaLocaleJoinsTheGrid() throws Exception {
        as("lingban", UserSession.POST_LEADER);
        RiQingJieActivity a = open(RiQingJieActivity.class, new Intent().putExtra("type", 0));
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY); // 小数点为逗号
        // The finally restores the default locale so later tests do not run under it.
        try {
            a.onActivityResult(110, Activity.RESULT_OK, pickedPhoto());
        } finally {
            Locale.setDefault(before);
        }
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.mediaRecycler)).getAdapter().getItemCount()); // 照片和添加格
    }

    @Test
    public void loadMoreAfterAFailedFirstLoadLoadsTheFirstPage() throws Exception {
        // Eleven reports, dated 2026-01-01 to 2026-01-11 through %02d.
        for (int i = 1; i <= 11; i++) report(i, 0, String.format("2026-01-%02d", i), 11, "保洁一组", "1");
        as("zhuguan", UserSession.POST_SUPERVISOR);
        // The first load fails while offline, leaving the retry page.
        offline();
        ServiceListActivity l = open(ServiceListActivity.class, new Intent());
        waitUntil(() -> shows(l, "加载失败，点击重试"));
        online();
        // Load-more after the failed load has to fetch the first page of ten rows rather than skip
        // to the second.
        pullUp(l.findViewById(R.id.refreshLayout));
        RecyclerView rv = l.findViewById(R.id.recycler_view);
        waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 10);
        pullUp(l.findViewById(R.id.refreshLayout));
        // A second pull adds the eleventh row.
        waitUntil(() -> rv.getAdapter().getItemCount() == 11);
    }

    /** 物料 matterId 的一次消耗 */
    private static void consume(long id, int project, String date, int matterId, int number) {
        // One record with a single sonList entry; id, project and distributionTime are set on top.
        server.table("consumes").add(JSON.parseObject("{sonList:[{matterId:" + matterId + ",number:" + number + "}]}")
                .fluentPut("id", id).fluentPut("projectId", project).fluentPut("distributionTime", date));
    }

    @Test
    public void consumptionOffItsDurationIsAnAnomaly() {
        consume(1, 1, "2026-03-01", 1, 10);
        consume(2, 1, "2026-03-04", 1, 12); // 大盘卷纸：3 天，基数 7 天
        consume(3, 1, "2026-03-11", 1, 8);  // 7 天，正常
        consume(4, 1, "2026-03-01", 3, 2);
        consume(5, 1, "2026-03-20", 3, 2);  // 洗手液：19 天，基数 15 天，也异常
        consume(6, 2, "2026-03-01", 1, 5);
        consume(7, 2, "2026-03-02", 1, 5);  // 别的项目
        as("zhuguan", UserSession.POST_SUPERVISOR);
        UseWarnListActivity a = open(UseWarnListActivity.class, new Intent());
        // Two rows are expected, from the 3-day and 19-day gaps; the 7-day gap and project 2's
        // records yield none.
        waitUntil(() -> views(a.getWindow().getDecorView(), R.id.seventh).size() == 2);
        // 洗手液, dated 2026-03-20, is listed before 大盘卷纸, dated 2026-03-04.
        assertEquals("洗手液", ((TextView) rowOf(views(a.getWindow().getDecorView(), R.id.seventh).get(0)).findViewById(R.id.first)).getText().toString());
        View row = views(a.getWindow().getDecorView(), R.id.seventh).get(1);
        List<String> cells = new ArrayList<>();
        for (int id : new int[]{R.id.first, R.id.second, R.id.third, R.id.fourth, R.id.fifth, R.id.sixth, R.id.seventh}) {
            cells.add(((TextView) rowOf(row).findViewById(id)).getText().toString());
        }
        // Cells in order are name, code, quantity, base days, actual days, spec and date; 12 and 3
        // come from the 2026-03-04 record and its gap from 2026-03-01.
        assertEquals(Arrays.asList("大盘卷纸", "ZP001", "12", "7", "3", "700g/卷卷", "2026-03-04"), cells);

        server.db.remove("consumes");
        // With no consumption records the screen shows check_no_data.
        UseWarnListActivity none = open(UseWarnListActivity.class, new Intent());
        waitUntil(() -> shows(none, none.getString(R.string.check_no_data)));
    }

    /** 督导登录后点消息页的工作提醒 */
    private static void tapWorkReport() {
        // Clearing preferences makes login start from an empty store; the intent it returns builds
        // MainActivity.
        SharedPrefsUtils.clear();
        MainActivity a = Robolectric.buildActivity(MainActivity.class, login("dudao", "123456")).setup().get();
        shadowOf(a).getNextStartedActivity(); // 存储权限请求
        ViewPager vp = a.findViewById(R.id.viewPager);
        View m = ((FragmentPagerAdapter) vp.getAdapter()).getItem(0).getView();
        RecyclerView rv = m.findViewById(R.id.message_recycler);
        waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 9);
        // An 8000-pixel square lets the RecyclerView lay out all nine rows, so each one is bound
        // and can be found by views.
        int spec = View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY);
        rv.measure(spec, spec);
        rv.layout(0, 0, 8000, 8000);
        for (View t : views(rv, R.id.name_text)) if ("工作提醒".equals(((TextView) t).getText().toString())) rowOf(t).performClick();
    }

    @Test
    public void directorWorkReportShowsTodaysReports() {
        // Only an old report exists, so the shortcut shows a toast instead of opening a screen.
        report(1, 0, "2026-01-05", 11, "保洁一组", "0");
        tapWorkReport();
        waitUntil(() -> "未查询到汇报内容".equals(ShadowToast.getTextOfLatestToast()));

        // A type-2 report for today; the work report shows it with the label 月清洁.
        report(2, 2, TODAY, 12, "保洁二组", "0");
        tapWorkReport();
        // The report screen shows up on the application's shadow, so the wait polls there rather
        // than on the main activity.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        HomeReportActivity r = open(HomeReportActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        String text = ((TextView) r.findViewById(R.id.tv_report)).getText().toString();
        assertTrue(text, text.contains("阳光花园小区 月清洁\n保洁二组（周德明）：完成 1/2\n未完成：会所 会所门窗 擦拭（下雨）"));
        // The old type-0 report does not appear.
        assertTrue(text, !text.contains("日清洁"));
    }

    @Test
    public void photoViewerOpensOnTheTappedPhotoAndSwipes() {
        // pic holds three comma-separated photo paths under resume.
        report(1, 0, TODAY, 11, "保洁一组", "1").put("pic", "{\"resume\":\"/upload/a.jpg,/upload/b.jpg,/upload/c.jpg\"}");
        as("lingban", UserSession.POST_LEADER);
        RiQingJieDetailActivity d = open(RiQingJieDetailActivity.class, new Intent().putExtra("id", "1").putExtra("type", 0));
        waitUntil(() -> views(d.getWindow().getDecorView(), R.id.check_img).size() == 3);
        // Tapping the second photo must open the viewer at index 1, which the counter shows
        // 1-based as 2/3.
        views(d.getWindow().getDecorView(), R.id.check_img).get(1).performClick();
        Intent i = shadowOf(d).getNextStartedActivity();
        assertEquals(PhotoViewPagerActivity.class.getName(), i.getComponent().getClassName());
        PhotoViewPagerActivity p = open(PhotoViewPagerActivity.class, i);
        ViewPager vp = p.findViewById(R.id.photo_view_pager);
        TextView counter = p.findViewById(R.id.pageCounter);
        assertEquals(1, vp.getCurrentItem());
        assertEquals("2/3", counter.getText().toString());
        vp.setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        assertEquals("3/3", counter.getText().toString());
    }
}
