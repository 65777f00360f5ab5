/*
 * Renders one GuideItem card in the home room-guide list, showing its title, description, button
 * text and image through a generated view binding. Taps on the go button are forwarded to the
 * required listener together with the bound item.
 */
package com.lorrenia.ktvlib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.repository.HomeRecommendRoomGuideRepository.HomeRecommendRoomGuideRsp.GuideRspData.GuideSection.GuideItem
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import databinding.HomeRecommendRoomGuideItemBinding

class HomeRecommendRoomGuideItemComponent(val listener: OnGuideItemClickListener) : LegoComponent<HomeRecommendRoomGuideItemComponent.ViewHolder, GuideItem>() {

    interface OnGuideItemClickListener {
        fun onItemClick(model: GuideItem)
    }

    override fun onBindData(holder: ViewHolder, model: GuideItem) {
        // The handler is set again on each bind and captures this model, so a recycled card
        // reports the item it currently shows.
        holder.binding.tvGo.setOnDebouncedClick {
            listener.onItemClick(model)
        }
        holder.binding.tvTitle.text = model.title
        holder.binding.tvDesc.text = model.desc
        holder.binding.tvGo.text = model.buttonText

        // The image load runs only while the image view's context is alive. The same drawable is
        // used as the placeholder and the error image.
        holder.binding.ivImage.context.takeIf { it.isContextAlive }?.let {
            Glide.with(holder.binding.ivImage).load(model.imageUrl).placeholder(R.drawable.G).error(R.drawable.G).into(holder.binding.ivImage)
        }

    }

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val binding = HomeRecommendRoomGuideItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false)
        // The binding's root serves as the holder's itemView, so the binding and the row refer to
        // the same view tree.
        return ViewHolder(binding, binding.root)
    }

    class ViewHolder(val binding: HomeRecommendRoomGuideItemBinding, itemView: View) : RecyclerView.ViewHolder(itemView)
}
