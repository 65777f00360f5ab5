/*
 * Plays a fan-group level-up animation each time the EffectManager delivers a
 * FansGroupUpLevelBean. The bean's animation source is fetched through PagCacheManager, and the
 * profile avatar is fetched through Glide on a background executor. Both results are zipped to
 * fill the PAG template's avatar image, level text and name text. The filled file is then played
 * in pagView on the main thread. When playback ends, or when there is no animation or the load
 * fails, hideView hides the view and disables and resets the EffectManager. The disposables set
 * holds the pending zip and is cleared on detach.
 */
package com.lorrenia.quasato.online.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.lorrenia.live.model.FansGroupUpLevelBean
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.isValid
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import com.lorrenia.quasato.shared.resource.R
import databinding.FansGroupUpLevelBinding
import disposable.CompositeDisposable
import effect.EffectListener
import effect.EffectManager
import org.libpag.PAGFile
import org.libpag.PAGImage
import org.libpag.PAGView
import pag.PagCacheManager
import pag.PagTextHelper
import reactive.Observable3
import rxutils.RxSchedulers
import schedulers.BackgroundExecutor

class FansGroupUpLevelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflating with attachToParent = true makes this layout the parent of the binding's views, so
     * no separate addView is needed.
     */
    private val binding: FansGroupUpLevelBinding = FansGroupUpLevelBinding.inflate(LayoutInflater.from(context), this, true)
    private var effectManager: EffectManager? = null
    private val disposables = CompositeDisposable()


    init {
        binding.pagView.addListener(object : PAGView.PAGViewListener {
            override fun onAnimationStart(p0: PAGView?) {

            }

            // Playback finishing is the normal path to hideView, which also releases the
            // EffectManager for the next effect.
            override fun onAnimationEnd(p0: PAGView?) {
                onPagAnimationEnd()
            }

            override fun onAnimationCancel(p0: PAGView?) = Unit

            override fun onAnimationRepeat(p0: PAGView?) = Unit

            override fun onAnimationUpdate(p0: PAGView?) = Unit

        })
    }

    fun setEffectManager(effectManager: EffectManager?) {
        this.effectManager = effectManager
        // Beans of this type arriving at the manager are routed into playAnimations through
        // onLevelUpReceived.
        effectManager?.addListener(FansGroupUpLevelBean::class.java, object : EffectListener<FansGroupUpLevelBean> {
            override fun onEffect(item: FansGroupUpLevelBean) {
                this@FansGroupUpLevelView.onLevelUpReceived(item)
            }
        })
    }

    private fun onPagFileReady(bean: FansGroupUpLevelBean, file: PAGFile) {
        renderLevelUp(bean, file)
    }

    private fun onLevelUpReceived(bean: FansGroupUpLevelBean) {
        playAnimations(bean)
    }

    private fun onPagAnimationEnd() {
        hideView()
    }

    private fun renderLevelUp(bean: FansGroupUpLevelBean, targetPagFile: PAGFile) {
        // This only builds a cold Observable; Glide runs when zip subscribes to it below.
        val b = bean.profile.loadBitmapWithGlide()
        val name = bean.name ?: ""
        // A null level is formatted as 0.
        val level = ResourceUtils.getString(R.string.fans_group_level, bean.level ?: 0)
        // zip pairs the loaded PAGFile with the avatar and emits once both are present; the filled
        // file is passed to showAndPlay on the main thread, and errors only reach onLoadError.
        disposables.add(
            Observable3.zip(Observable3.fromCallable { targetPagFile }, b) { pagFile: PAGFile, avatar: Bitmap ->
                fillLevelPag(level, name, pagFile, avatar)
            }
                .observeOn(RxSchedulers.mainThread())
                .subscribe({
                    showAndPlay(it)
                }, {
                    onLoadError(it)
                })
        )
    }

    /**
     * 填充pag动画模板
     */
    private fun fillLevelPag(
        level: String,
        name: String,
        pagFile: PAGFile,
        avatar: Bitmap
    ): PAGFile {
        // The avatar goes into the image at index 1, the level text into text index 3 and the name
        // into text index 2; the file is changed in place and returned.
        pagFile.replaceImage(
            1,
            PAGImage.FromBitmap(avatar)
        )
        PagTextHelper.replaceText(3, pagFile, level, 10.dpToPx(), Color.WHITE, false)
        PagTextHelper.replaceText(2, pagFile, name, 7.dpToPx(), Color.parseColor("#FFEC3D"), false)
        return pagFile
    }

    private fun showAndPlay(it: PAGFile) {
        setVisible()
        binding.pagView.apply {
            setComposition(it)
            play()
        }
    }

    private fun onLoadError(it: Throwable) {
        it.printStackTrace()
    }

    private fun playAnimations(bean: FansGroupUpLevelBean) {
        val animations = bean.animations
        if (animations != null) {
            // The manager is switched on before the asynchronous load; hideView switches it off
            // again.
            effectManager?.isEnabled = true
            PagCacheManager.load(animations, object : PagCacheManager.PagLoadListener {
                override fun onLoadSuccess(pagFile: PAGFile) {
                    onPagFileReady(bean, pagFile)
                }

                // A failed load takes the same path as a finished animation, so the view is hidden
                // and the manager reset.
                override fun onLoadFailed() {
                    onPagAnimationEnd()
                }
            })
        } else {
            hideView()
        }
    }

    private fun String?.loadBitmapWithGlide(): Observable3<Bitmap> {
        val imgUrl = this

        return Observable3.create<Bitmap> {
            val activity = context
            val bitmap = if (activity.isValid()) {
                // submit(96, 96).get() blocks until the bitmap is decoded, which is why this
                // Observable is subscribed on the background executor.
                Glide.with(activity).asBitmap()?.load(imgUrl)?.submit(96, 96)?.get()
            } else {
                null
            }
            // When the context is invalid or no bitmap comes back, only onComplete is sent, so zip
            // emits nothing and showAndPlay is not reached.
            bitmap?.run { it.onNext(bitmap) }

            it.onComplete()
        }.subscribeOn(BackgroundExecutor.background())
    }

    private fun hideView() {
        setGone()
        effectManager?.apply {
            isEnabled = false
            reset()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // clear() disposes pending loads but leaves the container usable if the view is attached
        // again.
        disposables.clear()
    }
}
