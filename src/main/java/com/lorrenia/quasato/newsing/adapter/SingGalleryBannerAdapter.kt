/*
 * Drives a looping banner carousel from a list of TopBannerBean entries. Each adapter position
 * maps back to an entry by taking the position modulo the list size. An entry whose key is
 * "sing_rcmd_ai_banner" renders as a two-slot function card, and every other entry renders as a
 * single rounded image. setBanners swaps the data and redraws everything. Clicks from both holder
 * types go to the listener passed in the constructor.
 */
package com.lorrenia.quasato.newsing.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.feature.sing.bean.SingHeaderTopItemBean
import com.lorrenia.quasato.general.bean.BannerBean
import com.lorrenia.quasato.newsing.bean.TopBannerBean
import com.lorrenia.quasato.newsing.view.FunctionBannerItemView
import com.lorrenia.starmakerapp.R

/**
 * 功能轮播banner
 */
class SingGalleryBannerAdapter(private val onItemClickItemListener: OnItemClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var banners: List<TopBannerBean>? = null

    // Endless carousel: any non-empty list reports an effectively unbounded item count
    override fun getItemCount(): Int = if ((banners?.size ?: 0) == 0) 0 else Integer.MAX_VALUE

    override fun getItemViewType(position: Int): Int {
        // Example: with 3 banners, position 7 maps to entry 1 (7 % 3). A null list uses divisor 1,
        // finds no entry and falls back to ITEM_NORMAL.
        val item = banners?.getOrNull(position % (banners?.size ?: 1)) ?: return ITEM_NORMAL
        return when (item.key) {
            "sing_rcmd_ai_banner" -> ITEM_FUNCTION
            "" -> ITEM_NORMAL
            else -> ITEM_NORMAL
        }
    }

    /**
     * Keeps the caller's list reference and rebinds all items; an empty list drops the count to
     * zero and empties the carousel.
     */
    fun setBanners(bannerList: List<TopBannerBean>) {
        this.banners = bannerList
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Uses the same modulo mapping as getItemViewType, so the holder type and the bound data
        // always come from the same entry; if no entry is found, the holder keeps whatever it
        // showed before.
        val bannerData = banners?.getOrNull(position % (banners?.size ?: 1)) ?: return
        when (holder) {
            is NormalBannerViewHolder -> {
                holder.bindBanner(bannerData.banner)
            }
            is FunctionBannerViewHolder -> {
                holder.bindBanners(bannerData.functionBanners)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Chooses the layout from the view type computed above, with every unknown type treated as
        // a normal banner.
        return when (viewType) {
            ITEM_FUNCTION -> {
                FunctionBannerViewHolder(inflater.inflate(R.layout.M7, parent, false), onItemClickItemListener)
            }
            else -> {
                NormalBannerViewHolder(inflater.inflate(R.layout.L7, parent, false), onItemClickItemListener)
            }
        }
    }

    class NormalBannerViewHolder(itemView: View, private val onItemClickItemListener: OnItemClickListener) : RecyclerView.ViewHolder(itemView) {
        private val imageView: ImageView = itemView.findViewById(R.id.Gf)
        fun bindBanner(bannerBean: BannerBean?) {
            // Glide only starts when the context passes isValidContext; otherwise the chain is
            // null and the old image stays. The image is center-cropped first, then given 12 dp
            // rounded corners.
            itemView.context?.takeIf { it.isValidContext() }?.let {
                Glide.with(it)
            }?.load(bannerBean?.bannerImage)
                    ?.transforms(CenterCrop(), RoundedCorners(dpToPx(12f)))
                    ?.into(imageView)
            // absoluteAdapterPosition is the raw looping position, for example 7, not the index
            // into the banner list.
            imageView.setOnClickListener {
                onItemClickItemListener.onBannerClick(absoluteAdapterPosition, bannerBean)
            }
        }

    }

    class FunctionBannerViewHolder(itemView: View, private val onItemClickItemListener: OnItemClickListener) : RecyclerView.ViewHolder(itemView) {
        private val leftItem = itemView.findViewById<FunctionBannerItemView>(R.id.aR)
        private val rightItem = itemView.findViewById<FunctionBannerItemView>(R.id.bR)

        /**
         * Shows at most the first two entries; a list that is null or shorter than two passes null
         * for the missing slot.
         */
        fun bindBanners(functionBanners: List<SingHeaderTopItemBean>?) {
            leftItem.setData(functionBanners?.getOrNull(0))
            rightItem.setData(functionBanners?.getOrNull(1))
            // Each click listener reads its slot again from the list captured at bind time, so
            // clicks report the same item that was shown.
            leftItem.setOnClickListener {
                onItemClickItemListener.onTopItemClick(absoluteAdapterPosition, functionBanners?.getOrNull(0))
            }
            rightItem.setOnClickListener {
                onItemClickItemListener.onTopItemClick(absoluteAdapterPosition, functionBanners?.getOrNull(1))
            }
        }
    }

    /**
     * View type ids returned by getItemViewType and matched in onCreateViewHolder.
     */
    companion object {
        const val ITEM_NORMAL = 0
        const val ITEM_FUNCTION = 1
    }

    /**
     * Receives taps from both holder types along with the looping adapter position.
     */
    interface OnItemClickListener {
        fun onBannerClick(position: Int, bannerBean: BannerBean?)
        fun onTopItemClick(position: Int, topItemBean: SingHeaderTopItemBean?)
    }
}
