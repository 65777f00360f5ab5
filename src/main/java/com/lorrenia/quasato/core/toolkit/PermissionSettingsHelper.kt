package com.lorrenia.quasato.core.toolkit

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.fragment.app.Fragment

/** Opens this app's page of the system settings from a fragment, which gets [requestCode] back when the user returns. */
object PermissionSettingsHelper {
    fun openAppSettings(fragment: Fragment, requestCode: Int) {
        val intent = Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.fromParts("package", fragment.requireContext().packageName, null)
        )
        fragment.startActivityForResult(intent, requestCode)
    }
}
