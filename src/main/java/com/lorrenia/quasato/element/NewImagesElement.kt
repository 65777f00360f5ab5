package com.lorrenia.quasato.element

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.viewpager.widget.ViewPager
import com.lorrenia.quasato.general.bean.tweet.ImageRespBean
import com.lorrenia.quasato.newdetail.component.ImagePagerAdapter
import com.lorrenia.quasato.newdetail.view.StepTimeProgressBar

/**
 * An image post's pictures, one page each. With more than one, the step bar times each page and
 * turns to the next when its step ends; a page turned by hand moves the bar to it.
 */
class NewImagesElement @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /** Told of the pager's page changes. */
    var pageChangeListener: ViewPager.OnPageChangeListener? = null

    private val adapter = ImagePagerAdapter()
    private val viewPager = ViewPager(context)
    private var progressBar: StepTimeProgressBar? = null

    init {
        viewPager.adapter = adapter
        addView(viewPager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                pageChangeListener?.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                progressBar?.setStepIndex(position)
                pageChangeListener?.onPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                pageChangeListener?.onPageScrollStateChanged(state)
            }
        })
    }

    fun setImages(progressBar: StepTimeProgressBar?, images: List<ImageRespBean>) {
        this.progressBar = progressBar
        adapter.setImages(images, null)
        viewPager.currentItem = 0
        progressBar ?: return
        progressBar.onNextCallback = { index -> if (index < adapter.count) viewPager.currentItem = index }
        progressBar.stepCount = images.size
        progressBar.setStepAnimationTime(STEP_TIME_MS)
        if (images.size > 1) progressBar.restart()
    }

    /** Stops the step timing on the page shown. */
    fun pause() {
        progressBar?.stopAnimations()
    }

    fun setOnImgClickListener(listener: ImagePagerAdapter.ImageTapListener) {
        adapter.setListener(listener)
    }

    companion object {
        /** How long each picture shows before the next. */
        private const val STEP_TIME_MS = 4000
    }
}
