package ui.message.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the unavailable toast library: plain Android toasts for its plain, error and
 * success messages.
 */
public class ToastHelper {
    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }

    public static Toast error(Context context, CharSequence text, int duration) {
        return makeText(context, text, duration);
    }

    public static Toast success(Context context, CharSequence text, int duration) {
        return makeText(context, text, duration);
    }
}
