/*
 * Tests the player screen reached from the play card on title 5's details screen, served by the
 * local backend. playIntent sets up DetailActivity, waits until its filmUrls list is filled, taps
 * the card and returns the started intent. Each test builds PlayerActivity from that intent and
 * uses prepared to wait until the player reports a duration. The details controller is kept in a
 * field so a test can resume that screen after the player closes, and every player passed through
 * prepared is released after the test.
 */
package com.cybevio.hdmoviesonlinefree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.database.MovieDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The player, started from the details screen's play card, plays the first quality from
 * the saved position and stores the position when left.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
        TestSupport.storeAdIds("1");
        // Granted for the whole application up front, so neither screen starts with this
        // permission missing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    /** The details screen that the last {@link #playIntent()} opened. */
    private ActivityController<DetailActivity> details;

    /** Opens the details of title 5 (200 s, stream URL ending in 37) and taps Play. */
    private Intent playIntent() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("Id", "5").putExtra("ChannelName", "The Lantern Keeper")
                .putExtra("Image", "img").putExtra("Duration", "0").putExtra("Imageimgbackground", "bg");
        details = Robolectric.buildActivity(DetailActivity.class, open).setup();
        DetailActivity detail = details.get();
        // Waits until the details screen's request has filled filmUrls, so the play card has a
        // stream to hand over.
        TestSupport.waitUntil(() -> !detail.filmUrls.isEmpty());
        return tapPlay(detail);
    }

    private static Intent tapPlay(DetailActivity detail) throws Exception {
        detail.findViewById(R.id.playcard).performClick();
        Intent[] started = new Intent[1];
        // The one-element array lets the lambda keep the intent it polls for.
        // getNextStartedActivity consumes each intent, so it must be kept from the call that finds
        // it.
        TestSupport.waitUntil(() -> (started[0] = shadowOf(detail).getNextStartedActivity()) != null);
        return started[0];
    }

    /**
     * JUnit creates a new instance for each test, so this list holds only the players from the
     * current test.
     */
    private final List<Player> players = new ArrayList<>();

    /** A player left playing would run on into the next test. */
    @After
    public void releasePlayers() {
        for (Player player : players) {
            player.release();
        }
    }

    private Player prepared(PlayerActivity activity) throws Exception {
        // Takes the player already attached to the PlayerView and records it for release. It then
        // steps the looper until a positive duration shows the media is prepared.
        Player player = ((PlayerView) activity.findViewById(R.id.movie_exo_player)).getPlayer();
        players.add(player);
        TestSupport.waitUntil(() -> player.getDuration() > 0);
        return player;
    }

    @Test
    public void playsFirstQualityAndStoresPositionOnExit() throws Exception {
        Intent play = playIntent();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class, play).setup().get();
        Player player = prepared(activity);

        // Title 5 runs 200 s, which the player reports as 200000 ms. The first quality's URI must
        // end in /media/5/v37.
        assertEquals(200000, player.getDuration());
        assertTrue(player.getCurrentMediaItem().playbackProperties.uri.toString().endsWith("/media/5/v37"));

        // Back opens a confirmation dialog, and button1 is its positive button. After the activity
        // finishes, history holds 200000 as title 5's full duration.
        activity.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(android.R.id.button1).performClick();
        TestSupport.waitUntil(activity::isFinishing);
        MovieDatabase history = new MovieDatabase(activity);
        assertEquals("200000", history.getDurationFull("5"));
    }

    @Test
    public void resumesSavedPositionAndDropsEntryNearTheEnd() throws Exception {
        // With 120000 ms saved, playback must resume there. The upper bound of 150000 allows up to
        // 30 s of play while the looper is stepped.
        TestSupport.storeProgress("120000");
        ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class, playIntent()).setup();
        Player player = prepared(controller.get());
        assertTrue(player.getCurrentPosition() >= 120000 && player.getCurrentPosition() < 150000);

        controller.pause();
        // Right after pause, the history table has no rows, so title 5's entry was removed rather
        // than updated.
        assertEquals(0, new MovieDatabase(controller.get()).getAll().size());
        controller.stop().destroy();
        // Destroying the activity leaves the player in STATE_IDLE.
        assertEquals(Player.STATE_IDLE, player.getPlaybackState());

        // Pausing and resuming the kept details screen makes it reflect the emptied history. The
        // card reads Play, the progress bar is hidden and the next play intent carries Duration
        // "0".
        DetailActivity detail = details.pause().resume().get();
        assertEquals("Play", ((TextView) detail.findViewById(R.id.playstatuscard)).getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.progressmovies).getVisibility());
        assertEquals("0", tapPlay(detail).getStringExtra("Duration"));
    }

    @Test
    public void spinnerUntilReadyThenSubtitlePickerZoomAndBackNo() throws Exception {
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class, playIntent()).setup().get();
        Player player = prepared(activity);
        // Waits for STATE_READY, not just a duration, so the spinner check runs after the player
        // is ready.
        TestSupport.waitUntil(() -> player.getPlaybackState() == Player.STATE_READY);
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iconcustomplayer).getVisibility());

        // The cc button opens a list dialog with Off at 0 and English at 1. Picking English adds a
        // second track group while playWhenReady stays true.
        activity.findViewById(R.id.iv_cc).performClick();
        ListView labels = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("Off", labels.getAdapter().getItem(0));
        assertEquals("English", labels.getAdapter().getItem(1));
        labels.performItemClick(labels.getAdapter().getView(1, null, labels), 1, 1);
        TestSupport.waitUntil(() -> player.getCurrentTrackGroups().length == 2);
        assertTrue(player.getPlayWhenReady());

        ImageView zoom = activity.findViewById(R.id.zoom);
        // zoomScreen switches the view to RESIZE_MODE_ZOOM and changes the zoom icon. Clicking the
        // icon switches back to FIT with the other drawable.
        activity.findViewById(R.id.zoomScreen).performClick();
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_ZOOM, ((PlayerView) activity.findViewById(R.id.movie_exo_player)).getResizeMode());
        assertEquals(R.drawable.tfdkoxtpqreb, shadowOf(zoom.getDrawable()).getCreatedFromResId());
        zoom.performClick();
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FIT, ((PlayerView) activity.findViewById(R.id.movie_exo_player)).getResizeMode());
        assertEquals(R.drawable.tcaowzwbprlh, shadowOf(zoom.getDrawable()).getCreatedFromResId());

        // Back clears playWhenReady while the dialog asks. button2, the negative button, sets it
        // again and the activity stays open.
        activity.onBackPressed();
        assertFalse(player.getPlayWhenReady());
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
        TestSupport.waitUntil(player::getPlayWhenReady);
        assertFalse(activity.isFinishing());
    }
}
