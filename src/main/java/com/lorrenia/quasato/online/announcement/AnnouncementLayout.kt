/*
 * Shows queued announcement views one at a time: each slides in at a vertical track position,
 * scrolls, then slides out. A view leaves the queue only when there is no attached child and the
 * layout is window-visible, shown and has a nonzero width. Size, visibility and child-removal
 * events all retry the queue. The cycle runs through callbacks: the slide-in end listener starts
 * the view's scroll, the scroll's AnimCallback triggers the slide-out, and the posted removeView
 * fires onViewRemoved, which pulls the next view. The track attribute picks one vertical position
 * at random for each layout instance.
 */
package com.lorrenia.quasato.online.announcement

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.slideInFromLeft
import com.lorrenia.quasato.core.toolkit.ext.slideInFromRight
import com.lorrenia.quasato.core.toolkit.ext.slideOutToLeft
import com.lorrenia.quasato.core.toolkit.ext.slideOutToRight
import com.lorrenia.quasato.online.bean.BroadcastAnnouncementContent
import com.lorrenia.quasato.onlinelib.R
import com.lorrenia.quasato.shared.view.AnimationListenerAdapter
import java.util.LinkedList

class AnnouncementLayout @JvmOverloads constructor(context: Context, attr: AttributeSet? = null, defStyleAttr: Int = 0): FrameLayout(context, attr, defStyleAttr) {
    private var fallbackRatio = .5f
    private var contentWidth = 0
    private var contentHeight = 0
    private var skipInvalid = false
    /**
     * One entry picked from the track array at construction; null means contentHeight *
     * fallbackRatio is used instead.
     */
    private var trackValue: TypedValue? = null

    private val pendingViews = LinkedList<AnnouncementView>()

    init {
        setWillNotDraw(!isInEditMode)
        val a = context.obtainStyledAttributes(attr, R.styleable.AnnouncementLayout)
        skipInvalid = a.getBoolean(R.styleable.AnnouncementLayout_skipInvalid, false)
        val trackResId = a.getResourceId(R.styleable.AnnouncementLayout_track, 0)
        if (trackResId != 0) {
            setTrack(trackResId)
        }
        a.recycle()
    }

    private fun setTrack(trackResId: Int) {
        val ta = resources.obtainTypedArray(trackResId)
        val length = ta.length()
        if (length > 0) {
            // Copies every entry of the typed array into its own TypedValue and keeps one at
            // random; an empty array leaves trackValue null.
            trackValue = Array(length) { TypedValue() }.also {
                for (index in 0 until length) {
                    ta.getValue(index, it[index])
                }
            }.let { it.random() }
        }
        ta.recycle()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Content size excludes padding; a first nonzero width can unblock the queue, which waits
        // for width > 0.
        contentWidth = w - paddingLeft - paddingRight
        contentHeight = h - paddingTop - paddingBottom
        showPendingViews()
    }

    override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        // Measures the child right away, before any layout pass, with an unbounded width spec and
        // an exact height spec of zero.
        child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY))
    }

    override fun onViewRemoved(child: View) {
        super.onViewRemoved(child)
        // Removing the current announcement brings childCount back to zero, which lets the next
        // queued one show.
        showPendingViews()
    }

    override fun onVisibilityAggregated(isVisible: Boolean) {
        super.onVisibilityAggregated(isVisible)
        // Posted so the queue is checked on a later main-thread pass instead of inside the
        // visibility callback.
        post {
            if (isVisible) {
                showPendingViews()
            }
        }
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        post {
            if (visibility == View.VISIBLE) {
                showPendingViews()
            }
        }
    }

    private fun animateAndRemove(view: AnnouncementView) {
        val endListener = object : AnimationListenerAdapter() {
            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                // Removal is posted so the hierarchy is not changed inside the animation callback,
                // which runs during drawing.
                post { view.let { removeView(it) } }
            }
        }
        if (ResourceUtils.isRtl()) view.slideOutToRight(600, 2000, endListener)
        else view.slideOutToLeft(600, 2000, endListener)
    }

    private fun animateIn(view: AnnouncementView) {
        // Vertical position comes from the track value, centred on the view's height
        view.translationY = when (trackValue?.type) {
            TypedValue.TYPE_DIMENSION -> {
                trackValue!!.getDimension(resources.displayMetrics)
            }
            TypedValue.TYPE_FLOAT -> {
                contentHeight * trackValue!!.float
            }
            // Plain % fractions scale the view's measured height and %p fractions scale the
            // content height, so "30%p" of 200 px gives 60.
            TypedValue.TYPE_FRACTION -> {
                trackValue!!.getFraction(view.measuredHeight.toFloat(), contentHeight.toFloat())
            }
            else -> contentHeight * fallbackRatio
        } - view.measuredHeight / 2
        view.animCallback = object : AnnouncementView.AnimCallback {
            override fun onFinished() {
                animateAndRemove(view)
            }
        }
        val endListener = AnnouncementEndListener(view)
        if (ResourceUtils.isRtl()) view.slideInFromLeft(600, 0, endListener)
        else view.slideInFromRight(600, 0, endListener)
    }

    private fun addAndAnimate(view: AnnouncementView) {
        addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        animateIn(view)
    }

    // Shows one queued announcement at a time while the layout is visible
    private fun showPendingViews() {
        if (windowVisibility == View.VISIBLE && isShown && width > 0) {
            while (pendingViews.size > 0 && childCount == 0) {
                // Takes the first queued view that does not yet hold this layout's params; if none
                // qualify, the loop stops.
                val next = pendingViews.firstOrNull { it.layoutParams !is LayoutParams } ?: break
                pendingViews.remove(next)
                val content = next.tag
                // With skipInvalid set, a view tagged with content that reports itself invalid is
                // dropped and the next one is tried.
                if (skipInvalid && content is BroadcastAnnouncementContent && !content.isAnnouncementValid()) {
                    continue
                }
                addAndAnimate(next)
            }
        }
    }
}
