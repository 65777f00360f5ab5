/*
 * Renders one event banner tile on the search page. getViewHolder inflates the tile layout, and
 * the ViewHolder reaches its icon, title and background views through bindView delegates.
 * onBindData loads the background and icon with Glide, sets the title, wires a tap to
 * onBannerItemClick and then calls onItemClick. Both callbacks carry BannerModel.position, which
 * is supplied by whoever builds the model and is not the adapter position.
 */
package com.lorrenia.quasato.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.g0_2
import com.bumptech.glide.load.resource.bitmap.l_2
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isValid
import com.lorrenia.quasato.general.bean.BannerBean
import com.lorrenia.starmakerapp.R
import com.lorrenia.quasato.shared.resource.R as ResourceR

/**
 * Search page, Event List
 *
 */
class SearchHotEventComponent(val onItemClickListener: OnBannerClickListener) :
    LegoComponent<SearchHotEventComponent.ViewHolder, SearchHotEventComponent.BannerModel>() {

    /**
     * position is reported back unchanged in both listener callbacks.
     */
    class BannerModel(val bannerBean: BannerBean, val position: Int)

    /**
     * onBannerItemClick fires from a tap on the tile, while onItemClick is called from onBindData
     * every time the tile is bound.
     */
    interface OnBannerClickListener {
        fun onItemClick(position: Int)
        fun onBannerItemClick(bannerBean: BannerBean, position: Int)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imIconEvent: ImageView by bindView(R.id.im_icon_event)
        val tvMsgEvent: TextView by bindView(R.id.tv_msg_event)
        val imBgEvent: ImageView by bindView(R.id.im_bg_event)
    }

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the view itself.
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_search_hot_event, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindData(viewHolder: ViewHolder, model: BannerModel) {
        // The listener is replaced on every bind, so a recycled tile reports its current banner
        // and position.
        viewHolder.itemView.setOnClickListener {
            onItemClickListener.onBannerItemClick(model.bannerBean, model.position)
        }
        //Banner Background
        val transformations =
            arrayOf<BitmapTransformation>(l_2(), g0_2(DensityUtils.dp2px(4f)))
        // Placeholder colour request, used as thumbnail and on error
        val placeholderRequest = viewHolder.imBgEvent?.let {
            // Glide is only started for a valid context; otherwise null flows through the ?. chain
            // and the request is skipped.
            if (it.context.isValid()) {
                Glide.with(it)
            } else {
                null
            }
        }
            ?.load(ResourceR.color.image_placeholder)?.J0(*transformations)
        // The main image request uses the item view's context and receives the same
        // transformations array as the placeholder request, so the two are shaped alike.
        viewHolder.itemView.context?.let {
            if (it.isValid()) {
                Glide.with(it)
            } else {
                null
            }
        }
            ?.load(model.bannerBean.bannerImage)
            ?.p0(ResourceR.color.image_placeholder)
            ?.t1(placeholderRequest)
            ?.T0(placeholderRequest)
            ?.J0(*transformations)
            ?.into(viewHolder.imBgEvent)
        // Banner icon
        viewHolder.itemView.context?.let {
            // The icon follows the same valid-context check; if the context is invalid, no icon
            // load is issued.
            if (it.isValid()) {
                Glide.with(it)
            } else {
                null
            }
        }
            ?.load(model.bannerBean.bannerIcon)
            ?.into(viewHolder.imIconEvent)
        //Banner Text
        viewHolder.tvMsgEvent.text = model.bannerBean.title

        // Runs on each bind, not on a tap, so it repeats whenever the tile is rebound.
        onItemClickListener.onItemClick(model.position)
    }


}
