/*
 * Shows a tappable banner whose PAG flash animation runs while the button is visible and stops
 * when it isn't. The overridden setVisibility drives this: VISIBLE posts a load of the PAG file,
 * and any other value stops and hides the animation view. Each load subscription goes into a
 * composite that is created on first use and disposed on window detach. bindConfig fills the
 * label, the optional deep-link click and the arrow, then makes the button visible, which starts
 * the flash.
 */
package com.lorrenia.quasato.feature.friendship.lovespace.view

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.feature.friendship.lovespace.bean.LoveSpaceHeadData
import fd0.LayoutLoveSpaceAdvancedFlashBinding
import my0.PagFileLoader
import org.libpag.PAGComposition
import org.libpag.PAGFile
import org.libpag.PAGView
import r71.CompositeDisposable
import r71.Disposable
import x90.DeepLinkRouter
import kotlin.math.max

class LoveSpaceAdvancedFlashButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding =
        LayoutLoveSpaceAdvancedFlashBinding.inflate(LayoutInflater.from(context), this, true)
    private var disposables: CompositeDisposable? = null

    /**
     * Creates the composite on first use, so a fresh one exists again after detach has nulled it.
     */
    private fun Disposable.disposedBy() {
        if (disposables == null) {
            disposables = CompositeDisposable()
        }
        disposables?.add(this)
    }

    private fun showFlash() {
        val context = context ?: return
        binding.run {
            if (visibility == VISIBLE) {
                // Posting defers the load until after layout, so the parent's measured size read
                // in setupFlash is already set.
                advancedFlash.post {
                    loadFlash(context, advancedFlash)
                }
            }
        }
    }

    private fun loadFlash(ctx: Context, pagView: PAGView) {
        PagFileLoader.loadPagFile(ctx, "pag/grab_mic_btn_flash.pag").subscribe({
            it.setupFlash(pagView)
        }, {
            it.onLoadError()
        }).disposedBy()
    }

    private fun PAGFile.setupFlash(view: PAGView) {
        val parent = view.parent as View
        val w = parent.measuredWidth.toFloat()
        val h = parent.measuredHeight.toFloat()
        val pagContainer = PAGComposition.Make(w.toInt(), h.toInt())
        // Takes the larger ratio so the animation covers the whole parent. For example, a 200x60
        // parent and a 100x50 file give max(2, 1.2) = 2, which makes a 200x100 image cropped by
        // the 200x60 composition.
        val scale = max(w / width(), h / height())
        val matrix = Matrix()
        matrix.preScale(scale, scale)
        setMatrix(matrix)
        pagContainer.addLayer(this)

        view.run {
            setComposition(pagContainer)
            // repeat forever
            setRepeatCount(-1)
            play()
            isVisible = true
        }
    }

    private fun Throwable?.onLoadError() {
        this?.printStackTrace()
    }

    fun hide() {
        visibility = INVISIBLE
    }

    fun stopFlash() {
        binding.run {
            // Acts only once setupFlash has made the view visible, so calls made before playback
            // do nothing.
            if (advancedFlash.isVisible) {
                advancedFlash.stop()
                advancedFlash.isGone = true
            }
        }
    }

    fun bindConfig(config: LoveSpaceHeadData.AdvancedEnterConfig) {
        binding.run {
            txvAdvancedText.text = config.name
            val contentJumpUrl = config.url
            // Without a URL, no click listener is set and the arrow stays hidden.
            if (!contentJumpUrl.isNullOrEmpty()) {
                setOnClickListener {
                    DeepLinkRouter.route(context, contentJumpUrl)
                }
                if (ResourceUtils.isRtlLayout()) {
                    // Mirrors the arrow so it points along the reading direction in right-to-left
                    // layouts.
                    advancedRelationshipArrow.scaleX = -1f
                }
                advancedRelationshipArrow.isVisible = true
            } else {
                advancedRelationshipArrow.isVisible = false
            }
            // Goes through the overridden setVisibility, so this also starts the flash.
            isVisible = true
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Nulling lets disposedBy build a new composite if the view is attached and shown again.
        if (disposables?.isDisposed == false) {
            disposables?.dispose()
            disposables = null
        }
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == VISIBLE) {
            showFlash()
        } else {
            stopFlash()
        }
    }
}
