/*
 * Plays a one-shot PAG travel animation for a gift, with the gift's travel icon placed into the
 * animation's first image layer. Playback starts either from a direct play() call or from an
 * EffectManager, which receives a GiftExtraBean listener when it is assigned. play() marks the
 * manager as playing and loads the PAG file through PagCacheManager. It then fetches the icon
 * bitmap on a background scheduler and combines the two before showing and starting the view on
 * the main thread. finishAnim() is the shared end path for a missing URL, a failed load, the
 * animation ending and disabling: it hides the view, clears and resets the manager, and runs the
 * end callback.
 */
package com.lorrenia.live.module.gift.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.lorrenia.live.model.GiftExtraBean
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import databinding.TravelGiftAnimViewBinding
import effect.EffectListener
import effect.EffectManager
import n71.o_2
import org.libpag.PAGFile
import org.libpag.PAGImage
import org.libpag.PAGView
import pag.PagCacheManager
import rx.RxSchedulers

class TravelGiftAnimView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = TravelGiftAnimViewBinding.inflate(LayoutInflater.from(context), this@TravelGiftAnimView, true)
    /**
     * Holds the icon-and-play subscriptions so onDetachedFromWindow can clear them.
     */
    private val disposables = r71.a_2()

    /**
     * Replaced on every play(); calls coming from the effect manager pass none, which clears it.
     */
    var playEndCallBack: (() -> Unit)? = null
    var disableAutoDisplay: Boolean = false
        set(isDisable) {
            field = isDisable
            if (isDisable) {
                stopPlaying()
                finishAnim()
            }
        }

    var effectManager: EffectManager? = null
        set(value) {
            field = value
            value?.register(GiftExtraBean::class.java, object : EffectListener<GiftExtraBean> {
                override fun onEffect(item: GiftExtraBean) {
                    play(item)
                }
            })
        }

    init {
        binding.pagAnim.addListener(object : PAGView.PAGViewListener {
            override fun onAnimationRepeat(pagView: PAGView) {
            }

            // The only callback that acts; start, repeat, cancel and update do nothing here.
            override fun onAnimationEnd(pagView: PAGView) {
                finishAnim()
            }

            override fun onAnimationCancel(pagView: PAGView) {
            }

            override fun onAnimationStart(pagView: PAGView) {
            }

            override fun onAnimationUpdate(pagView: PAGView) {
            }
        })
    }

    fun play(extraBean: GiftExtraBean, playEndCallBack: (() -> Unit)? = null) {
        if (disableAutoDisplay) return
        this.playEndCallBack = playEndCallBack
        val travelAnimationUrl = extraBean.travelAnimationUrl
        if (travelAnimationUrl == null) {
            finishAnim()
            return
        }
        // Set before the asynchronous load so the manager sees this view as busy until
        // finishAnim() resets it.
        effectManager?.setPlaying(true)
        PagCacheManager.load(travelAnimationUrl, object : PagCacheManager.PagLoadListener {
            override fun onLoadSuccess(pagFile: PAGFile) {
                loadAvatarAndPlay(extraBean, pagFile)
            }

            override fun onLoadFailed() {
                // A failed file load ends through the same path as a finished animation, so the
                // manager is reset and the callback still fires.
                finishAnim()
            }
        })
    }

    private fun loadAvatarAndPlay(extraBean: GiftExtraBean, targetPagFile: PAGFile) {
        val travelIcon = loadTravelIcon(extraBean.travelIcon)
        // Put the travel icon into the first image layer before playing
        val disposable = o_2.zip(o_2.fromCallable { targetPagFile }, travelIcon) { pagFile: PAGFile, avatar: Bitmap ->
            pagFile.replaceImage(0, PAGImage.FromBitmap(avatar))
            pagFile
        }
            .observeOn(RxSchedulers.main())
            .subscribe({ pagFile ->
                setVisible()
                // The view was made visible just above, reversing the setGone() of an earlier
                // finishAnim(), and then receives the prepared composition and plays.
                binding.pagAnim.composition = pagFile
                binding.pagAnim.play()
            }) { throwable ->
                throwable.printStackTrace()
            }
        disposables.add(disposable)
    }

    private fun loadTravelIcon(imgUrl: String?): o_2<Bitmap> {
        return o_2.create<Bitmap> { emitter ->
            val context = context
            if (context?.isContextValid() == true) {
                // get() blocks until Glide delivers a 284 by 284 bitmap, so this block relies on
                // running on the scheduler given to subscribeOn. A null result emits nothing
                // before completing.
                val submit = Glide.with(context)?.asBitmap()?.load(imgUrl)?.submit(284, 284)
                val result = submit?.get()
                if (result != null) emitter.onNext(result)
            }
            emitter.onComplete()
        }.subscribeOn(z71.a_2.b())
    }

    private fun stopPlaying() {
        // Stops only when playing, so disabling while idle just runs finishAnim().
        if (binding.pagAnim.isPlaying) {
            binding.pagAnim.stop()
        }
    }

    private fun finishAnim() {
        // Runs on every end path and hides the whole view.
        setGone()
        effectManager?.let { manager ->
            manager.setPlaying(false)
            manager.reset()
        }
        playEndCallBack?.invoke()
    }

    fun setGiftPanelShown(isGiftPanelShow: Boolean) {
        val baseParams = binding.pagAnim.layoutParams as ConstraintLayout.LayoutParams
        // 0 is the ConstraintLayout parent id, so with the panel shown the animation is pinned to
        // the parent's top, and otherwise to its bottom. The opposite edge is unset so only one
        // anchor applies.
        baseParams.topToTop = if (isGiftPanelShow) 0 else ConstraintLayout.LayoutParams.UNSET
        baseParams.bottomToBottom = if (!isGiftPanelShow) 0 else ConstraintLayout.LayoutParams.UNSET
        binding.pagAnim.layoutParams = baseParams
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Disposes pending icon loads and plays so none of them reaches the view after it leaves
        // the window.
        disposables.clear()
    }
}
