// Replacement for the startup-check library, which no registry serves; see the README. Its check
// asks the app store for a version newer than the installed one. The store cannot be reached
// here, so that lookup is a plain stand-in that finds none, and nothing is shown.
package vendor.startup.check.core;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.Toast;

public class StartupChecker {
    private final Activity activity;

    public StartupChecker(Activity activity) {
        this.activity = activity;
    }

    public void start() {
        try {
            int installed = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), 0).versionCode;
            if (latestVersionInStore() > installed) {
                Toast.makeText(activity, "A new version is available.", Toast.LENGTH_LONG).show();
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
    }

    /** Stand-in for the store lookup: no store here, so no version is found. */
    private int latestVersionInStore() {
        return -1;
    }
}
