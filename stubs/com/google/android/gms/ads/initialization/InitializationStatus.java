// Stand-in for the Google Mobile Ads SDK's init status.
package com.google.android.gms.ads.initialization;

/**
 * Has no members, unlike the real type, which reports each adapter's status.
 */
public class InitializationStatus {
}
