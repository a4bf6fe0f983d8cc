package app.kamus.hukum.common.core.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The stored "ads removed" flag, kept in shared preferences so it lasts across starts.
 */
public class PremiumStatus {
    private static final String KEY = "premium";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("premium_status", Context.MODE_PRIVATE);
    }

    public static boolean isPremium(Context context) {
        return preferences(context).getBoolean(KEY, false);
    }

    public static void setPremium(Context context, boolean premium) {
        preferences(context).edit().putBoolean(KEY, premium).apply();
    }
}
