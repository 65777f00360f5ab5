/*
 * Binds one feed tweet model onto a recycled row: the author header, time, location and privacy
 * badges, the frame around a reposted original, the recording card, and the like, comment and
 * share bar. bindData is the single entry point and runs the private bind steps in a fixed order.
 * Most steps return early on a null holder or model and set each view they own both visible and
 * hidden, so a reused holder does not keep state from its previous item. Two values from the
 * secondary constructor change what is shown: pageName selects page-specific rules, and hide
 * enables the own-tweet menu and the pinned badge. Subclasses can add work through onBindRecording
 * and can override loadCover, which caches the last requested cover URL in coverImage.
 */
package com.lorrenia.quasato.trend.viewholder

import android.os.Build
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.melodi.android.melodi.R
import com.lorrenia.quasato.shared.view.FollowButton
import com.lorrenia.common.view.avatar.BadgeAvatarView
import com.lorrenia.quasato.common.AppContext
import com.lorrenia.quasato.contest.ContestManager
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.StringUtils
import com.lorrenia.quasato.core.toolkit.ext.setViewAlpha as applyPressAlpha
import com.lorrenia.quasato.core.toolkit.ext.bindOptionalView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.core.toolkit.ext.formatCount
import com.lorrenia.quasato.core.toolkit.ext.setMarginsAll
import com.lorrenia.quasato.general.bean.RecordingBean
import com.lorrenia.quasato.general.bean.tweet.FromBean
import com.lorrenia.quasato.general.view.hashtag.TrendTextView
import com.lorrenia.quasato.trend.bean.TrendTweetMusicViewModel
import com.lorrenia.quasato.trend.bean.TweetSymbol
import com.lorrenia.quasato.trend.view.TrendTweetListCommentElement
import com.lorrenia.quasato.user.view.UserNameView
import com.lorrenia.quasato.trend.view.FeedItemIntimacyView
import com.lorrenia.quasato.view.animView.HeartLikePresenter
import com.lorrenia.quasato.view.animView.HeartView
import draft.DraftManager
import imageloader.ImageLoader as GlideApp
import image.ImageSizing as ImageTransforms
import ringtone.RingtoneHelper
import app.deeplink.DeeplinkRouter
import app.session.UserManager
import bj0.NumberFormatter

open class TrendTweetViewHolder2 constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Each view property below is resolved through a bindView property delegate keyed by its
     * layout id.
     */
    val imgUserIcon by bindView<BadgeAvatarView>(R.id.img_user_icon)

    val txtUserName by bindView<UserNameView>(R.id.txt_user_name)

    val tvLocation by bindView<TextView>(R.id.tv_location)

    val txtFollow by bindView<FollowButton>(R.id.new_v_follow)

    val imgTrendMore by bindView<ImageView>(R.id.img_trend_more)

    val txtTime by bindView<TextView>(R.id.tv_time)

    val txtFrom by bindView<TextView>(R.id.tv_from)

    val txtFromName by bindView<TextView>(R.id.tv_from_name)

    val lytProfilePin by bindView<View>(R.id.lyt_profile_pin)

    val txStatus by bindView<TextView>(R.id.tx_status)

    val ivProfilePin by bindView<ImageView>(R.id.iv_profile_pin)

    val lytSymbol by bindView<View>(R.id.lyt_symbol)

    val txSymbol by bindView<TextView>(R.id.tv_symbol)

    val ivSymbol by bindView<ImageView>(R.id.iv_symbol)

    val lyForYou by bindView<View>(R.id.layout_for_you)

    private val txForYou by bindView<TextView>(R.id.tx_for_you)

    private val txNvPop by bindView<TextView>(R.id.tx_nv_pop)

    val ivCloseForYou by bindView<View>(R.id.close_for_you)

    val ivCloseTweet by bindView<View>(R.id.close_tweet)

    val txtRecordingDesc by bindView<TrendTextView>(R.id.tv_desc)

    val tvOriginImageDesc by bindView<TrendTextView>(R.id.tv_desc_origin)

    val originParent by bindView<View>(R.id.layout_tweet_origin)

    val originParentInner by bindView<View>(R.id.layout_tweet_origin_inner)

    val musicCard by bindView<View>(R.id.card_music_parent)

    val musicParent by bindView<View>(R.id.layout_music_parent)

    val txtSongName by bindView<TextView>(R.id.txt_song_name)

    val txtPlayNum by bindView<TextView>(R.id.txt_play_num)

    val ivRecordingCover by bindView<ImageView>(R.id.img_recording_cover)

    val ivRecordingPlay by bindView<ImageView>(R.id.img_recording_play)

    val lyLike by bindView<View>(R.id.layout_like)

    val lyComment by bindView<View>(R.id.tv_comment_hint)

    val tvGift by bindView<View>(R.id.tv_gift)

    val lyShare by bindView<View>(R.id.share_num_layout)

    val tvShareNum by bindView<TextView>(R.id.tv_share_num)

    val heartView by bindView<HeartView>(R.id.trend_heart_view)

    val txtLikeNum by bindView<TextView>(R.id.tv_like_num)

    /**
     * This uses the same id as lyComment, so both properties resolve to one view.
     */
    private val tvCommentNum by bindView<TextView>(R.id.tv_comment_hint)

    val lytJoin by bindView<View>(R.id.lyt_join)

    val tvJoin by bindView<View>(R.id.tv_join)

    val tvJoinMusic by bindView<View>(R.id.tv_join_music)

    val imbRingtone by bindView<View>(R.id.imb_ringtone)

    val tvGrade by bindView<TextView>(R.id.txt_song_grade)

    val llTrendFunction by bindView<View>(R.id.ll_trend_function)

    val lytFamilyMomentPin by bindView<View>(R.id.lyt_family_pin)

    val eleComment by bindView<TrendTweetListCommentElement>(R.id.ele_comment)

    /**
     * Nullable, and every use goes through safe calls, so a layout without v_intimacy_view can
     * still be bound.
     */
    val vIntimacyView by bindOptionalView<FeedItemIntimacyView>(R.id.v_intimacy_view)

    private val actionLayout by bindView<View>(R.id.action_layout)

    companion object

    /**
     * Set only by the secondary constructor. When true, the owner's own tweet shows the more menu
     * and a public tweet with isTop shows the top badge.
     */
    private var hide = false

    /**
     * Compared against the literal page keys "square", "topic", "follow" and the three family
     * keys. A null value matches none of them, so the default branches apply.
     */
    private var pageName: String? = null

    /**
     * Created on first access, wrapping the heart view and the like count so the two are animated
     * together.
     */
    val heartAnimator by lazy {
        HeartLikePresenter(heartView, txtLikeNum, null)
    }

    /**
     * The primary constructor leaves hide false and pageName null. This constructor also forces
     * the gift entry visible, so holders built through the primary one keep tvGift at its layout
     * default.
     */
    constructor(itemView: View, hide: Boolean, pageName: String?) : this(itemView) {
        this.hide = hide
        this.pageName = pageName
        tvGift.visibility = View.VISIBLE
    }

    private fun bindRecordingPrivacy(holder: TrendTweetViewHolder2, recordingId: String?, isPublic: Boolean?) { }

    /**
     * Loads only when ActivityUtils reports the context valid and the icon URL is non-empty.
     * Otherwise ivSymbol keeps whatever drawable it already had.
     */
    private fun loadSymbolIcon(tweetSymbol: TweetSymbol) {
        if (ActivityUtils.isContextValid(itemView.context)) {
            if (!tweetSymbol.symBolIcon.isNullOrEmpty()) {
                GlideApp.with(itemView.context).load(tweetSymbol.symBolIcon)
                        .placeholder(R.drawable.icon_feed_topping)
                        .into(ivSymbol)
            }
        }
    }

    /**
     * Switches the recording card's action between the play button and the join-music button. Both
     * are hidden first, then 1 shows join-music and any other value shows play. For example, 0
     * shows play and 1 shows join-music.
     */
    private fun updatePinVisibility(holder: TrendTweetViewHolder2?, i: Int) {
        holder?.tvJoinMusic?.visibility = View.GONE
        holder?.ivRecordingPlay?.visibility = View.GONE
        when(i) {
            0 -> {
                holder?.ivRecordingPlay?.visibility = View.VISIBLE
            }
            1 -> {
                holder?.tvJoinMusic?.visibility = View.VISIBLE
            }
            else -> {
                holder?.ivRecordingPlay?.visibility = View.VISIBLE
            }
        }
    }

    private fun bindLocation(holder: TrendTweetViewHolder2?, distace: String?, city: String?) {
        if (holder == null) {
            return
        }
        // Distance wins over city. For example, distance "2 km" with any city shows "2 km", and an
        // empty distance falls back to the city. If both are empty the result is "", which hides
        // the label.
        val location = when {
            distace.isNullOrEmpty().not() -> distace
            city.isNullOrEmpty().not() -> city
            else -> ""
        }
        when {
            location.isNullOrEmpty() -> holder.tvLocation.visibility = View.GONE
            else -> {
                holder.tvLocation.visibility = View.VISIBLE
                holder.tvLocation.text = location
            }
        }
    }

    private fun bindFamilyMomentPin(holder: TrendTweetViewHolder2?, model : TrendTweetMusicViewModel?) {
        // The pin is managed only on the three family pages. On any other page this returns before
        // touching lytFamilyMomentPin, so its visibility is left unchanged.
        if (pageName != "family_main_moment" && pageName != "family_moment" && pageName != "family_main_cover") {
            return
        }
        // Hidden before the null checks, so a null model on a family page leaves the pin hidden
        // rather than stale.
        lytFamilyMomentPin.visibility = View.GONE
        if (model == null) {
            return
        }
        if (holder == null) {
            return
        }
        // Only an isTop value of exactly true shows the pin. Both false and null hide it.
        lytFamilyMomentPin.visibility = if (model.isTop == true) View.VISIBLE else View.GONE
    }

    private fun bindTweetState(holder: TrendTweetViewHolder2?, model: TrendTweetMusicViewModel?) {
        if (holder == null) {
            return
        }
        if (model == null) {
            return
        }
        when {
            hide && UserManager.isMe(model.userId) -> {
                holder.imgTrendMore.visibility = View.VISIBLE
            }
            pageName == "family_main_moment" || pageName == "family_moment" || pageName == "family_main_cover" -> {
                val show = UserManager.getCurrentUser()?.familyRoleId == 30
                        || UserManager.getCurrentUser()?.familyRoleId == 20
                        || UserManager.getCurrentUser()?.familyRoleId == 10
                holder.imgTrendMore.visibility = if (show) View.VISIBLE else View.GONE
            }
            else -> {
                holder.imgTrendMore.visibility = View.GONE
            }
        }
        // The function bar appears only when the tweet is valid and is either not a repost or a
        // repost whose original is also valid. A null tweetBean makes the comparison false, so the
        // bar is hidden.
        if (model.tweetBean?.valid == true && (model.tweetBean?.repost == null || model.tweetBean?.repost?.valid == true)) {
            llTrendFunction.visibility = View.VISIBLE
            if (model.tweetBean?.text.isNullOrEmpty()) {
                holder.txtRecordingDesc.visibility = View.GONE
            } else {
                holder.txtRecordingDesc.visibility = View.VISIBLE
                // The description comes from a layout prepared in the model, not from a raw
                // string.
                holder.txtRecordingDesc.textLayout = model.textLayout
            }
            // The like count colour follows the liked state, and a null isLiked counts as not
            // liked.
            if (model.isLiked == true) {
                holder.heartView.setState(HeartView.HeartAnimState.LIKE, false)
                txtLikeNum?.setTextColor(ResourceUtils.getColor(R.color.common_base_color))
            } else {
                holder.heartView.setState(HeartView.HeartAnimState.UNLIKE, false)
                txtLikeNum?.setTextColor(ResourceUtils.getColor(R.color.trend_feed_like_num_color))
            }
            // A null likeNum shows empty text instead of "0".
            holder.txtLikeNum.text = model.likeNum?.formatCount() ?: ""
            // The comment entry stays visible in both cases. Only its enabled flag changes, so
            // closed comments still show the entry but it is disabled.
            if (isCommentEnabled(model)) {
                holder.lyComment.visibility = View.VISIBLE
                holder.lyComment.isEnabled = true
            } else {
                holder.lyComment.visibility = View.VISIBLE
                holder.lyComment.isEnabled = false
            }
            // The displayed count adds shareNum and repostNum of realTweet, with null treated as
            // 0. For example, 3 shares and 2 reposts give 5, which is then passed to formatCount.
            holder.tvShareNum.text = ((model.realTweet?.shareNum ?: 0) + (model.realTweet?.repostNum ?: 0)).formatCount()
                ?: ""
            holder.tvShareNum.minWidth = ResourceUtils.getDimensionPixelSize(R.dimen.trend_feed_function_text_min_width)
            if (model.tweetBean?.valid == true && (model.tweetBean?.repost == null || model.tweetBean?.repost?.valid == true)) {
                holder.lyShare.alpha = 1f
            } else {
                holder.lyShare.alpha = 0.5f
            }
        } else {
            llTrendFunction.visibility = View.GONE
        }
    }

    private fun bindLocalAddedBadge(holder: TrendTweetViewHolder2?, model: TrendTweetMusicViewModel?) {
        if (holder == null) return
        if (model == null) return
        // The join guide needs all of these: a locally added item, a recording id, a draft for
        // that recording with a non-empty contest id, the guide enabled in ContestManager, and
        // this being the first such item. Showing it records the draft id through
        // markJoinGuideShown and returns early. Every other path falls through and hides lytJoin.
        if (model.isLocalAddedItem) {
            val recordingId = model.music?.recording?.id
            if (recordingId != null) {
                val draft = DraftManager.getInstance().findByRecordingId(recordingId)
                if (draft != null && !draft.getContestId().isNullOrEmpty()) {
                    val contestManager = ContestManager
                    if (contestManager.isJoinGuideEnabled() && !model.isNotFirstLocalAddedItem) {
                        holder.lytJoin.visibility = View.VISIBLE
                        contestManager.markJoinGuideShown(draft.id)
                        return
                    }
                }
            }
        }
        holder.lytJoin.visibility = View.GONE
    }

    private fun bindRecording(holder: TrendTweetViewHolder2?, model: TrendTweetMusicViewModel?) {
        if (holder == null) {
            return
        }
        if (model == null) {
            return
        }
        // The card is shown only when the music resolved by getTheMusic has a recording. Inside,
        // the order is cover, then the subclass hook, grade, intimacy, play count, ringtone and
        // the action button.
        if (model.getTheMusic()?.recording != null) {
            setMusicCardVisibility(holder, View.VISIBLE)
            val recording = model.getTheMusic()?.recording
            loadCover(holder, recording)
            onBindRecording(holder, recording)
            val builder = SpannableStringBuilder()
            var grade = model.getTheMusic()?.recording?.grade
            if (grade != null && !grade.isEmpty()) {
                // The grade is rendered as coloured text with size 12. If the formatted text comes
                // out empty, the grade label is hidden instead.
                val gradeText = NumberFormatter.buildColoredText(grade, ResourceUtils.getColor(R.color.main_feed_title_grade_color), 12)
                if (gradeText.toString().length > 0) {
                    holder.tvGrade.visibility = View.VISIBLE
                    when {
                        // On KITKAT and older, the plain grade string is shown instead of the
                        // spanned text.
                        Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT -> holder.tvGrade.text = grade
                        else -> {
                            builder.append(gradeText)
                            holder.tvGrade.text = builder
                        }
                    }
                } else {
                    holder.tvGrade.visibility = View.GONE
                }
            } else {
                holder.tvGrade.visibility = View.GONE
            }
            // Intimacy is read from tweetBean.recoding rather than from getTheMusic, and the view
            // is hidden when that source has no intimacyInfo.
            val intimacyInfo = model.tweetBean?.recoding?.intimacyInfo
            if (intimacyInfo != null) {
                holder.vIntimacyView?.visibility = View.VISIBLE
                holder.vIntimacyView?.updateIntimacy(intimacyInfo.intimacyRelationShip, intimacyInfo.intimacyLevel, null)
            } else {
                holder.vIntimacyView?.visibility = View.GONE
            }
            // The plural string is used only when views is above 1. For example, 5 views use the
            // plural, while 1, 0 or null use the singular.
            val format = when {
                (recording?.views ?: 0L).toInt() > 1 -> R.string.trending_tweet_plays
                else -> R.string.trending_tweet_play
            }
            // Falls back to "0" when formatting the view count yields null.
            val views = recording?.views.formatCount() ?: "0"
            val playsNum = ResourceUtils.formatString(format, views)
            holder.txtPlayNum.visibility = View.VISIBLE
            holder.txtPlayNum.text = ResourceUtils.toDisplayText(playsNum)
            bindRecordingPrivacy(holder, recording?.id, recording?.is_public)
            // The ringtone and collab checks use the repost's recording when the tweet is a
            // repost, and the tweet's own recording otherwise. This can differ from the recording
            // shown on the card.
            val cardRecording = when {
                (model.tweetBean?.repost != null) -> {
                    model.tweetBean?.repost?.recoding?.recording
                }
                else -> {
                    model.tweetBean?.recoding?.recording
                }
            }

            holder.imbRingtone.applyPressAlpha()
            holder.tvJoinMusic.applyPressAlpha()
            holder.ivRecordingPlay.applyPressAlpha()
            // The ringtone entry is shown only when RingtoneHelper accepts cardRecording, which
            // can be null.
            if (RingtoneHelper.canSetRingtone(cardRecording)) {
                holder.imbRingtone.visibility = View.VISIBLE
            } else {
                holder.imbRingtone.visibility = View.GONE
            }

            // A collab invite swaps the play button for the join-music button.
            if (cardRecording != null && cardRecording.isCollabInvite) {
                updatePinVisibility(holder, 1)
            } else {
                updatePinVisibility(holder, 0)
            }

        } else {
            setMusicCardVisibility(holder, View.GONE)
        }

    }

    private fun bindOriginal(holder: TrendTweetViewHolder2?, model: TrendTweetMusicViewModel?) {
        if (model == null) return
        if (holder == null) return
        // This margin is passed as the same margin argument in both branches below.
        val minusWidth = ResourceUtils.getDimensionPixelSize(R.dimen.trend_base_margin_hor)
        // A repost gets a framed look: an outer background, an inner object background, 6/10/6/0
        // dp padding and a 10 dp last margin. A non-repost gets zero padding, a transparent outer
        // background, the content shape on the inner view and a 0 last margin. Each branch sets
        // every property the other changes, because holders are reused.
        if (model.repost != null) {
            if (model.tweetBean?.isSongDisableCopyright == true) {
                holder.originParent.alpha = 0.5f
            } else {
                holder.originParent.alpha = 1f
            }
            holder.originParent.setBackgroundResource(R.drawable.shape_trend_original_content)
            holder.originParentInner.setBackgroundResource(R.drawable.trend_original_obj_bj)
            val layout = model.repost?.textLayout
            // The repost text is shown only when its layout holds at least one character. A null
            // layout counts as empty.
            if ((layout?.text?.length ?: 0) > 0) {
                holder.tvOriginImageDesc.textLayout = model.repost?.textLayout
                holder.tvOriginImageDesc.visibility = View.VISIBLE
            } else {
                holder.tvOriginImageDesc.visibility = View.GONE
            }
            holder.originParent.setMarginsAll(ResourceUtils.getDimension(R.dimen.trend_content_start_padding).toInt(), DensityUtils.dp2px(0f), minusWidth, DensityUtils.dp2px(10f))
            holder.originParent.setPadding(DensityUtils.dp2px(6f), DensityUtils.dp2px(10f), DensityUtils.dp2px(6f), DensityUtils.dp2px(0f))
        } else {
            if (model.tweetBean?.isSongDisableCopyright == true) {
                holder.originParent.alpha = 0.5f
            } else {
                holder.originParent.alpha = 1f
            }
            holder.originParent.setMarginsAll(ResourceUtils.getDimension(R.dimen.trend_content_start_padding).toInt(), DensityUtils.dp2px(0f), minusWidth, DensityUtils.dp2px(0f))
            holder.originParent.setPadding(DensityUtils.dp2px(0f), DensityUtils.dp2px(0f), DensityUtils.dp2px(0f), DensityUtils.dp2px(0f))
            holder.originParent.setBackgroundColor(0)
            holder.originParentInner.setBackgroundResource(R.drawable.shape_trend_original_content)
            holder.tvOriginImageDesc.visibility = View.GONE
        }
    }

    private fun bindSongName(holder: TrendTweetViewHolder2?, model: TrendTweetMusicViewModel?) {
        if (holder == null) {
            return
        }
        if (model == null) {
            return
        }
        // The song title comes from getTheMusic, the same source the recording card uses.
        val songName = model.getTheMusic()?.song?.title
        if (songName != null && !songName.isEmpty()) {
            holder.txtSongName.visibility = View.VISIBLE
            holder.txtSongName.text = songName
            holder.txtSongName.isSelected = true
        } else {
            // INVISIBLE rather than GONE keeps the title's space in the row. Clearing the
            // selection stops any marquee scrolling, which in a TextView runs only while the view
            // is selected.
            holder.txtSongName.visibility = View.INVISIBLE
            holder.txtSongName.isSelected = false
        }
    }

    private fun bindTimeAndPrivacy(holder: TrendTweetViewHolder2?, model: TrendTweetMusicViewModel?) {
        if (holder == null) return
        if (model == null) return
        // The square page never shows the creation time. Other pages show it only when
        // createTimeString is non-null.
        val isTweetPage = pageName == "square"
        if (isTweetPage) {
            holder.txtTime.visibility = View.GONE
        } else {
            val time = model.createTimeString
            if (time != null) {
                holder.txtTime.text = time
                holder.txtTime.visibility = View.VISIBLE
            } else {
                holder.txtTime.visibility = View.GONE
            }
        }
        // Comments are refreshed on every bind, including on the square page.
        holder.eleComment.setComments(model.commentList, model.commentNum)

        val distace = model.location?.distance ?: ""
        val city = model.location?.city ?: ""
        bindLocation(holder, distace, city)
        // A null isPublic takes the else branch, so it shows the private badge. A public tweet
        // shows the top badge only when hide is set and isTop is true.
        if (model.isPublic == true) {
            when {
                hide && model.isTop == true -> {
                    holder.lytProfilePin.visibility = View.VISIBLE
                    holder.txStatus.text = ResourceUtils.getString(R.string.tweet_top)
                    holder.ivProfilePin.setImageResource(R.drawable.icon_family_moment_topping)
                    txStatus.setTextColor(ResourceUtils.getColor(R.color.common_text_color_pink))
                }
                else -> {
                    holder.lytProfilePin.visibility = View.GONE
                }
            }
        } else {
            holder.lytProfilePin.visibility = View.VISIBLE
            holder.txStatus.text = ResourceUtils.getString(R.string.tweet_private)
            holder.ivProfilePin.setImageResource(R.drawable.icon_trend_private_small)
            txStatus.setTextColor(ResourceUtils.getColor(R.color.common_text_color_9197A3))
        }

        // The lambda parameter shadows the outer model and refers to the FromBean here. Both
        // source labels are shown, and a click on the name opens its deep link.
        model.fromFamily?.let { model ->
            holder.txtFrom.visibility = View.VISIBLE
            holder.txtFromName.visibility = View.VISIBLE
            holder.txtFrom.text = model.title
            holder.txtFromName.text = model.text
            holder.txtFromName.setOnClickListener {
                openFromDeepLink(model, it)
            }
        } ?: run {
            holder.txtFrom.visibility = View.GONE
            holder.txtFromName.visibility = View.GONE
        }

        // The square page removes the start-side padding of the "from" label, and other pages set
        // it to 16 dp. In RTL the start side is the right padding, so the opposite side keeps its
        // current value.
        if (isTweetPage) {
            if (ResourceUtils.isRtl()) {
                holder.txtFrom.setPadding(holder.txtFrom.paddingLeft, holder.txtFrom.paddingTop, 0, holder.txtFrom.paddingBottom)
            } else {
                holder.txtFrom.setPadding(0, holder.txtFrom.paddingTop, holder.txtFrom.paddingRight, holder.txtFrom.paddingBottom)
            }
        } else {
            if (ResourceUtils.isRtl()) {
                holder.txtFrom.setPadding(holder.txtFrom.paddingLeft, holder.txtFrom.paddingTop, 16.dp, holder.txtFrom.paddingBottom)
            } else {
                holder.txtFrom.setPadding(16.dp, holder.txtFrom.paddingTop, holder.txtFrom.paddingRight, holder.txtFrom.paddingBottom)
            }
        }
    }

    /**
     * Routes with the application-level context from App.INSTANCE rather than the clicked view's
     * context.
     */
    private fun openFromDeepLink(model: FromBean, view: View) {
        DeeplinkRouter.route(App.INSTANCE, model.deepLink)
    }

    private fun bindSymbol(holder: TrendTweetViewHolder2?, model: TrendTweetMusicViewModel?) {
        // Hidden first, so a null model or an empty description leaves no stale symbol. The icon
        // is loaded only when the description is present.
        lytSymbol.visibility = View.GONE
        if (model == null) {
            return
        }
        if (holder == null) {
            return
        }
        val tweetSymbol = model.tweetSymbol
        if (tweetSymbol != null) {
            if (!tweetSymbol.symBolDesc.isNullOrEmpty()) {
                lytSymbol.visibility = View.VISIBLE
                txSymbol.text = tweetSymbol.symBolDesc
                loadSymbolIcon(tweetSymbol)
            }
        }
    }


    private fun bindUser(holder: TrendTweetViewHolder2?, model: TrendTweetMusicViewModel?) {
        if (holder == null) {
            return
        }
        if (model == null) {
            return
        }
        val user = model.user
        if (user != null) {
            // Avatar, verification type, pendant and honour icon are passed together, so a user
            // without a pendant gets null for the pendant arguments.
            holder.imgUserIcon.setAvatarInfo(user.avatar, user.verifiedInfo?.verifiedType,
                    user.portraitPendantInfo?.url, user.portraitPendantInfo?.type, honourIcon = user.honourIcon)

            holder.txtUserName.setUserInfo(ResourceUtils.toDisplayText(user.stageName), 0, user.vipLevelTag())
            holder.txtUserName.setFamilySlogan(null)
            // This default is overridden right below: it stays on only for a visible noble user
            // with both name colours set.
            holder.txtUserName.setColorAnimationStart(true)
            // The noble image needs both isNoble and isNobleVisiable. Otherwise an empty image
            // string is passed to clear any previous image.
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
            // The base colour is set for VIP users and the primary title colour for everyone else.
            holder.txtUserName.setTextColor(if (user.isVip) ResourceUtils.getColor(R.color.common_base_color) else ResourceUtils.getColor(R.color.text_title_color_primary))
            // 是否显示关注按钮
            val condition = when {
                // topic页面显示关注按钮
                pageName == "topic" -> true
                // follow页面中有推荐来源的动态显示关注按钮
                pageName == "follow" && !model.recommendSource.isNullOrEmpty() -> true
                // 在广场
                pageName == "square" -> {
                    when (user.isFollowed) {
                        // 未关注时显示关注按钮
                        false -> true
                        else -> false
                    }
                }
                else -> false
            }
            // The follow button is never shown on the viewer's own tweet. On the square page it
            // appears only for unfollowed users, so the followed branch below is reached only on
            // the topic page or the follow page.
            if (condition && !UserManager.isMe(model.userId)) {
                holder.txtFollow.visibility = View.VISIBLE
                // An already-followed user gets a disabled button in the followed state, which
                // also carries the friend flag. Unfollowed users get an enabled button.
                if (user.isFollowed) {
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
            // Without a user, the name is cleared and the follow button hidden, while the avatar
            // keeps its previous image.
            holder.txtUserName.setName("")
            holder.txtFollow.visibility = View.GONE
        }
    }

    /**
     * Runs every bind step for one model. Call it on each bind of a reused holder, because the
     * steps reset the views they own.
     */
    fun bindData(model: TrendTweetMusicViewModel): Unit {
        val holder = this
        bindOriginal(holder, model)
        bindLocalAddedBadge(holder, model)
        bindUser(holder, model)
        bindTimeAndPrivacy(holder, model)
        bindSongName(holder, model)
        bindRecording(holder, model)
        bindTweetState(holder, model)
        bindSymbol(holder, model)
        bindFamilyMomentPin(holder, model)
    }

    /**
     * A null flag counts as open, and both the tweet flag and the recordings flag must allow
     * comments. For example, a null tweet flag with the recordings flag set to false disables
     * comments.
     */
    private fun isCommentEnabled(model: TrendTweetMusicViewModel) = (model.isCommentOpen
            ?: true) && (model.music?.recordings?.isCommentOpen ?: true)

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE directly.
     */
    private fun setMusicCardVisibility(holder: TrendTweetViewHolder2?, i: Int) {
        if (holder == null) {
            return
        }
        holder.musicCard.visibility = i
    }

    /**
     * A no-op hook that bindRecording calls right after loadCover, only when the card has a
     * recording.
     */
    open fun onBindRecording(holder: TrendTweetViewHolder2, recording: RecordingBean?) {

    }

    /**
     * Skips the Glide request when the URL equals the one last requested on this holder, so
     * rebinding the same item does not reload the cover. A null cover is stored as "". The request
     * uses the application context, so it is tied to the application's lifecycle rather than an
     * activity's.
     */
    open fun loadCover(holder: TrendTweetViewHolder2, recording: RecordingBean?) {
        if (recording == null) return
        if (coverImage != recording.cover_image) {
            coverImage = recording.cover_image ?: ""
            GlideApp.with(AppContext.getContext()).load(coverImage)
                    .transform(ImageTransforms.centerCrop(), ImageTransforms.roundCorner(holder.ivRecordingCover.context, 2))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .placeholder(R.drawable.trend_song_cover_place_holder)
                    .into(holder.ivRecordingCover)
        }

    }

    /**
     * The last cover URL requested by loadCover for this holder. It starts empty and is replaced
     * on each new URL.
     */
    var coverImage = ""

}
