/*
 * Checks for the microphone (RECORD_AUDIO) permission and obtains it for a room screen. A
 * PermissionHelper that the screen sets runs the system request. When no helper is set, or the
 * helper reports a denial, a dialog explains the need and offers to open the app's settings page.
 * The view model is the helper's listener: once the helper reports that it holds its permissions,
 * onPermissionsResult tells RoomController and sends an app event. setPermissionView must be
 * called before requestAudioPermission for the system request to be used.
 */
package com.lorrenia.ktvlib.base.viewmodel

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.core.content.ContextCompat
import app.activity.AccountManager2
import app.AppHolder
import app.permission.PermissionHelper
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.controller.RoomController
import com.lorrenia.quasato.core.toolkit.ConnectionChecker
import com.lorrenia.quasato.core.toolkit.ResourceUtils

open class AudioPermissionViewModel : BaseRoomViewModel(), PermissionHelper.PermissionListener {

    companion object {
        /**
         * Returns a new array on each call, so callers may change it without touching any other
         * copy.
         */
        fun getRecordAudioPermissions() = arrayOf(Manifest.permission.RECORD_AUDIO)
    }

    private val permissions by lazy {
        arrayOf(Manifest.permission.RECORD_AUDIO)
    }

    /**
     * This is the helper the screen supplies. It stays null until setPermissionView is called, and
     * while it is null, requests fall back to the explanation dialog.
     */
    private var permissionView: PermissionHelper? = null

    fun getPermissionView(): PermissionHelper? = permissionView
    fun setPermissionView(view: PermissionHelper?) {
        this.permissionView = view
    }
    /**
     * Returns false when no helper is set, so a missing helper counts as the permission not being
     * held.
     */
    fun isPermissionViewReady(): Boolean = permissionView?.hasPermissions() ?: false
    /**
     * Only the helper's release is called. The field keeps pointing at the released helper.
     */
    fun releasePermissionView() {
        permissionView?.release()
    }


    /** The app holds the microphone permission. */
    fun hasAudioPermission(): Boolean = ContextCompat.checkSelfPermission(
        AppHolder.application, Manifest.permission.RECORD_AUDIO
    ) == PackageManager.PERMISSION_GRANTED

    /** Asks for the microphone through the screen's permission view, or explains it when there is none. */
    fun requestAudioPermission() {
        // The field is read once, so the null check and the call use the same helper.
        val view = permissionView
        if (view != null) view.request() else showPermissionDialog()
    }

    fun showPermissionDialog(){
        // The dialog needs a live activity. With no top activity, nothing is shown.
        val activity = AccountManager2.getInstance().getTopActivity() ?: return
        // The dialog is also skipped unless ConnectionChecker.check passes for that activity.
        if(!ConnectionChecker.check(activity)) return

        SMAlertDialog.Builder(activity).apply {
            setTitle(ResourceUtils.formatText(ResourceUtils.getString(R.string.audio_permission_title)))
            setMessage(ResourceUtils.formatText(ResourceUtils.getString(R.string.audio_permission_content)))
            setPositiveButton(ResourceUtils.getString(R.string.audio_permission_settings))
            setNegativeText(ResourceUtils.getString(R.string.audio_permission_cancel))
            setCancelable2(true)
            // The negative and dismiss listeners are empty, so cancelling only closes the dialog.
            setNegativeListener { _, _ -> }
            setCanceledOnTouchOutside2(true)
            // The positive button uses the activity found above, so settings open over the screen
            // that showed the dialog.
            setPositiveListener { _, _ -> openAppSettings(activity) }
            setOnDismissListener { }
        }.create().show()
    }

    private fun openAppSettings(activity: Activity?) {
        if (activity == null) return
        // The package URI is built from the activity's own package name, so the details page opens
        // for this app.
        val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
        intent.data = Uri.fromParts("package", activity.packageName, null)
        // The result goes to the activity's onActivityResult with request code 101. This class
        // does not receive it.
        activity.startActivityForResult(intent, 101)
    }

    override fun onPermissionsResult(deniedList: Set<String>) {
        // Success is decided by the helper's own hasPermissions check rather than by deniedList.
        if (isPermissionViewReady()) {
            RoomController.onRecordPermissionGranted()
            AppHolder.sendEvent(810061, true)
            return
        }
        // With no helper, the safe call yields null, which is not true, so the dialog shows. The
        // dialog is skipped only while the helper reports its guide as showing.
        if (permissionView?.isGuideShowing() != true) {
            showPermissionDialog()
        }
    }

    override fun onPermissionDenied() {
        // The explanation dialog is shown first, then the helper's own UI is dismissed.
        showPermissionDialog()
        permissionView?.dismiss()
    }
}
