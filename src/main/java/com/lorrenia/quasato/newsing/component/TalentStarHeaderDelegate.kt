/*
 * Supplies a fixed header row for a RecyclerView list. It inflates item_talent_star_header into a
 * holder without attaching it to the parent. The model class carries no data and binding does
 * nothing, so the row shows exactly what the layout defines.
 */
package com.lorrenia.quasato.newsing.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import com.melodi.android.melodi.R

class TalentStarHeaderDelegate :
        ViewHolderDelegate<TalentStarHeaderDelegate.TalentStarHeaderViewHolder, TalentStarHeaderDelegate.TalentStarHeaderModel>() {
    override fun createViewHolder(viewGroup: ViewGroup): TalentStarHeaderViewHolder {
        // Inflating against the parent with attachToRoot false gives the layout its parent's
        // LayoutParams while leaving the RecyclerView to attach the row itself.
        return LayoutInflater.from(viewGroup.context).inflate(
                R.layout.item_talent_star_header, viewGroup,
                false,
        ).run { TalentStarHeaderViewHolder(this) }
    }

    override fun onBindViewHolder2(viewHolder: TalentStarHeaderViewHolder, item: TalentStarHeaderModel) {
    }

    class TalentStarHeaderModel

    class TalentStarHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvContent by lazy { itemView.findViewById(R.id.tv_content) as TextView }
    }
}
