/*
 * Binds one trend feed item onto views looked up by layout id: a text tweet that may wrap a
 * reposted original. The entry point bind sets the body text, the comment preview and the private
 * or top label. It then calls bindRepost, bindUser, bindLocationAndFrom, bindProfilePin,
 * bindSymbol and bindFamilyPin in turn, and each of these writes its own group of views. Two
 * settings passed to the constructor, hide and pageName, drive many of the visibility rules;
 * pageName picks the behaviour for the square, follow and topic pages and for three family pages.
 * Holders are reused across items, so many branches set both the shown and the hidden state of
 * each view they touch.
 */
package com.lorrenia.quasato.trend.viewholder

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.deeplink.DeeplinkRouter
import app.session.UserManager
import com.melodi.android.melodi.R
import com.lorrenia.quasato.shared.view.FollowButton
import com.lorrenia.common.view.avatar.BadgeAvatarView
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.StringUtils
import com.lorrenia.quasato.core.toolkit.ext.applyNumberStyle
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.formatCount
import com.lorrenia.quasato.core.toolkit.ext.setMargins
import com.lorrenia.quasato.general.bean.tweet.FromBean
import com.lorrenia.quasato.general.view.hashtag.TrendTextView
import com.lorrenia.quasato.trend.bean.TrendTweetTextViewModel
import com.lorrenia.quasato.trend.bean.TweetSymbol
import com.lorrenia.quasato.trend.view.TrendTweetListCommentElement
import com.lorrenia.quasato.user.view.UserNameView
import com.lorrenia.quasato.view.animView.HeartLikePresenter
import com.lorrenia.quasato.view.animView.HeartView
import image.ImageLoader

class TrendTweetViewHolder3 : RecyclerView.ViewHolder {
    /**
     * Each view property is delegated to bindView with a layout id; the binding code below only
     * changes the text, visibility, padding, colour and enabled state of these views.
     */
    val imgUserIcon: BadgeAvatarView by bindView(R.id.img_user_icon)
    val txtUserName: UserNameView by bindView(R.id.txt_user_name)
    val txtFollow: FollowButton by bindView(R.id.new_v_follow)
    val imgTrendMore: ImageView by bindView(R.id.img_trend_more)
    val txtTime: TextView by bindView(R.id.tv_time)
    val txtLocation: TextView by bindView(R.id.tv_location)
    val txtFrom: TextView by bindView(R.id.tv_from)
    val txtFromName: TextView by bindView(R.id.tv_from_name)
    val tvImageDesc: TrendTextView by bindView(R.id.tv_desc)
    val tvOriginImageDesc: TrendTextView by bindView(R.id.tv_desc_origin)
    val lytProfilePin: View by bindView(R.id.lyt_profile_pin)
    val txStatus: TextView by bindView(R.id.tx_status)
    val ivProfilePin: ImageView by bindView(R.id.iv_profile_pin)
    val lytSymbol: View by bindView(R.id.lyt_symbol)
    val txSymbol: TextView by bindView(R.id.tv_symbol)
    val ivSymbol: ImageView by bindView(R.id.iv_symbol)
    val lyForYou: View by bindView(R.id.layout_for_you)
    val txForYou: TextView by bindView(R.id.tx_for_you)
    val txNvPop: TextView by bindView(R.id.tx_nv_pop)
    val ivCloseForYou: View by bindView(R.id.close_for_you)
    val ivCloseTweet: View by bindView(R.id.close_tweet)
    val ivNotInterested: View by bindView(R.id.tx_not_interested)

    /**
     * 转发动态的根布局
     */
    val originParent: ViewGroup by bindView(R.id.layout_tweet_origin)

    /**
     * 转发动态的内部根布局
     */
    val originParentInner: View by bindView(R.id.layout_tweet_origin_inner)
    /**
     * Container for the reposted original; bindRepost shows it with a transparent background only
     * when the model has a repost and hides it otherwise.
     */
    val musicParent: ViewGroup by bindView(R.id.ll_text_parent)
    val ivCover: ImageView by bindView(R.id.iv_image)
    val lyShare: View by bindView(R.id.share_num_layout)
    val lyLike: View by bindView(R.id.layout_like)
    val lyComment: View by bindView(R.id.tv_comment_hint)
    val tvShareNum: TextView by bindView(R.id.tv_share_num)
    /**
     * Its like state is set in bindProfilePin from model.isLiked, always with false as the second
     * argument to setState.
     */
    val heartView: HeartView by bindView(R.id.trend_heart_view)
    val txtLikeNum: TextView by bindView(R.id.tv_like_num)
    val tvCommentNum: TextView by bindView(R.id.tv_comment_hint)
    val llTrendFunction: View by bindView(R.id.ll_trend_function)
    /**
     * Read and written only by bindFamilyPin, which leaves it untouched on pages other than the
     * three family pages.
     */
    private val lytFamilyMomentPin: View by bindView(R.id.lyt_family_pin)
    val eleComment: TrendTweetListCommentElement by bindView(R.id.ele_comment)

    /**
     * Built on first access and paired with a HeartAnimatorListener, whose callbacks do nothing;
     * bind and its helpers never read it.
     */
    val heartLikePresenter by lazy {
        HeartLikePresenter(heartView, txtLikeNum, HeartAnimatorListener())
    }

    private var tag = ""
    /**
     * When true, the current user's own tweets show the more button and public pinned tweets show
     * the top label; only the three-argument constructor sets it.
     */
    private var hide = false
    /**
     * Selects per-page rules by exact string match; null, like any unlisted name, falls through to
     * each when's default branch.
     */
    private var pageName: String? = null

    /**
     * Leaves hide as false and pageName as null, so every page-specific branch takes its default.
     */
    constructor(itemView: View) : super(itemView) {
    }

    constructor(itemView: View, hide: Boolean, pageName: String?) : this(itemView) {
        this.hide = hide
        this.pageName = pageName
    }

    /**
     * Returns early when ActivityUtils.isAvailable rejects the holder's context. When the icon URL
     * is null or empty, nothing is loaded and ivSymbol keeps whatever it showed before.
     */
    private fun bindSymbolIcon(symbol: TweetSymbol) {
        if (!ActivityUtils.isAvailable(itemView.context)) return
        if (symbol.symBolIcon.isNullOrEmpty().not()) {
            ImageLoader.with(itemView.context).load(symbol.symBolIcon)
                .placeholder(R.drawable.icon_feed_topping)
                .into(ivSymbol)
        }
    }


    /**
     * Routes the family's deep link through DeeplinkRouter, passing App.INSTANCE as the context.
     */
    private fun openFamilyDeeplink(bean: FromBean, view: View) {
        DeeplinkRouter.route(App.INSTANCE, bean.deepLink)
    }

    /**
     * On the three family pages, the pin is reset to GONE first, so a recycled holder never keeps
     * the pin of an earlier item. It becomes visible only when isTop is exactly true; a null isTop
     * counts as false.
     */
    private fun bindFamilyPin(holder: TrendTweetViewHolder3?, model: TrendTweetTextViewModel?) {
        if (pageName != "family_main_moment" && pageName != "family_moment" && pageName != "family_main_cover") return
        lytFamilyMomentPin.visibility = View.GONE
        if (model == null) return
        if (holder == null) return
        lytFamilyMomentPin.visibility = if (model.isTop == true) {
            View.VISIBLE
        } else View.GONE
    }

    /**
     * Sets the more button, then the row holding like, comment and share, together with its
     * counts.
     */
    private fun bindProfilePin(holder: TrendTweetViewHolder3?, model: TrendTweetTextViewModel?) {
        if (holder == null) return
        if (model == null) return
        // Ownership counts only when hide is set; with hide false, even the current user's tweet
        // goes through the page rules below.
        val isOwnTweet: Boolean = hide && UserManager.isCurrentUser(model.userId)
        if (isOwnTweet) {
            holder.imgTrendMore.visibility = View.VISIBLE
        } else {
            holder.imgTrendMore.visibility = when (pageName) {
                "family_main_moment",
                "family_moment",
                "family_main_cover" -> {
                    // the more button is shown to family members with role 30, 20 or 10
                    if (UserManager.getCurrentUser()?.familyRoleId == 30 ||
                        UserManager.getCurrentUser()?.familyRoleId == 20 ||
                        UserManager.getCurrentUser()?.familyRoleId == 10
                    ) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }
                else -> View.GONE
            }
        }
        // The row shows only when tweetBean.valid is true and the repost is either absent or
        // valid. A null tweetBean or a null valid flag hides the whole row.
        if (model.tweetBean?.valid == true && (model.tweetBean?.repost == null || model.tweetBean?.repost?.valid == true)) {
            llTrendFunction.visibility = View.VISIBLE

            // A null isLiked counts as not liked, which gives the unlike state and the plain
            // like-count colour.
            if (model.isLiked ?: false) {
                holder.heartView.setState(HeartView.HeartAnimState.LIKE, false)
                txtLikeNum.setTextColor(ResourceUtils.getColor(R.color.common_base_color))
            } else {
                holder.heartView.setState(HeartView.HeartAnimState.UNLIKE, false)
                txtLikeNum.setTextColor(ResourceUtils.getColor(R.color.trend_feed_like_num_color))
            }

            // Comments are disabled only when isCommentOpen is exactly false; null or true enables
            // them. The comment area stays visible in both cases.
            if (model.isCommentOpen == false) {
                holder.lyComment.visibility = View.VISIBLE
                holder.lyComment.isEnabled = false
            } else {
                holder.lyComment.visibility = View.VISIBLE
                holder.lyComment.isEnabled = true
            }

            holder.txtLikeNum.text = model.likeNum?.formatCount() ?: ""
            // The shown share figure adds realTweet's shareNum and repostNum, counting a missing
            // value as 0; for example, 3 shares and 2 reposts give 5 before formatCount.
            holder.tvShareNum.text = ((model.realTweet?.shareNum?.toInt() ?: 0) + (model.realTweet?.repostNum?.toInt() ?: 0)).formatCount() ?: ""
            holder.tvShareNum.applyNumberStyle()
            if (model.tweetBean?.valid != false && model.tweetBean?.repost?.valid != false) {
                holder.lyShare.alpha = 1f
            } else {
                holder.lyShare.alpha = 0.5f
            }
        } else {
            llTrendFunction.visibility = View.GONE
        }
    }

    /**
     * Each branch sets background, margins, padding and visibility again, so a reused holder
     * switches cleanly between the repost and non-repost layouts.
     */
    private fun bindRepost(holder: TrendTweetViewHolder3?, model: TrendTweetTextViewModel?) {
        if (model == null) {
            return
        }
        if (holder == null) {
            return
        }
        // The end margin of the origin box, the same in both layouts.
        val pd = ResourceUtils.getDimensionPixelSize(R.dimen.trend_base_margin_hor)
        val repost = model.repost
        if (repost != null) {
            holder.originParent.setBackgroundResource(R.drawable.shape_trend_original_content)
            holder.musicParent.setBackgroundResource(R.color.transparent)
            val reply = repost
            // A missing textLayout, missing text or zero-length text hides the original's
            // description instead of binding an empty layout.
            val textLength = repost.textLayout?.text?.length ?: 0
            if (textLength > 0) {
                holder.tvOriginImageDesc.setTextLayout(reply.textLayout)
                holder.tvOriginImageDesc.visibility = View.VISIBLE
            } else {
                holder.tvOriginImageDesc.visibility = View.GONE
            }
            holder.musicParent.visibility = View.VISIBLE
            // For a repost, the box gets a start margin of trend_content_start_padding, an end
            // margin of pd and a 10dp bottom margin, plus 6dp of horizontal padding on both the
            // outer and inner layouts.
            holder.originParent.setMargins(ResourceUtils.getDimension(R.dimen.trend_content_start_padding).toInt(), DensityUtils.dp2px(0f), pd, DensityUtils.dp2px(10f))
            holder.originParent.setPadding(DensityUtils.dp2px(6f), DensityUtils.dp2px(0f), DensityUtils.dp2px(6f), DensityUtils.dp2px(0f))
            holder.originParentInner.setPadding(DensityUtils.dp2px(6f), DensityUtils.dp2px(0f), DensityUtils.dp2px(6f), DensityUtils.dp2px(0f))
        }
        if (repost == null) {
            // Without a repost the bottom margin and outer padding drop to 0, but the inner layout
            // keeps its 6dp horizontal padding.
            holder.originParent.setMargins(ResourceUtils.getDimension(R.dimen.trend_content_start_padding).toInt(), DensityUtils.dp2px(0f), pd, DensityUtils.dp2px(0f))
            holder.originParent.setPadding(DensityUtils.dp2px(0f), DensityUtils.dp2px(0f), DensityUtils.dp2px(0f), DensityUtils.dp2px(0f))
            holder.originParentInner.setPadding(DensityUtils.dp2px(6f), DensityUtils.dp2px(0f), DensityUtils.dp2px(6f), DensityUtils.dp2px(0f))
            holder.originParent.setBackgroundColor(Color.TRANSPARENT)
            holder.musicParent.visibility = View.GONE
            holder.tvOriginImageDesc.visibility = View.GONE
        }
    }


    private fun bindLocationAndFrom(holder: TrendTweetViewHolder3?, model: TrendTweetTextViewModel?) {
        if (holder == null) {
            return
        }
        if (model == null) {
            return
        }

        // On the square page the time is always hidden; elsewhere only a null createTimeString
        // hides it.
        if (pageName == "square") {
            holder.txtTime.visibility = View.GONE
        } else {
            model.createTimeString?.let {
                holder.txtTime.text = it
                holder.txtTime.visibility = View.VISIBLE
            } ?: kotlin.run {
                holder.txtTime.visibility = View.GONE
            }
        }

        // A null location or city hides the location view.
        model.location?.city?.let {
            holder.txtLocation.text = it
            holder.txtLocation.visibility = View.VISIBLE
        }
            ?: kotlin.run {
                holder.txtLocation.visibility = View.GONE
            }

        // With a family source, its title and text are shown, and tapping the name opens that
        // family's deep link.
        model.fromFamily?.let {
            holder.txtFrom.visibility = View.VISIBLE
            holder.txtFromName.visibility = View.VISIBLE
            holder.txtFrom.text = it.title
            holder.txtFromName.text = it.text
            holder.txtFromName.setOnClickListener { view -> openFamilyDeeplink(it, view) }
        }
            ?: kotlin.run {
                holder.txtFrom.visibility = View.GONE
                holder.txtFromName.visibility = View.GONE
            }


        // The padding calls use left and right, so the RTL check picks the side; the start gap is
        // 0 on the square page and 16dp elsewhere.
        if (pageName == "square") {
            if (ResourceUtils.isRtl()) {
                holder.txtFrom.setPadding(holder.txtFrom.paddingLeft, holder.txtFrom.paddingTop, 0, holder.txtFrom.paddingBottom)
            } else {
                holder.txtFrom.setPadding(0, holder.txtFrom.paddingTop, holder.txtFrom.paddingRight, holder.txtFrom.paddingBottom)
            }
        } else {
            if (ResourceUtils.isRtl()) {
                holder.txtFrom.setPadding(holder.txtFrom.paddingLeft, holder.txtFrom.paddingTop, 16.dpToPx(), holder.txtFrom.paddingBottom)
            } else {
                holder.txtFrom.setPadding(16.dpToPx(), holder.txtFrom.paddingTop, holder.txtFrom.paddingRight, holder.txtFrom.paddingBottom)
            }
        }


    }

    /**
     * The symbol row is reset to GONE before the null checks, and is shown only when the symbol's
     * description is non-empty; the icon is loaded separately.
     */
    private fun bindSymbol(holder: TrendTweetViewHolder3?, model: TrendTweetTextViewModel?) {
        lytSymbol.visibility = View.GONE
        if (model == null) return
        if (holder == null) return

        model.tweetSymbol?.let {
            if (!it.symBolDesc.isNullOrEmpty()) {
                lytSymbol.visibility = View.VISIBLE
                txSymbol.text = it.symBolDesc
                bindSymbolIcon(it)
            }
        }
    }

    /**
     * With no user, the name is cleared and follow is hidden, but the avatar is left as it was.
     */
    private fun bindUser(holder: TrendTweetViewHolder3?, model: TrendTweetTextViewModel?) {
        if (holder == null) {
            return
        }
        model?.user?.let {
            holder.imgUserIcon.setAvatarInfo(it.avatar, it.verifiedInfo?.verifiedType, it.portraitPendantInfo?.url, it.portraitPendantInfo?.type, honourIcon = it.honourIcon)
            // The stage name goes through ResourceUtils.formatText and is trimmed only when the
            // result is non-empty.
            var name: CharSequence? = ResourceUtils.formatText(it.stageName)
            if (!TextUtils.isEmpty(name)) {
                name = name?.trim()
            }
            holder.txtUserName.setNameWithVip(name, 0, it.vipLevelTag())
            holder.txtUserName.setFamilySlogan(null)
            holder.txtUserName.setName(name)

            // The noble image needs both isNoble and isNobleVisiable; otherwise an empty string is
            // passed.
            if (it.isNoble && it.isNobleVisiable) {
                holder.txtUserName.setNobleUserImg(it.nobleUserModel.nobleImage)
            }else{
                holder.txtUserName.setNobleUserImg("")
            }

            // Animated name colours need a visible noble status and non-empty base and light
            // colours; in every other case the animation is switched off.
            if ((it.isNoble && it.isNobleVisiable) && !StringUtils.isEmpty(it.userNameColorModel.baseColor) && !StringUtils.isEmpty(it.userNameColorModel.lightColor)) {
                holder.txtUserName.setNameColors(it.userNameColorModel.baseColor, it.userNameColorModel.lightColor)
                holder.txtUserName.setColorAnimationStart(true)
            } else {
                holder.txtUserName.setColorAnimationStart(false)
            }
            // The base name colour depends only on isVip, not on noble status.
            holder.txtUserName.setTextColor(if (it.isVip) ResourceUtils.getColor(R.color.common_base_color) else ResourceUtils.getColor(R.color.text_title_color_primary))
            // Whether the page offers follow: topic always; follow only for recommended posts,
            // meaning a non-empty recommendSource; square only for users not yet followed; other
            // pages never.
            val showFollow = when (pageName) {
                "topic" -> {
                    true
                }
                "follow" -> {
                    val isRecommendPost = !model.recommendSource.isNullOrEmpty()
                    isRecommendPost
                }
                "square" -> {
                    !it.isFollowed
                }
                else -> {
                    false
                }
            }

            // The current user's own tweet never shows the button. On topic a followed author
            // shows a disabled followed or friend state, while on square a followed author never
            // reaches this branch.
            if (!showFollow || UserManager.isCurrentUser(model.userId)) {
                holder.txtFollow.visibility = View.GONE
            } else {
                holder.txtFollow.visibility = View.VISIBLE
                if (it.isFollowed) {
                    holder.txtFollow.setFollowState(it.isFriend, true)
                    holder.txtFollow.isEnabled = false
                } else {
                    holder.txtFollow.setFollowState(false, false)
                    holder.txtFollow.isEnabled = true
                }
            }

        } ?: kotlin.run {
            holder.txtUserName.setName("")
            holder.txtFollow.visibility = View.GONE
        }
    }

    /**
     * Entry point for binding one item; the helpers called below return early on a null holder or
     * model, and since both parameters here are non-null, all of them run.
     */
    fun bind(holder: TrendTweetViewHolder3, model: TrendTweetTextViewModel) {
        // Visibility depends on tweetBean.text, but the text shown comes from model.textLayout.
        if (model.tweetBean?.text.isNullOrEmpty()) {
            tvImageDesc.visibility = View.GONE
        } else {
            tvImageDesc.visibility = View.VISIBLE
            tvImageDesc.setTextLayout(model.textLayout)
        }
        eleComment.setComments(model.commentList, model.commentNum)

        // A null isPublic counts as private, so the private label and icon appear. A public tweet
        // shows the pink top label only when hide is set and isTop is true; otherwise the label
        // row is hidden.
        val isPublic = model.isPublic == true
        if (isPublic) {
            if (hide && model.isTop == true) {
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


        bindRepost(holder, model)
        bindUser(holder, model)
        bindLocationAndFrom(holder, model)
        bindProfilePin(holder, model)
        bindSymbol(holder, model)
        bindFamilyPin(holder, model)
    }
}
