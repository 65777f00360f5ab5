/*
 * Base voice-message holder that shows a countdown of remaining seconds and switches between a
 * Lottie view and a static icon. registerProgressListener adds its listener to the VoicePlayer
 * singleton. The listener reacts only when the player's current url matches the bound model's uri.
 * It then stores the progress and redraws the countdown. If the play state is anything but 21, it
 * instead resets progress to zero and shows the static icon. Both icon methods check the Lottie
 * view's visibility first, so a repeated call has no effect.
 */
package com.lorrenia.chatlib.chat.component.buddy.holder

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.chat.component.buddy.ChatBuddyBaseComponent
import com.lorrenia.chatlib.chat.model.ChatBuddyMsgModel
import com.lorrenia.chatlib.voice.VoicePlayer
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindOptionalView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.postIfAttached
import com.lorrenia.quasato.core.toolkit.ext.setInvisible
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import com.lorrenia.quasato.shared.resource.R as SharedR

/**
 * 语音消息的基础 holder：时长显示与播放动画
 */
@SuppressLint("ClickableViewAccessibility")
abstract class ChatBaseBuddyAudioHolder constructor(view: View) :
    ChatBuddyBaseComponent.ChatBuddyBaseHolder(view) {
    private val txtAudioDuration: TextView by bindView(R.id.Ne)
    /**
     * These views are optional: layouts without them leave them null, and every use goes through a
     * safe call.
     */
    private val lottieAudioView: LottieAnimationView? by bindOptionalView(R.id.M6)
    private val ivAudioView: View? by bindOptionalView(R.id.W4)

    /**
     * This is resolved once, on first access, from model. It is null when model is not a
     * ChatBuddyMsgModel, and then the listener and setDurationText do nothing.
     */
    private val buddyMsgModel: ChatBuddyMsgModel? by lazy { model as? ChatBuddyMsgModel }
    private val audioProgressListener = object : VoicePlayer.PlaybackProgressListener {
        override fun onProgress(current: Long, duration: Long, bufferPercent: Float) {
            val url = VoicePlayer.getInstance().currentUrl()
            if (!TextUtils.isEmpty(url) && buddyMsgModel != null) {
                //说明此时的 holder 绑定的就是 mplayer 播放的那条音频
                if (url == buddyMsgModel?.uri.toString()) {
                    if (VoicePlayer.getInstance().playState() == 21) {
                        //刷新model
                        buddyMsgModel?.progress = current
                        //刷新UI
                        setDurationText()
                    } else {
                        buddyMsgModel?.progress = 0L
                        lottieAudioView?.c()
                        showStaticIcon()
                        //刷新UI
                        setDurationText()
                    }
                }
            }
        }
    }

    private fun setDurationText() {
        val audioDuration = buddyMsgModel?.audioDuration ?: 0
        // The update runs inside postIfAttached, and progress is read when that block runs, while
        // audioDuration is captured beforehand.
        postIfAttached(txtAudioDuration) {
            buddyMsgModel?.let {
                // For example, audioDuration 10 with progress 3500 gives 10 - 3 = 7. Progress
                // 12000 gives -2, so the full 10 is shown instead of a non-positive value.
                var duration = audioDuration.toLong() - (it.progress / 1000)
                if (duration <= 0) {
                    duration = audioDuration.toLong()
                }
                txtAudioDuration.text =
                    ResourceUtils.getString(SharedR.string.Sf0, duration.toInt())
            }
        }
    }

    fun showStaticIcon() {
        //动画正在播放的时候才退隐
        if (lottieAudioView?.visibility == View.VISIBLE) {
            ivAudioView?.let {
                //显示静态icon
                setVisible(it)
            }
            //停止动画and隐藏
            lottieAudioView?.c()
            lottieAudioView?.let {
                setInvisible(it)
            }
        }
    }

    fun showLottieAnimation() {
        if (lottieAudioView?.visibility == View.VISIBLE) {
            return
        }
        //开始动画
        lottieAudioView?.let {
            setVisible(it)
        }
        lottieAudioView?.f()
        //隐藏静态icon
        ivAudioView?.let {
            setInvisible(it)
        }
    }

    fun registerProgressListener() {
        VoicePlayer.getInstance().addProgressListener(audioProgressListener)
    }
}
