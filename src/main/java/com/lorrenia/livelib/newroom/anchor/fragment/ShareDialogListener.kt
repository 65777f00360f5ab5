/*
 * Handles screen-capture results by opening a ScreenCaptureShareDialog, tagged with its class
 * name, on the top activity from AnalyticsHelper. Cancelled captures are ignored.
 */
package com.lorrenia.livelib.newroom.anchor.fragment

import activities.AnalyticsHelper
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import capture.ScreenCaptureListener
import com.lorrenia.quasato.share.ScreenCaptureShareDialog

class ShareDialogListener internal constructor() : ScreenCaptureListener {
    override fun onCaptureSuccess(str: String) {
        val activity = AnalyticsHelper.getInstance().getTopActivity()
        // Shown only for a non-empty result when the top activity is a FragmentActivity; otherwise
        // nothing happens.
        if (!TextUtils.isEmpty(str) && activity is FragmentActivity) {
            ScreenCaptureShareDialog.newInstance(str!!)
                .show(activity.supportFragmentManager, ScreenCaptureShareDialog::class.java.name)
        }
    }

    override fun onCaptureCancelled() {}
}
