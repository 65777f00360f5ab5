/*
 * Binds native ad beans into list rows built from NormalAdItemView, applying display options set
 * on the component. Icon size, icon margin and the circle-icon flag are copied into each view when
 * its holder is created. The top-divider flag and the background are applied on every bind. Each
 * bind shows the ad, stores the adapter position on the bean as its show index, then records the
 * ad unit id in a per-component set.
 */
package com.lorrenia.quasato.shared.ad.nativead.component

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.adinterface.nativead.bean.NativeAdBean
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.shared.ad.nativead.view.normal.NormalAdItemView
import adlistener.OnAdCloseListener
import java.util.HashSet

/**
 * 处理通用的三方广告组件
 */
class NativeAdItemComponent(
        var adCloseListener: CloseListener? = null,
        var renderType: Int = RENDER_TYPE_LINEAR,
        private val startMargin: Int = 16.dp,
        private val iconSize: Int = -1,
) :
        LegoComponent<NativeAdItemComponent.ViewHolder, NativeAdBean>() {
    //记录广告曝光
    private val adExposureRecord = HashSet<String>()

    private var isHideTopDriver = false

    /** 广告背景 */
    private var backGroundResId = -1

    private var isShowCircleIcon = true

    companion object {
        const val RENDER_TYPE_LINEAR = 0
        const val RENDER_TYPE_STAGGER = 1
        const val RENDER_TYPE_BIG_CARD = 2
    }

    private fun logRecordShow(adData: NativeAdBean) {
        // The set holds each ad unit id at most once, so a rebind or a second row with the same
        // unit id adds nothing.
        if (adExposureRecord.contains(adData.adUnitId)) {
            return
        } else {
            adExposureRecord.add(adData.adUnitId)
        }
    }

    interface CloseListener {

    }

    fun hideTopDriver() {
        isHideTopDriver = true
    }

    fun setAdBackground(resId: Int) {
        backGroundResId = resId
    }

    /** false: the ad rows show no background of their own. */
    fun setBackgroundEnabled(enabled: Boolean) {
        if (!enabled) backGroundResId = -1
    }

    fun setIsShowCircleIcon(isShowCircleIcon: Boolean) {
        this.isShowCircleIcon = isShowCircleIcon
    }

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder =
            ViewHolder(
                    NormalAdItemView(
                            viewGroup.context,
                            renderType = renderType)
            )


    override fun onBindData(holder: ViewHolder, model: NativeAdBean) {
        if (isHideTopDriver) {
            holder.adView.onViewAttached()
        }
        // Only positive ids are applied, so the -1 default and the value set by
        // setBackgroundEnabled(false) skip this call.
        if (backGroundResId > 0) {
            holder.adView.setBackgroundResource(backGroundResId)
        }
        holder.adView.onCloseListener = object : OnAdCloseListener {
        }
        holder.adView.showAd(model)
        // absoluteAdapterPosition can be RecyclerView.NO_POSITION (-1) when the holder has no
        // adapter position at bind time.
        model.showIndex = holder.absoluteAdapterPosition
        logRecordShow(model)
    }

    inner class ViewHolder(val adView: NormalAdItemView) : RecyclerView.ViewHolder(adView) {
        init {
            adView.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // These three settings are read from the component only here. Changing
            // setIsShowCircleIcon or the constructor values therefore affects only holders created
            // afterwards.
            adView.setIconSize(iconSize)
            adView.setIconStartMargin(startMargin)
            adView.setIsShowCircleIcon(isShowCircleIcon)
            adView.onViewDetached()
        }

        override fun toString(): String =
                "VH[${ViewHolder::class.simpleName}]" + super.toString()
    }
}
