/*
 * Downloads the app's privacy policy and shows it in a WebView as justified white text on a dark
 * background. onCreate sets up the toolbar and starts PolicyLoadTask only when a network is
 * available. The task hides the WebView while it loads, then reads "app_privacy_policy" from the
 * "STREAME" array and either renders it with showPolicyHtml or shows a no-data toast. Back and the
 * up arrow both return to SettingsActivity.
 */
package com.cybevio.hdmoviesonlinefree;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.util.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrivacyPolicyActivity extends AppCompatActivity {
    public static String appKey;
    /**
     * Stays null until a response sets it; the task uses that null to choose between showing the
     * page and showing the toast.
     */
    String policyText;
    ProgressBar loadingBar;
    WebView policyWebView;
    /**
     * Inserts policyText into the page as is, so any markup in it renders as HTML. The style asks
     * for a font from the app's assets and a white, justified body.
     */
    private void showPolicyHtml() {
        String textjustified = "<html><head><style type=\"text/css\">@font-face {font-family: MyFont;src: url(\"file:///assets/fonts/custom.ttf\")}body{font-family: MyFont;color: #fff;text-align:justify}</style></head><body bgcolor=\"#061f3b\"><body>" + policyText + "</body></html>";
        policyWebView.loadDataWithBaseURL(null, textjustified, "text/html;charset=UTF-8", "utf-8", null);
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, SettingsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jvycnqvjbkz);
        appKey = MainApplication.accessKey;
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.menu_privacy));

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.blue));
            getWindow().setStatusBarColor(getResources().getColor(R.color.blue));
        }

        policyWebView = findViewById(R.id.webView);
        loadingBar = findViewById(R.id.progressBar);

        if (NetworkUtils.isNetworkAvailable(this)) {
            PolicyLoadTask task = new PolicyLoadTask();
            // The URL is key parts 1, 2 and 5, then appKey, then MainApplication.apiKey.
            task.execute( MainApplication.getInstance().getApiKey(1)+ MainApplication.getInstance().getApiKey(2)+ MainApplication.getInstance().getApiKey(5)+appKey+ MainApplication.apiKey);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class PolicyLoadTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingBar.setVisibility(View.VISIBLE);
            policyWebView.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... params) {
            return NetworkUtils.downloadText(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            loadingBar.setVisibility(View.GONE);
            policyWebView.setVisibility(View.VISIBLE);

            if (result != null && result.length() != 0) {
                try {
                    JSONObject jsonRootObject = new JSONObject(result);
                    JSONArray jsonArray = jsonRootObject.getJSONArray("STREAME");
                    // Each entry overwrites policyText, so with several entries the last one wins.
                    // An empty array leaves it null, which leads to the toast.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        policyText = jsonObject.getString("app_privacy_policy");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Also runs after a JSONException and shows whatever policyText already held; with
                // none, it says there is no data.
                if (policyText != null) {
                    showPolicyHtml();
                } else {
                    showToast(getString(R.string.nodata));
                }
            } else {
                showToast(getString(R.string.nodata));
            }
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
