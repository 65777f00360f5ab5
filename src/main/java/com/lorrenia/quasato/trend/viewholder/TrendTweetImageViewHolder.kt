/*
 * Binds one image tweet to a feed card in a RecyclerView list. The constructor sets three values
 * that steer the binding: the hide mode, the page name and the family flag. bind is the entry
 * point. It sets the text and the public/pinned status, then calls the private helpers in a fixed
 * order: repost frame, user header, time/location/source, images, action bar, symbol badge and
 * family pin. Each helper sets visibility in every branch it takes, so a recycled card does not
 * keep state from an earlier tweet. The heart animation helper is created lazily and shares the
 * heart view and the like-count text with the action bar binding.
 */
package com.lorrenia.quasato.trend.viewholder

import abtest.CardTypeAbTest
import android.graphics.Color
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
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.StringUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.formatNumber
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import com.lorrenia.quasato.core.toolkit.ext.setLayoutHeight
import com.lorrenia.quasato.core.toolkit.ext.setLayoutWidth
import com.lorrenia.quasato.core.toolkit.ext.setMarginsAll
import com.lorrenia.quasato.core.toolkit.ext.setVisibleIfNotEmpty
import com.lorrenia.quasato.element.ImagesElement
import com.lorrenia.quasato.general.bean.tweet.FromBean
import com.lorrenia.quasato.general.bean.tweet.ImageRespBean
import com.lorrenia.quasato.general.bean.tweet.TweetSymbol
import com.lorrenia.quasato.general.view.hashtag.TrendTextView
import com.lorrenia.quasato.share.view.animView.HeartAnimHelper
import com.lorrenia.quasato.view.animView.HeartLikePresenter
import com.lorrenia.quasato.view.animView.HeartView
import com.lorrenia.quasato.shared.view.FollowButton
import com.lorrenia.quasato.shared.view.avatar.StableAvatarView
import com.lorrenia.quasato.trend.bean.TrendTweetImageViewModel
import com.lorrenia.quasato.trend.view.TrendTweetListCommentElement
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.view.UserNameView
import com.lorrenia.starmakerapp.R
import router.DeepLinkRouter
import com.lorrenia.quasato.general.R as GeneralR
import com.lorrenia.quasato.share.R as ShareR
import com.lorrenia.quasato.shared.resource.R as SharedR

class TrendTweetImageViewHolder : RecyclerView.ViewHolder {
    /**
     * When true, own tweets show the more button and pinned tweets show the profile pin status.
     * The single-argument constructor leaves this false.
     */
    private var hideMode = false
    /**
     * Compared against fixed page keys such as "square", "topic", "follow" and the family moment
     * pages. It is null with the single-argument constructor, so no page-specific branch matches
     * then.
     */
    private var pageName: String? = null
    /**
     * Selects isTopInFamily instead of isTop when deciding whether to show the family pin.
     */
    private var isForFamily = false

    constructor(itemView: View) : super(itemView)

    /**
     * Used when the card's behaviour depends on the hosting page. The other constructor keeps the
     * defaults false, null and false.
     */
    constructor(itemView: View, hideMode: Boolean, pageName: String?, isForFamily: Boolean) : super(itemView) {
        this.hideMode = hideMode
        this.pageName = pageName
        this.isForFamily = isForFamily
    }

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

    val lytProfilePin: View by bindView(R.id.Xq)
    val txStatus: TextView by bindView(R.id.EN)
    val ivProfilePin: ImageView by bindView(R.id.Vi)
    val lytSymbol: View by bindView(R.id.qr)
    val txSymbol: TextView by bindView(R.id.gM)
    val ivSymbol: ImageView by bindView(R.id.Wj)

    private val lyForYou: View by bindView(R.id.am)
    private val txForYou: TextView by bindView(R.id.BN)
    private val txNvPop: TextView by bindView(R.id.DN)
    val ivCloseForYou: View by bindView(R.id.s4)
    val ivCloseTweet: View by bindView(R.id.t4)
    val ivNotInterested: View by bindView(R.id.CN)


    val originParent: View by bindView(R.id.Zm)
    protected val originParentInner: View? by bindView(R.id.an)

    val coverParent: ImagesElement by bindView(R.id.O7)

    val lyShare: View by bindView(R.id.az)
    val lyLike: View by bindView(R.id.nm)
    val lyComment: View by bindView(R.id.OE)

    val tvShareNum: TextView by bindView(R.id.oL)
    val heartView: HeartView by bindView(R.id.pD)
    val txtLikeNum: TextView by bindView(R.id.JH)
    private val tvCommentNum: TextView by bindView(R.id.OE)
    val llTrendFunction: View by bindView(R.id.pp)


    private val lytFamilyMomentPin by bindView<View>(R.id.yq)

    val eleComment: TrendTweetListCommentElement by bindView(R.id.M7)

    // The card's views under the names the feed's image component (TrendTweetImageComponent) reads.
    val userNameView: UserNameView get() = txtUserName
    val avatarView: StableAvatarView get() = imgUserIcon
    val followView: FollowButton get() = txtFollow
    val headerView: View get() = imgTrendMore
    val commentCountView: View get() = lyComment
    val commentView: View get() = eleComment
    val commentListView: TrendTweetListCommentElement get() = eleComment
    val likeView: View get() = lyLike
    val likeGestureView: View get() = heartView
    val imageLayout: ImagesElement get() = coverParent
    val imageGrid: ImagesElement get() = coverParent
    val contentView: View get() = tvImageDesc
    val originTweetView: View get() = originParent
    val originCardView: View get() = originParent
    val repostButton: View get() = lyShare

    /**
     * Built on first access, so the heart view and the like-count text are only resolved when an
     * animation is first needed.
     */
    val heartAnimHelper: HeartAnimHelper by lazy {
        createHeartAnimHelper(this)
    }

    /**
     * Reads views partly through holder and partly through this object, so the two sets only
     * describe the same card when holder is this instance.
     */
    fun bind(holder: TrendTweetImageViewHolder, model: TrendTweetImageViewModel) {
        // A non-empty post title wins over the tweet text. This value is only tested for
        // emptiness; the view itself shows the precomputed model.textLayout.
        val text = when {
            model?.tweetBean?.postTitle.isNullOrEmpty() -> model?.tweetBean?.text
            else -> model?.tweetBean?.postTitle
        }
        when {
            text.isNullOrEmpty() -> tvImageDesc.visibility = View.GONE
            else -> {
                tvImageDesc.visibility = View.VISIBLE
                tvImageDesc.setTextLayout(model.textLayout)

            }
        }

        // The comment list and count are handed to the comment element on every bind, including
        // when the list is empty.
        holder.eleComment.setComments(model.commentList, model.commentNum)
        val isPublic = model?.isPublic
        // isPublic is nullable, so null is treated like false and falls through to the non-public
        // status below.
        if (isPublic == true) {
            // On a public tweet the pin row appears only in hide mode for a top tweet. Every other
            // public tweet hides the row so a recycled pin does not linger.
            if (hideMode && model.isTop == true) {
                lytProfilePin.visibility = View.VISIBLE
                txStatus.text = ResourceUtils.getString(SharedR.string.xh0)
                ivProfilePin.setImageResource(R.drawable.w3)
                txStatus.setTextColor(ResourceUtils.getColor(SharedR.color.f1))
            } else {
                lytProfilePin.visibility = View.GONE
            }
        } else {
            // Non-public tweets always show the status row, with a different string, icon and
            // colour than the pinned case.
            lytProfilePin.visibility = View.VISIBLE
            txStatus.text = ResourceUtils.getString(SharedR.string.wh0)
            ivProfilePin.setImageResource(R.drawable.F4)
            txStatus.setTextColor(ResourceUtils.getColor(SharedR.color.e1))

        }
        // The repost frame is set before bindImages, because bindImageSize reads originParent's
        // margins to work out the image width.
        bindRepost(holder, model)
        bindUser(holder, model)
        bindTimeLocationFrom(holder, model)
        bindImages(holder, model)
        bindActions(holder, model)
        bindSymbol(holder, model)
        bindFamilyMomentPin(holder, model)
    }

    /**
     * Changes the origin container between a framed repost box and a plain, padding-free
     * container, which also changes the margins that later feed the image width.
     */
    private fun bindRepost(holder: TrendTweetImageViewHolder?, model: TrendTweetImageViewModel?) {
        if (model == null || holder == null) return
        val h = ResourceUtils.getDimenPx(GeneralR.dimen.w)
        val repost = model.repost
        if (repost != null) {
            // The original tweet's text shows only when its text layout holds at least one
            // character; a null layout or null text counts as length 0.
            if ((repost.textLayout?.text?.length ?: 0) > 0 == true) {
                holder.tvOriginImageDesc.setTextLayout(repost.textLayout)
                holder.tvOriginImageDesc.visibility = View.VISIBLE
            } else {
                holder.tvOriginImageDesc.visibility = View.GONE
            }
            holder.originParent.setBackgroundResource(R.drawable.M5)
            // Compared with the plain case, a repost gets a 10dp final margin instead of 0. It
            // also gets padding of 6dp left and right and 10dp on top.
            holder.originParent.setMarginsAll((ResourceUtils.getDimension(SharedR.dimen.Z).toInt()), DensityUtils.dp2px(0F), h, DensityUtils.dp2px(10F))
            holder.originParent.setPadding(DensityUtils.dp2px(6F), DensityUtils.dp2px(10F), DensityUtils.dp2px(6F), DensityUtils.dp2px(0F))
        } else {
            holder.originParent.setMarginsAll((ResourceUtils.getDimension(SharedR.dimen.Z).toInt()), DensityUtils.dp2px(0F), h, DensityUtils.dp2px(0F))
            holder.originParent.setPadding(DensityUtils.dp2px(0F), DensityUtils.dp2px(0F), DensityUtils.dp2px(0F), DensityUtils.dp2px(0F))
            holder.originParent.setBackgroundColor(Color.TRANSPARENT)
            holder.tvOriginImageDesc.visibility = View.GONE
        }
    }

    /**
     * Fills the time, city and family-source rows. Each row is hidden when its value is null, so
     * recycled text never shows.
     */
    private fun bindTimeLocationFrom(holder: TrendTweetImageViewHolder, model: TrendTweetImageViewModel?) {
        // The square page always hides the time, even when the model has one.
        if (pageName == "square") {
            //广场页隐藏时间
            holder.txtTime.visibility = View.GONE
        } else {
            if (null != model?.createTimeString) {
                holder.txtTime.text = model.createTimeString
                holder.txtTime.visibility = View.VISIBLE
            } else {
                holder.txtTime.visibility = View.GONE
            }
        }
        // Only a null city hides the row; an empty city string still makes it visible.
        if (null != model?.location?.city) {
            holder.txtLocation.text = model.location?.city
            holder.txtLocation.visibility = View.VISIBLE
        } else {
            holder.txtLocation.visibility = View.GONE
        }
        // The click listener is set again on each bind, so it always opens the deep link of the
        // current model's source.
        val fromFamily = model?.fromFamily
        if (fromFamily != null) {
            holder.txtFrom.visibility = View.VISIBLE
            holder.txtFromName.visibility = View.VISIBLE
            holder.txtFrom.text = fromFamily.title
            holder.txtFromName.text = fromFamily.text
            holder.txtFromName.setOnClickListener {
                openFromDeepLink(fromFamily, it)
            }
        } else {
            holder.txtFrom.visibility = View.GONE
            holder.txtFromName.visibility = View.GONE
        }
        // Sets the start-side padding of the source label: 0 on the square page, dpToPx(16)
        // elsewhere. In right-to-left layouts the start side is the right padding, so the right
        // value is changed instead of the left, and the other three sides keep their current
        // values.
        if (pageName == "square") {
            if (ResourceUtils.isRtl()) {
                holder.txtFrom.setPadding(holder.txtFrom.paddingLeft, holder.txtFrom.paddingTop, 0, holder.txtFrom.paddingBottom)
            } else {
                holder.txtFrom.setPadding(0, holder.txtFrom.paddingTop, holder.txtFrom.paddingRight, holder.txtFrom.paddingBottom)
            }
        } else {
            if (ResourceUtils.isRtl()) {
                holder.txtFrom.setPadding(holder.txtFrom.paddingLeft, holder.txtFrom.paddingTop, dpToPx(16), holder.txtFrom.paddingBottom)
            } else {
                holder.txtFrom.setPadding(dpToPx(16), holder.txtFrom.paddingTop, holder.txtFrom.paddingRight, holder.txtFrom.paddingBottom)
            }
        }
    }

    /**
     * Opens the source's deep link with the application context instead of the view's context.
     */
    private fun openFromDeepLink(bean: FromBean, view: View) {
        DeepLinkRouter.open(AppContextHolder.appContext(), bean.deepLink)
    }

    /**
     * The badge is hidden first so it stays hidden for a null model or holder, or an empty
     * description.
     */
    private fun bindSymbol(holder: TrendTweetImageViewHolder?, model: TrendTweetImageViewModel?) {
        lytSymbol.visibility = View.GONE
        if (model == null || holder == null) return
        val tweetSymbol = model.tweetSymbol
        if (tweetSymbol?.symBolDesc.isNullOrEmpty()) return
        lytSymbol.visibility = View.VISIBLE
        txSymbol.text = tweetSymbol?.symBolDesc
        // The icon load is only reached when a description exists; loadSymbolIcon then checks the
        // icon URL on its own.
        tweetSymbol?.let {
            loadSymbolIcon(tweetSymbol)
        }
    }

    /**
     * Fills the avatar, name styling and follow button. A null user clears the name and hides the
     * follow button but leaves the avatar untouched.
     */
    private fun bindUser(holder: TrendTweetImageViewHolder?, model: TrendTweetImageViewModel?) {
        if (holder == null) return
        val user = model?.user
        if (user != null) {
            holder.imgUserIcon.setAvatarWithBadge(
                    user.avatar,
                    user.verifiedInfo?.verifiedType,
                    user.portraitPendantInfo?.url,
                    user.portraitPendantInfo?.type,
                    honourIcon = user.honourIcon
            )
            // Characters up to and including the space character, which covers control characters,
            // are trimmed from both ends of the stage name.
            var name: CharSequence? = ResourceUtils.safeText(user.stageName)
            if (!TextUtils.isEmpty(name)) {
                name = name?.trim { it <= ' ' }
            }
            holder.txtUserName.setNameInfo(name, 0, user.vipLevelTag(), user.vipLevelIcon, user.isProAndSwitch(), user.proIcon)
            holder.txtUserName.setFamilySlogan(null)
            // Noble styling needs both flags. The colour animation runs only when the base and
            // light colours are both non-empty; otherwise it is switched off so a recycled card
            // stops animating.
            if (user.isNoble && user.isNobleVisiable) {
                holder.txtUserName.setNobleUserImg(user.nobleUserModel.nobleImage)
                //生成效果
                if (!StringUtils.isEmpty(user.userNameColorModel.baseColor)
                        && !StringUtils.isEmpty(user.userNameColorModel.lightColor)) {
                    holder.txtUserName.setNameColor(user.userNameColorModel.baseColor, user.userNameColorModel.lightColor)
                    holder.txtUserName.isColorAnimationStart = true
                } else {
                    holder.txtUserName.isColorAnimationStart = false
                }
            } else {
                holder.txtUserName.setNobleUserImg("")
                holder.txtUserName.isColorAnimationStart = false
            }
            // VIP name colour takes precedence over the pro colour, and the shared default colour
            // applies when neither may be shown.
            holder.txtUserName.setTextColor(when {
                user.isCanShowVipNameColor() -> user.vipNameColor()
                user.isCanShorProNameColor() -> user.proNameColor()
                else -> ResourceUtils.getColor(SharedR.color.I1)
            })
            // Follow shows on the topic page always, on the follow page only for recommended
            // tweets, and on the square page only for users not yet followed. It never shows on
            // the viewer's own tweets.
            if (("topic" == pageName
                            || ("follow" == pageName && !TextUtils.isEmpty(model?.recommendSource))
                            || ("square" == pageName && !user.isFollowed)) && !UserManager.isSelf(model?.userId)) {
                holder.txtFollow.visibility = View.VISIBLE
                // A followed user still sees the button in its followed or friend state, but it is
                // disabled so it cannot be tapped again.
                if (user.isFollowed) {//已经关注
                    holder.txtFollow.setFollowState(user.isFriend, true)
                    holder.txtFollow.isEnabled = false

                } else {
                    holder.txtFollow.setFollowState(false, false)
                    holder.txtFollow.isEnabled = true
                }
            } else {
                holder.txtFollow.visibility = View.GONE
            }
        } else {
            holder.txtUserName.setName("")
            holder.txtFollow.visibility = View.GONE
        }


    }

    /**
     * Binds the heart view and like count to an animation helper whose callback is a
     * LikeAnimCallback.
     */
    private fun createHeartAnimHelper(holder: TrendTweetImageViewHolder): HeartAnimHelper {
        return HeartAnimHelper(holder.heartView, holder.txtLikeNum, LikeAnimCallback())
    }

    /**
     * Sizes the image container only when the card-type test is active; otherwise the existing
     * layout size is kept. size is true when there is exactly one image, and model is the first
     * image.
     */
    private fun bindImageSize(size: Boolean, isRepost: Boolean, isTestCardType: Boolean, model: ImageRespBean) {
        if (isTestCardType) {
            val scale = model.findBestScale()
            // Available width is the screen width minus originParent's start and end margins,
            // minus 12dp more for reposts. For example, with 3 px per dp, a 1080 px screen, 30 px
            // margins and a repost, the width is 1080 - 30 - 30 - 36 = 984.
            val standardWidth = ScreenUtils.screenWidth() - (originParent.layoutParams as ViewGroup.MarginLayoutParams).marginEnd - (originParent.layoutParams as ViewGroup.MarginLayoutParams).marginStart - (if (isRepost) DensityUtils.dp2px(12f) else DensityUtils.dp2px(0F))
            if (size) {

                // Tall images (scale below 1) are 200dp wide, with the height capped at the
                // available width. With 200dp = 600 px and scale 0.5 the height would be 1200,
                // which is capped to 984.
                if (scale < 1.0f) {
                    coverParent.setLayoutWidth(DensityUtils.dp2px(200f))
                    coverParent.setLayoutHeight((DensityUtils.dp2px(200f) / scale).toInt().coerceAtMost(standardWidth))
                } else if (scale > 1.0f) {
                    coverParent.setLayoutWidth(standardWidth)
                    coverParent.setLayoutHeight((standardWidth / scale).toInt().coerceAtLeast(DensityUtils.dp2px(200F)))
                } else {
                    coverParent.setLayoutWidth(DensityUtils.dp2px(200F))
                    coverParent.setLayoutHeight(DensityUtils.dp2px(200F))
                }

            } else {
                // Several images fill the available width. -2 is
                // ViewGroup.LayoutParams.WRAP_CONTENT, so the height follows the grid's content.
                coverParent.setLayoutWidth(standardWidth)
                coverParent.setLayoutHeight(-2)
            }
        }
    }

    /**
     * Returns early for an invalid context or an empty icon URL. If the context is no longer
     * alive, the safe-call chain skips the Glide load completely.
     */
    private fun loadSymbolIcon(symbol: TweetSymbol?) {
        if (!ActivityUtils.isValid(this.itemView.context)) {
            return
        }
        if (symbol?.symBolIcon.isNullOrEmpty()) {
            return
        }
        run {
            this.itemView.context?.let { context -> if (isAlive(context)) Glide.with(context) else null }
        }?.load(symbol?.symBolIcon)?.placeholder(R.drawable.z3)?.into(ivSymbol)
    }

    /**
     * Takes the tweet's own images, or the repost's images when the own list is null and the
     * repost is an image model.
     */
    private fun bindImages(holder: TrendTweetImageViewHolder, model: TrendTweetImageViewModel?) {
        val image = model?.images ?: (model?.repost as? TrendTweetImageViewModel)?.images
        if (image.isNullOrEmpty()) {
            coverParent.visibility = View.GONE
        } else {
            coverParent.visibility = View.VISIBLE
            // Only the first image's scale decides the container size. The full list then goes to
            // the grid.
            this.bindImageSize(image.size == 1, model?.repost != null, CardTypeAbTest.isTestCardType(), image[0])
            this.coverParent.setData(image)

        }
    }

    /**
     * Only the three family moment pages touch the pin. On any other page its visibility is left
     * as it is.
     */
    private fun bindFamilyMomentPin(holder: TrendTweetImageViewHolder, model: TrendTweetImageViewModel?) {
        if (pageName == "family_main_moment" || pageName == "family_moment" || pageName == "family_main_cover") {
            lytFamilyMomentPin.visibility = View.GONE
            if (model == null) return
            if (holder == null) return

            // A null top flag counts as not pinned.
            lytFamilyMomentPin.visibility = if ((if (isForFamily) model.isTopInFamily else model.isTop) == true) View.VISIBLE else View.GONE
        }
    }

    /**
     * Sets up the more button, the like/comment/share bar and the counts. It returns early for a
     * null holder or model, without changing any view.
     */
    private fun bindActions(holder: TrendTweetImageViewHolder?, model: TrendTweetImageViewModel?) {
        if (holder == null) return
        if (model == null) return
        // In hide mode the viewer's own tweets always get the more button. Otherwise it shows only
        // on family pages for family role ids 10, 20 or 30.
        if (hideMode && UserManager.isSelf(model.userId)) {
            holder.imgTrendMore.visibility = View.VISIBLE
        } else {
            val permission = UserManager.getCurrentUser()?.familyRoleId
            if ("family_main_moment" == pageName || "family_moment" == pageName || "family_main_cover" == pageName) {
                //如果当前页面是家族信息流
                holder.imgTrendMore.visibility = if (permission == 30 || permission == 20 || permission == 10) View.VISIBLE else View.GONE
            } else {
                holder.imgTrendMore.visibility = View.GONE
            }
        }
        // Hides the whole action bar when the tweet bean is null or not valid, or when it has a
        // repost that is not valid. The like state and counts below are then not updated.
        if (model.tweetBean == null || model.tweetBean?.valid != true || model.tweetBean?.repost != null && (model.tweetBean == null || model.tweetBean?.repost == null || model.tweetBean?.repost?.valid != true)) {
            llTrendFunction.visibility = View.GONE
            return
        }
        this.llTrendFunction.visibility = View.VISIBLE
        // The heart state is set with false as the second argument, and the like-count colour
        // follows the liked state.
        if (model.isLiked == true) {
            holder.heartView.setState(HeartView.HeartAnimState.LIKE, false)
            this.txtLikeNum?.setTextColor(ResourceUtils.getColor(SharedR.color.G0))
        } else {
            holder.heartView.setState(HeartView.HeartAnimState.UNLIKE, false)
            this.txtLikeNum?.setTextColor(ResourceUtils.getColor(ShareR.color.b))
        }
        // Only an explicit false disables commenting, and a null value keeps it enabled. The
        // comment entry stays visible either way.
        if (model.isCommentOpen == false) {
            holder.lyComment.visibility = View.VISIBLE
            holder.lyComment.isEnabled = false
        } else {
            holder.lyComment.visibility = View.VISIBLE
            holder.lyComment.isEnabled = true
        }

        // The share count is shares plus reposts of the real tweet, with null counted as 0. For
        // example, 3 shares and 2 reposts give formatNumber(5).
        holder.tvShareNum.text = formatNumber(
                (model.realTweet?.shareNum ?: 0).toInt() + (model.realTweet?.repostNum
                        ?: 0).toInt()
        )
                ?: ""
        // Runs after the text is set so the visibility check sees the new count.
        holder.tvShareNum.setVisibleIfNotEmpty()
        holder.txtLikeNum.text = model.likeNum?.let { formatNumber(it) } ?: ""
        // A null validity flag, or a missing repost, counts as valid. The share entry is full
        // opacity when both are valid and half opacity otherwise.
        if ((model.tweetBean?.valid ?: true) && (model.tweetBean?.repost?.valid ?: true)) {
            holder.lyShare.alpha = 1f
        } else {
            holder.lyShare.alpha = 0.5f
        }
    }

    /**
     * Passed to the heart animation helper. Each override has an empty body, so like state changes
     * reported through it have no effect in this class.
     */
    protected class LikeAnimCallback : HeartLikePresenter.LikeCallback {

        override fun updateLikeState(isLike: Boolean) {
        }

        override fun revertLikeState(isLike: Boolean) {
        }

        override fun setLikeState(isLike: Boolean) {
        }
    }
}
