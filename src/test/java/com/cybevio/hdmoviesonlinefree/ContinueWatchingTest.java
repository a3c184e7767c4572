/*
 * Checks the home history row against a stored watch position of 60000. The row must show the
 * stored title with progress 30, and tapping its root layout must start DetailActivity. Built from
 * that intent, the details screen must label play as Resume with "2m" remaining. The position is
 * stored and the popup switched off before MainActivity is built, since the screen reads both
 * while it is created.
 */
package com.cybevio.hdmoviesonlinefree;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daasuu.ahp.AnimateHorizontalProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The home history row shows a stored title with its progress and reopens its details,
 * which offer to resume.
 */
@RunWith(RobolectricTestRunner.class)
public class ContinueWatchingTest {

    @Test
    public void historyRowShowsProgressAndReopensDetailsWithResume() throws Exception {
        TestSupport.startBackend();
        TestSupport.storeAdIds("1");
        PromoConfig.popupStatus = "0";
        TestSupport.storeProgress("60000");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView history = main.findViewById(R.id.rv_nol);
        // The history row fills only after loading, so the test waits for its first child.
        TestSupport.waitUntil(() -> history.getChildCount() > 0);
        assertEquals("The Lantern Keeper", ((TextView) history.getChildAt(0).findViewById(R.id.text)).getText().toString());
        // The bar's value of 30 comes from the stored 60000 together with the title's own data.
        assertEquals(30, ((AnimateHorizontalProgressBar) history.getChildAt(0).findViewById(R.id.animate_progress_bar)).getProgress());

        while (shadowOf(main).getNextStartedActivity() != null) {
            // drops what the main screen itself started
        }
        // The click goes to rootLayout inside the item, the view that holds the tap handler,
        // rather than to the item root.
        history.getChildAt(0).findViewById(R.id.rootLayout).performClick();
        Intent[] started = new Intent[1];
        TestSupport.waitUntil(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(DetailActivity.class.getName(), started[0].getComponent().getClassName());

        // Built from the intent the row started, so the details screen reads the same stored
        // position.
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, started[0]).setup().get();
        assertEquals("Resume", ((TextView) detail.findViewById(R.id.playstatuscard)).getText().toString());
        assertEquals("2m", ((TextView) detail.findViewById(R.id.textremain)).getText().toString());
    }
}
