package com.rentevan.clean;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.rentevan.clean.activity.business.kaoqin.JiaBanActivity;
import com.rentevan.clean.view.home.CommonCheckLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class JiaBanTest extends AppTestBase {

    private static Activity open(Class<? extends Activity> c, int jumpFrom, long id) {
        Intent i = new Intent().putExtra("jumpFrom", jumpFrom).putExtra("id", id);
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /** Taps a row and picks an item of the list dialog it opens (after the options arrive). */
    private static void choose(Activity a, int row, int item) {
        Dialog before = ShadowDialog.getLatestDialog();
        a.findViewById(row).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
    }

    /** Taps a date row and confirms the date picker as it opens. */
    private static void today(Activity a, int row) {
        a.findViewById(row).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String submit(Activity a) {
        a.findViewById(R.id.btn_submit).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    private static void set(Activity a, int row, String text) {
        ((CommonCheckLayout) a.findViewById(row)).getmEtInput().setText(text);
    }

    @Test
    public void leaderAppliesForOvertime() {
        login("lingban", "123456");
        Activity a = open(JiaBanActivity.class, 0, 0);
        waitUntil(() -> a.findViewById(R.id.btn_submit) != null);
        assertEquals("请选择加班类型", submit(a));
        a.findViewById(R.id.form_layout).performClick();
        assertEquals("请先选择加班类型", ShadowToast.getTextOfLatestToast());
        choose(a, R.id.type_layout, 0);
        choose(a, R.id.form_layout, 0);
        choose(a, R.id.system_layout, 1);
        assertEquals("请选择计划开始时间", submit(a));
        today(a, R.id.plan_start_layout);
        today(a, R.id.plan_end_layout);
        assertEquals("请输入加班说明", submit(a));
        set(a, R.id.explain_layout, "地库积水清理");
        set(a, R.id.duration_layout, "2.5");
        submit(a);
        waitUntil(a::isFinishing);
        assertEquals("数据提交成功", ShadowToast.getTextOfLatestToast());
        JSONObject r = server.table("workOvertimeApply").getJSONObject(0);
        assertEquals("1", r.getString("status"));
        assertEquals("李秀英 工作日加班 延时加班 夜班 2.5", r.getString("employeeName") + " " + r.getString("typeName") + " "
                + r.getString("formName") + " " + r.getString("workingSystemName") + " " + r.getString("langTime"));
    }
}
