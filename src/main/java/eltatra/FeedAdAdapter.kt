/*
 * Shows native ad data in a card inflated from a layout and reports each ad unit's exposure at
 * most once for the life of the adapter. createViewHolder inflates the card. onBindViewHolder2
 * attaches a close listener, shows the ad and then calls reportExposure. reportExposure checks and
 * updates a set of ad unit ids that every bind shares.
 */
package eltatra

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import adapter.ViewHolderDelegate
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.nativead.bean.NativeAdBean
import com.lorrenia.quasato.shared.ad.nativead.view.playdetail.PlayDetailAdView
import adtrack.AdExposureReporter
import adlistener.OnCloseListener as AdItemCloseListener

class FeedAdAdapter(private var closeListener: FeedAdCloseListener? = null) : ViewHolderDelegate<FeedAdAdapter.FeedAdViewHolder, NativeAdBean>() {

    /**
     * Ad unit ids already reported by this adapter. The set only grows, so rebinding the same unit
     * after scrolling never reports it again.
     */
    private val shownAdUnitIds = HashSet<String>()

    interface FeedAdCloseListener{}

    inner class FeedAdViewHolder(item: View) : RecyclerView.ViewHolder(item) {

        val adItemView: PlayDetailAdView by bindView(R.id.ad_feed_card)
    }

    override fun createViewHolder(viewGroup: ViewGroup): FeedAdViewHolder {
        // The parent supplies layout params but the view is not attached, because RecyclerView
        // attaches item views itself.
        val inflate = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_feed_ad_card, viewGroup, false)
        return FeedAdViewHolder(inflate)
    }

    override fun onBindViewHolder2(holder: FeedAdViewHolder, model: NativeAdBean) {
        holder.adItemView.onCloseListener = object : AdItemCloseListener {

        }
        holder.adItemView.showAd(model)
        reportExposure(model)
    }

    private fun reportExposure(nativeAdBean: NativeAdBean) {
        // The check uses adUnitId alone, so a second bean with the same unit id but a different
        // page or showIndex is never reported.
        if (!shownAdUnitIds.contains(nativeAdBean.adUnitId)) {
            shownAdUnitIds.add(nativeAdBean.adUnitId)
            AdExposureReporter.reportExposure(nativeAdBean.page, nativeAdBean.adUnitId, nativeAdBean.showIndex)
        }
    }
}
