/*
 * A Lego list component that shows a rotating banner row from a BannerFeedItem. Clicks and
 * selection changes are forwarded to an optional BannerEventListener. RecyclerView attach and
 * detach callbacks start and stop the loop. The last created view holder is also kept, so
 * startLoop and stopLoop can be called from outside the list. An item with null banners hides the
 * view and clears its data and listener.
 */
package com.seldarel.community.ui.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.general.bean.BannerBean
import com.lorrenia.quasato.general.view.banner.BannerView
import databinding.ItemCommunityBannerBinding
import model.BannerFeedItem

class CommunityBannerComponent(val bannerListener: BannerEventListener?) : LegoComponent<CommunityBannerComponent.ViewHolder, BannerFeedItem>() {
    /**
     * Holds only the most recently created holder. startLoop and stopLoop act on that holder
     * alone, and they do nothing before getViewHolder has run.
     */
    private var mViewHolder: ViewHolder? = null

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val binding = ItemCommunityBannerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        mViewHolder = ViewHolder(binding, binding.root)
        return mViewHolder!!
    }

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

    override fun onBindData(vh: ViewHolder, model: BannerFeedItem) {
        vh.binding.run {
            if (model.banners != null) {
                bannerView.visibility = View.VISIBLE
                // A null scrollInterval is passed as 0. An Int interval becomes a Long.
                bannerView.setScrollInterval(model.scrollInterval?.toLong() ?: 0)
                bannerView.setBanner(model.banners)
                // Each bind installs a new listener that reads the constructor's bannerListener,
                // so a null bannerListener makes clicks and selections no-ops.
                bannerView.setListener(object : BannerView.BannerListener {
                    override fun onBannerClick(index: Int, bannerBean: BannerBean) {
                        bannerListener?.onBannerClick(index, bannerBean)
                    }

                    override fun onBannerSelected(index: Int, bannerBean: BannerBean) {
                        bannerListener?.onBannerSelected(index, bannerBean)
                    }
                })
                // Posted so the first selection is reported after setBanner has been applied to
                // the view. With banners [A, B], this calls onBannerSelected(0, A), and an empty
                // list reports nothing. It reads bannerView.listener when it runs, not the
                // listener object created above.
                bannerView.post {
                    if (model.banners.isNotEmpty()) {
                        bannerView.listener?.onBannerSelected(0, model.banners[0])
                    }
                }
            } else {
                // Clearing the banners and the listener keeps a reused holder from showing or
                // reporting a previous item's banners.
                bannerView.setBanner(null)
                bannerView.setListener(null)
                bannerView.visibility = View.GONE
            }
        }
    }

    override fun onDetached(holder: ViewHolder?) {
        super.onDetached(holder)
        holder?.binding?.bannerView?.stopLoop()
    }

    class ViewHolder(itemBinding: ItemCommunityBannerBinding, itemView: View) : RecyclerView.ViewHolder(itemBinding.root) {
        val binding = itemBinding
    }

    /**
     * Receives the banner's position in the list together with its bean, for both taps and
     * selection changes.
     */
    interface BannerEventListener {
        fun onBannerClick(index: Int, model: BannerBean)
        fun onBannerSelected(index: Int, model: BannerBean)
    }
}
