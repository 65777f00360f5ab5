/*
 * Shows a party-feed banner item as a list cell that holds a looping BannerView. The most recently
 * created holder is kept so startLoop and stopLoop can be driven from outside. Attaching and
 * detaching a holder also start and stop its looping. Binding forwards banner clicks and
 * selections, together with the feed item, to the optional BannerListener.
 */
package com.lorrenia.ktvlib.square.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.general.bean.BannerBean
import com.lorrenia.quasato.general.view.banner.BannerView
import com.lorrenia.quasato.ktv.bean.feed.PartyFeedBannerBean
import databinding.ItemPartySquareBannerBinding

class PartySquareBannerComponent(
    val roomPage: String,
    val bannerListener: BannerListener?
) : LegoComponent<PartySquareBannerComponent.ViewHolder, PartyFeedBannerBean>() {

    interface BannerListener {
        fun onBannerSelected2(bean: PartyFeedBannerBean, model: BannerBean)
        fun onBannerClick2(bean: PartyFeedBannerBean, model: BannerBean)
    }

    /**
     * Only the last holder made by getViewHolder is stored, so earlier holders no longer receive
     * outside startLoop or stopLoop calls.
     */
    private var mViewHolder: ViewHolder? = null

    class ViewHolder(val binding: ItemPartySquareBannerBinding, itemView: View) :
        RecyclerView.ViewHolder(itemView)

    /**
     * Does nothing until getViewHolder has run at least once.
     */
    fun startLoop() {
        mViewHolder?.binding?.bannerView?.startLoop()
    }

    fun stopLoop() {
        mViewHolder?.binding?.bannerView?.stopLoop()
    }

    override fun onAttached(holder: ViewHolder?) {
        super.onAttached(holder)
        holder?.binding?.bannerView?.startLoop()
    }

    override fun onDetached(holder: ViewHolder?) {
        super.onDetached(holder)
        holder?.binding?.bannerView?.stopLoop()
    }

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val binding =
            ItemPartySquareBannerBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
        val root = binding.root
        val vh = ViewHolder(binding, root)
        mViewHolder = vh
        return vh
    }

    override fun onBindData(viewHolder: ViewHolder, item: PartyFeedBannerBean) {
        val binding = viewHolder.binding
        binding.bannerView.run {
            // With a null list, both the banners and the listener are cleared, so a recycled view
            // does not keep the previous item's banners or callbacks.
            if (null != item.bannerList) {
                setBanner(item.bannerList)
                // A new listener is set on every bind and captures this item, so callbacks report
                // the item that is currently bound.
                setListener(object : BannerView.OnBannerListener {
                    override fun onBannerClick(index: Int, model: BannerBean) {
                        bannerListener?.onBannerClick2(item, model)
                    }

                    override fun onBannerSelected(index: Int, model: BannerBean) {
                        bannerListener?.onBannerSelected2(item, model)
                    }
                })
            } else {
                setBanner(null)
                setListener(null)
            }
        }
        logRecord(item)
    }

    /**
     * Sets the logged flag the first time; later binds of the same bean object return early.
     */
    private fun logRecord(item: PartyFeedBannerBean) {
        if (item.logged) return
        item.logged = true
    }
}
