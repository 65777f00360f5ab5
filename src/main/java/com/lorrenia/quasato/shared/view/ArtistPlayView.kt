/*
 * Shows adapter-built views in one horizontal row that scrolls by itself with a looping animator
 * after the user lets go. ArtistDataObserver rebuilds the children of artistPlayViewInner each
 * time the adapter reports a change. A touch down stops the animator and removes its listeners. A
 * release or cancel starts a new animator that scrolls from the current offset to the far right
 * end and then restarts from that offset without end. Visibility and window changes start it again
 * only while touching is set, and stop it otherwise.
 */
package com.lorrenia.quasato.shared.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.database.DataSetObserver
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.BaseAdapter
import android.widget.HorizontalScrollView

class ArtistPlayView : HorizontalScrollView {

    private var scrollingRight: Boolean = true
    private var scrollAnimator: ValueAnimator? = null
    private var adapter: BaseAdapter? = null
    private val dataObserver = ArtistDataObserver(this)
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL.
     */
    private var touching: Boolean = false
    private var touchDownX: Float = 0f
    private var lastTouchX: Float = 0f
    private lateinit var artistPlayViewInner: ArtistPlayViewInner

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    /**
     * Left empty, so releasing a drag never starts a fling; any motion after release comes from
     * startAutoScroll.
     */
    override fun fling(velocityX: Int) {

    }

    override fun onDetachedFromWindow() {
        // Listeners are removed before cancel so the cancel callbacks do not reach them.
        removeListeners()
        scrollAnimator?.cancel()
        super.onDetachedFromWindow()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Only this view's own visibility counts here; changes on ancestors are ignored.
        if (changedView == this) {
            if (visibility == VISIBLE && touching) {
                startAutoScroll()
            } else {
                stopAutoScroll()
            }
        }
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if (visibility == VISIBLE && touching) {
            startAutoScroll()
        } else {
            stopAutoScroll()
        }
    }

    /**
     * The inner container must exist before setAdapter, because the data observer adds and removes
     * children through it.
     */
    private fun init(context: Context?, attrs: AttributeSet?) {

        // 添加内部容器视图
        artistPlayViewInner = ArtistPlayViewInner(this.context)
        addView(artistPlayViewInner)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (touching) {
            startAutoScroll()
        }
    }

    /**
     * Watching at dispatch sees every event before children or the scroll handling, and super
     * still gets each one so dragging works.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                touchDownX = ev.x
                touching = true
                removeListeners()
                scrollAnimator?.cancel()
            }
            MotionEvent.ACTION_UP -> {
                lastTouchX = ev.x
                touching = false
                // True when the finger ends left of where it went down, for example down at 300
                // and up at 100.
                scrollingRight = touchDownX - lastTouchX > 0
                startAutoScroll()
            }
            MotionEvent.ACTION_CANCEL -> {
                touching = false
                startAutoScroll()
            }

        }
        return super.dispatchTouchEvent(ev)
    }

    fun setAdapter(adapter: BaseAdapter) {
        this.adapter = adapter
        adapter.registerDataSetObserver(dataObserver)
        // Notifying runs onChanged at once, so the row fills without waiting for a data change.
        adapter.notifyDataSetChanged()

    }

    private fun addInnerView(view: View) {
        artistPlayViewInner.addView(view)
    }

    private fun removeInnerViews() {
        artistPlayViewInner.removeAllViews()
    }

    private fun startAutoScroll() {
        removeListeners()
        scrollAnimator?.cancel()
        // Largest scroll offset: a 1000 px row in a 400 px view gives 600.
        val lastScrollX = artistPlayViewInner.width - width
        if (lastScrollX == scrollX) {
            scrollingRight = !scrollingRight
        }

        scrollAnimator = ValueAnimator.ofInt(scrollX, lastScrollX)
        // Integer division by 200 comes before the multiply: from scrollX 100 to 600 gives 500 /
        // 200 = 2, so 2000 ms, and a gap under 200 px gives 0.
        val duration = Math.abs(((lastScrollX - scrollX) / 200 * 1000).toLong())
        scrollAnimator?.duration = duration
        scrollAnimator?.interpolator = LinearInterpolator()
        // Each repeat jumps back to the starting scrollX and runs to the end again.
        scrollAnimator?.repeatMode = ValueAnimator.RESTART
        scrollAnimator?.repeatCount = ValueAnimator.INFINITE
        attachUpdateListeners()
        scrollAnimator?.start()
    }

    private fun attachUpdateListeners() {
        scrollAnimator?.addUpdateListener(updateListener)
        scrollAnimator?.addListener(animatorListener)
    }

    private fun stopAutoScroll() {
        removeListeners()
        scrollAnimator?.cancel()
        // Nulled so a later removeListeners or cancel acts on nothing.
        scrollAnimator = null
    }

    private fun removeListeners() {
        scrollAnimator?.removeAllListeners()
        scrollAnimator?.removeAllUpdateListeners()
    }

    private val updateListener: ValueAnimator.AnimatorUpdateListener =
        ValueAnimator.AnimatorUpdateListener { animation ->
            val value = animation.animatedValue as Int
            if (value == 0) {
                scrollingRight = true
            } else if (value == artistPlayViewInner.width - width) {
                scrollingRight = false
            }
            // Moves the row to the animated offset on each frame.
            scrollTo(value, 0)
        }

    private val animatorListener: Animator.AnimatorListener = object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationStart(animation: Animator) {
        }
    }

    /** Rebuilds the row of artist views from the adapter each time its data changes. */
    private class ArtistDataObserver(private val view: ArtistPlayView) : DataSetObserver() {
        override fun onChanged() {
            // Clearing first keeps repeated notifications from stacking duplicate children;
            // without an adapter the row stays empty.
            view.removeInnerViews()
            val adapter = view.adapter ?: return
            for (i in 0 until adapter.count) {
                // A null convertView means each child is built fresh, with the inner container as
                // its parent.
                view.addInnerView(adapter.getView(i, null, view.artistPlayViewInner))
            }
        }

        override fun onInvalidated() {
            // An invalidated data set leaves the row empty until the next onChanged.
            view.removeInnerViews()
        }
    }
}
