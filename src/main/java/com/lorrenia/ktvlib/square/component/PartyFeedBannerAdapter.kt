/*
 * Binds a feed item's banner list into a BannerView inside a RecyclerView row. The view's click
 * and selection callbacks go to an optional BannerActionListener, together with the feed item that
 * owns the banners. The adapter keeps the most recently created holder so a host can pause or
 * resume that banner. Binding a feed bean sends one tracker event, guarded by the bean's logged
 * flag.
 */
package com.lorrenia.ktvlib.square.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import com.lorrenia.quasato.general.bean.BannerBean
import com.lorrenia.quasato.general.view.banner.BannerView
import com.lorrenia.quasato.ktv.bean.feed.PartyFeedBannerBean
import analytics.AnalyticsTracker
import databinding.PartyFeedBannerBinding

class PartyFeedBannerAdapter(private val roomPage: String, val bannerListener: BannerActionListener?) : ViewHolderDelegate<PartyFeedBannerAdapter.FeedBannerViewHolder, PartyFeedBannerBean>() {

    /**
     * Set only in createViewHolder, so it refers to the last holder created, which need not be the
     * one currently bound or on screen.
     */
    private var currentHolder: FeedBannerViewHolder? = null

    override fun createViewHolder(viewGroup: ViewGroup): FeedBannerViewHolder {
        val binding = PartyFeedBannerBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
        return FeedBannerViewHolder(binding, binding.root).also { this.currentHolder = it }
    }

    /**
     * Calls pause on the holder's banner when RecyclerView recycles the row; a null holder does
     * nothing.
     */
    override fun onViewRecycled(holder: FeedBannerViewHolder?) {
        super.onViewRecycled(holder)
        holder?.binding?.banner?.pause()
    }

    override fun onViewDetached(holder: FeedBannerViewHolder?) {
        super.onViewDetached(holder)
        holder?.binding?.banner?.resume()
    }

    /**
     * pauseBanner and resumeBanner act only on currentHolder, so before any holder exists they do
     * nothing.
     */
    fun pauseBanner() {
        currentHolder?.binding?.banner?.pause()
    }

    fun resumeBanner() {
        currentHolder?.binding?.banner?.resume()
    }


    override fun onBindViewHolder2(viewHolder: FeedBannerViewHolder, item: PartyFeedBannerBean) {
        viewHolder.binding.run {
            // A null bannerList clears both the banners and the listener. Without this, a reused
            // holder would keep the previous item's banners and report clicks against the previous
            // item.
            item.bannerList?.let {
                banner.setBanner(it)
                banner.setListener(object : BannerView.BannerListener {
                    override fun onBannerClick(index: Int, model: BannerBean) {
                        bannerListener?.onBannerClick(item, model)
                    }

                    // Selecting a banner page is reported to the listener as onBannerShow.
                    override fun onBannerSelected(index: Int, model: BannerBean) {
                        bannerListener?.onBannerShow(item, model)
                    }

                })
            } ?: let {
                banner.setBanner(null)
                banner.setListener(null)
            }
        }
        markLogged(item)
    }


    class FeedBannerViewHolder(val binding: PartyFeedBannerBinding, itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Sends at most one tracker event per bean because the flag lives on the bean. Rebinding the
     * same bean does nothing, while a fresh bean whose flag is false logs again.
     */
    private fun markLogged(bean: PartyFeedBannerBean) {
        if (bean.logged) return
        bean.logged = true
        AnalyticsTracker.instance().logClick(roomPage, "banner", "", null)

    }

    interface BannerActionListener {
        fun onBannerShow(item: PartyFeedBannerBean, bean: BannerBean)
        fun onBannerClick(item: PartyFeedBannerBean, bean: BannerBean)
    }


}
