package com.lorrenia.quasato.core.toolkit

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.provider.Settings
import permissionguide.PermissionGuide

/** Shows the app's common dialogs. */
object DialogLauncher {

    /**
     * Tells the user there is no network: a dialog over a running activity, else the no-network
     * toast.
     */
    @JvmStatic
    fun showNoNetworkDialog(context: Context?) {
        val activity = context as? Activity
        if (activity == null || activity.isFinishing) {
            ToastUtils.showNoNetwork(context)
            return
        }
        AlertDialog.Builder(activity)
            .setMessage(R.string.toast_no_network)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    /** Opens the system's notification settings of this app (none without a context). */
    @JvmStatic
    fun openNotificationSettings(context: Context?) {
        context ?: return
        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /** Opens the system's page of this app's details (its permissions), after a permission refused for good. */
    @JvmStatic
    fun launch(context: Context?) {
        context ?: return
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, android.net.Uri.fromParts("package", context.packageName, null))
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /** After a refused permission: the dialog that leads to the app's settings page ([PermissionGuide]). */
    @JvmStatic
    fun showPermissionDialog(activity: Activity) = PermissionGuide.showSettingDialog(activity, 0)
}
