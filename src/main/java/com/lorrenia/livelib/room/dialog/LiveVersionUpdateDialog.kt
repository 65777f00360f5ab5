package com.lorrenia.livelib.room.dialog

import android.app.Activity
import app.deeplink.DeeplinkRouter
import com.lorrenia.livelib.bean.LiveVersionUpdateBean
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog

/** Asks for the app's update that a live needs: its text, and a button that opens the update's link. Nothing shows without a link. */
object LiveVersionUpdateDialog {
    @JvmStatic
    fun show(activity: Activity?, model: LiveVersionUpdateBean, source: String) {
        if (activity == null || activity.isFinishing || model.link.isNullOrEmpty()) return
        val builder = SMAlertDialog.Builder(activity)
            .setTitleText(model.title ?: "")
            .setMessage(model.content ?: "")
            .setCancelable(!model.force)
            .setPositiveButton(ResourceUtils.getString(R.string.live_error_confirm))
            .setPositiveListener { dialog, _ ->
                DeeplinkRouter.openUrl(activity, model.link)
                if (!model.force) dialog.dismiss()
            }
        builder.show()
    }
}
