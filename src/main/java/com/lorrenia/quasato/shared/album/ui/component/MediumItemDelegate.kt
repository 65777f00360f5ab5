/*
 * Renders one video tile in the media grid by inflating item_video_medium and letting the base
 * adapter do its binding. It then shows or hides the check view from the album spec and shows or
 * hides a duration label. MediumModel adds a duration to the base item. The duration defaults to
 * 0, which keeps the label hidden.
 */
package com.lorrenia.quasato.shared.album.ui.component

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lorrenia.quasato.core.toolkit.date.DateFormatter
import com.lorrenia.quasato.core.toolkit.ext.bindOptionalView
import com.lorrenia.quasato.shared.album.R
import com.lorrenia.quasato.shared.album.bean.MediumBean
import com.lorrenia.quasato.shared.album.ui.AlbumSpec

class MediumItemDelegate : MediumItemAdapter<MediumItemDelegate.MediumViewHolder, MediumItemDelegate.MediumModel>() {
    override fun createViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
    ): MediumViewHolder = MediumViewHolder(inflater.inflate(R.layout.item_video_medium, parent, false))

    override fun onBindViewHolder2(
        holder: MediumViewHolder,
        model: MediumModel,
    ) {
        super.onBindViewHolder2(holder, model)
        // albumSpec must be an AlbumSpec at this point, because any other type makes this cast
        // throw a ClassCastException during binding.
        if ((albumSpec as AlbumSpec).showVideoSelection) {
            holder.checkView?.visibility = View.VISIBLE
        } else {
            holder.checkView?.visibility = View.GONE
        }
        val duration = model.duration
        // A zero or negative duration hides the label, so a model built with the default of 0
        // shows no timer. A duration of 90000 is formatted by DateFormatter and shown.
        if (duration <= 0) {
            holder.txtTimer?.visibility = View.GONE
        } else {
            holder.txtTimer?.visibility = View.VISIBLE
            holder.txtTimer?.text = DateFormatter.format(duration)
        }
    }

    class MediumModel(
        override val id: Long,
        coverUri: Uri?,
        val duration: Long = 0,
        disabled: Boolean = false,
        selected: Boolean = false,
        sequence: Int = 0,
        rawMedium: MediumBean,
    ) : MediumItemAdapter.MediumItem(coverUri, disabled, selected, sequence, rawMedium)

    class MediumViewHolder(itemView: View) : MediumItemAdapter.MediumViewHolder<MediumModel>(itemView) {
        val txtTimer: TextView? by bindOptionalView(R.id.txt_timer)
    }
}
