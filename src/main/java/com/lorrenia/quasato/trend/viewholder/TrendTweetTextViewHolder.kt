/*
 * Fills one trend-feed row for a text post from a TrendTweetTextViewModel: the post text, a
 * comment preview, a visibility or pin badge, the repost frame, the author line with its follow
 * button, the time, location and source header, the like, comment and share bar, a symbol tag and
 * a family pin. bind is the entry point and runs the private bind steps one after another. Most
 * steps set the views they own to VISIBLE or GONE on every call, so a recycled row does not keep
 * state from its previous item. The hide, pageName and forFamily values come from the secondary
 * constructor and select the page-specific branches.
 */
package com.lorrenia.quasato.trend.viewholder

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.formatCount
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.core.toolkit.ext.setMarginsAll
import com.lorrenia.quasato.core.toolkit.ext.setVisibleIfNotEmpty
import com.lorrenia.quasato.general.bean.tweet.FromBean
import com.lorrenia.quasato.general.bean.tweet.TweetSymbol
import com.lorrenia.quasato.general.view.hashtag.TrendTextView
import com.lorrenia.quasato.share.view.animView.HeartAnimHelper
import com.lorrenia.quasato.view.animView.HeartView
import com.lorrenia.quasato.shared.view.FollowButton
import com.lorrenia.quasato.shared.view.avatar.StableAvatarView
import com.lorrenia.quasato.trend.bean.TrendTweetTextViewModel
import com.lorrenia.quasato.trend.view.TrendTweetListCommentElement
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.view.UserNameView
import com.lorrenia.starmakerapp.R
import com.lorrenia.quasato.general.R as GeneralR
import com.lorrenia.quasato.share.R as ShareR
import com.lorrenia.quasato.shared.resource.R as SharedR

import router.DeepLinkRouter

/**
 * Row holder whose child views are resolved lazily through bindView on first access.
 */
class TrendTweetTextViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val imgUserIcon: StableAvatarView by bindView(R.id.od)

    val txtUserName: UserNameView by bindView(R.id.fP)

    val txtFollow: FollowButton by bindView(R.id.Es)

    val imgTrendMore: ImageView by bindView(R.id.kd)

    val txtTime: TextView by bindView(R.id.pM)

    val txtLocation: TextView by bindView(R.id.UH)

    val txtFrom: TextView by bindView(R.id.CG)

    val txtFromName: TextView by bindView(R.id.DG)

    val tvImageDesc: TrendTextView by bindView(R.id.BF)

    val tvOriginImageDesc: TrendTextView by bindView(R.id.CF)

    /**
     * Badge row shown for pinned public posts when hide is set, and for every post that is not
     * public.
     */
    val lytProfilePin: View by bindView(R.id.Xq)

    val txStatus: TextView by bindView(R.id.EN)

    val ivProfilePin: ImageView by bindView(R.id.Vi)

    val lytSymbol: View by bindView(R.id.qr)

    val txSymbol: TextView by bindView(R.id.gM)

    val ivSymbol: ImageView by bindView(R.id.Wj)

    val lyForYou: View by bindView(R.id.am)

    val txForYou: TextView by bindView(R.id.BN)


    val txNvPop: TextView by bindView(R.id.DN)

    val ivCloseForYou: View by bindView(R.id.s4)

    val ivCloseTweet: View by bindView(R.id.t4)

    val ivNotInterested: View by bindView(R.id.CN)

    /**
     * Outer frame whose margins, padding and background change depending on whether the item is a
     * repost.
     */
    val originParent: ViewGroup by bindView(R.id.Zm)

    val originParentInner: View by bindView(R.id.an)

    /**
     * Container that is shown only for reposts.
     */
    val musicParent: ViewGroup by bindView(R.id.ip)

    val ivCover: ImageView by bindView(R.id.wh)

    val lyShare: View by bindView(R.id.az)

    val lyLike: View by bindView(R.id.nm)

    val lyComment: View by bindView(R.id.OE)

    val tvShareNum: TextView by bindView(R.id.oL)

    val heartView: HeartView by bindView(R.id.pD)

    val txtLikeNum: TextView by bindView(R.id.JH)

    private val tvCommentNum: TextView by bindView(R.id.OE)

    /**
     * Action bar holding like, comment and share; it is hidden when the post or its repost is not
     * valid.
     */
    val llTrendFunction: View by bindView(R.id.pp)

    /**
     * Pin marker that is only updated on the three family pages.
     */
    private val lytFamilyMomentPin: View by bindView(R.id.yq)

    val eleComment: TrendTweetListCommentElement by bindView(R.id.M7)

    /**
     * When true, top public posts get the pinned badge and the user's own posts show the more
     * button. It stays false when the primary constructor is used.
     */
    private var hide: Boolean = false
    /**
     * Compared against literal page names such as "square", "topic", "follow" and the family
     * pages. A null value matches none of them, so the default branches apply.
     */
    private var pageName: String? = null

    private var cached_text: String = ""

    /**
     * Selects isTopInFamily instead of isTop when bindFamilyTop decides whether to show the family
     * pin.
     */
    private var forFamily: Boolean = false

    constructor(itemView: View, hide: Boolean, pageName: String?, forFamily: Boolean) : this(itemView) {
        this.hide = hide
        this.pageName = pageName
        this.forFamily = forFamily
    }

    /**
     * Binds the whole row. Some steps write to holder's views and others to this instance's own
     * views, so the row is only bound consistently when holder is this same instance.
     */
    fun bind(holder: TrendTweetTextViewHolder, userItem: TrendTweetTextViewModel) {
        // The title wins over the body text when it is non-empty. desc only decides visibility;
        // the text that is drawn comes from the precomputed textLayout. Example: title "" and text
        // "hi" give desc "hi", so the view is shown.
        val desc = if (userItem.tweetBean?.getPostTitle()?.isNotEmpty() == true) {
            userItem.tweetBean?.getPostTitle()
        } else {
            userItem.tweetBean?.getText()
        }
        if (desc?.isNotEmpty() == true) {
            tvImageDesc.visibility = View.VISIBLE
            tvImageDesc.setTextLayout(userItem.textLayout)
        } else {
            tvImageDesc.visibility = View.GONE
        }
        // Gives the preview element both the loaded comments and the total count, which can
        // differ.
        eleComment.setComments(userItem.commentList, userItem.commentNum)
        // isPublic is compared with true, so a null value falls into the non-public branch and
        // shows that badge.
        if (userItem.isPublic == true) {
            // On public posts the badge appears only when both hide and isTop are true, and it is
            // hidden otherwise.
            if (hide && userItem.isTop == true) {
                holder.lytProfilePin.visibility = View.VISIBLE
                holder.txStatus.text = ResourceUtils.getString(SharedR.string.xh0)
                holder.ivProfilePin.setImageResource(R.drawable.w3)
                txStatus.setTextColor(ResourceUtils.getColor(SharedR.color.f1))
            } else {
                holder.lytProfilePin.visibility = View.GONE
            }

        } else {
            holder.lytProfilePin.visibility = View.VISIBLE
            holder.txStatus.text = ResourceUtils.getString(SharedR.string.wh0)
            holder.ivProfilePin.setImageResource(R.drawable.F4)
            holder.txStatus.setTextColor(ResourceUtils.getColor(SharedR.color.e1))
        }

        bindRepost(holder, userItem)
        bindUser(holder, userItem)
        bindHeader(holder, userItem)
        bindInteraction(holder, userItem)
        bindSymbol(holder, userItem)
        bindFamilyTop(holder, userItem)
    }


    /**
     * Sets the header line: time, city, family source label and the start padding of that label.
     */
    private fun bindHeader(holder: TrendTweetTextViewHolder?, userItem: TrendTweetTextViewModel?) {
        if (holder == null || userItem == null) return

        // The square page never shows the time. Other pages hide it only when no time string is
        // available.
        if (pageName == "square") {
            holder.txtTime.visibility = View.GONE
        } else {
            userItem.getCreateTimeString()?.let {
                holder.txtTime.text = it
                holder.txtTime.visibility = View.VISIBLE
            } ?: holder.txtTime.setVisibility(View.GONE)
        }

        userItem.location?.getCity()?.let {
            holder.txtLocation.text = it
            holder.txtLocation.visibility = View.VISIBLE
        } ?: holder.txtLocation.setVisibility(View.GONE)

        // With a source, both labels are shown and tapping the name opens its deep link. Without
        // one, both labels are hidden.
        userItem.fromFamily?.let { fromFamily ->
            holder.txtFrom.visibility = View.VISIBLE
            holder.txtFromName.visibility = View.VISIBLE
            holder.txtFrom.text = fromFamily.title
            holder.txtFromName.text = fromFamily.text
            holder.txtFromName.setOnClickListener { view ->
                openFromDeepLink(fromFamily, view)
            }
        } ?: let {
            holder.txtFrom.visibility = View.GONE
            holder.txtFromName.visibility = View.GONE
        }

        // The start-side padding follows the layout direction
        if (pageName == "square") {
            if (ResourceUtils.isRtl()) {
                holder.txtFrom.setPadding(
                        holder.txtFrom.paddingLeft, holder.txtFrom.paddingTop, 0, holder.txtFrom.paddingBottom)
            } else {
                holder.txtFrom.setPadding(
                        0, holder.txtFrom.paddingTop, holder.txtFrom.paddingRight, holder.txtFrom.paddingBottom)
            }
        } else {
            if (ResourceUtils.isRtl()) {
                holder.txtFrom.setPadding(
                        holder.txtFrom.paddingLeft, holder.txtFrom.paddingTop, 16.dpToPx(), holder.txtFrom.paddingBottom)
            } else {
                holder.txtFrom.setPadding(
                        16.dpToPx(), holder.txtFrom.paddingTop, holder.txtFrom.paddingRight, holder.txtFrom.paddingBottom)
            }
        }
    }

    /**
     * Opens the link through DeepLinkRouter using the application context from AppContextHolder.
     */
    private fun openFromDeepLink(it: FromBean, view: View?) {
        DeepLinkRouter.open(AppContextHolder.getContext(), it.getDeepLink());
    }


    private fun bindSymbol(holder: TrendTweetTextViewHolder?, userItem: TrendTweetTextViewModel?) {
        // Hidden first, so a null item, a missing symbol or an empty description all leave the tag
        // hidden.
        lytSymbol.visibility = View.GONE
        if (userItem == null || holder == null) return
        userItem.tweetSymbol?.let {
            // The tag is shown only when the description is non-empty. The icon then loads on its
            // own and may be skipped.
            if (it.getSymBolDesc()?.isNotEmpty() == true) {
                lytSymbol.visibility = View.VISIBLE
                txSymbol.text = it.getSymBolDesc()
                loadSymbolIcon(it)
            }
        }
    }


    /**
     * Binds the avatar, the styled display name and the follow button. A null user clears the name
     * and hides the follow button but does not reset the avatar.
     */
    private fun bindUser(holder: TrendTweetTextViewHolder?, userItem: TrendTweetTextViewModel?) {
        if (holder == null) return
        userItem?.user?.let { _user ->
            holder.imgUserIcon.loadAvatar(_user.avatar, _user.verifiedInfo?.verifiedType, _user.portraitPendantInfo?.url, _user.portraitPendantInfo?.type, honourIcon = _user.honourIcon)

            // The name is trimmed only when it is non-empty, so a null or empty result passes
            // through unchanged.
            var name = ResourceUtils.toDisplayText(_user.stageName)
            if (!TextUtils.isEmpty(name)) {
                name = name?.trim()
            }

            holder.txtUserName.setUserLevelInfo(name, 0,
                    _user.vipLevelTag(),_user.vipLevelIcon,_user.isProAndSwitch(),
                    _user.getProIcon())
            // The family slogan is cleared on every bind, so a recycled row never shows an old
            // one.
            holder.txtUserName.setFamilySlogan(null)

            holder.txtUserName.setName(name)

            // For visible noble users, the gradient name animation runs only when both the base
            // and the light colour are present. Otherwise the animation is switched off.
            if (_user.isNoble && _user.isNobleVisiable) {
                holder.txtUserName.setNobleUserImg(_user.nobleUserModel.nobleImage)

                if (NumberFormatUtils.isEmpty(_user.userNameColorModel.baseColor) ||
                        NumberFormatUtils.isEmpty(_user.userNameColorModel.lightColor)) {
                    holder.txtUserName.setColorAnimationStart(false)
                } else {
                    holder.txtUserName.setNameGradientColors(_user.userNameColorModel.baseColor,
                            _user.userNameColorModel.lightColor)
                    holder.txtUserName.setColorAnimationStart(true)
                }

            } else {
                // Non-noble users get an empty noble image and no animation, which resets rows
                // that last showed a noble user.
                holder.txtUserName.setNobleUserImg("")
                holder.txtUserName.setColorAnimationStart(false)
            }

            // Name colour precedence is the VIP colour, then the pro colour, then the default
            // shared colour.
            holder.txtUserName.setTextColor(
                    if (_user.isCanShowVipNameColor()) _user.vipNameColor() else
                        if (_user.isCanShorProNameColor()) _user.proNameColor() else
                            ResourceUtils.getColor(SharedR.color.I1))
            val source = userItem.recommendSource
            // Decides whether the follow button is shown. "topic" always shows it, "follow" only
            // when recommendSource is non-empty, and "square" only for users not yet followed.
            // Example: on "square" a followed user gives isRec false, so the button is hidden.
            val isRec = (pageName == "topic" || (pageName == "follow" && source?.isNotEmpty() == true)
                    || (pageName == "square" && !_user.isFollowed))

            // The button is never shown on the user's own post.
            if (isRec && !UserManager.isMe(userItem.userId)) {
                holder.txtFollow.visibility = View.VISIBLE
                // Followed users show the followed state, passing isFriend, with the button
                // disabled. Users not yet followed show an enabled follow button.
                if (_user.isFollowed) {
                    holder.txtFollow.setFollowState(_user.isFriend, true)
                    holder.txtFollow.setEnabled(false)
                } else {
                    holder.txtFollow.setFollowState(false, false)
                    holder.txtFollow.setEnabled(true)
                }
            } else {
                holder.txtFollow.visibility = View.GONE
            }

        } ?: run {
            holder.txtUserName.setName("")
            holder.txtFollow.visibility = View.GONE
        }
    }

    /**
     * Binds the more button and the action bar. It returns early when the post is not valid,
     * leaving the like, comment and share views as they were.
     */
    private fun bindInteraction(holder: TrendTweetTextViewHolder?, userItem: TrendTweetTextViewModel?) {
        if (holder == null) return
        userItem?.let { item ->
            if (hide && UserManager.isMe(item.userId)) {
                holder.imgTrendMore.visibility = View.VISIBLE
            } else {
                val role = UserManager.getFamilyRole()

                holder.imgTrendMore.visibility = if ((pageName == "family_main_moment" ||
                                pageName == "family_moment" ||
                                pageName == "family_main_cover") &&
                        role != null && (role == 30 || role == 20 || role == 10)) View.VISIBLE else View.GONE
            }

            // The bar is shown only when tweetBean is present and valid, and when any repost is
            // also valid.
            if (item.tweetBean != null && item.tweetBean?.getValid() == true) {
                if (item.tweetBean?.getRepost() != null && (item.tweetBean?.getValid() == false || item.tweetBean?.getRepost()?.getValid() == false)) {
                    llTrendFunction.visibility = View.GONE
                    return
                }
                llTrendFunction.visibility = View.VISIBLE
            } else {
                llTrendFunction.visibility = View.GONE
                return
            }

            // The heart state and the count colour follow isLiked. A null value counts as not
            // liked.
            if (item.isLiked == true) {
                holder.heartView.setState(HeartView.HeartAnimState.LIKE, false)
                txtLikeNum.setTextColor(ResourceUtils.getColor(SharedR.color.G0))
            } else {
                holder.heartView.setState(HeartView.HeartAnimState.UNLIKE, false)
                txtLikeNum.setTextColor(ResourceUtils.getColor(ShareR.color.b))
            }
            // The comment area stays visible in both cases. It is disabled only when isCommentOpen
            // is explicitly false, so null keeps it enabled.
            if (item.isCommentOpen != null && !item.isCommentOpen!!) {
                holder.lyComment.visibility = View.VISIBLE
                holder.lyComment.isEnabled = false
            } else {
                holder.lyComment.visibility = View.VISIBLE
                holder.lyComment.isEnabled = true
            }

            // A null likeNum gives empty text instead of a formatted zero.
            holder.txtLikeNum.text = item.likeNum?.let { formatCount(it) } ?: ""


            // The share count is the real tweet's shares plus its reposts, with missing values
            // taken as 0. Example: 3 shares and 2 reposts are shown as formatCount(5).
            holder.tvShareNum.text =
                    formatCount(((item.getRealTweet()?.getShareNum() ?: 0) + (item.getRealTweet()?.getRepostNum() ?: 0)))
                            ?: ""
            holder.tvShareNum.setVisibleIfNotEmpty()
            if (item.tweetBean?.getValid() != false &&
                    item.tweetBean?.getRepost()?.getValid() != false) {
                holder.lyShare.alpha = 1F
            } else {
                holder.lyShare.alpha = 0.5F
            }
        }
    }

    /**
     * Styles the repost frame. Both branches set the margins, the padding of both frames and the
     * visibility, so switching between repost and non-repost items fully resets the layout.
     */
    private fun bindRepost(holder: TrendTweetTextViewHolder?, userItem: TrendTweetTextViewModel?) {

        if (userItem == null) return
        if (holder == null) return

        val corner = ResourceUtils.getDimensionPixelSize(GeneralR.dimen.w)

        val repost = userItem.repost

        if (repost != null) {
            // A repost gets a drawable background, the inner container, 6dp side padding and a
            // 10dp last margin. Otherwise the background becomes colour 0, the outer padding is 0
            // and the last margin is 0.
            holder.originParent.setBackgroundResource(R.drawable.M5)
            holder.musicParent.setBackgroundResource(SharedR.color.K1)

            // The original post's text is shown only when its layout has non-empty text.
            if (repost.textLayout?.text?.isNotEmpty() == true) {
                holder.tvOriginImageDesc.setTextLayout(repost.textLayout)
                holder.tvOriginImageDesc.visibility = View.VISIBLE
            } else {
                holder.tvOriginImageDesc.visibility = View.GONE
            }
            holder.musicParent.visibility = View.VISIBLE
            holder.originParent.setMarginsAll(ResourceUtils.getDimension(SharedR.dimen.Z).toInt(), DensityUtils.dp2px(0f), corner, DensityUtils.dp2px(10f))
            holder.originParent.setPadding(DensityUtils.dp2px(6f), DensityUtils.dp2px(0f), DensityUtils.dp2px(6f), DensityUtils.dp2px(0f))
            holder.originParentInner.setPadding(DensityUtils.dp2px(6f), DensityUtils.dp2px(0f), DensityUtils.dp2px(6f), DensityUtils.dp2px(0f))
        } else {
            holder.originParent.setMarginsAll(ResourceUtils.getDimension(SharedR.dimen.Z).toInt(), DensityUtils.dp2px(0f), corner, DensityUtils.dp2px(0f))
            holder.originParent.setPadding(DensityUtils.dp2px(0f), DensityUtils.dp2px(0f), DensityUtils.dp2px(0f), DensityUtils.dp2px(0f))
            holder.originParentInner.setPadding(DensityUtils.dp2px(6f), DensityUtils.dp2px(0f), DensityUtils.dp2px(6f), DensityUtils.dp2px(0f))

            // Colour value 0 clears the background the repost branch may have set.
            holder.originParent.setBackgroundColor(0)
            holder.musicParent.visibility = View.GONE
            holder.tvOriginImageDesc.visibility = View.GONE
        }
    }

    private fun createHeartAnimHelper(trendHolder: TrendTweetTextViewHolder): HeartAnimHelper {
        return HeartAnimHelper(trendHolder.heartView, trendHolder.txtLikeNum, AnimListener())
    }

    /**
     * Created on first access and wrapped around heartView and txtLikeNum. Its listener callbacks
     * do nothing.
     */
    val heartAnimHelper: HeartAnimHelper by lazy { createHeartAnimHelper(this) }

    /**
     * Loads nothing when the activity is not alive, the icon is empty or the context fails
     * isContextValid. Otherwise Glide loads the icon into ivSymbol.
     */
    private fun loadSymbolIcon(it: TweetSymbol) {
        if (ActivityUtils.isActivityAlive(itemView.context)) {
            if (it.getSymBolIcon()?.isNotEmpty() == true) {
                val requestManager = itemView.context?.let {
                    if (isContextValid(it)) {
                        Glide.with(it)
                    } else null
                }
                requestManager?.load(it.getSymBolIcon())?.p0(R.drawable.z3)?.into(ivSymbol)
            }
        }
    }

    /**
     * Acts only on the three family pages; on any other page the pin is left untouched. It hides
     * the pin first, then shows it only when the chosen flag is true, so null counts as not
     * pinned.
     */
    private fun bindFamilyTop(holder: TrendTweetTextViewHolder?, userItem: TrendTweetTextViewModel?) {
        if (pageName == "family_main_moment" ||
                pageName == "family_moment" ||
                pageName == "family_main_cover") {
            lytFamilyMomentPin.visibility = View.GONE
            if (userItem == null) return
            if (holder == null) return
            // forFamily picks isTopInFamily, and otherwise isTop is used.
            lytFamilyMomentPin.visibility = if ((if (forFamily) {
                        userItem.isTopInFamily
                    } else {
                        userItem.isTop
                    }) == true) View.VISIBLE else View.GONE
        }
    }


    /**
     * Listener given to heartAnimHelper whose start, end and cancel callbacks have no effect.
     */
    class AnimListener internal constructor() : HeartAnimHelper.Listener {
        override fun onHeartAnimStart(isLike: Boolean) {
        }

        override fun onHeartAnimEnd(isLike: Boolean) {
        }

        override fun onHeartAnimCancel(isLike: Boolean) {
        }
    }
}
