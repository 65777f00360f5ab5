/*
 * Binds one feed tweet model onto a RecyclerView row: the author header, pinned or private status,
 * repost frame, time, location and source line, image grid, like/comment/share bar, symbol tag and
 * family pin. The views are resolved from itemView through bindView delegates. The secondary
 * constructor sets hideActions and pageName, and these two values decide which controls appear.
 * bind is the entry point: it fills the description, comments and status, then calls the private
 * binders in a fixed order. Most branches set visibility both ways, so a recycled row does not
 * keep the previous item's state.
 */
package com.lorrenia.quasato.trend.viewholder

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.shared.view.FollowButton
import com.lorrenia.common.view.avatar.BadgeAvatarView
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.StringUtils
import com.lorrenia.quasato.core.toolkit.ext.applyCountTextStyle
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.core.toolkit.ext.formatCount
import com.lorrenia.quasato.core.toolkit.ext.setMarginsAll as setMarginsRelative
import com.lorrenia.quasato.core.toolkit.ext.setViewHeight
import com.lorrenia.quasato.core.toolkit.ext.setLayoutWidth as setViewWidth
import com.lorrenia.quasato.element.ImagesElement
import com.lorrenia.quasato.general.bean.tweet.FromBean
import com.lorrenia.quasato.general.bean.tweet.ImageRespBean
import com.lorrenia.quasato.general.view.hashtag.TrendTextView
import com.lorrenia.quasato.trend.bean.TrendTweetImageViewModel
import com.lorrenia.quasato.trend.bean.TweetSymbol
import com.lorrenia.quasato.trend.view.TrendTweetListCommentElement
import com.lorrenia.quasato.user.view.UserNameView
import com.lorrenia.quasato.view.animView.HeartLikePresenter
import com.lorrenia.quasato.view.animView.HeartView
import config.FeedConfig
import app.deeplink.DeeplinkRouter
import image.ImageLoader
import app.session.UserManager

class TrendTweetViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Set only through the secondary constructor; when true, the more button shows on the current
     * user's own tweets and pinned public tweets get the top label.
     */
    private var hideActions = false
    /**
     * Page key compared against the literals "square", "topic", "follow" and the three family page
     * names; null matches none of them, so all page-specific views stay in their default branch.
     */
    private var pageName: String? = null
    val imgUserIcon by bindView<BadgeAvatarView>(R.id.img_user_icon)
    val txtUserName by bindView<UserNameView>(R.id.txt_user_name)
    val txtFollow by bindView<FollowButton>(R.id.new_v_follow)
    val imgTrendMore by bindView<ImageView>(R.id.img_trend_more)
    val txtTime by bindView<TextView>(R.id.tv_time)
    val txtLocation by bindView<TextView>(R.id.tv_location)
    val txtFrom by bindView<TextView>(R.id.tv_from)
    val txtFromName by bindView<TextView>(R.id.tv_from_name)
    val tvImageDesc by bindView<TrendTextView>(R.id.tv_desc)
    val tvOriginImageDesc by bindView<TrendTextView>(R.id.tv_desc_origin)
    val lytProfilePin by bindView<View>(R.id.lyt_profile_pin)
    val txStatus by bindView<TextView>(R.id.tx_status)
    val ivProfilePin by bindView<ImageView>(R.id.iv_profile_pin)
    val lytSymbol by bindView<View>(R.id.lyt_symbol)
    val txSymbol by bindView<TextView>(R.id.tv_symbol)
    val ivSymbol by bindView<ImageView>(R.id.iv_symbol)

    private val lyForYou by bindView<View>(R.id.layout_for_you)
    private val txForYou by bindView<TextView>(R.id.tx_for_you)
    private val txNvPop by bindView<TextView>(R.id.tx_nv_pop)
    val ivCloseForYou by bindView<View>(R.id.close_for_you)
    val ivCloseTweet by bindView<View>(R.id.close_tweet)
    val ivNotInterested by bindView<View>(R.id.tx_not_interested)
    val originParent by bindView<View>(R.id.layout_tweet_origin)
    val originParentInner by bindView<View>(R.id.layout_tweet_origin_inner)
    val coverParent by bindView<ImagesElement>(R.id.ele_images)
    val lyShare by bindView<View>(R.id.share_num_layout)
    val lyLike by bindView<View>(R.id.layout_like)
    val lyComment by bindView<View>(R.id.tv_comment_hint)
    val tvShareNum by bindView<TextView>(R.id.tv_share_num)
    val heartView by bindView<HeartView>(R.id.trend_heart_view)
    val txtLikeNum by bindView<TextView>(R.id.tv_like_num)
    val tvCommentNum by bindView<TextView>(R.id.tv_comment_hint)
    val llTrendFunction by bindView<View>(R.id.ll_trend_function)
    private val lytFamilyMomentPin by bindView<View>(R.id.lyt_family_pin)
    val eleComment by bindView<TrendTweetListCommentElement>(R.id.ele_comment)


    /**
     * Use this constructor when the row needs page-specific behaviour; the primary constructor
     * leaves hideActions false and pageName null.
     */
    constructor(itemView: View, hide: Boolean, pageName: String?) : this(itemView) {
        hideActions = hide
        this.pageName = pageName
    }

    /**
     * Built lazily, so the presenter is created on first access and then reused for this row,
     * driving heartView and txtLikeNum.
     */
    val heartAnimator by lazy {
        HeartLikePresenter(heartView, txtLikeNum, object : HeartLikePresenter.LikeCallback {
            override fun revertLikeState(newLiked: Boolean) {
            }

            override fun setLikeState(newIsLikeState: Boolean) {
            }

            override fun updateLikeState(isLikeState: Boolean) {
            }

        })
    }

    /**
     * Does nothing when haveImageScale is false, so the grid keeps whatever size it already has.
     * The available width is the screen width minus originParent's start and end margins, minus a
     * further 12dp when the item is a repost. With one image, the size comes from the ratio
     * returned by findBestScale. Example with 200dp = 600px and containerWidth = 1000px: ratio 0.5
     * gives width 600 and height 1200, capped to 1000; ratio 2 gives width 1000 and height 500,
     * raised to 600; ratio exactly 1 gives a 600x600 square. With several images the grid takes
     * the full width and wraps its height.
     */
    private fun updateImageLayout(singleImage: Boolean, haveRepost: Boolean, haveImageScale: Boolean, image: ImageRespBean) {
        if (haveImageScale) {
            val scaleRatio = image.findBestScale()
            val containerWidth = ScreenUtils.getScreenWidth() - (originParent.layoutParams as ViewGroup.MarginLayoutParams).marginEnd - (originParent.layoutParams as ViewGroup.MarginLayoutParams).marginStart - if (haveRepost) DensityUtils.dp2px(12f) else DensityUtils.dp2px(0f)
            if (singleImage) {
                if (scaleRatio < 1) {
                    coverParent.setViewWidth(DensityUtils.dp2px(200f))
                    coverParent.setViewHeight((DensityUtils.dp2px(200f) / scaleRatio).toInt().coerceAtMost(containerWidth))
                } else if (scaleRatio > 1) {
                    coverParent.setViewWidth(containerWidth)
                    coverParent.setViewHeight((containerWidth / scaleRatio).toInt().coerceAtLeast(DensityUtils.dp2px(200f)))
                } else {
                    coverParent.setViewWidth(DensityUtils.dp2px(200f))
                    coverParent.setViewHeight(DensityUtils.dp2px(200f))
                }
            } else {
                coverParent.setViewWidth(containerWidth)
                coverParent.setViewHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
    }

    private fun bindSymbolIcon(symbol: TweetSymbol) {
        // The image is loaded only when the row's context passes isValidContext and an icon URL is
        // present; the topping drawable shows while loading.
        if (ActivityUtils.isValidContext(this.itemView.context)) {
            if (!symbol.symBolIcon.isNullOrEmpty()) {
                ImageLoader.with(this.itemView.context).load(symbol.symBolIcon)
                        .placeholder(R.drawable.icon_feed_topping)
                        .into(ivSymbol)
            }
        }
    }

    private fun bindImages(holder: TrendTweetViewHolder, model: TrendTweetImageViewModel) {

        // The item's own images take priority; the repost's images are used only when the item has
        // none and the repost is a TrendTweetImageViewModel.
        val images: List<ImageRespBean>? = model.images ?: (model.repost as? TrendTweetImageViewModel)?.images

        if (images != null && !images.isEmpty()) {
            coverParent.visibility = View.VISIBLE
            // Only the first image drives sizing, and the single-image layout applies only when
            // exactly one image exists.
            updateImageLayout(images.size == 1, model.repost != null, FeedConfig.isImageScaleEnabled(), images[0])
            coverParent.setData(images)
        } else {
            coverParent.visibility = View.GONE
        }
    }

    private fun bindFamilyMoment(holder: TrendTweetViewHolder?, model: TrendTweetImageViewModel?) {
        // Runs on the three family pages only; on any other page lytFamilyMomentPin is not
        // touched.
        if (pageName != "family_main_moment" && pageName != "family_moment" && pageName != "family_main_cover") return
        lytFamilyMomentPin.visibility = View.GONE
        if (model == null) return
        if (holder == null) return
        // Shown only for an explicit isTop true; null counts as not pinned.
        lytFamilyMomentPin.visibility =
            (if (model.isTop == true) View.VISIBLE else View.GONE)
    }

    private fun bindTweetStats(holder: TrendTweetViewHolder?, model: TrendTweetImageViewModel?) {
        if (holder == null) return
        if (model == null) return

        // The owner of the tweet sees the more button when actions are hidden. Otherwise it
        // appears only on family pages for family role ids 10, 20 or 30. A missing current user
        // falls back to -1 and hides the button.
        if (hideActions && UserManager.isCurrentUser(model.userId)) {
            holder.imgTrendMore.visibility = View.VISIBLE
        } else {
            holder.imgTrendMore.visibility = if (pageName == "family_main_moment" || pageName == "family_moment" || pageName == "family_main_cover") {
                val familyRoleId = UserManager.getCurrentUser()?.familyRoleId ?: -1
                if (familyRoleId == 30 || familyRoleId == 20 || familyRoleId == 10) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            } else {
                View.GONE
            }
        }

        // The action bar needs the tweet marked valid, and any repost also valid. A null tweetBean
        // makes valid false, which hides the whole bar.
        var valid = model.tweetBean?.valid == true
        var valid2: Boolean = model.tweetBean?.repost == null || model.tweetBean?.repost?.valid == true
        if (valid&& valid2) {
            llTrendFunction.visibility = View.VISIBLE
            if (model.isLiked == true) {
                holder.heartView.setState(HeartView.HeartAnimState.LIKE, false)
                // A liked item takes the base colour for the like count; an unliked one takes the
                // feed like-count colour.
                txtLikeNum?.setTextColor(ResourceUtils.getColor(R.color.common_base_color))
            } else {
                holder.heartView.setState(HeartView.HeartAnimState.UNLIKE, false)
                txtLikeNum?.setTextColor(ResourceUtils.getColor(R.color.trend_feed_like_num_color))
            }

            // Only an explicit false disables the comment entry; it stays visible but cannot be
            // tapped. Null or true leaves it enabled.
            if (model.isCommentOpen != null && model.isCommentOpen == false) {
                holder.lyComment.visibility = View.VISIBLE
                holder.lyComment.isEnabled = false
            } else {
                holder.lyComment.visibility = View.VISIBLE
                holder.lyComment.isEnabled = true
            }

            // Shares and reposts are summed, each defaulting to 0 when realTweet or the count is
            // null. For example, shareNum 3 and repostNum 4 display as the formatted value of 7.
            holder.tvShareNum.text = ((model.realTweet?.shareNum ?: 0).toInt() + (model.realTweet?.repostNum
                    ?: 0).toInt()).formatCount() ?: ""
            applyCountTextStyle(holder.tvShareNum)
            // A null likeNum clears the text rather than showing zero.
            holder.txtLikeNum.text = model.likeNum?.formatCount() ?: ""

            if (model.tweetBean?.valid ?: true && (model.tweetBean?.repost == null || model.tweetBean?.repost?.valid ?: true)) {
                holder.lyShare.alpha = 1f
            } else {
                holder.lyShare.alpha = 0.5f
            }
        } else {
            llTrendFunction.visibility = View.GONE
        }
    }

    private fun bindRepost(holder: TrendTweetViewHolder?, model: TrendTweetImageViewModel?) {
        if (model == null) return
        if (holder == null) return
        // The same end margin is used for both the repost and plain layouts, so the content lines
        // up with the row's horizontal padding.
        val paddingEnd = ResourceUtils.getDimensionPixelSize(R.dimen.trend_base_margin_hor)
        // Every property set in the repost branch is reset in the plain branch, because a recycled
        // row may previously have shown the other kind.
        if (model.repost != null) {
            val length = model.repost!!.textLayout?.text?.length ?: 0
            // The original tweet's text appears only when its layout holds at least one character;
            // a null layout counts as length 0.
            if (length > 0) {
                holder.tvOriginImageDesc.textLayout = model.repost!!.textLayout
                holder.tvOriginImageDesc.visibility = View.VISIBLE
            } else {
                holder.tvOriginImageDesc.visibility = View.GONE
            }
            holder.originParent.setBackgroundResource(R.drawable.shape_trend_original_content)
            // A repost gets a framed background, a 10dp bottom margin and 6dp side and 10dp top
            // padding. The plain case below zeroes the padding and the bottom margin and uses a
            // transparent background.
            holder.originParent.setMarginsRelative(ResourceUtils.getDimension(R.dimen.trend_content_start_padding).toInt(), DensityUtils.dp2px(0f), paddingEnd, DensityUtils.dp2px(10f))
            holder.originParent.setPadding(DensityUtils.dp2px(6f), DensityUtils.dp2px(10f), DensityUtils.dp2px(6f), DensityUtils.dp2px(0f))
        } else {
            holder.originParent.setMarginsRelative(ResourceUtils.getDimension(R.dimen.trend_content_start_padding).toInt(), DensityUtils.dp2px(0f), paddingEnd, DensityUtils.dp2px(0f))
            holder.originParent.setPadding(DensityUtils.dp2px(0f), DensityUtils.dp2px(0f), DensityUtils.dp2px(0f), DensityUtils.dp2px(0f))
            holder.originParent.setBackgroundColor(Color.TRANSPARENT)
            holder.tvOriginImageDesc.visibility = View.GONE
        }
    }

    private fun bindMetaInfo(holder: TrendTweetViewHolder, model: TrendTweetImageViewModel) {
        // On the square page the time is hidden even when the model has a timestamp.
        if (pageName == "square") {
            holder.txtTime.visibility = View.GONE
        } else if (model.createTimeString != null) {
            holder.txtTime.text = model.createTimeString
            holder.txtTime.visibility = View.VISIBLE
        } else {
            holder.txtTime.visibility = View.GONE
        }

        // Location shows only when a city is present; other location fields are not displayed.
        if (model.location?.city != null) {
            holder.txtLocation.text = model.location?.city
            holder.txtLocation.visibility = View.VISIBLE
        } else {
            holder.txtLocation.visibility = View.GONE
        }

        // The source title and name show together. The click listener captures this item's
        // FromBean, so tapping opens that item's deep link.
        if (model.fromFamily != null) {
            val fromFamily = model.fromFamily!!
            holder.txtFrom.visibility = View.VISIBLE
            holder.txtFromName.visibility = View.VISIBLE

            holder.txtFrom.text = fromFamily.title
            holder.txtFromName.text = fromFamily.text
            holder.txtFromName.setOnClickListener { view -> openFromLink(fromFamily, view) }
        } else {
            holder.txtFrom.visibility = View.GONE
            holder.txtFromName.visibility = View.GONE
        }

        // Square rows drop the source label's start padding. Other pages give it 16dp. Start is
        // the right edge in RTL layouts and the left edge otherwise, and the opposite side keeps
        // its current padding.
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
                holder.txtFrom.setPadding(holder.txtFrom.paddingLeft, holder.txtFrom.paddingTop, 16.dp,
                        holder.txtFrom.paddingBottom)
            } else {
                holder.txtFrom.setPadding(16.dp, holder.txtFrom.paddingTop, holder.txtFrom.paddingRight,
                        holder.txtFrom.paddingBottom)
            }
        }

    }

    private fun openFromLink(bean: FromBean, view: View) {
        // Opens the deep link with the application instance rather than the view's context.
        DeeplinkRouter.open(App.INSTANCE, bean.deepLink)
    }

    private fun bindSymbol(holder: TrendTweetViewHolder?, model: TrendTweetImageViewModel?) {
        // Hidden first, so a null model, a null holder or a missing description leaves the tag
        // hidden.
        lytSymbol.visibility = View.GONE
        if (model == null) return
        if (holder == null) return
        // The tag needs a non-empty description; the icon is optional and is loaded only when
        // present.
        if (model.tweetSymbol != null && !model.tweetSymbol!!.symBolDesc.isNullOrEmpty()) {
            lytSymbol.visibility = View.VISIBLE
            txSymbol.text = model.tweetSymbol!!.symBolDesc
            bindSymbolIcon(model.tweetSymbol!!)
        }
    }

    /**
     * Without a user, only the name and follow button are reset; the avatar keeps its previous
     * content.
     */
    private fun bindUser(holder: TrendTweetViewHolder?, model: TrendTweetImageViewModel?) {
        if (holder == null) return
        if (model?.user != null) {
            val user = model.user!!
            holder.imgUserIcon.setAvatarInfo(user.avatar, user.verifiedInfo?.verifiedType,
                    user.portraitPendantInfo?.url, user.portraitPendantInfo?.type, honourIcon = user.honourIcon)
            // The display text is trimmed of leading and trailing characters at or below space,
            // for example " Ana\n" becomes "Ana"; an empty name is passed on unchanged.
            var userName: CharSequence? = ResourceUtils.toDisplayText(user.stageName)
            if (!TextUtils.isEmpty(userName)) {
                userName = userName?.trim { it <= ' ' }
            }
            holder.txtUserName.bindName(userName, 0, user.vipLevelTag())
            holder.txtUserName.setFamilySlogan(null)
            // Noble styling needs both isNoble and isNobleVisiable. The colour animation starts
            // only when both base and light colours are non-empty; otherwise the animation is
            // switched off.
            if (user.isNoble && user.isNobleVisiable) {
                holder.txtUserName.setNobleUserImg(user.nobleUserModel.nobleImage)
                if (StringUtils.isEmpty(user.userNameColorModel.baseColor) || StringUtils.isEmpty(user.userNameColorModel.lightColor)) {
                    holder.txtUserName.setColorAnimationStart(false)
                } else {
                    holder.txtUserName.setNameColors(user.userNameColorModel.baseColor,
                            user.userNameColorModel.lightColor)
                    holder.txtUserName.setColorAnimationStart(true)
                }
            } else {
                holder.txtUserName.setNobleUserImg("")
                holder.txtUserName.setColorAnimationStart(false)
            }
            // VIP users get the base colour for their name; everyone else gets the primary title
            // colour.
            holder.txtUserName.setTextColor(if (user.isVip) ResourceUtils.getColor(R.color.common_base_color) else ResourceUtils.getColor(R.color.text_title_color_primary))

            // The follow button appears on the topic page always, on the follow page only for
            // recommended items, and on the square page only for authors not yet followed. It
            // never appears on the current user's own tweet.
            if (pageName == "topic" || (pageName == "follow" && !model.recommendSource.isNullOrEmpty()) || (pageName == "square" && !user.isFollowed)) {
                if (!UserManager.isCurrentUser(model.userId)) {
                    holder.txtFollow.visibility = View.VISIBLE
                    // A followed author shows the followed or friend state with the button
                    // disabled. Because of the square condition above, this case arises only on
                    // the topic and follow pages.
                    if (user.isFollowed) {
                        holder.txtFollow.setFollowState(user.isFriend, true)
                        holder.txtFollow.setEnabled(false)
                    } else {
                        holder.txtFollow.setFollowState(false, false)
                        holder.txtFollow.setEnabled(true)
                    }
                } else {
                    holder.txtFollow.visibility = View.GONE
                }
            } else {
                holder.txtFollow.visibility = View.GONE
            }

        } else {
            holder.txtUserName.setName("")
            holder.txtFollow.visibility = View.GONE
        }
    }

    fun bind(holder: TrendTweetViewHolder, model: TrendTweetImageViewModel) {
        // The description's visibility is decided by the tweet's raw text, while the content shown
        // comes from the prepared textLayout.
        if (model.tweetBean?.text.isNullOrEmpty()) {
            tvImageDesc.visibility = View.GONE
        } else {
            tvImageDesc.visibility = View.VISIBLE
            tvImageDesc.textLayout = model.textLayout
        }

        holder.eleComment.setComments(model.commentList, model.commentNum)

        // Only an explicit isPublic true counts as public, so a null value shows the private
        // label. Public tweets show the top label only when actions are hidden and the tweet is
        // pinned.
        if (model.isPublic == true) {
            if (hideActions && model.isTop == true) {
                lytProfilePin.visibility = View.VISIBLE
                txStatus.text = ResourceUtils.getString(R.string.tweet_top)
                ivProfilePin.setImageResource(R.drawable.icon_family_moment_topping)
                txStatus.setTextColor(ResourceUtils.getColor(R.color.common_text_color_pink))
            } else {
                lytProfilePin.visibility = View.GONE
            }
        } else {
            lytProfilePin.visibility = View.VISIBLE
            txStatus.text = ResourceUtils.getString(R.string.tweet_private)
            ivProfilePin.setImageResource(R.drawable.icon_trend_private_small)
            txStatus.setTextColor(ResourceUtils.getColor(R.color.common_text_color_9197A3))
        }
        // bindRepost runs before bindImages, so the originParent margins read by updateImageLayout
        // are the ones set for this item.
        bindRepost(holder, model)
        bindUser(holder, model)
        bindMetaInfo(holder, model)
        bindImages(holder, model)
        bindTweetStats(holder, model)
        bindSymbol(holder, model)
        bindFamilyMoment(holder, model)
    }
}
