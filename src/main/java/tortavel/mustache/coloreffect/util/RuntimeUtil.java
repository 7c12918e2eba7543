/*
 * Checks the results of a runtime permission request: both overloads return true only for a
 * non-empty results array in which every entry is PERMISSION_GRANTED, and the View overload just
 * delegates.
 */
package tortavel.mustache.coloreffect.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;

public class RuntimeUtil {

    /** True when there are results and every permission asked for was granted. */
    public static boolean verifyPermissions(Activity activity, int[] grantResults) {
        // An empty results array counts as not granted, so a request with no answers grants
        // nothing.
        if (grantResults.length < 1) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean verifyPermissions(Activity activity, View view, int[] grantResults) {
        return verifyPermissions(activity, grantResults);
    }
}
