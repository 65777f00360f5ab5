/*
 * Binds a home banner item into a rounded BannerView built in code, opens a banner's link through
 * DeepLinkRouter on tap, and sends show and click analytics events. The binder remembers only the
 * most recently bound holder, so resumeBanner and pauseBanner start or stop auto-turning on that
 * single banner view. Show events come from each bind and each selected page and go through
 * trackDistinct with a key built from banner id and user id, while clicks are tracked on every
 * tap.
 */
package com.lorrenia.livelib.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.livelib.bean.LiveHomeBannerBean
import com.lorrenia.livelib.fragment.LiveHallBaseFragment
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.general.bean.BannerBean
import com.lorrenia.quasato.general.view.banner.BannerView
import com.lorrenia.quasato.general.view.recyclerview.multitype.BaseItemViewBinder
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.user.UserManager
import router.DeepLinkRouter

class LiveBannerBinder(private var baseFragment: LiveHallBaseFragment, private var source: String) :
    BaseItemViewBinder<LiveHomeBannerBean, LiveBannerBinder.LiveBannerViewHolder>() {
    /**
     * Taken from the fragment when the binder is built, so onCreateViewHolder throws if it was
     * null then, and taps do nothing while it is null.
     */
    private val context: Context? = baseFragment.context
    /**
     * Overwritten on every bind, so holders bound earlier are no longer reached by resumeBanner or
     * pauseBanner.
     */
    private var currentHolder: LiveBannerViewHolder? = null
    private var banners: List<BannerBean>? = null

    inner class LiveBannerViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * onCreateViewHolder creates the item view as a BannerView, which makes this cast hold.
         */
        val bannerView: BannerView = itemView as BannerView

        fun startAutoPlay() {
            bannerView.startTurning()
        }

        fun stopAutoPlay() {
            bannerView.stopTurning()
        }

        init {
            // The listener is set once per holder, so rebinding with new data keeps the same
            // callbacks.
            bannerView.setListener(object : BannerView.BannerListener {
                override fun onBannerClick(position: Int, data: BannerBean) {
                    context?.let { ctx ->
                        val url = data.url
                        DeepLinkRouter.open(ctx, url)
                        onBannerClickTrack(data, "banner_sub_item", position)
                    }
                }

                override fun onBannerSelected(position: Int, data: BannerBean) {
                    // Each page selection sends a show event for that banner at its position.
                    onBannerShowTrackOld(data, null, position)
                }
            })
        }
    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): LiveBannerViewHolder {
        val bannerView = BannerView(requireNotNull(context)).apply {
            // The banner is 113dp tall, with 5dp side margins, a 3dp top margin, a 9dp bottom
            // margin and 6dp corners.
            val layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dpToPx(113f)
            )
            layoutParams.marginEnd = DensityUtils.dpToPx(5f)
            layoutParams.marginStart = DensityUtils.dpToPx(5f)
            layoutParams.topMargin = DensityUtils.dpToPx(3f)
            layoutParams.bottomMargin = DensityUtils.dpToPx(9f)
            this.layoutParams = layoutParams
            radius = DensityUtils.dpToPx(6f).toFloat()
            cardElevation = 0f
        }
        return LiveBannerViewHolder(bannerView)
    }

    override fun onBindViewHolder(
        holder: LiveBannerViewHolder,
        item: LiveHomeBannerBean
    ) {
        this.currentHolder = holder
        this.banners = item.data
        // A null data list skips setBanner and leaves the banner view showing what it had before.
        this.banners?.let { holder.bannerView.setBanner(it) }
        // The bind-time event passes no banner, so its id and fields are null and its index is the
        // holder's adapter position.
        onBannerShowTrackOld(null, "banner_sub_item", getPosition(holder))//给默认item添加show事件
    }

    private fun onBannerShowTrackOld(bannerBean: BannerBean?, str: String?, i: Int) {
        val bannerId = bannerBean?.id
        val userId = UserManager.getUserId()
        // Concatenates the event name, banner id, scene and user id and then hashes them; a null
        // id is written as the text null, so every bind-time event for one user shares one key.
        val distinctKey = ("activity_banner_show" + bannerId + "liverecommendpage" + userId).hashCode().toString()
        val analyticsTracker = AnalyticsTracker
        val builder = AnalyticsTracker.EventBuilder()
        builder.putLong("banner_id", bannerBean?.id)
        builder.putString("url", bannerBean?.url)
        builder.putString("banner_scene", "liverecommendpage")
        builder.putString("index", i.toString())
        builder.putString("resource_id", bannerBean?.resourceId)
        builder.putString("r_info", bannerBean?.rInfo)
        builder.putString("activity_id", bannerBean?.activityId)
        analyticsTracker.trackDistinct("activity_banner_show", builder, distinctKey, 5)
    }

    /**
     * Sends the same fields as the show event but through track, so every tap is recorded with no
     * dedupe key.
     */
    private fun onBannerClickTrack(bannerBean: BannerBean?, str: String?, i: Int) {
        val analyticsTracker = AnalyticsTracker
        val builder = AnalyticsTracker.EventBuilder()
        builder.putLong("banner_id", bannerBean?.id)
        builder.putString("url", bannerBean?.url)
        builder.putString("banner_scene", "liverecommendpage")
        builder.putString("index", i.toString())
        builder.putString("resource_id", bannerBean?.resourceId)
        builder.putString("r_info", bannerBean?.rInfo)
        builder.putString("activity_id", bannerBean?.activityId)
        analyticsTracker.track("activity_banner_click", builder)
    }

    /**
     * Does nothing until a holder has been bound.
     */
    fun resumeBanner() {
        currentHolder?.startAutoPlay()
    }

    fun pauseBanner() {
        currentHolder?.stopAutoPlay()
    }
}
