package tortavel.mustache.coloreffect.extraclass;

import android.content.res.Resources;

public class DisplayMetricsHandler {

    /** The width of the screen in pixels. */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
