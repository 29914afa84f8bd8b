/*
 * Boots the app under Robolectric with native graphics and follows it to its first real screen.
 * LoadingActivity is built and its pending main-looper work is run. The activity it started is
 * then resolved from the intent's class name and built with that same intent. Finally, the landed
 * screen's decor view is laid out at 1080×1920, drawn into a bitmap and saved as a PNG.
 */
package com.rentevan.clean;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.rentevan.clean.activity.LoadingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command (not part of the test run): the stub backend on 127.0.0.1, then the
 * app from its launcher activity; prints the screen it lands on and writes target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp extends AppTestBase {

    @Test
    public void launch() throws Exception {
        Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // Runs queued main-looper tasks, so any navigation LoadingActivity posts has happened
        // before its started intent is read.
        ShadowLooper.idleMainLooper();
        Intent next = Shadows.shadowOf(loading).getNextStartedActivity();
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        // Passing next carries over whatever extras LoadingActivity put on the intent.
        Activity activity = Robolectric.buildActivity(screen, next).setup().get();
        ShadowLooper.idleMainLooper();
        System.out.println("Landed on: " + screen.getSimpleName());
        View root = activity.getWindow().getDecorView();
        // Explicit measure and layout at exactly the bitmap's size make the drawn tree fill the
        // whole 1080×1920 image.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
