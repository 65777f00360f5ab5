/*
 * Renders an ad through a DefaultAdRenderer that takes no options; AdContainerView uses it for
 * RENDER_TYPE_DETAIL_V5.
 */
package app.nativead.view

import adbase.AdRenderView
import adbase.DefaultAdRenderer
import adrenderer.AdRenderer
import android.content.Context
import android.util.AttributeSet

class DefaultAdView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AdRenderView(context, attrs, defStyleAttr) {

    override fun createRenderer(): AdRenderer {
        return DefaultAdRenderer()
    }
}
