/*
 * Extends SharedBinder for favorite rows: the shared binding runs first, then a line shows the
 * date the item was favorited. createViewHolder builds FavoriteViewHolder, which is what lets
 * onBindViewHolder cast the holder down.
 */
package com.lorrenia.quasato.profile.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.date.DateFormatType
import com.lorrenia.quasato.core.toolkit.date.DateFormatter
import com.lorrenia.quasato.profile.entity.SharedEntity

class FavoriteBinder(listener: ListItemBinder.OnItemClickListener) : SharedBinder(listener) {
    private fun handleRowClick(holder: FavoriteViewHolder, view: View) {
        // Reports the holder's recordings as the clicked item.
        getItemClickListener().onItemClick(view, holder.recordings)
    }

    override fun onBindViewHolder(holder: SharedBinder.SharedViewHolder, item: SharedEntity) {
        super.onBindViewHolder(holder, item)
        // The cast holds for holders made by createViewHolder in this class.
        val viewHolder = holder as FavoriteViewHolder
        val recording = item.recording
        // With no recording, the info line is left as it was.
        recording?.let { bean ->
            viewHolder.info.visibility = View.VISIBLE
            // favorited_at is given in seconds
            val timestamp = bean.favorited_at.toLongOrNull() ?: 0L
            // For example, "1700000000" becomes 1700000000000 ms before formatting; text that is
            // not a number falls back to 0.
            viewHolder.info.text = DateFormatter.formatWithType(timestamp * 1000, DateFormatType.YYYY_MM_DD)
        }
    }

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): FavoriteViewHolder {
        val view = inflater.inflate(R.layout.item_profile_detail_favorite, parent, false)
        val holder = FavoriteViewHolder(view)
        holder.itemView.setOnClickListener { view1 -> handleRowClick(holder, view1) }
        return holder
    }

    class FavoriteViewHolder(view: View) : SharedBinder.SharedViewHolder(view) {
        val info: TextView by lazy { itemView.findViewById<TextView>(R.id.txt_info) }
    }
}
