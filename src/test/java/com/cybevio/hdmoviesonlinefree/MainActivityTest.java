/*
 * Starts the main activity offline with the ad ids stored, then checks what still works without a
 * network: the toolbar menu with its SearchView and setting item, the fccrsgykhxt view hidden, the
 * conne_msg1 toast, and a POST_NOTIFICATIONS permission request.
 */
package com.cybevio.hdmoviesonlinefree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import android.Manifest;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void offlineStartShowsToolbarMenuAndToastWithoutFeed() {
        TestSupport.storeAdIds("1");
        // Every network info is marked disconnected, so the activity takes its offline branch.
        TestSupport.goOffline();

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        Menu menu = toolbar.getMenu();
        assertTrue(menu.findItem(R.id.search).getActionView() instanceof SearchView);
        assertNotNull(menu.findItem(R.id.setting));
        assertEquals(View.GONE, activity.findViewById(R.id.fccrsgykhxt).getVisibility());
        assertEquals(activity.getString(R.string.conne_msg1), ShadowToast.getTextOfLatestToast());
        // Only the first entry of the last permission request is checked.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }
}
