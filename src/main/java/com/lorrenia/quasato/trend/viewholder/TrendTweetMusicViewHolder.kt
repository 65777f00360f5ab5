/*
 * Binds one music tweet in a trend feed to its RecyclerView row: author, recommendation reason,
 * duration, location, pin or private badge, source link, description, comment rows and the
 * playback wave. bind calls bindUser, then bindInfo, then the description step, then bindComments
 * and finally updateWave, and each of these reads the same TrendTweetMusicViewModel. Clicks leave
 * the holder through two listeners that the owner sets. itemClickListener receives taps on comment
 * text, and onUserClickListener is read by CommentUserSpan when a commenter's name is tapped.
 * refreshWave and recycle let the owner update or pause the animations without a full rebind.
 */
package com.lorrenia.quasato.trend.viewholder

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.load.resource.bitmap.CircleCrop as k_2
import com.melodi.android.melodi.R
import com.lorrenia.quasato.shared.view.QuasaToButton
import com.lorrenia.common.view.avatar.BadgeAvatarView
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.StringUtils
import com.lorrenia.quasato.core.toolkit.ext.bindOptionalView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.bean.tweet.FromBean
import com.lorrenia.quasato.general.view.hashtag.TrendTextView
import com.lorrenia.quasato.trend.bean.TrendTweetMusicViewModel
import com.lorrenia.quasato.user.view.UserNameView
import com.lorrenia.quasato.player.AudioPlayerController
import app.deeplink.DeeplinkRouter
import image.ImageLoader
import playback.PlayingHelper
import app.session.UserManager
import app.session.UserPrefs

open class TrendTweetMusicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    interface OnUserClickListener {
        fun onUserClick(userId: String)
    }
    /**
     * Once the say-hi guide has been shown, every assignment stores false, so true can only be
     * kept while the guide is still pending.
     */
    var sayHiEnabled = false
            set(value) {
                field = if (UserPrefs.hasSayHiGuideShowed2()) false else value
            }

    /**
     * Set only through the secondary constructor. When true, a public tweet marked as top shows
     * the pinned badge in bindInfo.
     */
    private var hide: Boolean = false

    /**
     * Compared in bindUser with "topic", "follow" and "square" to decide whether the follow button
     * appears. Null matches none of them, so the button stays hidden.
     */
    private var pageName: String? = null

    constructor(itemView: View, hide: Boolean, pageName: String?) : this(itemView) {
        this.hide = hide
        this.pageName = pageName
    }

    val imgUserIcon: BadgeAvatarView by bindView(R.id.img_user_icon)
    val txtUserName: UserNameView by bindView(R.id.txt_user_name)
    val tvLocation: TextView by bindView(R.id.tv_location)
    val txtFollow: QuasaToButton by bindView(R.id.v_follow)
    val imgTrendMore: ImageView by bindView(R.id.img_trend_more)
    val recommendReson: TextView by bindView(R.id.tv_time)
    val txtDurtaion: TextView by bindView(R.id.txt_duration)
    val waveLayout: View by bindView(R.id.recording_wave)
    val waveLine: LottieAnimationView by bindView(R.id.wave_line)
    val txtFrom: TextView by bindView(R.id.tv_from)
    val txtFromName: TextView by bindView(R.id.tv_from_name)
    val lytProfilePin: View? by bindOptionalView(R.id.lyt_profile_pin)
    val txStatus: TextView? by bindOptionalView(R.id.tx_status)
    val ivProfilePin: ImageView? by bindOptionalView(R.id.iv_profile_pin)
    val txtRecordingDesc: TrendTextView by bindView(R.id.tv_desc)
    val rlCommentList: LinearLayout by bindView(R.id.rl_reply)
    val tvSeeMore: TextView by bindView(R.id.tv_see_more)

    val ivAvatarComment: ImageView by bindView(R.id.iv_avatar_comment)
    val rlCommentBottom: RelativeLayout by bindView(R.id.rl_comment)
    val lavSayHi: LottieAnimationView by bindView(R.id.lav_say_hi)
    val shareView: View by bindView(R.id.iv_share)

    private var itemClickListener: View.OnClickListener? = null
    /**
     * Readable from outside so CommentUserSpan can report taps on a commenter's name. Only
     * setUserClickListener assigns it.
     */
    var onUserClickListener: OnUserClickListener? = null
        private set

    /**
     * Used when this tweet is not the one playing. It cancels rather than pauses, and updateWave
     * may then move the idle frame.
     */
    private fun clearWave() {
        waveLine.cancelAnimation()
    }

    /**
     * Skips playAnimation while the wave is already running, so repeated refreshWave calls during
     * playback do not restart it.
     */
    private fun startWave() {
        if (!waveLine.isAnimating) {
            waveLine.playAnimation()
        }
    }

    private fun stopWave() {
        waveLine.pauseAnimation()
    }

    /**
     * Rebuilds the comment rows from scratch on every bind, so a recycled holder never keeps rows
     * from an earlier tweet. It also loads the current user's avatar into ivAvatarComment and sets
     * the say-hi frame.
     */
    private fun bindComments(holder: TrendTweetMusicViewHolder, model: TrendTweetMusicViewModel) {
        holder.rlCommentList.removeAllViews()
        // Hidden first and shown only when comments.number is above 2, whatever the count of
        // items. For example, number 5 shows it and number 2 leaves it hidden.
        tvSeeMore.visibility = View.GONE
        model.comments?.let { comments ->
            if (comments.items?.isEmpty() != true) {
                comments.items?.forEach {
                    // Inflated with a null parent and attached by addView below, giving one row
                    // per comment item.
                    val v = LayoutInflater.from(holder.itemView.context).inflate(R.layout.item_comment_explore, null)
                    val tvComment = v.findViewById<TextView>(R.id.tv_comment)
                    val boldSpan = CommentUserSpan(it, this, Typeface.DEFAULT_BOLD)
                    var commentText = it.commentText
                    // Texts over 100 characters are cut to the first 100 plus "...", so a
                    // 150-character comment shows as 103 characters.
                    if (commentText != null && commentText.isNotEmpty() && commentText.length > 100) {
                        commentText = "${commentText.subSequence(0, 100)}..."
                    }
                    val fullContent = SpannableString("${it.user?.stageName} $commentText")
                    // The bold clickable span covers the stage name plus the following space. A
                    // stage name "Ana" gives the range 0 to 4.
                    fullContent.setSpan(boldSpan, 0, (it.user?.stageName?.length ?: 0) + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    tvComment.text = ResourceUtils.formatText(fullContent)
                    tvComment.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
                    // Needed so that taps on the CommentUserSpan reach its onClick.
                    tvComment.movementMethod = LinkMovementMethod.getInstance()
                    // Attaches the tweet model to the text view that onItemClick passes on to
                    // itemClickListener.
                    tvComment.setTag(R.id.key_model, model)
                    tvComment.setOnClickListener { onItemClick(this@TrendTweetMusicViewHolder, it) }
                    holder.rlCommentList.addView(v)
                }
            }

            if (comments.number > 2) {
                tvSeeMore.visibility = View.VISIBLE
            }
        }

        ImageLoader.with(ivAvatarComment)
                .load(UserManager.currentUser()?.avatar)
                .transform(k_2())
                .placeholder(R.drawable.singer_place_holder)
                .error(R.drawable.singer_place_holder)
                .into(ivAvatarComment)
        // Frame 1 is shown only when the author is followed and is not the current user. Every
        // other case, including a missing user, resets to frame 0, so a recycled row does not keep
        // the old frame.
        if (model.user?.isFollowed == true && model.user?.userID.orEmpty() != UserManager.currentUserId()) {
            lavSayHi.setProgress(1f)
        } else {
            lavSayHi.setProgress(0f)
        }
    }

    private fun onItemClick(holder: TrendTweetMusicViewHolder, view: View) {
        holder.itemClickListener?.onClick(view)
    }

    /**
     * Distance takes priority, and an empty distance falls back to the city. When both are empty
     * the location view is hidden. For example, a distance of "2km" shows 2km whatever the city.
     */
    private fun setTextOrHide(holder: TrendTweetMusicViewHolder?, distance: String, locationTxt: String) {
        if (holder == null) {
            return
        }

        var text = distance
        if (TextUtils.isEmpty(text)) {
            text = if (TextUtils.isEmpty(locationTxt)) "" else locationTxt
        }
        if (text.isEmpty()) {
            holder.tvLocation.visibility = View.GONE
        } else {
            holder.tvLocation.visibility = View.VISIBLE
            holder.tvLocation.text = text
        }
    }

    private fun updateWave(model: TrendTweetMusicViewModel) {
        // A row animates only when the player is playing and the current media id equals this
        // tweet's id. Every other row is cancelled.
        if (AudioPlayerController.getInstance().isPlaying() && PlayingHelper.instance.currentMedia()?.mediaId == model.tweetId) {
            startWave()
        } else {
            clearWave()
            // Idle waves start at a frame that depends on the item position
            if (waveLine.progress < 0.001f) {
                // Only a near-zero progress is replaced, so a frame left by an earlier pause is
                // kept. Position 23 gives 23 % 10 = 3, which is progress 0.3.
                waveLine.progress = (adapterPosition % 10).toFloat() / 10
            }
        }
    }

    private fun bindInfo(holder: TrendTweetMusicViewHolder?, model: TrendTweetMusicViewModel?) {
        if (holder == null) {
            return
        }

        if (model == null) {
            return
        }

        // A null reason hides the view. Any non-null string, even an empty one, is shown.
        model.recommendReason?.let {
            holder.recommendReson.text = it
            holder.recommendReson.visibility = View.VISIBLE
        } ?: run {
            holder.recommendReson.visibility = View.GONE
        }

        // A missing music, recording or duration is formatted as 0.
        holder.txtDurtaion.text = ResourceUtils.formatString(R.string.time_duration, model.theMusic?.recording?.duration ?: 0)

        setTextOrHide(holder, model.location?.distance ?: "", model.location?.city ?: "")

        // An isPublic of null or false counts as private and always shows the private badge. A
        // public tweet shows the top badge only when hide is set and isTop is true.
        if (model.isPublic == true) {
            if (hide && model.isTop == true) {
                holder.lytProfilePin?.visibility = View.VISIBLE
                holder.txStatus?.text = ResourceUtils.getString(R.string.tweet_top)
                holder.ivProfilePin?.setImageResource(R.drawable.icon_family_moment_topping)
                txStatus?.setTextColor(ResourceUtils.getColor(R.color.common_text_color_pink))
            }
        } else {
            holder.lytProfilePin?.visibility = View.VISIBLE
            holder.txStatus?.text = ResourceUtils.getString(R.string.tweet_private)
            holder.ivProfilePin?.setImageResource(R.drawable.icon_trend_private_small)
            txStatus?.setTextColor(ResourceUtils.getColor(R.color.common_text_color_9197A3))
        }

        // With a source, both source views show its title and text, and tapping the name routes
        // its deepLink through DeeplinkRouter with the application instance. Without a source,
        // both views are hidden.
        model.fromFamily?.run {
            holder.txtFrom.visibility = View.VISIBLE
            holder.txtFromName.visibility = View.VISIBLE
            holder.txtFrom.text = this.title
            holder.txtFromName.text = this.text
            holder.txtFromName.setOnClickListener { onFromClick(this, it) }
        } ?: run {
            holder.txtFrom.visibility = View.GONE
            holder.txtFromName.visibility = View.GONE
        }
    }

    private fun onFromClick(bean: FromBean, view: View) {
        DeeplinkRouter.route(App.INSTANCE, bean.deepLink)
    }

    private fun bindUser(holder: TrendTweetMusicViewHolder?, model: TrendTweetMusicViewModel?) {
        if (holder == null) {
            return
        }

        if (model == null) {
            return
        }

        val user = model.user
        if (user != null) {
            holder.imgUserIcon.setAvatarInfo(
                    user.avatar,
                    user.verifiedInfo?.verifiedType,
                    user.portraitPendantInfo?.url,
                    user.portraitPendantInfo?.type,
                    honourIcon = user.honourIcon)
            holder.txtUserName.bindName(ResourceUtils.formatText(user.stageName), 0, user.vipLevelTag())
            holder.txtUserName.setColorAnimationStart(true)
            // After all branches, the name color animation runs only for a visible noble user
            // whose name color model has both a base and a light color. Every other path turns it
            // off again after the earlier call turned it on.
            if (user.isNoble && user.isNobleVisiable) {
                holder.txtUserName.setNobleUserImg(user.nobleUserModel.nobleImage)
                if (!StringUtils.isEmpty(user.userNameColorModel.baseColor) && !StringUtils.isEmpty(user.userNameColorModel.lightColor)) {
                    holder.txtUserName.setNameColors(user.userNameColorModel.baseColor, user.userNameColorModel.lightColor)
                    holder.txtUserName.setColorAnimationStart(true)
                } else {
                    holder.txtUserName.setColorAnimationStart(false)
                }
            } else {
                holder.txtUserName.setNobleUserImg("")
                holder.txtUserName.setColorAnimationStart(false)
            }
            // VIP users get the base color and all others the primary title color. This is set
            // after the noble styling.
            holder.txtUserName.setTextColor(if (user.isVip) ResourceUtils.getColor(R.color.common_base_color) else ResourceUtils.getColor(R.color.text_title_color_primary))

            // The follow button shows on topic pages, on follow pages for recommended tweets
            // and on square pages for users not followed yet, never for the current user
            if (pageName == "topic" ||
                (pageName == "follow" && !model.recommendSource.isNullOrEmpty()) ||
                (pageName == "square" && !user.isFollowed)) {
                // Even on a qualifying page, the current user's own tweet hides the button.
                if (!UserManager.isSelf(model.userId)) {
                    holder.txtFollow.visibility = View.VISIBLE
                    holder.txtFollow.setStyle(QuasaToButton.ButtonStyle.getAccentStyle())
                    // A followed author shows FOLLOWING with clicks disabled. Otherwise the button
                    // shows FOLLOW with clicks enabled.
                    if (user.isFollowed) {
                        holder.txtFollow.setText(R.string.FOLLOWING)
                        holder.txtFollow.setClickAble(false)
                    } else {
                        holder.txtFollow.setText(R.string.FOLLOW)
                        holder.txtFollow.setClickAble(true)
                    }
                } else {
                    holder.txtFollow.visibility = View.GONE
                }
            } else {
                holder.txtFollow.visibility = View.GONE
            }

        } else {
            // Without a user, the name is cleared and the follow button is hidden.
            holder.txtUserName.setName("")
            holder.txtFollow.visibility = View.GONE
        }
    }

    fun setupSayHiAnimation() {
        // The images folder is set before the JSON is loaded, so Lottie can resolve the image
        // assets the animation refers to. bindComments later only sets its progress.
        lavSayHi.setImageAssetsFolder("lottie/trend/sayhi/images")
        lavSayHi.setAnimation("lottie/trend/sayhi/anim.json")
    }

    fun setOnItemClickListener(onClickListener: View.OnClickListener) {
        itemClickListener = onClickListener
    }

    fun setUserClickListener(onClickListener: OnUserClickListener) {
        onUserClickListener = onClickListener
    }

    open fun bind(model: TrendTweetMusicViewModel) {
        bindUser(this, model)
        bindInfo(this, model)

        // The description is hidden when both the tweet text and the recording's song name are
        // null or empty. Otherwise the precomputed textLayout from the model is drawn.
        if (model.tweetBean?.text.isNullOrEmpty() && model.tweetBean?.recoding?.songName.isNullOrEmpty()) {
            txtRecordingDesc.visibility = View.GONE
        } else {
            txtRecordingDesc.visibility = View.VISIBLE
            txtRecordingDesc.setTextLayout(model.textLayout)
        }
        bindComments(this, model)
        updateWave(model)
    }

    /**
     * A null model is ignored. Otherwise only the wave follows the current playback state, and no
     * other view is rebound.
     */
    fun refreshWave(model: TrendTweetMusicViewModel?) {
        model ?: return
        updateWave(model)
    }

    fun recycle(model: TrendTweetMusicViewModel?) {
        // The say-hi animation is paused even for a null model. The wave is paused only when a
        // model is given.
        resetSayHi()
        model ?: return
        stopWave()
    }

    fun resetSayHi() {
        lavSayHi.pauseAnimation()
    }
}
