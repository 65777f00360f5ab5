package dialogs

import android.content.Context
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.resource.R

/**
 * Asks where a picture comes from, as soon as it is made: the camera or the album. The
 * [listener]'s other choices (video, link, audio) have no option here.
 */
class MediaPickerDialog(context: Context, title: String?, private val listener: MediaPickerListener) {

    interface MediaPickerListener {
        fun onClickVideo()
        fun onClickLink()
        fun onClickAudio()
        fun onClickCamera(isVideo: Boolean)
        fun onClickGallery()
    }

    init {
        val items = arrayOf(ResourceUtils.getString(R.string.media_picker_camera), ResourceUtils.getString(R.string.media_picker_gallery))
        DialogUtils.createListDialog(context, title, items, { dialog, which ->
            dialog.dismiss()
            if (which == 0) listener.onClickCamera(false) else listener.onClickGallery()
        })?.show()
    }
}
