/*
 * Reports the device's current connection as one of the strings "wifi", "2G", "3G", "4G" or
 * "unknown". The first call to initAndGetNetworkType detects the type directly and registers a
 * connectivity receiver. After that, callers get the static networkType field, which only that
 * receiver writes. Detection asks the ConnectivityManager for the active network and, for
 * connections that are not wifi, maps the TelephonyManager network type onto one of the generation
 * strings. All state is static and shared by every caller.
 */
package com.jalbetec.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.core.content.b_2;

import vg.Logger;

import xg.AppConfig;
import xg.DeepLinkHelper;

public class NetworkUtil {
    /**
     * Set by the first initAndGetNetworkType call and never cleared, so later calls skip
     * registration.
     */
    private static boolean receiverRegistered;
    /**
     * The receiver calls isThrottled(50L) on this; a true result makes that broadcast skip the
     * refresh.
     */
    private static final DeepLinkHelper throttler = new DeepLinkHelper();
    /**
     * Cached answer returned once the receiver is registered. It stays "unknown" until the
     * receiver has handled a broadcast with an active network.
     */
    private static String networkType = "unknown";
    /**
     * Result of the one-time permission check; it only has meaning once permissionChecked is true.
     */
    private static int readPhoneStatePermission;
    private static boolean permissionChecked;

    public static class NetworkTypeChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the connectivity action is acted on. The two wifi actions in the filter also
            // reach onReceive but fall through here.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                try {
                    // A broadcast with no active network, or one that arrives while throttled,
                    // leaves the cached value unchanged. Detection uses the context from
                    // AppConfig, not the broadcast context.
                    if (((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo() != null && !NetworkUtil.getThrottler().isThrottled(50L)) {
                        String networkType = NetworkUtil.getNetworkType(AppConfig.getInstance().getContext());
                        NetworkUtil.setNetworkType(networkType);
                    }
                } catch (Exception e) {
                    // Any failure here sets the cache to "unknown" instead of keeping the previous
                    // type.
                    NetworkUtil.setNetworkType("unknown");
                }
            }
        }
    }

    static DeepLinkHelper getThrottler() {
        return throttler;
    }

    static void setNetworkType(String type) {
        networkType = type;
    }

    static String getNetworkType(Context context) {
        return detectNetworkType(context);
    }

    /**
     * The first call returns a freshly detected value without writing it to networkType. Every
     * later call returns the cached field as last set by the receiver.
     */
    public static String initAndGetNetworkType(Context context) {
        if (!receiverRegistered) {
            String detectNetworkType = detectNetworkType(context);
            NetworkTypeChangedReceiver networkTypeChangedReceiver = new NetworkTypeChangedReceiver();
            IntentFilter intentFilter = new IntentFilter();
            // This string is the value of ConnectivityManager.CONNECTIVITY_ACTION, the only action
            // onReceive handles.
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
            intentFilter.addAction("android.net.wifi.STATE_CHANGE");
            context.registerReceiver(networkTypeChangedReceiver, intentFilter);
            receiverRegistered = true;
            return detectNetworkType;
        }
        return networkType;
    }

    /**
     * Returns "unknown" for a null context, a failing or absent connectivity service, or no active
     * network. Exceptions in these lookups are swallowed.
     */
    private static String detectNetworkType(Context context) {
        ConnectivityManager connectivityManager;
        if (context != null) {
            try {
                connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            } catch (Exception e) {
                e.printStackTrace();
                connectivityManager = null;
            }
        } else {
            connectivityManager = null;
        }
        if (connectivityManager == null) {
            return "unknown";
        }
        NetworkInfo networkInfo = null;
        try {
            networkInfo = connectivityManager.getActiveNetworkInfo();
        } catch (Exception e) {
        }
        if (networkInfo == null) {
            return "unknown";
        }
        // Two connectivity types count as wifi; any other type falls through to the telephony
        // lookup.
        if (networkInfo.getType() == 1) {
            return "wifi";
        }
        if (networkInfo.getType() == 9) {
            return "wifi";
        }
        // A lookup failure yields 0, which matches none of the lists below. It therefore ends in
        // the warning branch and returns "3G".
        int telephonyNetworkType = getTelephonyNetworkType(context);
        if (telephonyNetworkType == 1 || telephonyNetworkType == 2 || telephonyNetworkType == 4 || telephonyNetworkType == 7 || telephonyNetworkType == 11) {
            return "2G";
        }
        // Values in this list map to "3G". Outside it, 13 maps to "4G", and anything else is
        // logged and also reported as "3G".
        if (telephonyNetworkType != 3 && telephonyNetworkType != 5 && telephonyNetworkType != 6 && telephonyNetworkType != 8 && telephonyNetworkType != 9 && telephonyNetworkType != 10 && telephonyNetworkType != 12 && telephonyNetworkType != 14 && telephonyNetworkType != 15 && telephonyNetworkType != 17) {
            if (telephonyNetworkType == 13) {
                return "4G";
            }
            Logger.warn("NetworkUtil", "getNetworkType returns a unknown value:" + telephonyNetworkType);
            return "3G";
        }
        return "3G";
    }

    /**
     * Returns the data network type on API 30 and above when the cached permission result is 0 or
     * the app has carrier privileges, and the older getNetworkType value otherwise. Any exception,
     * including one from a null context, returns 0.
     */
    private static int getTelephonyNetworkType(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
            // The phone state permission is checked once and cached.
            if (!permissionChecked) {
                readPhoneStatePermission = b_2.checkSelfPermission(context, "android.permission.READ_PHONE_STATE");
                permissionChecked = true;
            }
            if (Build.VERSION.SDK_INT >= 30 && (readPhoneStatePermission == 0 || telephonyManager.hasCarrierPrivileges())) {
                return telephonyManager.getDataNetworkType();
            }
            return telephonyManager.getNetworkType();
        } catch (Exception e) {
            return 0;
        }
    }
}
