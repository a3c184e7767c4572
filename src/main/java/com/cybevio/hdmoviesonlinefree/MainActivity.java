/*
 * Hosts the home screen and runs the app's ad, rating, promo-popup, search and
 * notification-permission flows. onCreate reads ad unit ids and a condition string from
 * TypeDatabase into static fields, shows the promo popup when PromoConfig asks for it, puts
 * HomeFragment in the container and calls initAds, which builds the AppLovin MAX interstitial and
 * rewarded ads and, when the condition is "0", a Facebook interstitial. Callers use the static
 * showAd with an ActionCallback; it picks which loaded ad to show from the condition and reports
 * onClosed or onFailed through the shared adCallback. scheduleRewardLoad polls to rebuild the
 * rewarded ad, and the back key opens the rating dialog instead of leaving.
 */
package com.cybevio.hdmoviesonlinefree;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.FragmentManager;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdExtendedListener;
import com.onesignal.OneSignal;

import app.database.TypeDatabase;

import app.home.HomeFragment;


import ui.message.toast.ToastHelper;

import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

/**
 * All ad state lives in static fields, so it is shared by every instance and by any caller of
 * showAd, initAds or scheduleRewardLoad, and it stays set after this activity is destroyed.
 */
public class MainActivity extends AppCompatActivity {
    private FragmentManager fragmentManager;
    /**
     * MAX interstitial built by initAds; showAd calls isReady on it before any null check, so
     * initAds must have run before showAd is first called.
     */
    public static MaxInterstitialAd interstitialAd;
    /**
     * Created only when initAds sees adCondition "0"; otherwise it stays null, which is why showAd
     * checks it for null before use.
     */
    public static InterstitialAd fbInterstitial;
    /**
     * Replaced by MaxRewardedAd.getInstance in several reload paths, so callers should read the
     * field again rather than keep an old reference.
     */
    public static MaxRewardedAd rewardedAd;
    /**
     * Static gate read by initAds: true only until the first initAds call in the process, which
     * decides whether both MAX ads or only the interstitial get built.
     */
    public static Boolean firstLaunch = true;
    static TypeDatabase typeDatabase;
    public static String applovinInterId;
    public static String applovinRewardId;
    /**
     * Value stored under the "Kondisi" type; showAd compares it with "0" and "1" to choose the
     * order in which ad sources are tried.
     */
    public static String adCondition;
    public static String fbInterId;
    /**
     * Spinner created by showAd; the ad listeners dismiss it once an ad is displayed or fails to
     * display.
     */
    private static ProgressDialog loadingDialog;
    /**
     * Context from the latest showAd call, kept so the rewarded listeners can rebuild the ad
     * later; it is cast to Activity there, so callers must pass an Activity.
     */
    private static Context adContext;
    /**
     * Read by the listeners at callback time, not when they are attached, so the most recent
     * showAd caller is the one that hears onClosed or onFailed.
     */
    public static ActionCallback adCallback;
    /**
     * Held in a static field so the listener can pass itself to the reload inside its own
     * onInterstitialDismissed, which a local variable could not do from inside its initializer.
     */
    public static InterstitialAdExtendedListener fbAdListener;
    /**
     * Set by each scheduleRewardLoad call; the Timer runs its task on its own background thread.
     */
    public static Timer rewardTimer;
    Dialog ratingDialog;
    private Dialog promoDialog;

    /**
     * Builds and shows a bottom-anchored rating dialog: a high rating opens the store listing and
     * closes the activity, a low rating swaps the star row for a feedback form. It is opened by
     * onBackPressed, so its buttons are how the user leaves this screen.
     */
    private void showRatingDialog() {
        ratingDialog = new Dialog(this);
        ratingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ratingDialog.setContentView(R.layout.jbamkfmflmvx);
        TextView textView = ratingDialog.findViewById(R.id.content);
        Button buttonNo = ratingDialog.findViewById(R.id.button_cancel1);
        Button buttonYes = ratingDialog.findViewById(R.id.btnsubmit);
        Button btn_send_feedback = ratingDialog.findViewById(R.id.buttun_send_feedback);
        AppCompatRatingBar AppCompatRatingBar = ratingDialog.findViewById(R.id.AppCompatRatingBar_dialog_rating_app);
        LinearLayout linear_layout_feedback = ratingDialog.findViewById(R.id.linear_layout_feedback);
        LinearLayout linear_layout_rate = ratingDialog.findViewById(R.id.linear_layout_rate);

        // A transparent window background lets only the layout's own shapes show; requireNonNull
        // throws if the dialog has no window.
        Objects.requireNonNull(ratingDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ratingDialog.setCancelable(true);


        // A fresh LayoutParams rather than the window's current ones, so setAttributes further
        // down replaces the window attributes with just the values set here: bottom gravity, full
        // width, content height and no dimming.
        final WindowManager.LayoutParams LP = new WindowManager.LayoutParams();
        LP.gravity = Gravity.BOTTOM;
        LP.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        LP.width = WindowManager.LayoutParams.MATCH_PARENT;
        LP.height = WindowManager.LayoutParams.WRAP_CONTENT;


        // The submit button closes both the dialog and the activity; since onBackPressed only
        // opens this dialog, this is one of the ways out of the screen.
        buttonYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ratingDialog.dismiss();
                finish();
            }
        });

        // Cancel only dismisses the dialog, so the activity stays open and the next back press
        // shows a fresh dialog.
        buttonNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ratingDialog.dismiss();

            }
        });

        EditText edit_text_feed_back = ratingDialog.findViewById(R.id.edit_text_feed_back);

        // Sending feedback shows the rating_done toast, then closes the dialog and the activity
        // just like the submit button.
        btn_send_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ToastHelper.makeText(getApplicationContext(), getResources().getString(R.string.rating_done), Toast.LENGTH_SHORT).show();

                ratingDialog.dismiss();
                finish();
            }
        });
        AppCompatRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

                // fromUser keeps programmatic rating changes from firing the store launch or the
                // feedback swap; only touches by the user count.
                if (fromUser) {
                    // Strictly greater than 3: a rating of 4 or 5 goes to the store, while 3 or
                    // less shows the feedback form.
                    if (rating > 3) {
                        String appPackageName = getApplication().getPackageName();

                        try {
                            // The market scheme opens the installed Play Store app; when no
                            // activity handles it, ActivityNotFoundException drops to the web URL
                            // for the same package id.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));

                        } catch (android.content.ActivityNotFoundException exception) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));

                        }

                        // After the store is launched the dialog and the activity are both closed,
                        // so returning from the store does not come back to this screen.
                        ratingDialog.dismiss();
                        finish();
                    } else {

                        // Low ratings leave the dialog open and swap the star row for the feedback
                        // form, whose send button then finishes the activity.
                        linear_layout_feedback.setVisibility(View.VISIBLE);
                        linear_layout_rate.setVisibility(View.GONE);
                    }
                }

            }
        });


        // Set on the same params before setAttributes so the dialog style's animations apply when
        // the window shows.
        LP.windowAnimations = R.style.dialogstyle;

        ratingDialog.getWindow().setAttributes(LP);

        ratingDialog.show();

    }

    /**
     * Shows one full-screen ad and reports the outcome through callback. adCondition "0" tries the
     * Facebook interstitial, then the MAX rewarded ad, then the MAX interstitial; "1" tries
     * rewarded then interstitial; any other value tries interstitial then rewarded. Example:
     * condition "1", rewarded not ready, interstitial ready, so the interstitial shows and
     * onClosed fires when it is hidden; with neither ready, onFailed fires before this method
     * returns.
     */
    public static void showAd(Context context, ActionCallback callback) {
        // The spinner is only created when the MAX interstitial is ready; a newly built
        // ProgressDialog is not yet showing, so it is shown here and later dismissed by the
        // listener of whichever ad appears.
        if (interstitialAd.isReady()) {
            if (!(loadingDialog = new ProgressDialog(context, R.style.Dialog_Theme)).isShowing()) {
                loadingDialog.setMessage("Loading...");
                loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                loadingDialog.setCancelable(true);
                loadingDialog.show();
            } else {
                loadingDialog.dismiss();
            }
        }
        // Stored before dispatch because every listener below and the Facebook listener from
        // initAds reach the caller through these static fields.
        adCallback = callback;
        adContext = context;

        // adCondition must already be non-null, having been set by onCreate, initAds or the reward
        // timer; equals on a null field would throw.
        if (adCondition.equals("0")) {
            // The Facebook listener attached in initAds dismisses the spinner, calls onClosed and
            // loads the next Facebook ad after dismissal.
            if (fbInterstitial != null && fbInterstitial.isAdLoaded()) {
                fbInterstitial.show();
            } else {
                if (rewardedAd != null && rewardedAd.isReady()) {
                    // A new listener is attached on every show so the callbacks follow the current
                    // adCallback and adContext.
                    rewardedAd.setListener(new MaxRewardedAdListener() {
                        @Override
                        public void onAdLoaded(MaxAd maxAd) {
                            Log.w("mainactiv", "reqiklan: reward ada  ");
                        }

                        @Override
                        public void onAdDisplayed(MaxAd maxAd) {
                            Log.w("mainactiv", "reqiklan: reward show  ");
                            // The spinner closes once the ad is actually on screen, not when
                            // showAd is called.
                            loadingDialog.dismiss();
                        }

                        @Override
                        public void onAdHidden(MaxAd maxAd) {
                            Log.w("mainactiv", "onAdHidden: reward ads closed ");
                            // The caller is told first, then the rewarded ad is rebuilt and loaded
                            // if the shown one is used up, so the next showAd has something ready.
                            adCallback.onClosed();
                            if (!rewardedAd.isReady()) {
                                rewardedAd = MaxRewardedAd.getInstance(applovinRewardId, (Activity) adContext);
                                rewardedAd.loadAd();
                            }
                        }

                        @Override
                        public void onAdClicked(MaxAd maxAd) {

                        }

                        @Override
                        public void onAdLoadFailed(String s, MaxError maxError) {

                        }

                        @Override
                        public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                            // Null-checked here because this path can run when the interstitial
                            // was not ready and no spinner was created by this call.
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            adCallback.onFailed();
                            Log.w("mainactiv", "onAdDisplayFailed: reward onAdDisplayFailed, req again  ");
                        }

                        @Override
                        public void onRewardedVideoStarted(MaxAd maxAd) {

                        }

                        @Override
                        public void onRewardedVideoCompleted(MaxAd maxAd) {

                        }

                        @Override
                        public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {

                        }
                    });
                    rewardedAd.showAd();
                } else {
                    // Rewarded ad missing or not ready, so the MAX interstitial is the last source
                    // tried in the "0" order.
                    Log.w("mainactiv", "reqiklan: call showadforload, reward gak ready ");

                    if (interstitialAd != null && interstitialAd.isReady()) {
                        // This listener does not reload the interstitial on hide; a later initAds
                        // call builds a new one when the old one is no longer ready.
                        interstitialAd.setListener(new MaxAdListener() {
                            @Override
                            public void onAdLoaded(MaxAd maxAd) {
                            }

                            @Override
                            public void onAdDisplayed(MaxAd maxAd) {
                                Log.w("mainactiv", "reqiklan: inter muncul  ");
                                loadingDialog.dismiss();
                            }

                            @Override
                            public void onAdHidden(MaxAd maxAd) {
                                adCallback.onClosed();
                                Log.w("mainactiv", "onAdHidden: inter, req baru ");
                            }

                            @Override
                            public void onAdClicked(MaxAd maxAd) {
                            }

                            @Override
                            public void onAdLoadFailed(String s, MaxError maxError) {
                                // A load failure reported to this listener is also passed on to
                                // the caller as onFailed.
                                adCallback.onFailed();
                                Log.w("mainactiv", "onAdLoadFailed: inter failed, req baru ");

                            }

                            @Override
                            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                                loadingDialog.dismiss();
                                adCallback.onFailed();
                                Log.w("mainactiv", "onAdDisplayFailed: inter failed, req baru ");
                            }
                        });
                        interstitialAd.showAd();
                    } else {
                        Log.w("mainactiv", "reqiklan: call adsforload, inter dan reward gagal, req inter ");
                        // No source is ready, so the caller gets onFailed right away and can carry
                        // on without an ad.
                        adCallback.onFailed();

                    }

                }

            }
        } else {
            // In the "1" order the Facebook interstitial is never tried, even if one was loaded
            // earlier.
            if (adCondition.equals("1")) {
                if (rewardedAd != null && rewardedAd.isReady()) {
                    rewardedAd.setListener(new MaxRewardedAdListener() {
                        @Override
                        public void onAdLoaded(MaxAd maxAd) {
                            Log.w("mainactiv", "reqiklan: reward ada  ");
                        }

                        @Override
                        public void onAdDisplayed(MaxAd maxAd) {
                            Log.w("mainactiv", "reqiklan: reward show  ");
                            loadingDialog.dismiss();
                        }

                        @Override
                        public void onAdHidden(MaxAd maxAd) {
                            Log.w("mainactiv", "onAdHidden: reward ads closed ");
                            adCallback.onClosed();
                            // Same reload as in the "0" branch: a consumed rewarded ad is replaced
                            // through getInstance with the stored id and context.
                            if (!rewardedAd.isReady()) {
                                rewardedAd = MaxRewardedAd.getInstance(applovinRewardId, (Activity) adContext);
                                rewardedAd.loadAd();
                            }
                        }

                        @Override
                        public void onAdClicked(MaxAd maxAd) {

                        }

                        @Override
                        public void onAdLoadFailed(String s, MaxError maxError) {

                        }

                        @Override
                        public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            adCallback.onFailed();
                            Log.w("mainactiv", "onAdDisplayFailed: reward onAdDisplayFailed, req again  ");
                        }

                        @Override
                        public void onRewardedVideoStarted(MaxAd maxAd) {

                        }

                        @Override
                        public void onRewardedVideoCompleted(MaxAd maxAd) {

                        }

                        @Override
                        public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {

                        }
                    });
                    rewardedAd.showAd();
                } else {
                    Log.w("mainactiv", "reqiklan: call showadforload, reward gak ready ");

                    // Interstitial fallback in the "1" order, with the same listener behaviour as
                    // in the "0" branch.
                    if (interstitialAd != null && interstitialAd.isReady()) {
                        interstitialAd.setListener(new MaxAdListener() {
                            @Override
                            public void onAdLoaded(MaxAd maxAd) {
                            }

                            @Override
                            public void onAdDisplayed(MaxAd maxAd) {
                                Log.w("mainactiv", "reqiklan: inter muncul  ");
                                loadingDialog.dismiss();
                            }

                            @Override
                            public void onAdHidden(MaxAd maxAd) {
                                adCallback.onClosed();
                                Log.w("mainactiv", "onAdHidden: inter, req baru ");
                            }

                            @Override
                            public void onAdClicked(MaxAd maxAd) {
                            }

                            @Override
                            public void onAdLoadFailed(String s, MaxError maxError) {
                                adCallback.onFailed();
                                Log.w("mainactiv", "onAdLoadFailed: inter failed, req baru ");

                            }

                            @Override
                            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                                loadingDialog.dismiss();
                                adCallback.onFailed();
                                Log.w("mainactiv", "onAdDisplayFailed: inter failed, req baru ");
                            }
                        });
                        interstitialAd.showAd();
                    } else {
                        Log.w("mainactiv", "reqiklan: call adsforload, inter dan reward gagal, req inter ");
                        // Both MAX ads unavailable in the "1" order, so the caller gets onFailed
                        // at once.
                        adCallback.onFailed();

                    }

                }
            } else {
                // Any value other than "0" or "1", including an unexpected one, lands here and
                // puts the MAX interstitial first.
                if (interstitialAd != null && interstitialAd.isReady()) {
                    interstitialAd.setListener(new MaxAdListener() {
                        @Override
                        public void onAdLoaded(MaxAd maxAd) {
                        }

                        @Override
                        public void onAdDisplayed(MaxAd maxAd) {
                            Log.w("mainactiv", "reqiklan: muncul");
                            loadingDialog.dismiss();
                        }

                        @Override
                        public void onAdHidden(MaxAd maxAd) {
                            adCallback.onClosed();
                            Log.w("mainactiv", "onAdHidden: inter, req baru ");
                        }

                        @Override
                        public void onAdClicked(MaxAd maxAd) {
                            Log.w("mainactiv", "reqiklan: klik");
                        }

                        @Override
                        public void onAdLoadFailed(String s, MaxError maxError) {
                            adCallback.onFailed();
                            Log.w("mainactiv", "onAdLoadFailed: inter failed, req baru ");

                        }

                        @Override
                        public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                            loadingDialog.dismiss();
                            adCallback.onFailed();
                            Log.w("mainactiv", "onAdDisplayFailed: inter failed, req baru ");
                        }
                    });
                    interstitialAd.showAd();
                } else {
                    Log.w("mainactiv", "reqiklan: inter tak muncul ");
                    // The rewarded ad is the fallback when the interstitial is not ready in this
                    // order.
                    if (rewardedAd != null && rewardedAd.isReady()) {
                        Log.w("mainactiv", "reqiklan: reward ready  ");
                        rewardedAd.setListener(new MaxRewardedAdListener() {
                            @Override
                            public void onAdLoaded(MaxAd maxAd) {
                                Log.w("mainactiv", "reqiklan: reward ada  ");
                            }

                            @Override
                            public void onAdDisplayed(MaxAd maxAd) {
                                Log.w("mainactiv", "reqiklan: reward show  ");
                                loadingDialog.dismiss();

                            }

                            @Override
                            public void onAdHidden(MaxAd maxAd) {
                                // Unlike the other rewarded listeners, hiding here only notifies
                                // the caller; this listener rebuilds the ad only after a display
                                // failure.
                                adCallback.onClosed();

                            }

                            @Override
                            public void onAdClicked(MaxAd maxAd) {

                            }

                            @Override
                            public void onAdLoadFailed(String s, MaxError maxError) {

                            }

                            @Override
                            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                                adCallback.onFailed();
                                Log.w("mainactiv", "onAdDisplayFailed: reward onAdDisplayFailed, req again  ");
                                // After a display failure the rewarded ad is rebuilt and reloaded
                                // unless it still reports ready.
                                if (!rewardedAd.isReady()) {
                                    rewardedAd = MaxRewardedAd.getInstance(applovinRewardId, (Activity) adContext);
                                    rewardedAd.loadAd();
                                }
                            }

                            @Override
                            public void onRewardedVideoStarted(MaxAd maxAd) {

                            }

                            @Override
                            public void onRewardedVideoCompleted(MaxAd maxAd) {

                            }

                            @Override
                            public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {

                            }
                        });
                        rewardedAd.showAd();
                    } else {
                        Log.w("mainactiv", "reqiklan: reward gak ada  ");
                        // Neither MAX ad is ready, so the caller gets onFailed without any ad
                        // being shown.
                        adCallback.onFailed();

                    }

                }
            }
        }

    }

    /**
     * Registered as a field initializer so it exists before the activity is started, as
     * registerForActivityResult requires; the result callback is empty, so a grant or a denial
     * changes nothing here.
     */
    private final ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
    });

    /**
     * Asks for the notification permission once the activity is set up; on devices below Android
     * 13 nothing is asked, because posting notifications needs no runtime grant there.
     */
    private void requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                // When the system says a rationale should be shown, which is typically after one
                // denial, the request is skipped and no prompt appears.
                if (!shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                    permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
                }
            }
        }
    }

    /**
     * Starts a repeating background task that rebuilds and loads the rewarded ad whenever it is
     * not ready. rewardedAd must be non-null when the task runs, and context must be an Activity
     * for the casts inside.
     */
    public static void scheduleRewardLoad(Context context) {
        rewardTimer = new Timer();
        rewardTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (!rewardedAd.isReady()) {
                    // Ids and the condition are read again on each rebuild, so values changed in
                    // TypeDatabase are picked up on the next tick.
                    typeDatabase = new TypeDatabase(context.getApplicationContext());
                    applovinInterId = typeDatabase.findIdByType("Applovininter");
                    applovinRewardId = typeDatabase.findIdByType("Applovinrewards");
                    adCondition = typeDatabase.findIdByType("Kondisi");
                    fbInterId = typeDatabase.findIdByType("FBinters");
                    Log.w("mainactiv", "calltimer: callreward " + adCondition);
                    // The SDK is started again with an empty listener and the ad is built right
                    // away, without waiting for initialization to finish.
                    AppLovinSdk.initializeSdk(context, new AppLovinSdk.SdkInitializationListener() {
                        @Override
                        public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                        }
                    });
                    AppLovinSdk.getInstance(context).setMediationProvider("max");


                    // getInstance with the stored id and context; the listener below then keeps
                    // this instance loading on its own.
                    rewardedAd = MaxRewardedAd.getInstance(applovinRewardId, (Activity) context);
                    rewardedAd.setListener(new MaxRewardedAdListener() {
                        @Override
                        public void onAdLoaded(MaxAd maxAd) {
                            Log.w("mainactiv", "calltimer: reward dapat  ");
                        }

                        @Override
                        public void onAdDisplayed(MaxAd maxAd) {

                        }


                        @Override
                        public void onAdHidden(MaxAd maxAd) {
                            // After the ad is hidden the caller is told and a new instance is
                            // loaded straight away.
                            adCallback.onClosed();
                            rewardedAd = MaxRewardedAd.getInstance(applovinRewardId, (Activity) context);
                            rewardedAd.loadAd();
                        }

                        @Override
                        public void onAdClicked(MaxAd maxAd) {

                        }

                        @Override
                        public void onAdLoadFailed(String s, MaxError maxError) {
                            Log.w("mainactiv", "calltimer: reward load failed, req ulang");
                            // A failed load is retried at once with a fresh instance, in addition
                            // to the timer's check on the next tick.
                            rewardedAd = MaxRewardedAd.getInstance(applovinRewardId, (Activity) context);
                            rewardedAd.loadAd();
                        }

                        @Override
                        public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {

                        }

                        @Override
                        public void onRewardedVideoStarted(MaxAd maxAd) {

                        }

                        @Override
                        public void onRewardedVideoCompleted(MaxAd maxAd) {

                        }

                        @Override
                        public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {

                        }
                    });
                    Log.w("mainactiv", "calltimer: load reward");
                    rewardedAd.loadAd();
                } else {
                    Log.w("mainactiv", "calltimer: reward null atau sudah ready");
                }
            }
        }, 500, 30000);
    }



    /**
     * Reads ad ids and the condition from TypeDatabase, sets up the Facebook interstitial when the
     * condition is "0", starts AppLovin and builds the MAX ads. The context is cast to Activity,
     * so callers must pass an Activity, as onCreate does with this.
     */
    public static void initAds(Context context) {
        typeDatabase = new TypeDatabase(context.getApplicationContext());
        applovinInterId = typeDatabase.findIdByType("Applovininter");
        applovinRewardId = typeDatabase.findIdByType("Applovinrewards");
        adCondition = typeDatabase.findIdByType("Kondisi");
        fbInterId = typeDatabase.findIdByType("FBinters");
        // Facebook Audience Network is only started and loaded in the "0" configuration; any other
        // value leaves fbInterstitial as it was.
        if (adCondition.equals("0")) {
            AudienceNetworkAds.initialize(context);

            fbInterstitial = new InterstitialAd(context, fbInterId);
            // One listener serves every load; on dismissal it reloads with itself through the
            // static fbAdListener field, so a fresh Facebook ad is queued after each one is
            // closed.
            fbAdListener = new InterstitialAdExtendedListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    Log.w("mainactiv", "onInterstitialDisplayed: Ad show");
                    // Null-checked because the Facebook ad can be shown from a showAd call that
                    // did not create a spinner.
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    Log.w("mainactiv", "onInterstitialDismissed: Ad close");
                    adCallback.onClosed();
                    fbInterstitial.loadAd(fbInterstitial.buildLoadAdConfig().withAdListener(fbAdListener).build());
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Load errors are only logged; showAd then sees isAdLoaded false and falls
                    // through to the MAX ads.
                    Log.w("mainactiv", "onError: fb not load");
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    Log.w("mainactiv", "onAdLoaded: fb load success");
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }

                @Override
                public void onInterstitialActivityDestroyed() {

                }

                @Override
                public void onRewardedAdCompleted() {

                }

                @Override
                public void onRewardedAdServerSucceeded() {

                }

                @Override
                public void onRewardedAdServerFailed() {

                }
            };


            // First load of the Facebook interstitial; later loads come from
            // onInterstitialDismissed.
            fbInterstitial.loadAd(fbInterstitial.buildLoadAdConfig().withAdListener(fbAdListener).build());
        }
        // Initialization runs with an empty listener, and the ads below are created without
        // waiting for it to complete.
        AppLovinSdk.initializeSdk(context, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
            }
        });
        AppLovinSdk.getInstance(context).setMediationProvider("max");
        // On the first call in the process both MAX ads are built and loaded; on later calls only
        // the interstitial is touched. Example: a second initAds while the interstitial is still
        // ready changes nothing.
        if (firstLaunch) {
            firstLaunch = false;

            interstitialAd = new MaxInterstitialAd(applovinInterId, (Activity) context);
            interstitialAd.loadAd();
            rewardedAd = MaxRewardedAd.getInstance(applovinRewardId, (Activity) context);
            rewardedAd.loadAd();

        } else if (!interstitialAd.isReady()) {
            // A new interstitial replaces one that is no longer ready; the rewarded ad is left to
            // its own reload paths and the reward timer.
            interstitialAd = new MaxInterstitialAd(applovinInterId, (Activity) context);
            interstitialAd.loadAd();
        }
    }

    /**
     * LAYOUT_STABLE with LAYOUT_FULLSCREEN lets the content draw behind the status bar; no hide
     * flags are set, so the system bars themselves stay visible.
     */
    private void hideSystemUi() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * Shows a full-screen promo dialog filled from PromoConfig, with an image, title, body and a
     * button to a store listing. When showMoreAppsOnExit is true, the back key closes the activity
     * as well as the dialog.
     */
    private void showPromoDialog(boolean showMoreAppsOnExit) {
        promoDialog = new Dialog(this, R.style.Theme_Dialog);
        promoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        promoDialog.setCancelable(true);
        promoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = promoDialog.getWindow();

        WindowManager.LayoutParams wlp = window.getAttributes();

        // MATCH_PARENT on both axes makes the dialog fill the screen, with the dim behind it
        // cleared.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        wlp.gravity = Gravity.CENTER;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);

        // Overrides the earlier setCancelable(true), so back and outside touches do not cancel it;
        // the key listener below handles back instead.
        promoDialog.setCancelable(false);

        promoDialog.setContentView(R.layout.jibplziwzsug);
        TextView judul = promoDialog.findViewById(R.id.judul);
        TextView pesan = promoDialog.findViewById(R.id.pesan);
        ImageView image = promoDialog.findViewById(R.id.image);
        ImageView close = promoDialog.findViewById(R.id.close);
        // The close button's visibility and click handler are only set when cancelStatus is "1";
        // otherwise it keeps whatever visibility the layout declares.
        if (PromoConfig.cancelStatus.equals("1")) {
            close.setVisibility(View.VISIBLE);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    promoDialog.dismiss();
                }
            });
        }


        // Glide loads PromoConfig.frontLogo into the image view asynchronously, tied to this
        // activity's lifecycle.
        Glide.with(MainActivity.this)
                .load(PromoConfig.frontLogo)
                .into(image);

        Button btn_later = promoDialog.findViewById(R.id.button_later);

        judul.setText(PromoConfig.messageTitle);
        pesan.setText(PromoConfig.messageBody);
        btn_later.setText(PromoConfig.frontText);

        // The button opens the web store listing for PromoConfig.packageName and leaves the dialog
        // open.
        btn_later.setOnClickListener(view -> {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + PromoConfig.packageName)));
        });

        // Returning true for every key means the dialog consumes all key events; only back does
        // anything, dismissing it and, when the flag is set, finishing the activity.
        promoDialog.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                promoDialog.dismiss();
                if (showMoreAppsOnExit) {
                    finish();
                }
            }
            return true;
        });

        promoDialog.show();
    }


    /**
     * Back never leaves directly; it opens the rating dialog, whose buttons close the activity.
     */
    @Override
    public void onBackPressed() {
        showRatingDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Toast.makeText(this, "👑ZZ-Mods 👑", Toast.LENGTH_LONG).show();
        setContentView(R.layout.joatzifogbym);
        // Ids and the condition are read here as well as in initAds, so the static fields are set
        // as soon as the layout is in place.
        typeDatabase = new TypeDatabase(getBaseContext());
        applovinInterId = typeDatabase.findIdByType("Applovininter");
        applovinRewardId = typeDatabase.findIdByType("Applovinrewards");
        adCondition = typeDatabase.findIdByType("Kondisi");
        fbInterId = typeDatabase.findIdByType("FBinters");

        // Check if the SDK version is 21 or higher
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Set the navigation bar color to the specified color
            getWindow().setNavigationBarColor(getResources().getColor(R.color.blue));
        }

        hideSystemUi();

        // The toolbar becomes the action bar with its title hidden, so the options menu built
        // below shows in it.
        Toolbar mActionBarToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mActionBarToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        //Set text color
        mActionBarToolbar.setTitleTextColor(Color.WHITE);
        // popupStatus "1" opens the promo dialog with showMoreAppsOnExit true, so pressing back in
        // it closes the activity.
        if (PromoConfig.popupStatus.equals("1")) {
            showPromoDialog(true);
        }

        // VERBOSE logcat output from OneSignal, with no on-screen alert messages.
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);

        // Initialize OneSignal
        OneSignal.initWithContext(this);

        // Set the OneSignal app id
        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID");

        // HomeFragment replaces whatever is in the Container view; the commit runs asynchronously.
        fragmentManager = getSupportFragmentManager();
        HomeFragment fragm = new HomeFragment();
        fragmentManager.beginTransaction().replace(R.id.Container, fragm).commit();
        // Called after the ids are read and with this activity, so the Activity casts inside
        // initAds hold.
        initAds(this);
        // Runs last so the permission prompt comes after the layout, the promo dialog and the ad
        // setup.
        requestNotificationPermission();
    }


    /**
     * Inflates menu_main, styles the search field white and wires search submit to
     * SearchResultActivity and the setting item to SettingsActivity.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        final MenuItem searchItem = menu.findItem(R.id.search);
        final MenuItem setting = menu.findItem(R.id.setting);
        // The action view of the search item is cast to the AppCompat SearchView, which the menu
        // resource must declare for this cast to hold.
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        //make text field from searchview white
        EditText searchEditText = searchView.findViewById(R.id.search_src_text);
        searchEditText.setTextColor(Color.WHITE);
        searchEditText.setHintTextColor(Color.WHITE);
        // Losing focus collapses the search item and resets the query and hint, so the toolbar
        // goes back to its normal state.
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    MenuItemCompat.collapseActionView(searchItem);
                    searchView.setQuery("", false);
                    searchView.setQueryHint("Search...");
                }
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The submitted text is passed under the extra key "cai", the name the results
                // screen must read it back with.
                Intent i = new Intent(MainActivity.this, SearchResultActivity.class);
                i.putExtra("cai", query);
                startActivity(i);
                // Clearing focus triggers the focus listener above, which collapses the search
                // view after the new screen is launched.
                searchView.clearFocus();
                // Returning false lets SearchView do its default submit handling as well.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        // Opens SettingsActivity; returning false leaves the click open to the activity's normal
        // menu handling.
        setting.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent i = new Intent(MainActivity.this, SettingsActivity.class);
                startActivity(i);

                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }
}
