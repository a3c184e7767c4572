/*
 * Runs a search for the text in the "cai" extra and shows the matching items in a grid. onCreate
 * replaces each space in the term with "*", URI-encodes it into a URL built from MainApplication
 * key parts, and starts MoviesLoadTask when the network is available. The task toggles the spinner
 * and downloads the reply off the main thread. It then parses the "STREAME" array into movieItems
 * and lets showResults attach a new adapter or show the not-found layout. A new search from the
 * menu opens another SearchResultActivity, while Back and the home button return to MainActivity.
 */
package com.cybevio.hdmoviesonlinefree;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is responsible for retrieving and displaying search results.
 */
public class SearchResultActivity extends AppCompatActivity {
    /**
     * Filled only by MoviesLoadTask.onPostExecute. A reply that stops parsing part-way keeps
     * whatever entries were added before the error.
     */
    ArrayList<MediaItem> movieItems;
    ChannelListAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * Holds the query after spaces are replaced. For example, "star wars" becomes "star*wars", and
     * Uri.encode keeps "*" as it is.
     */
    String searchTerm;
    private ProgressBar progressBar;
    private LinearLayout notFoundLayout;
    /**
     * Static, so it is shared by all instances. onCreate sets it from MainApplication.accessKey
     * before building the URL.
     */
    public static String sharedParam;

    /**
     * Builds a new adapter over the full result list and shows the not-found layout when the list
     * has zero items.
     */
    private void showResults() {
        adapter = new ChannelListAdapter(SearchResultActivity.this, movieItems);
        recyclerView.setAdapter(adapter);
        if (adapter.getItemCount() == 0) {
            notFoundLayout.setVisibility(View.VISIBLE);
        } else {
            notFoundLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Turning loading off leaves notFoundLayout alone; onPostExecute decides it afterwards.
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
        // Return to the MainActivity, clearing the activities stacked above it
        Intent main = new Intent(this, MainActivity.class);
        // Adding FLAG_ACTIVITY_SINGLE_TOP to CLEAR_TOP sends the intent to an existing
        // MainActivity's onNewIntent instead of recreating that activity.
        main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivitySafely(this, main);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jkzmuvuezeg);
        new LegacyTypeDatabase(this);
        sharedParam = MainApplication.accessKey;
        // Setup action bar
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The title is set before setSupportActionBar, so the action bar keeps the search label
        // instead of the activity's default title.
        toolbar.setTitle(getString(R.string.menu_search));
        setSupportActionBar(toolbar);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Set navigation bar and status bar colours
            getWindow().setNavigationBarColor(getResources().getColor(R.color.blue));
            getWindow().setStatusBarColor(getResources().getColor(R.color.blue));
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            // Tint the navigation icon and title white
            toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
            toolbar.setTitleTextColor(Color.WHITE);
        }

        // The replacement runs before encoding, so multi-word queries reach the URL joined by "*".
        searchTerm = getIntent().getStringExtra("cai").replace(" ", "*");
        movieItems = new ArrayList<>();

        notFoundLayout = findViewById(R.id.lyt_not_found);
        progressBar = findViewById(R.id.progressBar);
        recyclerView = findViewById(R.id.vertical_courses_list);

        int columns = getResources().getInteger(R.integer.number_of_column);

        recyclerView.setHasFixedSize(true);

        recyclerView.setLayoutManager(new GridLayoutManager(this, columns));
        SpacingItemDecoration itemDecoration = new SpacingItemDecoration(this, R.dimen.item_offset);
        recyclerView.addItemDecoration(itemDecoration);

        // With no network, no load starts and the spinner never appears.
        if (NetworkUtils.isNetworkAvailable(this)) {
            MoviesLoadTask loadTask = new MoviesLoadTask();

            // Trigger the movies load task with the provided search term
            loadTask.execute((MainApplication.getInstance().getApiKey(1) +MainApplication.getInstance().getApiKey(2) +MainApplication.getInstance().getApiKey(12) + Uri.encode(searchTerm) + "&mainlompu=" + sharedParam + MainApplication.apiKey));
        }
    }

    // Logs the call through SafeDK and skips a null intent
    public static void startActivitySafely(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    @SuppressLint("StaticFieldLeak")
    private class MoviesLoadTask extends AsyncTask<String, Void, String> {

        /**
         * Runs on a worker thread and uses only the first URL given to execute.
         */
        @Override
        protected String doInBackground(String... url) {
            // Fetch search results
            return NetworkUtils.downloadText(url[0]);
        }

        @Override
        protected void onPostExecute(String jsonText) {
            super.onPostExecute(jsonText);

            setLoading(false);

            // A null or empty reply shows the not-found layout without building an adapter.
            if (jsonText != null && jsonText.length() != 0) {
                try {
                    // Parse search results
                    JSONArray jsonArray = new JSONObject(jsonText).getJSONArray("STREAME");

                    // Any entry missing one of the six keys throws JSONException and stops the
                    // loop. The items read before it are still shown by showResults below.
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

                showResults();

            } else {
                notFoundLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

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
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        ((EditText) searchView.findViewById(R.id.search_src_text)).setTextColor(Color.WHITE);
        ((EditText) searchView.findViewById(R.id.search_src_text)).setHintTextColor(Color.WHITE);

        // Handle search term submission
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Each submit stacks another SearchResultActivity on top of this one, with its own
                // query and its own load.
                Intent searchIntent = new Intent(SearchResultActivity.this, SearchResultActivity.class);
                searchIntent.putExtra("cai", query);
                startActivitySafely(SearchResultActivity.this, searchIntent);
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
                // On focus loss the item collapses and its text is cleared, so the next search
                // starts empty.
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
                Intent settings = new Intent(SearchResultActivity.this, SettingsActivity.class);
                startActivitySafely(SearchResultActivity.this, settings);

                return false;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Go back to the main screen when the 'home' button is pressed
        switch (item.getItemId()) {
            // Up behaves like Back, returning to MainActivity.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
