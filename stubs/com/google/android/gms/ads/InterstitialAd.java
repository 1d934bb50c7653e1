/*
 * Stand-in for the ad library's InterstitialAd, which is not served here, and no ad service is
 * reached: a load makes the ad ready at once, and showing a ready ad closes it at once. Each step
 * is logged under the tag "InterstitialAd".
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

    private static final String TAG = "InterstitialAd";
    private String mAdUnitId;
    private AdListener mAdListener;
    private boolean mLoaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        mLoaded = true;
        Log.i(TAG, "loaded " + mAdUnitId);
        mAdListener.onAdLoaded();
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void show() {
        if (mLoaded) {
            mLoaded = false;
            Log.i(TAG, "shown and closed " + mAdUnitId);
            mAdListener.onAdClosed();
        }
    }
}
