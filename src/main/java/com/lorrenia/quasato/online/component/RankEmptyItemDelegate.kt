/*
 * Shows a fixed placeholder row for an empty ranking. The holder only inflates item_rank_empty,
 * and binding ignores the String item, so every empty row looks the same.
 */
package com.lorrenia.quasato.online.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import com.lorrenia.quasato.onlinelib.R

class RankEmptyItemDelegate : ViewHolderDelegate<RankEmptyItemDelegate.RankEmptyViewHolder, String>() {

    class RankEmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun createViewHolder(viewGroup: ViewGroup): RankEmptyViewHolder {
        val inflater = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_rank_empty, viewGroup, false)

        return RankEmptyViewHolder(inflater)
    }

    /**
     * The layout needs no data, so nothing is bound here.
     */
    override fun onBindViewHolder(viewHolder: RankEmptyViewHolder, rankUserInfo: String) {

    }


}
