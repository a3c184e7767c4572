/*
 * Tests two branches where the PromoConfig splash goes no further. Offline, a dialog titled
 * nioikoperob appears, no ad-id rows are stored and its positive button finishes the splash. With
 * the fourth API key pointed at a path the backend does not serve, the ad ids are still stored,
 * but the splash neither starts another screen nor finishes.
 */
package com.cybevio.hdmoviesonlinefree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.database.TypeDatabase;

/**
 * The splash screen's branches: offline, and a config answer that fails.
 */
@RunWith(RobolectricTestRunner.class)
public class PromoConfigTest {

    /** The app with its config address pointed at a path the backend does not serve. */
    public static class NoConfigApplication extends MainApplication {
        @Override
        public String getApiKey(int n) {
            return n == 4 ? "no-such-config" : super.getApiKey(n);
        }
    }

    @Test
    public void offlineShowsExitDialogAndRequestsNothing() throws Exception {
        TestSupport.goOffline();
        PromoConfig splash = Robolectric.buildActivity(PromoConfig.class).setup().get();

        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(splash.getString(R.string.nioikoperob),
                ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        // An empty result for Kondisi shows that no ad-id rows were written while offline.
        assertEquals("", new TypeDatabase(splash).findIdByType("Kondisi"));

        dialog.findViewById(android.R.id.button1).performClick();
        TestSupport.waitUntil(splash::isFinishing);
    }

    @Test
    @Config(application = NoConfigApplication.class)
    public void failingConfigKeepsTheSplash() throws Exception {
        TestSupport.startBackend();
        PromoConfig splash = Robolectric.buildActivity(PromoConfig.class).setup().get();

        TypeDatabase ads = new TypeDatabase(splash);
        // The FBinters row shows the ad-id request has finished. The loop then gives the failing
        // config request 20 rounds of 50 ms looper time plus 50 ms real sleep, about one second of
        // each, before asserting that nothing happened.
        TestSupport.waitUntil(() -> !ads.findIdByType("FBinters").isEmpty());
        for (int i = 0; i < 20; i++) {
            TestSupport.waitUntil(() -> true);
            Thread.sleep(50);
        }
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }
}
