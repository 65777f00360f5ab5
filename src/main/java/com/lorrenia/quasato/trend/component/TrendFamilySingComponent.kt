/*
 * Shows a family sing item as a rounded icon, a title and a subtitle, and opens the item's link
 * through DeepLinkRouter when the row is tapped.
 */
package com.lorrenia.quasato.trend.component

import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import com.lorrenia.quasato.trend.bean.FamilySingItemCard
import com.lorrenia.quasato.trend.viewholder.TrendFamilySingHolder
import router.DeepLinkRouter

class TrendFamilySingComponent(val familyId: String?) :
    LegoComponent<TrendFamilySingHolder, FamilySingItemCard>() {

    override fun getViewHolder(parent: ViewGroup): TrendFamilySingHolder {
        return TrendFamilySingHolder(parent)
    }

    override fun onBindData(holder: TrendFamilySingHolder, model: FamilySingItemCard) {
        val context = holder.ivAvatar.context
        // Loading is skipped when the avatar has no context or isAlive returns false.
        val glide = if (context == null || !context.isAlive()) null else Glide.with(context)
        // The 3 dp corner radius is converted to pixels for the current screen density before
        // Glide applies it.
        glide?.load(model.icon)?.transform(RoundedCorners(DensityUtils.dpToPx(3f)))
            ?.into(holder.ivAvatar)
        holder.tvTitle.text = model.title
        holder.tvDesc.text = model.titleSub
        // Replaced on every bind, so the tap always opens the link of the model now bound.
        holder.itemView.setOnClickListener { view ->
            DeepLinkRouter.open(view.context, model.link)
        }
    }
}
