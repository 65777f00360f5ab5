/*
 * Shows one family as a list row with its cover image and name, and opens that family's home deep
 * link when the row is tapped. createViewHolder inflates the row layout, and the holder binds the
 * title and cover views from it. onBindViewHolder loads the cover URL with CenterCrop and 6dp
 * rounded corners. A request for a color resource serves as the placeholder, the thumbnail and the
 * error image, so a missing or failed cover still shows a rounded tile.
 */
package com.lorrenia.quasato.familylib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop as i_2
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ext.viewBinding
import com.lorrenia.quasato.general.bean.FamilyInfoBean
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.general.R as GeneralR
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import image.ImageLoader

class FamilyCoverAdapter :
    ViewHolderDelegate<FamilyCoverAdapter.FamilyCoverViewHolder, FamilyCoverAdapter.Model>() {

    data class Model(
        var familyInfo: FamilyInfoBean
    )

    class FamilyCoverViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView by viewBinding(R.id.q6)
        val imgCover: ImageView by viewBinding(R.id.B0)
    }

    override fun createViewHolder(parent: ViewGroup): FamilyCoverViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.R0, parent, false)
        return FamilyCoverViewHolder(view)
    }

    override fun onBindViewHolder(holder: FamilyCoverViewHolder, model: Model) {
        // Both requests share this transform array so the color fallback gets the same crop and
        // corners as the real cover.
        val transform = arrayOf(
            i_2(),
            RoundedCorners(DensityUtils.dpToPx(6f))
        )
        // This request has no target of its own. It is only handed to thumbnail and error below.
        val thumbnailRequest = ImageLoader.with(holder.imgCover)
            .load(GeneralR.color.q)
            .transforms(*transform)
        ImageLoader.with(holder.imgCover)
            .load(model.familyInfo.coverUrl)
            .placeholder(GeneralR.color.q)
            .thumbnail(thumbnailRequest)
            .error(thumbnailRequest)
            .transforms(*transform)
            .into(holder.imgCover)
        holder.title.text = model.familyInfo.name
        // The lambda captures the model, and familyInfo is a var. A tap therefore uses whatever
        // familyInfo holds at click time.
        holder.itemView.setOnClickListener {
            val deepLink = DeepLinks.getFamilyHomeUrl(model.familyInfo.id)
            DeeplinkRouter.open(holder.itemView.context, deepLink)
        }
    }

}
