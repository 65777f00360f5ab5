/*
 * Splits the filling of a self-rendered native ad into four subclass steps: title, icon, media and
 * action, run in that order. A list of views held by the renderer is cleared before each render
 * and then handed to the prepare info as its click view list. Any exception in the steps is caught
 * and reported as an AdFeedRenderException instead of propagating.
 */
package com.lorrenia.quasato.shared.ad.nativead.view

import android.content.Context
import android.view.View
import com.anythink.core.api.ATAdInfo
import com.anythink.nativead.api.ATNativeMaterial
import com.anythink.nativead.api.ATNativePrepareInfo
import adrender.AtNativeAdRenderer
import errorreport.ErrorReporter

/**
 * 简单的广告渲染器
 * 持有视图
 */
abstract class SimpleAtNativeAdRender : AtNativeAdRenderer {
    companion object {
    }

    /**
     * Shared by every render on this renderer instance; clearViews empties it at the start of each
     * renderAdView.
     */
    private val views = mutableListOf<View>()

    override fun renderAdView(
            view: View?,
            context: Context,
            ad: ATNativeMaterial?,
            selfRenderView: View?,
            entity: ATAdInfo?,
            nativePrepareInfo: ATNativePrepareInfo,
    ) {
        view ?: return
        try {
            clearViews(view)
            // The list is cleared before the null-material check. A call with no material
            // therefore still drops the previous ad's views, and the click list is not set.
            ad ?: return
            renderTitle(context, view, ad, nativePrepareInfo)
            renderIcon(context, view, ad, nativePrepareInfo)
            renderMedia(context, view, ad, nativePrepareInfo)
            renderAction(context, view, ad, nativePrepareInfo)
            // Reached only when all four steps finish; an exception in any step skips this
            // assignment.
            nativePrepareInfo.clickViewList = views
        } catch (e: Exception) {
            ErrorReporter.report(
                    AdFeedRenderException(
                            "render ad in list Exception msg: ${e.message}"
                    )
            )
        }
    }

    abstract fun renderTitle(
            context: Context,
            parent: View,
            ad: ATNativeMaterial,
            nativePrepareInfo: ATNativePrepareInfo,
    )

    abstract fun renderIcon(
            context: Context,
            parent: View,
            ad: ATNativeMaterial,
            nativePrepareInfo: ATNativePrepareInfo,
    )

    abstract fun renderMedia(
            context: Context,
            parent: View,
            ad: ATNativeMaterial,
            nativePrepareInfo: ATNativePrepareInfo,
    )

    abstract fun renderAction(
            context: Context,
            parent: View,
            ad: ATNativeMaterial,
            nativePrepareInfo: ATNativePrepareInfo,
    )

    protected fun getRenderViews(): List<View> {
        return views
    }

    /**
     * An override that does not call super leaves earlier views in the list, and those views would
     * be handed on as the next ad's click views.
     */
    open fun clearViews(parent: View) {
        views.clear()
    }

    class AdFeedRenderException(private val errorMsg: String) : RuntimeException(errorMsg) {
    }
}
