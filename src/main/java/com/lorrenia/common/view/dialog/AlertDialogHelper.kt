package com.lorrenia.common.view.dialog

import android.app.Activity
import android.app.AlertDialog
import com.melodi.android.melodi.R

/**
 * Asks where a new picture comes from, shown as soon as it is made: the camera (onConfirm) or the
 * album (onCancel); the listener also hears when the dialog shows and goes.
 */
class AlertDialogHelper(activity: Activity?, title: String?, private val listener: Listener) {
    interface Listener {
        fun onCancel()

        fun onClick()

        fun onShow()

        /** The camera was chosen; [isNever] is always false here. */
        fun onConfirm(isNever: Boolean)

        fun onDismiss()
    }

    /** The same choice in the form some screens hear it: the camera (onTakePhoto) or the album (onChooseGallery). */
    interface Callback {
        fun onTakePhoto(enabled: Boolean)

        fun onChooseGallery()

        fun onCancel()

        fun onDismiss()

        fun onShow()
    }

    constructor(activity: Activity?, title: String?, callback: Callback) : this(activity, title, object : Listener {
        override fun onCancel() = callback.onChooseGallery()

        override fun onClick() {}

        override fun onShow() = callback.onShow()

        override fun onConfirm(isNever: Boolean) = callback.onTakePhoto(!isNever)

        override fun onDismiss() = callback.onDismiss()
    })

    init {
        if (activity != null && !activity.isFinishing) {
            val items = arrayOf(activity.getString(R.string.photo_source_camera), activity.getString(R.string.photo_source_gallery))
            val dialog = AlertDialog.Builder(activity)
                .setTitle(title)
                .setItems(items) { _, which ->
                    listener.onClick()
                    if (which == 0) listener.onConfirm(false) else listener.onCancel()
                }
                .create()
            dialog.setOnShowListener { listener.onShow() }
            dialog.setOnDismissListener { listener.onDismiss() }
            dialog.show()
        }
    }
}
