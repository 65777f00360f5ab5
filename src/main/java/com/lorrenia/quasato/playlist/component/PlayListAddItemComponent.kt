/*
 * Shows one playlist row with its cover, name and song count in a RecyclerView, and reports taps
 * to the listener. onBindData stores the bound model as a view tag under J1. The click listener is
 * attached only once, in getViewHolder, and reads that tag back, so a recycled holder reports the
 * model last bound to it. A tap before any bind, or on a tag of another type, is ignored.
 */
package com.lorrenia.quasato.playlist.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.common.AppContextHolder
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.shared.models.PlayListDetailModel
import com.lorrenia.quasato.shared.resource.R as SharedR

class PlayListAddItemComponent(val playListItemListener: PlayListItemListener) : LegoComponent<PlayListAddItemComponent.ViewHolder, PlayListDetailModel>() {
    /**
     * Returns null when the tag is missing or is not a PlayListDetailModel, so the click handler
     * reports nothing.
     */
    private fun getTagModelByKey(view: View, key: Int): PlayListDetailModel? {
        return view.getTag(key) as? PlayListDetailModel
    }

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(com.lorrenia.starmakerapp.R.layout.e9, parent, false)
        val viewHolder = ViewHolder(view)
        // Set once per holder rather than per bind; it depends on the tag written in onBindData to
        // know which model to report.
        viewHolder.itemView.setOnClickListener {
            getTagModelByKey(it, com.lorrenia.quasato.general.R.id.J1)?.let { data ->
                playListItemListener.onItemClick(data, viewHolder.adapterPosition)
            }
        }
        return viewHolder
    }

    override fun onBindData(holder: ViewHolder, item: PlayListDetailModel) {
        holder.itemView.setTag(com.lorrenia.quasato.general.R.id.J1, item)
        // The cover loads only when the app context exists and is valid; otherwise the Glide
        // request is skipped for this bind.
        AppContextHolder.getContext()?.takeIf { it.isContextValid() }?.let { ctx ->
            Glide.with(ctx).load(item.cover)
                    ?.placeholder(com.lorrenia.quasato.shared.resource.R.drawable.M)
                    ?.error(com.lorrenia.quasato.shared.resource.R.drawable.M)
                    ?.centerCrop()
                    ?.into(holder.cover)
        }
        // A null name is shown as empty text.
        holder.title.text = item.name ?: ""
        // A count above zero is formatted by NumberFormatUtils; a count of zero or below shows "0"
        // in the same format string.
        if (item.songTotal > 0) {
            holder.author.text = ResourceUtils.getFormatString(SharedR.string.yW, NumberFormatUtils.formatNumber(item.songTotal))
        } else {
            holder.author.text = ResourceUtils.getFormatString(SharedR.string.yW, "0")
        }
    }


    /**
     * Each view is looked up lazily through bindView on first access.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val cover: ImageView by bindView(this, com.lorrenia.starmakerapp.R.id.Ac)
        val title: TextView by bindView(this, com.lorrenia.starmakerapp.R.id.XO)
        val author: TextView by bindView(this, com.lorrenia.starmakerapp.R.id.JN)
    }

    /**
     * The position is read when the tap happens, so it can be RecyclerView.NO_POSITION (-1) while
     * the adapter is updating.
     */
    interface PlayListItemListener {
        fun onItemClick(playListItem: PlayListDetailModel, position: Int)
    }
}
