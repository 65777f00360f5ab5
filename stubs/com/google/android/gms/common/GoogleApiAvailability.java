/*
 * Stand-in for Google Play services' GoogleApiAvailability (play-services-base, not in the offline repository; the
 * basement library served here holds only GoogleApiAvailabilityLight). It answers from the device: SUCCESS when the
 * Google Play services package is installed, SERVICE_MISSING when it isn't (none on this host unless a test installs it).
 */
package com.google.android.gms.common;

import android.content.Context;
import android.content.pm.PackageManager;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return ConnectionResult.SUCCESS;
        } catch (PackageManager.NameNotFoundException e) {
            return ConnectionResult.SERVICE_MISSING;
        }
    }
}
