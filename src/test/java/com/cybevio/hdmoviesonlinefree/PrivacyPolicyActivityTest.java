/*
 * Tests the privacy policy screen. It loads policy HTML from the local backend into a WebView,
 * shows the nodata toast when the answer is empty, and sends both Back and Up to SettingsActivity
 * with CLEAR_TOP and SINGLE_TOP. startPolicy makes sure the backend runs, sets up the activity and
 * steps the looper until the progress bar is gone, which happens whether the request succeeded or
 * not. The second test swaps in an application whose fifth API key points at a path the backend
 * does not serve.
 */
package com.cybevio.hdmoviesonlinefree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The privacy policy fetched from the stand-in backend, an empty answer, and the way back.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyActivityTest {

    /** The app with its privacy address pointed at a path the backend does not serve. */
    public static class NoPolicyApplication extends MainApplication {
        @Override
        public String getApiKey(int n) {
            // Only key 5 changes; every other key comes from the real application.
            return n == 5 ? "no-such-policy?x=" : super.getApiKey(n);
        }
    }

    private static PrivacyPolicyActivity startPolicy() throws Exception {
        TestSupport.startBackend();
        PrivacyPolicyActivity activity = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        View loading = activity.findViewById(R.id.progressBar);
        TestSupport.waitUntil(() -> loading.getVisibility() == View.GONE);
        return activity;
    }

    private static void assertBackToSettings(PrivacyPolicyActivity activity) {
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), back.getComponent().getClassName());
        // The whole flag set is compared, so any extra flag on the back intent fails the check.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, back.getFlags());
    }

    @Test
    public void showsThePolicyFromTheBackendAndBackReturnsToSettings() throws Exception {
        PrivacyPolicyActivity activity = startPolicy();

        WebView webView = activity.findViewById(R.id.webView);
        assertEquals(View.VISIBLE, webView.getVisibility());
        // Robolectric records the last loadDataWithBaseURL call, and its data must contain the
        // policy heading and first sentence.
        String html = shadowOf(webView).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<h2>Privacy Policy</h2><p>Movies Demo is a demonstration app."));

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertBackToSettings(activity);
    }

    @Test
    @Config(application = NoPolicyApplication.class)
    public void emptyAnswerShowsNoDataToastAndUpReturnsToSettings() throws Exception {
        PrivacyPolicyActivity activity = startPolicy();

        assertEquals(activity.getString(R.string.nodata), ShadowToast.getTextOfLatestToast());
        // Nothing was loaded, so the shadow has no load recorded.
        assertNull(shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadDataWithBaseURL());

        // Clicking android.R.id.home acts as the toolbar's Up button.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertBackToSettings(activity);
    }
}
