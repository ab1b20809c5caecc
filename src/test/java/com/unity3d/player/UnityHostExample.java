/*
 * Runs one whole session and prints each state instead of asserting it: start-up with an app key,
 * showing and closing an interstitial, a run of impressions, and finally the stored TroasCache
 * value. The appKey and impressions system properties let the app key and the impression list be
 * changed without editing the code.
 */
package com.unity3d.player;

import android.app.Activity;

import androidx.preference.PreferenceManager;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Plays Unity's part, then the ad's viewer and the ad network; README.md tells how to run it. */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    @Test
    public void run() {
        // Set first so that every stub log line from setup onward is printed to standard output
        // alongside the states.
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MediationLogic mediation = MediationFactory.createMediation();
        mediation.initialize(activity);
        // Uses my-app-key when the appKey property is unset.
        mediation.initMediation(System.getProperty("appKey", "my-app-key"));
        System.out.println("isInterstitialReady: " + mediation.isInterstitialReady());
        mediation.showInterstitial();
        System.out.println("isInterShowing: " + mediation.isInterShowing());
        // The ironSource stub never closes an ad itself, so the viewer's close is fired through
        // the listener it stored.
        IronSource.interstitialListener.onAdClosed(new AdInfo());
        System.out.println("isInterShowing after the viewer closed it: " + mediation.isInterShowing());
        // Entries are network:revenue separated by commas. An entry without a colon, or with a
        // revenue that is not a number, throws and ends the run.
        for (String impression : System.getProperty("impressions", "ironSource:0.004,AdMob:0.007").split(",")) {
            String[] networkAndRevenue = impression.split(":");
            ImpressionData data = new ImpressionData(networkAndRevenue[0], "interstitial", null, null, null,
                    Double.valueOf(networkAndRevenue[1]));
            // Each impression goes to every listener registered with the stub rather than straight
            // to the mediation.
            for (ImpressionDataListener listener : IronSource.impressionListeners) {
                listener.onImpressionSuccess(data);
            }
            // Lets work posted to the main looper finish before the next impression is delivered.
            ShadowLooper.idleMainLooper(64, TimeUnit.MILLISECONDS);
        }
        System.out.println("TroasCache: "
                + PreferenceManager.getDefaultSharedPreferences(activity).getFloat("TroasCache", 0));
    }
}
