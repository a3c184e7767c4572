package com.cybevio.hdmoviesonlinefree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.database.MovieDatabase;

/**
 * Job 9: the player, started from the details screen's play card, plays the first quality from
 * the saved position and stores the position when left.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
        TestSupport.storeAdIds("1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    /** Opens the details of title 5 (200 s, stream URL ending in 37) and taps Play. */
    private static Intent playIntent() throws Exception {
        Intent details = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("Id", "5").putExtra("ChannelName", "The Lantern Keeper")
                .putExtra("Image", "img").putExtra("Duration", "0").putExtra("Imageimgbackground", "bg");
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, details).setup().get();
        TestSupport.waitUntil(() -> !detail.filmUrls.isEmpty());
        detail.findViewById(R.id.playcard).performClick();
        Intent[] started = new Intent[1];
        TestSupport.waitUntil(() -> (started[0] = shadowOf(detail).getNextStartedActivity()) != null);
        return started[0];
    }

    private static Player prepared(PlayerActivity activity) throws Exception {
        Player player = ((PlayerView) activity.findViewById(R.id.movie_exo_player)).getPlayer();
        TestSupport.waitUntil(() -> player.getDuration() > 0);
        return player;
    }

    @Test
    public void playsFirstQualityAndStoresPositionOnExit() throws Exception {
        Intent play = playIntent();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class, play).setup().get();
        Player player = prepared(activity);

        assertEquals(200000, player.getDuration());
        assertTrue(player.getCurrentMediaItem().playbackProperties.uri.toString().endsWith("/media/5/v37"));

        activity.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(android.R.id.button1).performClick();
        TestSupport.waitUntil(activity::isFinishing);
        MovieDatabase history = new MovieDatabase(activity);
        assertEquals("200000", history.getDurationFull("5"));
    }

    @Test
    public void resumesSavedPositionAndDropsEntryNearTheEnd() throws Exception {
        Intent play = playIntent().putExtra("Duration", "120000");
        ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class, play).setup();
        Player player = prepared(controller.get());
        assertEquals(120000, player.getCurrentPosition());

        controller.pause();
        assertEquals(0, new MovieDatabase(controller.get()).getAll().size());
    }
}
