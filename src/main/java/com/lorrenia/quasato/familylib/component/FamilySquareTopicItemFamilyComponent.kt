/*
 * Renders one family as a list row: getViewHolder inflates the item layout into a ViewHolder, and
 * onBindData fills the title with the family name, loads the cover URL through Glide, and makes
 * the whole row open that family's deep link when tapped. The cover request and its fallback
 * request share one list of bitmap transformations, so the placeholder shape matches the loaded
 * image.
 */
package com.lorrenia.quasato.familylib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.g0_2
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation as h_2
import com.bumptech.glide.load.resource.bitmap.l_2
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.general.bean.FamilyInfoBean
import com.lorrenia.quasato.shared.resource.R.color
import router.CommunityRouter
import router.DeepLinkRouter

class FamilySquareTopicItemFamilyComponent : LegoComponent<FamilySquareTopicItemFamilyComponent.ViewHolder, FamilySquareTopicItemFamilyComponent.SquareTopicModel>() {

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.P0, parent, false)
        return ViewHolder(view)
    }

    override fun onBindData(holder: ViewHolder, model: SquareTopicModel) {
        // Built once per bind and applied to both requests below, so the fallback and the real
        // cover get the same transformations in the same order.
        val transforms = arrayOf<h_2>(
            l_2(),
            g0_2(DensityUtils.dpToPx(6f))
        )
        val thumbnailRequest = holder.imgCover.takeIf { it?.context?.isValidContext() == true }?.let { Glide.with(it) }?.load(color.q1)?.transform(*transforms)
        // Shows the color as the placeholder, and the transformed color request as the thumbnail
        // and as the error image when the URL load fails.
        holder.imgCover.takeIf { it?.context?.isValidContext() == true }?.let { Glide.with(it) }?.load(model.familyInfo.coverUrl)?.placeholder(color.q1)?.thumbnail(thumbnailRequest)?.error(thumbnailRequest)?.transform(*transforms)?.into(holder.imgCover)
        holder.title.text = model.familyInfo.name
        holder.itemView.setOnClickListener {
            val context = holder.itemView.context
            // The context is read at click time and the family id at bind time, so a rebound row
            // opens the family it currently shows.
            DeepLinkRouter.open(context, CommunityRouter.buildFamilyLink(model.familyInfo.id))
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView by bindView(R.id.Y5)
        val imgCover: ImageView by bindView(R.id.C0)
    }

    data class SquareTopicModel(var familyInfo: FamilyInfoBean) {
        override fun toString(): String = "Model(familyInfo=$familyInfo)"
    }
}
