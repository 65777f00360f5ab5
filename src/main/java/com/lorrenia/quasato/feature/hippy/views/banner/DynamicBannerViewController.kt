/*
 * Registers the banner view with Hippy as DynamicBannerView and acts as the listener for every
 * view it creates, so a banner click opens that banner's URL through the deep-link router. Scripts
 * set the corner radius through the radius prop and call bindData, startScroll and stopScroll.
 * bindData parses the banner_data JSON string into a banner list and hands its banners to the
 * view.
 */
package com.lorrenia.quasato.feature.hippy.views.banner

import android.content.Context
import android.view.View
import com.google.gson.JsonSyntaxException
import com.tencent.mtt.hippy.annotation.HippyController
import com.tencent.mtt.hippy.annotation.HippyControllerProps
import com.tencent.mtt.hippy.uimanager.ControllerManager
import com.tencent.mtt.hippy.uimanager.HippyViewController
import com.tencent.renderer.node.RenderNode
import com.lorrenia.quasato.core.toolkit.AppLogger
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.general.bean.BannerBean
import com.lorrenia.quasato.general.view.banner.BannerView
import analytics.AnalyticsHelper
import router.DeepLinkRouter
import banner.BannerListBean

@HippyController(name = "DynamicBannerView")
class DynamicBannerViewController : HippyViewController<DynamicBannerView>(), BannerView.BannerListener {

    override fun createViewImpl(context: Context): View {
        val bannerView = DynamicBannerView(context)
        AppLogger
        bannerView.setBannerListener(this)
        return bannerView
    }

    @HippyControllerProps(name = "radius", defaultType = HippyControllerProps.NUMBER)
    fun setCornerRadius(view: DynamicBannerView, radius: Int) {
        AppLogger
        // The radius prop arrives in dp and is converted to pixels before it is stored on the
        // view.
        view.radius = ResourceUtils.dpToPx(radius)
    }

    override fun onBannerClick(index: Int, model: BannerBean) {
        // Nothing opens when there is no current activity to start from.
        AnalyticsHelper.currentActivity()?.let {
            DeepLinkRouter.open(it, model.url)
        }
    }

    override fun onBannerSelected(index: Int, model: BannerBean) {
    }

    override fun createRenderNode(rootId: Int, id: Int, props: MutableMap<String, Any?>?, className: String, controllerManager: ControllerManager, isLazy: Boolean): RenderNode {
        AppLogger
        return super.createRenderNode(rootId, id, props, className, controllerManager, isLazy)
    }

    override fun dispatchFunction(view: DynamicBannerView, functionName: String, params: MutableList<Any>) {
        super.dispatchFunction(view, functionName, params)
        // The base controller sees every call first; any other function name falls to the else
        // branch and changes nothing.
        when (functionName) {
            "bindData" -> {
                params[0]?.let {
                    bindBannerData(view, it)
                }
            }
            "startScroll" -> {
                view.startAutoScroll()
            }
            "stopScroll" -> {
                view.stopAutoScroll()
            }
            else -> {
                AppLogger
            }
        }
    }

    private fun bindBannerData(view: DynamicBannerView, bannerCfg: Any?) {
        if (bannerCfg !is Map<*, *>) return
        val bannerBean: BannerListBean? = try {
            // A missing or non-string banner_data returns without touching the view, while
            // malformed JSON passes null to setBanners.
            val bannerStr = bannerCfg["banner_data"] as? String ?: return
            Gsons.get().fromJson(bannerStr, BannerListBean::class.java)
        } catch (e: JsonSyntaxException) {
            AppLogger
            null
        }
        view.setBanners(bannerBean?.banners)
    }
}
