/*
 * Robolectric tests drive the expense-claim, reward/penalty application and notice screens against
 * the stub server, whose tables the tests seed through server.table and then inspect. Helpers read
 * and type field values, click a submit button and return the newest toast, tap the latest picker
 * dialog, lay out list rows, and answer the gallery request with a picked photo. Each form test
 * logs in as a role and walks the form through its validation toasts in order, then checks the
 * stored record field by field. Approval tests seed a pending record with stored, open it from its
 * list through openRow, and read the state and remark the audit dialog writes back. The paging
 * tests switch offline and online so that failed loads must be asked for again.
 */
package com.rentevan.clean;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.rentevan.clean.activity.business.other.ExpenseApplyActivity;
import com.rentevan.clean.activity.business.other.ExpenseApplyDetailActivity;
import com.rentevan.clean.activity.business.other.ExpenseApplyListActivity;
import com.rentevan.clean.activity.business.other.JiangChengApplyActivity;
import com.rentevan.clean.activity.business.other.JiangChengApplyDetailActivity;
import com.rentevan.clean.activity.business.other.JiangChengApplyListActivity;
import com.rentevan.clean.activity.business.other.NoticeDetailActivity;
import com.rentevan.clean.activity.business.other.NoticeListActivity;
import com.rentevan.clean.activity.business.other.PDFActivity;
import com.rentevan.clean.adapter.BaseRecyclerAdapter;
import com.rentevan.clean.model.baoxiao.BaoXiaoRecordBean;
import com.rentevan.clean.util.DateUtil;
import com.rentevan.clean.view.home.CommonCheckLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OtherTest extends AppTestBase {

    /**
     * Handles both field kinds used on these screens: a CommonCheckLayout gives its edit text,
     * anything else is cast to TextView, so any other view type throws a ClassCastException.
     */
    private static String text(View root, int id) {
        View v = root.findViewById(id);
        return v instanceof CommonCheckLayout ? ((CommonCheckLayout) v).getEditText() : ((TextView) v).getText().toString();
    }

    /**
     * Searching from the decor view finds ids anywhere in the window, not only inside the content
     * view.
     */
    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * The id must name a CommonCheckLayout; the text goes into its inner input, as if the user had
     * typed it.
     */
    private static void type(Activity a, int id, String s) {
        ((CommonCheckLayout) a.findViewById(id)).getmEtInput().setText(s);
    }

    /**
     * The tests rely on the validation message being the latest toast right after the click; after
     * a submit that goes to the server they wait for the screen to finish before reading the toast
     * instead.
     */
    private static String submit(Activity a, int button) {
        a.findViewById(button).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps item i of the latest picker dialog; a date picker is confirmed with i = -1. */
    private static void pick(int i) {
        // Only the newest AlertDialog is touched, so a picker that opens two lists in turn needs
        // one call per list, in the order they open.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        if (i < 0) d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        else shadowOf(d).clickOnItem(i);
        // Idling the main looper runs the work the click posted, so the field shows the choice
        // before the next assertion reads it.
        ShadowLooper.idleMainLooper();
    }

    /** Lays the list out and returns row i, waiting until the list has it. */
    private static View row(Activity a, int list, int i) {
        RecyclerView rv = a.findViewById(list);
        // The adapter may be filled only after a server reply, so the wait keeps the row from
        // being read before the list holds it.
        waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > i);
        // RecyclerView creates its child views only during layout, so without this fixed 1080x1920
        // measure and layout getChildAt would have nothing to return.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        // getChildAt counts laid-out children, not adapter positions, so i must be a row that fits
        // in the 1920-pixel height; every caller in this file asks for row 0.
        return rv.getChildAt(i);
    }

    /** Taps the photo grid's add tile and hands back a picked photo as the gallery would. */
    private static void addPhoto(Activity a, int grid) throws Exception {
        // A temp copy is handed over so the uploaded file can later be compared byte for byte with
        // the source image.
        File f = File.createTempFile("photo", ".png");
        Files.copy(Paths.get("stubs/server/files/notice/dasaochu.png"), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
        LocalMedia m = new LocalMedia();
        // The path and the compress path both name the copy, so the screen gets the same file
        // whichever one it reads.
        m.setPath(f.getPath());
        m.setCompressPath(f.getPath());
        m.setCompressed(true);
        m.setChooseModel(1);
        // With no photo picked yet, row 0 of the grid is the add tile.
        row(a, grid, 0).findViewById(R.id.fiv).performClick();
        // The tap starts the gallery for a result; answering that intent with RESULT_OK and a
        // one-item PictureSelector result makes the screen handle it as a real pick.
        ShadowActivity.IntentForResult gallery = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(gallery.intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(m))));
    }

    /** A pending record as a supervisor (createUserId) submitted it, newest in its table. */
    private static JSONObject stored(String table, int createUserId, String json) {
        JSONObject r = JSON.parseObject(json);
        // The id is 100 plus the table's current size, so successive calls on one table give 100,
        // 101 and so on; the seeded rows must not already use these ids.
        r.put("id", 100 + server.table(table).size());
        r.put("proName", "阳光花园小区");
        // "0" is pending, shown as 待审核 in the lists; the tests below expect approval to turn it
        // into "1" and rejection into "2".
        r.put("state", "0");
        // The creator id decides whose list holds the record: a supervisor sees only the claims
        // with its own id.
        r.put("createUserId", createUserId);
        // The caller keeps the very object added to the table, and the tests read later state and
        // remark changes through it.
        server.table(table).add(r);
        return r;
    }

    private static String fields(JSONObject r, String... keys) {
        StringBuilder b = new StringBuilder();
        // A separator is added only once the builder holds text, so values come out single-space
        // joined, a missing key printing as "null"; state "0" then groupId 11 gives "0 11".
        for (String k : keys) b.append(b.length() == 0 ? "" : " ").append(r.get(k));
        return b.toString();
    }

    private static JSONObject last(String table) {
        // Returns the row added most recently; an empty table makes the index -1 and throws.
        return server.table(table).getJSONObject(server.table(table).size() - 1);
    }

    /** Taps the list's first row and starts the detail screen it asks for. */
    private static Activity openRow(Activity list, int rv, Class<? extends Activity> detail) {
        row(list, rv, 0).performClick();
        // The detail screen is built from the intent the list started, so it gets the same extras
        // a real launch would.
        return Robolectric.buildActivity(detail, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    @Test
    public void expenseClaimChecksEachFieldInOrderThenIsStoredPending() throws Exception {
        login("zhuguan", "123456");
        ExpenseApplyActivity a = Robolectric.buildActivity(ExpenseApplyActivity.class).setup().get();
        // The project fills in by itself for this account after a server reply, so the test waits
        // before the first submit.
        waitUntil(() -> "阳光花园小区".equals(text(a, R.id.cl_project)));
        // Each submit returns the message for the first field still missing, so this chain of
        // assertions fixes the order of the checks.
        assertEquals("报销人未选择", submit(a, R.id.btn_submit));
        a.findViewById(R.id.cl_person).performClick();
        pick(0);
        // The person picker opens a second list after the first choice; here entry 0 and then
        // entry 1 are taken.
        pick(1);
        assertEquals("刘桂兰", text(a, R.id.cl_person));
        assertEquals("报销类型未选择", submit(a, R.id.btn_submit));
        a.findViewById(R.id.cl_type).performClick();
        pick(0);
        assertEquals("日期未选择", submit(a, R.id.btn_submit));
        a.findViewById(R.id.cl_date).performClick();
        // The date picker is confirmed with its default date, today, which the stored riqi is
        // compared with below.
        pick(-1);
        assertEquals("报销费用未填写", submit(a, R.id.btn_submit));
        type(a, R.id.cl_amount, "."); // the decimal input type lets a lone point in
        // A lone decimal point still counts as no amount.
        assertEquals("报销费用未填写", submit(a, R.id.btn_submit));
        type(a, R.id.cl_amount, "35.5");
        assertEquals("报销费用说明未填写", submit(a, R.id.btn_submit));
        type(a, R.id.cl_remark, "打车去项目");
        assertEquals("附件未上传", submit(a, R.id.btn_submit));
        addPhoto(a, R.id.mPicRecycleView);
        a.findViewById(R.id.btn_submit).performClick();
        // A valid submit goes to the server and then finishes the screen, so the success toast is
        // read only after that.
        waitUntil(a::isFinishing);
        assertEquals("报销申请提交成功", ShadowToast.getTextOfLatestToast());
        JSONObject r = last("baoxiao");
        // fields joins the values in the given key order, so one string checks state, group,
        // person id and name, type, today's date, amount and remark.
        assertEquals("0 11 5 刘桂兰 交通费 " + DateUtil.formatDate(new Date()) + " 35.5 打车去项目",
                fields(r, "state", "groupId", "renId", "renName", "reType", "riqi", "price", "feeRemark"));
        // The pic column holds a JSON string; its resume path begins with /upload/, which is cut
        // off to find the file in the stub server's file directory.
        String photo = JSON.parseObject(r.getString("pic")).getString("resume");
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/notice/dasaochu.png")),
                Files.readAllBytes(server.files.resolve(photo.substring("/upload/".length()))));
    }

    @Test
    public void directorApprovesAClaimOnlyWithARemarkAndIsNotOfferedItAgain() {
        // Stored by user 1 as pending; the pic value is itself a JSON string inside the JSON,
        // hence the doubled escaping.
        JSONObject claim = stored("baoxiao", 1, "{\"renName\":\"陈玉梅\",\"reType\":\"餐费\",\"riqi\":\"2024-05-06\","
                + "\"price\":20.5,\"feeRemark\":\"加班餐\",\"pic\":\"{\\\"resume\\\":\\\"/upload/notice/dasaochu.png\\\"}\"}");
        login("dudao", "123456");
        ExpenseApplyListActivity list = Robolectric.buildActivity(ExpenseApplyListActivity.class).setup().get();
        View row = row(list, R.id.recyclerView, 0);
        assertEquals("报销金额：20.5", text(row, R.id.tv_money));
        assertEquals("待审核", text(row, R.id.state));
        Activity d = openRow(list, R.id.recyclerView, ExpenseApplyDetailActivity.class);
        assertEquals("陈玉梅", text(d, R.id.common_check_yongren_name));
        assertEquals("加班餐", text(d, R.id.common_check_remark));
        // The attachment list shows the single stored picture.
        assertEquals(1, ((RecyclerView) d.findViewById(R.id.recycleview)).getAdapter().getItemCount());
        d.findViewById(R.id.but_submit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.reject_btn).performClick(); // 通过, no remark yet
        assertEquals("请输入审核意见", ShadowToast.getTextOfLatestToast());
        // Without a remark the audit is refused and the record stays pending.
        assertEquals("0", claim.getString("state"));
        ((EditText) dialog.findViewById(R.id.tv_content)).setText("票据齐全");
        dialog.findViewById(R.id.reject_btn).performClick();
        waitUntil(d::isFinishing);
        assertEquals("1", claim.getString("state"));
        assertEquals("票据齐全", claim.getString("remark"));
        // The detail screen finishes with result code 2; Robolectric does not pass that on to the
        // list, so the next line delivers it by hand, after which the list reloads and shows 已同意.
        assertEquals(2, shadowOf(d).getResultCode());
        shadowOf(list).receiveResult(new Intent(list, ExpenseApplyDetailActivity.class), 2, null);
        waitUntil(() -> "已同意".equals(text(row(list, R.id.recyclerView, 0), R.id.state)));
        Activity again = openRow(list, R.id.recyclerView, ExpenseApplyDetailActivity.class);
        // An approved claim opens without the audit button.
        assertEquals(View.GONE, again.findViewById(R.id.but_submit).getVisibility());
    }

    @Test
    public void aSupervisorListsOnlyOwnClaimsAndCannotApprove() {
        // One claim from user 4 and one from user 1; the loop below checks that every listed
        // claim's creator in the server table is 1.
        stored("baoxiao", 4, "{\"renName\":\"吴春花\",\"reType\":\"其他\",\"riqi\":\"2024-05-07\",\"price\":8}");
        stored("baoxiao", 1, "{\"renName\":\"周德明\",\"reType\":\"其他\",\"riqi\":\"2024-05-07\",\"price\":9}");
        login("zhuguan", "123456");
        ExpenseApplyListActivity list = Robolectric.buildActivity(ExpenseApplyListActivity.class).setup().get();
        // Waits until row 0 is bound so the adapter data is loaded before it is read.
        row(list, R.id.recyclerView, 0);
        for (Object o : ((BaseRecyclerAdapter<?>) ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter()).getDatas()) {
            assertEquals(1, server.find("baoxiao", "id", ((BaoXiaoRecordBean) o).id).getIntValue("createUserId"));
        }
        Activity d = openRow(list, R.id.recyclerView, ExpenseApplyDetailActivity.class);
        assertEquals("周德明", text(d, R.id.common_check_yongren_name));
        // A supervisor's detail screen has no audit button.
        assertEquals(View.GONE, d.findViewById(R.id.but_submit).getVisibility());
    }

    @Test
    public void rewardApplicationChecksEachFieldInOrderThenIsStoredPending() {
        login("zhuguan", "123456");
        JiangChengApplyActivity a = Robolectric.buildActivity(JiangChengApplyActivity.class).setup().get();
        // The applicant's name and project fill in for the logged-in account once the server
        // replies.
        waitUntil(() -> "张建国".equals(text(a, R.id.ren_name_layout)));
        assertEquals("阳光花园小区", text(a, R.id.pro_layout));
        assertEquals("请选择奖惩人", submit(a, R.id.submit_apply_btn));
        a.findViewById(R.id.person_layout).performClick();
        pick(1);
        // The person picker again opens two lists, taking entry 1 and then entry 0.
        pick(0);
        assertEquals("申报日期未选择", submit(a, R.id.submit_apply_btn));
        a.findViewById(R.id.date_layout).performClick();
        pick(-1);
        assertEquals("奖惩类型未选择", submit(a, R.id.submit_apply_btn));
        a.findViewById(R.id.type_layout).performClick();
        // Type entry 1 is stored as 惩罚.
        pick(1);
        assertEquals("请填写费用类型", submit(a, R.id.submit_apply_btn));
        type(a, R.id.fee_type_layout, "迟到早退");
        assertEquals("金额未填写", submit(a, R.id.submit_apply_btn));
        type(a, R.id.amount_layout, ".");
        assertEquals("金额未填写", submit(a, R.id.submit_apply_btn));
        type(a, R.id.amount_layout, "50");
        a.findViewById(R.id.submit_apply_btn).performClick(); // photos are optional
        waitUntil(a::isFinishing);
        assertEquals("奖惩申请提交成功", ShadowToast.getTextOfLatestToast());
        // The amount 50 is stored as 50.0, and with no photo added pic is null.
        assertEquals("0 12 周德明 张建国 惩罚 迟到早退 50.0 null",
                fields(last("reward"), "state", "groupId", "rewardRenName", "renName", "reType", "feeType", "price", "pic"));
    }

    @Test
    public void directorRejectsARewardApplicationWithARemark() {
        JSONObject app = stored("reward", 1, "{\"renName\":\"张建国\",\"rewardRenName\":\"刘桂兰\",\"reType\":\"奖励\","
                + "\"feeType\":\"客户表扬\",\"riqi\":\"2024-05-08\",\"price\":100}");
        login("dudao", "123456");
        JiangChengApplyListActivity list = Robolectric.buildActivity(JiangChengApplyListActivity.class).setup().get();
        View row = row(list, R.id.recycler_view, 0);
        assertEquals("奖励", text(row, R.id.tv_research));
        assertEquals("待审核", text(row, R.id.tv_state));
        Activity d = openRow(list, R.id.recycler_view, JiangChengApplyDetailActivity.class);
        assertEquals("张建国", text(d, R.id.reward_layout));
        assertEquals("刘桂兰", text(d, R.id.reward_ren_layout));
        assertEquals("客户表扬", text(d, R.id.fee_layout));
        // With no pictures stored, the picture label is hidden.
        assertEquals(View.GONE, d.findViewById(R.id.pic_text).getVisibility());
        d.findViewById(R.id.submit_apply_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.tv_content)).setText("证明材料不足");
        dialog.findViewById(R.id.confirm_btn2).performClick(); // 拒绝
        waitUntil(d::isFinishing);
        assertEquals("审核提交成功", ShadowToast.getTextOfLatestToast());
        // Rejection sets the state to "2" and keeps the remark typed in the dialog.
        assertEquals("2", app.getString("state"));
        assertEquals("证明材料不足", app.getString("remark"));
    }

    /** Opens the list offline; online, a pull-up loads page 1, a failed page 2 is asked for again. */
    private static void allPagesArriveAfterFailures(Class<? extends Activity> c, int refresh, int rv, int total) throws Exception {
        // Offline, the first load fails and the list starts empty.
        offline();
        Activity list = Robolectric.buildActivity(c).setup().get();
        waitForReplies();
        TwinklingRefreshLayout layout = list.findViewById(refresh);
        online();
        // Back online, one pull-up loads the first page, which holds ten rows.
        pullUp(layout);
        waitForReplies();
        RecyclerView.Adapter<?> rows = ((RecyclerView) list.findViewById(rv)).getAdapter();
        assertEquals(10, rows.getItemCount());
        // A load-more that fails once must be asked for again and bring the remaining rows, so the
        // list ends with exactly total rows.
        pullUpAgainAfterAFailure(layout);
        assertEquals(total, rows.getItemCount());
    }

    @Test
    public void noticesAndClaimsLoadEveryPageAfterFailedLoads() throws Exception {
        for (int i = 1; i <= 8; i++) {
            // Eight notices for post "4", with ids 101 to 108 and dates on the 1st to the 8th.
            server.table("notices").add(JSON.parseObject("{\"id\":" + (100 + i) + ",\"title\":\"督导通知" + i
                    + "\",\"createTime\":\"2024-01-0" + i + " 08:00:00\",\"posts\":\"4\",\"projectIds\":[],\"content\":\"\",\"resume\":\"\"}"));
        }
        for (int i = 1; i <= 11; i++) {
            // Eleven claims from user 4 add to the seeded ones, so the claims span more than one
            // ten-row page.
            stored("baoxiao", 4, "{\"renName\":\"吴春花\",\"reType\":\"其他\",\"riqi\":\"2024-05-07\",\"price\":" + i + "}");
        }
        login("dudao", "123456");
        // the director's: the 4 seeded notices and these 8; all claims
        allPagesArriveAfterFailures(NoticeListActivity.class, R.id.refresh_layout, R.id.recycler_view, 12);
        // The director sees every claim, so the expected total is the table's size, whatever it
        // held before.
        allPagesArriveAfterFailures(ExpenseApplyListActivity.class, R.id.refreshLayout, R.id.recyclerView, server.table("baoxiao").size());
    }

    @Test
    public void noticesOfTheProjectAndPostOpenWithImagesAndADownloadedPdf() throws Exception {
        login("lingban", "123456");
        NoticeListActivity list = Robolectric.buildActivity(NoticeListActivity.class).setup().get();
        View row = row(list, R.id.recycler_view, 0);
        // the leader's: project 1's and all projects' for post 3, newest first
        assertEquals(2, ((RecyclerView) list.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertEquals("关于做好节前卫生大扫除的通知", text(row, R.id.tv_title));
        assertEquals("2024-05-20", text(row, R.id.tv_notice_date));
        assertEquals("阳光花园小区", text(row, R.id.tv_ringName));
        Activity d = openRow(list, R.id.recycler_view, NoticeDetailActivity.class);
        assertEquals("项目名称：阳光花园小区", text(d, R.id.stz_project));
        assertEquals(1, ((RecyclerView) d.findViewById(R.id.imgs_list)).getAdapter().getItemCount());
        // The PDF list is laid out before its first row's name is read.
        View pdf = row(d, R.id.pdfs_list, 0);
        assertEquals("dasaochu.pdf", text(pdf, R.id.text));
        assertEquals(1, ((RecyclerView) d.findViewById(R.id.pdfs_list)).getAdapter().getItemCount());
        pdf.performClick();
        Intent open = shadowOf(d).getNextStartedActivity();
        // Tapping the row starts the PDF screen with the file's server path in the url extra.
        assertEquals("/upload/notice/dasaochu.pdf", open.getStringExtra("url"));

        PDFActivity p = Robolectric.buildActivity(PDFActivity.class, open).setup().get();
        // pdfium has no JVM build: the view takes the downloaded file and stops at the native call
        waitUntil(() -> ShadowLog.getLogsForTag("PDFView").stream().anyMatch(l -> "load pdf error".equals(l.msg)));
        // The first PDFView log entry carries the error thrown when the native library is missing.
        Throwable t = ShadowLog.getLogsForTag("PDFView").get(0).throwable;
        assertTrue(String.valueOf(t), t instanceof UnsatisfiedLinkError);
        // The file is written to external storage when it is mounted and to the app's files
        // directory otherwise; the test makes the same choice to find
        // weijian/download/dasaochu.pdf and compare its bytes with the source.
        File dir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? Environment.getExternalStorageDirectory() : p.getFilesDir();
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/notice/dasaochu.pdf")),
                Files.readAllBytes(new File(dir, "weijian/download/dasaochu.pdf").toPath()));
    }
}
