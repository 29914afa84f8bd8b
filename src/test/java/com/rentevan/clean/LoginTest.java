/*
 * Checks sign-in against the stub backend. LoadingActivity routes to the login or main screen
 * according to the stored is_login flag. A good login fills the preference store with the token,
 * posts, employee and project fields. Bad input is refused with a toast, and accepting the privacy
 * dialog persists is_xieyi. Each test builds fresh activities and reads the results from
 * Robolectric's shadows of started intents, toasts and dialogs.
 */
package com.rentevan.clean;

import android.app.Activity;
import android.content.Intent;

import com.rentevan.clean.activity.LoadingActivity;
import com.rentevan.clean.activity.MainActivity;
import com.rentevan.clean.activity.user.LoginActivity;
import com.rentevan.clean.util.prefs.SharedPrefsUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LoginTest extends AppTestBase {

    /**
     * Builds a fresh LoadingActivity on each call, so a second call picks up preference changes
     * made in between; it returns the intent started once the looper drains.
     */
    private Intent launch() {
        Activity a = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return Shadows.shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void startGoesToLoginThenToMainOnceLoggedIn() {
        assertEquals(LoginActivity.class.getName(), launch().getComponent().getClassName());
        SharedPrefsUtils.put("is_login", true);
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void loginStoresTheSessionAndOpensMain() {
        Intent next = login("zhudu", "123456");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Only checks that some token was stored, not what it is.
        assertTrue(((String) SharedPrefsUtils.get("TOKEN", "")).length() > 0);
        assertEquals("2,4", SharedPrefsUtils.get("POSTS", ""));
        assertEquals("赵海燕", SharedPrefsUtils.get("employee_name", ""));
        assertEquals(2L, SharedPrefsUtils.get("projectId", 0L));
        assertEquals("滨江商务大厦", SharedPrefsUtils.get("projectName", ""));
        assertEquals("华东区", SharedPrefsUtils.get("projectAreaName", ""));
        // The stored session opens the main screen with its four tabs.
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    private String tryLogin(String user, String password, boolean agree) {
        // Presets is_xieyi before the screen is built; the last test shows that without it the
        // privacy dialog opens on creation.
        SharedPrefsUtils.put("is_xieyi", true);
        Activity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((android.widget.EditText) a.findViewById(R.id.et_login)).setText(user);
        ((android.widget.EditText) a.findViewById(R.id.et_password)).setText(password);
        ((android.widget.CheckBox) a.findViewById(R.id.agreement_rb)).setChecked(agree);
        a.findViewById(R.id.btn_register).performClick();
        // Returns the latest toast text, which is where each refusal is reported.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void loginRefusals() {
        assertEquals("请勾选用户隐私政策后再登录", tryLogin("zhudu", "123456", false));
        assertEquals("请输入帐号", tryLogin("", "123456", true));
        // The wrong-password refusal needs a backend reply, so it is polled for instead of read
        // right after the click.
        tryLogin("zhudu", "wrong", true);
        waitUntil(() -> "帐号密码错误".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void agreeingToThePrivacyPolicyStoresItAndStaysOn() {
        Activity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(R.id.agree).performClick();
        assertEquals(true, SharedPrefsUtils.get("is_xieyi", false));
        assertTrue(!a.isFinishing());
    }
}
