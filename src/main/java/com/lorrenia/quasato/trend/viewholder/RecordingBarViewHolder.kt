/*
 * Holds the publish bar of a recording-bar row in the trend feed, looked up by view ID for the
 * adapter to configure.
 */
package com.lorrenia.quasato.trend.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ext.viewBinding
import com.lorrenia.quasato.publish.view.RecordingPublishBar

class RecordingBarViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val sendBar: RecordingPublishBar by viewBinding(R.id.send_bar)
}
