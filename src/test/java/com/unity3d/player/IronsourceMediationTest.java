/*
 * Checks IronsourceMediation under Robolectric by reading the messages that the logging stubs
 * write to the Android log. Each test gets a freshly set up activity and a mediation that has
 * already been initialized and given an app key. Tests deliver impressions by calling
 * onImpressionSuccess directly and then idling the main looper. Assertions then read the log lines
 * per tag and the TroasCache float preference.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.preference.PreferenceManager;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.impressionData.ImpressionData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class IronsourceMediationTest {
    private Activity activity;
    private IronsourceMediation mediation;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The cast throws ClassCastException if the factory returns another MediationLogic
        // implementation. The tests need the concrete type to call onImpressionSuccess.
        mediation = (IronsourceMediation) MediationFactory.createMediation();
        mediation.initialize(activity);
        // This runs before every test, so each test starts with the ironSource stub initialised
        // and, as the startup test shows, with an interstitial already loaded.
        mediation.initMediation("some-key");
    }

    private static List<String> logs(String tag) {
        // Returns messages only, in logged order. The exact counts asserted below hold only if the
        // log holds just the current test's entries.
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    private void impression(String network, Double revenue) {
        // A null network passes null itself to the callback, not an ImpressionData with null
        // fields.
        mediation.onImpressionSuccess(network == null ? null
                : new ImpressionData(network, "interstitial", "instance", "placement", "US", revenue));
        // Advances 64 ms of simulated time so that work posted to the main looper runs before the
        // caller reads logs or the cache.
        ShadowLooper.idleMainLooper(64, TimeUnit.MILLISECONDS);
    }

    private float cache() {
        // Gives 0 when the mediation has stored nothing under TroasCache.
        return PreferenceManager.getDefaultSharedPreferences(activity).getFloat("TroasCache", 0);
    }

    @Test
    public void startUpInitialisesBothSdksAndLoadsAnInterstitial() {
        assertTrue(logs("IronSource").contains("init some-key"));
        // The user id must equal the random advertiser id the stub made for this run.
        assertTrue(logs("IronSource").contains("setUserId " + IronSource.getAdvertiserId(activity)));
        // Exactly one line means the Mobile Ads stub's initialize ran once.
        assertEquals(1, logs("MobileAds").size());
        // Ready without any loadInterstitial call in the test, so startup itself loads one.
        assertTrue(mediation.isInterstitialReady());
    }

    @Test
    public void anAdShowsUntilClosedOrItFailsToShow() {
        mediation.showInterstitial();
        assertTrue(mediation.isInterShowing());
        IronSource.interstitialListener.onAdClosed(new AdInfo());
        assertFalse(mediation.isInterShowing());

        mediation.loadInterstitial();
        mediation.showInterstitial();
        mediation.showInterstitial(); // none loaded: onAdShowFailed
        // The second show in this pair opened an ad that was never closed, yet the failed third
        // show must still leave isInterShowing false.
        assertFalse(mediation.isInterShowing());
    }

    @Test
    public void anImpressionReachesFirebaseAndAppsFlyerOnlyForAKnownNetwork() {
        impression("ironSource", 0.004);
        List<String> firebase = logs("FirebaseAnalytics");
        assertEquals(2, firebase.size());
        // Each impression yields two events, and the first is the second's text with paid_ in
        // front, i.e. the same bundle under paid_ad_impression.
        assertEquals("paid_" + firebase.get(1), firebase.get(0));
        assertTrue(firebase.get(1).startsWith("ad_impression "));
        for (String field : new String[] {"value=0.004", "ad_source=ironSource", "ad_format=interstitial",
                "ad_unit_name=instance", "currency=USD", "ad_platform=ironSource"}) {
            assertTrue(field, firebase.get(1).contains(field));
        }
        // The AppsFlyer line gives monetization network, mediation network, revenue and currency,
        // in that order.
        assertTrue(logs("AppsFlyerAdRevenue").get(0).startsWith("ironsource ironSource 0.004 USD"));

        impression("AdMob", 0.001);
        assertEquals(4, logs("FirebaseAnalytics").size());
        // AdMob still adds two Firebase events (2 to 4) but no AppsFlyer line, which stays at 1.
        assertEquals(1, logs("AppsFlyerAdRevenue").size());

        impression(null, null);
        assertEquals(4, logs("FirebaseAnalytics").size());
        // The null impression logs nothing, while the cache holds 0.004 + 0.001 = 0.005 from the
        // two real ones.
        assertEquals(0.005, cache(), 1e-6);
    }

    @Test
    public void dailyRevenueIsLoggedOnceTheCacheReachesOneCent() {
        impression("AdMob", 0.004);
        impression("AdMob", 0.003);
        assertEquals(0.007, cache(), 1e-6);
        // 0.007 is below 0.01, so only the two events per impression are logged.
        assertEquals(4, logs("FirebaseAnalytics").size());
        impression("AdMob", 0.004);
        List<String> firebase = logs("FirebaseAnalytics");
        assertEquals(7, firebase.size());
        assertTrue(firebase.get(6).startsWith("Daily_Ads_Revenue Bundle[{value=0.0109999"));
        // The third impression lifts the float sum to about 0.011. That adds two events plus a
        // seventh, Daily_Ads_Revenue, carrying the sum, and then the cache is reset to 0.
        assertEquals(0, cache(), 0);
    }
}
