/*
 * Hippy controller for DynamicTextView that pairs the view with a TextRenderNode and forwards the
 * node's padding and the JS props to the view. The size, colour and background props only land in
 * the view's cache fields and show once setLayout runs, while text and font weight change the view
 * at once. updateExtra receives a TextRenderSupplier as the extra and rounds each of its paddings
 * up to whole pixels.
 */
package com.lorrenia.quasato.feature.hippy.views.textview

import android.content.Context
import android.graphics.Typeface
import android.view.View
import com.tencent.mtt.hippy.annotation.HippyController
import com.tencent.mtt.hippy.annotation.HippyControllerProps
import com.tencent.mtt.hippy.uimanager.ControllerManager
import com.tencent.mtt.hippy.uimanager.HippyViewController
import com.tencent.renderer.component.text.TextRenderSupplier
import com.tencent.renderer.node.RenderNode
import com.tencent.renderer.node.TextRenderNode

@HippyController(name = "DynamicTextView")
class DynamicTextViewController : HippyViewController<DynamicTextView>() {


    override fun createRenderNode(rootId: Int, id: Int, props: MutableMap<String, Any>?, className: String, controllerManager: ControllerManager, isLazyLoad: Boolean): RenderNode {
        // The node is built with exactly the arguments the framework passes in.
        return TextRenderNode(rootId, id, props, className, controllerManager, isLazyLoad)
    }

    override fun updateExtra(view: View, extra: Any?) {
        super.updateExtra(view, extra)
        // A null extra gives zero padding on every side, and an extra of any other type throws
        // ClassCastException. Each padding is rounded up, so 3.2 becomes 4 pixels and 0.0 stays 0.
        val layout = extra as TextRenderSupplier?
        view.setPadding(Math.ceil((layout?.leftPadding ?: 0f).toDouble()).toInt(),
            Math.ceil((layout?.topPadding ?: 0f).toDouble()).toInt(),
            Math.ceil((layout?.rightPadding ?: 0f).toDouble()).toInt(),
            Math.ceil((layout?.bottomPadding ?: 0f).toDouble()).toInt())
    }

    override fun createViewImpl(context: Context): View {
        return DynamicTextView(context)
    }

    @HippyControllerProps(name = "text", defaultType = HippyControllerProps.STRING)
    fun setText(view: DynamicTextView, text: String?) {
        // Unlike size and colour, the text is set on the view directly.
        view.text = text
    }

    @HippyControllerProps(name = "fontSize", defaultType = HippyControllerProps.NUMBER)
    fun setTextSize(view: DynamicTextView, size: Float) {
        // The size is only cached here; the view shows it after setLayout.
        view.applyTextSize(size)
    }

    @HippyControllerProps(name = "color", defaultType = HippyControllerProps.NUMBER)
    fun setTextColor(view: DynamicTextView, color: Int) {
        view.applyTextColor(color)
    }

    @HippyControllerProps(name = "backgroundColor", defaultType = HippyControllerProps.NUMBER)
    fun setBackgroundColor(view: DynamicTextView, color: Int) {
        // The value is written straight to the cache field and applied later by setLayout.
        view.cacheBackground = color
    }

    @HippyControllerProps(name = "marquee", defaultType = HippyControllerProps.BOOLEAN)
    fun setMarquee(view: DynamicTextView, marquee: Boolean) {
        // The flag affects isFocused at once, while the single-line marquee setup waits for
        // setLayout.
        view.marquee = marquee
    }

    @HippyControllerProps(name = "fontWeight", defaultType = HippyControllerProps.STRING)
    fun setFontWeight(view: DynamicTextView, fontWeight: String) {
        // Any value other than exactly "bold", including "700", gives normal weight.
        if ("bold" == fontWeight) {
            view.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        } else {
            view.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        }
    }
}
