package com.lorrenia.common.view.dialog

import android.app.AlertDialog
import android.content.Context
import com.lorrenia.quasato.shared.resource.R

/**
 * Asks where a picture comes from, the camera or the album, under [title]; it shows as soon as it is
 * made and tells [listener] the choice, a cancel and its dismissal.
 */
class ImageChooseDialog(context: Context?, title: String, private val listener: Listener) {

    interface Listener {
        fun onAlbumSelected()

        /** [p0]: whether the original picture is kept. */
        fun onCameraSelected(p0: Boolean)

        fun onClear()

        fun onDismiss()

        fun onCancel()
    }

    init {
        if (context != null) {
            AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(arrayOf(context.getString(R.string.image_choose_camera), context.getString(R.string.image_choose_album))) { _, which ->
                    if (which == 0) listener.onCameraSelected(false) else listener.onAlbumSelected()
                }
                .setOnCancelListener { listener.onCancel() }
                .setOnDismissListener { listener.onDismiss() }
                .show()
        }
    }
}
