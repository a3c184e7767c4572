/*
 * Shows the detail screen for one stream. It reads an id, a name and two image paths from the
 * launching Intent, downloads a JSON description on a background task, and fills the title,
 * rating, views, description, images, quality list, subtitle list and related-items fragment from
 * the first parsed entry. Play state comes from the watch-history database, which is read in
 * onCreate and again in every onResume. That state drives both the Resume bar and the Duration
 * extra passed to the player. The play card checks notifications before opening PlayerActivity or
 * an external viewer: below API 33 it checks them directly, and on API 33 and later it requests
 * POST_NOTIFICATIONS. currentChannel, filmQualities, filmUrls and the subtitle lists stay null or
 * empty until the download has been parsed, and the play, download and favorite handlers read
 * them.
 */
package com.cybevio.hdmoviesonlinefree;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.FragmentManager;

import com.daasuu.ahp.AnimateHorizontalProgressBar;

import app.database.ItemDatabase;
import app.database.MovieDatabase;
import app.util.NetworkUtils;
import app.model.MediaItem;
import app.home.MovieListFragment;

import ui.message.toast.ToastHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps all screen state in instance fields. The async task's main-thread callbacks and the click
 * lambdas read and write these fields directly.
 */
public class DetailActivity extends AppCompatActivity {

    /**
     * Public and static, so every instance shares the value and other classes can read it.
     * onCreate copies it from MainApplication.accessKey before building the request URL.
     */
    public static String streamKey;
    ImageView channelImage, channelLogo, shareButton, favoriteButton, downloadButton;
    LinearLayout relatedContainer;
    TextView channelNameText, detailsText, ratingText, viewsText, playStatusText, remainingText;
    CardView playCard;
    AnimateHorizontalProgressBar progressBar;
    RelativeLayout resumeLayout;
    /**
     * Watch-history store keyed by channelId. getDuration returns null when no position is saved,
     * and that null is what selects Play over Resume.
     */
    MovieDatabase watchHistory;
    /**
     * totalDuration and watchedDuration hold numbers as strings. They are parsed with
     * Integer.parseInt wherever the progress bar is computed.
     */
    String channelId, channelName, imageUrl, backgroundUrl, totalDuration;
    public RelativeLayout rootLayout;
    /**
     * Favorites store keyed by channelId. Its existsById result decides both the button icon and
     * whether a click inserts or deletes.
     */
    ItemDatabase favoritesStore;
    /**
     * channels gets one item per STREAME element, and relatedChannels gets the related entries of
     * every element. Both are created empty in onCreate.
     */
    ArrayList<MediaItem> channels, relatedChannels;
    /**
     * Null until populateDetails assigns the first parsed item. The play, download and favorite
     * handlers all dereference it.
     */
    MediaItem currentChannel;
    private Dialog notificationDialog;
    private FragmentManager fragmentManager;

    /**
     * Index-aligned pair: filmQualities.get(i) is the label for filmUrls.get(i). populateDetails
     * fills both from the stream URL, and both go to PlayerActivity as film and film_url.
     */
    public ArrayList<String> filmQualities = new ArrayList<>();
    public ArrayList<String> filmUrls = new ArrayList<>();
    /**
     * Starts at "0", and onResume resets it to "0" when no history exists. A fresh start therefore
     * sends "0" as the Duration extra.
     */
    String watchedDuration = "0";
    ProgressDialog progressDialog;
    /**
     * Sent to PlayerActivity as subs and subs_url. They stay empty until onPostExecute has parsed
     * the response.
     */
    ArrayList<String> subtitleLabels = new ArrayList<>();
    ArrayList<String> subtitleUrls = new ArrayList<>();

    // Launcher permintaan notifikasi (API 33+)
    private final ActivityResultLauncher<String> permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                // Runs when the POST_NOTIFICATIONS request returns. It mirrors the pre-API 33
                // play-card path, with the permission result taking the place of the
                // notificationsEnabled check. The launcher is created in a field initializer
                // because registerForActivityResult must be called before the activity reaches
                // STARTED.
                if (isGranted) {
                    if (NetworkUtils.isNetworkAvailable(this)) {
                        // When isPlayable is false nothing happens: no toast and no Intent.
                        if (currentChannel.isPlayable()) {
                            if (currentChannel.isGoogleSource()) {
                                // These are the same extra keys and values the play-card handler
                                // sends, so both routes start the player with an identical bundle.
                                Intent playerIntent = new Intent(DetailActivity.this, PlayerActivity.class);
                                playerIntent.putExtra("Id", channelId);
                                playerIntent.putExtra("title", channelName);
                                playerIntent.putExtra("subs", subtitleLabels);
                                playerIntent.putExtra("subs_url", subtitleUrls);
                                playerIntent.putExtra("film", filmQualities);
                                playerIntent.putExtra("film_url", filmUrls);
                                playerIntent.putExtra("thumb", imageUrl);
                                playerIntent.putExtra("image_bg", backgroundUrl);
                                playerIntent.putExtra("Duration", watchedDuration);
                                playerIntent.putExtra("rating", currentChannel.getRating());
                                playerIntent.putExtra("views", currentChannel.getViews());
                                startActivity(playerIntent);
                            } else {
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(currentChannel.getStreamUrl()));
                                startActivity(browserIntent);
                            }
                        }
                    } else {
                        ToastHelper.error(DetailActivity.this, getString(R.string.nodata), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A denied permission shows the notification-settings dialog instead of
                    // playing.
                    showNotificationDialog(true);
                }
            });

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainActivity.initAds(this);
        setContentView(R.layout.jacldaagblad);
        hideSystemUi();

        // Bar colours are set only on API 21 and later, where Window has these setters.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.blue));
            getWindow().setStatusBarColor(getResources().getColor(R.color.blue));
        }

        // Created once and reused by showProgress and dismissProgress. Both check isShowing, so a
        // second show or a second dismiss does nothing.
        progressDialog = new ProgressDialog(this, R.style.Dialog_Theme);
        watchHistory = new MovieDatabase(getApplicationContext());

        // Read once here. Id is the key for the watch history, the favorites store and the request
        // URL, and ChannelName is used as the toolbar title and the heading text.
        Intent streamIntent = getIntent();
        channelId = streamIntent.getStringExtra("Id");
        channelName = streamIntent.getStringExtra("ChannelName");
        imageUrl = streamIntent.getStringExtra("Image");
        backgroundUrl = streamIntent.getStringExtra("Imageimgbackground");
        fragmentManager = getSupportFragmentManager();

        streamKey = MainApplication.accessKey;
        favoritesStore = new ItemDatabase(getApplicationContext());
        rootLayout = findViewById(R.id.atas);
        relatedContainer = findViewById(R.id.lyt_may_you);
        progressBar = findViewById(R.id.animate_progress_bar);
        resumeLayout = findViewById(R.id.progressmovies);
        channels = new ArrayList<>();
        relatedChannels = new ArrayList<>();
        channelImage = findViewById(R.id.img_channel);
        remainingText = findViewById(R.id.textremain);
        channelLogo = findViewById(R.id.img_channelll);
        shareButton = findViewById(R.id.btnshare);
        playCard = findViewById(R.id.playcard);
        favoriteButton = findViewById(R.id.btnadd);
        downloadButton = findViewById(R.id.btndown);
        channelNameText = findViewById(R.id.txt_channelname);
        ratingText = findViewById(R.id.textRate);
        detailsText = findViewById(R.id.txt_details);
        viewsText = findViewById(R.id.textViews);
        playStatusText = findViewById(R.id.playstatuscard);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);

        // The Up arrow enabled here is handled by onOptionsItemSelected, which calls
        // onBackPressed.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(channelName);
        }

        // Opens the download URL in any app that handles ACTION_VIEW. It needs currentChannel to
        // be loaded.
        downloadButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                // getDownloadUrl holds the channel_trailer value from the response.
                Intent DOWN = new Intent(Intent.ACTION_VIEW, Uri.parse(currentChannel.getDownloadUrl()));
                DetailActivity.this.startActivity(DOWN);
            }
        });

        // Same Play/Resume logic as onResume, so the bar is right on first draw and again after
        // returning from the player.
        if (watchHistory.getDuration(channelId) == null) {
            playStatusText.setText("Play");
            resumeLayout.setVisibility(View.GONE);
        } else {
            playStatusText.setText("Resume");
            resumeLayout.setVisibility(View.VISIBLE);
            watchedDuration = watchHistory.getDuration(channelId);
            totalDuration = watchHistory.getDurationFull(channelId);
            // Both values are treated as milliseconds. For example, watched 1800000 and total
            // 7200000 give progress 1800000*100/7200000 = 25 and remaining 5400000 ms, shown as
            // 90m. This needs a non-zero total, and watched times 100 must fit in an int, which
            // holds up to 21474836.
            int total = Integer.parseInt(totalDuration);
            int watched = Integer.parseInt(watchedDuration);
            int progress = (Integer.parseInt(watchedDuration) * 100) / total;
            String s = String.valueOf(TimeUnit.MILLISECONDS.toMinutes(total - watched) + "m");
            remainingText.setText(s);
            progressBar.setProgressWithAnim(progress);
            progressBar.setMax(100);
        }

        // Below API 33 the handler checks notificationsEnabled, then the network, then the item
        // flags. On API 33 and later it only launches the permission request, and the result
        // callback runs the same network and flag checks.
        playCard.setOnClickListener(v -> {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                if (notificationsEnabled()) {
                    if (NetworkUtils.isNetworkAvailable(DetailActivity.this)) {
                        if (currentChannel.isPlayable()) {
                            if (currentChannel.isGoogleSource()) {
                                Intent thumb = new Intent(DetailActivity.this, PlayerActivity.class);
                                thumb.putExtra("Id", channelId);
                                thumb.putExtra("title", channelName);
                                thumb.putExtra("subs", subtitleLabels);
                                thumb.putExtra("subs_url", subtitleUrls);
                                thumb.putExtra("film", filmQualities);
                                thumb.putExtra("film_url", filmUrls);
                                thumb.putExtra("thumb", imageUrl);
                                thumb.putExtra("image_bg", backgroundUrl);
                                thumb.putExtra("Duration", watchedDuration);
                                thumb.putExtra("rating", currentChannel.getRating());
                                thumb.putExtra("views", currentChannel.getViews());
                                startActivity(thumb);
                            } else {
                                Intent thumb = new Intent(Intent.ACTION_VIEW, Uri.parse(currentChannel.getStreamUrl()));
                                startActivity(thumb);
                            }
                        }
                    } else {
                        ToastHelper.error(DetailActivity.this, getString(R.string.nodata), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    showNotificationDialog(true);
                }
            }
            Log.w("Asal asal aja", "asal lagi");

            // Untuk API 33+, minta izin POST_NOTIFICATIONS
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // Every tap on API 33 and later launches the request. Once the permission is
                // granted, the system returns that result without asking again, so the callback
                // goes straight to playback.
                permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                shareChannel();
            }
        });

        // Toggles the favorite: an existing id is deleted, otherwise a row is built and inserted.
        // The icon and the toast then follow the new state.
        favoriteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                ContentValues favorite = new ContentValues();
                if (favoritesStore.existsById(channelId)) {
                    favoritesStore.deleteById(channelId);
                    favoriteButton.setImageResource(R.drawable.tirosshlyvu);
                    ToastHelper.error(DetailActivity.this, getString(R.string.favourite_remove), Toast.LENGTH_SHORT).show();
                } else {
                    // The column keys are id, title, rating, liat and image. rating and liat come
                    // from currentChannel, so the download must have finished first.
                    favorite.put("id", channelId);
                    favorite.put("title", channelName);
                    favorite.put("rating", currentChannel.getRating());
                    favorite.put("liat", currentChannel.getViews());
                    favorite.put("image", imageUrl);
                    favoritesStore.insert("vazurikasja", favorite, null);
                    favoriteButton.setImageResource(R.drawable.tefoxouaend);
                    ToastHelper.success(DetailActivity.this, getString(R.string.favourite_add), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Without a network the whole detail layout is hidden and no request is made.
        // populateDetails then never runs, and currentChannel stays null.
        if (NetworkUtils.isNetworkAvailable(DetailActivity.this)) {
            // Joins three getApiKey pieces, then channelId, then the mainlompu parameter carrying
            // streamKey, then MainApplication.apiKey, in that order.
            String JSON_URL = MainApplication.getInstance().getApiKey(1) + MainApplication.getInstance().getApiKey(2) + MainApplication.getInstance().getApiKey(9) + channelId + "&mainlompu=" + streamKey + MainApplication.apiKey;
            // The task shows the progress dialog, downloads off the main thread and parses the
            // result in onPostExecute.
            new StreamLoadTask().execute(new String[]{JSON_URL});
        } else {
            rootLayout.setVisibility(View.GONE);
            ToastHelper.error(DetailActivity.this, getString(R.string.conne_msg1), Toast.LENGTH_SHORT).show();
        }
        // Sets the starting favorite icon from the favorites store, independent of whether the
        // download succeeds.
        updateFavoriteIcon();

    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);

        // The search item's action view is a SearchView. Its text field is found by the AppCompat
        // id so the text and hint can be coloured white.
        final MenuItem item = menu.findItem(R.id.search);
        final MenuItem settings = menu.findItem(R.id.setting);
        final SearchView searchView = (SearchView) item.getActionView();
        EditText searchPlate = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        searchPlate.setTextColor(Color.WHITE);
        searchPlate.setHintTextColor(Color.WHITE);
        // Losing focus collapses the action view and clears the query, so reopening the search
        // starts blank.
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    MenuItemCompat.collapseActionView(item);
                    searchView.setQuery("", false);
                    searchView.setQueryHint("Search");
                }
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            public boolean onQueryTextSubmit(String query) {
                // A submitted query opens SearchResultActivity with the text in the cai extra.
                // Clearing focus afterwards fires the focus listener, which collapses the view.
                // Returning false leaves the SearchView free to run its default handling too.
                Intent search = new Intent(DetailActivity.this, SearchResultActivity.class);
                search.putExtra("cai", query);
                startActivity(search);
                searchView.clearFocus();
                return false;
            }

            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        settings.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Opens SettingsActivity. Returning false lets normal menu dispatch continue after
                // this listener.
                Intent in = new Intent(DetailActivity.this, SettingsActivity.class);
                startActivity(in);
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar Up arrow is handled here; every other item goes to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume so that a position saved by the player shows up when the user
        // comes back. Unlike onCreate, the no-history branch here also resets watchedDuration to
        // "0".
        if (watchHistory.getDuration(channelId) == null) {
            playStatusText.setText("Play");
            watchedDuration = "0";
            resumeLayout.setVisibility(View.GONE);
        } else {
            playStatusText.setText("Resume");
            resumeLayout.setVisibility(View.VISIBLE);
            watchedDuration = watchHistory.getDuration(channelId);
            totalDuration = watchHistory.getDurationFull(channelId);
            int total = Integer.parseInt(totalDuration);
            int watched = Integer.parseInt(watchedDuration);
            int progress = (Integer.parseInt(watchedDuration) * 100) / total;
            String s = String.valueOf(TimeUnit.MILLISECONDS.toMinutes(total - watched) + "m");
            remainingText.setText(s);
            progressBar.setProgressWithAnim(progress);
            progressBar.setMax(100);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Shares a text made of the share_msg string followed by the package name. It is sent as a
     * plain ACTION_SEND, not wrapped in a chooser.
     */
    private void shareChannel() {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_msg) + getPackageName());
        shareIntent.setType("text/plain");
        startActivity(shareIntent);

    }

    /**
     * Shows the current favorites state using the same two drawables the click handler sets after
     * each toggle.
     */
    private void updateFavoriteIcon() {
        if (favoritesStore.existsById(channelId)) {
            favoriteButton.setImageResource(R.drawable.tefoxouaend);
        } else {
            favoriteButton.setImageResource(R.drawable.tirosshlyvu);
        }
    }

    /**
     * Non-static inner class, so its callbacks read and write the activity's fields and views
     * directly.
     */
    @SuppressLint("StaticFieldLeak")
    private class StreamLoadTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            // Runs on a worker thread and returns the raw body. onPostExecute treats a null or
            // empty result as no data.
            return NetworkUtils.downloadText(strings[0]);
        }

        @Override
        protected void onPreExecute() {
            showProgress();
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // A null or empty body skips parsing and goes straight to the no-data toast. Otherwise
            // each STREAME element adds one item to channels, plus its related entries to
            // relatedChannels.
            if (response != null && response.length() != 0) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A missing STREAME key throws here, leaving channels empty.
                    JSONArray jsonArray = jsonObject.getJSONArray("STREAME");

                    for(int i = 0; i < jsonArray.length(); i++)
                    {
                        JSONObject json_obj = jsonArray.getJSONObject(i);

                        MediaItem item = new MediaItem();
                        // Any missing key throws JSONException. That ends the whole loop, not just
                        // the current element.
                        item.setIndex(json_obj.getInt("id"));
                        item.setStreamUrl(json_obj.getString("channel_url"));
                        item.setDescription(json_obj.getString("channel_desc"));
                        item.setSubtitles(json_obj.getString("channel_subtitle"));
                        item.setRating(json_obj.getString("channel_rating"));
                        item.setDownloadUrl(json_obj.getString("channel_trailer"));
                        item.setViews(json_obj.getString("Counter"));
                        // These two flags decide what the play button does: isPlayable must be
                        // true for anything to happen, and isGoogleSource chooses the in-app player
                        // over an external ACTION_VIEW.
                        item.setPlayable(json_obj.getString("channel_type").equals("live_url"));
                        item.setGoogleSource(json_obj.getString("SrcLink").equals("GOOGLE"));
                        channels.add(item);

                        // related is read for every element, so related items from all elements
                        // are merged into one list.
                        JSONArray relatedArray = json_obj.getJSONArray("related");
                        if(relatedArray.length() != 0)
                        {
                            for (int j=0; j<relatedArray.length(); j++)
                            {
                                JSONObject obj = relatedArray.getJSONObject(j);

                                MediaItem mediaItem = new MediaItem();
                                mediaItem.setIndex(obj.getInt("rel_id"));
                                mediaItem.setTitle(obj.getString("rel_channel_title"));
                                mediaItem.setRating(obj.getString("rel_channel_rating"));
                                mediaItem.setViews(obj.getString("rel_Counter"));
                                mediaItem.setImage(obj.getString("rel_channel_thumbnail"));
                                mediaItem.setBackgroundImage(obj.getString("rel_imgbackground"));
                                mediaItem.setDescription(obj.getString("rel_desc"));
                                relatedChannels.add(mediaItem);
                            }
                        }
                        // Only the first STREAME element is played, so only its subtitles are
                        // offered.
                        if (i > 0) {
                            continue;
                        }
                        // subtitles is required on the first element. A missing key aborts parsing
                        // after that element's item and related entries have already been added.
                        JSONArray subtitleArray = json_obj.getJSONArray("subtitles");
                        // subtitleLabels and subtitleUrls are index-aligned: an "Off" entry paired
                        // with a fixed URL, then the tracks.
                        subtitleLabels.add("Off");
                        // The Off entry takes index 0 in both lists, so the server's tracks start
                        // at index 1. For two tracks, each list ends up with three entries.
                        subtitleUrls.add("https://files.example/sub/pastebin.srt");
                        for (int j=0; j<subtitleArray.length(); j++){
                            JSONObject object = subtitleArray.getJSONObject(j);
                            subtitleLabels.add(object.getString("sub_cc"));
                            subtitleUrls.add(object.getString("sub_url"));
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even after a JSONException, using whatever items were added before the
                // failing key; with none, there is nothing to show.
                if (!channels.isEmpty()) {
                    populateDetails();
                    return;
                }
            }
            // Reached on an empty body or when nothing was parsed. The dialog is dismissed here
            // because populateDetails, which normally dismisses it, is not called.
            dismissProgress();
            ToastHelper.error(DetailActivity.this, getString(R.string.nodata), Toast.LENGTH_SHORT).show();
        }
    }

    private void populateDetails() {

        // Needs at least one parsed item in channels. Only the first STREAME element drives the
        // details, play buttons and subtitles, although every element adds to the related list.
        currentChannel = channels.get(0);
        // The title comes from the launching Intent, not the JSON. Rating, views and description
        // come from the parsed item.
        channelNameText.setText(channelName);
        ratingText.setText(currentChannel.getRating());
        viewsText.setText(currentChannel.getViews());
        // The description is rendered as HTML, so markup in channel_desc is formatted rather than
        // shown as text.
        detailsText.setText(Html.fromHtml(currentChannel.getDescription()));

        String url = currentChannel.getStreamUrl();
        // The URL must have at least two characters, or the index below is out of range.
        char[] characters = url.toCharArray();
        // The last two characters of the stream URL select the available qualities
        String sub = "" + characters[characters.length - 2] + characters[characters.length - 1];
        switch (sub) {
            // An ending of 18 gives a single pair: label 360 with the URL rebuilt from its prefix
            // plus 18, which equals the original.
            case "18":
                filmQualities.add("360");
                String url360 = "";
                // Copies every character except the last two to get the prefix. For example, x/v22
                // gives x/v.
                for (int i = 0; i < characters.length - 2; i++) {
                    url360 += characters[i] + "";
                }
                filmUrls.add(url360 + "18");
                break;
            // An ending of 22 gives labels [720, 360] with URLs prefix+22 and prefix+18, in
            // matching order.
            case "22":
                filmQualities.add("720");
                filmQualities.add("360");
                String url720 = "";
                for (int i = 0; i < characters.length - 2; i++) {
                    url720 += characters[i] + "";
                }
                filmUrls.add(url720 + "22");
                filmUrls.add(url720 + "18");
                break;
            // An ending of 37 gives three pairs, highest label first: 1080 with 37, 720 with 22
            // and 360 with 18.
            case "37":
                filmQualities.add("1080");
                filmQualities.add("720");
                filmQualities.add("360");
                String url1080 = "";
                for (int i = 0; i < characters.length - 2; i++) {
                    url1080 += characters[i] + "";
                }
                filmUrls.add(url1080 + "37");
                filmUrls.add(url1080 + "22");
                filmUrls.add(url1080 + "18");
                break;
            // Any other ending keeps the URL unchanged under the single label HD.
            default:
                filmQualities.add("HD");
                filmUrls.add(url);
                break;
        }

        // Both image views load the same address: the ambil string followed by the Image extra.
        // Black is shown while loading and on error, and DiskCacheStrategy.ALL caches both source
        // and transformed images.
        com.bumptech.glide.Glide.with(this).load(getString(R.string.ambil) + imageUrl).placeholder(R.color.black).error(R.color.black).centerCrop().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).into(channelImage);
        com.bumptech.glide.Glide.with(this).load(getString(R.string.ambil) + imageUrl).placeholder(R.color.black).error(R.color.black).centerCrop().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).into(channelLogo);

        // With related items, MovieListFragment replaces the Container view.
        // commitAllowingStateLoss lets the commit proceed even if the activity state was already
        // saved, which can happen because this runs from an async callback.
        if (!relatedChannels.isEmpty()) {
            MovieListFragment fragment = MovieListFragment.newInstance(relatedChannels);
            fragmentManager.beginTransaction().replace(R.id.Container, fragment).commitAllowingStateLoss();
        }else{
            relatedContainer.setVisibility(View.GONE);
        }
        // Dismissed only after the views are filled, so the spinner covers the whole load.
        dismissProgress();
    }

    private void hideSystemUi() {
        // Lets content lay out behind the system bars with stable insets. These flags do not hide
        // the bars themselves.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    private void showProgress(){
        // The dialog is made non-cancelable, so only dismissProgress removes it.
        if (!progressDialog.isShowing()) {
            progressDialog.setMessage("Pleasewait...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    private void dismissProgress(){
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * On API 26 and later, returns false if notifications are off for the app or any one of its
     * channels has IMPORTANCE_NONE; with no channels it returns true. Older versions check only
     * the app-wide flag through NotificationManagerCompat.
     */
    public boolean notificationsEnabled() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager systemService = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
            if (!systemService.areNotificationsEnabled()) {
                return false;
            } else {
                List<NotificationChannel> allNotificationChannels = systemService.getNotificationChannels();
                for (NotificationChannel notif : allNotificationChannels) {
                    if (notif.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                        return false;
                    }
                }
                return true;
            }
        } else {
            NotificationManagerCompat sysService = NotificationManagerCompat.from(getApplicationContext());
            return sysService.areNotificationsEnabled();
        }
    }

    /**
     * Builds a new dialog on each call and stores it in notificationDialog so the OK handler can
     * cancel it.
     */
    public void showNotificationDialog(final boolean cancelable) {

        notificationDialog = new Dialog(DetailActivity.this, R.style.Theme_Dialog);
        notificationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        notificationDialog.setCancelable(true);
        notificationDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        Window window = notificationDialog.getWindow();

        WindowManager.LayoutParams wlp = window.getAttributes();
        // The window fills the screen with bottom gravity, and FLAG_DIM_BEHIND is cleared so the
        // activity behind is not darkened.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        wlp.gravity = Gravity.BOTTOM;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
        notificationDialog.setCancelable(true);
        notificationDialog.setContentView(R.layout.jheywvjrend);

        Button ok = notificationDialog.findViewById(R.id.button_oke);
        // OK opens this app's notification settings. On API 26 and later it uses the platform
        // action with EXTRA_APP_PACKAGE.
        ok.setOnClickListener(view -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startActivity(new Intent().setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName()));
            }
            // Before API 26 the same action string is sent with the package name and uid under the
            // app_package and app_uid keys.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                Intent subs = new Intent();
                subs.setAction("android.settings.APP_NOTIFICATION_SETTINGS");

                subs.putExtra("app_package", getPackageName());
                subs.putExtra("app_uid", getApplicationInfo().uid);

                startActivity(subs);
            }
            // The dialog is cancelled right after the settings screen starts, so it is gone when
            // the user returns, and the play card has to be tapped again.
            notificationDialog.cancel();
        });
        notificationDialog.show();
    }
}
