/*
 * Boots the in-process backend, then drives the app from its launcher screen by advancing the main
 * looper in 50 ms steps. Whenever the current screen finishes after starting another, the run
 * moves on to that screen. When time is up, it prints the visible labels of the last screen and
 * its open windows and paints them into one PNG.
 */
package com.brinetra.patientsyrs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.brinetra.patientsyrs.improve.main.SplashActivity;

import java.io.FileOutputStream;
import java.time.Duration;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * "Starts" the app on the JVM as its host does: the backend stand-in in-process (reached through
 * the proxy settings), then the launcher SplashActivity under Robolectric, following the screens
 * it starts, for a few seconds (-Dapp.seconds); prints the text on screen (dialogs included) and
 * writes target/app.png. Not a test (surefire skips the name); run by AppLauncher
 * (mvn -q test-compile exec:java).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {
    @Test
    public void run() throws Exception {
        BackendServer backend = new BackendServer();
        backend.start();
        // Set before the splash screen is built, so its first requests already reach the backend.
        backend.useAsProxy();
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(SplashActivity.class).setup();
        Activity a = screen.get();
        long end = System.currentTimeMillis() + Long.getLong("app.seconds", 3) * 1000;
        while (System.currentTimeMillis() < end) {
            // Runs main-looper tasks due within the next 50 ms of looper time, such as delayed
            // screen changes; the sleep below gives backend replies real time to arrive.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadowOf(a).getNextStartedActivity();
            // A screen is followed only once the current one finishes; a screen started over one
            // that stays open is not followed.
            if (next != null && a.isFinishing()) {
                System.out.println("-> " + next.getComponent().getClassName());
                // The old screen runs through the end of its life before the next one is built.
                screen.pause().stop().destroy();
                // The started intent is passed on, so its extras reach the new screen.
                screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
                a = screen.get();
            }
            Thread.sleep(50);
        }
        System.out.println("screen: " + a.getClass().getSimpleName());
        View decor = a.getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        // the activity, then the windows above it (its dialogs): centred, dimmed behind
        dump(decor, "");
        decor.draw(canvas);
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View root = windows.getRootView(name);
            // The decor is already drawn, and hidden windows are left out of both the text and the
            // image.
            if (root == decor || !root.isShown()) continue;
            dump(root, "  ");
            // Alpha 128 lays a half-black veil over everything painted so far, as a dimmed dialog
            // does.
            if ((((WindowManager.LayoutParams) root.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawARGB(128, 0, 0, 0);
            }
            canvas.save();
            // E.g. a 1080-wide image and a 900-wide dialog shift it right by 90 pixels to centre
            // it.
            canvas.translate((bmp.getWidth() - root.getWidth()) / 2f, (bmp.getHeight() - root.getHeight()) / 2f);
            root.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream("target/app.png")) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to target/app.png");
    }

    private static void dump(View v, String indent) {
        // Child labels keep the caller's indent; only windows above the activity are indented.
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
            System.out.println(indent + v.getClass().getSimpleName() + ": " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent);
        }
    }
}
