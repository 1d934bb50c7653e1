/*
 * Stand-in for the ad library's AdListener, which is not served here: the app's ads run through
 * this plain replacement and no ad service. Only the members the app calls.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
