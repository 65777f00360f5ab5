/*
 * Shows one line of carousel text over a nine-patch background and changes it every 10 seconds,
 * sliding the old line up while the new one comes in from below. setData loads the background,
 * flips the arrow for RTL and passes the contents to showContents. showContents shows the first
 * item and, when there is more than one, schedules rotateRunnable on a main-looper handler.
 * rotateRunnable advances currentIndex and reposts itself, so carousels, currentIndex and the
 * pending callback are shared state. Every path that restarts rotation first removes the pending
 * callback. Taps go through handleItemClick, which lets DeeplinkClickListener intercept before the
 * current item's link opens.
 */
package com.lorrenia.quasato.general.view

import android.content.Context
import android.graphics.Color
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.os.HandlerCompat
import com.bumptech.glide.Glide
import com.lorrenia.glidesdk.ninepatch.NinePatchTransformation
import com.lorrenia.quasato.core.toolkit.ColorUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.flipForRtl
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.shared.models.bean.CarouselBean
import databinding.NovaActivityViewBinding
import deeplink.DeepLinkRouter

class NovaActivityView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val binding = NovaActivityViewBinding.inflate(LayoutInflater.from(context), this, true)

    private val handler = HandlerCompat.createAsync(Looper.getMainLooper())

    /**
     * Enters from one parent height below and reaches its resting place in 300ms.
     */
    private val inAnimation: TranslateAnimation = TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, Animation.RELATIVE_TO_PARENT, 1f, Animation.ABSOLUTE, 0f).apply {
        duration = 300
    }

    /**
     * Leaves upward by one parent height in 300ms, so the old and new lines move together.
     */
    private var outAnimation: TranslateAnimation = TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, Animation.RELATIVE_TO_PARENT, -1f).apply {
        duration = 300
    }

    /**
     * Items being rotated, kept across detach so onAttachedToWindow can restart from the first.
     */
    private var carousels: List<CarouselBean.Carousel>? = null
    private val rotateRunnable = object : Runnable {

        override fun run() {
            // Does nothing, and stops rescheduling, when the list is null or empty.
            carousels?.takeIf { it.isNotEmpty() }?.let { carousels ->
                currentIndex++
                if (currentIndex >= carousels.size) {
                    // Wraps around: with three items the index goes 0, 1, 2, 0.
                    currentIndex = 0
                }
                carousels[currentIndex].let { carousel ->

                    binding.tsContent.setText(carousel.text)
                    // Only the text color follows each item; the arrow keeps the tint that
                    // showContents set for the first item.
                    setTextColor(carousel.font_color)

                    onDeeplinkClickListener?.onCarouselShown(carousel)
                }

                // Reposts itself, so rotation continues until removeCallbacks is called.
                handler.postDelayed(this, intervalMillis)
            }
        }
    }
    private val intervalMillis: Long = 10000
    /**
     * -1 means nothing is shown. showContents sets it to 0 when it shows the first item.
     */
    private var currentIndex = -1
    var onDeeplinkClickListener: DeeplinkClickListener? = null

    init {
        // The factory supplies each line's TextView, and createTextView styles them all alike.
        binding.tsContent.setFactory {
            createTextView(context)
        }
        binding.tsContent.inAnimation = inAnimation
        binding.tsContent.outAnimation = outAnimation
    }

    /**
     * Single line, ellipsized at the end, aligned to the start of the locale direction and filling
     * the parent.
     */
    private fun createTextView(context: Context): View {
        return TextView(context).apply {
            textSize = 14f
            gravity = Gravity.START or Gravity.CENTER_VERTICAL
            isSingleLine = true
            textDirection = TEXT_DIRECTION_LOCALE
            textAlignment = TEXT_ALIGNMENT_VIEW_START
            ellipsize = TextUtils.TruncateAt.END
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
        }
    }

    private fun showContents(contents: List<CarouselBean.Carousel>?) {
        // Cancels any pending rotation so repeated calls never run two loops.
        handler.removeCallbacks(rotateRunnable)

        currentIndex = -1
        this.carousels = contents
        contents?.takeIf { it.isNotEmpty() }?.let { carousels ->

            currentIndex = 0
            carousels[currentIndex].let { carousel ->

                binding.tsContent.setCurrentText(carousel.text)
                setTextColor(carousel.font_color)
                binding.ivArrow.setColorFilter(ColorUtils.parseColor(carousel.font_color))
                onDeeplinkClickListener?.onCarouselShown(carousel)
            }

            // A single item is shown statically, and no rotation is scheduled.
            if (carousels.size > 1) {
                handler.postDelayed(rotateRunnable, intervalMillis)
            }
        } ?: let {
            binding.tsContent.setText("")
        }
    }

    private fun handleItemClick(clickedView: View) {
        carousels?.takeIf { it.isNotEmpty() }?.let { carousels ->
            if (currentIndex < carousels.size) {
                carousels[currentIndex].let { carousel ->

                    val isIntercepted = onDeeplinkClickListener?.onInterceptClick(carousel, clickedView) ?: false
                    if (!isIntercepted) {
                        DeepLinkRouter.open(this.context, carousel.href)
                    }
                }
            }
        }
    }

    /**
     * A null color leaves the current color, and an unparseable one is logged and ignored. Only
     * the view currently shown by tsContent is recolored.
     */
    private fun setTextColor(colorString: String?) {
        if (colorString == null) {
            return
        }

        val currentView = binding.tsContent.currentView

        (currentView as? TextView)?.let {
            try {
                it.setTextColor(Color.parseColor(colorString))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onAttachedToWindow() {
        // Restarts from the first item because detaching removed the pending rotation. This also
        // reports the first item to onCarouselShown again.
        if (!carousels.isNullOrEmpty()) {
            showContents(carousels)
        }
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        // Stops rotation so nothing is posted while the view is detached.
        handler.removeCallbacks(rotateRunnable)
        super.onDetachedFromWindow()
    }

    fun setData(bean: CarouselBean) {
        // 背景图
        if (context.isValidContext()) {
            Glide.with(context).asBitmap().load(
                if (ResourceUtils.isRtl()) bean.bgImgMirror else bean.bgImg
            )
                .placeholder(R.drawable.bg_nova_activity_placeholder)
                .error(R.drawable.bg_nova_activity_placeholder)
                .into(NinePatchTransformation(context, binding.layoutBg))
        }

        binding.ivArrow.flipForRtl()
        showContents(bean.contents)
        // The whole view is the click target, and a click acts on whichever item is showing at tap
        // time.
        setOnClickListener { handleItemClick(it) }
    }

    /**
     * onCarouselShown fires each time an item becomes visible, including the first one and after
     * reattaching.
     */
    interface DeeplinkClickListener {
        fun onInterceptClick(carousel: CarouselBean.Carousel?, clickedView: View): Boolean

        fun onCarouselShown(carousel: CarouselBean.Carousel?)
    }
}
