/*
 * Shows a grid of media items for one category, loaded from a remote JSON feed. onCreate reads the
 * category id and name from the launching intent, sets up the toolbar and a grid RecyclerView, and
 * starts ChannelLoadTask only when a network is available. The task switches the screen to its
 * loading state, downloads text off the main thread, and parses each entry of the "STREAME" array
 * into a MediaItem appended to channels. It then calls updateAdapter to bind the list and decide
 * whether the empty view shows. Back navigation returns to MainActivity, and the menu's search and
 * settings items open other screens.
 */
package com.cybevio.hdmoviesonlinefree;

import android.annotation.SuppressLint;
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

import app.database.LegacyTypeDatabase;
import app.model.MediaItem;
import app.movies.list.ChannelListAdapter;
import app.util.NetworkUtils;
import app.util.SpacingItemDecoration;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryActivity extends AppCompatActivity {
    /**
     * Static, so every instance shares it; it is copied from MainApplication.accessKey on each
     * onCreate and appended to the request URL.
     */
    public static String appKey;
    private LinearLayout emptyView;
    private ProgressBar progressBar;
    public RecyclerView channelList;
    String categoryId, categoryName;

    /**
     * Created empty in onCreate and only ever appended to by the load task, so the adapter sees
     * whatever was parsed before any failure.
     */
    ArrayList<MediaItem> channels;
    ChannelListAdapter channelAdapter;

    /**
     * Builds a fresh adapter over channels on each call rather than notifying an existing one,
     * then sets the empty view from the item count: zero shows it, one or more hides it.
     */
    private void updateAdapter() {
        channelAdapter = new ChannelListAdapter(this, channels);
        channelList.setAdapter(channelAdapter);

        if (channelAdapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * True shows only the progress bar. False shows the list but leaves the empty view untouched,
     * so the caller decides it afterwards, through updateAdapter or the task's empty-result
     * branch.
     */
    private void setLoading(boolean z) {
        if (z) {
            progressBar.setVisibility(View.VISIBLE);
            channelList.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.GONE);
            channelList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jkzmuvuezeg);
        LegacyTypeDatabase databaseHelper = new LegacyTypeDatabase(this);
        appKey = MainApplication.accessKey;
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The bar colour setters exist only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.blue));
            getWindow().setStatusBarColor(getResources().getColor(R.color.blue));
        }

        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            toolbar.setTitleTextColor(Color.WHITE);
            toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        }

        Intent intent = getIntent();
        categoryId = intent.getStringExtra("Id");
        categoryName = intent.getStringExtra("name");
        setTitle(categoryName);

        channels = new ArrayList<MediaItem>();
        emptyView = findViewById(R.id.lyt_not_found);
        progressBar = findViewById(R.id.progressBar);
        channelList = findViewById(R.id.vertical_courses_list);

        // The column count comes from an integer resource, so it can differ per configuration.
        // setHasFixedSize tells RecyclerView that its own size does not change with the adapter
        // contents.
        int nGrids = getResources().getInteger(R.integer.number_of_column);
        channelList.setHasFixedSize(true);
        channelList.setLayoutManager(new GridLayoutManager(this, nGrids));

        SpacingItemDecoration spacingItemDecoration = new SpacingItemDecoration(this, R.dimen.item_offset);
        channelList.addItemDecoration(spacingItemDecoration);

        // Without a network no task starts, so the progress bar, list and empty view keep whatever
        // visibility the layout gives them.
        if (NetworkUtils.isNetworkAvailable(this)) {
            ChannelLoadTask loadTask = new ChannelLoadTask();
            // The URL is key parts 1, 2 and 11, then the category id, then "&mainlompu=" with
            // appKey, then MainApplication.apiKey; a category id of 42 sits between part 11 and
            // "&mainlompu=".
            loadTask.execute( MainApplication.getInstance().getApiKey(1)+MainApplication.getInstance().getApiKey(2)+MainApplication.getInstance().getApiKey(11) + categoryId + "&mainlompu=" + appKey + MainApplication.apiKey);
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);

        final MenuItem searchItem = menu.findItem(R.id.search);
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        final MenuItem morem = menu.findItem(R.id.setting);
        EditText searchEditText = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        searchEditText.setTextColor(Color.WHITE);
        searchEditText.setHintTextColor(Color.WHITE);
        // When the field loses focus, the search item collapses and the query is emptied; the
        // false argument keeps that from counting as a submit.
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    MenuItemCompat.collapseActionView(searchItem);
                    searchView.setQuery("", false);
                }
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Intent ave = new Intent(CategoryActivity.this, SearchResultActivity.class);
                ave.putExtra("cai",query);
                startActivity(ave);
                searchView.clearFocus();

                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        // Returning false lets the click carry on to onOptionsItemSelected, which hands it to
        // super because only the home item is handled there.
        morem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                Intent i = new Intent(CategoryActivity.this, SettingsActivity.class);

                startActivity(i);
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // The toolbar's up arrow takes the same route as the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * A non-static inner task so it can reach the activity's views and list; the lint warning
     * about holding the activity is suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    private class ChannelLoadTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            setLoading(true);
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs on a background thread; a null or empty result is treated as failure in
            // onPostExecute.
            return NetworkUtils.downloadText(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            setLoading(false);

            // A JSONException stops the loop at the bad entry, but items parsed before it stay in
            // channels and updateAdapter still runs. For example, if the third entry lacks
            // "Counter", two items show.
            if (result != null && result.length() != 0) {
                try {
                    JSONObject jsonRootObject = new JSONObject(result);
                    JSONArray jsonArray = jsonRootObject.getJSONArray("STREAME");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        MediaItem itemInstance = new MediaItem();
                        // Every key is required, because getInt and getString throw JSONException
                        // when a key is absent.
                        itemInstance.setIndex(jsonObject.getInt("id"));
                        itemInstance.setTitle(jsonObject.getString("channel_title"));
                        itemInstance.setRating(jsonObject.getString("channel_rating"));
                        itemInstance.setDownloadUrl(jsonObject.getString("channel_trailer"));
                        itemInstance.setViews(jsonObject.getString("Counter"));
                        itemInstance.setImage(jsonObject.getString("channel_thumbnail"));
                        itemInstance.setBackgroundImage(jsonObject.getString("imgbackground"));

                        channels.add(itemInstance);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                updateAdapter();

            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }
}
