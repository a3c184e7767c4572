/*
 * Offers two static helpers: a blocking HTTP request that returns the response body as text, and a
 * check for whether any network reports itself connected.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetworkUtils {

    // Returns the response body, or null if the request fails or is not HTTP 200
    public static String downloadText(String srcUrl) {
        HttpURLConnection conn = null;
        String result = null;
        try {
            URL url = new URL(srcUrl);
            conn = (HttpURLConnection) url.openConnection();

            // Reading the status sends the request; any status other than 200, such as 404, skips
            // the body and leaves result null.
            int responseCode = conn.getResponseCode();

            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = conn.getInputStream();

                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

                // Copies one byte per read call until read returns -1 at the end of the stream.
                while (true) {
                    int data = inputStream.read();
                    if (data == -1) {
                        break;
                    }
                    outputStream.write(data);
                }

                byte[] dataBytes = outputStream.toByteArray();
                // Decoded with the platform default charset.
                result = new String(dataBytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on success and failure alike, so the connection is released before returning.
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }

    /**
     * Returns true as soon as any network reports CONNECTED. A missing ConnectivityManager, a null
     * array or an empty array all give false.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean isInternetAvailable = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }

        NetworkInfo[] info = cm.getAllNetworkInfo();
        if (info == null) {
            return false;
        }

        for (NetworkInfo anInfo : info) {
            if (anInfo.getState() == NetworkInfo.State.CONNECTED) {
                isInternetAvailable = true;
                break;
            }
        }
        return isInternetAvailable;
    }
}
