/*
 * Shows a fixed list of quick comment strings as padded text views built in code, with no layout
 * file. Each bound row passes its own string to the callback given at construction.
 */
package com.lorrenia.quasato.detail.adapter

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** The row of quick comments above the comment input; a tap hands the comment's text to [onClick]. */
class FastCommentAdapter(
    private val comments: List<String>,
    private val onClick: (String) -> Unit
) : RecyclerView.Adapter<FastCommentAdapter.Holder>() {

    class Holder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        /**
         * Converts dp to px by hand: at density 2.0, 12 dp of side padding becomes 24 px. toInt
         * drops any fraction.
         */
        val density = parent.resources.displayMetrics.density
        val textView = TextView(parent.context).apply {
            gravity = Gravity.CENTER
            setPadding((12 * density).toInt(), (6 * density).toInt(), (12 * density).toInt(), (6 * density).toInt())
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                marginEnd = (8 * density).toInt()
            }
        }
        return Holder(textView)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val text = comments[position]
        holder.textView.text = text
        // The listener is set again on every bind, so a recycled view sends the text of the row it
        // now shows, not the one it first showed.
        holder.textView.setOnClickListener { onClick(text) }
    }

    override fun getItemCount(): Int = comments.size
}
