// Stand-in for the Google Mobile Ads SDK, which no registry here serves: it never loads an ad, so
// no listener method is ever called.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdClosed() {
    }
}
