/*
 * Floating result card shown after a KTV song. bindResult fills the singer, song, grade, starlight
 * and best-listener views from a KtvSingResultInfo and wires the follow, save and gift-return
 * clicks to the SingResultCallback. showWithAnimation slides the card in from the right. When the
 * slide-in ends, scheduleHide slides it out to the left after the result's show time, then hides
 * the view and resets isShowing. setGetUserSongResponse must run before bindResult for the MIDI
 * check to affect the grade icon, and setSaveDraftButtonShown must be set before the animations
 * for the save text to fade with the card.
 */
package com.lorrenia.ktvlib.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.Animation.AnimationListener
import android.widget.FrameLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.quasato.app.model.GetUserSongResponse
import com.lorrenia.ktvlib.R
import com.lorrenia.baserecord.R as BaseRecordR
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.SongLevelUtils
import com.lorrenia.quasato.core.toolkit.ext.animateAlphaFrom
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import com.lorrenia.quasato.core.toolkit.ext.slideInFromRight
import com.lorrenia.quasato.core.toolkit.ext.slideOutToLeft
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.smgateway.bean.ktv.KtvSingResultInfo
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.shared.view.AnimationListenerAdapter
import com.lorrenia.quasato.user.UserManager
import databinding.KtvSingResultFloatBinding

class KtvSingResultFloatLayout(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private var binding = KtvSingResultFloatBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * True from the start of the slide-in until the slide-out ends.
     */
    private var isShowing: Boolean = false
    /**
     * Read only when the show and hide animations start, so changing it mid-display affects only
     * the next animation.
     */
    private var saveDraftButtonShown: Boolean = false
    /**
     * The save click reads this field, so it always sends the most recently bound result.
     */
    private var resultInfo: KtvSingResultInfo? = null
    // True when the song has no MIDI data, so no grade icon is shown
    private var midiMissing: Boolean = false

    var callback: SingResultCallback? = null

    fun setFollowSingerShown(shown: Boolean) {
        binding.ivFollowBtn.isVisible = shown
    }

    fun setSaveDraftButtonShown(shown: Boolean) {
        saveDraftButtonShown = shown
    }

    /**
     * Grades 3 to 6 from SongLevelUtils get their own icons. Any other value, including 2, uses
     * the level 2 icon.
     */
    private fun getGradeIcon(grade: Int) = when (grade) {
        3 -> BaseRecordR.drawable.ic_song_level_3
        4 -> BaseRecordR.drawable.ic_song_level_4
        5 -> BaseRecordR.drawable.ic_song_level_5
        6 -> BaseRecordR.drawable.ic_song_level_6
        else -> BaseRecordR.drawable.ic_song_level_2
    }

    private fun hideFollowButton() {
        setFollowSingerShown(false)
    }

    /**
     * The grade is made invisible rather than gone, so it keeps its space. The save text stays
     * gone until showWithAnimation fades it in.
     */
    private fun resetViews() {
        with(binding) {
            ivGrade.isInvisible = true
            ktvCallResultSaveFileText.setGone()
        }
    }

    /**
     * Clears the grade, the save text and the follow button before binding. A null info therefore
     * leaves those cleared, while the other views keep their old text.
     */
    fun bindResult(info: KtvSingResultInfo?) {
        resetViews()
        hideFollowButton()
        resultInfo = info
        // resultInfo is stored before this check, so a null result also makes a later tap on an
        // old save listener do nothing.
        if (info == null) return
        val singerInfo = info.singerInfo

        binding.tvSingerName.text = singerInfo?.nickName ?: ""
        if (context != null) {
            binding.avatarSinger.loadAnimatedAvatar(singerInfo?.userAvatar)
        }
        binding.tvSongName.text = info.songName ?: ""

        val gradeIcon = getGradeIcon(SongLevelUtils.getLevelGrade(info.songLevel))
        // When midiMissing is true, the grade stays invisible from resetViews.
        if (!midiMissing) {
            binding.ivGrade.isVisible = true
            binding.ivGrade.setImageResource(gradeIcon)
        }
        binding.tvSingerStarlight.text = info.starlight.toString()
        // Follow reports the singer's uid and then hides its own button, so it acts at most once
        // per bind.
        binding.ivFollowBtn.setOnDebouncedClick {
            info.singerInfo?.let {
                callback?.onFollow(it.uid)
            }
            setFollowSingerShown(false)
        }
        // Save hides its text first and then passes the current resultInfo field, not the captured
        // info.
        binding.ktvCallResultSaveFileText.setOnDebouncedClick {
            binding.ktvCallResultSaveFileText.isVisible = false
            resultInfo?.let { callback?.onSave(it) }
        }

        // A best listener without userInfo reaches the placeholder branch below, just as a missing
        // best listener does.
        info.bestListenerInfo?.takeIf { it.userInfo != null }?.let { giftInfo ->
            binding.tvBestListenerName.text = giftInfo.userInfo?.nickName ?: ""
            if (context != null) {
                binding.avatarBestListener.loadAnimatedAvatar(giftInfo.userInfo?.userAvatar)
            }
            binding.tvBestListenerStarlight.text = giftInfo.starlight.toString()
            binding.tvBestListenerTag.isVisible = true
            // The singer may return a gift to the best listener, unless that is the singer too
            if (singerInfo?.uid.toString() == UserManager.getCurrentUserId() &&
                giftInfo.userInfo?.uid.toString() != UserManager.getCurrentUserId()
            ) {
                // Shown only when the current user is the singer and is not also the best
                // listener. The uids are compared as their toString() text.
                binding.ivGiftReturn.isVisible = true
                binding.ivGiftReturn.setOnDebouncedClick {
                    giftInfo.userInfo?.let {
                        callback?.onGiftReturn(it)
                        AnalyticsTracker2.track("voice_voiceroom_checkoutpagereturnbtn_click")
                    }
                }
                // The show event is tracked on every bind that reveals the button.
                AnalyticsTracker2.track("voice_voiceroom_checkoutpagereturnbtn_show")
            } else {
                binding.ivGiftReturn.isVisible = false
            }
        } ?: run {
            // Placeholder state: the empty-listener image, the no-best-listener text and starlight
            // 0, with no tag and no gift-return button.
            binding.avatarBestListener.loadAvatarResource(R.drawable.ic_best_listener_empty)
            binding.tvBestListenerName.text = ResourceUtils.getString(SharedR.string.no_best_listener)
            binding.tvBestListenerTag.isVisible = false
            binding.tvBestListenerStarlight.text = "0"
            binding.ivGiftReturn.isVisible = false
        }
    }

    /**
     * A missing or non-positive showTime is replaced by 5000 before it is passed to slideOutToLeft
     * together with 300. For example, a showTime of 0 becomes 5000.
     */
    private fun scheduleHide(info: KtvSingResultInfo?, listener: AnimationListener?) {
        var showTime = info?.showTime ?: 0L
        if (showTime <= 0) {
            showTime = 5000L
        }
        binding.rootContentKtv.slideOutToLeft(300L, showTime, object : AnimationListenerAdapter() {
            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                // Only when the slide-out ends is the whole layout set GONE, the caller's end
                // listener called and isShowing cleared.
                visibility = View.GONE
                listener?.onAnimationEnd(animation)
                isShowing = false
            }
        })

        if (saveDraftButtonShown) {
            // This interval falls back to 5000 only when info or showTime is null. A stored 0 or
            // negative value is passed on as it is.
            binding.ktvCallResultSaveFileText.animateAlphaFrom(
                1f,
                0f,
                interval = info?.showTime ?: 5000L,
                listener = object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        binding.ktvCallResultSaveFileText.setGone()
                    }
                }
            )
        }
    }

    /**
     * midiMissing is true when the response, its midi_info or its url is null, or when the url is
     * empty.
     */
    fun setGetUserSongResponse(response: GetUserSongResponse?) {
        val dataUrl = response?.midi_info?.url
        midiMissing = dataUrl.isNullOrEmpty()
    }

    /**
     * The caller's listener gets onAnimationStart when the slide-in starts, and onAnimationEnd
     * only after the later slide-out, so the two calls bracket the whole display.
     */
    fun showWithAnimation(info: KtvSingResultInfo?, listener: AnimationListener?) {
        binding.rootContentKtv.slideInFromRight(300L, 0L, object : AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                isShowing = true
                // Visibility is restored here because the previous hide left the layout GONE.
                visibility = View.VISIBLE
                listener?.onAnimationStart(animation)
            }

            override fun onAnimationEnd(animation: Animation?) {
                // Hiding is scheduled only after the slide-in has ended.
                scheduleHide(info, listener)
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })

        if (saveDraftButtonShown) {
            binding.ktvCallResultSaveFileText.animateAlphaFrom(
                0f,
                1f,
                listener = object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        // The save text is made visible as the fade-in starts, because resetViews
                        // left it gone.
                        binding.ktvCallResultSaveFileText.setVisible()
                    }
                }
            )
        }
    }

    /**
     * onFollow receives the singer's uid, and onGiftReturn receives the best listener's UserInfo.
     */
    interface SingResultCallback {
        fun onSave(resultInfo: KtvSingResultInfo)
        fun onFollow(uid: Long)
        fun onGiftReturn(resultInfo: UserInfo)
    }

    companion object
}
