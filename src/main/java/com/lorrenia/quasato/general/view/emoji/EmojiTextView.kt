package com.lorrenia.quasato.general.view.emoji

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text view for texts that may hold emoji. The app's emoji are Unicode characters (the panel's
 * EmojiSource), drawn by the font, so a text's spans are ready as soon as it is set: the span-ready
 * callback then hands the shown text back to the cell that caches it.
 */
open class EmojiTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle) :
    AppCompatTextView(context, attrs, defStyleAttr) {

    private var spanReadyCallback: (() -> Unit)? = null

    /** Called once the text set next is shown with its spans; null removes the callback. */
    fun setSpanReadyCallback(callback: (() -> Unit)?) {
        spanReadyCallback = callback
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        super.setText(text, type)
        // The view's own constructor sets its text before this class's fields exist: the callback is null then.
        spanReadyCallback?.invoke()
    }

    /** Shows a text whose spans were made before (a cell's cached text) without the callback. */
    fun setTextWithoutCheckEmoji(text: CharSequence?) {
        super.setText(text, BufferType.SPANNABLE)
    }
}
