/*
 * Binds read-only reward rows showing an image, a title and a description, with no listeners
 * attached. Rows are created without a parent and filled entirely in bindViewHolder, so a reused
 * holder is fully overwritten by the next Model.
 */
package com.lorrenia.quasato.user.level.reward

import adapter.ViewHolderDelegate
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.common.R as CommonR
import com.lorrenia.quasato.core.toolkit.ext.bindItemView
import com.lorrenia.quasato.core.view.CircleImageView
import com.lorrenia.quasato.user.R
import image.ImageLoader

class DisplayAdapter : ViewHolderDelegate<DisplayAdapter.DisplayViewHolder, DisplayAdapter.Model>() {

    override fun createViewHolder(parent: ViewGroup): DisplayViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_level_reward_display, null, false)
        return DisplayViewHolder(view)
    }

    override fun bindViewHolder(holder: DisplayViewHolder, model: Model) {
        holder.tvTitle.text = model.title
        holder.tvDescription.text = model.description
        // The common placeholder shows until the image at model.image loads, and dontAnimate makes
        // it appear without a transition.
        ImageLoader.with(holder.itemView.context)
            .load(model.image)
            .placeholder(CommonR.drawable.E0)
            .dontAnimate()
            .into(holder.ivImage)
    }


    class DisplayViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivImage: CircleImageView by bindItemView(R.id.g1)
        val tvTitle: TextView by bindItemView(R.id.R4)
        val tvDescription: TextView by bindItemView(R.id.B3)
    }

    /**
     * All three fields are non-null strings, so any nullable response data must be given defaults
     * before it is put here.
     */
    data class Model(
        @JvmField val image: String,
        @JvmField val title: String,
        @JvmField val description: String
    )
}
