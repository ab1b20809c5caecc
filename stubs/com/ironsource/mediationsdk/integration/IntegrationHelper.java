// Stand-in for the ironSource SDK's integration check.
package com.ironsource.mediationsdk.integration;

import android.content.Context;
import android.util.Log;

public class IntegrationHelper {
    public static void validateIntegration(Context context) {
        // Checks nothing, while the real helper verifies the adapters and the manifest.
        Log.i("IntegrationHelper", "validateIntegration " + context.getPackageName());
    }
}
