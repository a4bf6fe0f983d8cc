/*
 * Static helpers for screens: one hides the soft keyboard from whichever view holds the focus, the
 * other hands a URL to the system as a view intent.
 */
package app.kamus.hukum.common.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class NavigationUtil {
    /** Hides the soft keyboard from the view that has the focus, if any. */
    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager manager =
                    (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void openUrl(Activity activity, String url) {
        // Uri.parse does not validate the text; when no installed app can handle the intent,
        // startActivity throws ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
