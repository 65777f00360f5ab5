/*
 * Draws the header row that shows the top three users of a family ranking page. The page key
 * passed to the constructor decides which background, icon and text colour all three slots get.
 * The holder is styled first in onBindViewHolder, and then bind fills it with the model's items.
 */
package com.lorrenia.quasato.familylib.component

import android.view.LayoutInflater
import android.view.ViewGroup

import adapter.ViewHolderDelegate
import app.almelin.ui.AlmeLinTopThreeViewHolder
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.familylib.model.AlmeLinBaseViewModel

import java.util.ArrayList

/**
 * page picks the styling branch. It is fixed for the life of the adapter, so every holder this
 * delegate binds gets the same look.
 */
class AlmeLinTopUserAdapter(private val page: String?) : ViewHolderDelegate<AlmeLinTopThreeViewHolder, AlmeLinTopUserAdapter.AlmeLinUserModel>() {

    class AlmeLinUserModel {
        /**
         * The key comes from this instance's identity hash when it is created, so it does not
         * depend on items. Two models holding equal lists still get separate keys.
         */
        var key: String = this.hashCode().toString()
        var items: List<AlmeLinBaseViewModel> = ArrayList()
    }

    /**
     * Inflates the top-three head layout without attaching it to the parent, which the
     * RecyclerView needs because it attaches the view itself.
     */
    override fun createViewHolder(parent: ViewGroup): AlmeLinTopThreeViewHolder {
        return AlmeLinTopThreeViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.family_rank_top_head_item, parent, false)
        )
    }

    override fun onBindViewHolder(holder: AlmeLinTopThreeViewHolder, item: AlmeLinUserModel) {

        // Each branch passes one drawable and one colour resource id to all three slots alike, so
        // the slots never differ from each other. For any other page value, including null, no
        // setter runs and the layout keeps its default look.
        when (page) {
            "family_ranking_star" -> {
                val color = R.drawable.bg_rank_head_star
                holder.firstItemView.setHeaderBackground(color)
                holder.secondItemView.setHeaderBackground(color)
                holder.thirdItemView.setHeaderBackground(color)

                // The icon and text colour come from shared modules and not from this library's R;
                // the gifter branch uses the same pair.
                val starIcon = com.lorrenia.quasato.general.R.drawable.ic_rank_star
                holder.firstItemView.setStarIcon(starIcon)
                holder.secondItemView.setStarIcon(starIcon)
                holder.thirdItemView.setStarIcon(starIcon)

                val starTextColor = com.lorrenia.common.R.color.rank_star_text
                holder.firstItemView.setStarTvColor(starTextColor)
                holder.secondItemView.setStarTvColor(starTextColor)
                holder.thirdItemView.setStarTvColor(starTextColor)
            }
            "family_ranking_contributor" -> {
                val color = R.drawable.bg_rank_head_contributor
                holder.firstItemView.setHeaderBackground(color)
                holder.secondItemView.setHeaderBackground(color)
                holder.thirdItemView.setHeaderBackground(color)

                // The contributor page is the only branch that takes all three resources from this
                // library's own R.
                val starIcon = R.drawable.ic_rank_contributor
                holder.firstItemView.setStarIcon(starIcon)
                holder.secondItemView.setStarIcon(starIcon)
                holder.thirdItemView.setStarIcon(starIcon)

                val starTextColor = R.color.rank_contributor_text
                holder.firstItemView.setStarTvColor(starTextColor)
                holder.secondItemView.setStarTvColor(starTextColor)
                holder.thirdItemView.setStarTvColor(starTextColor)
            }
            "family_ranking_gifter" -> {

                // The gifter page differs from the star page only in this background; its icon and
                // text colour are the same star resources.
                val color = R.drawable.bg_rank_head_gifter
                holder.firstItemView.setHeaderBackground(color)
                holder.secondItemView.setHeaderBackground(color)
                holder.thirdItemView.setHeaderBackground(color)

                val starIcon = com.lorrenia.quasato.general.R.drawable.ic_rank_star
                holder.firstItemView.setStarIcon(starIcon)
                holder.secondItemView.setStarIcon(starIcon)
                holder.thirdItemView.setStarIcon(starIcon)

                val starTextColor = com.lorrenia.common.R.color.rank_star_text
                holder.firstItemView.setStarTvColor(starTextColor)
                holder.secondItemView.setStarTvColor(starTextColor)
                holder.thirdItemView.setStarTvColor(starTextColor)
            }
        }
        // Runs after the styling for every page value, so item data is filled in on an already
        // styled holder.
        holder.bind(holder, item)
    }

}
