/*
 * Shows the sticker's picture and binds one text field to its content, handing the field to the
 * host through focus; edits are written back to stickerData when onTextStateChanged runs.
 */
package vr

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.lorrenia.livelib.R
import com.lorrenia.livelib.bean.StickerData

/** A picture sticker's input (category 2): the sticker's picture over its text, within the content's limit. */
class ImageStickerInputView(stickerData: StickerData, callback: StickerInputCallback) : StickerInputView(stickerData, callback) {
    private var text: EditText? = null

    override fun bindContent(view: View) {
        val image = view.findViewById<ImageView>(R.id.live_sticker_input_image)
        image.visibility = View.VISIBLE
        // An empty or missing resource falls back to the icon; if both are empty, no image loads.
        val picture = stickerData.stickerResource?.takeIf { it.isNotEmpty() } ?: stickerData.stickerIcon
        if (!picture.isNullOrEmpty()) Glide.with(image).load(picture).into(image)
        val text = view.findViewById<EditText>(R.id.live_sticker_input_content)
        this.text = text
        // Typed content is shown over the default, so a reopened input keeps what was typed.
        text.setText(stickerData.content ?: stickerData.contentDefault)
        // At most two lines, within the sticker's own content limit.
        focus(text, stickerData.stickerContentLimit, CONTENT_LINES)
    }

    override fun onTextStateChanged() {
        text?.let { stickerData.content = it.text.toString() }
    }

    companion object {
        private const val CONTENT_LINES = 2
    }
}
