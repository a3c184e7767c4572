/*
 * Splash screen that fetches remote configuration and ad identifiers before opening MainActivity.
 * A fade-in runs on the logo, and when it ends checkNetworkAndLaunch shows a blocking dialog if
 * there is no network or a VPN-like interface is up. Otherwise it starts AdIdSaveTask, which
 * stores four ad ids in TypeDatabase and initialises ads, and ConfigLoadTask, which fills the
 * static config fields, starts MainActivity and finishes. The fields are public and static, so
 * other classes can read the config after this activity ends.
 */
package com.cybevio.hdmoviesonlinefree;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.database.LegacyTypeDatabase;
import app.database.TypeDatabase;
import app.util.NetworkUtils;

import ui.message.toast.ToastHelper;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PromoConfig extends AppCompatActivity {
    /**
     * Built in onCreate from key parts 1 and 4 and passed to ConfigLoadTask.
     */
    static String serviceUrl = "";
    /**
     * appKey is null until onCreate runs; each of the other fields stays an empty string until
     * ConfigLoadTask parses its key.
     */
    public static String appKey,packageName="",frontLogo="",cancelStatus="",appName="",messageTitle="",popupStatus="",homeUpdateStatus="",homeText="",homeImageUrl="",homeUrl="",frontText="",messageBody="",rateText="";
    ImageView logoView;
    /**
     * Kept as a field because AdIdSaveTask writes to it after onCreate has returned.
     */
    TypeDatabase databaseHelper;


    @SuppressLint("ObsoleteSdkInt")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jxdamhzyaetn);

        appKey = MainApplication.accessKey;
        databaseHelper = new TypeDatabase(getApplicationContext());
        LegacyTypeDatabase legacyDatabase = new LegacyTypeDatabase(getApplicationContext());

        logoView = findViewById(R.id.imageView);

        serviceUrl = MainApplication.getInstance().getApiKey(1) + MainApplication.getInstance().getApiKey(4);
        Animation myFadeInAnimation = AnimationUtils.loadAnimation(PromoConfig.this, R.anim.animasi);
        logoView.startAnimation(myFadeInAnimation);
        myFadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation arg0) {
            }
            public void onAnimationRepeat(Animation arg0) {
            }
            // The network check and all loading start only after the logo animation ends, so the
            // splash lasts at least that long.
            public void onAnimationEnd(Animation arg0) {
                checkNetworkAndLaunch(PromoConfig.this);
            }
        });
    }

    /**
     * contextDia is used only to build the dialogs, while the network checks use this activity.
     */
    private void checkNetworkAndLaunch(Context contextDia) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            // Collect the active network interfaces to detect VPN tunnels
            List<String> list = new ArrayList<>();
            try {
                // Any exception here is swallowed, and the check below runs on whatever names were
                // collected before it.
                for (NetworkInterface f : Collections.list(NetworkInterface.getNetworkInterfaces()))
                    if (f.isUp()) list.add(f.getName());
            } catch (Exception e) {
            }
            // The match is a substring test on the printed list: "[lo, wlan0, tun0]" contains
            // "tun", so the dialog appears.
            if (list.toString().contains("tun")
                    || list.toString().contains("ppp")
                    || list.toString().contains("pptp")) {
                AlertDialog.Builder adb = new AlertDialog.Builder(contextDia, R.style.MyAlertDialogStyle);
                adb.setTitle("VPN Connection Detect");
                adb.setMessage("Please turn off VPN Connection to continue use this app");
                // The dialog cannot be cancelled, so OK is the only way out and it finishes the
                // activity. It appears after 5 seconds, and since no task starts in this branch,
                // the splash stays until then.
                adb.setCancelable(false);
                adb.setPositiveButton("OK", new ExitOnClickListener());
                Handler handler = new Handler();
                Runnable runnable = adb::show;
                handler.postDelayed(runnable, 5000);
            } else {
                // Network availability is checked again before each task, so each starts only if a
                // network is still present at that moment.
                if (NetworkUtils.isNetworkAvailable(PromoConfig.this)) {
                    new AdIdSaveTask().execute(MainApplication.getInstance().getApiKey(1)+ MainApplication.getInstance().getApiKey(2)+MainApplication.getInstance().getApiKey(6)+appKey+ MainApplication.apiKey);
                }
                if (NetworkUtils.isNetworkAvailable(PromoConfig.this)) {
                    ConfigLoadTask loadtask = new ConfigLoadTask();
                    loadtask.execute(serviceUrl);
                }
            }
        } else {
            // With no network, a dialog in a different style appears after 1 second, and its OK
            // likewise finishes the activity.
            AlertDialog.Builder adb = new AlertDialog.Builder(contextDia, R.style.dialogstyle);
            adb.setTitle(R.string.nioikoperob);
            adb.setMessage(R.string.kutakgas);
            adb.setCancelable(false);
            adb.setPositiveButton("OK", new ExitOnClickListener());
            Handler handler = new Handler();
            Runnable runnable = adb::show;
            handler.postDelayed(runnable, 1000);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class ConfigLoadTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            return NetworkUtils.downloadText(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            // MainActivity opens only after every key parses. A null or empty result, or any
            // missing key, leaves the user on the splash with no message, though fields parsed
            // before the missing key stay set.
            if (result != null && result.length() != 0) {
                try {
                    JSONObject jsonRootObject = new JSONObject(result);
                    messageTitle = jsonRootObject.getString("judulpesan");
                    packageName = jsonRootObject.getString("paketname");
                    frontLogo = jsonRootObject.getString("logodepan");
                    appName = jsonRootObject.getString("namaapp");
                    popupStatus = jsonRootObject.getString("statuspopup");
                    cancelStatus = jsonRootObject.getString("cancelstatus");
                    homeUpdateStatus = jsonRootObject.getString("statusupdatehome");
                    homeText = jsonRootObject.getString("texthome");
                    homeImageUrl = jsonRootObject.getString("urlimagehome");
                    homeUrl = jsonRootObject.getString("urlhome");
                    frontText = jsonRootObject.getString("txtdepan");
                    messageBody = jsonRootObject.getString("isipesan");
                    rateText = jsonRootObject.getString("textrate");
                    // finish removes the splash, so back from MainActivity does not return here.
                    Intent i = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(i);
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class AdIdSaveTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            return NetworkUtils.downloadText(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (result != null && result.length() != 0) {
                try {
                    JSONObject jsonRootObject = new JSONObject(result);
                    // Here "STREAME" is an object holding the array "icklan", and only its first
                    // element is read.
                    JSONObject jsonObject = jsonRootObject.getJSONObject("STREAME");
                    JSONArray jsonArray = jsonObject.getJSONArray("icklan");
                    JSONObject jsnobject = jsonArray.getJSONObject(0);
                    // Four rows are written in a fixed order, each with its type name in "Tipe"
                    // and the same-named JSON value in "IDIkeh"; a missing key stops the sequence,
                    // and the rows written before it remain.
                    ContentValues interstitialRow = new ContentValues();
                    interstitialRow.put("Tipe", "Applovininter");
                    interstitialRow.put("IDIkeh", jsnobject.getString("Applovininter"));
                    databaseHelper.insert("monoeigfls", interstitialRow, null);
                    databaseHelper.close();
                    ContentValues rewardRow = new ContentValues();
                    rewardRow.put("Tipe", "Applovinrewards");
                    rewardRow.put("IDIkeh", jsnobject.getString("Applovinrewards"));
                    databaseHelper.insert("monoeigfls", rewardRow, null);
                    databaseHelper.close();
                    ContentValues conditionRow = new ContentValues();
                    conditionRow.put("Tipe", "Kondisi");
                    conditionRow.put("IDIkeh", jsnobject.getString("Kondisi"));
                    databaseHelper.insert("monoeigfls", conditionRow, null);
                    databaseHelper.close();
                    ContentValues facebookRow = new ContentValues();
                    facebookRow.put("Tipe", "FBinters");
                    facebookRow.put("IDIkeh", jsnobject.getString("FBinters"));
                    databaseHelper.insert("monoeigfls", facebookRow, null);
                    databaseHelper.close();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs whenever some text came back, whether or not parsing succeeded.
                MainActivity.initAds(PromoConfig.this);
                MainActivity.scheduleRewardLoad(PromoConfig.this);

            } else {
                // With no response only the toast shows, and ads are not initialised on this path.
                ToastHelper.makeText(PromoConfig.this, getString(R.string.conne_msg1), Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Shared by both dialogs: OK ends the splash without launching MainActivity.
     */
    class ExitOnClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface arg0, int arg1) {
            finish();
        }
    }
}
