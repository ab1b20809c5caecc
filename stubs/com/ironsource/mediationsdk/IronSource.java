// Stand-in for the ironSource SDK: no ad network behind it; one interstitial is loaded at a time.
package com.ironsource.mediationsdk;

import android.content.Context;
import android.util.Log;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InitializationListener;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class IronSource {
    private static final String TAG = "IronSource";
    /**
     * Random per run, whereas the real method returns the device's advertising id.
     */
    private static final String advertiserId = UUID.randomUUID().toString();
    private static String appKey;
    private static boolean interstitialReady;
    public static LevelPlayInterstitialListener interstitialListener;
    public static final List<ImpressionDataListener> impressionListeners = new ArrayList<>();

    public static String getAdvertiserId(Context context) {
        return advertiserId;
    }

    public static void shouldTrackNetworkState(Context context, boolean track) {
        Log.i(TAG, "shouldTrackNetworkState " + track);
    }

    public static void setUserId(String userId) {
        Log.i(TAG, "setUserId " + userId);
    }

    public static void addImpressionDataListener(ImpressionDataListener listener) {
        impressionListeners.add(listener);
    }

    public static void setLevelPlayInterstitialListener(LevelPlayInterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void init(Context context, String key, InitializationListener listener) {
        appKey = key;
        Log.i(TAG, "init " + key);
        listener.onInitializationComplete();
    }

    public static void loadInterstitial() {
        Log.i(TAG, "loadInterstitial for " + appKey);
        interstitialReady = true;
        // Always succeeds at once, whereas the real load is asynchronous and can fail.
        interstitialListener.onAdReady(new AdInfo());
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static void showInterstitial() {
        Log.i(TAG, "showInterstitial, ready: " + interstitialReady);
        AdInfo adInfo = new AdInfo();
        if (interstitialReady) {
            interstitialReady = false;
            interstitialListener.onAdOpened(adInfo);
            // The stub never calls onAdClosed, so the caller must fire it through
            // interstitialListener.
            interstitialListener.onAdShowSucceeded(adInfo);
        } else {
            interstitialListener.onAdShowFailed(new IronSourceError(), adInfo);
        }
    }
}
