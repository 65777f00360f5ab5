/*
 * Builds each emoji grid cell in code, with no layout file. getViewHolder makes a full-width,
 * fixed-height TextView with centred 24sp text, and onBindData fills in the text and the click.
 * Both are set again on every bind, so a recycled cell always reports the emoji it shows now.
 */
package binder

import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent

/** One emoji of the comment emoji grid: a tap hands its text to the listener. */
class EmojiItemBinder(private val listener: Listener) : LegoComponent<EmojiItemBinder.Holder, EmojiItemBinder.EmojiItem>() {

    interface Listener {
        fun onEmojiClick(text: CharSequence)
    }

    class EmojiItem(val text: String)

    class Holder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    override fun getViewHolder(parent: ViewGroup): Holder {
        /**
         * Turns 44dp into pixels; at density 2.0 the cell is 88 px tall, and toInt drops any
         * fraction.
         */
        val size = (44 * parent.resources.displayMetrics.density).toInt()
        val textView = TextView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size)
            gravity = Gravity.CENTER
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
        }
        return Holder(textView)
    }

    override fun onBindData(holder: Holder, model: EmojiItem) {
        holder.textView.text = model.text
        holder.textView.setOnClickListener { listener.onEmojiClick(model.text) }
    }
}
