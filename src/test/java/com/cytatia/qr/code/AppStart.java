/*
 * Launches the app from the manifest's launcher entry, follows the splash's next intent to
 * ScannerActivity, and then switches through every bottom tab. A PNG of each screen is saved, and
 * each tab's fragment class is printed. Native graphics mode and a fixed screen size make the
 * saved images real renderings at a known size.
 */
package com.cytatia.qr.code;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start command (see README): runs the app in Robolectric from the launcher activity that the
 * manifest names, through the splash to ScannerActivity, opens each tab and saves a PNG of each
 * screen under target/screens/. Not a test: surefire runs it only when asked with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    /**
     * The order in which the tabs are opened and saved; each PNG is named after the tab's resource
     * entry name.
     */
    private static final int[] TABS = {R.id.item_scan, R.id.item_create, R.id.item_history, R.id.item_setting};

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher class is looked up from the manifest at run time, so a renamed splash
        // activity needs no change here.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("started " + splash.getClass().getSimpleName());
        save(splash, "splash");

        // Two seconds of main-looper time let the splash's delayed start of the next activity run.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        ScannerActivity main = Robolectric.buildActivity(ScannerActivity.class, next).setup().get();
        System.out.println("reached " + main.getClass().getSimpleName());
        for (int tab : TABS) {
            main.bottomNavigationView.setSelectedItemId(tab);
            ShadowLooper.idleMainLooper();
            // Lists load on worker threads: give them a moment, then let their results reach the views.
            Thread.sleep(300);
            ShadowLooper.idleMainLooper();
            // Whatever fragment currently fills the content container is reported, whichever tag
            // it was added with.
            Fragment fragment = main.getSupportFragmentManager().findFragmentById(R.id.content_fragment);
            String name = main.getResources().getResourceEntryName(tab);
            System.out.println("tab " + name + ": " + fragment.getClass().getSimpleName());
            save(main, name);
        }
    }

    private static void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The decor view has been measured and laid out by setup(), which gives it a nonzero size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // The path is relative to the working directory, and mkdirs leaves an existing folder as
        // it is.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
