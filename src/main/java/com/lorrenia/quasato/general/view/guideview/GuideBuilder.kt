package com.lorrenia.quasato.general.view.guideview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout

/**
 * Builds a guide: the screen dimmed with the target view left clear (a rounded hole around it),
 * and each component's view placed under the target. A tap anywhere dismisses it when auto-dismiss
 * is on; a tap outside the target passes through to the screen when it is outside-touchable.
 */
class GuideBuilder {

    interface OnVisibilityChangedListener {
        fun onShown()
        fun onDismiss()
    }

    private var targetView: View? = null
    private var dimAlpha = 150
    private var corner = 0
    private var padding = 0
    private var exitAnimationId = 0
    private var overlayTarget = false
    private var autoDismiss = true
    private var outsideTouchable = false
    private var enterAnimationEnabled = false
    private var listener: OnVisibilityChangedListener? = null
    private var outsideClickable = false
    private var targetClickable = false
    private var showIgnoreButton = false
    private var drawShadow = true
    private var shape = SHAPE_ROUND_RECT
    private val components = ArrayList<GuideView>()

    fun setTargetView(view: View?) = apply { targetView = view }

    /** The dim's opacity, 0 to 255. */
    fun setAlpha(alpha: Int) = apply { dimAlpha = alpha.coerceIn(0, 255) }

    fun setHighTargetCorner(corner: Int) = apply { this.corner = corner }

    fun setHighTargetPadding(padding: Int) = apply { this.padding = padding }

    /** setHighTargetCorner and setHighTargetPadding under the names the task page calls. */
    fun setHighlightCorner(corner: Int) = setHighTargetCorner(corner)

    fun setHighlightPadding(padding: Int) = setHighTargetPadding(padding)

    /** The hole's style: 0 a circle, else a rounded rectangle. */
    fun setHighlightStyle(style: Int) = setShape(if (style == 0) SHAPE_OVAL else SHAPE_ROUND_RECT)

    /** The view the guide goes into: a guide goes into its window's content (android.R.id.content). */
    fun setParentViewId(id: Int) = apply { }

    fun setExitAnimationId(id: Int) = apply { exitAnimationId = id }

    /** Whether the dim covers the target too (no hole). */
    fun setOverlayTarget(overlay: Boolean) = apply { overlayTarget = overlay }

    fun setAutoDismiss(autoDismiss: Boolean) = apply { this.autoDismiss = autoDismiss }

    fun setOutsideTouchable(touchable: Boolean) = apply { outsideTouchable = touchable }

    fun setEnterAnimationEnabled(enabled: Boolean) = apply { enterAnimationEnabled = enabled }

    /** A tap outside the target dismisses the guide. */
    fun setOutsideClickable(clickable: Boolean) = apply { outsideClickable = clickable }

    /** A tap on the target reaches the target under the guide. */
    fun setTargetClickable(clickable: Boolean) = apply { targetClickable = clickable }

    /** Whether the guide's content offers its ignore button. */
    fun setShowIgnoreButton(show: Boolean) = apply { showIgnoreButton = show }

    fun isShowIgnoreButton(): Boolean = showIgnoreButton

    /** Whether a tap anywhere dismisses the guide. */
    fun setCancelable(cancelable: Boolean) = setAutoDismiss(cancelable)

    /** Whether the guide keeps the touches outside the target from the screen under it. */
    fun setIntercept(intercept: Boolean) = setOutsideTouchable(!intercept)

    /** Whether the dim is drawn around the target (false leaves the screen clear, only the content shows). */
    fun setDrawShadow(draw: Boolean) = apply { drawShadow = draw }

    /** The hole's shape: SHAPE_OVAL, else a rounded rectangle. */
    fun setShape(shape: Int) = apply { this.shape = shape }

    fun setOnVisibilityChangedListener(listener: OnVisibilityChangedListener?) = apply { this.listener = listener }

    fun addComponent(component: GuideView) = apply { components.add(component) }

    /** The guide, or null without a target view. */
    fun createGuide(): Guide? {
        val target = targetView ?: return null
        val mask = MaskView(target.context)
        val guide = object : Guide(mask) {
            override fun showIn(window: Window) {
                if (shouldCheckLocation && !target.isAttachedToWindow) return
                mask.layoutTarget(target)
                super.showIn(window)
                if (enterAnimationEnabled) mask.startAnimation(AlphaAnimation(0f, 1f).apply { duration = 200 })
                listener?.onShown()
            }

            override fun dismiss() {
                if (mask.parent == null) return
                if (exitAnimationId != 0) mask.startAnimation(AnimationUtils.loadAnimation(mask.context, exitAnimationId))
                super.dismiss()
                listener?.onDismiss()
            }
        }
        mask.guide = guide
        val inflater = LayoutInflater.from(target.context)
        for (component in components) {
            val child = component.createView(inflater) ?: continue
            mask.addView(child, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT))
            mask.componentOffsets[child] = component
        }
        return guide
    }

    private inner class MaskView(context: Context) : FrameLayout(context) {
        var guide: Guide? = null
        val componentOffsets = HashMap<View, GuideView>()
        private val hole = RectF()
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR) }

        init {
            setWillNotDraw(false)
            setLayerType(LAYER_TYPE_SOFTWARE, null)
        }

        /** Places the hole over the target (in this view's window coordinates) and the components under it. */
        fun layoutTarget(target: View) {
            val rect = Rect()
            target.getGlobalVisibleRect(rect)
            hole.set((rect.left - padding).toFloat(), (rect.top - padding).toFloat(),
                (rect.right + padding).toFloat(), (rect.bottom + padding).toFloat())
            for ((child, component) in componentOffsets) {
                val params = child.layoutParams as LayoutParams
                params.leftMargin = hole.left.toInt() + component.getOffsetX() + component.getXOffset()
                params.topMargin = hole.bottom.toInt() + component.getOffsetY() + component.getYOffset()
                child.layoutParams = params
            }
        }

        override fun onDraw(canvas: Canvas) {
            if (!drawShadow) return
            canvas.drawColor(Color.argb(dimAlpha, 0, 0, 0))
            if (overlayTarget) return
            if (shape == SHAPE_OVAL) canvas.drawOval(hole, paint)
            else canvas.drawRoundRect(hole, corner.toFloat(), corner.toFloat(), paint)
        }

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouchEvent(event: MotionEvent): Boolean {
            val inTarget = hole.contains(event.x, event.y)
            if (event.action == MotionEvent.ACTION_UP && (autoDismiss || (outsideClickable && !inTarget))) guide?.dismiss()
            if (targetClickable && inTarget) return false
            return !(outsideTouchable && !inTarget)
        }
    }

    companion object {
        const val SHAPE_OVAL = 1
        const val SHAPE_ROUND_RECT = 2
    }
}
