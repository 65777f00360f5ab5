/*
 * Hosts a card ad view inside a Hippy view and turns its activity into script events. The card is
 * created in a property initializer, attached in init, and given this view as its listener.
 * notifyAdShown binds an ad and emits nativeadshow, while clicks emit nativeadclick with the extra
 * map serialized by DeepLinkValidator. Touches go to the frame layout first and then to the Hippy
 * gesture dispatcher.
 */
package com.lorrenia.quasato.feature.hippy.views.ad

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import com.tencent.mtt.hippy.common.HippyMap
import com.tencent.mtt.hippy.uimanager.HippyViewBase
import com.tencent.mtt.hippy.uimanager.HippyViewEvent
import com.tencent.mtt.hippy.uimanager.NativeGestureDispatcher
import com.lorrenia.quasato.adinterface.nativead.bean.NativeAdBean
import com.lorrenia.quasato.core.toolkit.ext.DeepLinkValidator
import cardad.AdViewCallback
import cardad.CardAdView
import cardad.FriendRelationFormatter

class HippyNativeAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), HippyViewBase, AdViewCallback {

    private var nativeGestureDispatcher: NativeGestureDispatcher? = null

    /**
     * Declared above init so it is already built when init adds it, since Kotlin runs property
     * initializers and init blocks in source order.
     */
    val cardAdView: CardAdView = FriendRelationFormatter.create(context, true)

    override fun onAdClick(adData: NativeAdBean?, extra: Map<String, Any>?) { //反馈广告点击事件
        val hippyMap = HippyMap().apply {
            // Either value may be pushed as null, for example when adData or extra is null.
            pushString("placement_id", adData?.page)
            val mapStr = extra?.let { DeepLinkValidator.mapToString(it) }
            pushString("extra", mapStr)
        }
        val event = HippyViewEvent("nativeadclick")
        event.send(this, hippyMap)
    }

    fun notifyAdShown(adData: NativeAdBean) {
        // Binding comes first so the card already holds the ad when the event is sent.
        cardAdView.bind(adData)
        val hippyMap = HippyMap().apply {
            pushString("placement_id", adData.page)
        }
        val event = HippyViewEvent("nativeadshow")
        event.send(this, hippyMap)
    }

    init {
        //添加广告View
        addView(cardAdView.getView())
        cardAdView.setListener(this)
    }

    override fun getGestureDispatcher(): NativeGestureDispatcher? {
        return nativeGestureDispatcher
    }

    /**
     * Until Hippy sets a dispatcher, touches are handled by the frame layout alone.
     */
    override fun setGestureDispatcher(dispatcher: NativeGestureDispatcher?) {
        nativeGestureDispatcher = dispatcher
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // The event counts as handled if either handler claims it, and the dispatcher still runs
        // even after the layout has taken the event.
        var handle = super.onTouchEvent(event)
        nativeGestureDispatcher?.let { dispatcher ->
            if (dispatcher.handleTouchEvent(event)) {
                handle = true
            }
        }
        return handle
    }

    companion object {
    }

}
