/*
 * Shows a share-reward card made of an optional banner carousel and an optional gift panel, each
 * hidden when its data is absent. Binding fills up to three gift image and text pairs from the
 * award list by position. Banner taps and the join button both open URLs through DeeplinkRouter,
 * and the join tap also logs an analytics event. The view holder is handed to the banner listener
 * and the share handler so that they can reach a Context.
 */
package com.lorrenia.quasato.familylib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import adapter.ViewHolderDelegate
import androidx.recyclerview.widget.RecyclerView
import app.deeplink.DeeplinkRouter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.familylib.bean.ShareConfigBean
import image.ImageLoader
import com.lorrenia.quasato.general.R.drawable
import com.lorrenia.quasato.general.bean.BannerBean
import com.lorrenia.quasato.general.view.banner.BannerView
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker

class ShareAwardComponent(private val pageName: String, private var exchangeInteraction: ExchangeInteraction) : ViewHolderDelegate<ShareAwardComponent.ShareAwardViewHolder, ShareAwardComponent.ShareAwardModel>() {

    override fun createViewHolder(viewGroup: ViewGroup): ShareAwardViewHolder {
        val root = LayoutInflater.from(viewGroup.context).inflate(R.layout.family_task_share_award, viewGroup, false)
        return ShareAwardViewHolder(root)
    }

    override fun onBindViewHolder(holder: ShareAwardViewHolder, item: ShareAwardModel) {
        // The banner shows only for a non-null, non-empty list; an empty list hides it the same
        // way null does.
        if (item.shareConfig?.bannerList != null && (item.shareConfig?.bannerList?.size ?: 0) > 0) {
            holder.banner.visibility = View.VISIBLE
            holder.banner.setBanner(item.shareConfig.bannerList)
            // A new listener is created on each bind and tied to this holder.
            holder.banner.setListener(ShareAwardBannerListener(holder))
        } else {
            holder.banner.visibility = View.GONE
        }

        if (item.shareConfig?.shareConfig != null) {
            holder.rlShareGift.visibility = View.VISIBLE
            holder.tvTitle.text = item.shareConfig.shareConfig?.title
            holder.tvDesc.text = item.shareConfig.shareConfig?.desc
            // The text views and image views are parallel lists walked by one index, so ivGift1
            // pairs with tvGift1 and so on. Awards past the third are ignored. When no award
            // exists at an index, that pair's image and text are left as they were.
            val textViews = arrayListOf(holder.tvGift1, holder.tvGift2, holder.tvGift3)
            var index = 0
            for (iv in arrayListOf(holder.ivGift1, holder.ivGift2, holder.ivGift3)) {
                val textView = textViews.getOrNull(index)
                if (textView != null) {
                    // Each award image is center-cropped with 2dp rounded corners, and the same
                    // drawable serves as both placeholder and error image.
                    item.shareConfig.shareConfig?.awards?.getOrNull(index)?.let { award ->
                        ImageLoader.with(holder.itemView.context)
                            .load(award.imageUrl)
                            .transform(RoundedCorners(DensityUtils.dpToPx(2f)))
                            .placeholder(drawable.l2)
                            .error(drawable.l2)
                            .centerCrop()
                            .into(iv)
                        textView.text = award.text
                    }
                }
                // Advances once per image view, keeping the award index aligned with the current
                // image and text pair.
                index += 1
            }
            // The join listener is set only while the gift panel is shown.
            holder.tvToJoin.setOnClickListener { onShareClick(holder, item, it) }
        } else {
            holder.rlShareGift.visibility = View.GONE
        }
    }

    /**
     * Banner impressions are not handled; a click opens the banner's URL with the holder's
     * context.
     */
    class ShareAwardBannerListener(private val holder: ShareAwardViewHolder) : BannerView.BannerListener {
        override fun onBannerShown(bannerBean: BannerBean) {
        }

        override fun onBannerClick(bean: BannerBean) {
            DeeplinkRouter.openUrl(holder.itemView.context, bean.url)
        }

    }

    /**
     * Logs the click event before opening the share URL.
     */
    private fun onShareClick(holder: ShareAwardViewHolder, item: ShareAwardModel, it: View) {
        AnalyticsTracker.logEvent("common_dailytaskpage_share_click")
        DeeplinkRouter.openUrl(holder.itemView.context, item.shareConfig.shareConfig?.shareUrl)
    }

    class ShareAwardViewHolder : RecyclerView.ViewHolder {
        constructor(itemView: View) : super(itemView)

        val banner: BannerView by bindView(R.id.v)
        val tvTitle: TextView by bindView(R.id.D7)
        val tvDesc: TextView by bindView(R.id.M6)

        val tvGift1: TextView by bindView(R.id.R6)
        val tvGift2: TextView by bindView(R.id.S6)
        val tvGift3: TextView by bindView(R.id.T6)

        val ivGift1: ImageView by bindView(R.id.M2)
        val ivGift2: ImageView by bindView(R.id.N2)
        val ivGift3: ImageView by bindView(R.id.O2)

        val tvToJoin: TextView by bindView(R.id.F7)
        val rlShareGift: RelativeLayout by bindView(R.id.F5)
    }

    class ShareAwardModel(var shareConfig: ShareConfigBean)
}
