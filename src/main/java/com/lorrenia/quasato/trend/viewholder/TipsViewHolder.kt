/*
 * Holds the views of a tips item; title and content are exposed for the adapter to fill, and the
 * holder has no bind method.
 */
package com.lorrenia.quasato.trend.viewholder

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ext.bindView

class TipsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val title: TextView by bindView(R.id.text_tips_1)
    val content: TextView by bindView(R.id.text_tips_2)
    private val container: FrameLayout by bindView(R.id.container)
}
