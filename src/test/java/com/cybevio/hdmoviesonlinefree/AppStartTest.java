/*
 * Starts the app the way a launcher does and checks the whole start path. The test asks the
 * package manager for the launcher activity and builds it. It waits for that activity to start
 * MainActivity and finish, and checks the config and ad ids it saved. It then builds MainActivity
 * from that same intent, waits for the first home row, prints the visible text of the screen and
 * of any open dialog, and writes a PNG of the window. print walks the view tree recursively and
 * serves only that output.
 */
package com.cybevio.hdmoviesonlinefree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.database.TypeDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The README's start command: starts the app from its launcher activity against the
 * stand-in backend, follows it into the main screen, prints what that screen shows and saves a
 * screenshot to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void launcherOpensMainScreenWithHomeFeed() throws Exception {
        TestSupport.startBackend();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0);
        // Takes the first launcher match and loads its class by name, so the test follows
        // whichever activity the manifest marks as launcher; with no match, get(0) throws.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launchers.get(0).activityInfo.name);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();

        Intent[] started = new Intent[1];
        // A lambda can't assign a local variable, so the one-element array carries the started
        // intent out of the polling check.
        TestSupport.waitUntil(() -> (started[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), started[0].getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals("Movies Demo", PromoConfig.appName);
        assertEquals("1", PromoConfig.popupStatus);
        // These values are read back through a new TypeDatabase on the splash's context, so the
        // splash must have stored them, not only held them in memory.
        TypeDatabase ads = new TypeDatabase(splash);
        assertEquals("inter-unit-1", ads.findIdByType("Applovininter"));
        assertEquals("rewards-unit-1", ads.findIdByType("Applovinrewards"));
        assertEquals("1", ads.findIdByType("Kondisi"));
        assertEquals("fb-inter-unit-1", ads.findIdByType("FBinters"));

        // Built from the intent the splash started, so MainActivity gets any extras the splash put
        // into it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, started[0]).setup().get();
        RecyclerView rowOne = main.findViewById(R.id.rv_one);
        TestSupport.waitUntil(() -> rowOne.getAdapter() != null && rowOne.getChildCount() > 0);

        print(main.findViewById(android.R.id.content), "");
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("dialog:");
                print(dialog.getWindow().getDecorView(), "  ");
            }
        }
        View screen = main.getWindow().getDecorView();
        // Under NATIVE graphics mode, draw renders real pixels; the bitmap takes the decor view's
        // laid-out width and height.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream fails if the target
        // directory does not exist.
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    private static void print(View view, String indent) {
        // A hidden or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children of a RecyclerView get two more spaces, so each row's texts print indented
            // under the list; other groups pass the same indent on.
            String inner = view instanceof RecyclerView ? indent + "  " : indent;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), inner);
            }
        }
    }
}
