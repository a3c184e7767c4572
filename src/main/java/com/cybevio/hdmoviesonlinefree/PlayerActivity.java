/*
 * Plays one video stream full-screen with ExoPlayer, optionally merged with a side-loaded SubRip
 * subtitle track, and records watch progress in a local database. onCreate reads the movie fields
 * and the parallel subtitle-label and subtitle-URL lists from the launching Intent and picks a
 * starting subtitle. It then calls initPlayer, which builds a source from the first stream URL,
 * seeks to the saved position and starts playback. Choosing a different subtitle in the dialog
 * re-prepares the player with video and subtitles merged. onPause and the exit dialog both save or
 * delete the progress row by the same 150-second rule.
 */
package com.cybevio.hdmoviesonlinefree;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import app.database.MovieDatabase;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.ui.CaptionStyleCompat;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.Player;

import java.util.ArrayList;

public class PlayerActivity extends AppCompatActivity {
/**
 * Created in initPlayer, which onCreate calls last; onPause, onRestart, onResume and onDestroy all
 * dereference it, so they depend on onCreate having reached initPlayer.
 */
private SimpleExoPlayer player;
    /**
     * The video-only source is kept so prepareSubtitles can merge it with a new subtitle source
     * without rebuilding it.
     */
    private MediaSource mediaSource;
    private int position;
    private ImageView zoomButton;
    private LinearLayout zoomScreen;

    private PlayerView playerView;
    ArrayList<String> subtitles;
    ArrayList<String> subtitleUrls;
    ArrayList<String> filmUrls;
    /**
     * subtitleUrl is the file prepareSubtitles loads; selectedSubtitleUrl is what the dialog
     * compares a tapped label against to decide whether to re-prepare. onCreate gives both the
     * same starting value.
     */
    String title,selectedSubtitleUrl,subtitleUrl,videoUrl;
    Button ccButton;
    private SpinKitView progressBar;
    TextView titleView;
    /**
     * Resume position in milliseconds as a decimal string; initPlayer passes it through
     * Integer.parseInt, so a null or non-numeric extra throws there.
     */
    String duration;
    MovieDatabase database;
    /**
     * Progress is saved only while this is 0, and nothing in this class changes it.
     */
    private Integer completedFlag = 0;
    LinearLayout controlsLayout;
    String movieId,thumb,imageBg,views,rating;

    /**
     * Picks the source class from the URI's inferred content type: a path ending in .m3u8 gives
     * C.TYPE_HLS and an HlsMediaSource, .mpd gives DASH, and a plain .mp4 gives C.TYPE_OTHER and a
     * progressive source.
     */
    private MediaSource buildMediaSource(Uri uri) {

        String userAgent = Util.getUserAgent(this, getPackageName());
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory( this, userAgent);
        int type = Util.inferContentType(uri);
        switch (type) {

            case C.TYPE_DASH:
                return new DashMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            case C.TYPE_SS:
                return new SsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            case C.TYPE_OTHER:
                return new ProgressiveMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(uri);
            // Reached only if inferContentType returns a type not listed above.
            default:{
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
    }





    /**
     * Loads subtitleUrl as an English SubRip text track and re-prepares the player with video and
     * subtitles merged; passing false for resetPosition and resetState keeps the current playback
     * position and player state across the switch.
     */
    private  void prepareSubtitles(){
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory( this, Util.getUserAgent(this, "ExoPlayer"));

        Uri uri = Uri.parse(subtitleUrl);
        Format textFormat = Format.createTextSampleFormat(null, "application/x-subrip", Format.NO_VALUE, "en");
        // C.TIME_UNSET is passed because the subtitle file's duration is not known in advance.
        MediaSource subtitleSource = new SingleSampleMediaSource.Factory(dataSourceFactory).createMediaSource(uri,textFormat,C.TIME_UNSET);

        //subtitle
        MergingMediaSource mergedSource = new MergingMediaSource( mediaSource,subtitleSource);
        player.prepare(mergedSource,false,false);
        // Resumes playback that the subtitle dialog paused before calling this method.
        player.setPlayWhenReady(true);
    }
    @SuppressLint("InlinedApi")
    private void hideSystemUi() {
        // Immersive-sticky flags hide both the status and navigation bars; a swipe shows them
        // briefly and they hide again. onWindowFocusChanged calls this, so the flags are reapplied
        // whenever focus returns, for example after a dialog closes.
        playerView.setSystemUiVisibility(PlayerView.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | PlayerView.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | PlayerView.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | PlayerView.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | PlayerView.SYSTEM_UI_FLAG_FULLSCREEN
                | PlayerView.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }





    /**
     * Reads videoUrl, duration, ccButton, progressBar and controlsLayout, so onCreate must set all
     * of them before calling this.
     */
    private void initPlayer() {
        playerView = this.findViewById(R.id.movie_exo_player);
        player = new SimpleExoPlayer.Builder(this).build();
        playerView.setPlayer(player);
        playerView.requestFocus();


        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Subtitle text is drawn yellow with a black outline and no background or window colour.
        playerView.getSubtitleView().setStyle(new CaptionStyleCompat(Color.YELLOW, Color.TRANSPARENT, Color.TRANSPARENT, CaptionStyleCompat.EDGE_TYPE_OUTLINE, Color.BLACK, null));
        Uri uri = Uri.parse(videoUrl);




        mediaSource = buildMediaSource(uri);
        player.prepare(mediaSource);
        // The seek happens before playWhenReady is set, so playback starts at the saved point; for
        // example a Duration extra of "90000" starts 1:30 into the video.
        player.seekTo(Integer.parseInt(duration));

        player.setPlayWhenReady(true);

        player.addListener(new Player.EventListener() {
            @Override
            public void onLoadingChanged(boolean isLoading) {

            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // While buffering, the spinner replaces the custom controls, and STATE_READY swaps
                // them back; the idle and ended states leave both views as they were.
                if (playbackState == Player.STATE_BUFFERING) {
                    progressBar.setVisibility(View.VISIBLE);
                    controlsLayout.setVisibility(View.GONE);
                } else if (playbackState == Player.STATE_READY) {
                    progressBar.setVisibility(View.GONE);
                    controlsLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }
            @Override
            public void onPlayerError(ExoPlaybackException error) {

            }

            @Override
            public void onPositionDiscontinuity(int reason) {

            }

            @Override
            public void onSeekProcessed() {

            }

            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }
        });



        ccButton.setOnClickListener(view -> showSubtitleDialog());

    }


    /**
     * Shows the subtitle labels as a list dialog whose index matches subtitleUrls, so the two
     * Intent lists must stay aligned index for index.
     */
    private void showSubtitleDialog() {
        player.setPlayWhenReady(true);
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(this,
                R.style.MyAlertDialogStyle);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                this,
                R.layout.jnwpwgtlcsl);
        for (int i = 0; i < subtitles.size(); i++) {
            arrayAdapter.add(subtitles.get(i));
        }
        builderSingle.setAdapter(arrayAdapter,
                (dialog, which) -> {
                    Log.w("TAG",String.valueOf(which));
                    // The loop acts only on the entry whose index equals which, the position
                    // tapped.
                    for (int i = 0; i < subtitles.size(); i++) {
                        if (which == i) {
                            Log.w("TAG",subtitles.get(i));
                            if(!selectedSubtitleUrl.equals(subtitles.get(i))){
                                subtitleUrl = subtitleUrls.get(i);
                                selectedSubtitleUrl = subtitles.get(i);
                                // Playback pauses and the spinner shows while the merged source
                                // prepares; prepareSubtitles then sets playWhenReady, and the
                                // STATE_READY callback hides the spinner.
                                player.setPlayWhenReady(false);
                                progressBar.setVisibility(View.VISIBLE);
                                prepareSubtitles();
                            }
                        }
                    }
                });
        builderSingle.show();

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The player view gets first chance at each key event, so remote or keyboard keys drive
        // its controls; anything it does not consume goes to the activity's default handling.
        if (this.playerView.dispatchKeyEvent(event) || super.dispatchKeyEvent(event)) {
            return true;
        }
        return false;
    }

    /**
     * Pauses and asks before leaving; Yes saves progress by the same rule as onPause, then stops
     * and releases the player and finishes, while No resumes playback.
     */
    @Override
    public void onBackPressed() {
        player.setPlayWhenReady(false);
        androidx.appcompat.app.AlertDialog.Builder builder =  new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setMessage("Do you want to exit player?").setCancelable(true).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Requiring a duration of at least 1 skips the save while the length is still
                // unknown, since C.TIME_UNSET is negative, or is zero.
                if (completedFlag == 0 && player.getDuration() >= 1) {
                    // For a 6,000,000 ms film, any position up to 5,850,000 ms is saved; a later
                    // position deletes the entry instead.
                    if (player.getCurrentPosition() <= player.getDuration() - 150000) {
                        // Deleting before inserting keeps at most one progress row per movie id.
                        database.deleteById(movieId);

                        ContentValues values = new ContentValues();
                        values.put("idmovie", movieId);
                        values.put("image", thumb);
                        values.put("image_bg", imageBg);
                        values.put("title", title);
                        values.put("rating", rating);
                        values.put("liat", views);

                        // Position and full length are both stored in milliseconds; duration is
                        // what a later launch passes back as the Duration extra.
                        values.put("duration", player.getCurrentPosition());
                        values.put("durationfull", player.getDuration());

                        database.insert("wetarganju", values, null);


                    } else {
                        database.deleteById(movieId);
                    }

                }
                player.stop();
                player.release();
                finish();
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                player.setPlayWhenReady(true);
                dialog.cancel();
            }
        });
        androidx.appcompat.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        subtitles = new ArrayList<>();

        setContentView(R.layout.jcaednxjfqmw);
        database = new MovieDatabase(getApplicationContext());
        movieId = getIntent().getStringExtra("Id");
        title = getIntent().getStringExtra("title");
        // This replaces the empty list created above and is null if the extra is absent, a case
        // the check further down handles.
        subtitles = getIntent().getStringArrayListExtra("subs");
        subtitleUrls= getIntent().getStringArrayListExtra("subs_url");
        filmUrls = getIntent().getStringArrayListExtra("film");
        // filmUrls keeps only the film_url list; videoUrl takes its first entry, so a missing or
        // empty list throws at the get(0) below.
        filmUrls = getIntent().getStringArrayListExtra("film_url");
        duration = getIntent().getStringExtra("Duration");
        imageBg = getIntent().getStringExtra("image_bg");
        thumb = getIntent().getStringExtra("thumb");
        rating = getIntent().getStringExtra("rating");
        views = getIntent().getStringExtra("views");

        videoUrl = filmUrls.get(0);
        progressBar = findViewById(R.id.progress_bar);
        ccButton = findViewById(R.id.iv_cc);
        controlsLayout=findViewById(R.id.iconcustomplayer);
        titleView = findViewById(R.id.textfilm);
        titleView.setText(title);
        zoomButton = this.findViewById(R.id.zoom);
        zoomScreen = findViewById(R.id.zoomScreen);


        // Defaults to the label matching ENGLISH in any letter case, with the last match winning;
        // otherwise index 0 is used, so labels [Off, Spanish] select Off.
        if (subtitles != null && !subtitles.isEmpty()) {
            int index = -1;
            for (int i = 0; i < subtitles.size(); i++) {
                String subtitle = subtitles.get(i).toUpperCase();

                if (subtitle.equals("ENGLISH")) {
                    index = i;
                }
            }
            if (index == -1) {
                index = 0;
            }

            // subtitleUrls must have at least as many entries as subtitles, or this get throws.
            subtitleUrl = subtitleUrls.get(index);
            selectedSubtitleUrl = subtitleUrls.get(index);
            Log.w("gcm.n.tag","onCreate: " + subtitleUrls.size());
        }else {
            // Without subtitles the CC button is hidden and both fields get a fixed URL, so
            // neither is null later.
            ccButton.setVisibility(View.GONE);
            subtitleUrl = "https://pastebin.com/raw/";
            selectedSubtitleUrl = "https://pastebin.com/raw/";
        }



        Log.w("gcm.n.tag","subs " + subtitleUrl );
        Log.w("gcm.n.tag","subs2 " + selectedSubtitleUrl );
        Log.w("gcm.n.tag","initial pertama ");



        // Only zoomScreen is wired here; zoomButton gets a listener only after the first zoom-in.
        zoomScreen.setOnClickListener(ZoomInClicked);
        initPlayer();

    }


    @Override
    public void onDestroy() {

        super.onDestroy();
        player.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        // save the position unless fewer than 150 seconds are left, otherwise drop the entry
        if (completedFlag == 0 && player.getDuration() >= 1) {
            if (player.getCurrentPosition() <= player.getDuration() - 150000) {
                database.deleteById(movieId);

                ContentValues values = new ContentValues();
                values.put("idmovie", movieId);
                values.put("image", thumb);
                values.put("image_bg", imageBg);
                values.put("title", title);
                values.put("rating", rating);
                values.put("liat", views);

                values.put("duration", player.getCurrentPosition());
                values.put("durationfull", player.getDuration());

                database.insert("wetarganju", values, null);


            } else {
                database.deleteById(movieId);
            }

        }
        // Playback is paused whenever the activity leaves the foreground; onRestart and onResume
        // set playWhenReady back to true.
        player.setPlayWhenReady(false);
        player.getPlaybackState();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        player.setPlayWhenReady(true);
        player.getPlaybackState();

    }

    @Override
    public void onResume() {

        super.onResume();
        player.setPlayWhenReady(true);

    }

    @Override
    public void onStart() {



        super.onStart();

    }

    @Override
    public void onStop() {

        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        hideSystemUi();
    }


    /**
     * Zoom mode crops the video to fill the view; each handler installs the other on zoomButton,
     * so the next tap does the opposite.
     */
    View.OnClickListener ZoomInClicked = new View.OnClickListener() {
        public void onClick(View v) {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
            player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT);
            zoomButton.setImageResource(R.drawable.tfdkoxtpqreb);
            zoomButton.setOnClickListener(ZoomOutClicked);
        }
    };

    View.OnClickListener ZoomOutClicked = new View.OnClickListener() {
        public void onClick(View v) {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
            player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT);
            zoomButton.setImageResource(R.drawable.tcaowzwbprlh);
            zoomButton.setOnClickListener(ZoomInClicked);
        }
    };




}
