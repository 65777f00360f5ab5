package adrender

import android.content.Context
import android.view.View
import com.anythink.core.api.ATAdInfo
import com.anythink.nativead.api.ATNativeMaterial
import com.anythink.nativead.api.ATNativePrepareInfo

/**
 * Draws a TopOn native ad into an ad view: the layout it inflates, the view in it that the ad's
 * own content goes in, and the drawing, which lists the views that take the ad's clicks.
 */
interface AtNativeAdRenderer {
    fun getLayoutId(): Int

    fun getSelfRenderViewId(): Int

    fun renderAdView(
        view: View?,
        context: Context,
        ad: ATNativeMaterial?,
        selfRenderView: View?,
        entity: ATAdInfo?,
        nativePrepareInfo: ATNativePrepareInfo,
    )
}
