/*
 * Exercises the details screen and the two ways of reaching the player. openDetail builds
 * DetailActivity with the extras the home adapters send and waits until filmQualities fills. The
 * tests then check quality lists, related titles, the resume label, favourites, share, download,
 * play, the notification-permission dialog and the offline state. StreamListActivity is checked on
 * its own, since it starts the player without a tap. Every test starts the backend and stores ad
 * condition "1" first; play tests that need no dialog grant POST_NOTIFICATIONS before tapping.
 */
package com.cybevio.hdmoviesonlinefree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import app.database.ItemDatabase;

/**
 * Jobs 7 and 8: the details screen from a home-row tap, its quality rule, related titles, resume
 * label, favourite, share and download; play from the details screen and from StreamListActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
        TestSupport.storeAdIds("1");
    }

    /** Opens the details of a title with the extras the home adapters send, and waits for the load. */
    private static DetailActivity openDetail(String id) throws Exception {
        // Image and background extras are built from the id, so later asserts on the player extras
        // can predict them; for id 5 the thumb ends in poster-5.png.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("Id", id).putExtra("ChannelName", "Title " + id)
                .putExtra("Image", "127.0.0.1:8642/img/poster-" + id + ".png").putExtra("Duration", "0")
                .putExtra("Imageimgbackground", "127.0.0.1:8642/img/backdrop-" + id + ".png");
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        // The wait ends only when qualities arrive, so an unknown title would hang here; the
        // unknown-title test builds its own intent and waits for the toast instead.
        TestSupport.waitUntil(() -> !detail.filmQualities.isEmpty());
        return detail;
    }

    /** Taps the first child of a RecyclerView once it is laid out; returns the activity it starts. */
    private static Intent tapFirst(Activity activity, RecyclerView list) throws Exception {
        TestSupport.waitUntil(() -> list.getChildCount() > 0);
        // The click goes to the item's rootLayout, which carries the tap handler.
        list.getChildAt(0).findViewById(R.id.rootLayout).performClick();
        return nextStarted(activity);
    }

    private static Intent nextStarted(Activity activity) throws Exception {
        Intent[] started = new Intent[1];
        TestSupport.waitUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    private static String text(Activity activity, int id) {
        // Searching from the decor view finds views anywhere in the window, including those inside
        // fragments.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void grantNotifications() {
        // Granting this up front lets a play tap go straight on; the refused-permission test skips
        // it and so sees the request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    @Test
    public void homeTapOpensDetailsWithQualitiesAndRelatedTitles() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first item of rv_one is title 1.
        Intent open = tapFirst(main, main.findViewById(R.id.rv_one));
        assertEquals("1", open.getStringExtra("Id"));

        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, open).setup().get();
        TestSupport.waitUntil(() -> !detail.filmQualities.isEmpty());
        assertEquals("Northern Lights Run", text(detail, R.id.txt_channelname));
        assertEquals("7.8", text(detail, R.id.textRate));
        assertEquals("15230", text(detail, R.id.textViews));
        assertTrue(text(detail, R.id.txt_details).startsWith("Northern Lights Run follows Anna"));
        // filmQualities and filmUrls are parallel lists: 1080 pairs with the v37 URL, 720 with v22
        // and 360 with v18, in that order.
        assertEquals(Arrays.asList("1080", "720", "360"), detail.filmQualities);
        assertEquals(Arrays.asList("http://127.0.0.1:8642/media/1/v37", "http://127.0.0.1:8642/media/1/v22",
                "http://127.0.0.1:8642/media/1/v18"), detail.filmUrls);
        assertEquals("Play", text(detail, R.id.playstatuscard));
        // With no stored position the label reads Play and the progress block stays hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.progressmovies).getVisibility());

        RecyclerView related = detail.findViewById(R.id.recycleView);
        // Title 1 has four related titles; the first is title 2, The Paper Garden, rated 7.1 with
        // 8410 views.
        assertEquals(4, related.getAdapter().getItemCount());
        TestSupport.waitUntil(() -> related.getChildCount() > 0);
        assertEquals("7.1", text(related.getChildAt(0), R.id.rating));
        assertEquals("8410", text(related.getChildAt(0), R.id.view_counter));
        Intent next = tapFirst(detail, related);
        assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("Id"));
        assertEquals("The Paper Garden", next.getStringExtra("ChannelName"));
    }

    @Test
    public void relatedListKeepsItsOwnTitlesAfterAnotherDetailsScreen() throws Exception {
        DetailActivity first = openDetail("1");
        // A second details screen for title 3 loads its own data after the first.
        openDetail("3");
        Fragment related = first.getSupportFragmentManager().findFragmentById(R.id.Container);
        // Detaching and attaching rebuilds the fragment's view after title 3 has loaded, so the
        // rebuilt list must still show title 1's related titles, not data the later screen
        // replaced.
        first.getSupportFragmentManager().beginTransaction().detach(related).commitNow();
        first.getSupportFragmentManager().beginTransaction().attach(related).commitNow();

        RecyclerView list = first.findViewById(R.id.recycleView);
        TestSupport.waitUntil(() -> list.getChildCount() > 0);
        assertEquals("The Paper Garden", text(list.getChildAt(0), R.id.text));
    }

    @Test
    public void unknownTitleEndsTheWaitWithNoDataToast() throws Exception {
        // Id 99 is unknown and no Image extra is given; the screen must end its wait with the
        // nodata toast.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("Id", "99").putExtra("ChannelName", "Title 99").putExtra("Duration", "0");
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        TestSupport.waitUntil(() -> detail.getString(R.string.nodata).equals(ShadowToast.getTextOfLatestToast()));
        // The loading dialog must also be dismissed when no data comes back.
        assertFalse(detail.progressDialog.isShowing());
    }

    @Test
    public void eachQualityEndingAndNoRelatedTitles() throws Exception {
        DetailActivity noRelated = openDetail("14");
        // Title 14 has only the 720 and 360 streams, and no related titles, so the "may you"
        // section stays gone.
        assertEquals(Arrays.asList("720", "360"), noRelated.filmQualities);
        assertEquals(Arrays.asList("http://127.0.0.1:8642/media/14/v22", "http://127.0.0.1:8642/media/14/v18"),
                noRelated.filmUrls);
        assertEquals(View.GONE, noRelated.findViewById(R.id.lyt_may_you).getVisibility());

        DetailActivity low = openDetail("3");
        assertEquals(Arrays.asList("360"), low.filmQualities);
        assertEquals(Arrays.asList("http://127.0.0.1:8642/media/3/v18"), low.filmUrls);
        // Title 3 has only the 360 stream but does have related titles, so the section shows.
        assertEquals(View.VISIBLE, low.findViewById(R.id.lyt_may_you).getVisibility());

        DetailActivity other = openDetail("4");
        assertEquals(Arrays.asList("HD"), other.filmQualities);
        // A stream outside the known endings is labelled HD with its own vhd URL.
        assertEquals(Arrays.asList("http://127.0.0.1:8642/media/4/vhd"), other.filmUrls);
    }

    @Test
    public void favouriteToggleShareAndDownload() throws Exception {
        DetailActivity detail = openDetail("6");
        ImageView add = detail.findViewById(R.id.btnadd);
        // Read through a separate ItemDatabase, so each toggle must be written to storage.
        ItemDatabase favourites = new ItemDatabase(detail);

        add.performClick();
        // The first tap adds the title with its rating of 8.2 and swaps the icon; get(0) assumes
        // the store held nothing before this test.
        assertTrue(favourites.existsById("6"));
        assertEquals("8.2", favourites.getAll().get(0).getRating());
        assertEquals(detail.getString(R.string.favourite_add), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.tefoxouaend, shadowOf(add.getDrawable()).getCreatedFromResId());
        // The second tap removes it again, shows the remove toast and restores the first icon.
        add.performClick();
        assertFalse(favourites.existsById("6"));
        assertEquals(detail.getString(R.string.favourite_remove), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.tirosshlyvu, shadowOf(add.getDrawable()).getCreatedFromResId());

        detail.findViewById(R.id.btnshare).performClick();
        Intent share = nextStarted(detail);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is the share_msg string followed by the package name.
        assertEquals(detail.getString(R.string.share_msg) + detail.getPackageName(),
                share.getStringExtra(Intent.EXTRA_TEXT));
        detail.findViewById(R.id.btndown).performClick();
        // Download opens the title's trailer URL as the intent's data.
        assertEquals(Uri.parse("http://127.0.0.1:8642/media/6/trailer"), nextStarted(detail).getData());
    }

    @Test
    public void resumeLabelThenPlayOpensPlayerWithSavedPosition() throws Exception {
        // Stored before the screen is built, so DetailActivity reads the position during creation.
        TestSupport.storeProgress("60000");
        DetailActivity detail = openDetail("5");
        assertEquals("Resume", text(detail, R.id.playstatuscard));
        assertEquals("2m", text(detail, R.id.textremain));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.progressmovies).getVisibility());
        ProgressBar bar = detail.findViewById(R.id.animate_progress_bar);
        // The bar animates toward its value, so the test waits until it reaches 30.
        TestSupport.waitUntil(() -> bar.getProgress() == 30);

        grantNotifications();
        detail.findViewById(R.id.playcard).performClick();
        Intent play = nextStarted(detail);
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("5", play.getStringExtra("Id"));
        assertEquals("Title 5", play.getStringExtra("title"));
        // The player receives the stored position as Duration, not the "0" sent by openDetail.
        assertEquals("60000", play.getStringExtra("Duration"));
        assertEquals(Arrays.asList("1080", "720", "360"), play.getStringArrayListExtra("film"));
        assertEquals("http://127.0.0.1:8642/media/5/v37", play.getStringArrayListExtra("film_url").get(0));
        assertEquals("Off", play.getStringArrayListExtra("subs").get(0));
        // Subtitle labels and URLs are parallel lists of equal length, starting with an "Off"
        // entry.
        assertEquals(play.getStringArrayListExtra("subs").size(), play.getStringArrayListExtra("subs_url").size());
        assertEquals("127.0.0.1:8642/img/poster-5.png", play.getStringExtra("thumb"));
        assertEquals("127.0.0.1:8642/img/backdrop-5.png", play.getStringExtra("image_bg"));
        assertEquals("6.5", play.getStringExtra("rating"));
        assertEquals("2980", play.getStringExtra("views"));
    }

    @Test
    public void playOtherSourceOpensStreamUrlAndNotLiveStartsNothing() throws Exception {
        grantNotifications();
        // Title 9's source is opened as an ACTION_VIEW of its first stream URL rather than in the
        // player.
        DetailActivity direct = openDetail("9");
        direct.findViewById(R.id.playcard).performClick();
        Intent view = nextStarted(direct);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("http://127.0.0.1:8642/media/9/v37"), view.getData());

        DetailActivity embed = openDetail("12");
        embed.findViewById(R.id.playcard).performClick();
        TestSupport.waitUntil(() -> true);
        // For title 12 the tap starts nothing while online.
        assertNull(shadowOf(embed).getNextStartedActivity());

        TestSupport.goOffline();
        embed.findViewById(R.id.playcard).performClick();
        // Offline, the same tap ends with the nodata toast.
        TestSupport.waitUntil(() -> embed.getString(R.string.nodata).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void refusedPermissionShowsDialogThatOpensNotificationSettings() throws Exception {
        DetailActivity detail = openDetail("1");
        // Without the grant, the play tap only requests the permission; the test answers that
        // request with DENIED, reusing its request code.
        detail.findViewById(R.id.playcard).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(detail).getLastRequestedPermission();
        detail.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's button opens this app's notification settings and closes the dialog.
        dialog.findViewById(R.id.button_oke).performClick();
        Intent settings = nextStarted(detail);
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(detail.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void offlineDetailsHideTheScreenAndToast() throws Exception {
        // Offline before creation, the screen hides its main block "atas" and shows the connection
        // toast instead of loading.
        TestSupport.goOffline();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("Id", "1");
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        assertEquals(View.GONE, detail.findViewById(R.id.atas).getVisibility());
        assertEquals(detail.getString(R.string.conne_msg1), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void streamListStartsPlayerFromMovieId() throws Exception {
        // The unknown-id screen is built first but checked only at the end, after the wait for the
        // second screen's start, so it has had the same time to start something.
        Intent none = new Intent(RuntimeEnvironment.getApplication(), StreamListActivity.class).putExtra("Id", "99");
        StreamListActivity unknown = Robolectric.buildActivity(StreamListActivity.class, none).setup().get();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StreamListActivity.class)
                .putExtra("Id", "2").putExtra("ChannelName", "The Paper Garden").putExtra("thumb", "t")
                .putExtra("image_bg", "b").putExtra("Duration", "45000");
        StreamListActivity list = Robolectric.buildActivity(StreamListActivity.class, intent).setup().get();
        // No tap is made: the screen starts the player by itself once title 2's streams are
        // loaded.
        Intent play = nextStarted(list);
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("2", play.getStringExtra("Id"));
        assertEquals("The Paper Garden", play.getStringExtra("title"));
        assertEquals("45000", play.getStringExtra("Duration"));
        assertEquals(Arrays.asList("720", "360"), play.getStringArrayListExtra("film"));
        // The second stream URL pairs with 360, the second quality in the film list.
        assertEquals("http://127.0.0.1:8642/media/2/v18", play.getStringArrayListExtra("film_url").get(1));
        assertEquals("7.1", play.getStringExtra("rating"));
        assertEquals("Off", play.getStringArrayListExtra("subs").get(0));
        assertNull(shadowOf(unknown).getNextStartedActivity());
    }
}
