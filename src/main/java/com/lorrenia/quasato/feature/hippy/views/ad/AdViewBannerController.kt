/*
 * Supplies the view for the DynamicBannerAdView component and forwards its loadAndShowAd call.
 * Creation first asks AdModule for a preloaded view and builds a new BucketViewModel only when
 * none is handed over. The script's call then passes the place and size on to that view.
 */
package com.lorrenia.quasato.feature.hippy.views.ad

import android.content.Context
import android.view.View
import com.tencent.mtt.hippy.annotation.HippyController
import com.tencent.mtt.hippy.uimanager.HippyViewController
import com.lorrenia.quasato.feature.hippy.modules.AdModule
import hippymodule.ModuleLocator
import bannerad.BucketViewModel

@HippyController(name = "DynamicBannerAdView")
class AdViewBannerController : HippyViewController<BucketViewModel>() {

    override fun createViewImpl(context: Context): View {
        //尝试从模块获取预加载的View
        val adModule = ModuleLocator.find(this, context, AdModule::class.java)
        val cachedView = adModule?.consumeBannerCacheView()
        // A missing module and an empty cache both fall through to building a fresh view.
        if (cachedView != null) {
            return cachedView
        }
        
        return BucketViewModel(context)
    }

    override fun dispatchFunction(view: BucketViewModel, functionName: String, params: MutableList<Any>) {
        super.dispatchFunction(view, functionName, params)
        when (functionName) {
            "loadAndShowAd" -> {
                // Only the first parameter is read, and a value that is not a map is ignored
                // silently.
                val param = params[0] as? Map<String, Any>
                if (param != null) {
                    val adPlace = param["ad_place"] as? String ?: ""
                    // A missing or non-numeric size falls back to 320 by 50, and toInt truncates a
                    // value such as 300.7 to 300.
                    val width = (param["width"] as? Number)?.toInt() ?: 320
                    val height = (param["height"] as? Number)?.toInt() ?: 50
                    view.loadAndShowAd(adPlace, width, height, null)
                }
            }
        }
    }

    companion object {
    }
}
