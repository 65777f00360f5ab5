/*
 * Shows one native ad per list item through NewSingAdItemView. Each bind attaches a fresh close
 * listener, hands the ad to the view and notes its ad unit id in a per-component set, which holds
 * each id once however often its ad is bound.
 */
package com.lorrenia.quasato.feature.sing.component

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.adinterface.nativead.bean.NativeAdBean
import com.lorrenia.quasato.shared.ad.nativead.view.sing.NewSingAdItemView

import adlistener.OnAdCloseListener

class NewSingNativeAdItemComponent(
        var adCloseListener: AdCloseListener? = null
) : LegoComponent<NewSingNativeAdItemComponent.ViewHolder, NativeAdBean>() {

    private val adExposureRecord = hashSetOf<String>()
    private fun logRecordShow(adData: NativeAdBean) {
        if (adData.adUnitId in adExposureRecord) {
            return
        }
        adExposureRecord.add(adData.adUnitId)
    }

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val adItemView = NewSingAdItemView(viewGroup.context)
        return ViewHolder(adItemView)
    }

    override fun onBindData(holder: ViewHolder, model: NativeAdBean) {
        // A new listener wrapping this holder and component is set on every bind, before showAd
        // runs.
        holder.adItemView.onCloseListener = AdCloseListenerImpl(holder, this)
        holder.adItemView.showAd(model)
        logRecordShow(model)
    }

    inner class ViewHolder(val adItemView: NewSingAdItemView) : RecyclerView.ViewHolder(adItemView)

    interface AdCloseListener

    class AdCloseListenerImpl(private val holder: ViewHolder, private val component: NewSingNativeAdItemComponent) : OnAdCloseListener
}
