/*
 * Robolectric tests drive the staff entry and quit screens from end to end against the stub
 * server: the lingban account fills in and submits applications and reports, the dudao account
 * opens them from lists and audits them, and the tests check the stored rows and group membership.
 * Every screen is started through start, which keeps its controller in screens so that
 * closeScreens can destroy it after each test. List rows are found by searching the JSON of the
 * adapter data, photos are returned as gallery results, and date pickers are set column by column.
 * The jumpFrom extra picks the mode: the tests use 0 for applications, 1 for reports and 3 for
 * editing a stored report.
 */
package com.rentevan.clean;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;
import com.rentevan.clean.activity.business.person.EntryApplyActivity;
import com.rentevan.clean.activity.business.person.EntryApplyDetailActivity;
import com.rentevan.clean.activity.business.person.EntryApplyListActivity;
import com.rentevan.clean.activity.business.person.QuitActivity;
import com.rentevan.clean.activity.business.person.QuitDetailActivity;
import com.rentevan.clean.activity.business.person.QuitListActivity;
import com.rentevan.clean.adapter.BaseRecyclerAdapter;
import com.rentevan.clean.adapter.ViewHolder;
import com.rentevan.clean.adapter.person.PersonDetailAdapter;
import com.rentevan.clean.model.person.EmployeeDataModel;
import com.rentevan.clean.util.UserSession;
import com.rentevan.clean.util.prefs.SharedPrefsUtils;
import com.rentevan.clean.view.dialog.AuditDialogHelper;
import com.rentevan.clean.view.home.CommonCheckLayout;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class PersonTest extends AppTestBase {

    /** 退出登录（清除本地存储）后以 user 登录 */
    private static void as(String user) {
        // Both the saved preferences and the in-memory session are cleared, so nothing kept for
        // the previous user carries over to the next login.
        SharedPrefsUtils.clear();
        UserSession.clearSession();
        login(user, "123456");
    }

    /** 按人事管理菜单（BusinessChildActivity from 0）给的 extra 打开界面 */
    private static Activity open(Class<? extends Activity> c, int jumpFrom) throws Exception {
        // The menu passes only jumpFrom, and the screen takes its mode from it.
        return start(new Intent(RuntimeEnvironment.getApplication(), c).putExtra("jumpFrom", jumpFrom));
    }

    /**
     * Holds the controller of every screen start opens; the list is static, so closeScreens must
     * empty it after each test.
     */
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    @SuppressWarnings("unchecked")
    private static Activity start(Intent i) throws Exception {
        // The class comes from the intent's component, so the intent must be explicit; an implicit
        // intent would throw here.
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
        screens.add(Robolectric.buildActivity(c, i).setup());
        return (Activity) screens.get(screens.size() - 1).get();
    }

    /** 关闭本测试打开的界面，以免其图片加载等回调落到下一个测试 */
    @After
    public void closeScreens() {
        // Pause, stop and destroy run in that order, unwinding what setup started.
        for (ActivityController<?> c : screens) c.pause().stop().destroy();
        screens.clear();
    }

    /** 点列表中数据含 text 的一行 */
    private static void clickRow(Activity a, int recyclerId, String text) {
        RecyclerView rv = a.findViewById(recyclerId);
        waitUntil(() -> rv.getAdapter() != null);
        // Idling lets pending binds finish, so view holders exist when they are looked up below.
        ShadowLooper.idleMainLooper();
        List<?> rows = ((BaseRecyclerAdapter<?>) rv.getAdapter()).getDatas();
        for (int i = 0; i < rows.size(); i++) {
            // A row matches when the JSON of its data contains the text anywhere, so any field
            // value works; the first match wins.
            if (JSON.toJSONString(rows.get(i)).contains(text)) {
                // findViewHolderForAdapterPosition returns null for a row that is not laid out, so
                // the matched row must be among the bound ones.
                rv.findViewHolderForAdapterPosition(i).itemView.performClick();
                return;
            }
        }
        fail("no row " + text);
    }

    private static Activity openRow(Activity list, int recyclerId, String text) throws Exception {
        clickRow(list, recyclerId, text);
        // The list starts its detail or edit screen for a result; that intent is relaunched
        // through start so the screen is closed after the test.
        return start(shadowOf(list).getNextStartedActivityForResult().intent);
    }

    private static String text(Activity a, int id) {
        return ((CommonCheckLayout) a.findViewById(id)).getEditText();
    }

    private static void type(View root, int id, String s) {
        ((CommonCheckLayout) root.findViewById(id)).getmEtInput().setText(s);
    }

    private static String submit(Activity a, int buttonId) {
        a.findViewById(buttonId).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    private static JSONObject record(String table, String name) {
        // Searches from the end, so the newest record with that employeeName is returned; null if
        // there is none.
        for (int i = server.table(table).size() - 1; i >= 0; i--) {
            JSONObject r = server.table(table).getJSONObject(i);
            if (name.equals(r.getString("employeeName"))) return r;
        }
        return null;
    }

    private static Intent photos() throws Exception {
        File f = File.createTempFile("photo", ".jpg");
        // The file holds three placeholder bytes; the tests check only that the stored path begins
        // with /upload/.
        Files.write(f.toPath(), new byte[]{1, 2, 3});
        LocalMedia m = new LocalMedia();
        // Only the compress path is set on the picked item.
        m.setCompressPath(f.getPath());
        return PictureSelector.putIntentResult(new ArrayList<>(List.of(m)));
    }

    /** 点照片框的加号，相册打开后返回一张图片 */
    private static void pickPhoto(Activity a, RecyclerView grid) throws Exception {
        // DoubleUtils ignores a tap that comes too soon after the last one, timed from its static
        // lastClickTime; zeroing it by reflection lets a second photo tap within one test go
        // through.
        Field last = DoubleUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        ShadowLooper.idleMainLooper();
        // The add tile is the grid's last item, after any photos already picked.
        grid.findViewHolderForAdapterPosition(grid.getAdapter().getItemCount() - 1).itemView.performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, photos());
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** 在日期选择框（年、月、日三列）选定日期 */
    private static void pickDate(int... ymd) {
        // The custom view holds one row whose children 0, 2 and 4 are the year, month and day
        // NumberPickers; the children between them are skipped.
        ViewGroup columns = (ViewGroup) ((ViewGroup) dialog().findViewById(android.R.id.custom)).getChildAt(0);
        // pickDate(2025, 3, 1) sets year 2025, month 3 and day 1, which the entry application
        // stores as draftTime "2025-03-01".
        for (int i = 0; i < 3; i++) ((NumberPicker) columns.getChildAt(2 * i)).setValue(ymd[i]);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static View person(Activity a, int position) {
        // Idling first lets a row just added through tv_add be bound before its holder is asked
        // for.
        ShadowLooper.idleMainLooper();
        return ((RecyclerView) a.findViewById(R.id.recycler)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static void fillPerson(Activity a, int position, String name, String card, String phone) {
        View row = person(a, position);
        type(row, R.id.ccl_name, name);
        type(row, R.id.ccl_id_card, card);
        type(row, R.id.ccl_phone, phone);
        // Every filled person gets the trial date 2025-03-01 from the picker.
        row.findViewById(R.id.ccl_trial).performClick();
        pickDate(2025, 3, 1);
    }

    /** 督导在详情页点 审核 → 通过 */
    private static void approve(Activity detail, int buttonId) {
        // The audit button appears only once the detail has loaded.
        waitUntil(() -> detail.findViewById(buttonId).getVisibility() == View.VISIBLE);
        detail.findViewById(buttonId).performClick();
        // The static currentDialog is the dialog just opened; its reject_btn id is the approve
        // button here, the status turning to "2" afterwards.
        AuditDialogHelper.currentDialog.findViewById(R.id.reject_btn).performClick();
        waitUntil(detail::isFinishing);
    }

    @Test
    public void entryApplication() throws Exception {
        as("lingban");
        Activity a = open(EntryApplyActivity.class, 0);
        // Project, industry and group fill in by themselves for this account once the server
        // replies.
        waitUntil(() -> "阳光花园小区".equals(text(a, R.id.project)));
        assertEquals("物业保洁", text(a, R.id.industry));
        assertEquals("保洁一组", text(a, R.id.group));
        // 申请只有简历照片框，服装尺寸不必填
        assertEquals(View.GONE, person(a, 0).findViewById(R.id.rv_contract).getVisibility());
        // With one empty person row, the name check fails first.
        assertEquals("请输入姓名", submit(a, R.id.btn_submit));
        // tv_add adds a second person row; filling only the first leaves the second's name
        // missing, so the same message returns.
        a.findViewById(R.id.tv_add).performClick();
        fillPerson(a, 0, "孙丽", "310101199001011234", "13800000001");
        assertEquals("请输入姓名", submit(a, R.id.btn_submit));
        fillPerson(a, 1, "钱芳", "310101199202021234", "13800000002");
        pickPhoto(a, person(a, 0).findViewById(R.id.rv_resume));
        a.findViewById(R.id.btn_submit).performClick();
        waitUntil(a::isFinishing);
        JSONObject r = record("entryApply", "孙丽");
        // groupId 11 is the group that was filled in for the account.
        assertEquals(11, r.getIntValue("groupId"));
        assertEquals("2025-03-01", r.getString("draftTime"));
        assertTrue(JSON.parseObject(r.getString("file")).getString("resume").startsWith("/upload/"));
        // Each person becomes a separate row in entryApply.
        assertEquals("13800000002", record("entryApply", "钱芳").getString("employeePhone"));

        as("dudao");
        Activity detail = openRow(open(EntryApplyListActivity.class, 0), R.id.recycler, "孙丽");
        waitUntil(() -> "310101199001011234".equals(text(detail, R.id.item_person_detail_id)));
        // A person with no bank card shows 暂无.
        assertEquals("暂无", text(detail, R.id.item_person_detail_bank));
        // Entry applications open without the audit button for the director.
        assertEquals(View.GONE, detail.findViewById(R.id.btn_submit).getVisibility());
    }

    @Test
    public void entryReportEditedThenApprovedJoinsTheGroup() throws Exception {
        as("lingban");
        // With jumpFrom 1 the screen files a report, which checks clothing size and a contract
        // photo as well.
        Activity a = open(EntryApplyActivity.class, 1);
        waitUntil(() -> "保洁一组".equals(text(a, R.id.group)));
        fillPerson(a, 0, "周杰", "310101199303031234", "13800000003");
        assertEquals("请输入服装尺寸", submit(a, R.id.btn_submit));
        type(person(a, 0), R.id.ccl_cloth_size, "L");
        pickPhoto(a, person(a, 0).findViewById(R.id.rv_contract));
        a.findViewById(R.id.btn_submit).performClick();
        waitUntil(a::isFinishing);
        JSONObject r = record("entryReport", "周杰");
        // Status "1" marks a report as pending.
        assertEquals("1", r.getString("status"));
        String labor = JSON.parseObject(r.getString("file")).getString("labor");
        assertTrue(labor.startsWith("/upload/"));

        // 待审核的报告从列表打开的是修改界面
        ((ViewGroup) a.findViewById(R.id.title_bar)).getChildAt(2).performClick();
        // The title bar's third child opens the report list, and the pending report then opens in
        // edit mode.
        Activity edit = openRow(start(shadowOf(a).getNextStartedActivity()), R.id.recycler, "周杰");
        assertEquals(3, edit.getIntent().getIntExtra("jumpFrom", 0));
        waitUntil(() -> "13800000003".equals(text(edit, R.id.ccl_phone)));
        type(person(edit, 0), R.id.ccl_phone, "13900000003");
        edit.findViewById(R.id.btn_submit).performClick();
        waitUntil(edit::isFinishing);
        // Saving the edit finishes with result code 2, changes the phone, and keeps the labor
        // attachment already stored.
        assertEquals(2, shadowOf(edit).getResultCode());
        assertEquals("13900000003", r.getString("employeePhone"));
        assertEquals(labor, JSON.parseObject(r.getString("file")).getString("labor"));

        as("dudao");
        approve(openRow(open(EntryApplyListActivity.class, 1), R.id.recycler, "周杰"), R.id.btn_submit);
        // Approval sets status "2", creates an employee row and adds its id to the first group of
        // project 1.
        assertEquals("2", r.getString("status"));
        Object id = server.find("employees", "employeeName", "周杰").get("id");
        assertTrue(server.find("projects", "id", 1).getJSONArray("groups").getJSONObject(0).getJSONArray("employees").contains(id));
    }

    /** 点选择行，在弹出的列表中选第 item 项 */
    private static void choose(View row, int item) {
        // The row opens a list dialog; the item is clicked there and the looper idled so the
        // choice shows before the next step.
        row.performClick();
        shadowOf(dialog()).clickOnItem(item);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void quitApplicationAsksForEachMissingPartAndSettlesToItsDate() throws Exception {
        as("lingban");
        Activity q = open(QuitActivity.class, 0);
        // For this account layoutGroup shows the project name.
        waitUntil(() -> "阳光花园小区".equals(text(q, R.id.layoutGroup)));
        assertEquals("请选择人员", submit(q, R.id.btnSubmit));
        // Choosing the person fills the settlement from all of their salary rows, 6350.5.
        clickRow(q, R.id.rvPersonnelContent, "刘桂兰");
        waitUntil(() -> "6350.5".equals(text(q, R.id.tvResignationSettlement)));
        // 结算为该日期及以前的工资行
        q.findViewById(R.id.tvQuitTime).performClick();
        // Setting the quit date to 2024-05-15 keeps only the salary rows up to that date, so the
        // settlement falls to 3100.0.
        pickDate(2024, 5, 15);
        waitUntil(() -> "3100.0".equals(text(q, R.id.tvResignationSettlement)));
        assertEquals("请选择离职原因", submit(q, R.id.btnSubmit));
        choose(q.findViewById(R.id.layoutQuitReason), 0);
        // The missing attachments are asked for in order: the attendance and wage sheets, then the
        // quit form, then the termination agreement.
        assertEquals("请输上传考勤表、工资表", submit(q, R.id.btnSubmit));
        pickPhoto(q, q.findViewById(R.id.rvWage));
        assertEquals("请输上传离职表", submit(q, R.id.btnSubmit));
        // The quit form and agreement photos go straight to onActivityResult with request codes
        // 1006 and 1007; each one clears the message that named it.
        shadowOf(q).callOnActivityResult(1006, Activity.RESULT_OK, photos());
        assertEquals("请输上传终止试用协议", submit(q, R.id.btnSubmit));
        shadowOf(q).callOnActivityResult(1007, Activity.RESULT_OK, photos());
        q.findViewById(R.id.btnSubmit).performClick();
        waitUntil(q::isFinishing);
        JSONObject r = record("quitApply", "刘桂兰");
        assertEquals("个人原因", r.getString("quitReasonStr"));
        assertEquals("2024-05-15", r.getString("quitTime"));
        // The settlement is stored as the number 3100.
        assertEquals(3100, r.getDoubleValue("settlementMoney"), 0.001);
        assertTrue(JSON.parseObject(r.getString("file")).getString("agreement").startsWith("/upload/"));

        as("dudao");
        Activity detail = openRow(open(QuitListActivity.class, 0), R.id.recycler_view, "刘桂兰");
        waitUntil(() -> "刘桂兰".equals(text(detail, R.id.item_employee)));
        assertEquals("3100.0", text(detail, R.id.item_settlement));
        // The detail shows the single salary row up to the quit date and, for an application, no
        // audit button.
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.rv_salary)).getAdapter().getItemCount());
        assertEquals(View.GONE, detail.findViewById(R.id.bt_audit).getVisibility());
    }

    @Test
    public void quitReportEditedThenApprovedLeavesTheGroup() throws Exception {
        as("lingban");
        Activity q = open(QuitActivity.class, 1);
        clickRow(q, R.id.rvPersonnelContent, "陈玉梅");
        // This person's two salary rows settle to 3180.0.
        waitUntil(() -> "3180.0".equals(text(q, R.id.tvResignationSettlement)));
        assertEquals(2, ((RecyclerView) q.findViewById(R.id.rvSalary)).getAdapter().getItemCount());
        // Choosing the yes option is stored as payStatus true.
        q.findViewById(R.id.layoutPayStatusYes).performClick();
        choose(q.findViewById(R.id.layoutQuitReason), 0);
        // In report mode codes 1005 and 1006 cover two attachments; the entry and exit form is
        // still missing, and the edit screen asks for it.
        shadowOf(q).callOnActivityResult(1005, Activity.RESULT_OK, photos());
        shadowOf(q).callOnActivityResult(1006, Activity.RESULT_OK, photos());
        q.findViewById(R.id.btnSubmit).performClick();
        waitUntil(q::isFinishing);
        JSONObject r = record("quitReport", "陈玉梅");
        assertEquals("1", r.getString("status"));
        assertTrue(r.getBooleanValue("payStatus"));

        ((ViewGroup) q.findViewById(R.id.titleBar)).getChildAt(2).performClick();
        Activity edit = openRow(start(shadowOf(q).getNextStartedActivity()), R.id.recycler_view, "陈玉梅");
        waitUntil(() -> "陈玉梅".equals(text(edit, R.id.layoutName)));
        // The edit screen refuses to save until the entry and exit form is added.
        assertEquals("请输上传入离职表", submit(edit, R.id.btnSubmit));
        shadowOf(edit).callOnActivityResult(1007, Activity.RESULT_OK, photos());
        edit.findViewById(R.id.btnSubmit).performClick();
        waitUntil(edit::isFinishing);
        // After the edit, file holds an uploaded entryAndExit path.
        assertTrue(JSON.parseObject(r.getString("file")).getString("entryAndExit").startsWith("/upload/"));

        as("dudao");
        approve(openRow(open(QuitListActivity.class, 1), R.id.recycler_view, "陈玉梅"), R.id.bt_audit);
        assertEquals("2", r.getString("status"));
        // Approving a quit report takes the employee out of project 1's first group; 6 is the id
        // checked for this person.
        assertFalse(server.find("projects", "id", 1).getJSONArray("groups").getJSONObject(0).getJSONArray("employees").contains(6));
    }

    @Test
    public void supervisorPicksTheGroupFirst() throws Exception {
        // This account has no group filled in, so one must be chosen before submitting.
        as("zhuguan");
        Activity a = open(EntryApplyActivity.class, 0);
        waitUntil(() -> "阳光花园小区".equals(text(a, R.id.project)));
        fillPerson(a, 0, "吴敏", "310101199404041234", "13800000004");
        assertEquals("请选择小组", submit(a, R.id.btn_submit));
        // Item 1 of the group list gives groupId 12.
        choose(a.findViewById(R.id.group), 1);
        a.findViewById(R.id.btn_submit).performClick();
        waitUntil(a::isFinishing);
        assertEquals(12, record("entryApply", "吴敏").getIntValue("groupId"));

        Activity q = open(QuitActivity.class, 0);
        // The quit screen starts on the first group and lists its staff.
        waitUntil(() -> "保洁一组".equals(text(q, R.id.layoutGroupSelect)));
        clickRow(q, R.id.rvPersonnelContent, "刘桂兰");
        waitUntil(() -> "6350.5".equals(text(q, R.id.tvResignationSettlement)));
        choose(q.findViewById(R.id.layoutGroupSelect), 1);
        assertEquals("请选择人员", submit(q, R.id.btnSubmit)); // 换组后不再选着原组的人
        clickRow(q, R.id.rvPersonnelContent, "周德明");
        // A person from the second group settles to 3050.0.
        waitUntil(() -> "3050.0".equals(text(q, R.id.tvResignationSettlement)));
    }

    @Test
    public void onlyPendingOrRejectedReportsAreEditedAndDirectorsAudit() throws Exception {
        // Seeds reports with status "3" (rejected) and "2" (approved), written with unquoted keys
        // and single quotes, which fastjson parses.
        server.table("entryReport").add(JSON.parseObject("{id:901,status:'3',projectId:1,groupId:11,employeeName:'驳回甲',file:'{}'}"));
        server.table("entryReport").add(JSON.parseObject("{id:902,status:'2',projectId:1,groupId:11,employeeName:'通过乙',file:'{}'}"));
        server.table("quitReport").add(JSON.parseObject("{id:903,status:'3',projectId:1,employeeId:7,employeeName:'驳回丙',quitReasonId:1,file:'{}'}"));
        server.table("quitReport").add(JSON.parseObject("{id:904,status:'2',projectId:1,groupId:11,employeeId:7,employeeName:'通过丁',quitReasonId:1,quitTime:'2025-01-01',"
                + "file:'{wages:\"/a.jpg\",quit:\"/b.jpg\",entryAndExit:\"/c.jpg\"}'}"));
        as("lingban");
        Activity list = open(EntryApplyListActivity.class, 1);
        // A rejected report opens in edit mode, jumpFrom 3.
        assertEquals(3, openRow(list, R.id.recycler, "驳回甲").getIntent().getIntExtra("jumpFrom", 0));
        Activity approved = openRow(list, R.id.recycler, "通过乙");
        // An approved report opens as a read-only detail, jumpFrom 1, without the save button.
        assertEquals(1, approved.getIntent().getIntExtra("jumpFrom", 0));
        waitUntil(() -> "通过乙".equals(text(approved, R.id.item_person_detail_name)));
        assertEquals(View.GONE, approved.findViewById(R.id.btn_submit).getVisibility());
        // 已审核的离职报告不能再保存
        Activity q = start(new Intent(list, QuitActivity.class).putExtra("jumpFrom", 3).putExtra("id", 904L));
        // The approved quit report 904 is loaded straight into edit mode.
        waitUntil(() -> "通过丁".equals(text(q, R.id.layoutName)));
        q.findViewById(R.id.btnSubmit).performClick();
        // Saving it is refused with a toast and nothing is changed.
        waitUntil(() -> "该报告已审核，不能修改".equals(ShadowToast.getTextOfLatestToast()));

        as("dudao");
        Activity entry = openRow(open(EntryApplyListActivity.class, 1), R.id.recycler, "驳回甲");
        // For the director, a rejected entry report still shows the audit button, while the
        // rejected quit report below does not.
        waitUntil(() -> entry.findViewById(R.id.btn_submit).getVisibility() == View.VISIBLE);
        Activity quit = openRow(open(QuitListActivity.class, 1), R.id.recycler_view, "驳回丙");
        waitUntil(() -> "驳回丙".equals(text(quit, R.id.item_employee)));
        assertEquals(View.GONE, quit.findViewById(R.id.bt_audit).getVisibility());
    }

    @Test
    public void reportsWithoutAttachmentsOpen() throws Exception {
        // nextId gives an unused id for each table.
        long quitId = StubServer.nextId(server.table("quitReport"));
        long entryId = StubServer.nextId(server.table("entryReport"));
        // These reports have no file field at all.
        server.table("quitReport").add(JSON.parseObject("{id:" + quitId + ",status:'1',projectId:1,groupId:11,employeeId:6,employeeName:'无附件丙',quitReasonId:1,quitTime:'2025-01-01'}"));
        server.table("entryReport").add(JSON.parseObject("{id:" + entryId + ",status:'1',projectId:1,groupId:11,employeeName:'无附件甲'}"));
        as("lingban");
        Activity quit = start(new Intent(RuntimeEnvironment.getApplication(), QuitDetailActivity.class).putExtra("jumpFrom", 1).putExtra("id", quitId));
        waitUntil(() -> "无附件丙".equals(text(quit, R.id.item_employee)));
        Activity q = start(new Intent(quit, QuitActivity.class).putExtra("jumpFrom", 3).putExtra("id", quitId));
        waitUntil(() -> "无附件丙".equals(text(q, R.id.layoutName)));
        // With no attachments stored, the edit screen asks for the wage sheets first.
        assertEquals("请输上传考勤表、工资表", submit(q, R.id.btnSubmit));
        Activity e = start(new Intent(quit, EntryApplyActivity.class).putExtra("jumpFrom", 3).putExtra("id", entryId));
        waitUntil(() -> "无附件甲".equals(text(e, R.id.ccl_name)));
        Activity entry = start(new Intent(quit, EntryApplyDetailActivity.class).putExtra("jumpFrom", 1).putExtra("id", entryId));
        waitUntil(() -> "无附件甲".equals(text(entry, R.id.item_person_detail_name)));
        // A person with no resume photos has that image list hidden.
        assertEquals(View.GONE, entry.findViewById(R.id.item_person_detail_img_resume).getVisibility());

        // 这一行再绑定给有照片的人员（如列表滚动复用行）：照片区重新显示，分隔线只有一条
        RecyclerView rv = entry.findViewById(R.id.recycler);
        // Row 0's holder is bound again to a second person, as a scrolled list would reuse it.
        ViewHolder row = (ViewHolder) rv.findViewHolderForAdapterPosition(0);
        EmployeeDataModel next = new EmployeeDataModel();
        // This person has resume and notice photos and empty labor and allowance entries.
        next.setFile("{\"resume\":\"/upload/a.jpg\",\"labor\":\"\",\"notice\":\"/upload/b.jpg\",\"allowance\":\"\"}");
        ((PersonDetailAdapter) rv.getAdapter()).getDatas().add(next);
        rv.getAdapter().onBindViewHolder(row, 1);
        // Binding twice checks that the image list's decoration is not added again; exactly one is
        // expected below.
        rv.getAdapter().onBindViewHolder(row, 1);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.item_person_detail_resume_title).getVisibility());
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.item_person_detail_img_notice).getVisibility());
        assertEquals(1, ((RecyclerView) row.itemView.findViewById(R.id.item_person_detail_img_resume)).getItemDecorationCount());
    }

    @Test
    public void quitListLoadsAgainThePageWhoseLoadMoreFailed() throws Exception {
        for (int i = 0; i < 11; i++) {
            // Eleven quit applications with fresh ids, so the director's list needs more than one
            // ten-row page.
            server.table("quitApply").add(JSON.parseObject("{id:" + StubServer.nextId(server.table("quitApply")) + ",status:'1',projectId:1,groupId:11,employeeName:'翻页" + i + "',file:'{}'}"));
        }
        int all = server.table("quitApply").size();
        as("dudao");
        Activity list = open(QuitListActivity.class, 0);
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        // The first page holds ten rows.
        waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 10);
        // A failed load-more must be asked for again until the list holds every row of the table.
        pullUpAgainAfterAFailure(list.findViewById(R.id.fresh_control));
        waitUntil(() -> rv.getAdapter().getItemCount() == all);
    }
}
