/*
 * Keeps weak references to open activities so logout can finish them all and clear the in-memory
 * session. The weak references let destroyed activities be collected while still listed.
 */
package com.rentevan.clean.util;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 记录打开的界面，退出登录时全部关闭
 */
public class AccountManager {

    private static final List<WeakReference<Activity>> activities = new ArrayList<>();

    public static void attach(Activity activity) {
        // 顺便清掉已销毁的界面
        Iterator<WeakReference<Activity>> it = activities.iterator();
        while (it.hasNext()) {
            Activity tracked = it.next().get();
            // Pruning on each attach keeps the list from growing with dead entries.
            if (tracked == null || tracked.isDestroyed()) {
                it.remove();
            }
        }
        activities.add(new WeakReference<>(activity));
    }

    /**
     * 关闭所有界面并清除内存中的登录信息（本地存储由调用方清除）
     */
    public static void logout() {
        for (WeakReference<Activity> ref : activities) {
            Activity tracked = ref.get();
            // Activities that are already finishing are skipped; the list is emptied afterwards
            // either way.
            if (tracked != null && !tracked.isFinishing()) {
                tracked.finish();
            }
        }
        activities.clear();
        UserSession.clearSession();
    }
}
