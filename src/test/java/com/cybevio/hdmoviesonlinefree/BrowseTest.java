/*
 * Drives browsing across the app's screens against the backend that TestSupport starts. It covers
 * a search submitted from five screens, a home category tap, the thirteen row icons, taps on home
 * rows and the slider under ad conditions 0, 1 and 2, an offline tap, and the not-found views.
 * startMain stores the ad condition, builds MainActivity, waits for the first row and clears the
 * queue of started intents. openGrid builds a list screen and waits for either outcome, and
 * nextStarted polls for the next intent a screen starts. The waiting helpers poll through
 * TestSupport.waitUntil, so assertions read laid-out children.
 */
package com.cybevio.hdmoviesonlinefree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 3 to 6: search, a category, the row lists and the ad step between a tapped title and its
 * details, from the screen each starts on, against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    /** The app with the first row's address pointed at a path the backend does not serve. */
    public static class NoRowApplication extends MainApplication {
        @Override
        public String getApiKey(int n) {
            // Only index 7 of the address parts is replaced and every other index falls through to
            // the resources; the last test relies on this when CategoryActivity2 with which 0 gets
            // no titles.
            return n == 7 ? "no-such-row?" : super.getApiKey(n);
        }
    }

    /**
     * ICONS[k] and ROWS[k] pair up: tapping the k-th icon must open the list for the k-th home row
     * with which set to k. Both arrays hold 13 ids.
     */
    private static final int[] ICONS = {R.id.view1, R.id.view2, R.id.view3, R.id.view4, R.id.view5,
            R.id.view6, R.id.view7, R.id.view8, R.id.view9, R.id.view10, R.id.view11, R.id.view12, R.id.view13};
    private static final int[] ROWS = {R.id.rv_one, R.id.rv_two, R.id.rv_three, R.id.rv_four, R.id.rv_five,
            R.id.rv_six, R.id.rv_seven, R.id.rv_eight, R.id.rv_nine, R.id.rv_sapuluo, R.id.rv_sabole,
            R.id.rv_duobole, R.id.rv_tigobole};

    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
        // popupStatus is a shared static, so it is reset before every test whatever an earlier
        // test or screen left in it.
        PromoConfig.popupStatus = "0";
    }

    /** Starts the main screen with the stored ad condition and waits for the home feed. */
    private static MainActivity startMain(String condition) throws Exception {
        // Stored before the activity is built, so MainActivity reads this condition during
        // creation; the ad-condition test checks it through MainActivity.adCondition.
        TestSupport.storeAdIds(condition);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rowOne = main.findViewById(R.id.rv_one);
        TestSupport.waitUntil(() -> rowOne.getChildCount() > 0);
        // getNextStartedActivity removes each intent it returns, so the loop ends once the queue
        // is empty.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drops the notification permission request, so each check sees only what a tap starts
        }
        return main;
    }

    /** Opens a grid screen with the intent and waits until it shows titles or its not-found view. */
    private static <T extends Activity> T openGrid(Class<T> screen, Intent intent) throws Exception {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.vertical_courses_list);
        View notFound = activity.findViewById(R.id.lyt_not_found);
        // Waiting for either children or the not-found view lets the same helper serve screens
        // with results and screens without them, where a wait for children alone would never end.
        TestSupport.waitUntil(() -> list.getChildCount() > 0 || notFound.getVisibility() == View.VISIBLE);
        return activity;
    }

    private static Intent nextStarted(Activity activity) throws Exception {
        Intent[] started = new Intent[1];
        // Same one-element-array trick as in AppStartTest: the lambda stores the polled intent
        // where the method can return it.
        TestSupport.waitUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    private static String text(RecyclerView list, int child) {
        // getChildAt returns only laid-out rows, so this needs the row at that position to be on
        // screen, or it fails with a NullPointerException.
        return ((TextView) list.getChildAt(child).findViewById(R.id.text)).getText().toString();
    }

    private static void assertDetails(Intent intent, int id, String name) {
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(String.valueOf(id), intent.getStringExtra("Id"));
        assertEquals(name, intent.getStringExtra("ChannelName"));
        // The Image extra is expected without a scheme and built from the id; for id 6 it ends in
        // img/poster-6.png.
        assertEquals("127.0.0.1:8642/img/poster-" + id + ".png", intent.getStringExtra("Image"));
    }

    private static void submitSearch(Activity activity, String query) {
        MenuItem item = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.search);
        // The action view must be expanded before its SearchView takes a query; passing true to
        // setQuery also submits it.
        item.expandActionView();
        ((SearchView) item.getActionView()).setQuery(query, true);
    }

    @Test
    public void searchFromEveryScreenShowsMatchesAndOpensDetails() throws Exception {
        // Each screen gets the extras it reads on creation; the detail extras only let
        // DetailActivity start, and their values play no part in the search.
        MainActivity main = startMain("1");
        Intent category = new Intent(main, CategoryActivity.class).putExtra("Id", "2").putExtra("name", "Adventure");
        Intent row = new Intent(main, CategoryActivity2.class).putExtra("which", "0");
        Intent detail = new Intent(main, DetailActivity.class).putExtra("Id", "6").putExtra("ChannelName", "x")
                .putExtra("Image", "x").putExtra("Duration", "0").putExtra("Imageimgbackground", "x");
        Intent search = new Intent(main, SearchResultActivity.class).putExtra("cai", "silver");
        Activity[] screens = {main, Robolectric.buildActivity(CategoryActivity.class, category).setup().get(),
                Robolectric.buildActivity(CategoryActivity2.class, row).setup().get(),
                Robolectric.buildActivity(DetailActivity.class, detail).setup().get(),
                Robolectric.buildActivity(SearchResultActivity.class, search).setup().get()};
        Intent opened = null;
        // The loop ends with opened holding the intent started from SearchResultActivity itself,
        // and each intent must carry the raw query as "cai".
        for (Activity screen : screens) {
            submitSearch(screen, "silver road");
            opened = nextStarted(screen);
            assertEquals(screen.getLocalClassName(), SearchResultActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals("silver road", opened.getStringExtra("cai"));
        }

        SearchResultActivity results = openGrid(SearchResultActivity.class, opened);
        // The screen turns spaces into '*' before querying: "silver road" becomes "silver*road".
        assertEquals("silver*road", results.searchTerm);
        RecyclerView list = results.findViewById(R.id.vertical_courses_list);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("The Silver Road Home", text(list, 0));
        assertEquals(View.GONE, results.findViewById(R.id.lyt_not_found).getVisibility());
        list.getChildAt(0).performClick();
        assertDetails(nextStarted(results), 6, "The Silver Road Home");
    }

    @Test
    public void categoryTapOpensThatCategorysTitles() throws Exception {
        MainActivity main = startMain("1");
        RecyclerView categories = main.findViewById(R.id.cat_home);
        // More than three children are awaited so that child 1, the Adventure category with Id 2,
        // is laid out before the tap.
        TestSupport.waitUntil(() -> categories.getChildCount() > 3);
        categories.getChildAt(1).performClick();
        Intent intent = nextStarted(main);
        assertEquals(CategoryActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("Id"));
        assertEquals("Adventure", intent.getStringExtra("name"));

        CategoryActivity category = openGrid(CategoryActivity.class, intent);
        assertEquals("Adventure", ((Toolbar) category.findViewById(R.id.toolbar)).getTitle().toString());
        RecyclerView list = category.findViewById(R.id.vertical_courses_list);
        // The Adventure category lists exactly five titles, with id 6 first.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("The Silver Road Home", text(list, 0));
        list.getChildAt(0).performClick();
        assertDetails(nextStarted(category), 6, "The Silver Road Home");
    }

    @Test
    public void eachRowIconOpensThatRowsTitles() throws Exception {
        MainActivity main = startMain("1");
        CategoryActivity2 rowList = null;
        // For each row k, the list screen must match the home row in item count and in its first
        // two titles, so each home row needs at least two laid-out children.
        for (int k = 0; k < ICONS.length; k++) {
            main.findViewById(ICONS[k]).performClick();
            Intent intent = nextStarted(main);
            assertEquals(CategoryActivity2.class.getName(), intent.getComponent().getClassName());
            assertEquals(String.valueOf(k), intent.getStringExtra("which"));

            rowList = openGrid(CategoryActivity2.class, intent);
            RecyclerView home = main.findViewById(ROWS[k]);
            RecyclerView list = rowList.findViewById(R.id.vertical_courses_list);
            assertEquals("row " + k, home.getAdapter().getItemCount(), list.getAdapter().getItemCount());
            assertEquals("row " + k, text(home, 0), text(list, 0));
            assertEquals("row " + k, text(home, 1), text(list, 1));
        }
        // rowList still holds the screen for the last row, k = 12, whose second title is id 13.
        RecyclerView last = rowList.findViewById(R.id.vertical_courses_list);
        last.getChildAt(1).performClick();
        assertDetails(nextStarted(rowList), 13, "Silverfish Diaries");
    }

    @Test
    public void everyAdConditionReachesTheDetailsFromHomeRowsAndSlider() throws Exception {
        // A fresh MainActivity is built for each condition, and under each one a home-row tap, a
        // ranked-row tap and a slider tap must all still reach DetailActivity.
        for (String condition : new String[] {"0", "1", "2"}) {
            MainActivity main = startMain(condition);
            assertEquals(condition, MainActivity.adCondition);
            RecyclerView rowOne = main.findViewById(R.id.rv_one);
            rowOne.getChildAt(1).performClick();
            assertDetails(nextStarted(main), 6, "The Silver Road Home");
            RecyclerView ranked = main.findViewById(R.id.rv_three);
            ranked.getChildAt(1).performClick();
            // The second child of rv_three is id 8; its name is taken from the row itself rather
            // than fixed.
            assertDetails(nextStarted(main), 8, text(ranked, 1));
            main.findViewById(R.id.rootlayout).performClick();
            Intent slide = nextStarted(main);
            assertEquals(DetailActivity.class.getName(), slide.getComponent().getClassName());
            // The slider tap must send the title currently shown in titlemoviehome as ChannelName.
            assertEquals(((TextView) main.findViewById(R.id.titlemoviehome)).getText().toString(),
                    slide.getStringExtra("ChannelName"));
        }
    }

    @Test
    public void offlineTapShowsConnectionToastAndOpensNothing() throws Exception {
        startMain("1");
        CategoryActivity category = openGrid(CategoryActivity.class,
                new Intent().putExtra("Id", "4").putExtra("name", "Animation"));
        RecyclerView list = category.findViewById(R.id.vertical_courses_list);
        // Going offline only after the list has loaded means the tap itself meets the missing
        // connection, not the load.
        TestSupport.goOffline();
        list.getChildAt(0).performClick();
        TestSupport.waitUntil(() -> true);
        assertEquals(category.getString(R.string.conne_msg1), ShadowToast.getTextOfLatestToast());
        // The connection toast must come without any activity being started.
        assertNull(shadowOf(category).getNextStartedActivity());
    }

    @Test
    @Config(application = NoRowApplication.class)
    public void noMatchUnknownCategoryAndFailingRowShowNotFound() throws Exception {
        startMain("1");
        Activity[] screens = {
                openGrid(SearchResultActivity.class, new Intent().putExtra("cai", "no such film")),
                openGrid(CategoryActivity.class, new Intent().putExtra("Id", "99").putExtra("name", "None")),
                openGrid(CategoryActivity2.class, new Intent().putExtra("which", "0"))};
        for (Activity screen : screens) {
            // The screen's class name is the assertion message, so a failure names the screen that
            // broke.
            assertEquals(screen.getLocalClassName(), View.VISIBLE,
                    screen.findViewById(R.id.lyt_not_found).getVisibility());
            assertEquals(0, ((RecyclerView) screen.findViewById(R.id.vertical_courses_list)).getChildCount());
        }
    }
}
