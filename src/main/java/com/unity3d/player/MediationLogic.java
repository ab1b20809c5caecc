/*
 * Defines the mediation contract: initialize must run first to store the activity used by subclass
 * calls, then initMediation with the app key.
 */
package com.unity3d.player;

import android.app.Activity;

public abstract class MediationLogic {

    protected Activity activity_context = null;

    void initialize(Activity ini_activity){
        activity_context = ini_activity;
    }

    abstract void initMediation(String appKey);

    abstract boolean isInterstitialReady();

    abstract void loadInterstitial();

    abstract void showInterstitial();

    abstract boolean isInterShowing();

}
