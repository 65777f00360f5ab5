/*
 * Renders an ad through a ConfigurableAdRenderer built from icon options that are fixed when the
 * view is constructed.
 */
package app.nativead.view

import adbase.AdRenderView
import adbase.ConfigurableAdRenderer
import adrenderer.AdRenderer
import android.content.Context
import android.util.AttributeSet

class ConfigurableAdView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    // 是否显示圆形图标
    private val showCircleIcon: Boolean = false,
    // 图标起始边距
    private val iconStartMargin: Int = -1,
    // 图标大小
    private val iconSize: Int = -1,
) : AdRenderView(context, attrs, defStyleAttr) {

    override fun createRenderer(): AdRenderer {
        // The renderer takes iconSize before iconStartMargin, which is the reverse of this
        // constructor's order.
        return ConfigurableAdRenderer(showCircleIcon, iconSize, iconStartMargin)
    }
}
