// Stand-in for AppsFlyer ad revenue's mediation networks.
package com.appsflyer.adrevenue.adnetworks.generic;

/**
 * Only two constants here, while the real enum lists many mediation networks.
 */
public enum MediationNetwork {
    customMediation, ironSource
}
