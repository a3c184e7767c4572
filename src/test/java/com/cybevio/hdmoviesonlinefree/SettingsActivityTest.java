/*
 * Tests the settings screen, a PreferenceFragmentCompat placed in android.R.id.content and reached
 * from the main screen's setting menu item. fragmentOf finds that fragment. click performs a
 * preference chosen by a string-resource key and returns the next started intent, or null. The
 * first test checks the version and cache summaries and what the rate, share and policy items
 * start. The second fills both cache directories, then checks that clearing removes them, keeps
 * the favourites database and resets the size summary.
 */
package com.cybevio.hdmoviesonlinefree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceFragmentCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.database.ItemDatabase;

import java.io.File;

/**
 * The settings screen opened from the main screen's menu, and what each of its items does.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private static PreferenceFragmentCompat fragmentOf(SettingsActivity activity) {
        return (PreferenceFragmentCompat) activity.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
    }

    /**
     * Preference keys are string resources, so the key is resolved with getString first. Taking
     * the next intent consumes it, so each click sees only what it started itself.
     */
    private static Intent click(SettingsActivity activity, int key) {
        fragmentOf(activity).findPreference(activity.getString(key)).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void menuOpensSettingsWhoseItemsRateShareAndOpenThePolicy() {
        TestSupport.storeAdIds("1");
        TestSupport.goOffline();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // Runs the setting item as if it were tapped, without opening the overflow menu.
        toolbar.getMenu().performIdentifierAction(R.id.setting, 0);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), opened.getComponent().getClassName());

        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, opened).setup().get();
        PreferenceFragmentCompat fragment = fragmentOf(activity);
        assertEquals("1.0", fragment.findPreference(activity.getString(R.string.version_name)).getSummary());
        // Only the prefix is checked, because the cache size depends on the environment.
        assertTrue(fragment.findPreference(activity.getString(R.string.cache_wipe_key)).getSummary().toString()
                .startsWith("Remove all cached data. Cache size : "));

        Intent rate = click(activity, R.string.rate_me_now);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=" + activity.getPackageName(),
                rate.getDataString());

        Intent share = click(activity, R.string.tell_your_friend);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The share text must end with the store details path for this package.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + activity.getPackageName()));

        Intent policy = click(activity, R.string.privacy_policy);
        assertEquals(PrivacyPolicyActivity.class.getName(), policy.getComponent().getClassName());
    }

    @Test
    public void clearCacheDeletesCachedFilesAndShowsTheNewSize() throws Exception {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // 3000 bytes in a subfolder of the internal cache and 2000 bytes in the external cache
        // check that clearing goes into subfolders and covers both directories.
        File cached = new File(activity.getCacheDir(), "images/poster.jpg");
        cached.getParentFile().mkdirs();
        java.nio.file.Files.write(cached.toPath(), new byte[3000]);
        File external = new File(activity.getExternalCacheDir(), "poster.jpg");
        java.nio.file.Files.write(external.toPath(), new byte[2000]);
        TestSupport.storeFavourite();

        click(activity, R.string.cache_wipe_key);

        assertFalse(cached.exists());
        assertFalse(external.exists());
        // The favourite for title 6 must survive, so clearing removes cache files and leaves the
        // databases alone.
        assertTrue(new ItemDatabase(activity).existsById("6"));
        // With both files deleted, the recomputed size reads 0 Bytes.
        assertEquals("Remove all cached data. Cache size : 0 Bytes",
                fragmentOf(activity).findPreference(activity.getString(R.string.cache_wipe_key)).getSummary());
        assertEquals("All cached data deleted", ShadowToast.getTextOfLatestToast());
    }
}
