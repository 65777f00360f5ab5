package com.lorrenia.quasato.core.toolkit

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import androidx.core.content.ContextCompat

/**
 * The runtime permissions that location, media picking and downloads need, and the way to the
 * app's settings page when one was refused for good. No context means not granted.
 */
object LocationHelper {

    /** The helper itself, for callers that reach it through an instance. */
    @JvmStatic
    val instance: LocationHelper
        get() = this

    private fun granted(context: Context?, vararg permissions: String): Boolean =
        context != null && permissions.all {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }

    @JvmStatic
    fun getLocationPermissions(): Array<String> =
        arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    /** Either location permission is enough. */
    @JvmStatic
    fun hasLocationPermission(context: Context?): Boolean =
        granted(context, Manifest.permission.ACCESS_FINE_LOCATION) ||
            granted(context, Manifest.permission.ACCESS_COARSE_LOCATION)

    /** Whether the device's location services are on. */
    @JvmStatic
    fun isLocationServiceEnabled(context: Context?): Boolean {
        val manager = context?.getSystemService(Context.LOCATION_SERVICE) as? android.location.LocationManager ?: return false
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) manager.isLocationEnabled
        else manager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER) ||
            manager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER)
    }

    /** Writing files: from Android 10 the app's own storage needs no permission. */
    @JvmStatic
    fun hasStoragePermission(context: Context?): Boolean =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) context != null
        else granted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    fun isGranted(context: Context?): Boolean = hasStoragePermission(context)

    /** Reading the device's pictures. */
    @JvmStatic
    fun hasImagePermission(context: Context?): Boolean =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) granted(context, Manifest.permission.READ_MEDIA_IMAGES)
        else granted(context, Manifest.permission.READ_EXTERNAL_STORAGE)

    /** Reading the device's pictures and videos. */
    @JvmStatic
    fun hasMediaPermission(context: Context?): Boolean =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            granted(context, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        } else {
            granted(context, Manifest.permission.READ_EXTERNAL_STORAGE)
        }

    /** Reading only the pictures the user picked (Android 14's partial access). */
    @JvmStatic
    fun hasPartialImagePermission(context: Context?): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE &&
            granted(context, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)

    @JvmStatic
    fun isPermissionGranted(context: Context?): Boolean = hasMediaPermission(context)

    @JvmStatic
    fun hasMediaPermissions(context: Context?): Boolean = hasMediaPermission(context)

    /** The permissions to ask for reading media: the given media permissions from Android 13, else storage. */
    @JvmStatic
    fun getMediaPermissions(vararg permissions: String): Array<String> =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) arrayOf(*permissions)
        else arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)

    @JvmStatic
    fun hasPermissions(context: Context?): Boolean = hasMediaPermission(context)

    /** Whether shared storage is there to write to. */
    @JvmStatic
    fun isAvailable(context: Context?): Boolean =
        context != null && Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED

    /** Opens the app's page in the system settings, where a refused permission can be granted. */
    @JvmStatic
    fun showPermissionSettingDialog(activity: Activity, requestCode: Int) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
        activity.startActivityForResult(intent, requestCode)
    }
}
