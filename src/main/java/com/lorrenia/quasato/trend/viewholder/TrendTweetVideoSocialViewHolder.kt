/*
 * Renders one video post in a social feed inside a RecyclerView row. It shows the author's avatar
 * and styled name, a follow button, the recommendation reason and city, the description with a
 * pinned or private badge, a sized cover image, and a preview of comments with a "say hi" Lottie
 * state. bindTweet is the entry point: it sets the description and badge, then calls bindUser,
 * bindRecommend, bindCover and bindComments in that order. Taps leave through two listeners set by
 * the owner. A comment row tap reaches the comment click listener via notifyClick. A tap on the
 * bold author name inside a comment fires UserClickSpan, which reports the uid to
 * userClickListener and the event tracker. inProfile and pageName come from the secondary
 * constructor and decide when the pin badge and follow button appear.
 */
package com.lorrenia.quasato.trend.viewholder

import android.graphics.Typeface
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.n
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.general.R as GeneralR
import com.lorrenia.quasato.general.bean.tweet.CommentsModel
import com.lorrenia.quasato.general.view.hashtag.TrendTextView
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.shared.view.R as SharedViewR
import com.lorrenia.quasato.shared.view.QuasaToButton
import com.lorrenia.quasato.shared.view.avatar.StableAvatarView
import com.lorrenia.quasato.trend.bean.TrendTweetVideoViewModel
import com.lorrenia.quasato.trend.view.ClickableTypefaceSpan
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.UserStore
import com.lorrenia.quasato.user.view.UserNameView
import com.lorrenia.starmakerapp.R
import analytics.AnalyticsHelper
import analytics.events.EventTracker

class TrendTweetVideoSocialViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private var clickListener: View.OnClickListener? = null
    var userClickListener: OnUserClickListener? = null
        private set
    /**
     * The setter stores false whenever UserStore flags a new user, whatever value is passed.
     */
    var animationEnabled = false
        set(value) {
            field = if (UserStore.isNewUserFlag()) false else value
        }
    /**
     * Holds the cover URL of the most recent bindCover call, or an empty string when the video has
     * no cover.
     */
    private var coverUrl = ""

    val imgUserIcon: StableAvatarView by bindView(R.id.od)
    val txtUserName: UserNameView by bindView(R.id.fP)
    val recommendReason: TextView by bindView(R.id.pM)
    val txtLocation: TextView by bindView(R.id.UH)
    val txtFollow: QuasaToButton by bindView(R.id.VP)
    val imgTrendMore: ImageView by bindView(R.id.kd)
    val txtFrom: TextView by bindView(R.id.CG)
    val txtFromName: TextView by bindView(R.id.DG)
    val tvDesc: TrendTextView by bindView(R.id.BF)
    val lytProfilePin: View by bindView(R.id.Xq)
    val txStatus: TextView by bindView(R.id.EN)
    val ivProfilePin: ImageView by bindView(R.id.Vi)
    val cvCover: CardView by bindView(R.id.F5)
    val ivCover: ImageView by bindView(R.id.wg)
    val rlCommentList: LinearLayout by bindView(R.id.Iw)
    val tvSeeMore: TextView by bindView(R.id.UK)
    val ivAvatarComment: ImageView by bindView(R.id.uf)
    val rlCommentBottom: RelativeLayout by bindView(R.id.iw)
    val lavSayHi: LottieAnimationView by bindView(R.id.ul)
    val vLine: View by bindView(R.id.eQ)

    private var inProfile = false
    private var pageName: String? = null

    /**
     * The primary constructor leaves inProfile false and pageName null. With those defaults a
     * pinned public post gets no badge and no follow button is shown, since pageName matches none
     * of the pages checked in bindUser.
     */
    constructor(itemView: View, inProfile: Boolean, pageName: String?) : this(itemView) {
        this.inProfile = inProfile
        this.pageName = pageName
    }

    fun stopAnimation() {
        lavSayHi.c()
        lavSayHi.s()
    }

    fun playSayHiAnimation() {
        // The image assets folder is set before the animation JSON is loaded, so the images the
        // animation refers to resolve from that folder.
        lavSayHi.imageAssetsFolder = "lottie/trend/sayhi/images"
        lavSayHi.setAnimation("lottie/trend/sayhi/anim.json")
    }

    fun onViewDetached() {
    }

    /**
     * The animation is stopped here so a holder returned to the pool does not keep animating
     * before it is rebound.
     */
    fun onViewRecycled() {
        stopAnimation()
    }

    fun setOnCommentClickListener(onClickListener: View.OnClickListener) {
        this.clickListener = onClickListener
    }

    fun setOnUserClickListener(onClickListener: OnUserClickListener) {
        this.userClickListener = onClickListener
    }

    /**
     * A null holder does nothing. A null model or user clears the name and hides the follow button
     * so no stale data from a recycled row remains.
     */
    private fun bindUser(holder: TrendTweetVideoSocialViewHolder?, model: TrendTweetVideoViewModel?) {
        if (holder == null) {
            return
        }
        val user = model?.user
        if (model != null && user != null) {
            val avatar = user.avatar
            val verifiedType = user.verifiedInfo?.verifiedType
            val portraitPendantInfo = user.portraitPendantInfo
            holder.imgUserIcon.loadAvatar(avatar, verifiedType, portraitPendantInfo?.url, portraitPendantInfo?.type, honourIcon = user.honourIcon)
            var userName = ResourceUtils.formatText(user.stageName)
            if (!TextUtils.isEmpty(userName)) {
                // Trimming removes leading and trailing characters at or below a space, the same
                // rule String.trim uses.
                userName = userName?.trim { it <= ' ' }
            }
            holder.txtUserName.setVipUserName(userName, 0, user.vipLevelTag(), user.vipLevelIcon)
            holder.txtUserName.setName(userName)
            if (user.isNoble && user.isNobleVisiable) {
                holder.txtUserName.setNobleUserImg(user.nobleUserModel.nobleImage)
                // The animated name colors are used only when both base and light colors are
                // present; otherwise the animation is switched off.
                if (NumberFormatUtils.isEmpty(user.userNameColorModel.baseColor) || NumberFormatUtils.isEmpty(user.userNameColorModel.lightColor)) {
                    holder.txtUserName.setColorAnimationStart(false)
                } else {
                    holder.txtUserName.setNameColors(user.userNameColorModel.baseColor, user.userNameColorModel.lightColor)
                    holder.txtUserName.setColorAnimationStart(true)
                }
            } else {
                holder.txtUserName.setNobleUserImg("")
                holder.txtUserName.setColorAnimationStart(false)
            }
            holder.txtUserName.setTextColor(if (user.isCanShowVipNameColor()) user.vipNameColor() else ResourceUtils.getColor(SharedR.color.I1))
            val recommendSource = model.recommendSource
            // Follow button rules: always on "topic", on "follow" only with a non-empty
            // recommendSource, on "square" only while the author is not followed, and never on the
            // user's own post. For example, pageName "square" with an already followed author
            // falls through and hides the button.
            if ((this.pageName == "topic" || (this.pageName == "follow" && recommendSource != null && recommendSource.length != 0 || this.pageName == "square" && !user.isFollowed)) && !UserManager.isSelf(model.userId)) {
                // 0 is View.VISIBLE and 8 is View.GONE in the visibility calls throughout this
                // class.
                holder.txtFollow.visibility = 0
                holder.txtFollow.setStyle(QuasaToButton.ButtonStyle.accentStyle)
                // An already followed author gets the non-clickable label; the early returns skip
                // the hide at the end of the method.
                if (user.isFollowed) {
                    holder.txtFollow.setText(SharedR.string.k)
                    holder.txtFollow.setClickAble(false)
                    return
                } else {
                    holder.txtFollow.setText(SharedR.string.j)
                    holder.txtFollow.setClickAble(true)
                    return
                }
            }
            holder.txtFollow.visibility = 8
            return
        }
        holder.txtUserName.setName("")
        holder.txtFollow.visibility = 8
    }

    private fun bindComments(holder: TrendTweetVideoSocialViewHolder, model: TrendTweetVideoViewModel) {
        // Rows from a previous bind are removed first, because the holder is reused and addView
        // would otherwise stack comments from several posts.
        holder.rlCommentList.removeAllViews()
        var haveComments = false
        tvSeeMore.visibility = 8
        val commentsModel = model.comments
        if (commentsModel != null) {
            val items = commentsModel.items
            // The check passes when items is null as well as when it has entries, so haveComments
            // is false only for a present, empty list.
            if (items?.isEmpty() != true) {
                haveComments = true
                if (items != null) {
                    for (commentModel in items) {
                        val view: View = LayoutInflater.from(holder.itemView.context).inflate(R.layout.X6, null as ViewGroup?)
                        val commentTv = view.findViewById<TextView>(R.id.KE)
                        val span = UserClickSpan(commentModel, this, Typeface.DEFAULT_BOLD)
                        var commentText = commentModel.commentText
                        if (commentText != null && commentText.isNotEmpty()) {
                            // Long comments are cut to 100 characters plus "...". For example, a
                            // 150-character comment becomes 103 characters.
                            commentText = if (commentText.length > 100) {
                                commentText.subSequence(0, 100).toString() + "..."
                            } else {
                                commentText
                            }
                        }
                        val builder = SpannableString(commentModel.user?.stageName + " " + commentText)
                        // The bold clickable span covers the stage name plus the following space.
                        // For example, "Ann" gives span 0 to 4. Flag 33 is
                        // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
                        builder.setSpan(span, 0, (commentModel.user?.stageName?.length ?: 0) + 1, 33)
                        commentTv.text = ResourceUtils.formatText(builder)
                        commentTv.textAlignment = View.TEXT_ALIGNMENT_VIEW_START // 兼容RTL布局
                        // LinkMovementMethod is what routes touches to the ClickableSpan. Without
                        // it, tapping the name would not reach UserClickSpan.
                        commentTv.setMovementMethod(LinkMovementMethod.getInstance())
                        commentTv.setOnClickListener { v -> notifyClick(this, v) }
                        // The post model is stored in the row's tag so the shared comment click
                        // listener can tell which post was tapped.
                        commentTv.setTag(GeneralR.id.J1, model)
                        holder.rlCommentList.addView(view)
                    }
                }
            }
            // "See more" depends on the total comment count, not the number of rows bound. A post
            // with 5 comments but 2 preview items still shows it.
            if (commentsModel.number > 2) {
                tvSeeMore.visibility = 0
            }
        }
        if (haveComments) {
            holder.vLine.visibility = 0
        } else {
            holder.vLine.visibility = 8
        }
        val avatarView = ivAvatarComment
        // Glide is only used when the avatar view's context passes isContextValid; otherwise the
        // current user's avatar is not loaded.
        val requestManager = if (isContextValid(avatarView.context)) Glide.with(avatarView) else null
        requestManager?.load(UserManager.getCurrentUser()?.avatar)?.G0(n())?.p0(SharedViewR.drawable.H2)?.p(SharedViewR.drawable.H2)?.into(ivAvatarComment)
        // The say-hi animation is set to its end frame when the post author is followed and is not
        // the current user; every other case resets it to the start.
        if (model.user?.isFollowed ?: false) {
            val userID = model.user?.userID ?: ""
            if (userID != UserManager.getCurrentUserId()) {
                lavSayHi.setProgress(1.0f)
                return
            }
        }
        lavSayHi.setProgress(0.0f)
    }

    private fun bindCover(holder: TrendTweetVideoSocialViewHolder, model: TrendTweetVideoViewModel) {
        val context = holder.ivCover.context
        val video = model.video
        var coverUrl2 = video?.coverUrl
        // The cover takes 13/24 of the screen width; its height follows the cover's ratio, at most 7/5 of the width
        val coverWidth = ScreenUtils.getScreenWidth() * 13.0f / 24.0f
        holder.cvCover.layoutParams.width = coverWidth.toInt()
        val right = (video?.coverWidth ?: 0).toFloat()
        val bottom = (video?.coverHeight ?: 0).toFloat()
        // 0.71428573 is 5/7. A 1080x1920 cover has ratio 0.5625, which is under 5/7, so its height
        // is 585*7/5 = 819. A 1920x1080 cover gives 585*1080/1920 ≈ 329. A missing size also falls
        // back to 819.
        val coverHeight = if (right > 0.0f && bottom > 0.0f && right / bottom > 0.71428573f) (coverWidth * bottom) / right else (coverWidth / 5.0f) * 7.0f
        holder.cvCover.layoutParams.height = coverHeight.toInt()
        if (coverUrl2 == null) {
            coverUrl2 = ""
        }
        this.coverUrl = coverUrl2
        // Glide.with rejects destroyed activities, so loading is skipped for an invalid context
        // and any exception is only printed.
        if (isContextValid(context)) {
            try {
                val requestManager = if (isContextValid(context)) Glide.with(context) else null
                requestManager?.load(this.coverUrl)?.p(R.drawable.k1)?.p0(R.drawable.k1)?.into(holder.ivCover)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Null holder or model leaves the views untouched. The "from" label and name are hidden on
     * every bind.
     */
    private fun bindRecommend(holder: TrendTweetVideoSocialViewHolder?, model: TrendTweetVideoViewModel?) {
        if (holder == null) {
            return
        }
        if (model == null) {
            return
        }
        val recommendReason = model.recommendReason
        if (recommendReason != null) {
            holder.recommendReason.text = recommendReason
            holder.recommendReason.visibility = 0
        } else {
            holder.recommendReason.visibility = 8
        }
        val city = model.location?.city
        if (city != null) {
            holder.txtLocation.text = city
            holder.txtLocation.visibility = 0
        } else {
            holder.txtLocation.visibility = 8
        }
        holder.txtFrom.visibility = 8
        holder.txtFromName.visibility = 8
    }

    /**
     * The description view shows when the post has text or, failing that, a background song name.
     * Either way it renders the model's prepared textLayout rather than the raw text.
     */
    fun bindTweet(holder: TrendTweetVideoSocialViewHolder, model: TrendTweetVideoViewModel) {
        val desc = model.tweetBean?.text
        if (desc == null || desc.length == 0) {
            var songName: CharSequence? = null
            val video = model.video
            if (video != null) {
                val songEntity = video.tweetBgmBean
                if (songEntity != null) {
                    songName = songEntity.songName
                }
            }
            if (songName == null || songName.length == 0) {
                tvDesc.visibility = 8
            } else {
                tvDesc.visibility = 0
                tvDesc.setTextLayout(model.textLayout)
            }
        } else {
            tvDesc.visibility = 0
            tvDesc.setTextLayout(model.textLayout)
        }
        // A public post shows the pin badge only when it is pinned and shown in a profile. A post
        // whose isPublic is false or null always shows the other badge text, icon and color.
        if (model.isPublic == true) {
            if (!this.inProfile || model.isTop != true) {
                holder.lytProfilePin.visibility = 8
            } else {
                holder.lytProfilePin.visibility = 0
                holder.txStatus.text = ResourceUtils.getString(SharedR.string.xh0)
                holder.ivProfilePin.setImageResource(R.drawable.w3)
                txStatus.setTextColor(ResourceUtils.getColor(SharedR.color.f1))
            }
        } else {
            holder.lytProfilePin.visibility = 0
            holder.txStatus.text = ResourceUtils.getString(SharedR.string.wh0)
            holder.ivProfilePin.setImageResource(R.drawable.F4)
            holder.txStatus.setTextColor(ResourceUtils.getColor(SharedR.color.e1))
        }
        // The remaining parts bind in a fixed order: user, recommendation, cover, then comments.
        bindUser(holder, model)
        bindRecommend(holder, model)
        bindCover(holder, model)
        bindComments(holder, model)
    }

    companion object {
        /**
         * Companion helper that forwards a comment row tap to the holder's comment listener.
         * Nothing happens if no listener was set.
         */
        private fun notifyClick(holder: TrendTweetVideoSocialViewHolder, v: View?) {
            holder.clickListener?.onClick(v)
        }
    }

    /**
     * Makes the author name in a comment clickable. A tap is ignored when the comment's user has
     * no id; otherwise the uid is passed to the holder's listener and logged with the current
     * page.
     */
    class UserClickSpan(private val model: CommentsModel.CommentModel, private val holder: TrendTweetVideoSocialViewHolder, typeface: Typeface) : ClickableTypefaceSpan(typeface) {
        override fun onClick(widget: View) {
            val uid = model.user?.userID
            uid?.let {
                holder.userClickListener?.onClick(uid)
                EventTracker.trackUserClick(AnalyticsHelper.getCurrentPage(), uid)
            }
        }
    }

    /**
     * Implemented by the owner of the holder to receive the user id of a tapped comment author.
     */
    interface OnUserClickListener {
        fun onClick(uid: String)
    }
}
