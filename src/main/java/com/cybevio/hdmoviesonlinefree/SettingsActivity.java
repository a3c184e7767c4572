/*
 * Puts a SettingsFragment into the activity's content view on a fresh start; after a recreation
 * the fragment manager restores the fragment that is already there.
 */
package com.cybevio.hdmoviesonlinefree;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.home.SettingsFragment;

/**
 * Shows the settings screen, SettingsFragment.
 */
public class SettingsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null bundle means the fragment was restored, so replacing it again would add a
        // second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SettingsFragment()).commit();
        }
    }
}
