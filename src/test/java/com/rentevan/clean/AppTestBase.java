package com.rentevan.clean;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.rentevan.clean.util.UserSession;
import com.rentevan.clean.util.prefs.SharedPrefsUtils;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;

/**
 * Starts the stub backend on a free local port and points the app at it (the clean.serviceUrl
 * setting, read by AppApplication), then drives the app's own screens against it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the server pick a free port, which port() reads back.
        server = StubServer.start(0);
        // This runs before any test builds the application, so the app starts with this URL.
        // online() restores it from here.
        System.setProperty("clean.serviceUrl", "http://127.0.0.1:" + server.port() + "/app");
    }

    /** The app keeps the session in static fields, which outlive one test's application. */
    @Before
    public void clearSession() {
        // This runs before each test, so no test starts with the previous test's login.
        UserSession.clearSession();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Idles the main looper until the condition holds: the app's HTTP callbacks arrive there. */
    protected static void waitUntil(BooleanSupplier condition) {
        // A 15 s limit by the real clock, since the HTTP replies come on real threads.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Idling runs callbacks posted to the main looper. yield lets the HTTP threads move on
            // between checks.
            ShadowLooper.idleMainLooper();
            Thread.yield();
        }
    }

    /** Runs what the main looper holds, waits until the requests the app has sent are answered, then runs their callbacks. */
    protected static void waitForReplies() {
        // Dispatcher of the app's shared client: every request the app sends is counted here.
        okhttp3.Dispatcher d = com.rentevan.clean.okhttp.OkHttpUtils.getOkHttpClient().dispatcher();
        // Requests are sometimes enqueued from posted main-looper work, so that work runs first.
        // Otherwise the count below could already be 0.
        ShadowLooper.idleMainLooper();
        waitUntil(() -> d.runningCallsCount() + d.queuedCallsCount() == 0);
        // Callbacks posted while waiting run only on this second idle.
        ShadowLooper.idleMainLooper();
    }

    /** Logs in through the login screen as the user does and returns the activity it opened. */
    protected static Intent login(String username, String password) {
        // Stored before the login screen is built, so it is already present when the screen is set
        // up.
        SharedPrefsUtils.put("is_xieyi", true);
        Activity a = Robolectric.buildActivity(com.rentevan.clean.activity.user.LoginActivity.class).setup().get();
        ((android.widget.EditText) a.findViewById(R.id.et_login)).setText(username);
        ((android.widget.EditText) a.findViewById(R.id.et_password)).setText(password);
        ((android.widget.CheckBox) a.findViewById(R.id.agreement_rb)).setChecked(true);
        a.findViewById(R.id.btn_register).performClick();
        // The login screen finishes only on a successful login. A rejected login fails here on the
        // timeout.
        waitUntil(a::isFinishing);
        return Shadows.shadowOf(a).getNextStartedActivity();
    }

    /** Points the app at a closed local port, so that its requests fail as on a lost network, until {@link #online()}. */
    protected static void offline() {
        // Nothing listens on local port 1, so connections are refused at once rather than left
        // hanging.
        com.rentevan.clean.okhttp.NetTools.serviceUrl = "http://127.0.0.1:1/app";
    }

    protected static void online() {
        com.rentevan.clean.okhttp.NetTools.serviceUrl = System.getProperty("clean.serviceUrl");
    }

    /** Pulls the list up to its end: the layout calls its listener's onLoadMore, as on a finger's pull. */
    protected static void pullUp(com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout layout) throws Exception {
        // A private field of the library, found by name on the exact class. A subclass, or a
        // renamed field, makes getDeclaredField throw.
        java.lang.reflect.Field f = layout.getClass().getDeclaredField("listener");
        f.setAccessible(true);
        ((com.lcodecore.tkrefreshlayout.RefreshListenerAdapter) f.get(layout)).onLoadMore(layout);
    }

    /** A pull-up that fails on a lost network, then one that gets through: it must bring the page that failed. */
    protected static void pullUpAgainAfterAFailure(com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout layout) throws Exception {
        offline();
        pullUp(layout);
        waitForReplies();
        online();
        pullUp(layout);
        waitForReplies();
    }

    protected static <T extends Activity> T open(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /** Every view under v with the given id, in layout order. */
    protected static List<View> views(View v, int id) {
        List<View> out = new ArrayList<>();
        if (v.getId() == id) out.add(v);
        // Depth first, with a parent before its children, so the list order is layout order.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) out.addAll(views(((ViewGroup) v).getChildAt(i), id));
        return out;
    }
}
