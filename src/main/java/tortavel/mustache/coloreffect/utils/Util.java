package tortavel.mustache.coloreffect.utils;

import android.app.Activity;

public class Util {

    /** The display's rotation in degrees: Surface.ROTATION_0 to ROTATION_270 are 0 to 3. */
    public static int getOrientationInDegree(Activity activity) {
        return activity.getWindowManager().getDefaultDisplay().getRotation() * 90;
    }
}
