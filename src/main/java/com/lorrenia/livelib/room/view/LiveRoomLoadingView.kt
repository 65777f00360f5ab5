/*
 * Overlay shown while a live room loads: a blurred cover image as background, an avatar, a looping
 * loading animation, and a lazily inflated stub that plays an SVGA animation with a random tip.
 * The stub binding is captured by the inflate listener registered in init, so every stub access
 * goes through the nullable stubBinding and does nothing until startLoading has inflated it.
 * startLoading hides the background and loading animation while the stub plays, and when the SVGA
 * finishes its callback hides the stub and sets the flag read through isAnimationFinished. Blur
 * loads report success or failure on the app event bus.
 */
package com.lorrenia.livelib.room.view

import android.app.Application
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.opensource.svgaplayer.SVGACallback
import com.lorrenia.live.R
import com.lorrenia.livelib.R as LiveLibR
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.RandomUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import a6.k_2
import analytics.AnalyticsTracker
import bus.AppEventBus
import databinding.LiveRoomLoadingBinding
import databinding.LiveRoomLoadingStubBinding
import event.LoadingViewEvent
import l5.a_2

class LiveRoomLoadingView(
    context: Context,
    attributeSet: AttributeSet?
) : RelativeLayout(context, attributeSet) {

    /**
     * Inflated and attached to this layout at construction, so all child views exist before any
     * public method runs.
     */
    private val binding: LiveRoomLoadingBinding =
        LiveRoomLoadingBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Set once a background has been requested, so later showBackground calls without a room
     * switch keep the current image.
     */
    private var hasLoadedImage: Boolean = false
    /**
     * Null until the stub inflates; a ViewStub can be inflated only once, so the null check in
     * startLoading also keeps it from being inflated a second time.
     */
    private var stubBinding: LiveRoomLoadingStubBinding? = null

    /**
     * Becomes true only from the SVGA onFinished callback and is never reset in this class.
     */
    private var animationFinished: Boolean = false

    init {
        // ViewStub calls this listener inside inflate(), so stubBinding is already set when
        // startLoading reads it right after inflating.
        binding.liveRoomAnchorStartLoadStub.setOnInflateListener { _, view ->
            stubBinding = LiveRoomLoadingStubBinding.bind(view)
        }
    }

    /**
     * Runs when the SVGA animation finishes; clearing the drawable drops the image the SVGA view
     * was holding.
     */
    private fun hideStubViews() {
        stubBinding?.apply {
            container.visibility = View.GONE
            svgaView.E()
            svgaView.setImageDrawable(null)
        }
    }

    val isAnimationFinished: Boolean
        get() {
            return animationFinished
        }


    fun showLoadingView() {
        binding.background.animate().alpha(1f).setDuration(150).start()
        binding.background.visibility = View.VISIBLE
    }

    fun showImageUrl(imageUrl: String?) {
        showBackground(imageUrl, false)
    }

    /**
     * Null URLs are ignored outright. A load happens on the first call, or on any call where
     * isSwitchLiveRoom is true; e.g. showImageUrl("a") then showImageUrl("b") loads only "a",
     * while showBackground("b", true) loads "b". The background is then forced opaque and visible
     * with no fade.
     */
    fun showBackground(imageUrl: String?, isSwitchLiveRoom: Boolean) {
        if (imageUrl == null) {
            return
        }
        if (isSwitchLiveRoom || !hasLoadedImage) {
            loadBlurBackground(imageUrl)
            hasLoadedImage = true
            binding.background.alpha = 1f
            binding.background.visibility = View.VISIBLE
        }
    }

    /**
     * Order matters: inflating first lets the inflate listener fill stubBinding, so the tip text,
     * callback and playback below act on real views; later calls reuse the stub and only refresh
     * its contents. The callback is replaced on each call, so only the latest one sets
     * animationFinished.
     */
    fun startLoading() {
        if (stubBinding == null) {
            binding.liveRoomAnchorStartLoadStub.inflate()
            binding.liveRoomAnchorStartLoadStub.visibility = View.VISIBLE
        }
        stubBinding?.tipsText?.text = streamerStartTips
        stubBinding?.svgaView?.callback = object : SVGACallback {
            override fun onPause() {
            }

            override fun onFinished() {
                hideStubViews()
                animationFinished = true
            }

            override fun onRepeat() {
            }

            override fun onStep(frame: Int, percentage: Double) {
            }
        }
        stubBinding?.svgaView?.A()
        stubBinding?.container?.visibility = View.VISIBLE

        // While the stub plays, the blurred background and the spinner are hidden so the stub is
        // the only visible loading content.
        binding.loadingAnimation.visibility = View.GONE
        binding.background.visibility = View.GONE
    }


    /**
     * Switches from the stub to the spinner; the stub is only hidden here and its SVGA callback
     * stays set.
     */
    fun showLoadingAnimation() {
        stubBinding?.container?.visibility = View.GONE
        binding.loadingAnimation.visibility = View.VISIBLE
        binding.loadingAnimation.startAnimation()
    }

    fun hideLoadingView() {
        binding.loadingAnimation.stopAnimation()
        binding.loadingAnimation.visibility = View.GONE
        binding.background.animate().alpha(0f).setDuration(150).start()
        binding.background.visibility = View.GONE
    }

    /**
     * Uses the application context so the Glide request follows the application lifecycle rather
     * than an activity's; when that context is missing or invalid the whole chain is skipped and
     * nothing loads. The result goes into the background view and BlurLoadListener posts the
     * outcome.
     */
    fun loadBlurBackground(imageUrl: String?) {
        val applicationContext: Context? = context.applicationContext
        val requestManager: RequestManager? =
            if (applicationContext != null && applicationContext.isContextValid()) Glide.with(applicationContext) else null
        requestManager?.load(imageUrl)?.p(R.drawable.default_avatar)?.G0(
            hj0.a_2(
                context, 5, 2
            )
        )?.L0(BlurLoadListener())?.into(binding.background)
    }

    fun setUserAvatarResId(resId: Int) {
        binding.avatar.setImageResource(resId)
    }

    /**
     * A null or empty URL falls back to the default avatar resource; otherwise the image is
     * requested at 50 dp square through the application from AppContextHolder, and nothing happens
     * if that application is missing or invalid.
     */
    fun setUserAvatarUrl(imageUrl: String?) {
        if (TextUtils.isEmpty(imageUrl)) {
            setUserAvatarResId(R.drawable.default_avatar)
            return
        }
        val application: Application? = AppContextHolder.getApplication()
        val requestManager: RequestManager? =
            if (application != null && application.isContextValid()) Glide.with(application) else null
        requestManager?.load(imageUrl)?.p(R.drawable.default_avatar)
            ?.override(DensityUtils.dpToPx(50f), DensityUtils.dpToPx(50f))
            ?.into(binding.avatar)
    }

    /**
     * Reads the tip array on each access and draws random indexes until one differs from the index
     * stored in AnalyticsTracker, then stores the new one so the next access avoids it; e.g. with
     * 4 tips and lastTipIndex 2, a draw of 2 is rejected and a draw of 0 returns tips[0]. Any
     * exception is printed and an empty string is returned.
     */
    private val streamerStartTips: String
        get() {
            return try {
                val tips: Array<String> =
                    ResourceUtils.getStringArray(LiveLibR.array.streamer_start_tips)
                val lastIndex: Int = AnalyticsTracker.lastTipIndex
                var index: Int
                // Pick a tip other than the one shown last time.
                while (true) {
                    index = RandomUtils.nextInt(0, tips.size)
                    if (index != lastIndex) {
                        break
                    }
                }

                AnalyticsTracker.lastTipIndex = index
                tips[index]
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        }

    /**
     * Both callbacks return false, which leaves Glide to carry on with its normal handling of the
     * result; the listener only reports the outcome on the event bus.
     */
    class BlurLoadListener internal constructor() : RequestListener<Drawable> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: k_2<Drawable>,
            isFirstResource: Boolean
        ): Boolean {
            // Posts a loading-view event tagged as a blur-load failure.
            AppEventBus.getInstance()
                .post(LoadingViewEvent("loading_view_blur_load_fail", 100))
            return false
        }

        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: k_2<Drawable>?,
            dataSource: a_2,
            isFirstResource: Boolean
        ): Boolean {
            // Posts the matching success event once the blurred drawable is ready.
            AppEventBus.getInstance()
                .post(LoadingViewEvent("loading_view_blur_load_success", 100))
            return false
        }
    }
}
