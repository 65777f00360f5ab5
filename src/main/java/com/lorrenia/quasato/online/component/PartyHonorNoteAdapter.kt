/*
 * Builds a one-line note whose text depends on the model's type (room or live) and underlines a
 * fixed trailing phrase. Tapping anywhere on the text reports the model to an optional item-click
 * listener. The model carries only an int type, matched against the two companion constants, and
 * the holder exposes a single `TextView`.
 */
package com.lorrenia.quasato.online.component

import listener.OnItemClickListener
import adapter.ViewHolderDelegate
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.StringUtils
import com.lorrenia.quasato.onlinelib.R

class PartyHonorNoteAdapter(itemClick: OnItemClickListener?) : ViewHolderDelegate<PartyHonorNoteAdapter.NoteViewHolder, PartyHonorNoteAdapter.NoteModel>() {

    /**
     * The listener may be null, in which case taps are ignored.
     */
    private var itemClickListener: OnItemClickListener? = itemClick
    override fun createViewHolder(parent: ViewGroup): NoteViewHolder {
        return NoteViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.H, parent, false)
        )
    }

    override fun bindViewHolder(holder: NoteViewHolder, model: NoteModel) {
        // Any type other than `TYPE_ROOM` or `TYPE_LIVE` gives an empty prefix, so the text
        // becomes a single space followed by the trailing phrase.
        val typeStr: String = when (model.type) {
            TYPE_ROOM -> ResourceUtils.getString(R.string.y1)
            TYPE_LIVE -> ResourceUtils.getString(R.string.x1)
            else -> ""
        }
        val lastStr = ResourceUtils.getString(R.string.w1)
        // For `TYPE_LIVE` the text is the string `x1`, a space, then `w1`. Only the `w1` part is
        // passed to the span helper below.
        val clickStr = typeStr + " " + lastStr
        val clickSpanStr = StringUtils.replaceWordToSpanTextWithColor(
            SpannableStringBuilder(clickStr),
            lastStr,
            lastStr,
            0,
            -1,
            UnderlineClickSpan(),
            com.lorrenia.common.R.color.Y
        )
        holder.textView.text = clickSpanStr
        // Taps are handled on the whole `TextView`, not through the span, so touching any part of
        // the line triggers `onNoteClick`.
        holder.textView.setOnClickListener { view -> onNoteClick(model, view) }
    }

    private fun onNoteClick(model: NoteModel, view: View) {
        itemClickListener?.onItemClick(view, model)
    }


    /**
     * `type` should be `TYPE_ROOM` or `TYPE_LIVE`. The same instance is handed to the listener on
     * click.
     */
    class NoteModel(var type: Int)

    class NoteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView: TextView = itemView.findViewById(R.id.G2)
    }

    class UnderlineClickSpan : ClickableSpan() {

        /**
         * `super` is not called, so the span only turns on underlining and anti-aliasing and does
         * not recolour the text with the paint's link colour.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.isAntiAlias = true
            ds.isUnderlineText = true
        }

        override fun onClick(widget: View) {
            // Clicks are handled by the text view's own listener
        }
    }

    companion object {
        const val TYPE_ROOM = 0
        const val TYPE_LIVE = 1
    }
}
