package tortavel.mustache.coloreffect.util;

import android.graphics.Bitmap;

/** What the screens hand on to each other. */
public class Const {

    /** The picture being edited: set by the crop and the eraser, shown by the compose screen. */
    public static Bitmap img;
    /** A background picked in ZAMybgActivity, shown once by the compose screen. */
    public static Bitmap cropimg;
    public static boolean viewstop;
    public static boolean stop;
    /** The height of the picture in the eraser. */
    public static int HEIGHT;
}
