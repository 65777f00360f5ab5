/*
 * Wraps a looping image pager with a step progress bar and a single or multiple icon, and drives
 * its auto play from background-music commands. setData must run after onImgClickListener is
 * assigned, because it copies the listener into the pager, records the tweet's bgm and then binds
 * the images. playOrPauseBgm and stopOrResumeBgm share the bgmPaused flag: a non-stopping pause
 * sets it, and the next play call uses it to resume instead of restarting.
 */
package com.lorrenia.quasato.element

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.lorrenia.quasato.general.bean.tweet.TweetBgmBean
import com.lorrenia.starmakerapp.R
import databinding.NewPlayImageBinding

class NewPlayImageElement @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    var onImgClickListener: PlayImageAdapter.OnImageClickListener? = null

    private val binding: NewPlayImageBinding = NewPlayImageBinding.inflate(LayoutInflater.from(context), this, true)

    private var bgmUrl: String? = null
    private var bgmDuration: Long = 0

    private fun updateBgmInfo(bean: TweetBean?) {
        bgmUrl = bean?.bgm?.bgmUrl
        // Duration is end minus start, with each missing bound counted as 0; for example, start
        // 2000 and end 17000 give 15000.
        bgmDuration = if (bean?.bgm == null) {
            0
        } else {
            (bean.bgm?.bgmEnd?.toLong() ?: 0) - (bean.bgm?.bgmStart?.toLong() ?: 0)
        }
    }

    private var bgm: TweetBgmBean? = null

    private fun setBgm(bean: TweetBean?) {
        bgm = bean?.bgm
        // bgm is always replaced, but bgmUrl and bgmDuration change only when the URL is
        // non-empty, and otherwise keep values from an earlier call.
        if (bean?.bgm != null && bean.bgm?.bgmUrl?.isNotEmpty() == true) {
            updateBgmInfo(bean)
        }
    }

    private var bgmPaused = false

    fun hasBgm() = bgm?.bgmUrl.isNullOrEmpty().not()

    fun playOrPauseBgm(isStart: Boolean, bgmStatusCallBack: (() -> Boolean)?) {
        // A pager that is already auto-playing ignores the call, and only a recorded pause leads
        // to resume rather than start.
        if (binding.images.isAutoPlaying) {
            return
        }
        if (isStart) {
            binding.images.startAutoPlay(true, bgmStatusCallBack)
        } else if (bgmPaused) {
            binding.images.startAutoPlay(false, bgmStatusCallBack)
        } else {
            binding.images.startAutoPlay(true, bgmStatusCallBack)
        }
        bgmPaused = false
    }

    fun stopOrResumeBgm(isStop: Boolean) {
        if (isStop) {
            bgmPaused = false
            binding.images.stopOrPause()
        } else {
            if (binding.images.isAutoPlaying) {
                bgmPaused = true
                binding.images.stopOrPause(false)
            }
        }
    }

    fun setData(tweet: TweetBean) {
        binding.images.onImgClickListener = onImgClickListener
        setBgm(tweet)
        tweet.images?.let {
            binding.images.bindImages(binding.stepProgress, it)
            if (it.size > 1) {
                binding.stepProgress.isVisible = true
                binding.icon.setImageResource(R.drawable.ic_images_multiple)
            } else {
                binding.stepProgress.isGone = true
                binding.icon.setImageResource(R.drawable.ic_images_single)
            }
        }
    }


}
