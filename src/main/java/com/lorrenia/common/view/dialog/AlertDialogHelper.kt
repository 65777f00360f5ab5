package com.lorrenia.common.view.dialog

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import com.melodi.android.melodi.R

/**
 * Asks where a new picture comes from, shown as soon as it is made: the camera (onConfirm) or the
 * album (onCancel); the listener also hears when the dialog shows and goes. In its options form it
 * offers the camera, the gallery and the user's album, may be kept from being dismissed, and can be
 * shown again.
 */
class AlertDialogHelper private constructor(
    activity: Activity?,
    title: String?,
    private val listener: Listener?,
    dismissible: Boolean,
    private val options: OptionListener?,
    coverOption: Int = -1,
) {
    constructor(activity: Activity?, title: String?, listener: Listener) : this(activity, title, listener, true, null)

    /** The options form: camera, gallery or album. */
    constructor(activity: Activity?, title: String?, dismissible: Boolean, options: OptionListener) :
        this(activity, title, null, dismissible, options)

    interface Listener {
        fun onCancel()

        fun onClick()

        fun onShow()

        /** The camera was chosen; [isNever] is always false here. */
        fun onConfirm(isNever: Boolean)

        fun onDismiss()
    }

    /**
     * The same choice in the form some screens hear it: the camera (onTakePhoto) or the album
     * (onChooseGallery). The change-cover form (with its option) tells it as onCameraSelected,
     * onGallerySelected, onCoverReset (back to the recording's own cover) and onDismissed.
     */
    interface Callback {
        fun onTakePhoto(enabled: Boolean) {}

        fun onChooseGallery() {}

        fun onCancel() {}

        fun onDismiss() {}

        fun onShow() {}

        fun onCameraSelected(needsCrop: Boolean) {}

        fun onGallerySelected() {}

        fun onCoverReset() {}

        fun onCoverCancel() {}

        fun onDismissed() {}
    }

    /** What the options form tells of: a choice (the camera's [original] is always false here), a cancel and the dialog going. */
    interface OptionListener {
        fun onDismissed()

        fun onCancelled()

        fun onCameraOption(original: Boolean)

        fun onGalleryOption()

        fun onAlbumOption()
    }

    private var dialog: AlertDialog? = null
    private var dismissListener: DialogInterface.OnDismissListener? = null

    fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        dismissListener = listener
    }

    /** Shows the dialog again. */
    fun show() {
        dialog?.show()
    }

    constructor(activity: Activity?, title: String?, callback: Callback) : this(activity, title, object : Listener {
        override fun onCancel() = callback.onChooseGallery()

        override fun onClick() {}

        override fun onShow() = callback.onShow()

        override fun onConfirm(isNever: Boolean) = callback.onTakePhoto(!isNever)

        override fun onDismiss() = callback.onDismiss()
    })

    /** The change-cover form: the camera, the album and, with [option] 1 (a picked cover shown), the recording's own cover. */
    constructor(activity: Activity?, title: String?, option: Int, callback: Callback) : this(activity, title, null, true, object : OptionListener {
        override fun onDismissed() = callback.onDismissed()

        override fun onCancelled() {}

        override fun onCameraOption(original: Boolean) = callback.onCameraSelected(original)

        override fun onGalleryOption() = callback.onGallerySelected()

        override fun onAlbumOption() = callback.onCoverReset()
    }, option)

    init {
        if (activity != null && !activity.isFinishing) {
            val dialog = if (options != null) {
                val third = when (coverOption) {
                    -1 -> listOf(activity.getString(R.string.photo_source_album))
                    1 -> listOf(activity.getString(R.string.recording_cover_restore))
                    else -> emptyList()
                }
                val items = (listOf(activity.getString(R.string.photo_source_camera),
                    activity.getString(R.string.photo_source_gallery)) + third).toTypedArray()
                AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setCancelable(dismissible)
                    .setItems(items) { _, which ->
                        when (which) {
                            0 -> options.onCameraOption(false)
                            1 -> options.onGalleryOption()
                            else -> options.onAlbumOption()
                        }
                    }
                    .setOnCancelListener { options.onCancelled() }
                    .create()
                    .apply {
                        setCanceledOnTouchOutside(dismissible)
                        setOnDismissListener {
                            options.onDismissed()
                            dismissListener?.onDismiss(it)
                        }
                    }
            } else {
                val items = arrayOf(activity.getString(R.string.photo_source_camera), activity.getString(R.string.photo_source_gallery))
                AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setItems(items) { _, which ->
                        listener?.onClick()
                        if (which == 0) listener?.onConfirm(false) else listener?.onCancel()
                    }
                    .create()
                    .apply {
                        setOnShowListener { listener?.onShow() }
                        setOnDismissListener { listener?.onDismiss() }
                    }
            }
            this.dialog = dialog
            dialog.show()
        }
    }
}
