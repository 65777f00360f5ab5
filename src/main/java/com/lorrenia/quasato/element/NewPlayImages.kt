/*
 * Shows images in a ViewPager that loops by padding the list with a copy of the last image in
 * front and the first at the end, then silently jumping off those copies when scrolling settles. A
 * StepTimeProgressBar handed in through bindImages times the auto play: its next callback asks the
 * caller's status function and then advances the pager or pauses. isAutoPlaying is the shared
 * state that startAutoPlay sets and that stopOrPause, touches and a false status clear. Positions
 * reported outward go through getLoopPosition, so listeners see indexes into the original list.
 */
package com.lorrenia.quasato.element

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.Interpolator
import android.widget.FrameLayout
import androidx.viewpager.widget.ViewPager
import com.lorrenia.quasato.general.bean.tweet.ImageRespBean
import com.lorrenia.quasato.newdetail.view.StepTimeProgressBar
import com.lorrenia.quasato.shared.view.FixedSpeedScroller
import com.lorrenia.starmakerapp.R

class NewPlayImages @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    var onImgClickListener: PlayImageAdapter.OnImageClickListener? = null

    /**
     * Pager index including padding; 1 is the first real image when the list is padded.
     */
    var currentPosition = 1

    var isAutoPlaying = false
        private set
    private var progressBar: StepTimeProgressBar? = null

    private val vpgImages: ViewPager by lazy { findViewById(R.id.vpg_images) }
    private val adapter: PlayImageAdapter by lazy { PlayImageAdapter() }

    /**
     * Quintic ease-out, f(t) = (t-1)^5 + 1: f(0)=0, f(0.5)=0.96875 and f(1)=1, so most of the
     * motion happens early.
     */
    private val scrollInterpolator = Interpolator { t ->
        var t = t
        t -= 1f
        t * t * t * t * t + 1
    }

    init {
        inflate(context, R.layout.layout_new_play_images, this)

        vpgImages.offscreenPageLimit = 3


        setViewPagerScrollTime(vpgImages)
        vpgImages.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                currentPosition = position
                if (!isAutoPlaying) {
                    progressBar?.setStepIndex(getLoopPosition(currentPosition, adapter.count))
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
                // Jump silently from the padding pages back to the real ones to keep the loop going
                if (state == ViewPager.SCROLL_STATE_IDLE || state == ViewPager.SCROLL_STATE_DRAGGING) {
                    // With n images the adapter holds n+2 pages. Page 0 is the copy of the last
                    // image, so it jumps to count-2, the real last. Page count-1 is the copy of
                    // the first, so it jumps to 1.
                    when (currentPosition) {
                        0 -> {
                            vpgImages.setCurrentItem(adapter.count - 2, false)
                        }
                        adapter.count -1 -> {
                            vpgImages.setCurrentItem(1, false)
                        }
                    }
                }
            }
        })
    }

    val viewPager:ViewPager
        get() = vpgImages


    private fun setViewPagerScrollTime(viewPager: ViewPager) {
        // Replace the pager's private scroller to get a fixed scroll duration
        try {
            val mScrollerField = ViewPager::class.java.getDeclaredField("mScroller")
            mScrollerField.isAccessible = true
            val scroller = FixedSpeedScroller(context, scrollInterpolator)
            scroller.setDuration(1000)
            mScrollerField[viewPager] = scroller
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // A finger down on a multi-image pager pauses auto play before the children see the event,
        // and the event is still dispatched.
        if (hasMultipleImages() && event.actionMasked == MotionEvent.ACTION_DOWN) {
            stopOrPause(false)
        }
        return super.dispatchTouchEvent(event)
    }

    fun scrollToNext() {
        if (hasMultipleImages() && isAutoPlaying) {
            // Advances with animation from the pager's actual item; reaching a padding page is
            // undone by the scroll-state listener.
            currentPosition = vpgImages.currentItem + 1
            vpgImages.setCurrentItem(currentPosition)
        }
    }

    /**
     * Counts padded pages: one image gives 1, two give 4, none give 0.
     */
    fun hasMultipleImages() =
            adapter.count > 1

    /** Maps a pager position, padding pages included, to the index in the original image list. */
    fun getLoopPosition(position: Int, size: Int): Int {
        return if (size <= 1) {
            position
        } else {
            // For example, with three images the size is 5: position 0 maps to 2 (the last image),
            // 4 maps to 0 (the first), and 1..3 map to 0..2.
            when (position) {
                size - 1 -> {
                    0
                }
                0 -> {
                    size - 3
                }
                else -> {
                    position - 1
                }
            }
        }
    }

    fun bindImages(pb: StepTimeProgressBar?, data: List<ImageRespBean>) {
        vpgImages.adapter = adapter
        adapter.setOnItemClickListener(object : PlayImageAdapter.OnImageClickListener {
            override fun onItemTouch(view: View, position: Int, event: MotionEvent) {
                onImgClickListener?.onItemTouch(view, getLoopPosition(position, adapter.count), event)
            }

            override fun onItemClick(view: View, position: Int) {
                onImgClickListener?.onItemClick(view, getLoopPosition(position, adapter.count))
            }
        })
        progressBar = pb
        // Zero or one image is shown unpadded, starting at item 0, with the progress bar left
        // untouched.
        if (data.isNullOrEmpty() || data.size == 1) {
            adapter.setItems(data)
            vpgImages.currentItem = 0
        } else {
            // Last image in front and first image at the end, so the pager can loop
            val newData = data.toMutableList().apply {
                add(0, data.last())
                add(data.first())
            }
            // The progress bar and auto play are reset only when the page count changes, so
            // rebinding the same number of images keeps them running.
            val toUpdate = adapter.count != newData.size
            pb?.setStepAnimationTime(IMAGE_DURATION.toInt())

            if (toUpdate) {
                // Stops before swapping items, which also clears isAutoPlaying.
                stopOrPause()
            }

            adapter.setItems(newData)
            currentPosition = 1
            vpgImages.setCurrentItem(currentPosition, false)

            if (toUpdate) {
                pb?.apply {
                    setStepCount(data.size)
                    setStepIndex(currentPosition)
                    if (hasMultipleImages()) {
                        play()
                    }
                }
            }
        }
    }

    fun startAutoPlay(isStart: Boolean, bgmStatusCallBack: (() -> Boolean)?) {
        if (hasMultipleImages() && !isAutoPlaying) {
            isAutoPlaying = true
            progressBar?.setOnNextCallback {
                // A null callback counts as false, so without a status function the first step
                // pauses auto play.
                if (bgmStatusCallBack?.invoke() == true) {
                    isAutoPlaying = true
                    scrollToNext()
                } else {
                    isAutoPlaying = false
                    progressBar?.pause()
                }
            }
            if (isStart) {
                progressBar?.start()
            } else {
                progressBar?.resume()
            }
        }
    }

    fun stopOrPause(isStop: Boolean = true) {
        if (isStop) {
            progressBar?.stop()
            // Item 1 is the first real image in a padded list.
            vpgImages.setCurrentItem(1, false)
        } else {
            progressBar?.pause()
        }
        isAutoPlaying = false
    }

    companion object {
        private const val IMAGE_DURATION = 4000L
    }
}
