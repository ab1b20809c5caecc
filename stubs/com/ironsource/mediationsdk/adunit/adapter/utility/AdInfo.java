// Stand-in for the ironSource SDK's ad details.
package com.ironsource.mediationsdk.adunit.adapter.utility;

/**
 * Holds nothing, unlike the real AdInfo, which reports the ad's network, unit and revenue.
 */
public class AdInfo {
}
