/*
 * Plays a downloaded PAG animation with the effect icon placed into its first image layer, and
 * overlays two avatars and a from/to level text. playEffect downloads the file with Glide and
 * loads the PAG file and the icon bitmap in parallel. It combines them and, on success, shows and
 * plays the result. Every failure, and the natural end of the animation, goes through endPlayback,
 * which hides the view and notifies playListener. Running subscriptions are collected in
 * disposables and disposed when the view leaves the window.
 */
package com.lorrenia.quasato.feature.friendship.lovespace.view

import a6.c_2
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import b6.d_2
import com.bumptech.glide.Glide
import com.lorrenia.quasato.core.toolkit.LocalCache
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.feature.friendship.lovespace.bean.LoveSpaceAdvancedEffectBean
import com.lorrenia.quasato.shared.resource.R
import databinding.LoveSpaceAdvancedEffectBinding
import java.io.File
import lovespacekit.ImageUtils
import n71.o_2
import org.libpag.PAGFile
import org.libpag.PAGImage
import org.libpag.PAGView
import pagloader.PagFileLoader
import rxutil.RxSchedulers
import s71.f_2

class LoveSpaceAdvancedEffectView : ConstraintLayout {

    /**
     * Inflates the layout with this view as its parent, so the bound children become this view's
     * own children.
     */
    private val binding = LoveSpaceAdvancedEffectBinding.inflate(LayoutInflater.from(context), this)
    private var disposables: r71.a_2? = null
    var playListener: EffectPlayListener? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    init {
        setBackgroundColor(ResourceUtils.getColor(R.color.l))
        binding.pagView.addListener(object : PAGView.PAGViewListener {
            override fun onAnimationEnd(p0: PAGView?) {
                endPlayback("onAnimationEnd", false)
            }

            override fun onAnimationCancel(p0: PAGView?) {
            }

            override fun onAnimationStart(p0: PAGView?) {
            }

            override fun onAnimationRepeat(p0: PAGView?) {
            }

            override fun onAnimationUpdate(p0: PAGView?) {
            }
        })
        // Mirrors the direction icon in right-to-left layouts.
        if (ResourceUtils.isRtl()) {
            binding.directionIcon.scaleX = -1f
        }
        // Stays hidden until showEffect runs, and endPlayback hides it again.
        visibility = View.INVISIBLE
    }

    /**
     * Creates the holder lazily, so a view that never plays allocates nothing, and one that was
     * detached gets a fresh holder.
     */
    private fun addDisposable(disposable: r71.b_2) {
        if (disposables == null) {
            disposables = r71.a_2()
        }
        disposables?.c(disposable)
    }

    fun playEffect(effect: LoveSpaceAdvancedEffectBean) {
        loadPagFile(effect)
    }

    private fun loadPagFile(effect: LoveSpaceAdvancedEffectBean) {
        val ctx = context
        // When the context is missing or not valid, no request is made, and neither playback nor
        // endPlayback runs.
        val requestManager = if (ctx != null && ctx.isValidContext()) Glide.with(ctx) else null
        requestManager?.p()
            ?.load(effect.effectUrl)
            ?.into(object : c_2<File>() {
                // Glide hands over the downloaded file, and its absolute path is what the PAG
                // loader opens.
                override fun d(resource: File, transition: d_2<in File>?) {
                    val pagFilePath = resource.absoluteFile.absolutePath
                    playComposedFile(pagFilePath, effect)
                }

                override fun i(errorDrawable: Drawable?) {
                    super.i(errorDrawable)
                    // A download failure counts as an error, so the listener is told at once with
                    // no delay.
                    endPlayback("download pag error", true)
                }

                override fun c(placeholder: Drawable?) {
                }
            })
    }

    private fun playComposedFile(pagFilePath: String, effect: LoveSpaceAdvancedEffectBean) {
        val pagFileObservable = PagFileLoader.load(pagFilePath)
        val effectIconObservable = loadIconBitmap(effect.advancedIcon)

        // Put the effect icon into the first image layer of the PAG file
        val result = o_2.p1(
            pagFileObservable,
            effectIconObservable,
            { t1: PAGFile, t2: Bitmap ->
                t1.replaceImage(0, PAGImage.FromBitmap(t2))
                t1
            }
        )
            .q(RxSchedulers.main())
            .P0(f_2<PAGFile> {
                onFileComposed(effect, it)
            }, f_2<Throwable> {
                endPlayback("loadAnim error", true)
            })
        // Kept so onDetachedFromWindow can stop the load if the view goes away first.
        addDisposable(result)
    }

    private fun onFileComposed(effect: LoveSpaceAdvancedEffectBean, pagFile: PAGFile) {
        showEffect(pagFile, effect)
    }

    private fun loadIconBitmap(iconUrl: String): o_2<Bitmap> {
        return o_2.y<Bitmap> { emitter ->
            val ctx = context
            val requestManager = if (ctx != null && ctx.isValidContext()) Glide.with(ctx) else null
            // submit followed by get blocks the emitting thread until Glide finishes, decoding at
            // 155 by 145 dp.
            val bitmap = requestManager?.asBitmap()
                ?.load(iconUrl)
                ?.submit(155.dpToPx(), 145.dpToPx())
                ?.get()
            // With an invalid context or a null bitmap, the source completes without emitting any
            // bitmap.
            bitmap?.let {
                emitter.onNext(it)
            }
            emitter.onComplete()
        }
            .T0(z71.a_2.b())
    }

    private fun showEffect(pagFile: PAGFile, effect: LoveSpaceAdvancedEffectBean) {
        // Made visible before play starts, so the first frame is not drawn while the view is
        // hidden.
        visibility = View.VISIBLE
        binding.pagView.setComposition(pagFile)
        binding.pagView.play()

        ImageUtils.loadAvatar(binding.avatar1, effect.avatar1)
        ImageUtils.loadAvatar(binding.avatar2, effect.avatar2)
        binding.fromLevelText.text = effect.fromLevel
        binding.toLevelText.text = effect.toLevel
        // Fades the level info in to full opacity over 200 ms.
        binding.levelInfo.animate().alpha(1.0f).setDuration(200).start()
    }

    private fun endPlayback(reason: String, isError: Boolean) {
        LocalCache
        visibility = View.INVISIBLE
        if (isError) {
            playListener?.onPlayEnd()
        } else {
            // A normal end hides the view at once but waits 2000 ms before telling the listener.
            // The runnable reads playListener when it runs, so a detach in the meantime leaves it
            // null.
            postDelayed({
                playListener?.onPlayEnd()
            }, 2000)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Disposes only once. Setting the field to null makes addDisposable build a new holder if
        // the view is attached and played again.
        if (disposables?.isDisposed == false) {
            disposables?.dispose()
            disposables = null
        }
        // Cleared so no end callback reaches the old listener after detach, including one still
        // pending from postDelayed.
        playListener = null
    }

    interface EffectPlayListener {
        fun onPlayEnd()
    }
}
