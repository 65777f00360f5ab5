/*
 * Shows an IntimacyTool as an image card from item_love_space_card_lay. On bind, the holder loads
 * the tool's icon with Glide, center-cropped to the image view, and wires a tap on the image to
 * the adapter's callback, passing the whole IntimacyTool held by the bound model.
 */
package com.lorrenia.quasato.friendship.lovespace.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import com.bumptech.glide.Glide
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.click
import com.lorrenia.quasato.feature.friendship.bean.IntimacyTool

class IntimacyToolAdapter(private val itemClick: (IntimacyTool) -> Unit) : ViewHolderDelegate<IntimacyToolAdapter.IntimacyToolViewHolder, IntimacyToolAdapter.IntimacyToolModel>() {
    override fun createViewHolder(viewGroup: ViewGroup): IntimacyToolViewHolder {
        val root =
            LayoutInflater.from(
                viewGroup.context).inflate(R.layout.item_love_space_card_lay, viewGroup, false)
        return IntimacyToolViewHolder(root)
    }

    override fun onBindViewHolder(holder: IntimacyToolViewHolder, model: IntimacyToolModel) {
        holder.bind(model, itemClick)
    }

    class IntimacyToolViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
        private val imgView: ImageView by bindView(R.id.img)

        fun bind(model: IntimacyToolModel, itemClick: (IntimacyTool) -> Unit) {
            // Glide shows the placeholder until the icon arrives, and loading into the same view
            // cancels that view's earlier request, so a recycled card does not flash the previous
            // tool's icon.
            Glide.with(imgView).asBitmap().placeholder(
                R.drawable.bg_large_card_default).load(model.data.icon).centerCrop().into(imgView)
            // The lambda captures the model from this bind, so the tap reports the tool currently
            // shown in the card.
            imgView.click {
                itemClick(model.data)
            }
        }

    }

    data class IntimacyToolModel(
        val data: IntimacyTool,
    ) {
        override fun toString(): String = "Model(data=$data)"
    }
}
