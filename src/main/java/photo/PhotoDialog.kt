package photo

import android.content.Context
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.resource.R
import dialogs.DialogUtils

/**
 * Asks, as soon as it is made and again on [showDialog], where a picture comes from: the camera (a video when
 * [isVideo]) or the album.
 */
class PhotoDialog(private val context: Context, private val title: String?, private val isVideo: Boolean, private val callback: Callback) {

    interface Callback {
        fun onCancel()
        fun onTakePhoto(isVideo: Boolean)
        fun onShow()
        fun onDismiss()
        fun onPickFromAlbum()
    }

    init {
        showDialog()
    }

    fun showDialog() {
        val items = arrayOf(ResourceUtils.getString(R.string.media_picker_camera), ResourceUtils.getString(R.string.media_picker_album))
        val dialog = DialogUtils.createListDialog(context, title, items, { dialog, which ->
            dialog.dismiss()
            if (which == 0) callback.onTakePhoto(isVideo) else callback.onPickFromAlbum()
        }, { callback.onCancel() }) ?: return
        dialog.setOnDismissListener { callback.onDismiss() }
        dialog.show()
        callback.onShow()
    }
}
