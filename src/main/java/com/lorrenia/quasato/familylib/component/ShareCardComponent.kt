/*
 * Renders a user card with a name and cover image, and opens that user's profile through a deep
 * link when tapped. The model holds only a user id, a cover URL and a name, all optional.
 */
package com.lorrenia.quasato.familylib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import com.bumptech.glide.load.resource.bitmap.CircleCrop as k_2
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.familylib.R
import app.deeplink.DeeplinkRouter
import app.deeplink.DeepLinks
import image.ImageLoader

class ShareCardComponent : ViewHolderDelegate<ShareCardComponent.ShareCardViewHolder, ShareCardComponent.ShareCardModel>() {

    override fun createViewHolder(parent: ViewGroup): ShareCardViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.family_user_item, parent, false)
        return ShareCardViewHolder(view)
    }

    override fun onBindViewHolder(holder: ShareCardViewHolder, model: ShareCardModel) {
        holder.tvInfo.text = model.name
        // The image is loaded with the item view's context, and k_2 is applied before it goes into
        // imgCover.
        ImageLoader.with(holder.itemView.context)
            .load(model.cover)
            .transform(k_2())
            .into(holder.imgCover)

        // The listener is reattached on each bind so that it captures the current model.
        holder.itemView.setOnClickListener { onCardClick(model, it) }
    }

    private fun onCardClick(model: ShareCardModel, view: View) {
        // The profile URL is built from userId at tap time, so a userId changed after binding is
        // the one used.
        DeeplinkRouter.open(view.context, DeepLinks.getProfileUrl(model.userId))
    }

    class ShareCardViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imgCover: ImageView by bindView(R.id.img_cover)
        val tvInfo: TextView by bindView(R.id.tv_info)
    }

    /**
     * All three fields default to null and stay mutable after construction.
     */
    class ShareCardModel(
        var userId: String? = null,
        var cover: String? = null,
        var name: String? = null
    )
}
