/*
 * Renders one room-guide banner per row, showing a background image, room type, description and a
 * go button whose label comes from the model. createViewHolder inflates the item binding once per
 * holder. onBindViewHolder fills that binding from a GuideEntryItem each time the row is shown and
 * sends button taps to the GuideListener passed to the constructor.
 */
package com.lorrenia.ktvlib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.repository.HomeRecommendRoomGuideRepository
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.clickWithTrigger
import databinding.ItemRoomGuideBinding
import adapter.ViewHolderDelegate
import imageloader.ImageLoader

class BannerGuideAdapter(val listener: GuideListener) :
    ViewHolderDelegate<BannerGuideAdapter.GuideViewHolder,
        HomeRecommendRoomGuideRepository.HomeRecommendRoomGuideRsp.GuideData.GuideEntry.GuideEntryItem>() {
    override fun createViewHolder(
        parent: ViewGroup
    ): GuideViewHolder {
        val binding = ItemRoomGuideBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return GuideViewHolder(binding, binding.root)
    }

    override fun onBindViewHolder(
        viewHolder: GuideViewHolder,
        model: HomeRecommendRoomGuideRepository.HomeRecommendRoomGuideRsp.GuideData.GuideEntry.GuideEntryItem
    ) {
        // The tap handler is attached again on every bind, so it reports the model now bound to
        // this recycled holder rather than the one it was first created for.
        viewHolder.binding.tvGo.run {
            clickWithTrigger {
                listener.onGoClick(model)
            }
        }
        viewHolder.binding.tvRoomType.text = model.roomType
        viewHolder.binding.tvDesc.text = model.desc
        viewHolder.binding.tvGo.text = model.button
        // The image is loaded with the App context rather than the view's context. The same
        // placeholder drawable is shown while loading and again if the load fails.
        ImageLoader.with(App)
            .load(model.bgImg)
            .placeholder(ResourceUtils.getDrawable(R.drawable.room_guide_placeholder))
            .error(ResourceUtils.getDrawable(R.drawable.room_guide_placeholder))
            .into(viewHolder.binding.ivBg)

    }

    class GuideViewHolder(val binding: ItemRoomGuideBinding, itemView: View) :
        RecyclerView.ViewHolder(itemView)

    interface GuideListener {
        fun onGoClick(data:
                      HomeRecommendRoomGuideRepository.HomeRecommendRoomGuideRsp.GuideData.GuideEntry.GuideEntryItem)
    }
}
