package com.lorrenia.quasato.shared.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.view.d1_2

/**
 * 水平展开/消失动画的控件
 */
class HorizontalExpandableLayout : LinearLayout {
    /**
     * 标记是否正在做动画. 在[expand], [collapse]中设置, 动画时长后重置
     */
    private var animating = false
    /**
     * 正在处理的动画
     */
    private var currentAnimation: Animation? = null
    private var animDuration = 0
    private lateinit var headerLayout: FrameLayout
    private lateinit var contentLayout: FrameLayout
    var dragging: Boolean = false

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initViews(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initViews(context, attrs)
    }

    @SuppressLint("CustomViewStyleable")
    private fun initViews(context: Context, attrs: AttributeSet) {
        val layout = inflate(context, R.layout.r, this)
        headerLayout = layout.findViewById(R.id.E2)
        context.obtainStyledAttributes(attrs, R.styleable.F9).apply {
            val headerId = getResourceId(R.styleable.F9_I9, -1)
            val contentId = getResourceId(R.styleable.F9_G9, -1)
            contentLayout = layout.findViewById(R.id.D2)
            // Both the header and the content layouts are required. This check runs before the
            // edit-mode return, so it throws in previews too.
            if (headerId == -1 || contentId == -1) {
                throw IllegalArgumentException("HeaderLayout and ContentLayout cannot be null!")
            }

            // In edit mode nothing is inflated and animDuration stays 0.
            if (isInEditMode) return

            animDuration = getInt(R.styleable.F9_H9,
                    context.resources.getInteger(android.R.integer.config_shortAnimTime))

            inflate(context, headerId, null).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                headerLayout.addView(this)
            }
            inflate(context, contentId, null).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                contentLayout.addView(this)
            }
            contentLayout.visibility = View.GONE
        }.recycle()
    }


    fun collapse() {
        // A collapse requested while dragging or animating is dropped, not queued. This includes
        // the automatic one scheduled by expand.
        if (!animating && !dragging) {
            collapseView(contentLayout)
            animating = true
            // The animating flag is cleared by a timer of the same length as the animation, not by
            // the animation's end callback.
            postDelayed({ animating = false }, animDuration.toLong())
        }
    }

    fun isExpanded() = contentLayout.visibility == View.VISIBLE

    fun expand() {
        if (!animating) {
            expandView(contentLayout)
            animating = true
            postDelayed({ animating = false }, animDuration.toLong())
            // 5s后自动隐藏
            postDelayed({ collapse() }, 5000)
        }
    }

    /**
     * The running animation is cancelled on detach so it stops changing the content view's layout
     * params.
     */
    override fun onDetachedFromWindow() {
        clearAnimation()
        currentAnimation?.cancel()
        currentAnimation = null
        super.onDetachedFromWindow()
    }

    /**
     * The listener only attaches to the animation currently running. It does nothing before the
     * first expand or collapse.
     */
    override fun setLayoutAnimationListener(l: Animation.AnimationListener) {
        currentAnimation?.setAnimationListener(l)
    }

    class CollapseAnimation(val view: View, val measuredWidth: Int) : Animation() {

        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            // The last frame hides the view instead of leaving it at width 0.
            if (interpolatedTime == 1f) {
                view.visibility = View.GONE
            } else {
                val layoutParams = view.layoutParams
                // The width shrinks linearly. For a width of 200 at t=0.25, the result is
                // 200−50=150.
                layoutParams.width = measuredWidth - (measuredWidth * interpolatedTime).toInt()
                view.requestLayout()
            }
        }

        override fun willChangeBounds() = true


    }

    class ExpandAnimation(val view: View, val measuredWidth: Int) : Animation() {
        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            view.layoutParams.apply {
                // The last frame goes back to WRAP_CONTENT, so later content changes can resize
                // the view.
                width = if (interpolatedTime == 1f)
                    LayoutParams.WRAP_CONTENT
                else
                    (measuredWidth * interpolatedTime).toInt()
                view.requestLayout()
            }
        }

        override fun willChangeBounds() = true


    }


    private fun hideContentView(it: View) {
        it.visibility = View.GONE
    }

    private fun collapseView(it: View) {
        fun collapse() {
            val animation = CollapseAnimation(it, it.measuredWidth)
            animation.duration = animDuration.toLong()
            currentAnimation = animation
            it.startAnimation(animation)
            // Hiding again 50ms after the duration makes sure the view ends GONE even if the final
            // frame never runs.
            postDelayed({ hideContentView(it) }, (animDuration + 50).toLong())
        }
        // 收起布局
        if (!isExpanded()) return
        // When this check fails, the content is hidden at once with no animation.
        if (d1_2.V(this@HorizontalExpandableLayout)) {

            collapse()
        } else {
            it.visibility = View.GONE
        }
    }

    private fun restoreContentWidth(it: View) {
        it.layoutParams.width = LayoutParams.WRAP_CONTENT
        it.requestLayout()
    }

    private fun expandView(it: View) {
        fun animateExpand() {
            it.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // The target width is captured before the width is forced to 0 below.
            val initWidth = it.measuredWidth
            // The width is set to 0 before the view is made visible, so the first frame doesn't
            // show it at full width.
            it.layoutParams.width = 0
            it.visibility = View.VISIBLE

            val animation = ExpandAnimation(it, initWidth)
            animation.duration = animDuration.toLong()
            currentAnimation = animation
            it.startAnimation(animation)
            // Restoring WRAP_CONTENT after the animation keeps the view from staying at a fixed
            // pixel width if a frame is missed.
            postDelayed({ restoreContentWidth(it) }, (animDuration + 50).toLong())
        }

        // 展开布局
        animateExpand()
    }


}
