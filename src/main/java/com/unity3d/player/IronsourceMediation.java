/*
 * Implements the mediation contract on top of ironSource LevelPlay and forwards each paid ad
 * impression to Firebase Analytics and AppsFlyer ad-revenue reporting. initialize stores the
 * activity, opens default shared preferences and starts Google Mobile Ads; initMediation then
 * registers listeners, starts ironSource with the app key and requests the first interstitial.
 * Interstitial lifecycle callbacks keep a showing flag that isInterShowing reports. Each
 * impression is moved to the main thread by a short timer and logged as events. Its revenue is
 * also added to a persisted running total, which emits a Daily_Ads_Revenue event once it reaches
 * 0.01 and then resets.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.preference.PreferenceManager;

import com.appsflyer.adrevenue.AppsFlyerAdRevenue;
import com.appsflyer.adrevenue.adnetworks.generic.MediationNetwork;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InitializationListener;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;

import java.util.Currency;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class IronsourceMediation
    extends MediationLogic
    implements ImpressionDataListener
{
    /**
     * Assigned only in logImpressionRevenue. logTroasFirebaseAdRevenueEvent is reached only after
     * logImpressionRevenue has run, so it is set by then.
     */
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Default preferences of the application context, opened in initialize; they hold the pending
     * revenue total under the key TroasCache between impressions and across restarts.
     */
    private SharedPreferences sharedPref;
    /**
     * True from onAdOpened until onAdClosed or onAdShowFailed; written by the ironSource callbacks
     * and read by isInterShowing.
     */
    private boolean mediationInterstitialShowing = false;

    @Override
    void initialize(Activity ini_activity){
        super.initialize(ini_activity);
        // Needs activity_context, so it must follow the super call; calculateDailyRevenue reads
        // and writes this field.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(activity_context.getApplicationContext());

        // Starts Google Mobile Ads with an empty completion callback, so nothing here waits for it
        // to finish.
        MobileAds.initialize(activity_context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });


    }

    @Override
    void initMediation(String appKey){
        // Runs ironSource's integration check for this activity before the SDK is started.
        IntegrationHelper.validateIntegration(activity_context);
        startIronSourceInitTask(appKey);
        IronSource.getAdvertiserId(activity_context);
        IronSource.shouldTrackNetworkState(activity_context, true);
    }

    @Override
    boolean isInterstitialReady(){
        return IronSource.isInterstitialReady();
    }

    @Override
    void loadInterstitial(){
        IronSource.loadInterstitial();
    }

    @Override
    void showInterstitial(){
        IronSource.showInterstitial();
    }

    @Override
    boolean isInterShowing(){
        return mediationInterstitialShowing;
    }

    private void startIronSourceInitTask(String appKey){
        // The advertiser id is handed on as the ironSource user id.
        String userId = IronSource.getAdvertiserId(activity_context);
        initIronSource(appKey, userId);
    }

    private void initIronSource(String appKey, String advertisingId) {
        // Listeners are attached before IronSource.init, so impression and interstitial callbacks
        // from the first load already reach this object.
        IronSource.addImpressionDataListener(this);
        IronSource.setUserId(advertisingId);
        IronSource.setLevelPlayInterstitialListener(new LevelPlayInterstitialListener() {
            @Override
            public void onAdReady(AdInfo adInfo) {}
            @Override
            public void onAdLoadFailed(IronSourceError ironSourceError) {}
            @Override
            public void onAdOpened(AdInfo adInfo) { mediationInterstitialShowing = true; }
            @Override
            public void onAdClosed(AdInfo adInfo) { mediationInterstitialShowing = false; }
            @Override
            public void onAdShowSucceeded(AdInfo adInfo) {}
            @Override
            public void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) { mediationInterstitialShowing = false;}
            @Override
            public void onAdClicked(AdInfo adInfo) {}
        });
        IronSource.init(activity_context,appKey, new InitializationListener() {
            @Override
            public void onInitializationComplete() {}
        });
        // Requests the first interstitial right after init; later loads come through
        // loadInterstitial.
        IronSource.loadInterstitial();
    }

    private void logImpressionRevenue(ImpressionData impressionData){

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity_context);

        if (impressionData != null) {
            Bundle params = new Bundle();
            // The currency is fixed to USD and the value is the impression's revenue; the same
            // bundle is sent under two event names below.
            params.putString(FirebaseAnalytics.Param.AD_PLATFORM, "ironSource");
            params.putString(FirebaseAnalytics.Param.AD_SOURCE, impressionData.getAdNetwork());
            params.putString(FirebaseAnalytics.Param.AD_FORMAT, impressionData.getAdUnit());
            params.putString(FirebaseAnalytics.Param.AD_UNIT_NAME, impressionData.getInstanceName());
            params.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
            params.putDouble(FirebaseAnalytics.Param.VALUE, impressionData.getRevenue());

            mFirebaseAnalytics.logEvent("paid_ad_impression", params);

            mFirebaseAnalytics.logEvent("ad_impression", params);

            // Extra fields passed to AppsFlyer alongside the revenue.
            Map<String, String> e_params = new HashMap<String, String>();
            e_params.put("country", impressionData.getCountry());
            e_params.put("ad_unit", impressionData.getAdUnit());
            e_params.put("placement", impressionData.getPlacement());


            // If valueOf finds no constant with the ad network's exact name, it throws. The
            // AppsFlyer call is then skipped and the stack trace printed, while the Firebase
            // events above and the daily total below still go ahead.
            MediationNetwork mediationNetwork = MediationNetwork.customMediation;
            try {
                mediationNetwork = MediationNetwork.valueOf(impressionData.getAdNetwork());
                AppsFlyerAdRevenue.logAdRevenue(
                        "ironsource",
                        mediationNetwork,
                        Currency.getInstance(Locale.US),
                        impressionData.getRevenue(),
                        e_params
                );
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Adds the revenue to the running total on the main thread after a 32 ms timer. Every
            // update runs on that one thread, so the read-modify-write of TroasCache does not
            // interleave.
            Completable.timer(32L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe(() ->

                    calculateDailyRevenue(impressionData.getRevenue())

            );

        }


    }

    @Override
    public void onImpressionSuccess(ImpressionData impressionData) {


        // The timer runs logImpressionRevenue on the Android main thread 32 ms later, whatever
        // thread delivered the impression.
        Completable.timer(32L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe(() ->

                logImpressionRevenue(impressionData)

        );

    }

    // Daily Rev 
    private void calculateDailyRevenue(Double impressionRevenue){
        SharedPreferences.Editor editor = sharedPref.edit();  
        float savedTroasCacheValue  = sharedPref.getFloat("TroasCache",0);
        // The sum is done in double and narrowed to float. Example: stored 0.004 plus revenue
        // 0.007 gives 0.011, which reaches 0.01, so 0.011 is logged and the total resets to 0;
        // stored 0.004 plus 0.003 gives 0.007, which is saved instead.
        float troasCacheValue = (float) (savedTroasCacheValue + impressionRevenue);
        if(troasCacheValue >= 0.01){
            logTroasFirebaseAdRevenueEvent(troasCacheValue);
            editor.putFloat("TroasCache", 0);
        } else {
        editor.putFloat("TroasCache", troasCacheValue);
        }
        // commit writes synchronously on the calling thread, which here is the main thread.
        editor.commit();
    }

    private void logTroasFirebaseAdRevenueEvent(float value){
        // Sends the accumulated total, not the single impression's revenue, as the event value in
        // USD.
        Bundle params_admost_revenue = new Bundle();
        params_admost_revenue.putDouble(FirebaseAnalytics.Param.VALUE, value);
        params_admost_revenue.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
        mFirebaseAnalytics.logEvent("Daily_Ads_Revenue", params_admost_revenue);
    }

     

}
