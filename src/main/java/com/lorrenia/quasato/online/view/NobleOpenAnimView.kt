/*
 * Plays a noble-open PAG effect for each NobleOpenAnimNotify delivered by an EffectManager.
 * loadAndPlay checks the disable flag, pauses the manager and loads the file at animationUrl.
 * showNobleAnim then pairs that file with a bitmap from loadAvatar, writes the avatar, level line
 * and nickname into it, and plays it. The end of playback, a missing URL, a failed load or
 * disabling auto display each hide the view and unpause and clear the manager, and the chain
 * handles held in disposables are released on detach.
 */
package com.lorrenia.quasato.online.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.lorrenia.live.model.NobleOpenAnimNotify
import com.lorrenia.live.utils.GiftLockHelper
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import com.lorrenia.quasato.shared.resource.R
import databinding.NobleOpenAnimBinding
import effect.EffectListener
import effect.EffectManager
import n71.o_2
import org.libpag.PAGFile
import org.libpag.PAGImage
import org.libpag.PAGView
import pag.PagCacheManager
import pag.PagFileLoader
import r71.a_2
import rx.RxSchedulers

/**
 * 贵族开通动画
 */
class NobleOpenAnimView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /** 禁用后将不自动展示开通动画 */
    private var autoDisplayDisabled: Boolean = false

    /**
     * Holds the handle from each showNobleAnim chain; d() is called on it in onDetachedFromWindow.
     */
    private val disposables = a_2()

    private var effectManager: EffectManager? = null

    private val binding: NobleOpenAnimBinding = NobleOpenAnimBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        binding.pagView.addListener(object : PAGView.PAGViewListener {
            override fun onAnimationStart(p0: PAGView?) {
            }

            // The end of playback is the normal exit: hide the view and let the manager resume.
            override fun onAnimationEnd(p0: PAGView?) {
                hideAnim()
            }

            override fun onAnimationCancel(p0: PAGView?) {
            }

            override fun onAnimationRepeat(p0: PAGView?) {
            }

            override fun onAnimationUpdate(p0: PAGView?) {
            }
        })
    }

    private fun showNobleAnim(animNotify: NobleOpenAnimNotify, targetPagFile: PAGFile) {
        val avatar = loadAvatar(animNotify.profileImage)
        // A null name becomes an empty string; a null nobleLevelId is looked up as 0, and a
        // missing level name also becomes empty before it is put into the nO string.
        val nickName = animNotify.stageName ?: ""
        val level = GiftLockHelper.getNobleLevelName(animNotify.nobleLevelId ?: 0) ?: ""
        val format = ResourceUtils.getStringWithArgs(R.string.nO, level)
        // The lambda receives the loaded PAG file and the avatar bitmap. It writes the bitmap into
        // image index 1, the level line (14 dp, white) into text index 3 and the nickname (12 dp,
        // #FFEC3D) into text index 2, then returns the same file.
        o_2.p1(o_2.h0 {
            targetPagFile
        }, avatar) { pagFile: PAGFile, bitmap: Bitmap ->
            // replace avatar
            pagFile.replaceImage(1, PAGImage.FromBitmap(bitmap))
            // level text
            PagFileLoader.setText(3, pagFile, format, dp(14), Color.WHITE, false)
            // nickname
            PagFileLoader.setText(2, pagFile, nickName, dp(12), Color.parseColor("#FFEC3D"), false)
            pagFile
        }.q(RxSchedulers.mainThread()).P0({
            setVisible()
            binding.pagView.setComposition(it)
            binding.pagView.play()
        }, {
            it.printStackTrace()
        }).let {
            disposables.c(it)
        }
    }

    private fun loadAvatar(imgUrl: String?): o_2<Bitmap> {
        // The lambda fetches a 96×96 bitmap through Glide's blocking get(), emits it only when it
        // is non-null, and completes either way; a dead context yields no bitmap.
        return o_2.y<Bitmap> {
            var bitmap: Bitmap? = null
            val context = context
            val requestManager: RequestManager? = if (context != null && isContextAlive(context)) {
                Glide.with(context)
            } else {
                null
            }
            if (requestManager != null) {
                bitmap = requestManager.asBitmap()?.load(imgUrl)?.submit(96, 96)?.get()
            }

            if (bitmap != null) {
                it.onNext(bitmap)
            }

            it.onComplete()
        }.T0(z71.a_2.b())
    }

    private fun stopAnim() {
        // Stops only while playing, so calling this with nothing running does nothing.
        if (binding.pagView.isPlaying) {
            binding.pagView.stop()
        }
    }

    private fun hideAnim() {
        setGone()

        effectManager?.apply {
            isPaused = false
            clear()
        }
    }

    private fun loadAndPlay(animNotify: NobleOpenAnimNotify) {
        // 动画被禁用
        if (autoDisplayDisabled) return
        // notify 未指定动画
        val animUrl = animNotify.animationUrl
        if (animUrl == null) {
            hideAnim()
            return
        }
        // 暂停效果管理器的后续展示
        effectManager?.isPaused = true
        // 下载pag文件
        PagCacheManager.loadPag(animUrl, object : PagCacheManager.PagLoadListener {
            override fun onLoadSuccess(pagFile: PAGFile) {
                showNobleAnim(animNotify, pagFile)
            }

            override fun onLoadFailed() {
                hideAnim()
            }
        })
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposables.d()
    }

    /**
     * 设置是否禁用自动展示开通动画
     *
     * 禁用时立即停止并隐藏当前动画
     */
    fun setDisableAutoDisplay(isDisable: Boolean) {
        autoDisplayDisabled = isDisable
        // Turning the flag on also ends whatever is showing now; turning it off only lets later
        // notifies play.
        if (isDisable) {
            stopAnim()
            hideAnim()
        }
    }

    fun setEffectManager(effectManager: EffectManager?) {
        this.effectManager = effectManager
        effectManager?.registerListener(NobleOpenAnimNotify::class.java, object : EffectListener<NobleOpenAnimNotify> {
            override fun onEffect(item: NobleOpenAnimNotify) {
                loadAndPlay(item)
            }
        })
    }
}
