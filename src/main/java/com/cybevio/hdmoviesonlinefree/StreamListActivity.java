/*
 * Fetches the stream list for one movie from a JSON endpoint, builds quality and subtitle lists
 * from the first stream, and opens it in PlayerActivity or an external viewer. onCreate reads the
 * movie fields from the Intent and, when the network is up, starts FetchStreamsTask with a URL
 * assembled from application keys and the movie id. onPostExecute parses the STREAME array into
 * MediaItem objects and collects the first item's subtitles behind an Off entry. It then calls
 * buildQualityList, which derives per-quality URLs from the first stream URL and calls
 * startPlayer.
 */
package com.cybevio.hdmoviesonlinefree;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.safedk.android.utils.Logger;

import app.model.MediaItem;
import app.util.NetworkUtils;

import ui.message.toast.ToastHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StreamListActivity extends AppCompatActivity  {

    /**
     * Copied from the launching Intent and forwarded unchanged to PlayerActivity.
     */
    String movieId,thumb,title,imageBg,duration;
    public static String apiParam;
    ArrayList<MediaItem> streams;
    /**
     * qualityLabels and streamUrls are parallel: label i describes URL i, and PlayerActivity plays
     * entry 0.
     */
    public ArrayList<String> qualityLabels = new ArrayList<String>();
    public ArrayList<String> streamUrls = new ArrayList<String>();
    MediaItem selectedStream;
    /**
     * Parallel label and URL lists sent to PlayerActivity as subs and subs_url; index 0 is always
     * the Off entry when the first stream parsed.
     */
    ArrayList<String> subtitleLabels = new ArrayList<String>();
    ArrayList<String> subtitleUrls = new ArrayList<String>();




    /**
     * An inner, non-static task, so onPostExecute runs on the main thread and writes straight into
     * the activity's lists.
     */
    @SuppressLint("StaticFieldLeak")
    class FetchStreamsTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            return NetworkUtils.downloadText(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // With an empty or failed download nothing further happens and no player is started.
            if (result == null || result.length() == 0)
                return;

            try {
                JSONObject root = new JSONObject(result);
                JSONArray items;
                // getJSONArray throws if STREAME is missing; the catch below then leaves streams
                // empty.
                items = root.getJSONArray("STREAME");
                for (int i = 0; i < items.length(); i++) {
                    JSONObject jItem = items.getJSONObject(i);

                    MediaItem item = new MediaItem();
                    item.setIndex(jItem.getInt("id"));
                    item.setStreamUrl(jItem.getString("channel_url"));
                    item.setDescription(jItem.getString("channel_desc"));
                    item.setSubtitles(jItem.getString("channel_subtitle"));
                    item.setRating(jItem.getString("channel_rating"));
                    item.setDownloadUrl(jItem.getString("channel_trailer"));
                    item.setViews(jItem.getString("Counter"));
                    // An item counts as playable only when channel_type is live_url, and as a
                    // Google source only when SrcLink is GOOGLE.
                    item.setPlayable(jItem.getString("channel_type").equals("live_url"));
                    item.setGoogleSource(jItem.getString("SrcLink").equals("GOOGLE"));
                    streams.add(item);
                    // only the first stream is played, so only its subtitles are offered
                    if (i > 0)
                        continue;
                    JSONArray sItems = jItem.getJSONArray("subtitles");
                    subtitleLabels.add("Off");
                    subtitleUrls.add("https://subs.example/sub/pastebin.srt");
                    for(int k=0 ; k < sItems.length() ; k++){
                        JSONObject sitem= sItems.getJSONObject(k);
                        subtitleLabels.add(sitem.getString("sub_cc"));
                        subtitleUrls.add(sitem.getString("sub_url"));
                    }

                }
            } catch (JSONException e) {
                // Items parsed before a JSON error stay in streams, so the quality list is still
                // built if at least one stream was read.
                e.printStackTrace();
            }

            if (!streams.isEmpty())
                buildQualityList();
        }
    }


    /**
     * Worked example: a URL ending in 22 yields labels [720, 360] and URLs ending in 22 and 18
     * with the same prefix; any ending not listed yields a single HD entry with the URL unchanged.
     */
    private void buildQualityList() {
        selectedStream = streams.get(0);
        String streamUrl=selectedStream.getStreamUrl();
        char[] characters = streamUrl.toCharArray();
        // the last two characters of the stream URL decide which qualities are offered
        String ending = "" + characters[characters.length-2] + characters[characters.length-1];

        switch (ending) {
            case "37" :
                qualityLabels.add("1080");
                qualityLabels.add("720");
                qualityLabels.add("360");
                StringBuilder b2 = new StringBuilder();
                // The prefix is the URL without its last two characters, and each quality code is
                // appended to it.
                for (int i = 0; i < characters.length - 2; i++) {
                    b2.append(characters[i]);
                }
                streamUrls.add(b2 + "37");
                streamUrls.add(b2 + "22");
                streamUrls.add(b2 + "18");
                break;
            case "22" :
                qualityLabels.add("720");
                qualityLabels.add("360");
                StringBuilder b = new StringBuilder();
                for (int i = 0; i < characters.length - 2; i++) {
                    b.append(characters[i]);
                }
                streamUrls.add(b + "22");
                streamUrls.add(b + "18");
                break;
            case "18" :
                qualityLabels.add("360");
                StringBuilder b1 = new StringBuilder();
                for (int i = 0; i < characters.length - 2; i++) {
                    b1.append(characters[i]);
                }
                streamUrls.add(b1 + "18");
                break;
            default:
                qualityLabels.add("HD");
                streamUrls.add(streamUrl );


        }

        startPlayer();
    }


    /**
     * When offline only a toast is shown; when the stream is not playable nothing happens;
     * otherwise a Google source opens PlayerActivity and anything else goes to whatever app
     * handles ACTION_VIEW for the URL.
     */
    private void startPlayer() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastHelper.makeText(this, getString(R.string.nodata), Toast.LENGTH_SHORT).show();
        } else {

            if (selectedStream.isPlayable()) {
                if (selectedStream.isGoogleSource()) {
                    Intent intent2 = new Intent(this, PlayerActivity.class);

                    intent2.putExtra("Id", movieId);
                    intent2.putExtra("title",title);

                    intent2.putExtra("subs",subtitleLabels);
                    intent2.putExtra("subs_url",subtitleUrls);

                    intent2.putExtra("film",qualityLabels);
                    intent2.putExtra("film_url",streamUrls);
                    intent2.putExtra("thumb", thumb);
                    intent2.putExtra("image_bg", imageBg);
                    intent2.putExtra("Duration", duration);
                    // Rating and view count come from the selected stream item, not from this
                    // activity's Intent.
                    intent2.putExtra("rating",selectedStream.getRating());
                    intent2.putExtra("views",selectedStream.getViews());



                    startActivitySafely(this,intent2);
                } else {
                    startActivitySafely(this,new Intent(Intent.ACTION_VIEW,
                            Uri.parse(selectedStream.getStreamUrl())));
                }

            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jhdmydusdrer);


        Intent intent = getIntent();
        movieId = intent.getStringExtra("Id");
        title = intent.getStringExtra("ChannelName");
        thumb=intent.getStringExtra("thumb");
        imageBg=intent.getStringExtra("image_bg");
        duration=intent.getStringExtra("Duration");



        streams = new ArrayList<>();


        apiParam = MainApplication.accessKey;

        if (NetworkUtils.isNetworkAvailable(this)) {
            // The request URL is API keys 1, 2 and 9 joined with the movie id, followed by a
            // mainlompu query parameter made of accessKey and apiKey.
            new FetchStreamsTask().execute(MainApplication.getInstance().getApiKey(1) +
                    MainApplication.getInstance().getApiKey(2) +
                    MainApplication.getInstance().getApiKey(9) +
                    movieId +
                    "&mainlompu=" + apiParam + MainApplication.apiKey);
        }

    }

    /**
     * Logs a fixed tag line, then starts the activity; a null intent is ignored rather than passed
     * on.
     */
    public static void startActivitySafely(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent != null) {
            activity.startActivity(intent);
        }
    }
}
