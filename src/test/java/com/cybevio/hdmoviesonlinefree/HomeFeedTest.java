/*
 * Robolectric tests that start the main activity against the local backend and check three things:
 * what the home feed fills in, which startup dialogs appear, and how the history and favourites
 * rows follow the local databases. Before each test, setUp makes sure the backend is listening,
 * stores the ad-id rows with condition "1" and sets PromoConfig's static popup, cancel, update and
 * title fields. Each test then builds MainActivity and steps the main looper until rv_one has an
 * adapter, which marks the feed as arrived.
 */
package com.cybevio.hdmoviesonlinefree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.smarteist.autoimageslider.SliderView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.CountDownLatch;

/**
 * The main screen's home feed from the stand-in backend, its dialogs, and the history and
 * favourites rows from the databases.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
        TestSupport.storeAdIds("1");
        // These statics are set before every test, so each one starts with popups, cancel and home
        // update on and a known title. A test that needs another value must set it before the
        // activity is built.
        PromoConfig.popupStatus = "1";
        PromoConfig.cancelStatus = "1";
        PromoConfig.homeUpdateStatus = "1";
        PromoConfig.messageTitle = "Welcome";
    }

    /**
     * Builds the activity through create, start and resume, then waits until rv_one gets an
     * adapter; waitUntil throws after ten seconds if it never does.
     */
    private static MainActivity startMain() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rowOne = main.findViewById(R.id.rv_one);
        TestSupport.waitUntil(() -> rowOne.getAdapter() != null);
        return main;
    }

    /**
     * Returns the first recorded dialog that is still showing and holds the given view, or null.
     * Matching on a view id tells the promo dialog (judul) from the message dialog (text_msg)
     * whatever order they were shown in.
     */
    private static Dialog shownDialogWith(int viewId) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(viewId) != null) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void homeFeedFillsEverySectionAndShowsItsDialogs() throws Exception {
        // A saved position for title 5 and a favourite for title 6 give rv_nol and rv_favo one row
        // each, so catenol and catfavo must be visible.
        TestSupport.storeProgress("60000");
        TestSupport.storeFavourite();

        MainActivity main = startMain();

        // The counts 4, 5 and 3 and the section titles come from the data the backend serves, so
        // changing that data changes these expectations.
        assertEquals(4, ((RecyclerView) main.findViewById(R.id.cat_home)).getAdapter().getItemCount());
        SliderView slider = main.findViewById(R.id.imageSlider);
        assertNotNull(slider.findViewById(R.id.titlemoviehome));
        assertEquals("Trending Now", ((TextView) main.findViewById(R.id.txt_one)).getText().toString());
        assertEquals(5, ((RecyclerView) main.findViewById(R.id.rv_one)).getAdapter().getItemCount());
        assertEquals("Award Winners", ((TextView) main.findViewById(R.id.txt_sapuluo)).getText().toString());
        assertEquals("Recently Added", ((TextView) main.findViewById(R.id.txt_tigobole)).getText().toString());
        assertEquals(3, ((RecyclerView) main.findViewById(R.id.rv_tigobole)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.catetigobole).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.updatehome).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.catenol).getVisibility());
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.rv_nol)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.catfavo).getVisibility());
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.rv_favo)).getAdapter().getItemCount());

        // With popupStatus "1", both the promo dialog titled from messageTitle and a message
        // dialog are showing. The promo's close button is visible and the message dialog's ok
        // button is gone.
        Dialog promo = shownDialogWith(R.id.judul);
        assertEquals("Welcome", ((TextView) promo.findViewById(R.id.judul)).getText().toString());
        assertEquals(View.VISIBLE, promo.findViewById(R.id.close).getVisibility());
        Dialog message = shownDialogWith(R.id.text_msg);
        assertEquals(View.GONE, message.findViewById(R.id.ok).getVisibility());
    }

    @Test
    public void noStartupDialogWithStatusPopupZeroAndFavouritesRefreshOnResume() throws Exception {
        // Set before the activity is built. The controller is kept so the same activity can be
        // paused and resumed later.
        PromoConfig.popupStatus = "0";
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        RecyclerView rowOne = main.findViewById(R.id.rv_one);
        TestSupport.waitUntil(() -> rowOne.getAdapter() != null);
        assertNull(shownDialogWith(R.id.judul));
        assertEquals(View.GONE, main.findViewById(R.id.catfavo).getVisibility());

        TestSupport.storeFavourite();
        // The favourite is stored only after startup, so seeing it after pause and resume shows
        // the row is reloaded on resume and not only on create.
        controller.pause().resume();

        assertEquals(View.VISIBLE, main.findViewById(R.id.catfavo).getVisibility());
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.rv_favo)).getAdapter().getItemCount());
    }

    @Test
    public void feedArrivingAfterTheMainScreenIsGoneIsDropped() throws Exception {
        // The latch parks a task on AsyncTask's serial executor, so any work the activity queues
        // there waits behind it until countDown.
        CountDownLatch left = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                left.await();
            } catch (InterruptedException ignored) {
            }
        });
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView leftRowOne = main.get().findViewById(R.id.rv_one);
        // Destroying the activity before releasing the latch lets the held work finish only after
        // the screen is gone.
        main.pause().stop().destroy();
        left.countDown();

        // Starting a new main screen and waiting for its feed steps the looper long enough for the
        // held work to deliver. The destroyed screen's rv_one must still have no adapter, which
        // shows the late result was dropped.
        startMain();
        assertNull(leftRowOne.getAdapter());
    }
}
