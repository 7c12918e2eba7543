// Stand-in for the Google Mobile Ads SDK, which no registry here serves: the size of a banner in dp.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** An adaptive banner of the given width; 50 dp high, as the smallest banner is. */
    public static AdSize getCurrentOrientationBannerAdSizeWithWidth(Context context, int width) {
        return new AdSize(width, 50);
    }
}
