package com.cybevio.hdmoviesonlinefree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.preference.PreferenceFragmentCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void showsVersionAndCacheSize() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) activity.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);

        assertEquals("1.0", fragment.findPreference(activity.getString(R.string.version_name)).getSummary());
        assertTrue(fragment.findPreference(activity.getString(R.string.cache_wipe_key)).getSummary().toString()
                .startsWith("Remove all cached data. Cache size : "));
    }
}
