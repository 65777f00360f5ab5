/*
 * A FrameLayout that hosts pendant views in an inner container and slides itself sideways to
 * collapse, leaving only its arrow strip on screen. Its own inflated layout is added directly;
 * children added after init, such as XML children, go into viewContainer. Each layout change of
 * viewContainer updates the arrow strip's visibility and width. Collapsed state is simply a
 * non-zero translationX. While collapsed, every touch is intercepted so that a tap expands the
 * container. The slide direction flips in RTL layouts.
 */
package com.lorrenia.quasato.general.pendant.view

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.children
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.shared.resource.R
import vh0.CommonPendantContainerBinding

class CommonPendantContainer constructor(context: Context, attrs: AttributeSet?)
    : FrameLayout(context, attrs) {

    private val binding =
        CommonPendantContainerBinding.inflate(LayoutInflater.from(context), this)

    private val arrowSize = 18.dpToPx() //展开,收缩的箭头宽度，动画位移需要这个数据
    private var collapseTransX = 0f //收缩的transX
    private var initialized = false //是否初始化完成

    /**
     * The offset leaves only the arrow strip on screen. For example, a width of 300px and an arrow
     * of 54px give 246, or -246 in RTL. The value is cached only once the view is measured; zero
     * marks it as not yet computed.
     */
    private fun getCollapseTransX(): Float {
        if (collapseTransX == 0f) {
            val isRtl = ResourceUtils.isRtl()
            if (width > 0) {
                collapseTransX = (width.toFloat() - arrowSize).let { if (isRtl) -it else it }
                return collapseTransX
            }
            // 尚未测量时用默认宽度计算，不缓存
            return (ResourceUtils.getDimension(R.dimen.b) - arrowSize).let { if (isRtl) -it else it }
        }
        return collapseTransX
    }

    init {
        // Children may be drawn outside the bounds while the container is translated.
        clipChildren = false
        clipToPadding = false
        binding.pendantArrowCollapse.setOnDebouncedClick {
            collapse()
        }

        binding.viewContainer.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            post {
                updateContainerVisibility()
            }
        }
        // The tap handler works because a collapsed container intercepts all touches; when
        // expanded, expand returns early.
        setOnDebouncedClick {
            expand()
        }
        // Set last, so the binding's inflation above attaches to this frame itself, and later
        // additions are redirected.
        initialized = true
    }

    /**
     * 更新容器箭头的显示隐藏状态，保证只有有view显示时容器箭头才显示
     */
    private fun updateContainerVisibility() {
        if (!initialized) return
        val arrowOldVisibility = binding.arrowContainer.visibility
        val arrowNewVisibility = if (binding.viewContainer.childCount == 0 ||
            binding.viewContainer.children.all { it.visibility == View.GONE }
        ) View.GONE
        else View.VISIBLE
        if (arrowNewVisibility == View.VISIBLE) {
            //如果有view显示，那就把箭头容器的宽度和内容容器对齐
            binding.arrowContainer.let {
                val layoutParams = it.layoutParams
                // The arrow strip takes the content width so the two stay aligned.
                layoutParams.width = binding.viewContainer.width
                it.layoutParams = layoutParams
            }
        }
        if (arrowNewVisibility != arrowOldVisibility) {
            binding.arrowContainer.visibility = arrowNewVisibility
        }
    }

    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        if (initialized) {
            // The index is dropped, so redirected children are always appended at the end of
            // viewContainer.
            binding.viewContainer.addView(child, params)
        } else {
            super.addView(child, index, params)
        }
    }

    fun collapse() {
        if (isCollapsed()) return
        // The animation always starts from 0, which assumes the container is expanded; the arrows
        // switch immediately rather than at the end.
        ObjectAnimator.ofFloat(
            this,
            "translationX",
            0f,
            getCollapseTransX()
        ).start()
        binding.pendantArrowExpand.visibility = View.VISIBLE
        binding.pendantArrowCollapse.visibility = View.GONE
    }

    fun expand() {
        if (!isCollapsed()) return
        // Starting from the current translationX lets expand reverse a collapse that is still
        // animating.
        ObjectAnimator.ofFloat(
            this,
            "translationX",
            translationX,
            0f
        ).start()
        binding.pendantArrowCollapse.visibility = View.VISIBLE
        binding.pendantArrowExpand.visibility = View.GONE
    }

    /**
     * Any non-zero offset counts as collapsed, including partway through the expand animation.
     */
    fun isCollapsed() = translationX != 0f

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (isCollapsed()) {
            // Taking every event keeps taps away from the children and sends them to this view's
            // own click handler, which expands it.
            return true
        }
        return super.onInterceptTouchEvent(ev)
    }
}
