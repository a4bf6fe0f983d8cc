// Small working replacement for the rating-prompt library, which no registry serves; see the
// README. It counts launches from the first one and asks for a rating once either limit is met.
package vendor.rating.prompt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class RatingPrompt {
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
    private static RatingConfig config = new RatingConfig(3, 5);

    /** Ask once the first launch is this many days old, or after this many launches. */
    public static class RatingConfig {
        private final int days;
        private final int launches;

        public RatingConfig(int days, int launches) {
            this.days = days;
            this.launches = launches;
        }
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("rating_prompt", Context.MODE_PRIVATE);
    }

    public static void configure(RatingConfig ratingConfig) {
        config = ratingConfig;
    }

    public static void recordLaunch(Context context) {
        SharedPreferences preferences = preferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("launches", preferences.getInt("launches", 0) + 1);
        if (!preferences.contains("since")) {
            editor.putLong("since", System.currentTimeMillis());
        }
        editor.apply();
    }

    public static void showIfNeeded(final Activity activity) {
        final SharedPreferences preferences = preferences(activity);
        long age = System.currentTimeMillis() - preferences.getLong("since", System.currentTimeMillis());
        if (preferences.getBoolean("done", false)
                || (age < config.days * DAY_MILLIS && preferences.getInt("launches", 0) < config.launches)) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage("Enjoying this app? Please rate it.")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        preferences.edit().putBoolean("done", true).apply();
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + activity.getPackageName())));
                    }
                })
                .setNeutralButton("Later", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        preferences.edit().putInt("launches", 0)
                                .putLong("since", System.currentTimeMillis()).apply();
                    }
                })
                .setNegativeButton("No thanks", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        preferences.edit().putBoolean("done", true).apply();
                    }
                })
                .show();
    }
}
