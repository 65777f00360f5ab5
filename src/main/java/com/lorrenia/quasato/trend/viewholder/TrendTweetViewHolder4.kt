/*
 * Binds one video post in a feed list: the author row, a pin or private badge, the caption, the
 * recommendation reason and city, a sized video cover, inline comments and the say-hi Lottie
 * animation. bind is the entry point: it sets the caption and badge, then calls bindUser,
 * bindRecommend, bindCover and bindComments in turn, each writing into the holder passed in. Taps
 * flow out through two listeners set by the owner, onItemClickListener for comment rows and
 * userClickListener for commenter names. initSayHiAnimation loads the animation files, and
 * stopSayHi and cancelSayHiAnimation halt playback.
 */
package com.lorrenia.quasato.trend.viewholder

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.load.resource.bitmap.CircleCrop as k_2
import com.melodi.android.melodi.R
import com.lorrenia.quasato.shared.view.QuasaToButton
import com.lorrenia.common.view.avatar.BadgeAvatarView
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.StringUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.isActivityAlive
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.view.hashtag.TrendTextView
import com.lorrenia.quasato.general.bean.tweet.CommentsModel
import com.lorrenia.quasato.trend.bean.TrendTweetVideoViewModel
import com.lorrenia.quasato.trend.view.TypefaceClickSpan
import com.lorrenia.quasato.user.view.UserNameView
import com.lorrenia.quasato.util.ActivityUtils
import app.session.UserManager
import app.session.UserPrefs
import imageloader.ImageLoader
import account.AccountManager2

class TrendTweetViewHolder4 : RecyclerView.ViewHolder {

    val imgUserIcon: BadgeAvatarView by bindView(R.id.img_user_icon)
    val txtUserName: UserNameView by bindView(R.id.txt_user_name)
    val recommendReason: TextView by bindView(R.id.tv_time)
    val txtLocation: TextView by bindView(R.id.tv_location)
    val txtFollow: QuasaToButton by bindView(R.id.v_follow)
    val imgTrendMore: ImageView by bindView(R.id.img_trend_more)
    val txtFrom: TextView by bindView(R.id.tv_from)
    val txtFromName: TextView by bindView(R.id.tv_from_name)
    val tvDesc: TrendTextView by bindView(R.id.tv_desc)
    val lytProfilePin: View by bindView(R.id.lyt_profile_pin)
    val txStatus: TextView by bindView(R.id.tx_status)
    val ivProfilePin: ImageView by bindView(R.id.iv_profile_pin)
    val cvCover: CardView by bindView(R.id.cv_cover)
    val ivCover: ImageView by bindView(R.id.iv_cover_video)

    val rlCommentList: LinearLayout by bindView(R.id.rl_reply)

    val tvSeeMore: TextView by bindView(R.id.tv_see_more)
    val ivAvatarComment: ImageView by bindView(R.id.iv_avatar_comment)
    val rlCommentBottom: RelativeLayout by bindView(R.id.rl_comment)
    val lavSayHi: LottieAnimationView by bindView(R.id.lav_say_hi)

    val vLine: View by bindView(R.id.v_line)
    /**
     * Holds the last URL given to bindCover, or an empty string when the video has no cover.
     */
    private var coverUrl = ""
    /**
     * JvmName renames the generated setter so it does not clash on the JVM with the explicit
     * setEnabled(Boolean) declared below.
     */
    @set:JvmName("assignEnabled")
    var enabled = false
    /**
     * Renamed for the same reason, to avoid a clash with the explicit setOnItemClickListener
     * method.
     */
    @set:JvmName("assignOnItemClickListener")
    var onItemClickListener: View.OnClickListener? = null
    var userClickListener: OnUserClickListener? = null
    private var inProfile = false
    private var pageName: String? = null

    constructor(itemView: View) : super(itemView)

    /**
     * With the one-argument constructor, inProfile stays false and pageName stays null, so public
     * posts never show the pin badge and bindUser always hides the follow button.
     */
    constructor(itemView: View, inProfile: Boolean, pageName: String?) : this(itemView) {
        this.inProfile = inProfile
        this.pageName = pageName
    }

    fun reset() {
    }

    fun initSayHiAnimation() {
        // Both paths are relative to the app assets; the images folder is where the animation's
        // image layers are read from.
        lavSayHi.setImageAssetsFolder("lottie/trend/sayhi/images")
        lavSayHi.setAnimation("lottie/trend/sayhi/anim.json")
    }

    fun stopSayHi() {
        cancelSayHiAnimation()
    }

    fun setEnabled(enabled: Boolean) {
        // Once the say-hi guide has been shown, enabled is forced to false whatever the caller
        // passes, so the flag can only be true before that point.
        if (UserPrefs.hasSayHiGuideShowed2()) {
            this.enabled = false
            return
        }
        this.enabled = enabled
    }

    fun isEnabled(): Boolean {
        return enabled
    }

    fun setOnItemClickListener(clickListener: View.OnClickListener) {
        onItemClickListener = clickListener
    }

    fun setOnUserClickListener(listener: OnUserClickListener) {
        this.userClickListener = listener
    }

    fun bind(holder: TrendTweetViewHolder4, model: TrendTweetVideoViewModel) {
        val content = model.tweetBean?.text
        // The caption counts as present when the tweet text is non-empty or, failing that, when
        // the video's background song has a name; the view then shows the model's precomputed
        // textLayout.
        var hasText = !content.isNullOrEmpty()
        if (hasText.not() && !model.video?.tweetBgmBean?.songName.isNullOrEmpty()) {
            hasText = true
        }
        if (hasText.not()) {
            tvDesc.visibility = View.GONE
        } else {
            tvDesc.visibility = View.VISIBLE
            tvDesc.textLayout = model.textLayout
        }

        // A public post shows a badge only when it is pinned and shown in a profile; any post
        // whose isPublic is not true, false or null, gets the grey private badge.
        if (model.isPublic == true) {
            if (inProfile && model.isTop == true) {
                holder.lytProfilePin.visibility = View.VISIBLE
                holder.txStatus.text = ResourceUtils.getString(R.string.tweet_top)
                holder.ivProfilePin.setImageResource(R.drawable.icon_family_moment_topping)
                txStatus.setTextColor(ResourceUtils.getColor(R.color.common_text_color_pink))
            } else {
                holder.lytProfilePin.visibility = View.GONE
            }
        } else {
            holder.lytProfilePin.visibility = View.VISIBLE
            holder.txStatus.text = ResourceUtils.getString(R.string.tweet_private)
            holder.ivProfilePin.setImageResource(R.drawable.icon_trend_private_small)
            holder.txStatus.setTextColor(ResourceUtils.getColor(R.color.common_text_color_9197A3))
        }

        bindUser(holder, model)
        bindRecommend(holder, model)
        bindCover(holder, model)
        bindComments(holder, model)
    }


    private fun bindComments(holder: TrendTweetViewHolder4, model: TrendTweetVideoViewModel) {
        // Rows are cleared first because a recycled holder still contains the rows added on its
        // previous bind.
        holder.rlCommentList.removeAllViews()
        tvSeeMore.visibility = View.GONE
        var isFullComments = false
        // The check passes when items is non-empty and also when it is null; a null list sets
        // isFullComments, which shows the divider, but adds no rows.
        model.comments?.let { comments ->
            if (comments.items?.isNotEmpty() != false) {
                isFullComments = true
                comments.items?.forEach { commentModel ->
                    val item = LayoutInflater.from(holder.itemView.context).inflate(R.layout.item_comment_explore, null)
                    val text = item.findViewById<TextView>(R.id.tv_comment)
                    // The span makes the commenter name bold and clickable; the LinkMovementMethod
                    // set below routes taps on the text to it.
                    val m = CommentUserSpan(commentModel, this, Typeface.DEFAULT_BOLD)

                    var comment = commentModel.commentText
                    // Comments over 100 characters are cut to their first 100 plus "...", so a
                    // 150-character comment becomes 103 characters.
                    if (!comment.isNullOrEmpty() && comment.length > 100) {
                        comment = comment.subSequence(0, 100).toString() + "..."
                    }
                    val spannableString = SpannableString("${commentModel.user?.stageName} $comment")
                    // The span runs from 0 to the name length plus 1, covering the name and the
                    // following space; for the name "Ann" it covers indices 0 to 3, with an
                    // exclusive end of 4.
                    spannableString.setSpan(m, 0, 1 + (commentModel.user?.stageName?.length ?: 0), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    text.text = ResourceUtils.toDisplayText(spannableString)
                    text.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
                    text.setMovementMethod(LinkMovementMethod.getInstance())
                    text.setOnClickListener {
                        dispatchItemClick(it)
                    }
                    // The whole post model is tagged on the row so the item click listener can
                    // read it back from the clicked view.
                    text.setTag(R.id.key_model, model)
                    holder.rlCommentList.addView(item)
                }
            }
            // The see-more link depends on the total count in number, not on how many rows were
            // added; for example, a count of 3 shows it.
            if (comments.number > 2) {
                tvSeeMore.visibility = View.VISIBLE
            }
        }

        if (isFullComments) {
            holder.vLine.visibility = View.VISIBLE
        } else {
            holder.vLine.visibility = View.GONE
        }

        // Shows the current user's avatar cropped to a circle, falling back to the placeholder
        // when it is missing or fails to load.
        ImageLoader.with(ivAvatarComment)
            .load(UserManager.getCurrentUser()?.avatar)
            .transform(k_2())
            .placeholder(R.drawable.singer_place_holder)
            .error(R.drawable.singer_place_holder)
            .into(ivAvatarComment)

        // For followed authors other than the current user, the animation rests on its last frame;
        // otherwise it rests on its first.
        if (model.user?.isFollowed == true && (model.user?.userID ?: "") != UserManager.getCurrentUserId()) {
            lavSayHi.progress = 1f
        } else {
            lavSayHi.progress = 0f
        }
    }

    /**
     * Does nothing when no item listener has been set.
     */
    private fun dispatchItemClick(itemView: View) {
        onItemClickListener?.onClick(itemView)
    }

    @Suppress("DEPRECATION")
    private fun bindCover(holder: TrendTweetViewHolder4, model: TrendTweetVideoViewModel) {
        val context = holder.ivCover.context
        val video = model.video
        val cover = video?.coverUrl
        // The cover takes 13/24 of the screen width; its height follows the video ratio, at most 7:5 of the width
        val coverW = ScreenUtils.getScreenWidth() * 13.0f / 24.0f
        holder.cvCover.layoutParams.width = coverW.toInt()
        val videoW = (video?.width ?: 0).toFloat()
        val videoH = (video?.height ?: 0).toFloat()
        // A 1920x1080 video has a ratio of 1.78, above 5/7 (0.714), so its height is
        // 585*1080/1920, about 329. A 720x1280 video has a ratio of 0.5625, so it gets the cap of
        // 585/5*7 = 819. A missing size also gets the cap.
        val coverH = if (videoW > 0.0f && videoH > 0.0f && videoW / videoH > 5.0f / 7.0f) {
            coverW * videoH / videoW
        } else {
            coverW / 5.0f * 7.0f
        }
        holder.cvCover.layoutParams.height = coverH.toInt()
        coverUrl = cover.orEmpty()
        // The image load is skipped when the context's activity is no longer alive; any exception
        // from the load is only printed.
        if (context.isActivityAlive()) {
            try {
                ImageLoader.with(context).load(coverUrl).error(R.drawable.drawable_video_hold).placeholder(R.drawable.drawable_video_hold).into(holder.ivCover)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    @Suppress("DEPRECATION")
    private fun bindRecommend(holder: TrendTweetViewHolder4?, model: TrendTweetVideoViewModel?) {
        if (holder == null || model == null) {
            return
        }
        // A null reason hides the view, while an empty string still leaves it visible.
        model.recommendReason?.let {
            holder.recommendReason.text = it
            holder.recommendReason.visibility = View.VISIBLE
        } ?: let {
            holder.recommendReason.visibility = View.GONE
        }

        // let returns Unit when city is non-null, so the comparison is true only for a null city,
        // which hides the location view.
        if (model.location?.city?.let {
                    holder.txtLocation.text = it
                    holder.txtLocation.visibility = View.VISIBLE
                } == null) {
            holder.txtLocation.visibility = View.GONE
        }

        // The source label and source name are hidden on every bind.
        holder.txtFrom.visibility = View.GONE
        holder.txtFromName.visibility = View.GONE
    }

    @Suppress("DEPRECATION")
    private fun bindUser(holder: TrendTweetViewHolder4?, model: TrendTweetVideoViewModel) {
        if (holder == null) {
            return
        }

        model.user?.let { user ->
            holder.imgUserIcon.setAvatarInfo(
                    user.avatar,
                    user.verifiedInfo?.verifiedType,
                    user.portraitPendantInfo?.url,
                    user.portraitPendantInfo?.type,
                    honourIcon = user.honourIcon)
            // The stage name is converted for display, trimmed when non-empty, and then passed to
            // both setNameWithVipTag and setName.
            var userName: CharSequence? = ResourceUtils.toDisplayText(user.stageName)
            if (!TextUtils.isEmpty(userName)) {
                userName = userName?.trim()
            }
            holder.txtUserName.setNameWithVipTag(userName, 0, user.vipLevelTag())
            holder.txtUserName.setName(userName)
            // Visible noble users get their badge image, and the colour animation runs only when
            // both base and light colours are present. Everyone else gets an empty badge with the
            // animation off, so a recycled row drops the previous user's styling.
            if (user.isNoble && user.isNobleVisiable) {
                holder.txtUserName.setNobleUserImg(user.nobleUserModel.nobleImage)
                if (!StringUtils.isEmpty(user.userNameColorModel.baseColor) && !StringUtils.isEmpty(user.userNameColorModel.lightColor)) {
                    holder.txtUserName.setNameColors(user.userNameColorModel.baseColor, user.userNameColorModel.lightColor)
                    holder.txtUserName.colorAnimationStart = true
                } else {
                    holder.txtUserName.colorAnimationStart = false
                }
            } else {
                holder.txtUserName.setNobleUserImg("")
                holder.txtUserName.colorAnimationStart = false
            }
            // VIP names use the base colour; all other names use the primary title colour.
            holder.txtUserName.setTextColor(if (user.isVip) ResourceUtils.getColor(R.color.common_base_color) else ResourceUtils.getColor(R.color.text_title_color_primary))

            // The follow button shows on the topic page, on the follow page for recommended posts,
            // and on the square page for authors not yet followed, but never on the current user's
            // own post. An author already followed gets a FOLLOWING label that cannot be clicked.
            if ((pageName == "topic" || (pageName == "follow" && !model.recommendSource.isNullOrEmpty()) || (pageName == "square" && !user.isFollowed)) && !UserManager.isMe(model.userId)) {
                holder.txtFollow.visibility = View.VISIBLE
                holder.txtFollow.setStyle(QuasaToButton.ButtonStyle.getAccentStyle())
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
        } ?: let {
            // Without a user, only the name and the follow button are reset; the avatar view is
            // not changed.
            holder.txtUserName.setName("")
            holder.txtFollow.visibility = View.GONE
        }
    }

    /**
     * On a tap, if the commenter has a userID, the span notifies the holder's userClickListener
     * and then opens that profile from the current activity; without a userID, nothing happens.
     */
    internal class CommentUserSpan(private val model: CommentsModel.CommentModel, private val holder: TrendTweetViewHolder4, typeface: Typeface) : TypefaceClickSpan(typeface) {

        override fun onClick(widget: View) {
            model.user?.userID?.let { userId ->
                holder.userClickListener?.onUserClick(userId)
                ActivityUtils.launchUserProfile(AccountManager2.getInstance().getCurrentActivity(), userId)
            }
        }
    }

    /**
     * Receives the userID of the commenter whose name was tapped.
     */
    interface OnUserClickListener {
        fun onUserClick(userId: String)
    }

    /**
     * Cancels and then pauses the animation, stopping playback wherever it is.
     */
    fun cancelSayHiAnimation() {
        lavSayHi.cancelAnimation()
        lavSayHi.pauseAnimation()
    }
}
