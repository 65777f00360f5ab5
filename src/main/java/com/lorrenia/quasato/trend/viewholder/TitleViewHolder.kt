/*
 * Holds the title TextView of a header row for an adapter to fill; the title id comes from the
 * ResourceIds alias rather than the app's own R class.
 */
package com.lorrenia.quasato.trend.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.appsflyer.R.id as ResourceIds
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ext.viewBinding

class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val title: TextView by viewBinding(ResourceIds.title)
    private val container: TextView by viewBinding(R.id.container)
}
