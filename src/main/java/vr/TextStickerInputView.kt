/*
 * Shows a text sticker's title and text in two EditTexts and keeps them in step with stickerData.
 * bindContent fills both fields, hands each field's limit and line count to focus whenever it
 * gains focus, then calls focus for the title right away. onTextStateChanged copies both fields
 * back, and does nothing for a field until bindContent has run.
 */
package vr

import android.view.View
import android.widget.EditText
import com.lorrenia.livelib.R
import com.lorrenia.livelib.bean.StickerData

/** A text sticker's input (category 1): its title, one line within the title's limit, and its text within the content's limit. */
class TextStickerInputView(stickerData: StickerData, callback: StickerInputCallback) : StickerInputView(stickerData, callback) {
    private var title: EditText? = null
    private var text: EditText? = null

    override fun bindContent(view: View) {
        val title = view.findViewById<EditText>(R.id.live_sticker_input_title)
        val text = view.findViewById<EditText>(R.id.live_sticker_input_content)
        this.title = title
        this.text = text
        title.visibility = View.VISIBLE
        title.setText(stickerData.title ?: stickerData.titleDefault)
        text.setText(stickerData.content ?: stickerData.contentDefault)
        title.setOnFocusChangeListener { _, hasFocus -> if (hasFocus) focus(title, stickerData.stickerTitleLimit, 1) }
        text.setOnFocusChangeListener { _, hasFocus -> if (hasFocus) focus(text, stickerData.stickerContentLimit, CONTENT_LINES) }
        focus(title, stickerData.stickerTitleLimit, 1)
    }

    override fun onTextStateChanged() {
        // toString never yields null, so after this runs, title and content stop falling back to
        // their defaults on the next bind.
        title?.let { stickerData.title = it.text.toString() }
        text?.let { stickerData.content = it.text.toString() }
    }

    companion object {
        private const val CONTENT_LINES = 3
    }
}
