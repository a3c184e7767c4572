/*
 * Tests the rating dialog that Back opens on the main screen, one branch per test: four or more
 * stars open the store and finish, three stars show a feedback form, and cancel or a rating not
 * made by the user leaves the app open. pressBack builds an offline main activity, sends a full
 * Back key press and returns the dialog, keeping the activity in main. rate then calls the bar's
 * listener directly with fromUser true, as a touch would.
 */
package com.cybevio.hdmoviesonlinefree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RatingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Back on the main screen asks for a rating before the app closes.
 */
@RunWith(RobolectricTestRunner.class)
public class LeavingTest {

    private MainActivity main;

    private Dialog pressBack() {
        TestSupport.storeAdIds("1");
        TestSupport.goOffline();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drains any intent started during setup, so later getNextStartedActivity calls see only
        // what the dialog starts.
        shadowOf(main).getNextStartedActivity();
        // Activity handles Back on the up event that follows a tracked down event, so both must be
        // sent.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(main.ratingDialog.isShowing());
        return main.ratingDialog;
    }

    private static void rate(Dialog dialog, float stars) {
        RatingBar bar = dialog.findViewById(R.id.AppCompatRatingBar_dialog_rating_app);
        // Calling the listener with fromUser true stands in for a touch. setRating alone reports
        // fromUser false, which the last test shows is ignored.
        bar.getOnRatingBarChangeListener().onRatingChanged(bar, stars, true);
    }

    @Test
    public void fourStarsOpensTheStorePageAndClosesTheApp() {
        Dialog dialog = pressBack();

        rate(dialog, 4f);

        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // With the default package manager, the market: intent starts as it is, and the app
        // finishes right after.
        assertEquals("market://details?id=" + main.getPackageName(), store.getDataString());
        assertFalse(dialog.isShowing());
        assertTrue(main.isFinishing());
    }

    @Test
    public void withoutAStoreAppFourStarsOpensTheStoreWebPage() {
        Dialog dialog = pressBack();
        // checkActivities(true) makes startActivity fail for intents that nothing resolves. The
        // market: intent therefore fails, and the only target left is the web page registered
        // below for a browser.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        String web = "http://play.google.com/store/apps/details?id=" + main.getPackageName();
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);

        rate(dialog, 5f);

        assertEquals(web, shadowOf(main).getNextStartedActivity().getDataString());
        assertTrue(main.isFinishing());
    }

    @Test
    public void threeStarsShowsFeedbackFormWhoseSendThanksAndCloses() {
        Dialog dialog = pressBack();

        rate(dialog, 3f);

        assertEquals(View.VISIBLE, dialog.findViewById(R.id.linear_layout_feedback).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.linear_layout_rate).getVisibility());
        // Three stars neither starts an activity nor finishes. Only sending the feedback shows the
        // rating_done toast, dismisses the dialog and finishes.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());

        dialog.findViewById(R.id.buttun_send_feedback).performClick();
        assertEquals(main.getString(R.string.rating_done), ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        assertTrue(main.isFinishing());
    }

    @Test
    public void cancelKeepsTheAppOpenAndARatingNotFromTheUserDoesNothing() {
        Dialog dialog = pressBack();

        ((RatingBar) dialog.findViewById(R.id.AppCompatRatingBar_dialog_rating_app)).setRating(5f);
        // setRating fires the listener with fromUser false. The dialog stays open and nothing is
        // started.
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());

        // Cancel dismisses the dialog but does not finish the activity.
        dialog.findViewById(R.id.button_cancel1).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
    }
}
