package com.cybevio.hdmoviesonlinefree;

import android.app.Application;

/**
 * Holds the backend's address. Its parts, accessKey and apiKey are a setting: the resource values
 * in res/values/backend.xml.
 */
public class MainApplication extends Application {
    private static MainApplication instance;
    public static String accessKey;
    public static String apiKey;

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        accessKey = getString(R.string.access_key);
        apiKey = getString(R.string.api_key);
    }

    // Returns part n of the backend's address
    public String getApiKey(int n) {
        return getResources().getStringArray(R.array.api_parts)[n];
    }
}
