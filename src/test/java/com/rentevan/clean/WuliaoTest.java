/*
 * Drives the consumption entry and back-fill, consumption record and usage summary, stock-in
 * receipt, stock list and repair report and approval screens under Robolectric. Tests seed server
 * tables directly with consume() and repair() and read what submissions stored with last() and
 * server.find(). Screens are built from Intents assembled by open() or captured from clicks by
 * openNextIntent(), and are checked through has() and row(), which lay out the window first so
 * list rows exist. Submissions go through a confirmation dialog handled by confirm(), and date
 * filters go through pickDate(), which waits for the resulting replies before the next step reads
 * the list.
 */
package com.rentevan.clean;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.entity.LocalMedia;
import com.rentevan.clean.activity.MainActivity;
import com.rentevan.clean.activity.business.wuliao.*;
import com.rentevan.clean.util.DateUtil;
import com.rentevan.clean.util.UserSession;
import com.rentevan.clean.util.prefs.SharedPrefsUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class WuliaoTest extends AppTestBase {

    // ---------------- 各项工作 ----------------

    @Test
    public void dailyConsumptionIsStoredWithAnOrderNumber() {
        // from=0 opens the daily entry mode, and an empty submit is refused. A TextWatcher counts
        // total_text changes to show that, after category switches rebind the rows, typing 3
        // updates the total only once. The add button raises that row to 4 and another category's
        // row to 1, so the subtotal is 5 and sonList holds the numbers 4 and 1.
        login("zhuguan", "123456");
        ExpendRecordActivity a = open(ExpendRecordActivity.class, "from", 0);
        waitUntil(() -> has(a, "大盘卷纸"));
        a.findViewById(R.id.submit_btn).performClick();
        assertEquals("请添加物料后再提交！", ShadowToast.getTextOfLatestToast());
        // 切换类别后行被重新绑定，输入的数量仍只报告一次
        clickRow(a, "洗消品");
        clickRow(a, "纸品");
        int[] totals = {0};
        ((TextView) a.findViewById(R.id.total_text)).addTextChangedListener(new android.text.TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            public void afterTextChanged(android.text.Editable s) { totals[0]++; }
        });
        ((EditText) row(a, "大盘卷纸").findViewById(R.id.num_edit)).setText("3");
        assertEquals(1, totals[0]);
        row(a, "大盘卷纸").findViewById(R.id.tv_add).performClick();
        clickRow(a, "洗消品");
        row(a, "洗手液").findViewById(R.id.tv_add).performClick();
        assertTrue(has(a, "小计：5"));
        a.findViewById(R.id.submit_btn).performClick();
        assertEquals("请上传附件", ShadowToast.getTextOfLatestToast());
        // Request code 110 with the picker-shaped Intent from photo() supplies the attachment
        // without going through the picker screen.
        a.onActivityResult(110, Activity.RESULT_OK, photo());
        a.findViewById(R.id.submit_btn).performClick();
        // In this confirmation dialog the view with id reject_btn is the one that goes ahead with
        // the submission, as the success toast after it shows.
        confirm(a, R.id.reject_btn);
        assertEquals("数据提交成功", ShadowToast.getTextOfLatestToast());
        JSONObject c = last("consumes");
        assertEquals(false, c.get("repairFlag"));
        assertEquals(today(0), c.get("distributionTime"));
        // Daily order numbers start with XH followed by today's date without dashes.
        assertTrue(c.getString("orderNo").startsWith("XH" + today(0).replace("-", "")));
        assertTrue(c.getString("file").startsWith("/upload/"));
        assertEquals("[{\"matterId\":1,\"number\":4},{\"matterId\":3,\"number\":1}]", c.getString("sonList"));
    }

    @Test
    public void backFillDefaultsToYesterdayAndIsStoredAsBackFill() {
        // from=1 is the back-fill mode. After a category is chosen the header shows the back-fill
        // label and yesterday's date, and the title bar's record link passes from=1 on. The stored
        // record has repairFlag true, yesterday as distributionTime and an order number starting
        // with BL, which the record list then shows.
        login("zhuguan", "123456");
        ExpendRecordActivity a = open(ExpendRecordActivity.class, "from", 1);
        waitUntil(() -> has(a, "擦手纸"));
        ((View) find(a.getWindow().getDecorView(), "擦手纸").getParent()).performClick();
        assertTrue(has(a, "新增补录") && has(a, today(-1)));
        // 标题栏的“消耗记录”以同一模式打开记录列表
        Intent records = openNextIntent(a, () -> find(a.findViewById(R.id.title_bar), "消耗记录").performClick());
        assertEquals(1, records.getIntExtra("from", 0));
        row(a, "三折擦手纸").findViewById(R.id.tv_add).performClick();
        a.onActivityResult(110, Activity.RESULT_OK, photo());
        a.findViewById(R.id.submit_btn).performClick();
        confirm(a, R.id.reject_btn);
        JSONObject c = last("consumes");
        assertEquals(true, c.get("repairFlag"));
        assertEquals(today(-1), c.get("distributionTime"));
        assertTrue(c.getString("orderNo").startsWith("BL"));
        Activity list = build(ExpendRecordListActivity.class, records);
        waitUntil(() -> has(list, c.getString("orderNo")));
    }

    @Test
    public void recordListFiltersByDateAndDetailShowsDaysSincePreviousIssue() {
        // Two records of matter 5 are stored ten days apart, so the later one's detail shows 10
        // days since the previous issue. A back-filled record three days before the later one then
        // becomes its previous issue, giving 3 days. The earliest record has no previous issue and
        // shows a dash.
        login("zhuguan", "123456");
        consume(1, "2026-01-01", 5, 2, false);
        consume(1, "2026-01-11", 5, 3, false);
        ExpendRecordListActivity a = open(ExpendRecordListActivity.class, "from", 0);
        waitUntil(() -> has(a, "项目主管：张建国"));
        tap(a, "选择日期查询");
        pickDate("2026-01-11");
        waitUntil(() -> has(a, "2026-01-11") && !has(a, "2026-01-01"));
        Activity d = build(ExpendRecordDetailActivity.class, openNextIntent(a, () -> clickRow(a, "2026-01-11")));
        waitUntil(() -> has(d, "用时:10天"));
        assertTrue(has(d, "玻璃清洁剂") && has(d, "消耗:3") && has(d, "阳光花园小区"));
        // 用时按消耗日期算：补录一条更早的消耗后，上一次变成补录的那天；第一次消耗没有用时
        consume(1, "2026-01-08", 5, 1, true);
        // consume numbers ids as table size plus one, so the last id minus 1 and minus 2 are the
        // two records stored earlier in this test.
        Activity d2 = open(ExpendRecordDetailActivity.class, "id", last("consumes").getLongValue("id") - 1);
        waitUntil(() -> has(d2, "用时:3天"));
        Activity first = open(ExpendRecordDetailActivity.class, "id", last("consumes").getLongValue("id") - 2);
        waitUntil(() -> has(first, "用时:-天"));
    }

    @Test
    public void consumptionSummaryTotalsEachMaterialOverTheRange() {
        // For matter 6 in project 1, the picked range covers the 2 and the back-filled 3 but not
        // the 7 stored a day after the range ends, so the summary shows 5. The 9 stored for
        // project 2 is not counted. The detail lists each day's number separately and leaves out
        // the day outside the range.
        login("zhuguan", "123456");
        consume(1, "2026-02-01", 6, 2, false);
        consume(1, "2026-02-28", 6, 3, true);
        consume(1, "2026-03-01", 6, 7, false);
        consume(2, "2026-02-10", 6, 9, false);
        MaterialUseActivity a = open(MaterialUseActivity.class);
        // The range fields start at thirty days ago and at today, so those are the texts the taps
        // look for to open each picker.
        tap(a, today(-30));
        pickDate("2026-02-01");
        tap(a, today(0));
        pickDate("2026-02-28");
        waitUntil(() -> has(a, "垃圾袋"));
        assertEquals("5 清洁", text(row(a, "垃圾袋"), R.id.tv_num) + " " + text(row(a, "垃圾袋"), R.id.tv_remarks));
        Intent next = openNextIntent(a, () -> clickRow(a, "垃圾袋"));
        // matterId travels to the detail screen as a long extra.
        assertEquals(6L, next.getLongExtra("matterId", 0));
        Activity d = build(MaterialDetailActivity.class, next);
        waitUntil(() -> has(d, "2026-02-28"));
        assertEquals("3", text(row(d, "2026-02-28"), R.id.tv_num));
        assertEquals("2", text(row(d, "2026-02-01"), R.id.tv_num));
        assertFalse(has(d, "2026-03-01"));
    }

    @Test
    public void stockInReceiptStoresActualQuantitiesAndAddsThemToStock() {
        // The default range shows no receipts until its start is moved back. Two detail screens
        // are built from one Intent. One of them submits with the first row changed to 35, while
        // untouched rows keep their prefilled 6 and 4, and the tool's stock rises from 0 to 4. The
        // reopened receipt is read-only, and the other screen's later submit is refused without
        // adding a receipt.
        login("zhuguan", "123456");
        assertEquals("库存：0", stockOf("工具", "平板拖把").getText().toString());
        WarehouseInActivity a = open(WarehouseInActivity.class);
        waitUntil(() -> has(a, "暂无数据"));
        assertFalse(has(a, "RK202605160002"));
        tap(a, today(-30));
        pickDate("2026-05-01");
        waitUntil(() -> has(a, "RK202605160002") && has(a, "RK202605060001") && !has(a, "RK202605160003"));
        Intent next = openNextIntent(a, () -> clickRow(a, "RK202605160002"));
        WarehouseInDetailActivity d = build(WarehouseInDetailActivity.class, next);
        WarehouseInDetailActivity other = build(WarehouseInDetailActivity.class, next);
        waitUntil(() -> has(d, "旬用量：20") && has(other, "84消毒液"));
        ((EditText) row(d, "大盘卷纸").findViewById(R.id.et_actual_number)).setText("35");
        d.findViewById(R.id.button_submit).performClick();
        assertEquals("请上传附件", ShadowToast.getTextOfLatestToast());
        d.onActivityResult(110, Activity.RESULT_OK, photo());
        d.findViewById(R.id.button_submit).performClick();
        confirm(d, R.id.reject_btn);
        JSONObject r = last("stockReceipts");
        assertEquals("[{\"sonId\":21,\"matterId\":1,\"actualNumber\":35},{\"sonId\":22,\"matterId\":7,\"actualNumber\":6},"
                + "{\"sonId\":23,\"matterId\":8,\"actualNumber\":4}]", r.getString("sonList"));
        assertEquals("库存：4", stockOf("工具", "平板拖把").getText().toString());
        // 已入库的单子只读，另一台设备上打开着的同一单子不能再签收
        WarehouseInDetailActivity again = build(WarehouseInDetailActivity.class, next);
        waitUntil(() -> has(again, "实收：35") && has(again, "签收图片"));
        assertFalse(has(again, "确认入库"));
        other.onActivityResult(110, Activity.RESULT_OK, photo());
        other.findViewById(R.id.button_submit).performClick();
        confirm(other, R.id.reject_btn);
        assertEquals("该入库单已入库", ShadowToast.getTextOfLatestToast());
        // An unchanged last row means the refused submit stored nothing.
        assertEquals(r, last("stockReceipts"));
    }

    @Test
    public void stockIsReceiptsLessConsumptionAndRedBelowTheWarningValue() {
        // Stock starts at 8 without a colour span. After two 4-unit consumptions, one per project,
        // it reads 4, so only one of them is subtracted (8 − 4). The text then carries the span
        // that marks it as below the warning value.
        login("zhuguan", "123456");
        TextView stock = stockOf("清洁", "全能清洁剂");
        assertEquals("库存：8", stock.getText().toString());
        assertFalse(red(stock));
        // The stock screen also lists the other categories, checked through the activity that owns
        // the stock view.
        assertTrue(has((Activity) stock.getContext(), "纸品") && has((Activity) stock.getContext(), "工具"));
        consume(1, "2026-04-01", 4, 4, false);
        consume(2, "2026-04-01", 4, 4, false);
        stock = stockOf("清洁", "全能清洁剂");
        assertEquals("库存：4", stock.getText().toString());
        assertTrue(red(stock));
    }

    @Test
    public void repairReportChecksItsFieldsAndIsStoredPending() {
        // Required inputs are checked in a fixed order (attachment, device name, fault
        // description), each with its own toast. Choosing the second item in the device dialog
        // stores matterId 2. The new repair is saved with status and repairStatus "1" and today as
        // faultTime, and it is listed as pending.
        login("zhuguan", "123456");
        ReportRepairActivity a = open(ReportRepairActivity.class);
        waitUntil(() -> has(a, "阳光花园小区"));
        Intent records = openNextIntent(a, () -> find(a.findViewById(R.id.titleBar), "报修记录").performClick());
        a.findViewById(R.id.commitBtn).performClick();
        assertEquals("请上传附件", ShadowToast.getTextOfLatestToast());
        a.onActivityResult(110, Activity.RESULT_OK, photo());
        a.findViewById(R.id.commitBtn).performClick();
        assertEquals("请选择设备名称", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.matterLayout).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        a.findViewById(R.id.commitBtn).performClick();
        assertEquals("请输入故障问题", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.faultDescribe)).setText("不吸水");
        a.findViewById(R.id.commitBtn).performClick();
        confirm(a, R.id.reject_btn);
        JSONObject r = last("repairs");
        assertEquals("2 不吸水 1 1 " + today(0), r.get("matterId") + " " + r.get("faultDescribe") + " " + r.get("status")
                + " " + r.get("repairStatus") + " " + r.get("faultTime"));
        Activity list = build(ReportRepairListActivity.class, records);
        waitUntil(() -> has(list, "报修设备：吸尘器") && has(list, "待审核"));
    }

    @Test
    public void directorApprovesAndSupervisorConfirmsTheRepair() {
        long rejected = repair(), approved = repair(); // 列表中新的在前
        // Each project gets a consumption record, so the dudao account's record list shows both
        // project names.
        consume(1, "2026-06-02", 3, 1, false);
        consume(2, "2026-06-02", 3, 1, false);
        MainActivity main = build(MainActivity.class, login("dudao", "123456"));
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(1); // 工作台
        Activity menu = next(main, "物资物料");
        // 督导的“日消耗”打开各项目的消耗记录，“报修”打开报修记录
        ExpendRecordListActivity records = (ExpendRecordListActivity) next(menu, "日消耗");
        waitUntil(() -> has(records, "滨江商务大厦") && has(records, "阳光花园小区"));
        ReportRepairListActivity list = (ReportRepairListActivity) next(menu, "报修");
        waitUntil(() -> has(list, "报修设备：高压清洗机"));
        // The first matching row is the newer, approved repair. A second screen for the same
        // repair stays open holding its now stale submit button.
        RepairConfirmActivity d = (RepairConfirmActivity) next(list, "报修设备：高压清洗机");
        RepairConfirmActivity stale = open(RepairConfirmActivity.class, "id", approved);
        waitUntil(() -> has(d, "高压清洗机") && has(stale, "提交"));
        d.findViewById(R.id.bt_submit).performClick();
        confirm(d, R.id.reject_btn);
        assertEquals("审核提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, shadowOf(d).getResultCode());
        // 已审核的报修不能再审核
        stale.findViewById(R.id.bt_submit).performClick();
        // confirm_btn2 is the choice that later ends as a rejection for the older repair. Here the
        // server refuses it with a toast.
        confirm(stale, R.id.confirm_btn2);
        assertEquals("该报修不是待审核状态", ShadowToast.getTextOfLatestToast());
        RepairConfirmActivity r = open(RepairConfirmActivity.class, "id", rejected);
        waitUntil(() -> has(r, "提交"));
        r.findViewById(R.id.bt_submit).performClick();
        confirm(r, R.id.confirm_btn2);
        assertTrue(r.isFinishing());

        SharedPrefsUtils.clear(); // 退出登录
        UserSession.clearSession();
        // As zhuguan, the rejected repair shows no submit button, and confirming the approved one
        // requires a repair photo first.
        login("zhuguan", "123456");
        RepairConfirmActivity p = open(RepairConfirmActivity.class, "id", rejected);
        waitUntil(() -> has(p, "高压清洗机"));
        assertFalse(has(p, "提交"));
        RepairConfirmActivity c = open(RepairConfirmActivity.class, "id", approved);
        waitUntil(() -> has(c, "提交"));
        c.findViewById(R.id.bt_submit).performClick();
        assertEquals("请上传维修图片", ShadowToast.getTextOfLatestToast());
        c.onActivityResult(110, Activity.RESULT_OK, photo());
        // Keeping the latest dialog from before the click lets the check tell a newly shown
        // loading dialog apart from an older one.
        Dialog before = ShadowDialog.getLatestDialog();
        c.findViewById(R.id.bt_submit).performClick();
        Dialog loading = ShadowDialog.getLatestDialog(); // 上传、提交期间显示加载框，挡住再次提交
        assertTrue(loading != before && loading.isShowing());
        waitUntil(c::isFinishing);
        assertFalse(loading.isShowing());
        JSONObject stored = server.find("repairs", "id", approved);
        // After zhuguan confirms, both status and repairStatus are "2", while the rejected repair
        // keeps status "3".
        assertEquals("2 2", stored.get("status") + " " + stored.get("repairStatus"));
        assertTrue(stored.getString("repair").startsWith("/upload/"));
        assertEquals("3", server.find("repairs", "id", rejected).get("status"));
        ReportRepairListActivity l = open(ReportRepairListActivity.class);
        waitUntil(() -> has(l, "已确认") && has(l, "已驳回"));
    }

    @Test
    public void listsLoadAFailedPageAgainOnTheNextPull() throws Exception {
        // Eleven records on one day and eleven stock-in orders on another give each list one full
        // page of ten plus one row. Each list must reach 11 after a failed load-more followed by
        // another pull.
        login("zhuguan", "123456");
        for (int i = 0; i < 11; i++) {
            consume(1, "2020-07-01", 7, 1, false);
            // Ids follow the table size plus one, so they continue after rows already in
            // stockInOrders, and the loop index keeps the order numbers distinct.
            server.table("stockInOrders").add(JSON.parseObject("{\"id\":" + (server.table("stockInOrders").size() + 1)
                    + ",\"orderNo\":\"RK2020030100" + i + "\",\"projectId\":1,\"distributionTime\":\"2020-03-01\",\"main\":\"\",\"sonList\":[]}"));
        }
        ExpendRecordListActivity records = open(ExpendRecordListActivity.class, "from", 0);
        waitUntil(() -> has(records, "项目主管：张建国"));
        tap(records, "选择日期查询");
        pickDate("2020-07-01");
        assertEquals(11, loadMoreAfterAFailure(records, R.id.refresh_layout, R.id.consume_recycler));
        // The material detail is built directly with a one-day range and matter 7, the matter the
        // loop consumed.
        MaterialDetailActivity detail = build(MaterialDetailActivity.class, new Intent().putExtra("distributionStartTime", "2020-07-01")
                .putExtra("distributionEndTime", "2020-07-01").putExtra("matterId", 7L));
        waitUntil(() -> has(detail, "2020-07-01"));
        assertEquals(11, loadMoreAfterAFailure(detail, R.id.refresh_layout, R.id.matter_recycler));
        WarehouseInActivity in = open(WarehouseInActivity.class);
        waitForReplies();
        // Both range ends are set to the orders' day, so the seeded orders fall within the range.
        tap(in, today(-30));
        pickDate("2020-03-01");
        tap(in, today(0));
        pickDate("2020-03-01");
        assertEquals(11, loadMoreAfterAFailure(in, R.id.refreshLayout, R.id.listRecyclerView));
    }

    @Test
    public void repairListPagesOnAfterFailuresAndReloads() throws Exception {
        // Offline makes the first load fail, and pulling up afterwards fetches page one.
        login("zhuguan", "123456");
        for (int i = 0; i < 11; i++) repair();
        int all = server.table("repairs").size();
        offline();
        ReportRepairListActivity a = open(ReportRepairListActivity.class);
        waitForReplies();
        online();
        // 首次加载失败后上拉：按首次加载取第一页
        pullUp(a.findViewById(R.id.refreshLayout));
        waitForReplies();
        assertEquals(10, listSize(a, R.id.recyclerView));
        assertEquals(all, loadMoreAfterAFailure(a, R.id.refreshLayout, R.id.recyclerView));
        // 已加载到最后一页，从确认界面带结果 2 返回后从第一页重载，仍可加载更多
        clickRow(a, "报修设备：高压清洗机");
        // Hands result 2 back for the confirmation screen the row click started. The list then
        // reloads from page one even though it had reached the last page.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, 2, null);
        waitForReplies();
        assertEquals(10, listSize(a, R.id.recyclerView));
        pullUp(a.findViewById(R.id.refreshLayout));
        waitForReplies();
        assertEquals(all, listSize(a, R.id.recyclerView));
    }

    // ---------------- 辅助 ----------------

    /** 加载更多失败后再上拉一次，返回列表的行数 */
    private static int loadMoreAfterAFailure(Activity a, int refreshLayout, int list) throws Exception {
        // Precondition: exactly one page of ten rows is already showing.
        assertEquals(10, listSize(a, list));
        pullUpAgainAfterAFailure(a.findViewById(refreshLayout));
        return listSize(a, list);
    }

    private static int listSize(Activity a, int list) {
        // Throws if the list has no adapter yet, so call it only after a load has finished.
        return ((RecyclerView) a.findViewById(list)).getAdapter().getItemCount();
    }

    private static <T extends Activity> T open(Class<T> c, Object... extras) {
        Intent i = new Intent();
        // extras come as key/value pairs. A Long value becomes a long extra and anything else is
        // cast to int, so ("from", 0) puts int 0 and ("id", 5L) puts long 5. A value of any other
        // type throws ClassCastException.
        for (int k = 0; k < extras.length; k += 2) {
            if (extras[k + 1] instanceof Long) i.putExtra((String) extras[k], (long) extras[k + 1]);
            else i.putExtra((String) extras[k], (int) extras[k + 1]);
        }
        return build(c, i);
    }

    private static Intent openNextIntent(Activity a, Runnable action) {
        action.run();
        // Returns the next queued started Intent, which is the action's own only if earlier ones
        // were already taken.
        return shadowOf(a).getNextStartedActivity();
    }

    /** 点含文字 s 的那一行，建起它打开的界面 */
    private static Activity next(Activity a, String s) {
        Intent i = openNextIntent(a, () -> clickRow(a, s));
        try {
            // The target class comes from the Intent's component, so the screen the row starts is
            // the one built. A missing class becomes an AssertionError.
            return build(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static <T extends Activity> T build(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /** 直接存一条消耗记录（与 consumeSet 存的形状相同） */
    private static void consume(long projectId, String date, long matterId, int number, boolean repair) {
        // Stores one line of the given matter. The id is the table size plus one, the order number
        // is "T" plus the date, and createTime is 08:00 on that date.
        server.table("consumes").add(JSON.parseObject("{\"id\":" + (server.table("consumes").size() + 1) + ",\"orderNo\":\"T" + date
                + "\",\"projectId\":" + projectId + ",\"employeeId\":1,\"distributionTime\":\"" + date + "\",\"createTime\":\"" + date
                + " 08:00:00\",\"file\":\"\",\"repairFlag\":" + repair + ",\"sonList\":[{\"matterId\":" + matterId + ",\"number\":" + number + "}]}"));
    }

    /** 直接存一条待审核的报修，返回其 id */
    private static long repair() {
        // Pending means status "1" and repairStatus "1", the same values a new report is stored
        // with in the test above.
        long id = server.table("repairs").size() + 1;
        server.table("repairs").add(JSON.parseObject("{\"id\":" + id + ",\"projectId\":1,\"employeeId\":1,\"matterId\":3,\"faultTime\":\"2026-06-01\","
                + "\"faultDescribe\":\"漏水\",\"fault\":\"/upload/f.jpg\",\"status\":\"1\",\"repairStatus\":\"1\",\"repair\":\"\",\"createTime\":\"2026-06-01 10:00:00\"}"));
        return id;
    }

    private static JSONObject last(String table) {
        // Throws on an empty table, because the index is then -1.
        return server.table(table).getJSONObject(server.table(table).size() - 1);
    }

    /** 库存界面上某类物料的库存数字 */
    private static TextView stockOf(String type, String matter) {
        // Opens a fresh stock screen on each call, so the number reflects the server's current
        // receipts and consumptions. It waits for a known matter before clicking the category.
        WarehouseListActivity a = open(WarehouseListActivity.class);
        waitUntil(() -> has(a, "大盘卷纸"));
        clickRow(a, type);
        return row(a, matter).findViewById(R.id.tv_stock);
    }

    private static boolean red(TextView stock) {
        // A plain string has no spans, so it gives false. Any ForegroundColorSpan over the text
        // counts as red.
        return stock.getText() instanceof Spanned
                && ((Spanned) stock.getText()).getSpans(0, stock.length(), ForegroundColorSpan.class).length > 0;
    }

    private static String today(int days) {
        // Today shifted by the given number of days and formatted yyyy-MM-dd like the stored
        // dates, e.g. -1 for yesterday.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, days);
        return DateUtil.formatDateWithPattern(c.getTime(), "yyyy-MM-dd");
    }

    /** 选图结果：一张临时图片 */
    private static Intent photo() {
        try {
            // The file needs real bytes to upload. Both path and compress path point to it and the
            // item is marked compressed, so whichever path the screen reads finds the file.
            File f = File.createTempFile("photo", ".jpg");
            Files.write(f.toPath(), new byte[]{1, 2, 3});
            LocalMedia m = new LocalMedia();
            m.setPath(f.getPath());
            m.setCompressPath(f.getPath());
            m.setCompressed(true);
            ArrayList<LocalMedia> list = new ArrayList<>();
            list.add(m);
            return new Intent().putParcelableArrayListExtra("extra_result_media", list);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** 点确认框的按钮，等提交结束（界面关闭或加载框消失） */
    private static void confirm(Activity a, int button) {
        // After the click, the latest dialog is the loading dialog if the submit showed one,
        // otherwise the confirmation dialog itself. The wait ends when the screen finishes or that
        // dialog is no longer showing.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        waitUntil(() -> a.isFinishing() || !loading.isShowing());
    }

    /** 日期选择框选定日期 */
    private static void pickDate(String date) {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        List<NumberPicker> pickers = new ArrayList<>();
        // The first three NumberPickers in tree order are taken as year, month and day, and the
        // parts of the date string are parsed into them.
        collect(d.getWindow().getDecorView(), NumberPicker.class, pickers);
        String[] ymd = date.split("-");
        for (int i = 0; i < 3; i++) pickers.get(i).setValue(Integer.parseInt(ymd[i]));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForReplies(); // 对话框在下一条主线程消息里才回调选定的日期；等它发出的查询应答完，再看列表或选下一个日期
    }

    private static <V> void collect(View v, Class<V> type, List<V> out) {
        // Pre-order walk that includes the root, so results follow the view tree's order.
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), type, out);
        }
    }

    private static boolean has(Activity a, String s) {
        View root = a.getWindow().getDecorView();
        // Measures and lays out the whole window at 1080 by 1920, so list rows are created and
        // bound before the search.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return find(root, s) != null;
    }

    /** 可见的、文字为 s 的 TextView */
    private static TextView find(View root, String s) {
        List<TextView> all = shown(root, s);
        // First match in tree order, or null when no match is shown.
        return all.isEmpty() ? null : all.get(0);
    }

    private static List<TextView> shown(View root, String s) {
        List<TextView> all = new ArrayList<>(), found = new ArrayList<>();
        collect(root, TextView.class, all);
        // Keeps only visible TextViews whose text matches exactly.
        for (TextView t : all) if (t.isShown() && t.getText().toString().equals(s)) found.add(t);
        return found;
    }

    /** 列表中含文字 s 的那一行 */
    private static View row(Activity a, String s) {
        // The assertion message is the searched text, so a missing row fails with that text.
        assertTrue(s, has(a, s));
        for (TextView t : shown(a.getWindow().getDecorView(), s)) {
            // Climbs from each match to the view whose parent is a RecyclerView, which is the row
            // itself. Text outside any list reaches the root and throws.
            for (View v = t; v.getParent() instanceof View; v = (View) v.getParent()) {
                if (v.getParent() instanceof RecyclerView) return v;
            }
        }
        throw new AssertionError("no row " + s);
    }

    private static void tap(Activity a, String s) {
        // Asserting first gives a readable failure instead of a NullPointerException from find.
        assertTrue(s, has(a, s));
        find(a.getWindow().getDecorView(), s).performClick();
    }

    private static void clickRow(Activity a, String s) {
        row(a, s).performClick();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
