/*
 * Shows a grid of media items for one category, chosen by the "which" extra of the launching
 * intent. onCreate sets up the toolbar and grid. When the network is available, it maps the
 * category code "0" to "12" to a URL built from MainApplication key parts and starts
 * MoviesLoadTask. The task shows the progress bar, downloads the text off the main thread, and
 * then on the main thread parses the "STREAME" array into movieItems, after which showResults
 * attaches a fresh adapter. The options menu sends a submitted query to SearchResultActivity, and
 * both Back and the toolbar home button return to MainActivity.
 */
package com.cybevio.hdmoviesonlinefree;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.safedk.android.utils.Logger;

import app.database.LegacyTypeDatabase;
import app.movies.list.ChannelListAdapter;
import app.util.NetworkUtils;
import app.util.SpacingItemDecoration;
import app.model.MediaItem;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryActivity2 extends AppCompatActivity {
    /**
     * Filled only by MoviesLoadTask.onPostExecute and read by showResults. It starts empty in
     * onCreate, so a reply that stops parsing part-way leaves the items added before the error in
     * the list.
     */
    ArrayList<MediaItem> movieItems;
    ChannelListAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * Value of the "which" extra. Only the strings "0" through "12" start a load, so any other
     * value, including null, fetches nothing.
     */
    String category;
    private ProgressBar progressBar;
    private LinearLayout notFoundLayout;
    /**
     * Static, so one value is shared by every instance of this class. onCreate copies
     * MainApplication.accessKey into it before any load URL is built.
     */
    public static String sharedParam;

    /**
     * Builds a new adapter over the whole movieItems list rather than updating an old one. It then
     * shows the not-found layout when the list is empty, for example a valid reply whose "STREAME"
     * array has zero entries.
     */
    private void showResults() {
        adapter = new ChannelListAdapter(CategoryActivity2.this, movieItems);
        recyclerView.setAdapter(adapter);
        if (adapter.getItemCount() == 0) {
            notFoundLayout.setVisibility(View.VISIBLE);
        } else {
            notFoundLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Switches between the loading state, where only the spinner shows, and the content state.
     * Turning loading off leaves notFoundLayout alone, so the caller decides its visibility after
     * parsing.
     */
    private void setLoading(boolean isLoading) {
        if (isLoading) {
            progressBar.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            notFoundLayout.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back leads to MainActivity instead of the default behaviour. FLAG_ACTIVITY_CLEAR_TOP
        // finishes the activities stacked above an existing MainActivity in the task, this one
        // included.
        Intent main = new Intent(this, MainActivity.class);
        main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivitySafely(this, main);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jkzmuvuezeg);
        // The instance is not stored, so only what its constructor does matters here.
        new LegacyTypeDatabase(this);
        // Must run before the load URLs below, because each of them appends sharedParam.
        sharedParam = MainApplication.accessKey;
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        // Window bar colours need API 21 (LOLLIPOP); older devices keep their default bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Set navigation bar and status bar colours
            getWindow().setNavigationBarColor(getResources().getColor(R.color.blue));
            getWindow().setStatusBarColor(getResources().getColor(R.color.blue));
        }
        if (getSupportActionBar() != null) {
            // Enabling home-as-up gives the toolbar the navigation icon that is tinted below. Its
            // clicks reach onOptionsItemSelected as android.R.id.home.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            // Tint the title and navigation icon white
            toolbar.setTitleTextColor(Color.WHITE);
            toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);

        }

        category = getIntent().getStringExtra("which");
        movieItems = new ArrayList<>();

        notFoundLayout = findViewById(R.id.lyt_not_found);
        progressBar = findViewById(R.id.progressBar);
        recyclerView = findViewById(R.id.vertical_courses_list);

        // The column count comes from a resource, so it can differ per screen configuration.
        // setHasFixedSize tells RecyclerView that changes to the items do not resize the list view
        // itself.
        int columns = getResources().getInteger(R.integer.number_of_column);
        recyclerView.setHasFixedSize(true);

        recyclerView.setLayoutManager(new GridLayoutManager(this, columns));
        SpacingItemDecoration itemDecoration = new SpacingItemDecoration(this, R.dimen.item_offset);
        recyclerView.addItemDecoration(itemDecoration);

        // With no network nothing is fetched, and the spinner is never shown.
        if (NetworkUtils.isNetworkAvailable(this)) {

            // Each category code picks one key part for the middle of the URL. Every URL is
            // getApiKey(1) + getApiKey(2) + that part + sharedParam + MainApplication.apiKey; for
            // example, "0" uses getApiKey(7) and "6" uses getApiKey(14). Objects.equals accepts a
            // null category without throwing.
            if(Objects.equals(category, "0"))
            {
                MoviesLoadTask loadTask = new MoviesLoadTask();
                loadTask.execute((MainApplication.getInstance().getApiKey(1) +MainApplication.getInstance().getApiKey(2) +MainApplication.getInstance().getApiKey(7) + sharedParam + MainApplication.apiKey));
            }
            else if(Objects.equals(category, "1"))
            {
                MoviesLoadTask loadTask = new MoviesLoadTask();
                loadTask.execute((MainApplication.getInstance().getApiKey(1) +MainApplication.getInstance().getApiKey(2) +MainApplication.getInstance().getApiKey(15) + sharedParam + MainApplication.apiKey));
            }
            else if(Objects.equals(category, "2"))
            {
                MoviesLoadTask loadTask = new MoviesLoadTask();
                loadTask.execute((MainApplication.getInstance().getApiKey(1) +MainApplication.getInstance().getApiKey(2) +MainApplication.getInstance().getApiKey(13) + sharedParam + MainApplication.apiKey));
            }
            else if(Objects.equals(category, "3"))
            {
                MoviesLoadTask loadTask = new MoviesLoadTask();
                loadTask.execute((MainApplication.getInstance().getApiKey(1) +MainApplication.getInstance().getApiKey(2) +MainApplication.getInstance().getApiKey(16) + sharedParam + MainApplication.apiKey));
            }
            else if(Objects.equals(category, "4"))
            {
                MoviesLoadTask loadTask = new MoviesLoadTask();
                loadTask.execute((MainApplication.getInstance().getApiKey(1) +MainApplication.getInstance().getApiKey(2) +MainApplication.getInstance().getApiKey(17) + sharedParam + MainApplication.apiKey));
            }
            else if(Objects.equals(category, "5"))
            {
                MoviesLoadTask loadTask = new MoviesLoadTask();
                loadTask.execute((MainApplication.getInstance().getApiKey(1) +MainApplication.getInstance().getApiKey(2) +MainApplication.getInstance().getApiKey(18) + sharedParam + MainApplication.apiKey));
            }
            else if(Objects.equals(category, "6"))
            {
                MoviesLoadTask loadTask = new MoviesLoadTask();
                loadTask.execute((MainApplication.getInstance().getApiKey(1) +MainApplication.getInstance().getApiKey(2) +MainApplication.getInstance().getApiKey(14) + sharedParam + MainApplication.apiKey));
            }
            else if(Objects.equals(category, "7"))
            {
                MoviesLoadTask loadTask = new MoviesLoadTask();
                loadTask.execute((MainApplication.getInstance().getApiKey(1) +MainApplication.getInstance().getApiKey(2) +MainApplication.getInstance().getApiKey(19) + sharedParam + MainApplication.apiKey));
            }
            else if(Objects.equals(category, "8"))
            {
                MoviesLoadTask loadTask = new MoviesLoadTask();
                loadTask.execute((MainApplication.getInstance().getApiKey(1) +MainApplication.getInstance().getApiKey(2) +MainApplication.getInstance().getApiKey(20) + sharedParam + MainApplication.apiKey));
            }
            else if(Objects.equals(category, "9"))
            {
                MoviesLoadTask loadTask = new MoviesLoadTask();
                loadTask.execute((MainApplication.getInstance().getApiKey(1) +MainApplication.getInstance().getApiKey(2) +MainApplication.getInstance().getApiKey(21) + sharedParam + MainApplication.apiKey));
            }
            else if(Objects.equals(category, "10"))
            {
                MoviesLoadTask loadTask = new MoviesLoadTask();
                loadTask.execute((MainApplication.getInstance().getApiKey(1) +MainApplication.getInstance().getApiKey(2) +MainApplication.getInstance().getApiKey(22) + sharedParam + MainApplication.apiKey));
            }
            else if(Objects.equals(category, "11"))
            {
                MoviesLoadTask loadTask = new MoviesLoadTask();
                loadTask.execute((MainApplication.getInstance().getApiKey(1) +MainApplication.getInstance().getApiKey(2) +MainApplication.getInstance().getApiKey(23) + sharedParam + MainApplication.apiKey));
            }
            else if(Objects.equals(category, "12"))
            {
                MoviesLoadTask loadTask = new MoviesLoadTask();
                loadTask.execute((MainApplication.getInstance().getApiKey(1) +MainApplication.getInstance().getApiKey(2) +MainApplication.getInstance().getApiKey(24) + sharedParam + MainApplication.apiKey));
            }
        }
    }

    // Logs the call through SafeDK and skips a null intent
    public static void startActivitySafely(Activity activity, Intent intent) {
        // The log line is written before the null check, so it appears even when no activity is
        // started.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    @SuppressLint("StaticFieldLeak")
    private class MoviesLoadTask extends AsyncTask<String, Void, String> {

        /**
         * Runs on a worker thread. Only the first URL passed to execute is used, and its result,
         * which may be null or empty, is handed to onPostExecute on the main thread.
         */
        @Override
        protected String doInBackground(String... url) {
            // Fetch the category listing
            return NetworkUtils.downloadText(url[0]);
        }

        @Override
        protected void onPostExecute(String jsonText) {
            super.onPostExecute(jsonText);

            // Hides the spinner before either branch below, so that the grid or the not-found
            // layout can take its place.
            setLoading(false);

            // A null or empty download counts as no results: the not-found layout is shown
            // directly and no adapter is built.
            if (jsonText != null && jsonText.length() != 0) {
                try {
                    // Parse the category listing
                    JSONArray jsonArray = new JSONObject(jsonText).getJSONArray("STREAME");

                    // Each entry needs all six keys, because getInt and getString throw
                    // JSONException when a key is missing. The exception ends the loop, and
                    // showResults still runs with the items collected so far. For example, if
                    // entry 3 of 10 lacks "imgbackground", only entries 0 to 2 are shown.
                    for (int pos = 0; pos < jsonArray.length(); pos++) {
                        JSONObject object = jsonArray.getJSONObject(pos);

                        MediaItem item = new MediaItem();
                        item.setIndex(object.getInt("id"));
                        item.setTitle(object.getString("channel_title"));
                        item.setRating(object.getString("channel_rating"));
                        item.setViews(object.getString("Counter"));
                        item.setImage(object.getString("channel_thumbnail"));
                        item.setBackgroundImage(object.getString("imgbackground"));
                        movieItems.add(item);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Reached after both a full parse and a caught JSONException.
                showResults();

            } else {
                notFoundLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Runs on the main thread before doInBackground, so the spinner is visible before the
            // download starts.
            setLoading(true);
        }
    }

    // Setup action bar options
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        // Setup option menu
        final MenuItem searchItem = menu.findItem(R.id.search);
        final MenuItem settings = menu.findItem(R.id.setting);
        // The search field's inner EditText is looked up by the appcompat id R.id.search_src_text
        // so that its text and hint can be coloured white.
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        ((EditText) searchView.findViewById(R.id.search_src_text)).setTextColor(Color.WHITE);
        ((EditText) searchView.findViewById(R.id.search_src_text)).setHintTextColor(Color.WHITE);

        // Handle search term submission
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Passes the raw query text, unchanged, in the "cai" extra. Returning false leaves
                // the SearchView's default submit handling in place.
                Intent searchIntent = new Intent(CategoryActivity2.this, SearchResultActivity.class);
                searchIntent.putExtra("cai", query);
                startActivitySafely(CategoryActivity2.this, searchIntent);
                searchView.clearFocus();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                return false;
            }
        });

        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus, for example through clearFocus after a submit, collapses the
                // search item and empties its text so the toolbar returns to its idle look.
                if(!hasFocus) {
                    MenuItemCompat.collapseActionView(searchItem);
                    searchView.setQuery("", false);
                    searchView.setQueryHint("Search...");
                }
            }

        });

        // Handle settings activity launching
        settings.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent settings = new Intent(CategoryActivity2.this, SettingsActivity.class);
                startActivitySafely(CategoryActivity2.this, settings);

                // Returning false does not consume the click, so normal menu handling still runs
                // after SettingsActivity is started.
                return false;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Go back to the main screen when the 'home' button is pressed
        switch (item.getItemId()) {
            // This id comes from the home-as-up setting in onCreate. Routing it through
            // onBackPressed makes the Up button and Back act the same.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
