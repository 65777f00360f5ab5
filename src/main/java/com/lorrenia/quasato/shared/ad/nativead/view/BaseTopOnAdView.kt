/*
 * Hosts an AnyThink native ad inside a FrameLayout whose layout and field binding come from a
 * renderer supplied by the subclass. The first showAd inflates the renderer's layout into this
 * view and looks up the native ad view; later calls reuse both. Each showAd then enters the ad
 * scenario, attaches event and dislike listeners to the ad entity, lets the renderer fill
 * self-rendered ads, and finally calls prepare on the entity. Impressions and clicks are reported
 * with the bean's page, show index and network id. A dislike close removes the ad view from its
 * parent.
 */
package com.lorrenia.quasato.shared.ad.nativead.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.children
import com.anythink.core.api.ATAdInfo
import com.anythink.nativead.api.ATNative
import com.anythink.nativead.api.ATNativeAdView
import com.anythink.nativead.api.ATNativeDislikeListener
import com.anythink.nativead.api.ATNativeEventListener
import com.anythink.nativead.api.ATNativePrepareInfo
import com.lorrenia.quasato.ad.R
import com.lorrenia.quasato.adinterface.nativead.bean.NativeAdBean
import adreport.AdEventReporter
import adrender.AtNativeAdRenderer

/**
 * 项目的统一广告视图定义类
 */
abstract class BaseTopOnAdView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(
        context,
        attrs,
        defStyleAttr,
) {
    companion object {
    }

    private var adView: ATNativeAdView? = null
    private var adRender: AtNativeAdRenderer? = null
    /** 将具体的渲染机制交给子类实现 */
    abstract fun getRender(): AtNativeAdRenderer

    private fun ensureInflated(needReMeasure: Boolean) {
        // adRender doubles as the inflated flag. It is set only after inflation, so the layout is
        // added once per instance and getRender is called only on that first pass.
        if (adRender == null) {
            getRender().let {
                inflate(context, it.getLayoutId(), this)
                adView = findViewById(R.id.native_ad_view)
                adRender = it
                if (needReMeasure)
                    // This runs only on the first inflation; later showAd calls ignore
                    // needReMeasure.
                    remeasureChildren()
            }
        }
    }

    /**
     *  按广告容器的尺寸重新测量并布局其子View
     */
    private fun remeasureChildren() {
        val adView = adView ?: return
        // Each direct child is measured and laid out at exactly the ad view's current size. For a
        // 300x250 ad view every child gets bounds (0,0)-(300,250); an ad view not yet laid out at
        // 0x0 gives every child zero size.
        adView.children.forEach { view ->
            view.measure(
                    View.MeasureSpec.makeMeasureSpec(adView.width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(adView.height, View.MeasureSpec.EXACTLY))
            view.layout(0, 0,
                    adView.measuredWidth,
                    adView.measuredHeight)
        }
    }

    open fun onClickExtras(map: Map<String, Any>?) {

    }

    /**
     * 需要区分命名空间展示广告
     * 这里提供 [ATNative.entryAdScenario] 方法用来区分命名空间
     */
    open fun showAd(nativeAdBean: NativeAdBean?, needReMeasure: Boolean = false) {
        /** 广告渲染前，统一做的view尺寸的measure 和 布局 */
        ensureInflated(needReMeasure)
        // Inflation happens before these checks, so a null bean, or a bean without an ad entity,
        // still leaves the layout in place.
        val bean = nativeAdBean ?: return
        val atBaseAdEntity = bean.topOnAdEnity ?: return
        //命名空间，进行广告分贞
        ATNative.entryAdScenario(bean.adUnitId, bean.scene)
        atBaseAdEntity.setNativeEventListener(NativeEventListener(bean, this))
        //dislike信息的回调监听
        atBaseAdEntity.setDislikeCallbackListener(DislikeListener())
        val adContainer = adView
        // If no self-render view is found, showAd stops here after the listeners are attached, and
        // prepare is not called.
        val mMediaView = adContainer?.findViewById<View>(adRender?.getSelfRenderViewId() ?: 0) ?: return
        val clickView: ATNativePrepareInfo?
        if (!atBaseAdEntity.isNativeExpress) {//模板渲染的广告设置了IsNativeExpress=true 后 则不调用本段代码
            clickView = ATNativePrepareInfo()
            adRender?.renderAdView(
                    this,
                    context,
                    //传入渲染的广告类型
                    atBaseAdEntity.adMaterial,
                    //在容器内申明布局View
                    mMediaView,
                    atBaseAdEntity.adInfo,
                    //传入下一步需要设置关系的参数，请务必存放在此处以下设置关系需要使用
                    clickView
            )
            /**
             * renderAdContainer 这个方法代表 相关的view加载一些ad bean个人的数据
             */
            atBaseAdEntity.renderAdContainer(adView, mMediaView)
        } else {
            // Express ads get no prepare info and no renderer call; only the container is handed
            // to the entity before prepare.
            clickView = null
            //renderAdContainer方法需要在prepare方法前调用，这样可以在设置关系时，处理模版逻辑
            atBaseAdEntity.renderAdContainer(adView, null)
        }
        // Runs last in both branches, after the listeners and the container have been set on the
        // entity.
        atBaseAdEntity.prepare(
                adView, clickView
        )
    }

    /**
     * Keeps a reference to the bean, so each report reads the page, ad unit id and showIndex as
     * they are when the callback fires.
     */
    class NativeEventListener(
            private val bean: NativeAdBean,
            private val baseView: BaseTopOnAdView) : ATNativeEventListener {
        override fun onAdImpressed(view: ATNativeAdView?, entity: ATAdInfo?) {
            //广告展示统计
            AdEventReporter.reportImpression(
                    placeId = bean.page,
                    pos = bean.showIndex,
                    channel = entity?.networkFirmId ?: -1,
                    entity = entity
            )
        }

        override fun onAdClicked(view: ATNativeAdView?, entity: ATAdInfo?) {
            //广告点击统计
            baseView.onClickExtras(entity?.extInfoMap)
            // Extras go to the host's hook before the click is reported. A missing entity gives
            // channel -1 and a null extras map.
            AdEventReporter.reportClick(
                    placeId = bean.page,
                    sceneId = bean.adUnitId,
                    pos = bean.showIndex,
                    channel = entity?.networkFirmId ?: -1
            )
        }

        override fun onAdVideoStart(view: ATNativeAdView?) {
        }

        override fun onAdVideoEnd(view: ATNativeAdView?) {
        }

        override fun onAdVideoProgress(view: ATNativeAdView?, progress: Int) {
        }
    }

    class DislikeListener : ATNativeDislikeListener() {
        override fun onAdCloseButtonClick(view: ATNativeAdView?, entity: ATAdInfo) {//为信息流dislike事件传递ATNativeAdView给publisher，方便在dislike的时候主动移除单个广告View
            // The parent is cast with as?, so a view whose parent is not a ViewGroup is left
            // attached.
            if (view?.parent != null) {
                val parent = view.parent as? ViewGroup
                parent?.removeView(view)
            }
        }
    }
}
