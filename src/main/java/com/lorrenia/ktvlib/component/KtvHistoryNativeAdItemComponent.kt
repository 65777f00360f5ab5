/*
 * Shows a native ad inside a history list by handing each NativeAdBean to a NormalAdItemView
 * created in code, with no layout inflation. Every bind attaches a new close listener that holds
 * the holder and this component. It also records the ad's unit id in a set that belongs to this
 * component instance.
 */
package com.lorrenia.ktvlib.component

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.adinterface.nativead.bean.NativeAdBean
import com.lorrenia.quasato.shared.ad.nativead.view.normal.NormalAdItemView
import adlistener.NativeAdCloseListener

class KtvHistoryNativeAdItemComponent(
        var adCloseListener: AdCloseListener? = null
) : LegoComponent<KtvHistoryNativeAdItemComponent.ViewHolder, NativeAdBean>() {

    /**
     * Holds each ad unit id seen by this component. It grows for the component's lifetime.
     */
    private val adExposureRecord = HashSet<String>()

    private fun logRecordShow(adData: NativeAdBean) {
        // A repeated unit id returns early, so each id is stored once.
        if (adData.adUnitId in adExposureRecord) return
        adExposureRecord.add(adData.adUnitId)
    }

    interface AdCloseListener {
    }

    override fun onBindData(holder: ViewHolder, model: NativeAdBean) {
        // The close listener is replaced on every bind, so it always refers to the holder's
        // current binding.
        holder.adItemView.onCloseListener = OnCloseListener(holder, this)
        holder.adItemView.showAd(model)
        logRecordShow(model)
    }

    private class OnCloseListener(
            private val holder: ViewHolder,
            private val component: KtvHistoryNativeAdItemComponent
    ) : NativeAdCloseListener {
        override fun onCloseClick() {
        }

    }

    inner class ViewHolder(val adItemView: NormalAdItemView) : RecyclerView.ViewHolder(adItemView) {
    }

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val adItemView = NormalAdItemView(viewGroup.context)
        return ViewHolder(adItemView)
    }

}
