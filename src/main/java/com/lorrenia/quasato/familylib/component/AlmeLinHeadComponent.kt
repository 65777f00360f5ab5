/*
 * Binds the ranking header, a view holder with three item views (firstItemView2, secondItemView2,
 * thirdItemView2). onBindData first styles all three from the page string passed to the
 * constructor, then hands the holder and HeadModel to holder.bind. Only "family_ranking_star",
 * "family_ranking_contributor" and "family_ranking_gifter" get styling. Any other page, including
 * the default empty string or null, skips the styling and leaves the three views with whatever
 * they already show. getViewHolder inflates R.layout.l1 unattached.
 */
package com.lorrenia.quasato.familylib.component

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.familylib.model.AlmeLinBaseViewModel
import com.lorrenia.quasato.familylib.viewholder.AlmeLinHeadViewHolder
import com.lorrenia.quasato.general.R as GeneralR
import com.lorrenia.quasato.shared.resource.R as SharedR

class AlmeLinHeadComponent(val page: String? = "") : LegoComponent<AlmeLinHeadViewHolder, AlmeLinHeadComponent.HeadModel>() {
    class HeadModel {
        /**
         * The default key is this instance's hash code as a string, so separately created models
         * usually get distinct keys unless key is assigned.
         */
        var key: String = hashCode().toString()
        /**
         * Starts as an empty list. Entries are nullable AlmeLinBaseViewModel objects, and the
         * whole model reaches them only through holder.bind.
         */
        var items: List<AlmeLinBaseViewModel?> = ArrayList()
    }

    override fun onBindData(holder: AlmeLinHeadViewHolder, model: HeadModel) {
        // Every branch sets the same three things on all three entries: header background, star
        // icon and text colour. Star and gifter share the icon and colour and differ only in
        // header. Contributor uses its own icon and colour, matching the contributor branch in
        // AlmeLinNormalComponent.
        when (page) {
            "family_ranking_star" -> {
                // Header R.drawable.k is unique to this branch. The icon GeneralR.drawable.z1 and
                // colour SharedR.color.f1 are reused by the gifter branch.
                val headerRes = R.drawable.k
                val imageRes = GeneralR.drawable.z1
                val colorRes = SharedR.color.f1
                holder.firstItemView2.setHeaderBackground(headerRes)
                holder.secondItemView2.setHeaderBackground(headerRes)
                holder.thirdItemView2.setHeaderBackground(headerRes)
                holder.firstItemView2.setStarIcon(imageRes)
                holder.secondItemView2.setStarIcon(imageRes)
                holder.thirdItemView2.setStarIcon(imageRes)
                holder.firstItemView2.setStarTvColor(colorRes)
                holder.secondItemView2.setStarTvColor(colorRes)
                holder.thirdItemView2.setStarTvColor(colorRes)
            }

            "family_ranking_contributor" -> {
                // Here the icon and colour come from this module's own resources, R.drawable.J and
                // R.color.d, not the general and shared ones.
                val headerRes1 = R.drawable.i
                val imageRes1 = R.drawable.J
                val colorRes1 = R.color.d
                holder.firstItemView2.setHeaderBackground(headerRes1)
                holder.secondItemView2.setHeaderBackground(headerRes1)
                holder.thirdItemView2.setHeaderBackground(headerRes1)
                holder.firstItemView2.setStarIcon(imageRes1)
                holder.secondItemView2.setStarIcon(imageRes1)
                holder.thirdItemView2.setStarIcon(imageRes1)
                holder.firstItemView2.setStarTvColor(colorRes1)
                holder.secondItemView2.setStarTvColor(colorRes1)
                holder.thirdItemView2.setStarTvColor(colorRes1)
            }

            "family_ranking_gifter" -> {
                // Only the header, R.drawable.j, differs from the star branch.
                val headerRes2 = R.drawable.j
                val imageRes2 = GeneralR.drawable.z1
                val colorRes2 = SharedR.color.f1
                holder.firstItemView2.setHeaderBackground(headerRes2)
                holder.secondItemView2.setHeaderBackground(headerRes2)
                holder.thirdItemView2.setHeaderBackground(headerRes2)
                holder.firstItemView2.setStarIcon(imageRes2)
                holder.secondItemView2.setStarIcon(imageRes2)
                holder.thirdItemView2.setStarIcon(imageRes2)
                holder.firstItemView2.setStarTvColor(colorRes2)
                holder.secondItemView2.setStarTvColor(colorRes2)
                holder.thirdItemView2.setStarTvColor(colorRes2)
            }
        }
        // This runs after the when block for every page, matched or not, so binding never depends
        // on the styling having happened.
        holder.bind(holder, model)
    }

    override fun getViewHolder(parent: ViewGroup): AlmeLinHeadViewHolder {
        // attachToRoot is false because the view holder owns the view, not the parent.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.l1, parent, false)
        return AlmeLinHeadViewHolder(view)
    }
}
