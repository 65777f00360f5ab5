/*
 * Holds one child cell per template placeholder, added in placeholder order, so measuring and
 * layout can pair child i with placeholder i. setTemplate rebuilds the cells and selects the
 * user's own position. selectPosition, setRecording and setCurrentUserPosition then update each
 * cell's flags and which cell shows its operation. Cell clicks go to the listener, and all touches
 * are dropped while touch is disabled. Placeholder frames are scaled from template units to this
 * view's measured size.
 */
package com.quasato.lorrenia.capturelib.group.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import template.TemplateViewModel

/**
 * The group template's positions over the camera on the capture page: one [TemplateInteractionSubView] a position,
 * laid out at the position's frame scaled to this view. A tapped position's operation goes to the [TemplateListener]
 * (the user's own position shows the camera).
 */
class TemplateInteractionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), TemplateInteractionSubView.OnPlaceholderClickListener {

    private var template: TemplateViewModel? = null
    private var listener: TemplateListener? = null
    /**
     * When false, dispatchTouchEvent returns false and no cell sees the touch.
     */
    private var touchEnable = true
    private var scrollEnable = true
    /**
     * Number of the user's own placeholder; setTemplate or setCurrentUserPosition sets it, and it
     * is -1 until one of them does.
     */
    private var currentUserPosition = -1
    /**
     * The position whose operation may show; setRecording uses it to show that operation again
     * once filming stops.
     */
    private var selectedPosition = -1

    fun setTemplate(templateViewModel: TemplateViewModel?) {
        template = templateViewModel
        removeAllViews()
        // Cells are added in placeholder order; onMeasure and onLayout rely on child index i
        // matching placeholder i.
        templateViewModel?.placeholders?.forEach { placeholder ->
            val cell = TemplateInteractionSubView(context)
            cell.userPosition = placeholder.isUserPosition
            cell.updatePlaceholder(placeholder.num, placeholder.isSelected)
            cell.onPlaceholderClickListener = this
            if (placeholder.isUserPosition) {
                currentUserPosition = placeholder.num
            }
            addView(cell)
        }
        // A new template starts with the user's own position selected.
        selectedPosition = currentUserPosition
    }

    fun setListener(listener: TemplateListener?) {
        this.listener = listener
    }

    fun setTemplateStatus(ready: Boolean) {
        // Until the template is ready, the cells are GONE, so they are not drawn and take no
        // touches.
        cells().forEach { it.visibility = if (ready) View.VISIBLE else View.GONE }
    }

    fun setTouchEnable(enable: Boolean) {
        touchEnable = enable
    }

    /** Whether a sideways swipe over the template may change the filter ([FilterTemplateTouchView]). */
    fun setScrollEnable(enable: Boolean) {
        scrollEnable = enable
    }

    fun isScrollEnable(): Boolean = scrollEnable

    /** While filming, the positions show no operation. */
    fun setRecording(recording: Boolean) {
        cells().forEach {
            it.enableShowOperation = !recording
            // When recording stops, only the selected position's cell shows its operation again.
            it.updateOperationVisibility(!recording && it.templatePlaceholderNum == selectedPosition)
        }
    }

    fun setCurrentUserPosition(num: Int) {
        currentUserPosition = num
        cells().forEach {
            it.userPosition = it.templatePlaceholderNum == num
            // Each cell is redrawn with its number and its current operation flag, so only the
            // cell matching num appears as the user's position.
            it.updatePlaceholder(it.templatePlaceholderNum, it.needShowOperation)
        }
    }

    /** Marks position [num] the selected one, its operation shown if [showOperation]; [notify] tells the listener. */
    fun selectPosition(num: Int, notify: Boolean, showOperation: Boolean) {
        selectedPosition = num
        // With showOperation false every cell's operation is hidden, which is how resetPosition
        // clears them.
        cells().forEach { it.updateOperationVisibility(showOperation && it.templatePlaceholderNum == num) }
        if (notify) {
            listener?.onPositionSelected(num)
        }
    }

    /** Back to the user's own position. */
    fun resetPosition() {
        selectPosition(currentUserPosition, false, false)
    }

    /**
     * True when the focused child is the input method's active view; false when nothing here has
     * focus.
     */
    fun isKeyboardShowing(): Boolean = findFocus()?.let { inputMethodManager().isActive(it) } ?: false

    fun hideKeyboard() {
        inputMethodManager().hideSoftInputFromWindow(windowToken, 0)
    }

    override fun onPlaceholderClick(num: Int, isUserPosition: Boolean, isUserRecord: Boolean) {
        // isUserRecord is not passed on; the listener gets only the number and whether it is the
        // user's position.
        listener?.onPositionClick(num, isUserPosition)
    }

    /**
     * Returning false here also tells FilterTemplateTouchView that the template did not take the
     * touch.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean = touchEnable && super.dispatchTouchEvent(ev)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val tpl = template ?: return
        // Each cell is measured exactly to its placeholder's scaled width and height.
        tpl.placeholders.forEachIndexed { i, p ->
            getChildAt(i)?.measure(
                MeasureSpec.makeMeasureSpec(scaleX(p.width, tpl), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(scaleY(p.height, tpl), MeasureSpec.EXACTLY)
            )
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Without a template, the usual FrameLayout layout applies.
        val tpl = template ?: return super.onLayout(changed, left, top, right, bottom)
        tpl.placeholders.forEachIndexed { i, p ->
            val l = scaleX(p.x, tpl)
            val t = scaleY(p.y, tpl)
            getChildAt(i)?.layout(l, t, l + scaleX(p.width, tpl), t + scaleY(p.height, tpl))
        }
    }

    /**
     * Converts template units to pixels, multiplying before dividing: x 360 in a 720-wide template
     * on a 1080 px view gives 540; a zero template width gives 0.
     */
    private fun scaleX(value: Int, tpl: TemplateViewModel) = if (tpl.width == 0) 0 else value * measuredWidth / tpl.width

    private fun scaleY(value: Int, tpl: TemplateViewModel) = if (tpl.height == 0) 0 else value * measuredHeight / tpl.height

    /**
     * Only TemplateInteractionSubView children count; any other child is skipped.
     */
    private fun cells(): List<TemplateInteractionSubView> =
        (0 until childCount).mapNotNull { getChildAt(it) as? TemplateInteractionSubView }

    private fun inputMethodManager() = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    /** The capture page as its group template reaches it. */
    interface TemplateListener {
        fun onPositionClick(num: Int, isJustShowCameraImage: Boolean)

        fun onPositionSelected(num: Int)

        fun onDeletePosition(num: Int)

        fun onTemplateComplete()

        fun onTemplateInterrupt()
    }
}
