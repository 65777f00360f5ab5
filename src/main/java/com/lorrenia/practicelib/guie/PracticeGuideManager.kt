package com.lorrenia.practicelib.guie

import android.app.Activity
import android.content.DialogInterface
import com.lorrenia.practicelib.bean.PracticeFirstVisitGuide
import dialog.DialogHelper

/**
 * The practice room's first-visit guide: each guide of the list in turn, as a dialog with its text
 * and button; [onClose] runs once the last one is closed.
 */
object PracticeGuideManager {

    private var showing = false

    fun isGuideShowing(): Boolean = showing

    fun showGuide(activity: Activity?, guides: List<*>, onClose: () -> Unit) {
        val guide = guides.firstOrNull() as? PracticeFirstVisitGuide
        if (activity == null || activity.isFinishing || guide == null) {
            showing = false
            onClose()
            return
        }
        showing = true
        val next = DialogInterface.OnClickListener { dialog, _ ->
            dialog.dismiss()
            showGuide(activity, guides.drop(1), onClose)
        }
        DialogHelper.createAlertDialog(activity, "", guide.guideText, guide.button, next, cancelable = false).show()
    }
}
