/*
 * Wraps one feed row and exposes its RecordingPublishBar, found in the item view through the
 * bindView delegate, so an adapter can configure it.
 */
package com.lorrenia.quasato.trend.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.publish.view.RecordingPublishBar
import com.lorrenia.starmakerapp.R

class TrendPublishBarViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val sendBar: RecordingPublishBar by bindView(R.id.Sy)

}
