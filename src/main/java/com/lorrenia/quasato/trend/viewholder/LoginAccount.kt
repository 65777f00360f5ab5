/*
 * Fills one feed card for a video tweet from a TrendTweetVideoViewModel. bind sets the description
 * and the public, private or pinned status line itself, then calls private helpers in a fixed
 * order: content padding, user, time/location/origin, video cover, interaction bar, symbol, play
 * count, card visibility and family pin. The helpers take a holder argument but several also write
 * this holder's own views directly, so callers pass the holder being bound as holder. pageName and
 * inProfile, set by the secondary constructor, switch page-specific rules such as the follow
 * button, the more button, the time label and the family pin. lastCoverUrl survives between binds
 * so a recycled holder showing the same cover skips reloading it.
 */
package com.lorrenia.quasato.trend.viewholder

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import bm.ImageUrlUtils
import cm.ImageSizing
import com.bumptech.glide.GenericTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.melodi.android.melodi.R
import com.lorrenia.common.view.FollowButton
import com.lorrenia.common.view.avatar.BadgeAvatarView
import com.lorrenia.quasato.common.AppContext
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.StringUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.core.toolkit.ext.formatCount
import com.lorrenia.quasato.core.toolkit.ext.formatPlays
import com.lorrenia.quasato.core.toolkit.ext.hideAlpha
import com.lorrenia.quasato.core.toolkit.ext.isConnected
import com.lorrenia.quasato.core.toolkit.ext.refreshView
import com.lorrenia.quasato.core.toolkit.ext.setMargins
import com.lorrenia.quasato.general.view.hashtag.TrendTextView
import com.lorrenia.quasato.trend.bean.TrendTweetVideoViewModel
import com.lorrenia.quasato.trend.bean.TweetSymbol
import com.lorrenia.quasato.trend.view.TrendTweetListCommentElement
import com.lorrenia.quasato.user.view.UserNameView
import com.lorrenia.quasato.view.animView.HeartLikePresenter
import com.lorrenia.quasato.view.animView.HeartView
import app.session.UserManager
import app.deeplink.DeeplinkRouter
import yl.ImageLoader

/**
 * LoginAccount VideoCard
 */

class LoginAccount(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Compared against fixed page keys ("square", "topic", "follow" and three family keys) by the
     * bind helpers; null matches none of them, so every page-specific branch stays off.
     */
    var pageName : String? = null
    /**
     * True when the card is shown in a profile list; it enables the pinned status label and, for
     * the current user's own tweets, the more button.
     */
    var inProfile : Boolean = false

    companion object {}

    /**
     * Sets the page context before any bind; holders built with the primary constructor keep
     * inProfile false and pageName null.
     */
    constructor(itemView: View, inProfile : Boolean, pageName: String?) : this(itemView) {
        this.inProfile = inProfile
        this.pageName = pageName
    }

    /**
     * Built on first access from heartView and txtLikeNum, so those views must be resolvable by
     * then.
     */
    val heartAnimatorLazy: HeartLikePresenter by lazy {
        HeartLikePresenter(heartView, txtLikeNum, object : HeartLikePresenter.LikeCallback {
            override fun setLikeState(isLiked: Boolean) {
            }

            override fun revertLikeState(isLiked: Boolean) {

            }

            override fun updateLikeState(isLiked: Boolean) {

            }
        })
    }
    val imgUserIcon by bindView<BadgeAvatarView>(R.id.img_user_icon)
    val txtUserName by bindView<UserNameView>(R.id.txt_user_name)
    val txtTime by bindView<TextView>(R.id.tv_time)
    val txtLocation by bindView<TextView>(R.id.tv_location)
    val txtFollow by bindView<FollowButton>(R.id.new_v_follow)
    val imgTrendMore by bindView<ImageView>(R.id.img_trend_more)
    val txtFrom by bindView<TextView>(R.id.tv_from)
    val txtFromName by bindView<TextView>(R.id.tv_from_name)

    val ivPlay by bindView<View>(R.id.img_play)

    //tweet描述
    val tvImageDesc by bindView<TrendTextView>(R.id.tv_desc)
    val tvOriginImageDesc by bindView<TrendTextView>(R.id.tv_desc_origin)


    //状态
    val lytProfilePin by bindView<View>(R.id.lyt_profile_pin)
    val txStatus by bindView<TextView>(R.id.tx_status)
    val ivProfilePin by bindView<ImageView>(R.id.iv_profile_pin)

    //symbol
    val lytSymbol by bindView<View>(R.id.lyt_symbol)
    val txSymbol by bindView<TextView>(R.id.tv_symbol)
    val ivSymbol by bindView<ImageView>(R.id.iv_symbol)

    //for you
    val lyForYou by bindView<View>(R.id.layout_for_you)
    val txForYou by bindView<TextView>(R.id.tx_for_you)

    val txNvPop by bindView<TextView>(R.id.tx_nv_pop)
    val ivCloseForYou by bindView<View>(R.id.close_for_you)
    val ivCloseTweet by bindView<View>(R.id.close_tweet)

    val ivNotInterested by bindView<View>(R.id.tx_not_interested)
    //end for you

    val originParent by bindView<View>(R.id.layout_tweet_origin)
    val originParentInner by bindView<View>(R.id.layout_tweet_origin_inner)
    val musicParent by bindView<View>(R.id.ll_video_parent)
    val cardView by bindView<CardView>(R.id.cardView)
    val layoutTopContent by bindView<View>(R.id.layout_top_content)
    val ivCover by bindView<ImageView>(R.id.iv_image)
    val ivCoverReal by bindView<ImageView>(R.id.iv_image_real)
    val tvDuration by bindView<TextView>(R.id.tv_duration)

    val lyShare by bindView<View>(R.id.share_num_layout)
    val lyLike by bindView<View>(R.id.layout_like)
    /**
     * lyComment and tvCommentNum both bind R.id.tv_comment_hint, so they refer to the same view.
     */
    val lyComment by bindView<View>(R.id.tv_comment_hint)
    val tvShareNum by bindView<TextView>(R.id.tv_share_num)

    //用于点赞动画
    val heartView by bindView<HeartView>(R.id.trend_heart_view)
    val txtLikeNum by bindView<TextView>(R.id.tv_like_num)
    //评论区
    val tvCommentNum by bindView<TextView>(R.id.tv_comment_hint)
    //函数所在区域(转发点赞评论)
    val llTrendFunction by bindView<View>(R.id.ll_trend_function)

    //视频或者bgm相关
    val layoutTweetSongName by bindView<TextView>(R.id.layout_tweet_song_name)
    val layoutTweetVideoPlayCount by bindView<TextView>(R.id.layout_tweet_video_play_count)
    val layoutVideoDesc by bindView<View>(R.id.layout_video_desc)

    //视频挑战标识
    val tvChallenge by bindView<View>(R.id.tv_challenge)

    // family moment pin
    private val lytFamilyMomentPin by bindView<View>(R.id.lyt_family_pin)

    val eleComment by bindView<TrendTweetListCommentElement>(R.id.ele_comment)

    val actionLayout by bindView<View>(R.id.action_layout)

    /**
     * Cover URL of the last load started by bindVideo; a null cover is stored as the empty string.
     */
    var lastCoverUrl :String = ""

    /**
     * Steps that reset views (visibility, alpha, padding) run on every bind, because a recycled
     * holder still shows the previous tweet's state.
     */
    fun bind(holder: LoginAccount, model: TrendTweetVideoViewModel) {
        val tvContentText = holder.tvImageDesc
        // A null tweetBean counts as empty text, so the description is hidden.
        if (model.tweetBean?.text.isNullOrEmpty()) {
            tvImageDesc.visibility = View.GONE
        } else {
            tvImageDesc.visibility = View.VISIBLE
            tvImageDesc.setTextLayout(model.textLayout)
        }
        if (model.tweetBean?.isSongDisableCopyright == true) {
            tvContentText.alpha = 0.5f
        } else {
            tvContentText.alpha = 1f
        }

        // The comment preview gets its list and count from the model on each bind.
        eleComment.bindData(model.commentList, model.commentNum)

        // Only public tweets can show the pinned label, and only in a profile list; any value
        // other than true, including null, is treated as private and always shows the grey private
        // label with its icon.
        if (model.isPublic == true) {
            if (inProfile && model.isTop == true){
                holder.lytProfilePin.visibility = View.VISIBLE
                holder.txStatus.text = ResourceUtils.getString(R.string.tweet_top)
                holder.ivProfilePin.setImageResource(R.drawable.icon_family_moment_topping)
                txStatus.setTextColor(ResourceUtils.getColor(R.color.common_text_color_pink))
            }else {
                holder.lytProfilePin.visibility = View.GONE
            }
        } else {
            holder.lytProfilePin.visibility = View.VISIBLE
            holder.txStatus.text = ResourceUtils.getString(R.string.tweet_private)
            holder.ivProfilePin.setImageResource(R.drawable.icon_trend_private_small)
            holder.txStatus.setTextColor(ResourceUtils.getColor(R.color.common_text_color_9197A3))
        }

        bindContentPadding(holder, model)

        bindUser(holder, model)

        bindLocationAndFrom(holder, model)

        bindVideo(holder, model)

        bindInteraction(holder, model)

        bindSymbol(holder, model)

        bindPlayCount(holder, model)

        bindCardVisibility(holder, model)

        bindFamilyMomentPin(holder, model)
    }

    /**
     * The video comes from the tweet itself, or from its repost when the tweet has none, so a
     * repost of a video still shows a cover.
     */
    private fun bindVideo(holder: LoginAccount, q: TrendTweetVideoViewModel) {
        val context = holder.ivCover.context
        val video = q.video ?: (q.repost as? TrendTweetVideoViewModel)?.video
        // Without a video the cover and play icon are hidden and the origin description gets 12dp
        // top and bottom padding in place of sitting above a cover.
        if (video == null) {
            setContentVisibility(holder, View.GONE)
            holder.tvOriginImageDesc.setPadding(0, DensityUtils.dpToPx(12f), 0, DensityUtils.dpToPx(12f))
            return
        }
        setContentVisibility(holder, View.VISIBLE)
        holder.tvOriginImageDesc.setPadding(0, DensityUtils.dpToPx(12f), 0, 0)
        val coverUrl = video.coverUrl
        // Visibility and padding above are applied on every bind, but the duration and the image
        // load below are skipped when the cover URL matches the last one; for example a second
        // bind of the same tweet returns here.
        if (lastCoverUrl == coverUrl){
            return
        }

        // lastCoverUrl is updated before the connectivity check, so a later bind with the same URL
        // returns early even if no load was started while offline.
        lastCoverUrl = coverUrl ?: ""
        val firstVideo = (q.tweetBean?.repost?.videos ?: q.tweetBean?.videos)?.getOrNull(0)
        // The model's duration is multiplied by 1000 before formatting, so it is treated as
        // seconds; a null duration shows as zero.
        holder.tvDuration.text = AppContext.formatDuration((video.duration ?: 0) * 1000L)
        val connected = context.isConnected()
        if (connected) {
            try {
                val sizing = ImageSizing.sizeFor(holder.ivCover.context, 2)
                // Items added locally load from coverUrl with frame(0L), the Glide option that
                // takes the video frame at time zero, and without the sizing options.
                if (q.isLocalAddedItem) {
                    ImageLoader.with(context)
                            .load(coverUrl)
                            .apply(RequestOptions().frame(0L))
                            .placeholder(R.drawable.drawable_video_hold)
                            .error(R.drawable.drawable_video_hold)
                            .transition(GenericTransitionOptions.with(R.anim.feed_fade_in))
                            .into(holder.ivCoverReal)
                } else {
                    // Remote covers load at the size returned by ImageSizing.sizeFor for both
                    // width and height, with a small-cover thumbnail loaded through the
                    // application context shown until the full image arrives.
                    ImageLoader.with(context)
                            .load(lastCoverUrl)
                            .set(ImageSizing.widthOption(), sizing)
                            .set(ImageSizing.heightOption(), sizing)
                            .set(ImageSizing.defaultSizeOption(), true)
                            .thumbnail(ImageLoader.with(App.INSTANCE).load(ImageUrlUtils.getSmallCover(lastCoverUrl)))
                            .placeholder(R.drawable.drawable_video_hold)
                            .error(R.drawable.drawable_video_hold)
                            .transition(GenericTransitionOptions.with(R.anim.feed_fade_in))
                            .into(holder.ivCoverReal)
                }
            } catch (e: Exception) {
                // A failed load request is only printed; the placeholder or the previous image
                // stays in place.
                e.printStackTrace()
            }
        }
    }

    /**
     * Runs only on the three family pages; on any other page the pin view is left untouched.
     */
    private fun bindFamilyMomentPin(holder: LoginAccount?, q: TrendTweetVideoViewModel?) {
        if (pageName != "family_main_moment" && pageName != "family_moment" && pageName != "family_main_cover") {
            return
        }

        // The pin is reset to hidden first so a null model or holder leaves no stale pin from a
        // recycled card.
        lytFamilyMomentPin.visibility = View.GONE
        if (q == null) return
        if (holder == null) return
        lytFamilyMomentPin.visibility = if (q.isTop == true) View.VISIBLE else View.GONE
    }

    private fun bindInteraction(holder: LoginAccount?, q: TrendTweetVideoViewModel?) {
        if (holder == null) return
        if (q == null) return
        // On the current user's own profile the more button is always shown; elsewhere it appears
        // only on family pages and only when the current user's familyRoleId is one of 30, 20 or
        // 10.
        if (inProfile && UserManager.isSelf(q.userId)){
            holder.imgTrendMore.visibility = View.VISIBLE
        } else{
            //大家族cover和moment都显示more
            val isVisible = (pageName == "family_main_moment" || pageName == "family_moment" || pageName == "family_main_cover") &&
                    (UserManager.getCurrentUser()?.familyRoleId == 30 ||
                            UserManager.getCurrentUser()?.familyRoleId == 20 ||
                            UserManager.getCurrentUser()?.familyRoleId == 10)
            holder.imgTrendMore.visibility = if (isVisible) View.VISIBLE else View.GONE
        }
        // Since && binds tighter than ||, the bar is hidden when the tweet is not valid, or when
        // it has a repost that is not valid; a null tweetBean or a null valid flag counts as not
        // valid.
        if (q.tweetBean?.valid != true || q.tweetBean?.repost != null && q.tweetBean?.repost?.valid != true) {
            llTrendFunction.visibility = View.GONE
            return
        }
        llTrendFunction.visibility = View.VISIBLE

        // The heart is set straight to its liked or unliked state and the count is tinted to
        // match.
        if (q.isLiked == true) {
            holder.heartView.setState(HeartView.HeartAnimState.LIKE, false)
            txtLikeNum?.setTextColor(ResourceUtils.getColor(R.color.common_base_color))
        } else {
            holder.heartView.setState(HeartView.HeartAnimState.UNLIKE, false)
            txtLikeNum?.setTextColor(ResourceUtils.getColor(R.color.trend_feed_like_num_color))
        }
        // The comment entry stays visible in both cases; only isCommentOpen == false disables it,
        // so a null flag leaves comments enabled.
        if (q.isCommentOpen == false){
            holder.lyComment.visibility = View.VISIBLE
            holder.lyComment.isEnabled = false
        } else{
            holder.lyComment.visibility = View.VISIBLE
            holder.lyComment.isEnabled = true
        }

        // The share label adds shareNum and repostNum of realTweet, each defaulting to 0; for
        // example 3 shares and 2 reposts show the formatted count of 5.
        holder.txtLikeNum.text = q.likeNum?.formatCount() ?: ""
        holder.tvShareNum.text = ((q.realTweet?.shareNum ?: 0) + (q.realTweet?.repostNum ?: 0)).formatCount() ?: ""
        holder.tvShareNum.refreshView()
    }

    /**
     * A repost is shown as a framed block holding the original's text, while an own tweet gets a
     * transparent, padding-free block with its origin description hidden.
     */
    private fun bindContentPadding(holder: LoginAccount?, q: TrendTweetVideoViewModel?) {
        if (q == null) return
        if (holder == null) return
        val right = ResourceUtils.getDimenPixel(R.dimen.trend_base_margin_hor)
        // The run branch below executes only when repost is null, because the let block ends with
        // setPadding and so never yields null.
        q.repost?.let { repost ->
            if (repost.textLayout?.text?.length ?: 0 > 0) {
                holder.tvOriginImageDesc.setTextLayout(repost.textLayout)
                holder.tvOriginImageDesc.visibility = View.VISIBLE
            } else {
                holder.tvOriginImageDesc.visibility = View.GONE
            }

            if (q.tweetBean?.isSongDisableCopyright == true) {
                holder.originParent.alpha = 0.5f
            } else {
                holder.originParent.alpha = 1f
            }
            holder.originParent.setBackgroundResource(R.drawable.shape_trend_original_content)
            holder.musicParent.setBackgroundResource(0)
            // The framed repost block gets a 10dp bottom margin and 6dp side padding, while the
            // plain block below uses 0dp for both; both share the start and end margins.
            setMargins(holder.originParent,
                    ResourceUtils.getDimenFloat(R.dimen.trend_content_start_padding).toInt(),
                    DensityUtils.dpToPx(0f),
                    right,
                    DensityUtils.dpToPx(10f))
            holder.originParent.setPadding(DensityUtils.dpToPx(6f),
                    DensityUtils.dpToPx(10f),
                    DensityUtils.dpToPx(6f),
                    DensityUtils.dpToPx(0f))
        } ?: run {
            if (q.tweetBean?.isSongDisableCopyright == true) {
                holder.originParent.alpha = 0.5f
            } else {
                holder.originParent.alpha = 1f
            }
            setMargins(holder.originParent,
                    ResourceUtils.getDimenFloat(R.dimen.trend_content_start_padding).toInt(),
                    DensityUtils.dpToPx(0f),
                    right,
                    DensityUtils.dpToPx(0f))
            holder.originParent.setPadding(DensityUtils.dpToPx(0f),
                    DensityUtils.dpToPx(0f),
                    DensityUtils.dpToPx(0f),
                    DensityUtils.dpToPx(0f))
            holder.originParent.setBackgroundColor(Color.TRANSPARENT)
            holder.musicParent.setBackgroundResource(0)
            holder.tvOriginImageDesc.visibility = View.GONE
        }
    }

    private fun bindLocationAndFrom(holder: LoginAccount?, q: TrendTweetVideoViewModel?) {
        if (holder == null) return
        if (q == null) return
        //location
        if (pageName == "square") {
            holder.txtTime.visibility = View.GONE
        } else {
            q.createTimeString?.let {
                holder.txtTime.text = it
                holder.txtTime.visibility = View.VISIBLE
            } ?: run {
                holder.txtTime.visibility = View.GONE
            }
        }
        q.location?.city?.let {
            holder.txtLocation.text = it
            holder.txtLocation.visibility = View.VISIBLE
        } ?: run {
            holder.txtLocation.visibility = View.GONE
        }

        // A family origin shows its title and name, and tapping the name opens its deep link
        // through the application context; the run branch executes only when fromFamily is null.
        q.fromFamily?.run {
            holder.txtFrom.visibility = View.VISIBLE
            holder.txtFromName.visibility = View.VISIBLE
            holder.txtFrom.text = this.title
            holder.txtFromName.text = this.text
            holder.txtFromName.setOnClickListener {
                DeeplinkRouter.open(App.INSTANCE, deepLink)
            }
        } ?: kotlin.run {
            holder.txtFrom.visibility = View.GONE
            holder.txtFromName.visibility = View.GONE
        }
        // On the square page the origin label's start padding is 0, elsewhere 16dp; in RTL layouts
        // the start side is the right padding, so that value is changed there and the other side
        // is kept.
        if (pageName == "square") {
            if (ResourceUtils.isRtl()) {
                holder.txtFrom.setPadding(holder.txtFrom.paddingLeft, holder.txtFrom.paddingTop, 0,
                        holder.txtFrom.paddingBottom)
            } else {
                holder.txtFrom.setPadding(0, holder.txtFrom.paddingTop, holder.txtFrom.paddingRight,
                        holder.txtFrom.paddingBottom)
            }

        } else {
            if (ResourceUtils.isRtl()) {
                holder.txtFrom.setPadding(holder.txtFrom.paddingLeft, holder.txtFrom.paddingTop,
                        16.dp,
                        holder.txtFrom.paddingBottom)
            } else {
                holder.txtFrom.setPadding(16.dp, holder.txtFrom.paddingTop,
                        holder.txtFrom.paddingRight,
                        holder.txtFrom.paddingBottom)
            }
        }
    }

    private fun bindSymbol(holder: LoginAccount?, q: TrendTweetVideoViewModel?) {
        // Hidden first so a model without a symbol, or with an empty description, leaves no stale
        // symbol from a recycled card.
        lytSymbol.visibility = View.GONE
        if (q == null) return
        if (holder == null) return
        q.tweetSymbol?.apply {
            if (this.symBolDesc?.isNotEmpty() == true) {
                lytSymbol.visibility = View.VISIBLE
                txSymbol.text = this.symBolDesc
                loadSymbolIcon(this)
            }
        }
    }

    private fun bindUser(holder: LoginAccount?, q: TrendTweetVideoViewModel?) {
        if (holder == null) return
        val user = q?.user
        // Without a model or user the name is cleared and the follow button hidden.
        if (q == null || user == null) {
            holder.txtUserName.setName("")
            holder.txtFollow.visibility = View.GONE
            return
        }
        holder.imgUserIcon.setAvatar(user.avatar, user.verifiedInfo?.verifiedType, user.portraitPendantInfo?.url, user.portraitPendantInfo?.type, honorIcon = user.honourIcon)

        var showName = ResourceUtils.toSafeText(user.stageName)
        // Leading and trailing characters up to the space character, including control characters,
        // are trimmed from a non-empty stage name.
        if (!TextUtils.isEmpty(showName)) showName = showName?.trim { it <= ' ' }

        holder.txtUserName.setNameAndVip(showName, 0, user.vipLevelTag())
        holder.txtUserName.setFamilySlogan(null)

        holder.txtUserName.setName(showName)
        // The noble badge and animated name color apply only when the user is noble and noble
        // display is enabled; the color animation also needs both the base and light colors to be
        // non-empty.
        if ( user.isNoble && user.isNobleVisiable) {
            holder.txtUserName.setNobleUserImg(user.nobleUserModel.nobleImage)
            if (!StringUtils.isEmpty((user.userNameColorModel.baseColor)) && !StringUtils.isEmpty(user.userNameColorModel.lightColor)) {
                holder.txtUserName.setNameColor(user.userNameColorModel.baseColor, user.userNameColorModel.lightColor)
                holder.txtUserName.setColorAnimationStart(true)
            } else {
                holder.txtUserName.setColorAnimationStart(false)
            }

        } else {
            holder.txtUserName.setNobleUserImg("")
            holder.txtUserName.setColorAnimationStart(false)
        }
        holder.txtUserName.setTextColor(if (user.isVip)
            ResourceUtils.getColor(R.color.common_base_color)
        else
            ResourceUtils.getColor(R.color.text_title_color_primary))

        // The follow button is only offered on these pages, and never for the current user
        if (pageName == "topic" || (pageName == "follow" && (!q.recommendSource.isNullOrEmpty())) || (pageName == "square" && !user.isFollowed)) {
            if (!UserManager.isSelf(q.userId)) {
                holder.txtFollow.visibility = View.VISIBLE
                // An already followed user shows the followed or friend state with the button
                // disabled; otherwise the button is enabled to follow.
                if (user.isFollowed) {
                    holder.txtFollow.setFollowState(user.isFriend, true)
                    holder.txtFollow.isEnabled = false
                } else {
                    holder.txtFollow.setFollowState(false, false)
                    holder.txtFollow.isEnabled = true
                }
                // Returning keeps the button visible; every other path reaches the line below and
                // hides it.
                return
            }
        }
        holder.txtFollow.visibility = View.GONE
    }

    private fun bindCardVisibility(holder: LoginAccount, q: TrendTweetVideoViewModel) {
        // Uses the same validity test as the interaction bar, so an invalid tweet or invalid
        // repost hides the whole video card.
        if (q.tweetBean?.valid != true || q.tweetBean?.repost != null && q.tweetBean?.repost?.valid != true) {
            cardView.visibility = View.GONE
            return
        }
        cardView.visibility = View.VISIBLE
    }

    /**
     * Called with the repost-or-self model from bindPlayCount; a missing song name falls back to a
     * generic background-music label.
     */
    private fun bindBgm(q: TrendTweetVideoViewModel) {
        layoutVideoDesc.visibility = View.VISIBLE
        if (q.video?.tweetBgmBean?.songName.isNullOrEmpty()) {
            layoutTweetSongName.text = ResourceUtils.getString(R.string.detail_bgm_desc_without_name)
        } else {
            layoutTweetSongName.text = q.video?.tweetBgmBean?.songName
        }
    }

    private fun bindPlayCount(holder: LoginAccount, q: TrendTweetVideoViewModel) {
        hideAlpha(holder.ivPlay)
        hideAlpha(holder.tvChallenge)
        // The repost, when present, supplies the play count and music; it must be a
        // TrendTweetVideoViewModel, or this cast throws.
        val model = (q.repost ?: q) as TrendTweetVideoViewModel
        //播放数  只有0或者1的时候时单数
        var playCount = if ( (model.displayNum ?: 0L).toInt() > 1) {
            ResourceUtils.getStringFormat(R.string.trending_tweet_plays, model.displayNum.formatPlays() ?: "0")
        } else {
            ResourceUtils.getStringFormat(R.string.trending_tweet_play, model.displayNum.formatPlays() ?: "0")
        }
        layoutTweetVideoPlayCount.text = ResourceUtils.toSafeText(playCount)
        // No background-music data, or bgmType 1, shows the play icon with the song name hidden;
        // any other bgm type shows the challenge marker and the song name.
        if (model.video?.tweetBgmBean == null || model.video?.tweetBgmBean?.bgmType == 1) {
            layoutVideoDesc.visibility = View.VISIBLE
            switchMediaType(holder, 1)
            setBgmVisibility(holder, false)
        } else {
            holder.layoutTweetSongName.visibility = View.VISIBLE
            bindBgm(model)
            switchMediaType(holder, 2)
            setBgmVisibility(holder, true)
        }
        // The tagged model lets whoever reads tvChallenge's R.id.key_model tag get the tweet whose
        // counts and music are shown.
        holder.tvChallenge.setTag(R.id.key_model, model)
    }

    /**
     * Loads only while the item's context passes ActivityUtils.isValid and the icon URL is
     * non-empty; a failed load shows the topping icon.
     */
    private fun loadSymbolIcon(symbol: TweetSymbol) {
        val checked = ActivityUtils.isValid(itemView.context)
        if (checked) {
            symbol.symBolIcon?.takeIf { it.isNotEmpty() }?.let {
                ImageLoader.with(itemView.context).load(symbol.symBolIcon)
                        .error(R.drawable.icon_feed_topping)
                        .into(ivSymbol)
            }
        }
    }

    /**
     * The cover and play icon always share visibility; a null holder changes nothing.
     */
    private fun setContentVisibility(holder: LoginAccount?, visibility: Int) {
        if (holder == null) return
        holder.ivCover.visibility = visibility
        holder.ivPlay.visibility = visibility
    }

    /**
     * Both views are hidden first, then type 1 or any unknown type shows the play icon and type 2
     * shows the challenge marker.
     */
    private fun switchMediaType(holder: LoginAccount, type: Int) {
        holder.tvChallenge.visibility = View.GONE
        holder.ivPlay.visibility = View.GONE

        when (type) {
            1 -> {
                holder.ivPlay.visibility = View.VISIBLE
            }
            2 -> {
                holder.tvChallenge.visibility = View.VISIBLE
            }
            else -> {
                holder.ivPlay.visibility = View.VISIBLE
            }

        }
    }

    /**
     * The play count stays visible in both cases; only the song name's visibility and selected
     * state follow show.
     */
    private fun setBgmVisibility(holder: LoginAccount, show: Boolean) {
        if (show) {
            holder.layoutTweetSongName.visibility = View.VISIBLE
            holder.layoutTweetVideoPlayCount.visibility = View.VISIBLE
            holder.layoutTweetSongName.isSelected = true
        } else {
            holder.layoutTweetSongName.visibility = View.GONE
            holder.layoutTweetVideoPlayCount.visibility = View.VISIBLE
            holder.layoutTweetSongName.isSelected = false
        }
    }
}
