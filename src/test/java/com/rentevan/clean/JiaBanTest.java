/*
 * Robolectric tests drive the overtime application and report screens and the salary sheets
 * against the stub server. They log in under different account names and then check two things:
 * what the screens show, and what the server's tables hold afterwards. Helpers open the form in a
 * mode chosen by the jumpFrom extra, pick items from list dialogs, set date pickers and seed
 * records straight into server tables. They also walk from list rows to detail screens. Many tests
 * keep the JSONObject returned by stored() and read it again later, expecting the server to have
 * written its changes into that same object.
 */
package com.rentevan.clean;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.rentevan.clean.activity.business.kaoqin.JiaBanActivity;
import com.rentevan.clean.activity.business.kaoqin.JiaBanDetailActivity;
import com.rentevan.clean.activity.business.kaoqin.JiaBanListActivity;
import com.rentevan.clean.activity.business.kaoqin.SalaryPersonActivity;
import com.rentevan.clean.activity.business.kaoqin.SalaryProjectActivity;
import com.rentevan.clean.adapter.BaseRecyclerAdapter;
import com.rentevan.clean.model.kaoqin.JiaBanModel;
import com.rentevan.clean.model.kaoqin.SalaryProdectModel;
import com.rentevan.clean.model.kaoqin.WagesListModel;
import com.rentevan.clean.util.prefs.SharedPrefsUtils;
import com.rentevan.clean.view.home.CommonCheckLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class JiaBanTest extends AppTestBase {
    /**
     * Names of the server tables for overtime applications and overtime reports, as passed to
     * stored() and server.find().
     */
    private static final String APPLY = "workOvertimeApply", REPORT = "workOvertime";

    /**
     * Passes jumpFrom, which picks the screen's mode, and id, the record to load; new forms pass
     * 0. In these tests the form uses 0 to apply, 1 to report an approved application, 2 for
     * outside overtime, and 3 and 4 to edit a report.
     */
    private static Activity open(Class<? extends Activity> c, int jumpFrom, long id) {
        return Robolectric.buildActivity(c, new Intent().putExtra("jumpFrom", jumpFrom).putExtra("id", id)).setup().get();
    }

    /** Opens the overtime form in a mode and waits for it. */
    private static Activity form(int jumpFrom) {
        Activity a = open(JiaBanActivity.class, jumpFrom, 0);
        // Waits, within waitUntil's 15 s limit, until the submit button exists, which the tests
        // take as the form being ready to fill.
        waitUntil(() -> a.findViewById(R.id.btn_submit) != null);
        return a;
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** Taps a row, picks an item of the list dialog it opens (after the options arrive) and returns the items. */
    private static List<CharSequence> choose(View v, int row, int item) {
        // the type row takes taps under 500 ms apart as one, by the real clock (SystemClock.sleep moves only Robolectric's)
        long t = System.currentTimeMillis() + (row == R.id.type_layout ? 500 : 0);
        waitUntil(() -> System.currentTimeMillis() >= t);
        // Kept so the wait below can tell a dialog opened by this tap from one left over by an
        // earlier step.
        Dialog before = ShadowDialog.getLatestDialog();
        v.findViewById(row).performClick();
        // The options are fetched first, so the dialog can appear several looper cycles after the
        // click. A tap that shows only a toast, or nothing, fails here on the timeout.
        waitUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // The items are read before the click so the caller can check the choices offered, as the
        // report test does with the approved number.
        List<CharSequence> items = Arrays.asList(shadowOf(d).getItems());
        shadowOf(d).clickOnItem(item);
        return items;
    }

    private static void as(String user) {
        SharedPrefsUtils.clear(); // as a logout does
        login(user, "123456");
    }

    /** Taps a date row, sets the picker's first columns to the values given and confirms. */
    private static void date(View v, int row, int... values) {
        v.findViewById(row).performClick();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ViewGroup columns = (ViewGroup) shadowOf(d).getView();
        // i walks the dialog's child views and n walks the given values, so children that are not
        // pickers are skipped and only the first values.length pickers change. For example,
        // date(v, row, 2025) sets only the first column, and passing no values confirms the picker
        // as it opened.
        for (int i = 0, n = 0; n < values.length; i++) {
            if (columns.getChildAt(i) instanceof NumberPicker) ((NumberPicker) columns.getChildAt(i)).setValue(values[n++]);
        }
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String submit(View v) {
        v.findViewById(R.id.btn_submit).performClick();
        // When a field is missing, the latest toast is the form's refusal. After a valid submit it
        // can still be an earlier toast, so callers wait for the activity to finish instead.
        return ShadowToast.getTextOfLatestToast();
    }

    private static CommonCheckLayout row(View v, int id) {
        return v.findViewById(id);
    }

    /** Waits for a list's rows, lays them out and returns the adapter's items. */
    private static <T> List<T> rows(View v, int id) {
        // Waits until the list exists, has an adapter and holds at least one item, so an empty
        // result fails on the timeout instead of returning an empty list.
        waitUntil(() -> v.findViewById(id) != null && ((RecyclerView) v.findViewById(id)).getAdapter() != null
                && ((RecyclerView) v.findViewById(id)).getAdapter().getItemCount() > 0);
        RecyclerView rv = v.findViewById(id);
        // A fixed 1080x1920 measure and layout creates holders for the visible rows, which tap
        // needs for findViewHolderForAdapterPosition.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return ((BaseRecyclerAdapter<T>) rv.getAdapter()).getDatas();
    }

    /** Taps a row of a list and returns the screen it opens. */
    private static Intent tap(Activity a, int id, int position) {
        rows(root(a), id);
        ((RecyclerView) a.findViewById(id)).findViewHolderForAdapterPosition(position).itemView.performClick();
        // The started intent is returned unopened, so each caller decides whether to build it or
        // feed it back as a result.
        return shadowOf(a).getNextStartedActivity();
    }

    /** A record as the server stores it, added straight to its table. */
    private static JSONObject stored(String table, String status, int groupId, boolean nature) {
        // The next id is one above the table's largest, or 1 for an empty table, so no other row
        // in that table has it.
        long id = server.table(table).stream().mapToLong(o -> ((JSONObject) o).getLongValue("id")).max().orElse(0) + 1;
        // groupId 11 selects the first group's name and employee id 5; any other value gives the
        // second group and employee id 7.
        boolean one = groupId == 11;
        // fastjson reads the unquoted keys and single-quoted strings. %1$d repeats the id without
        // consuming an argument, so id 12 gives documentNo JBT12 and the following %s still takes
        // status.
        JSONObject r = JSON.parseObject(String.format("{id:%d,documentNo:'JBT%1$d',status:'%s',nature:%b,groupId:%d,groupName:'%s',"
                + "employeeId:%d,employeeName:'%s',projectId:1,projectName:'阳光花园小区',typeId:1,typeName:'工作日加班',formId:1,"
                + "formName:'延时加班',workingSystem:'1',workingSystemName:'白班',workOvertimeTime:'2024-05-01',planStartTime:'2024-05-01',"
                + "planEndTime:'2024-05-01',langTime:'2',explain:'清理',file:'',goProjectId:'2',goProjectName:'滨江商务大厦'}",
                id, status, nature, groupId, one ? "保洁一组" : "保洁二组", one ? 5 : 7, one ? "刘桂兰" : "周德明"));
        // The same JSONObject is added to the table and returned, so later assertions on it see
        // what the server writes into that row.
        server.table(table).add(r);
        return r;
    }

    /** Opens a record's detail from the list row, as a director, and audits it with the given button. */
    private static void audit(Intent detail, int button, String expected, JSONObject r) {
        Activity d = Robolectric.buildActivity(JiaBanDetailActivity.class, detail).setup().get();
        // Waits until the button turns visible, which the tests take as the detail being loaded
        // for this user.
        waitUntil(() -> d.findViewById(R.id.btn_submit).getVisibility() == View.VISIBLE);
        assertEquals(r.getString("employeeName"), row(root(d), R.id.ccl_employee_name).getEditText());
        d.findViewById(R.id.btn_submit).performClick();
        // The button opens a choice dialog. In these tests reject_btn ends with status 2 and
        // confirm_btn2 ends with status 3.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        waitUntil(d::isFinishing);
        // Read from r itself, which the server is expected to update in place.
        assertEquals(expected, r.getString("status"));
    }

    @Test
    public void leaderAppliesForOvertime() throws Exception {
        as("lingban");
        Activity a = form(0);
        View v = root(a);
        // An empty form is refused on its first check. The toasts asserted below give the order:
        // type, then plan start time, then the explanation.
        assertEquals("请选择加班类型", submit(v));
        choose(v, R.id.type_layout, 0);
        choose(v, R.id.form_layout, 0);
        // Index 1 of the shift list; the stored record is later expected to carry the second
        // shift's name.
        choose(v, R.id.system_layout, 1);
        assertEquals("请选择计划开始时间", submit(v));
        // With no values, both dates keep the picker's opening value, so start equals end and the
        // order check passes.
        date(v, R.id.plan_start_layout);
        date(v, R.id.plan_end_layout);
        assertEquals("请输入加班说明", submit(v));
        row(v, R.id.explain_layout).setContent("地库积水清理");
        row(v, R.id.duration_layout).setContent("2.5");
        tap(a, R.id.recy, 1); // the second worker of the grid, not the first
        // a photo picked in the gallery goes up with the form
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        LocalMedia m = new LocalMedia();
        m.setCompressPath(photo.getPath());
        // Tapping the photo grid's first tile starts the gallery, and its intent is answered at
        // once with the chosen media as a RESULT_OK reply.
        shadowOf(a).receiveResult(tap(a, R.id.picture_recycler, 0), Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Arrays.asList(m))));
        submit(v);
        waitUntil(a::isFinishing);
        assertEquals("数据提交成功", ShadowToast.getTextOfLatestToast());
        JSONObject r = server.find(APPLY, "explain", "地库积水清理");
        assertEquals("1", r.getString("status"));
        // The server sets the document number and the stored file path, so only their prefixes are
        // checked.
        assertTrue(r.getString("documentNo").startsWith("JB") && r.getString("file").startsWith("/upload/"));
        assertEquals("刘桂兰 保洁一组 工作日加班 延时加班 夜班 2.5", r.getString("employeeName") + " " + r.getString("groupName") + " "
                + r.getString("typeName") + " " + r.getString("formName") + " " + r.getString("workingSystemName") + " " + r.getString("langTime"));
        // A new list in mode 0 must show the record just submitted.
        List<JiaBanModel> listed = rows(root(open(JiaBanListActivity.class, 0, 0)), R.id.recycler);
        assertTrue(listed.stream().anyMatch(j -> "地库积水清理".equals(j.getExplain()) && "刘桂兰".equals(j.getEmployeeName())));
    }

    @Test
    public void theFormRefusesOutOfOrderChoices() {
        as("zhuguan");
        Activity a = form(0);
        View v = root(a);
        assertEquals("保洁二组", ((ViewPager) a.findViewById(R.id.viewpager_kaoqin_list)).getAdapter().getPageTitle(1));
        // A plain click rather than choose(): a refused tap shows a toast and opens no dialog, so
        // choose() would wait until it timed out.
        v.findViewById(R.id.form_layout).performClick();
        assertEquals("请先选择加班类型", ShadowToast.getTextOfLatestToast());
        choose(v, R.id.type_layout, 1);
        v.findViewById(R.id.system_layout).performClick();
        assertEquals("请先选择加班形式", ShadowToast.getTextOfLatestToast());
        choose(v, R.id.form_layout, 1);
        assertEquals("半天加班", row(v, R.id.form_layout).getEditText());
        // another type clears the form and the shift chosen for the old one
        choose(v, R.id.type_layout, 0);
        assertEquals("", row(v, R.id.form_layout).getEditText());
        // The end date keeps the picker's opening value, then the start is set to next year, which
        // is later than the end.
        date(v, R.id.plan_end_layout);
        date(v, R.id.plan_start_layout, Calendar.getInstance().get(Calendar.YEAR) + 1);
        assertEquals("开始时间不能晚于结束时间", ShadowToast.getTextOfLatestToast());
        // The refused start date is cleared rather than kept.
        assertEquals("", row(v, R.id.plan_start_layout).getEditText());
    }

    @Test
    public void directorApprovesAnApplication() {
        // A pending application (status 1) in group 12, seeded before login so the first list load
        // includes it.
        JSONObject r = stored(APPLY, "1", 12, true);
        as("dudao");
        audit(tap(open(JiaBanListActivity.class, 0, 0), R.id.recycler, 0), R.id.reject_btn, "2", r);
    }

    @Test
    public void leaderReportsAnApprovedApplicationOnce() {
        // Both applications belong to group 11; only the approved one (status 2) is expected in
        // the number picker.
        JSONObject approved = stored(APPLY, "2", 11, true), pending = stored(APPLY, "1", 11, true);
        as("lingban");
        // Two report forms are open before either submits, so both are offered the same approved
        // number.
        Activity a = form(1);
        Activity b = form(1);
        for (Activity x : Arrays.asList(a, b)) {
            assertEquals(Arrays.asList(approved.getString("documentNo")), choose(root(x), R.id.document_layout, 0));
            View f = x.findViewById(R.id.fg_container);
            // The employee row appears inside the fragment container only after a number is
            // chosen.
            waitUntil(() -> f.findViewById(R.id.employee_layout) != null);
            assertEquals("刘桂兰", row(f, R.id.employee_layout).getEditText());
            assertEquals(approved.getString("documentNo"), row(root(x), R.id.document_layout).getEditText());
        }
        submit(a.findViewById(R.id.fg_container));
        waitUntil(a::isFinishing);
        JSONObject report = server.find(REPORT, "documentNo", approved.getString("documentNo"));
        // The new report starts at status 1 and takes its employee and nature from the
        // application.
        assertEquals("1 刘桂兰 true", report.getString("status") + " " + report.getString("employeeName") + " " + report.get("nature"));
        // the same number cannot be reported twice, and it is no longer offered
        submit(b.findViewById(R.id.fg_container));
        // The server's refusal arrives asynchronously, so the test waits for its toast instead of
        // reading it right after the click.
        waitUntil(() -> "该加班单不能报告".equals(ShadowToast.getTextOfLatestToast()));
        Activity c = form(1);
        // A form opened after the report exists offers no number at all: the tap shows a toast
        // instead of a dialog.
        c.findViewById(R.id.document_layout).performClick();
        assertEquals("当前没有可选加班单号", ShadowToast.getTextOfLatestToast());
        assertEquals(null, server.find(REPORT, "documentNo", pending.getString("documentNo")));
    }

    @Test
    public void leaderCorrectsARejectedReport() {
        JSONObject r = stored(REPORT, "3", 11, true);
        as("lingban");
        Intent edit = tap(open(JiaBanListActivity.class, 1, 0), R.id.recycler, 0);
        // In report mode, the list opens a rejected report's row as form mode 3.
        assertEquals(3, edit.getIntExtra("jumpFrom", 0));
        Activity a = Robolectric.buildActivity(JiaBanActivity.class, edit).setup().get();
        waitUntil(() -> a.findViewById(R.id.employee_layout) != null);
        assertEquals("清理", row(root(a), R.id.explain_layout).getEditText());
        assertEquals(1, ((RecyclerView) a.findViewById(R.id.picture_recycler)).getAdapter().getItemCount()); // no files: only the add tile
        row(root(a), R.id.explain_layout).setContent("清理地库");
        submit(root(a));
        waitUntil(a::isFinishing);
        // After the correction, the same row is back at status 1 with the new explanation, and the
        // untouched fields keep their values.
        assertEquals("1 清理地库 延时加班", r.getString("status") + " " + r.getString("explain") + " " + r.getString("formName"));
    }

    @Test
    public void directorReviewsThePendingReportsFromTheMessage() {
        // One pending report and one in status 2, so the message list's filter has something to
        // leave out.
        JSONObject r = stored(REPORT, "1", 12, true);
        stored(REPORT, "2", 12, true);
        as("dudao");
        Activity list = Robolectric.buildActivity(JiaBanListActivity.class,
                new Intent().putExtra("jumpFrom", 1).putExtra("comeFromMessage", true)).setup().get();
        // Opened from a message, the list must hold pending rows only.
        for (Object m : rows(root(list), R.id.recycler)) assertEquals("1", ((JiaBanModel) m).getStatus());
        audit(tap(list, R.id.recycler, 0), R.id.confirm_btn2, "3", r);
    }

    @Test
    public void directorRecordsOutsideOvertime() {
        as("dudao");
        Activity a = form(2);
        View v = root(a);
        // In mode 2 the project row is filled in already, not chosen.
        assertEquals("阳光花园小区", row(v, R.id.project_name_layout).getEditText());
        choose(v, R.id.type_layout, 0);
        choose(v, R.id.form_layout, 0);
        choose(v, R.id.system_layout, 0);
        date(v, R.id.plan_start_layout);
        row(v, R.id.explain_layout).setContent("支援大厦保洁");
        assertEquals("请选择加班去向", submit(v));
        choose(v, R.id.project_layout, 0);
        tap(a, R.id.recy, 1);
        submit(v);
        waitUntil(a::isFinishing);
        JSONObject r = server.find(REPORT, "explain", "支援大厦保洁");
        // The record goes to the report table with nature false, the outside type, and the
        // destination and worker chosen above.
        assertEquals("1 false 外出支援 滨江商务大厦 保洁一组 刘桂兰", r.getString("status") + " " + r.get("nature") + " "
                + r.getString("typeName") + " " + r.getString("goProjectName") + " " + r.getString("groupName") + " " + r.getString("employeeName"));
    }

    @Test
    public void supervisorEditsOutsideOvertimeAndTheDirectorApprovesIt() {
        // An outside report (nature false); the putAll below gives it the outside type and form.
        JSONObject r = stored(REPORT, "1", 12, false);
        r.putAll(JSON.parseObject("{typeId:4,typeName:'外出支援',formId:5,formName:'临时支援',natureName:'外出加班'}"));
        as("zhuguan");
        Intent edit = tap(open(JiaBanListActivity.class, 2, 0), R.id.recycler, 0);
        // For the supervisor the row opens edit mode 4; for the director below it opens the detail
        // with jumpFrom 2.
        assertEquals(4, edit.getIntExtra("jumpFrom", 0));
        Activity a = Robolectric.buildActivity(JiaBanActivity.class, edit).setup().get();
        waitUntil(() -> a.findViewById(R.id.employee_layout) != null);
        assertEquals("滨江商务大厦", row(root(a), R.id.project_layout).getEditText());
        row(root(a), R.id.duration_layout).setContent("6");
        submit(root(a));
        waitUntil(a::isFinishing);
        // Only the duration changed, so nature and the destination id must come back as stored.
        assertEquals("6 false 2", r.getString("langTime") + " " + r.get("nature") + " " + r.getString("goProjectId"));
        as("dudao");
        Intent detail = tap(open(JiaBanListActivity.class, 2, 0), R.id.recycler, 0);
        assertEquals(2, detail.getIntExtra("jumpFrom", 0));
        audit(detail, R.id.reject_btn, "2", r);
    }

    @Test
    public void theListPagesOnThroughFailedLoads() throws Exception {
        // Eleven approved applications, one more than the first page of 10 asserted below.
        for (int i = 0; i < 11; i++) stored(APPLY, "2", 12, true);
        as("dudao");
        // The first load is made to fail, so the list starts with no page loaded.
        offline();
        Activity list = open(JiaBanListActivity.class, 0, 0);
        waitForReplies();
        online();
        com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout refresh = list.findViewById(R.id.refresh_layout);
        RecyclerView rv = list.findViewById(R.id.recycler);
        pullUp(refresh); // the first load failed: the pull brings page 1
        waitForReplies();
        assertEquals(10, rv.getAdapter().getItemCount());
        pullUpAgainAfterAFailure(refresh); // the page that failed, not the one after it
        int all = rv.getAdapter().getItemCount();
        assertTrue(all > 10);
        // back from a record with a change: page 1 again, and the next pages still load
        shadowOf(list).receiveResult(tap(list, R.id.recycler, 0), 2, null);
        // Waits for the reload that result code 2 starts. 10 rows means page 1 replaced the list
        // rather than being appended to it.
        waitForReplies();
        assertEquals(10, rv.getAdapter().getItemCount());
        pullUp(refresh);
        waitForReplies();
        // The next pull after the reload must bring page 2 again and restore the full count.
        assertEquals(all, rv.getAdapter().getItemCount());
    }

    @Test
    public void theFormOutlivesRecreation() {
        as("zhuguan");
        ActivityController<JiaBanActivity> c = Robolectric.buildActivity(JiaBanActivity.class, new Intent().putExtra("jumpFrom", 0)).setup();
        waitUntil(() -> c.get().findViewById(R.id.recy) != null);
        c.recreate(); // as on rotation
        assertEquals(3, rows(root(c.get()), R.id.recy).size()); // 保洁一组's workers
        // Status 3, so the leader may open it in edit mode 3.
        JSONObject r = stored(REPORT, "3", 11, true);
        as("lingban");
        ActivityController<JiaBanActivity> e = Robolectric.buildActivity(JiaBanActivity.class,
                new Intent().putExtra("jumpFrom", 3).putExtra("id", r.getLongValue("id"))).setup();
        waitUntil(() -> e.get().findViewById(R.id.employee_layout) != null);
        // Recreating the edit form must keep the employee of the loaded record.
        e.recreate();
        assertEquals("刘桂兰", row(root(e.get()), R.id.employee_layout).getEditText());
    }

    private static List<SalaryProdectModel> sheets(Activity a) {
        // Sets the month picker to May 2024, the month the salary assertions use, then waits for
        // the rows.
        date(root(a), R.id.tv_date, 2024, 5);
        return rows(root(a), R.id.listView);
    }

    @Test
    public void supervisorSeesThePaidSheetAndEachEmployeesPay() {
        as("zhuguan");
        Activity a = Robolectric.buildActivity(SalaryProjectActivity.class).setup().get();
        List<SalaryProdectModel> paid = sheets(a);
        assertEquals(1, paid.size());
        assertEquals("阳光花园小区 2024-05 11850.50", paid.get(0).getProjectName() + " " + paid.get(0).getYear() + "-"
                + paid.get(0).getMonth() + " " + paid.get(0).getTotalAmount());
        Intent detail = tap(a, R.id.listView, 0);
        // The row passes a title extra to the person screen.
        assertEquals("已发", detail.getStringExtra("title"));
        Activity p = Robolectric.buildActivity(SalaryPersonActivity.class, detail).setup().get();
        List<WagesListModel> pay = rows(root(p), R.id.recycler);
        assertEquals("保洁二组", ((ViewPager) p.findViewById(R.id.viewPager)).getAdapter().getPageTitle(1));
        // The third amount detail of the first employee is checked, including its negative sign as
        // stored.
        assertEquals("李秀英 3060.50 社保扣款 -320", pay.get(0).getEmployeeName() + " " + pay.get(0).getAmount() + " "
                + pay.get(0).getAmountDetailsVoList().get(2).getName() + " " + pay.get(0).getAmountDetailsVoList().get(2).getAmount());
    }

    @Test
    public void salaryListLoadsWhenPulledAfterAFailedLoad() throws Exception {
        as("zhuguan");
        offline();
        Activity a = Robolectric.buildActivity(SalaryProjectActivity.class).setup().get();
        // The month is chosen while offline, so the query for it fails.
        date(root(a), R.id.tv_date, 2024, 5);
        waitForReplies();
        online();
        // rows() waits for the pull's reply itself, so no waitForReplies is needed first.
        pullUp(a.findViewById(R.id.refreshLayout));
        assertEquals(1, rows(root(a), R.id.listView).size());
    }

    @Test
    public void salaryScopeAndSearch() {
        // a leader's sheet counts only the own group, and opens as one page
        as("lingban");
        Activity a = Robolectric.buildActivity(SalaryProjectActivity.class).setup().get();
        // Smaller than the 11850.50 the supervisor sees for the same month.
        assertEquals("8860.50", sheets(a).get(0).getTotalAmount());
        Activity p = Robolectric.buildActivity(SalaryPersonActivity.class,
                tap(a, R.id.listView, 0)).setup().get();
        assertEquals(3, rows(root(p), R.id.recycler).size());
        // A single pager page, for the one group the leader sees.
        assertEquals(1, ((ViewPager) p.findViewById(R.id.viewPager)).getAdapter().getCount());
        // the project name search narrows the list
        as("dudao");
        Activity d = Robolectric.buildActivity(SalaryProjectActivity.class).setup().get();
        assertEquals("阳光花园小区", sheets(d).get(0).getProjectName());
        ((EditText) d.findViewById(R.id.edit_search)).setText("大厦");
        d.findViewById(R.id.btn_search).performClick();
        RecyclerView rv = d.findViewById(R.id.listView);
        // Waiting for zero rows fails on the timeout if the search does not replace the rows.
        waitUntil(() -> rv.getAdapter().getItemCount() == 0);
    }
}
