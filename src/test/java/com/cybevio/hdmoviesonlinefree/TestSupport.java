package com.cybevio.hdmoviesonlinefree;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import app.database.ItemDatabase;
import app.database.MovieDatabase;
import app.database.TypeDatabase;

import java.io.File;
import java.net.Socket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Shared steps of the tests: the stand-in backend, the stored ad ids, the network state and waiting
 * for the app's background tasks.
 */
final class TestSupport {
    static final int PORT = 8642;
    private static Process backend;

    private TestSupport() {
    }

    /** Starts stubs/backend/server.py on its default port unless it is already running. */
    static synchronized void startBackend() throws Exception {
        if (listening()) {
            return;
        }
        backend = new ProcessBuilder("python3", "stubs/backend/server.py", "--port", String.valueOf(PORT))
                .directory(new File(System.getProperty("user.dir")))
                .redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD)
                .start();
        Runtime.getRuntime().addShutdownHook(new Thread(backend::destroy));
        long end = System.currentTimeMillis() + 10000;
        while (!listening()) {
            if (System.currentTimeMillis() > end) {
                throw new IllegalStateException("the stand-in backend did not start");
            }
            Thread.sleep(100);
        }
    }

    private static boolean listening() {
        try (Socket ignored = new Socket("127.0.0.1", PORT)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Stores the four ad-id rows the way the splash screen's AdIdSaveTask does. */
    static void storeAdIds(String condition) {
        TypeDatabase db = new TypeDatabase(RuntimeEnvironment.getApplication());
        String[][] rows = {{"Applovininter", "inter-unit-1"}, {"Applovinrewards", "rewards-unit-1"},
                {"Kondisi", condition}, {"FBinters", "fb-inter-unit-1"}};
        for (String[] row : rows) {
            ContentValues values = new ContentValues();
            values.put("Tipe", row[0]);
            values.put("IDIkeh", row[1]);
            db.insert("monoeigfls", values, null);
        }
        db.close();
    }

    /** Stores a watched position of title 5 (200 s) the way the player does. */
    static void storeProgress(String position) {
        ContentValues watched = new ContentValues();
        watched.put("idmovie", "5");
        watched.put("title", "The Lantern Keeper");
        watched.put("rating", "6.5");
        watched.put("liat", "2980");
        watched.put("image", "127.0.0.1:8642/img/poster-5.png");
        watched.put("image_bg", "127.0.0.1:8642/img/backdrop-5.png");
        watched.put("duration", position);
        watched.put("durationfull", "200000");
        new MovieDatabase(RuntimeEnvironment.getApplication()).insert("wetarganju", watched, null);
    }

    /** Stores title 6 as a favourite the way the details screen does. */
    static void storeFavourite() {
        ContentValues favourite = new ContentValues();
        favourite.put("id", "6");
        favourite.put("title", "The Silver Road Home");
        favourite.put("rating", "8.2");
        favourite.put("liat", "20410");
        favourite.put("image", "127.0.0.1:8642/img/poster-6.png");
        new ItemDatabase(RuntimeEnvironment.getApplication()).insert("vazurikasja", favourite, null);
    }

    static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
    }

    /**
     * Runs the main looper, 50 ms of the app's clock at a time, until the condition holds; fails
     * after ten seconds.
     */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in time");
            }
            Thread.sleep(20);
        }
    }
}
