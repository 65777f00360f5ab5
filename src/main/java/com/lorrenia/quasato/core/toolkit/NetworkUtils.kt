package com.lorrenia.quasato.core.toolkit

import android.content.Context
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.content.Intent
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat

/**
 * The device's network (connected, over Wi-Fi or mobile data) and its headsets.
 */
object NetworkUtils {

    private fun capabilities(context: Context?): NetworkCapabilities? {
        val manager = (context ?: App.INSTANCE).getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            ?: return null
        val network = manager.activeNetwork ?: return null
        return manager.getNetworkCapabilities(network)
    }

    /** Whether the active network reaches the internet. */
    @JvmStatic
    fun isNetworkAvailable(context: Context?): Boolean =
        capabilities(context)?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true

    @JvmStatic fun isConnected(context: Context?): Boolean = isNetworkAvailable(context)
    @JvmStatic fun isNetworkConnected(context: Context?): Boolean = isNetworkAvailable(context)
    @JvmStatic fun isAvailable(context: Context?): Boolean = isNetworkAvailable(context)

    @JvmStatic
    fun isWifiConnected(context: Context?): Boolean =
        capabilities(context)?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true

    @JvmStatic fun isWifi(context: Context?): Boolean = isWifiConnected(context)

    @JvmStatic
    fun isMobileConnected(context: Context?): Boolean =
        capabilities(context)?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true

    /** "wifi", "mobile", "other" or "none". */
    @JvmStatic
    fun getNetworkType(context: Context?): String {
        val caps = capabilities(context) ?: return "none"
        return when {
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "mobile"
            else -> "other"
        }
    }

    private fun outputs(context: Context?): Array<AudioDeviceInfo> {
        val audio = (context ?: App.INSTANCE).getSystemService(Context.AUDIO_SERVICE) as AudioManager
        return audio.getDevices(AudioManager.GET_DEVICES_OUTPUTS)
    }

    /** A headset or earphones plugged into the jack or USB. */
    @JvmStatic
    fun isWiredHeadsetOn(context: Context?): Boolean = outputs(context).any {
        it.type == AudioDeviceInfo.TYPE_WIRED_HEADSET || it.type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES ||
            it.type == AudioDeviceInfo.TYPE_USB_HEADSET
    }

    /** Any headset, wired or Bluetooth. */
    @JvmStatic
    fun isHeadsetOn(context: Context?): Boolean = isWiredHeadsetOn(context) || outputs(context).any {
        it.type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP || it.type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO
    }

    /** The answer to the unread-count request of the following feed. */
    class UnreadCountResponse

    /** Whether the app may show notifications. */
    @JvmStatic
    fun areNotificationsEnabled(): Boolean = NotificationManagerCompat.from(App.INSTANCE).areNotificationsEnabled()

    /** Opens the system page of the app's notification settings. */
    @JvmStatic
    fun openNotificationSettings(context: Context) {
        context.startActivity(Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName))
    }
}
