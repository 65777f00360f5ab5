package picker

import android.content.Context
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.resource.R
import dialogs.DialogUtils

/**
 * Asks, as soon as it is made, where a cover comes from: the user's album, the camera (a video
 * for a video recording, [isVideo]) or the device's gallery; a [deletable] cover (not 0) can also
 * be deleted. The dialog's list lays itself out for the language's direction.
 */
class MediaPickerDialog(
    context: Context, title: String?, isVideo: Boolean, deletable: Int, callback: Callback, isRtl: Boolean
) {

    interface Callback {
        fun onPickUserAlbum()
        fun onDelete()
        fun onCancel()
        fun onTakePhoto(isVideo: Boolean)
        fun onPickGallery()
    }

    init {
        val items = mutableListOf(
            ResourceUtils.getString(R.string.media_picker_album), ResourceUtils.getString(R.string.media_picker_camera),
            ResourceUtils.getString(R.string.media_picker_gallery)
        )
        if (deletable != 0) items.add(ResourceUtils.getString(R.string.media_picker_delete))
        DialogUtils.createListDialog(context, title, items.toTypedArray(), { dialog, which ->
            dialog.dismiss()
            when (which) {
                0 -> callback.onPickUserAlbum()
                1 -> callback.onTakePhoto(isVideo)
                2 -> callback.onPickGallery()
                else -> callback.onDelete()
            }
        }, { callback.onCancel() })?.show()
    }
}
