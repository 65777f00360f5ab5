/*
 * Builds the bottom action bar of a detail page: a comment input with an optional avatar, an emoji
 * button, and like, sing, gift and share controls whose clicks go to an
 * ActionElement.ActionListener. bindTweet stores the tweet, sets up the sing animation, the like
 * and share counts and the comment dimming, then reapplies the current light or dark theme, which
 * reads the stored tweet's liked state. For unliked, non-video tweets it also schedules a
 * like-guide Lottie animation. Its repeat count and delay come from app preferences and are
 * counted down by a shared animator listener. updateShareIcon separately takes the first share
 * target's icon and plays it inside a share-guide animation.
 */
package com.lorrenia.quasato.newdetail.element

import android.animation.Animator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.melodi.android.melodi.R
import com.lorrenia.common.view.avatar.AvatarView
import com.lorrenia.quasato.bean.CommentLikeAnimGuide
import com.lorrenia.quasato.core.toolkit.BitmapUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.StringUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick as throttleClick
import com.lorrenia.quasato.core.toolkit.ext.formatCount as toDisplayText
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.lorrenia.quasato.share.ShareItemProvider
import com.lorrenia.quasato.shared.view.OutlineTextView
import app.prefs.AppPrefs
import session.UserManager
import analytics.AnalyticsTracker

class BottomElement @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val tvDetail: TextView by bindView(R.id.tv_detail)
    private val ivDetailBottomDetailGift: ImageView by bindView(R.id.iv_detail_bottom_detail_gift)
    private val lottieLikeView: LottieAnimationView by bindView(R.id.lottie_like_view)
    private val lottieSingView: LottieAnimationView by bindView(R.id.lottie_sing_view)
    private val btnLike: ImageView by bindView(R.id.btn_like)
    private val tvLikeNum: OutlineTextView by bindView(R.id.tv_like_num)
    private val ivAvatar: AvatarView by bindView(R.id.iv_avatar)
    private val llInput: LinearLayout by bindView(R.id.ll_input)
    private val detailBottomActionLine: View by bindView(R.id.detail_bottom_action_line)
    private val lavShare: LottieAnimationView by bindView(R.id.lav_share)
    private val tvShare: OutlineTextView by bindView(R.id.tv_share)
    private val btnEmoji: ImageView by bindView(R.id.btn_emoji)
    private val tvComment: TextView by bindView(R.id.tv_detail)

    /**
     * Bound tweet. The theme methods read its liked state, so it must be set before refresh runs
     * for the like button to be coloured correctly.
     */
    var mTweetBean: TweetBean? = null
    /**
     * Receives every forwarded click. While it is null, the buttons still take taps but nothing
     * happens.
     */
    var listener: ActionElement.ActionListener? = null

    /**
     * Assigning this directly changes no colours until refresh runs; enableDarkMode and
     * disableDarkMode set it and repaint together.
     */
    var darkMode = false

    /**
     * Time in milliseconds of the last accepted comment or emoji click. It starts at 0, so the
     * first click always passes.
     */
    var lastCommentClickTime: Long = 0

    var showAvatar: Boolean = false

    /**
     * Minimum gap in milliseconds between accepted comment clicks; init sets it to 1000.
     */
    var commentSpaceTime: Long = 0

    /**
     * Remaining plays of the like guide. bindTweet overwrites both values from preferences before
     * each scheduled run.
     */
    private var playCount = 3
    private var playInterval: Long = 5000

    // 点赞引导动画按 playCount 次数循环播放
    private val likeAnimatorListener = object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator) {
        }

        // Each finished run counts down one play. With playCount 3 the guide plays and drops to 2,
        // replays after playInterval and drops to 1, replays again, then drops to 0 and stops
        // after three plays in total.
        override fun onAnimationEnd(animation: Animator) {
            playCount -= 1
            if (playCount != 0) {
                postDelayed({ lottieLikeView.playAnimation() }, playInterval)
            }
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationStart(animation: Animator) {
        }

    }

    init {
        // Attributes are read before inflation because showAvatar decides below whether the input
        // row is shown. Index 0 of the styleable is taken as that flag, defaulting to false.
        context.obtainStyledAttributes(attrs, com.lorrenia.quasato.R.styleable.BottonElement).let {
            showAvatar = it.getBoolean(0, false)
            it.recycle()
        }
        // Inflates the bar's layout into this view, so every bound child and the findViewById
        // lookup below depend on this running first.
        View.inflate(context, R.layout.layout_detail_bottom_action_element, this)
        setPaddingRelative(ResourceUtils.dpToPx(16), 0, ResourceUtils.dpToPx(14), 0)

        // The text input and the emoji button share one time-based gate, passing false or true so
        // the listener knows which was tapped.
        tvDetail.throttleClick { dispatchCommentClick(false) }
        lottieSingView.throttleClick { listener?.onSingClick() }
        // Unlike the other buttons, gift taps are not debounced, and they always report true to
        // the listener.
        ivDetailBottomDetailGift.setOnClickListener { onGiftClick(it) }
        btnLike.throttleClick { listener?.onLikeClick() }
        findViewById<View>(R.id.btn_emoji).throttleClick { dispatchCommentClick(true) }
        lottieLikeView.addAnimatorListener(likeAnimatorListener)
        // 拦截点击，避免穿透到下层视图
        setOnClickListener { }

        // The avatar loads only if a current user with an avatar exists; otherwise the view keeps
        // its default look.
        if (showAvatar) {
            llInput.visibility = View.VISIBLE
            UserManager.getCurrentUser()?.avatar?.let {
                ivAvatar.loadAvatar(it)
            }
        } else {
            llInput.visibility = View.GONE
        }

        lavShare.throttleClick { listener?.onShareClick() }

        commentSpaceTime = 1000
    }

    private fun onGiftClick(view: View) {
        listener?.onGiftClick(true)
    }

    private fun dispatchCommentClick(isEmoji: Boolean) {
        // Example: last accepted click at 4500 ms and a new tap at 5200 gives 700, not above 1000,
        // so the tap is ignored; a tap at 5600 gives 1100 and is forwarded. The timestamp updates
        // only on accepted clicks.
        if (System.currentTimeMillis() - lastCommentClickTime > commentSpaceTime) {
            lastCommentClickTime = System.currentTimeMillis()
            listener?.onCommentClick(isEmoji)
        }
    }

    private fun playShareAnimation(bitmap: Bitmap) {
        // Assets are looked up under images/, and the animation file chosen depends on darkMode at
        // the moment of the call.
        lavShare.imageAssetsFolder = "images/"
        if (darkMode) {
            lavShare.setAnimation("lottie/playdetail/share_guide/share_guide_ins_white.json")
        } else {
            lavShare.setAnimation("lottie/playdetail/share_guide/share_guide_ins.json")
        }
        // Once the composition loads, the asset named image_0 is replaced with a 78 by 78 scaled
        // copy of the share icon bitmap.
        lavShare.addLottieOnCompositionLoadedListener { composition ->
            lavShare.updateBitmap("image_0", Bitmap.createScaledBitmap(bitmap, 78, 78, true))
        }
        lavShare.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            // When the guide finishes, the Lottie view falls back to the static share drawable.
            override fun onAnimationEnd(animation: Animator) {
                lavShare.clearAnimation()
                lavShare.setImageResource(R.drawable.detail_ic_share_00)
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        lavShare.playAnimation()
    }

    private fun setSingButton(tweet: TweetBean) {
        // Video tweets use the capture animation. Records use collab when the recording is a
        // collab invite and sing otherwise. Any other type hides the button.
        if (tweet.tweetType == "video") {
            lottieSingView.imageAssetsFolder = "lottie/playdetail/capture/images/"
            lottieSingView.setAnimation("lottie/playdetail/capture/data.json")
            lottieSingView.visibility = View.VISIBLE
        } else if (tweet.tweetType == "record") {
            if (tweet.recoding?.recording?.isCollabInvite == true) {
                lottieSingView.imageAssetsFolder = "lottie/playdetail/collab/images/"
                lottieSingView.setAnimation("lottie/playdetail/collab/data.json")
            } else {
                lottieSingView.imageAssetsFolder = "lottie/playdetail/capture/images/"
                lottieSingView.setAnimation("lottie/playdetail/sing/data.json")
            }
            lottieSingView.visibility = View.VISIBLE
        } else {
            lottieSingView.visibility = View.GONE
        }
        // The sing animation is set in every visible case, but playback, delayed by 3000 ms,
        // happens only while the like guide view is visible.
        if (lottieLikeView.visibility == View.VISIBLE) {
            postDelayed({ lottieSingView.playAnimation() }, 3000)
        }
    }

    /**
     * Liked tweets get a null tint so the liked drawable keeps its own colours, with a pink count.
     * Unliked ones are tinted white in dark mode.
     */
    private fun applyDarkTheme() {
        background = ResourceUtils.getDrawable(R.color.black)
        llInput.background = ResourceUtils.getDrawable(R.drawable.bg_circle_gray_comment)
        tvDetail.setTextColor(ResourceUtils.getColor(R.color.white))
        if (mTweetBean?.isLiked == true) {
            btnLike.imageTintList = null
            tvLikeNum.setTextColorReal(ResourceUtils.getColor(R.color.st_pink))
        } else {
            btnLike.imageTintList = ColorStateList.valueOf(Color.WHITE)
            tvLikeNum.setTextColorReal(ResourceUtils.getColor(R.color.white))
        }
        ivDetailBottomDetailGift.imageTintList = ColorStateList.valueOf(Color.WHITE)
        lavShare.imageTintList = ColorStateList.valueOf(Color.WHITE)
        btnEmoji.imageTintList = ColorStateList.valueOf(Color.parseColor("#CCCCCC"))
        tvShare.setTextColorReal(ResourceUtils.getColor(R.color.white))
        tvShare.setStrokeTextColor(ResourceUtils.getColor(R.color.black))
        tvLikeNum.setStrokeTextColor(ResourceUtils.getColor(R.color.black))
        tvComment.setTextColor(Color.parseColor("#747474"))
        detailBottomActionLine.background =
            ResourceUtils.getDrawable(R.drawable.bg_detail_music_use_dark)
    }

    /**
     * Mirrors applyDarkTheme with light backgrounds and grey tints. The liked case is identical in
     * both themes.
     */
    private fun applyLightTheme() {
        background = ResourceUtils.getDrawable(R.color.white)
        llInput.background =
            ResourceUtils.getDrawable(R.drawable.bg_detail_comment_action_bar)
        tvDetail.setTextColor(ResourceUtils.getColor(R.color.B39197A3))
        if (mTweetBean?.isLiked == true) {
            btnLike.imageTintList = null
            tvLikeNum.setTextColorReal(ResourceUtils.getColor(R.color.st_pink))
        } else {
            btnLike.imageTintList = ColorStateList.valueOf(ResourceUtils.getColor(R.color.c_FF9197A3))
            tvLikeNum.setTextColorReal(ResourceUtils.getColor(R.color.c_FF9197A3))
        }

        ivDetailBottomDetailGift.imageTintList =
            ColorStateList.valueOf(ResourceUtils.getColor(R.color.c_FF9197A3))
        lavShare.imageTintList = ColorStateList.valueOf(ResourceUtils.getColor(R.color.c_FF9197A3))
        btnEmoji.imageTintList = ColorStateList.valueOf(Color.parseColor("#959595"))
        tvShare.setTextColorReal(ResourceUtils.getColor(R.color.c_FF9197A3))
        tvShare.setStrokeTextColor(ResourceUtils.getColor(R.color.white))
        tvLikeNum.setStrokeTextColor(ResourceUtils.getColor(R.color.white))
        tvComment.setTextColor(Color.parseColor("#FF9197A3"))
        detailBottomActionLine.setBackgroundColor(
            ResourceUtils.getColor(R.color.line_color)
        )
    }

    private fun refreshTheme() {
        if (darkMode) {
            applyDarkTheme()
        } else {
            applyLightTheme()
        }
    }

    fun updateShareIcon(tweet: TweetBean?) {
        // A null tweet yields no resource id and no animation.
        val shareResourceId = tweet?.let { t ->
            val isMultipleImage = (t.images?.size
                ?: 0) > 1 && t.tweetType == "image"
            // The repost flags also look at the repost's type, so a text tweet reposting a video
            // counts as both video and text.
            val isRepostVideo = t.tweetType == "video"
                    || t.repost?.tweetType == "video"
                    || t.repost?.recoding?.isVideo == true
            val isRepostRecord =
                t.repost?.tweetType == "record" || t.tweetType == "record"
            val isText = t.tweetType == "text"
                    || t.repost?.tweetType == "text"
            val isTweetPrivate = !t.isPublic
            val isRepostRecodingAudio =
                (t.recoding?.isAudio == true || t.repost?.recoding?.isAudio == true)
            val shareData = ShareItemProvider.getShareItems(
                t.tweetType == "video" || isRepostVideo,
                isText,
                isTweetPrivate,
                isRepostRecord,
                isRepostRecodingAudio,
                isMultipleImage
            )
            // Only the first share item's icon is used; an empty list gives null and stops here.
            shareData.map { item -> item.icon }.getOrNull(0)
        }
        shareResourceId?.let {
            // BitmapFactory returns null for resources it cannot decode as a bitmap, in which case
            // no animation plays.
            BitmapFactory.decodeResource(context.resources, it)?.let { it1 ->
                playShareAnimation(
                    it1
                )
            }
        }
    }

    /** Shows or hides the comment input, which the page swaps for its quick comments. */
    fun setInputVisible(visible: Boolean) {
        llInput.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setActionLineVisible(visible: Boolean) {
        detailBottomActionLine.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Reapplies the theme for the current darkMode without the early return used by enableDarkMode
     * and disableDarkMode.
     */
    fun refresh() {
        refreshTheme()
    }

    /** Drops the bound content before the page loads another. */
    fun reset() {
        // Clears the tweet and restores the full input opacity that bindTweet may have dimmed.
        // Displayed counts are left as they are.
        mTweetBean = null
        llInput.alpha = 1f
    }

    fun enableDarkMode() {
        // The early return skips repainting when the mode already matches.
        if (darkMode) {
            return
        }
        darkMode = true
        applyDarkTheme()
    }

    fun disableDarkMode() {
        if (!darkMode) {
            return
        }
        darkMode = false
        applyLightTheme()
    }

    fun bindTweet(tweet: TweetBean?, isVideo: Boolean) {
        // Stored first so that refresh at the end sees this tweet's liked state.
        mTweetBean = tweet
        tweet?.let {
            setSingButton(it)
        }
        // Comment status 2 dims the input to 60 percent; any other or null status restores full
        // opacity.
        if (tweet?.commentStatus == 2) {
            llInput.alpha = 0.6f
        } else {
            llInput.alpha = 1f
        }
        // Counts are written only when above zero. A zero or null count leaves the previous text
        // and visibility untouched.
        if ((tweet?.likeNum?.toInt() ?: 0) > 0) {
            val likeCount = tweet?.likeNum?.toInt()
            tvLikeNum.text = StringUtils.formatCount(likeCount ?: 0)
            tvLikeNum.visibility = View.VISIBLE
        }
        // These colours and tints are set before refresh, which then reapplies the theme's liked
        // or unliked colours and tint over them.
        if (tweet?.isLiked == true) {
            tvLikeNum.setTextColor(ResourceUtils.getColor(R.color.st_pink))
            btnLike.setImageResource(R.drawable.detail_ic_liked)
            btnLike.imageTintList = ColorStateList.valueOf(ResourceUtils.getColor(R.color.st_pink))
        } else {
            tvLikeNum.setTextColor(ResourceUtils.getColor(R.color.c_FF9197A3))
            btnLike.setImageResource(R.drawable.detail_ic_comment_un_liked)
            btnLike.imageTintList =
                ColorStateList.valueOf(ResourceUtils.getColor(R.color.c_FF9197A3))
        }
        if ((tweet?.shareNum?.toInt() ?: 0) > 0) {
            val shareCount = tweet?.shareNum?.toInt()
            tvShare.text = (shareCount ?: 0).toDisplayText()
        }
        refresh()

        // The like guide runs only for non-video binds of tweets that are not liked, and only
        // while no guide is already animating.
        if (tweet != null && !isVideo) {
            if (!tweet.isLiked && !lottieLikeView.isAnimating) {
                AppPrefs.getParcelable<CommentLikeAnimGuide>(
                    "comment_like_anim_guide_conf",
                    CommentLikeAnimGuide::class.java
                ).let {
                    // Preference values override the counters, falling back to 3 plays and 5000 ms
                    // when the stored config or a field is null.
                    playCount = it?.playCount?.toInt() ?: 3
                    playInterval = it?.playInternal?.toLong() ?: 5000L
                }
                // The first play waits one playInterval and rechecks isAnimating when it runs, so
                // a guide started in the meantime is not restarted.
                postDelayed({
                    if (!lottieLikeView.isAnimating) {
                        lottieLikeView.playAnimation()
                    }
                }, playInterval)
                // The analytics event is recorded when the guide is scheduled, not when it
                // actually plays.
                AnalyticsTracker.getInstance().recordEvent(
                    "playdetail", "like_guide", null,
                    mapOf("sm_type" to tweet.tweetType)
                )
            }
        }
    }

    override fun onDetachedFromWindow() {
        // Removing the listener keeps onAnimationEnd from scheduling further countdown replays
        // once the view leaves the window.
        lottieLikeView.removeAnimatorListener(likeAnimatorListener)
        super.onDetachedFromWindow()
    }
}
