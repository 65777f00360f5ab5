package com.lorrenia.quasato.core.toolkit.ext

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.Typeface
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.URLSpan
import android.util.DisplayMetrics
import android.util.Log
import android.view.MotionEvent
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.view.animation.TranslateAnimation
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.ViewGroupUtils
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.toolkit.LinkMovementHelper
import com.lorrenia.quasato.core.toolkit.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import java.util.regex.Pattern

/**
 * Handler for posting delayed hide operations on the main thread.
 */
private val mainHandler = Handler(Looper.getMainLooper())

/**
 * Stores pending tasks for delayed view hide, key is generated from token + view.id.
 */
private val pendingHideTasks = mutableMapOf<String, Runnable?>()

/**
 * Sets the visibility of the view to [android.view.View.GONE].
 */
fun View.setGone() {
    visibility = View.GONE
}

/** [setGone] in the form that names the view. */
@JvmName("setGoneOf")
fun setGone(view: View) = view.setGone()

/**
 * Sets the visibility of the view to [android.view.View.INVISIBLE].
 */
fun View.setInvisible() {
    visibility = View.INVISIBLE
}

/**
 * Sets the visibility of the view to [android.view.View.VISIBLE].
 */
fun View.setVisible() {
    visibility = View.VISIBLE
}

/** [setVisible] in the form that names the view. */
@JvmName("setVisibleOf")
fun setVisible(view: View) = view.setVisible()

//region view fade
/**
 * Animates the view to fade in from transparent to opaque.
 * @param duration animation duration in milliseconds
 * @param delay animation start delay in milliseconds
 * @param fadeInListener optional animation listener for the fade in animation
 */
fun View.fadeIn(
    duration: Long,
    delay: Long,
    fadeInListener: Animation.AnimationListener? = null,
    fillAfter: Boolean = true,
    interpolator: Interpolator = LinearInterpolator()
) {
    val alphaAnimation = AlphaAnimation(0.0f, 1.0f)
    alphaAnimation.interpolator = interpolator
    alphaAnimation.startOffset = delay
    alphaAnimation.duration = duration
    alphaAnimation.setAnimationListener(fadeInListener)
    // Only the drawn alpha is kept. Visibility and touch handling are left untouched.
    alphaAnimation.fillAfter = fillAfter
    this.startAnimation(alphaAnimation)
}

/**
 * Animates the view to fade out from opaque to transparent.
 * @param duration animation duration in milliseconds
 * @param delay animation start delay in milliseconds
 * @param fadeOutListener optional animation listener for the fade out animation
 */
fun View.fadeOut(duration: Long, delay: Long, fadeOutListener: Animation.AnimationListener? = null) {
    val alphaAnimation = AlphaAnimation(1.0f, 0.0f)
    alphaAnimation.interpolator = LinearInterpolator()
    alphaAnimation.startOffset = delay
    alphaAnimation.duration = duration
    alphaAnimation.setAnimationListener(fadeOutListener)
    alphaAnimation.fillAfter = true
    this.startAnimation(alphaAnimation)
}

//endregion

//region view translations
/**
 * Animates the view to slide down out of the screen.
 * @param duration animation duration in milliseconds
 * @param delay animation start delay in milliseconds
 * @param downOutListener optional animation listener for the slide down out animation
 * @param fillAfter whether to retain the final animation state after animation ends, default is false
 * @param interpolator animation interpolator, default is LinearInterpolator
 */
fun View.slideDownOut(
    duration: Long,
    delay: Long,
    downOutListener: Animation.AnimationListener? = null,
    fillAfter: Boolean = false,
    interpolator: Interpolator = LinearInterpolator()
) {
    // RELATIVE_TO_PARENT 1.0 means the parent's full height, so the view ends one parent-height
    // lower.
    val translateAnimation = TranslateAnimation(
        Animation.RELATIVE_TO_PARENT,
        0.0f,
        Animation.RELATIVE_TO_PARENT,
        0.0f,
        Animation.RELATIVE_TO_PARENT,
        0.0f,
        Animation.RELATIVE_TO_PARENT,
        1.0f
    )
    translateAnimation.interpolator = interpolator
    translateAnimation.startOffset = delay
    translateAnimation.duration = duration
    translateAnimation.fillAfter = fillAfter
    translateAnimation.setAnimationListener(downOutListener)
    this.startAnimation(translateAnimation)
}

/**
 * Animates the view to slide up into the screen.
 * @param duration animation duration in milliseconds
 * @param delay animation start delay in milliseconds
 * @param downInListener optional animation listener for the slide up in animation
 * @param fillAfter whether to retain the final animation state after animation ends, default is false
 * @param interpolator animation interpolator, default is LinearInterpolator
 */
fun View.slideUpIn(
    duration: Long,
    delay: Long,
    downInListener: Animation.AnimationListener? = null,
    fillAfter: Boolean = false,
    interpolator: Interpolator = LinearInterpolator()
) {
    val translateAnimation = TranslateAnimation(
        Animation.RELATIVE_TO_PARENT,
        0.0f,
        Animation.RELATIVE_TO_PARENT,
        0.0f,
        Animation.RELATIVE_TO_PARENT,
        1.0f,
        Animation.RELATIVE_TO_PARENT,
        0.0f
    )
    translateAnimation.interpolator = interpolator
    translateAnimation.startOffset = delay
    translateAnimation.duration = duration
    translateAnimation.fillAfter = fillAfter
    translateAnimation.setAnimationListener(downInListener)
    this.startAnimation(translateAnimation)
}

/**
 * Animates the view to slide out to the left (horizontally).
 * @param duration animation duration in milliseconds
 * @param delay animation start delay in milliseconds
 * @param listener optional animation listener for the slide out to left animation
 */
fun View.slideOutToLeft(
    duration: Long,
    delay: Long,
    listener: Animation.AnimationListener? = null
) {
    val translateAnimation = TranslateAnimation(
        Animation.RELATIVE_TO_PARENT,
        0.0f,
        Animation.RELATIVE_TO_PARENT,
        -1.0f,
        Animation.RELATIVE_TO_PARENT,
        0.0f,
        Animation.RELATIVE_TO_PARENT,
        0.0f
    )
    translateAnimation.interpolator = LinearInterpolator()
    translateAnimation.startOffset = delay
    translateAnimation.duration = duration
    translateAnimation.setAnimationListener(listener)
    this.startAnimation(translateAnimation)
}

/**
 * Animates the view to slide out to the right (horizontally).
 * @param duration animation duration in milliseconds
 * @param delay animation start delay in milliseconds
 * @param listener optional animation listener for the slide out to right animation
 */
fun View.slideOutToRight(
    duration: Long,
    delay: Long,
    listener: Animation.AnimationListener? = null
) {
    val translateAnimation = TranslateAnimation(
        Animation.RELATIVE_TO_PARENT,
        0.0f,
        Animation.RELATIVE_TO_PARENT,
        1.0f,
        Animation.RELATIVE_TO_PARENT,
        0.0f,
        Animation.RELATIVE_TO_PARENT,
        0.0f
    )
    translateAnimation.interpolator = LinearInterpolator()
    translateAnimation.startOffset = delay
    translateAnimation.duration = duration
    translateAnimation.setAnimationListener(listener)
    this.startAnimation(translateAnimation)
}

/**
 * Animates the view to slide in from the left (horizontally).
 * @param duration animation duration in milliseconds
 * @param delay animation start delay in milliseconds
 * @param listener optional animation listener for the slide in from left animation
 */
fun View.slideInFromLeft(duration: Long, delay: Long, listener: Animation.AnimationListener?) {
    val translateAnimation = TranslateAnimation(
        Animation.RELATIVE_TO_PARENT,
        -1.0f,
        Animation.RELATIVE_TO_PARENT,
        0.0f,
        Animation.RELATIVE_TO_PARENT,
        0.0f,
        Animation.RELATIVE_TO_PARENT,
        0.0f
    )
    translateAnimation.interpolator = LinearInterpolator()
    translateAnimation.startOffset = delay
    translateAnimation.duration = duration
    translateAnimation.setAnimationListener(listener)
    this.startAnimation(translateAnimation)
}

/**
 * Animates the view to slide in from the right (horizontally).
 * @param duration animation duration in milliseconds
 * @param delay animation start delay in milliseconds
 * @param listener optional animation listener for the slide in from right animation
 */
fun View.slideInFromRight(
    duration: Long,
    delay: Long,
    listener: Animation.AnimationListener?
) {
    val translateAnimation = TranslateAnimation(
        Animation.RELATIVE_TO_PARENT,
        1.0f,
        Animation.RELATIVE_TO_PARENT,
        0.0f,
        Animation.RELATIVE_TO_PARENT,
        0.0f,
        Animation.RELATIVE_TO_PARENT,
        0.0f
    )
    translateAnimation.interpolator = LinearInterpolator()
    translateAnimation.startOffset = delay
    translateAnimation.duration = duration
    translateAnimation.setAnimationListener(listener)
    this.startAnimation(translateAnimation)
}
//endregion

//region view margins
/**
 * Sets all four margin values (start, top, end, bottom) for the view's layout params.
 * @param start start margin in pixels
 * @param top top margin in pixels
 * @param end end margin in pixels
 * @param bottom bottom margin in pixels
 */
fun View.setMarginsAll(start: Int, top: Int, end: Int, bottom: Int) {
    (this.layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
        params.marginStart = start
        params.marginEnd = end
        params.topMargin = top
        params.bottomMargin = bottom
        // Reassigning requests a new layout. Views whose params are null or not MarginLayoutParams
        // are left unchanged.
        this.layoutParams = params
    }
}

/**
 * Sets the left margin, right margin, top margin, and bottom margin of the view.
 * @param l Margin in pixels
 * @param t Margin in pixels
 * @param r Margin in pixels
 * @param b Margin in pixels
 */
fun View.setMarginsPx(l: Int, t: Int, r: Int, b: Int) {
    (this.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
        it.setMargins(l, t, r, b)
        this.layoutParams = it
    }
}

/** setMarginsPx under the name most views call. */
fun View.setMargins(l: Int, t: Int, r: Int, b: Int) = setMarginsPx(l, t, r, b)

/**
 * Sets the left margin of the view in pixels.
 * @param left Margin in pixels
 */
fun View.setLeftMarginPx(left: Int) {
    (this.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
        it.leftMargin = left
        this.layoutParams = it
    }
}

/**
 * Sets the right margin of the view in pixels.
 * @param right Margin in pixels
 */
fun View.setRightMarginPx(right: Int) {
    (this.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
        it.rightMargin = right
        this.layoutParams = it
    }
}

/**
 * Sets the start margin of the view in pixels.
 * @param start Margin in pixels
 */
fun View.setStartMarginPx(start: Int) {
    (this.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
        it.marginStart = start
        this.layoutParams = it
    }
}

/**
 * Sets the end margin of the view in pixels.
 * @param end Margin in pixels
 */
fun View.setEndMarginPx(end: Int) {
    (this.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
        it.marginEnd = end
        this.layoutParams = it
    }
}

/**
 * Sets the top margin of the view in pixels.
 * @param top Margin in pixels
 */
fun View.setTopMarginPx(top: Int) {
    (this.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
        it.topMargin = top
        this.layoutParams = it
    }
}

/** [setTopMarginPx] in the form that names the view. */
@JvmName("setTopMarginPxOf")
fun setTopMarginPx(view: View, top: Int) = view.setTopMarginPx(top)

/**
 * Sets the bottom margin of the view in pixels.
 * @param bottom Margin in pixels
 */
fun View.setBottomMarginPx(bottom: Int) {
    (this.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
        it.bottomMargin = bottom
        this.layoutParams = it
    }
}

//endregion

//region View Layout
/**
 * Sets the layout size with [width] and [height].
 */
fun View.setLayoutSize(width: Int, height: Int) {
    (this.layoutParams)?.let {
        it.height = height
        it.width = width
        this.layoutParams = it
    }
}

/** Runs [action] once the view has been laid out (at once when it already is). */
fun View.postOnLayout(action: () -> Unit) {
    if (isLaidOut && !isLayoutRequested) action() else addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
        override fun onLayoutChange(v: View, l: Int, t: Int, r: Int, b: Int, ol: Int, ot: Int, or: Int, ob: Int) {
            v.removeOnLayoutChangeListener(this)
            action()
        }
    })
}

/** Scales the view to [scaleX] and [scaleY] (1 is its own size). */
fun View.scaleTo(scaleX: Float, scaleY: Float) {
    this.scaleX = scaleX
    this.scaleY = scaleY
}

/**
 * Sets the layout width with [width].
 */
fun View.setLayoutWidth(width: Int) {
    (this.layoutParams)?.let {
        it.width = width
        this.layoutParams = it
    }
}

/** Sets the four paddings (setPadding under the name the task list's icons call). */
fun View.setPaddings(left: Int, top: Int, right: Int, bottom: Int) = setPadding(left, top, right, bottom)
fun View.setViewPadding(left: Int, top: Int, right: Int, bottom: Int) = setPadding(left, top, right, bottom)

/** [setLayoutSize] and [setLayoutWidth] under the names some callers import. */
fun View.setSize(width: Int, height: Int) = setLayoutSize(width, height)

/** A square of [size] on both sides. */
fun View.setSize(size: Int) = setLayoutSize(size, size)

/** [setLayoutSize] under the name the guide's favourite cards call it by. */
fun View.setPadding(width: Int, height: Int) = setLayoutSize(width, height)

fun View.setWidth(width: Int) = setLayoutWidth(width)

/** [setLayoutWidth] in the form that takes the view first. */
@JvmName("setLayoutWidthOf")
fun setLayoutWidth(view: View, width: Int) = view.setLayoutWidth(width)

/**
 * Sets the layout height with [height].
 */
fun View.setMarginStart(margin: Int) {
    (this.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
        it.marginStart = margin
        this.layoutParams = it
    }
}

fun View.setLayoutHeight(height: Int) {
    (this.layoutParams)?.let {
        it.height = height
        this.layoutParams = it
    }
}

/**
 * Sets the layout gravity with [layoutGravity].
 */
fun View.setLayoutGravity(layoutGravity: Int) {
    when (val params = this.layoutParams) {
        is LinearLayout.LayoutParams -> {
            params.gravity = layoutGravity
            this.layoutParams = params
        }
        is FrameLayout.LayoutParams -> {
            // The params are changed in place. No new layout is requested here.
            params.gravity = layoutGravity
        }
        else -> {
            // Other params types are left unchanged.
            Log.e("ViewExt", "setLayoutGravity not supported")
        }
    }
}
//endregion

/**
 * Sets text color with resource id.
 */
fun TextView.setTextColorRes(color: Int) = setTextColor(ResourceUtils.getColor(color))

/** setTextColorRes under the name the family check-in cards call. */
fun TextView.setTextColorById(color: Int) = setTextColorRes(color)

/** The text color by resource id, as a property (set only: reading it is an error). */
var TextView.textColorRes: Int
    @JvmName("getTextColorResProperty") get() = throw UnsupportedOperationException("textColorRes is set only")
    @JvmName("setTextColorResProperty") set(value) = setTextColorRes(value)

/**
 * Sets text, or hides the view (GONE) if the text is empty.
 */
fun TextView.setTextOrGone(text: CharSequence?) {
    // When empty, the old text is kept and the view is hidden.
    if (text.isNullOrEmpty()) {
        this.visibility = View.GONE
    } else {
        this.visibility = View.VISIBLE
        this.text = text
    }
}

/**
 * Sets text and hides the view (GONE) if the text is empty.
 */
fun TextView.setTextOrHide(text: CharSequence?) {
    if (text.isNullOrEmpty()) {
        this.visibility = View.GONE
    } else {
        this.visibility = View.VISIBLE
    }
    // Unlike setTextOrGone, the text is always assigned, even when null or empty.
    this.text = text
}

/**
 * Shows the view if its text is not empty, otherwise hides it (GONE).
 */
fun TextView.setVisibleIfNotEmpty() {
    this.visibility = if (this.text.isNullOrEmpty()) View.GONE else View.VISIBLE
}

/**
 * Sets text with string resource id.
 */
fun TextView.setTextRes(stringResId: Int) = setText(ResourceUtils.getString(stringResId))

/**
 * Registers a listener for clicking on a link in a TextView.
 *
 * @param onClick the listener to be notified when a link is clicked
 */
fun TextView.setLinkClickListener(onClick: (TextView, String) -> Unit) {
    movementMethod = LinkMovementHelper.movementMethod()
    // Rebuilds the current text, so it must already contain its URLSpans. Text set after this call
    // loses the listener.
    val spannable = SpannableStringBuilder(text)
    val spans = spannable.getSpans(0, spannable.length, URLSpan::class.java)
    spans.forEach {
        val url = it.url
        spannable.setSpan(object : URLSpan(url) {
            override fun onClick(widget: View) {
                // this.url is the URL of the replacing span, copied from the original one.
                onClick(this@setLinkClickListener, this.url)
            }
        }, spannable.getSpanStart(it), spannable.getSpanEnd(it), spannable.getSpanFlags(it))
        spannable.removeSpan(it)
    }
    text = spannable
}

/**
 * Sets background color with resource id.
 */
fun View.setBackgroundColorRes(color: Int) = setBackgroundColor(ResourceUtils.getColor(color))

/** The background color by resource id, as a property (set only: reading it is an error). */
var View.backgroundColorRes: Int
    @JvmName("getBackgroundColorResProperty") get() = throw UnsupportedOperationException("backgroundColorRes is set only")
    @JvmName("setBackgroundColorResProperty") set(value) = setBackgroundColorRes(value)

/**
 * Adds a strike through for TextView.
 */
fun TextView.setStrikeThrough() {
    paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
}

/**
 * Adds an underline for TextView.
 */
fun TextView.setUnderline() {
    paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
}

/**
 * Applies a gradient shader with multiple [colors] to a TextView.
 *
 * @param colors the gradient colors, from left to right
 */
fun TextView.applyGradientColors(vararg colors: Int) {
    post {
        // Posted so that width is the measured value. Before layout it would be 0. LinearGradient
        // needs at least two colors; with null positions they are spaced evenly from x 0 to the
        // width, and CLAMP repeats the edge colors beyond that.
        val shader = LinearGradient(
            0f, 0f,
            this.width.toFloat(), 0f,
            colors,
            null,
            Shader.TileMode.CLAMP
        )
        this.paint.shader = shader
        this.invalidate()
    }
}

//region view extensions
/**
 * Extend the touch target area of the parent view which contains the given view.
 *
 * Replaces any touch delegate already set on the parent.
 * @param extra the distance in dp.
 */
fun View.expandTouchArea(extra: Float) {
    post {
        if (this.parent is View) {
            val refView = this.parent as View
            // Increase the hit area to avoid missing click events
            val hitRect = Rect()
            // The hit rect is in the parent's coordinates, which is what the parent's
            // TouchDelegate expects. Only one child per parent can be expanded this way.
            this.getHitRect(hitRect)
            hitRect.left -= ResourceUtils.dpToPx(extra)
            hitRect.top -= ResourceUtils.dpToPx(extra)
            hitRect.right += ResourceUtils.dpToPx(extra)
            hitRect.bottom += ResourceUtils.dpToPx(extra)
            refView.touchDelegate = TouchDelegate(hitRect, this)
        }
    }
}

/**
 * Extend the touch target area of the parent view which contains the given view.
 *
 * If the parent view has a delegator then this method will use it instead of creating a new one.
 *
 * @param dx the distance in pixels.
 */
@SuppressLint("RestrictedApi")
fun View.extendTouchDelegate(dx: Int, dy: Int) {
    // Does nothing when the parent is not a ViewGroup.
    val parent = this.parent as? ViewGroup ?: return

    // Installed only if the parent has no delegate yet. If the parent already has a different
    // TouchDelegate, the cast below fails and these bounds are never recorded.
    if (parent.touchDelegate == null) {
        parent.touchDelegate = ExpandedTouchDelegate(delegateView = this)
    }

    post {
        val bounds = Rect()
        // Runs after layout, so the view's rect is known in parent coordinates.
        ViewGroupUtils.getDescendantRect(parent, this, bounds)
        // Negative insets grow each side. For example, (10,10,110,50) with dx 8 and dy 4 becomes
        // (2,6,118,54).
        bounds.inset(-dx, -dy)

        (parent.touchDelegate as? ExpandedTouchDelegate)?.let {
            // Several children of one parent share this map. Calling again for the same view
            // replaces its rect.
            it.getDelegateRects()[this] = bounds
        }
    }
}
//endregion

/**
 * Posts the specified action to the UI thread if the view is attached to the corresponding activity.
 *
 * @param runnable the action to run on the UI thread
 */
fun View.postIfAttached(runnable: Runnable) {
    post {
        // Checked when the action runs, not when it is posted. Otherwise the runnable is dropped
        // silently.
        if (context.isActivityValid && isAttachedToWindow) {
            runnable.run()
        }
    }
}

/**
 * Posts the specified action to the UI thread with a delay if the view is attached to the corresponding activity.
 *
 * @param runnable the action to run on the UI thread
 * @param delayInMillis the delay of the action
 */
fun View.postDelayedIfAttached(runnable: Runnable, delayInMillis: Long) {
    postDelayed({
        if (context.isActivityValid && isAttachedToWindow) {
            runnable.run()
        }
    }, delayInMillis)
}

fun EditText?.moveCursorToEnd() {
    if (this == null) return
    val text = this.editableText ?: return
    this.setSelection(text.length)
}

/**
 * Sets a click listener with debouncing. The click duration checker will be based on the view.
 *
 * @param clickAction the action to run on the main thread debounced
 */
inline fun <T : View> T.setOnThrottledClick(windowMs: Long = 1000, crossinline clickAction: (T) -> Unit) {
    this.setOnClickListener {
        val current = System.currentTimeMillis()
        // ActivityChecker is shared by every view using this helper. A click on a different view
        // always passes. A repeat click on the same view passes only after strictly more than the
        // stored interval. For example, with windowMs 1000, clicks at 0, 800 and 1200 ms run the
        // action at 0 and 1200.
        if (current - ActivityChecker.getLastTime() > ActivityChecker.getInterval() || this.hashCode() != ActivityChecker.getLastHash()) {
            ActivityChecker.setLastHash(this.hashCode())
            ActivityChecker.setLastTime(current)
            // The window checked on the next click is the windowMs of the last accepted click,
            // which may come from another view.
            ActivityChecker.setInterval(windowMs)
            clickAction(this)
        }
    }
}

inline fun View.setOnDebouncedClick(crossinline clickAction: () -> Unit) {
    this.setOnClickListener {
        // A click on a view other than the last one clicked always runs. Blocked clicks do not
        // update the time, so they never extend the wait.
        if (it.hashCode() != ClickDebouncer.getLastHash()) {
            ClickDebouncer.setLastHash(it.hashCode())
            ClickDebouncer.setLastTime(System.currentTimeMillis())
            clickAction()
        } else {
            val current = System.currentTimeMillis()
            // Passes only when strictly more than ClickDebouncer.getInterval() ms has passed since
            // the last accepted click on this view.
            if (current - ClickDebouncer.getLastTime() > ClickDebouncer.getInterval()) {
                ClickDebouncer.setLastTime(System.currentTimeMillis())
                clickAction()
            }
        }
    }
}

/**
 * A convenience function, similar to [setOnDebouncedClick],
 * It also provides the click view as argument.
 * @see setOnDebouncedClick
 */
inline fun View.setOnDebouncedClickWithView(crossinline clickAction: (View) -> Unit) {
    this.setOnClickListener {
        if (it.hashCode() != ClickDebouncer.getLastHash()) {
            ClickDebouncer.setLastHash(it.hashCode())
            ClickDebouncer.setLastTime(System.currentTimeMillis())
            clickAction(it)
        } else {
            val current = System.currentTimeMillis()
            if (current - ClickDebouncer.getLastTime() > ClickDebouncer.getInterval()) {
                ClickDebouncer.setLastTime(System.currentTimeMillis())
                clickAction(it)
            }
        }
    }
}

/**
 * Highlights text in a TextView that matches a given substring.
 *
 * This extension function takes a `TextView`, the `content` of the text, a substring (`changeColorContent`) to highlight,
 * the color to apply for the highlighted text, and a flag (`isBold`) indicating whether to apply bold formatting.
 */
fun TextView.highlightText(content: String, changeColorContent: String, color: Int, isBold: Boolean?) {
    val highlightText = SpannableString(content)
    // The substring is quoted, so regex characters match literally. Matching is case-sensitive and
    // marks every non-overlapping occurrence.
    val pattern = Pattern.compile(Pattern.quote(changeColorContent))
    val matcher = pattern.matcher(content)
    while (matcher.find()) {
        val start = matcher.start()
        val end = matcher.end()
        // color is a resource id and is resolved for each match. A null isBold is treated as
        // false.
        highlightText.setSpan(ForegroundColorSpan(ResourceUtils.getColor(color)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        if (isBold == true) {
            highlightText.setSpan(StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

    }
    this.setText(highlightText, TextView.BufferType.EDITABLE)
}

fun View.setEnabledWithAlpha(isEnable: Boolean, enableAlpha: Float = 1f, disableAlpha: Float = 0.5f) {
    this.isEnabled = isEnable
    this.alpha = if (isEnable) enableAlpha else disableAlpha
}

/**
 * Sets the pivot point of the view.
 */
fun View.setPivot(pivotX: Float, pivotY: Float) {
    this.pivotX = pivotX
    this.pivotY = pivotY
}

/**
 * Sets the scale of the view on both axes.
 */
fun View.setScale(scaleX: Float, scaleY: Float) {
    this.scaleX = scaleX
    this.scaleY = scaleY
}

/**
 * Check transparency of image pixel at (x, y) coordinates.
 * Uses [View]'s drawing cache.
 *
 * @return true if a pixel at (x, y) coordinates is transparent.
 */
fun View.isPixelTransparent(x: Int, y: Int): Boolean {
    // Enable view"s drawing cache feature
    isDrawingCacheEnabled = true
    // Force cache built
    buildDrawingCache(true)

    // Check that cache is available
    if (drawingCache == null) {
        // When no cache can be built, the pixel is reported as transparent.
        isDrawingCacheEnabled = false
        return true
    }

    // Copy cached bitmap to independent bitmap
    val bitmap = Bitmap.createBitmap(drawingCache)
    // Disable drawing cache for view
    isDrawingCacheEnabled = false

    // Coordinates outside the bitmap also count as transparent. The alpha is the top byte: shr 24
    // is 0 only when alpha is 0.
    val isTransparent = if (x >= 0 && y >= 0 && x < bitmap.width && y < bitmap.height) {
        // Get pixel
        val pixel = bitmap.getPixel(x, y)
        // Remember to recycle bitmap !
        bitmap.recycle()

        // Return true if the alpha value of the pixel is 0
        (pixel shr 24) == 0
    } else true

    return isTransparent
}

/**
 * Rotates the view around its centre forever, one full turn per [duration] milliseconds.
 */
fun View.startRotateAnimation(duration: Long) {
    val rotateAnimation = RotateAnimation(
        0.0f,
        360.0f,
        Animation.RELATIVE_TO_SELF,
        0.5f,
        Animation.RELATIVE_TO_SELF,
        0.5f
    )
    rotateAnimation.interpolator = LinearInterpolator()
    rotateAnimation.repeatCount = Animation.INFINITE
    rotateAnimation.duration = duration
    this.animation = rotateAnimation
    this.startAnimation(rotateAnimation)
}

/**
 * Rotates endlessly, one full turn per [duration] milliseconds.
 */
inline fun View.rotateContinuously(duration: Long) {
    // Returns without starting any rotation when AnimationGuard.shouldSkip() is true.
    if (AnimationGuard.shouldSkip()) return
    // Spins 3,600,000 degrees (10,000 full turns) over duration × 10,000 ms, so one turn still
    // takes [duration]. For example, duration 800 gives 8,000,000 ms for 10,000 turns. A long
    // single run means the loop below restarts rarely.
    val action = animate().setDuration(duration * 10_000).rotationBy(3_600_000f).setInterpolator(LinearInterpolator())
    object : Runnable {
        override fun run() {
            // Re-registers this same runnable as the end action, so each run starts the next one.
            // A ViewPropertyAnimator end action runs only when the animation ends normally, so
            // animate().cancel() (see cancelAnimations) stops the loop. The rotation value keeps
            // growing across runs until resetRotation sets it back to 0.
            action.withEndAction(this).start()
        }
    }.run()
}

/**
 * Resets rotation to 0 degree.
 */
fun View.resetRotation() {
    // A duration of 0 snaps straight to 0 degrees.
    animate().rotation(0f).setDuration(0).start()
}

/**
 * 直接取消view的所有动画
 */
fun View.cancelAnimations() {
    // Cancels only animations started through animate(), such as rotateContinuously. Animations
    // from startAnimation keep running.
    animate().cancel()
}

/**
 * Animates the view's vertical scroll position from [fromYPosition] to [toNewPosition].
 */
fun View.scrollYAnimate(fromYPosition: Int, toNewPosition: Int, duration: Long, animationListener: Any?) {
    ValueAnimator.ofInt(fromYPosition, toNewPosition).apply {
        interpolator = AccelerateDecelerateInterpolator()
        this.duration = duration
        addUpdateListener {
            scrollTo(0, it.animatedValue as Int)
        }
        // Accepts any object and registers it once for each listener interface it implements.
        // Objects of other types are ignored.
        if (animationListener is ValueAnimator.AnimatorUpdateListener) {
            addUpdateListener(animationListener)
        }
        if (animationListener is Animator.AnimatorListener) {
            addListener(animationListener)
        }
        if (animationListener is Animator.AnimatorPauseListener) {
            addPauseListener(animationListener)
        }
        start()
    }
}

inline fun View.flipForRtl() {
    if (ResourceUtils.isRtl()) {
        rotationY = 180F
    } else {
        rotationY = 0F
    }
}

inline fun TextView.disableFallbackLineSpacing() {
    // setFallbackLineSpacing exists from API 28. On older versions this does nothing.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        this.setFallbackLineSpacing(false)
    }
}

fun RecyclerView.smoothScrollToItem(targetIndex: Int) {
    val layoutManager = layoutManager ?: return
    if (layoutManager is LinearLayoutManager) {
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        // Jumps first to within 3 items of the target, so the smooth scroll covers at most about 3
        // items. For example, first visible 20 with target 5 jumps to 8 and then scrolls smoothly
        // to 5.
        val startIndex = if (firstVisibleItemPosition - targetIndex > 3) {
            targetIndex + 3
        } else if (firstVisibleItemPosition - targetIndex < -3) {
            targetIndex - 3
        } else {
            firstVisibleItemPosition
        }
        if (startIndex != firstVisibleItemPosition) {
            layoutManager.scrollToPosition(startIndex)
        }
        // Posted so the smooth scroll starts after the jump has been laid out.
        post { this.smoothScrollToPosition(targetIndex) }
    } else {
        // Other layout managers jump straight to the target with no animation.
        layoutManager.scrollToPosition(targetIndex)
    }
}

fun View.locationOnScreen(): Point {
    val location = IntArray(2)
    this.getLocationOnScreen(location)
    return Point(location[0], location[1])
}

inline fun View.setPressedAlpha(pressedAlpha: Float = 0.5F) {
    setOnTouchListener { v, event ->
        when (event.action) {
            MotionEvent.ACTION_DOWN -> this@setPressedAlpha.alpha = pressedAlpha
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> this@setPressedAlpha.alpha = 1F
        }
        // Returns false so click and long-click handling still run. Alpha goes back to 1F whatever
        // it was before the press. This replaces any existing OnTouchListener.
        false
    }
}

/**
 * A similar method of [RecyclerView.smoothScrollToPosition], which can adjust scroll speed.
 */
fun RecyclerView.smoothScrollGridToPosition(position: Int, speedFactor: Float = 120F) {
    (layoutManager as? GridLayoutManager)?.also {
        val scroller = object : LinearSmoothScroller(context) {
            override fun getVerticalSnapPreference(): Int {
                // Aligns the target item with the top edge.
                return LinearSmoothScroller.SNAP_TO_START
            }

            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                // Milliseconds per pixel. A larger speedFactor scrolls slower. For example, 120 at
                // 480 dpi gives 0.25 ms per pixel.
                return speedFactor / displayMetrics.densityDpi
            }
        }
        scroller.targetPosition = position
        it.startSmoothScroll(scroller)
    }
}

/**
 * Get the specified "Boolean" tag.
 */
inline fun View.getBooleanTag(id: Int): Boolean? {
    // Returns null when the tag is missing or is not a Boolean.
    return getTag(id) as? Boolean
}

/**
 * Makes the view invisible after [delayInMillis], still taking part in layout.
 * A pending hide for the same token is cancelled first.
 */
fun View.hideDelayed(token: String, delayInMillis: Long) {
    // The key is the token plus the view id. For example, token "badge" on a view with id 42 gives
    // "badge_42". The same token on two views with the same id shares one entry.
    val tokenId = "${token}_${this.id}"
    // Clears the tag only when a hide for this exact token is still pending. A pending hide under
    // another token leaves the tag set, so the check below returns and nothing new is scheduled.
    cancelDelayedHide(token)
    val tag = this.getTag(R.id.hide_delay_token)
    // While the tag is set, a hide is already scheduled for this view, so this call does nothing.
    if (tag != null && tag.toString() == "hideDelayToken") {
        return
    } else {
        this.setTag(R.id.hide_delay_token, "hideDelayToken")

        // When it runs, it clears both the tag and the map slot, so a later hideDelayed on this
        // view can schedule again.
        val op = Runnable {
            this.setTag(R.id.hide_delay_token, null)
            this.visibility = View.INVISIBLE
            pendingHideTasks[tokenId] = null
        }
        pendingHideTasks[tokenId] = op
        mainHandler.postDelayed(op, delayInMillis)
    }
}

/**
 * Cancels the pending delayed hide task of the same token.
 */
fun View.cancelDelayedHide(token: String) {
    val tokenId = "${token}_${this.id}"
    // Does nothing when no task is pending under this key. The slot is set to null rather than
    // removed.
    pendingHideTasks[tokenId]?.let {
        this.setTag(R.id.hide_delay_token, null)
        mainHandler.removeCallbacks(it)
        pendingHideTasks[tokenId] = null
    }
}

/**
 * Sets text; in RTL layouts, text without right-to-left characters is shown
 * left-to-right with a leading left-to-right mark.
 */
fun TextView.setTextWithBidi(text: CharSequence?) {
    text ?: run {
        this.text = text
        return
    }
    // Null, empty, or non-RTL layouts get the text unchanged.
    if (text.length == 0 || !ResourceUtils.isRtl()) {
        this.text = text
    } else {
        for (i in 0 until text.length) {
            val currentChar = text[i]
            if (Character.getDirectionality(currentChar) == Character.DIRECTIONALITY_RIGHT_TO_LEFT
                || Character.getDirectionality(currentChar) == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC
            ) {
                this.text = text
                return
            }
        }
        this.textDirection = View.TEXT_DIRECTION_LTR
        this.layoutDirection = View.LAYOUT_DIRECTION_LTR
        this.text = "\u200E$text"
    }
}

fun View?.removeFromParent() {
    if (this == null) return
    val parent = parent as? ViewGroup ?: return
    parent.removeView(this)
}

/**
 * Removes children from the end until at most [count] remain.
 */
fun ViewGroup.removeChildrenFrom(count: Int) {
    while (childCount > count) {
        // Always removes the child at index count, so the later children shift down. A count of 0
        // clears the group.
        removeViewAt(count)
    }
}

fun RecyclerView.setupRecyclerView(
    layoutManger: RecyclerView.LayoutManager,
    bindAdapter: RecyclerView.Adapter<*>,
): RecyclerView {
    layoutManager = layoutManger
    // Assumes that adapter changes never change the RecyclerView's own size.
    setHasFixedSize(true)
    adapter = bindAdapter
    isNestedScrollingEnabled = false
    return this
}

fun RecyclerView.addDividerDecoration(
    context: Context,
    resId: Int,
    orientation: Int = DividerItemDecoration.VERTICAL,
) {
    val dividerDrawable = ResourceUtils.getDrawable(resId)

    // Nothing is added when the drawable cannot be loaded.
    if (dividerDrawable != null) {
        val dividerItemDecoration = DividerItemDecoration(context, orientation)

        dividerItemDecoration.setDrawable(dividerDrawable)
        addItemDecoration(dividerItemDecoration)
    }
}

private class ExpandedTouchDelegate(rect: Rect? = null, delegateView: View) : TouchDelegate(rect, delegateView) {

    private val delegateRects = mutableMapOf<View, Rect>()
    private var lastTouchedView: View? = null

    fun getDelegateRects(): MutableMap<View, Rect> {
        return delegateRects
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x.toInt()
        val y = event.y.toInt()
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // The target is chosen on ACTION_DOWN only and kept for the rest of the gesture.
                // Later moves outside the rect still go to it.
                lastTouchedView = findViewAt(x, y)
            }
            MotionEvent.ACTION_CANCEL -> {
                lastTouchedView = null
            }
        }
        // Returns false, so the parent handles the event itself, when the down landed in no
        // recorded rect.
        return lastTouchedView?.let {
            // Deliver the event at the centre of the delegated view so it lands inside its bounds
            event.setLocation(it.width / 2F, it.height / 2F)
            it.dispatchTouchEvent(event)
        } ?: false
    }

    private fun findViewAt(x: Int, y: Int): View? {
        // When rects overlap, the first match in insertion order wins.
        delegateRects.forEach { (view, rect) ->
            if (rect.contains(x, y)) {
                return view
            }
        }
        return null
    }
}

//region view animation
/**
 * Animates view scale X and Y.
 */
inline fun View.animateScale(fromX: Float = 0.9F, toX: Float = 1F, fromY: Float = 0.9F, toY: Float = 1F, interval: Long = 150) {
    val animator = ValueAnimator.ofPropertyValuesHolder(
        PropertyValuesHolder.ofFloat("scaleX", fromX, toX),
        PropertyValuesHolder.ofFloat("scaleY", fromY, toY))
    animator.interpolator = AccelerateDecelerateInterpolator()
    animator.duration = interval
    animator.addUpdateListener {
        scaleX = it.getAnimatedValue("scaleX") as Float
        scaleY = it.getAnimatedValue("scaleY") as Float
    }
    animator.start()
}

/**
 * Animates view scale X and Y with animation listener.
 */
fun View.animateScale(
    fromX: Float,
    toX: Float,
    fromY: Float,
    toY: Float,
    interval: Long,
    listener: Any?,
): Animator {
    val animator = ValueAnimator.ofPropertyValuesHolder(
        PropertyValuesHolder.ofFloat("scaleX", fromX, toX),
        PropertyValuesHolder.ofFloat("scaleY", fromY, toY))
    animator.interpolator = AccelerateDecelerateInterpolator()
    animator.duration = interval
    animator.addUpdateListener {
        scaleX = it.getAnimatedValue("scaleX") as Float
        scaleY = it.getAnimatedValue("scaleY") as Float
    }
    // Same dispatch as in scrollYAnimate. The returned animator lets the caller cancel it.
    if (listener is ValueAnimator.AnimatorUpdateListener) {
        animator.addUpdateListener(listener)
    }
    if (listener is Animator.AnimatorListener) {
        animator.addListener(listener)
    }
    if (listener is Animator.AnimatorPauseListener) {
        animator.addPauseListener(listener)
    }
    animator.start()

    return animator
}

fun View.animateAlpha(from: Float, to: Float, interval: Long) {
    animateAlphaFrom(from, to, interval, 0L, null)
}

/**
 * Animates view alpha from [from] to [to].
 */
fun View.animateAlphaFrom(
    from: Float,
    to: Float,
    interval: Long = 300L,
    startDelay: Long? = 0L,
    listener: Any? = null,
) {
    val animator = ValueAnimator.ofFloat(from, to)
    animator.interpolator = AccelerateDecelerateInterpolator()
    animator.duration = interval
    animator.startDelay = startDelay ?: 0L
    animator.addUpdateListener {
        alpha = it.animatedValue as Float
    }
    // An AnimatorListenerAdapter implements both AnimatorListener and AnimatorPauseListener, so it
    // is added to both lists.
    if (listener is ValueAnimator.AnimatorUpdateListener) {
        animator.addUpdateListener(listener)
    }
    if (listener is Animator.AnimatorListener) {
        animator.addListener(listener)
    }
    if (listener is Animator.AnimatorPauseListener) {
        animator.addPauseListener(listener)
    }
    animator.start()
}

/**
 * Animates view height to collapsing with [originHeight] to 0 pixel.
 */
fun View.collapseHeight(
    originHeight: Int,
    interval: Long = 100,
    listener: AnimatorListenerAdapter?,
    hideParentView: Boolean = true,
) {
    val params = layoutParams
    if (params != null) {
        ValueAnimator.ofInt(originHeight, 0).apply {
            interpolator = AccelerateDecelerateInterpolator()
            duration = interval
            addUpdateListener {
                // Reassigning layoutParams on each frame requests a new layout at the new height.
                params.height = it.animatedValue as Int
                layoutParams = params
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    if (hideParentView) {
                        // The height stays 0 after the end. The caller must restore it before
                        // showing the view again.
                        this@collapseHeight.visibility = View.GONE
                    }
                }
            })
            if (listener != null) {
                addListener(listener)
            }
            start()
        }
    }
}

/**
 * Animates view height to expanding from 0 pixel to [targetHeight].
 */
inline fun View.expandHeight(
    targetHeight: Int,
    interval: Long,
    listener: AnimatorListenerAdapter?,
) {
    val params = layoutParams
    if (params != null) {
        ValueAnimator.ofInt(0, targetHeight).apply {
            interpolator = AccelerateDecelerateInterpolator()
            duration = interval
            addUpdateListener {
                params.height = it.animatedValue as Int
                layoutParams = params
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    // Made visible at the start, so the growing height can be seen. Nothing
                    // happens when layoutParams is null.
                    this@expandHeight.visibility = View.VISIBLE
                }
            })
            if (listener != null) {
                addListener(listener)
            }
            start()
        }
    }
}

//endregion

fun View.gone() = setGone()

fun View.visible() = setVisible()

fun View.invisible() = setInvisible()

/** Clicks through the debouncer, under the names some callers use. */
inline fun View.setOnClick(crossinline clickAction: () -> Unit) = setOnDebouncedClick(clickAction)

inline fun View.setClickListener(crossinline clickAction: () -> Unit) = setOnDebouncedClick(clickAction)

inline fun View.setSafeClickListener(crossinline clickAction: () -> Unit) = setOnDebouncedClick(clickAction)

fun View.setViewHeight(height: Int) = setLayoutHeight(height)

@JvmName("setViewHeightOf")
fun setViewHeight(view: View, height: Int) = view.setLayoutHeight(height)

fun View.setHeight(height: Int) = setLayoutHeight(height)

fun View.setMarginTop(top: Int) = setTopMarginPx(top)

fun View.setTopMargin(top: Int) = setTopMarginPx(top)

/** The same margin at the start and the end. */
fun View.setHorizontalMargin(margin: Int) {
    (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
        it.marginStart = margin
        it.marginEnd = margin
        layoutParams = it
    }
}

fun View.applyMarginEnd(end: Int) = setEndMarginPx(end)

fun View.applyMarginEnd(end: Float) = setEndMarginPx(Math.round(end))

inline fun View.onClick(crossinline clickAction: () -> Unit) = setOnDebouncedClick(clickAction)

/** onClick under the shorter name some views call. */
inline fun View.click(crossinline clickAction: () -> Unit) = setOnDebouncedClick(clickAction)

/** A user name's style: one line, cut off at its end. */
fun TextView.initTextStyle() {
    maxLines = 1
    ellipsize = android.text.TextUtils.TruncateAt.END
}

/** Hides the view (gone), as the live room's dialogs call it. */
fun View.hide() = gone()

/** Shows the view after [delayMillis] (a dialog's close button that comes late). */
fun View.showDelayed(delayMillis: Long) {
    postDelayed({ visibility = View.VISIBLE }, delayMillis)
}
