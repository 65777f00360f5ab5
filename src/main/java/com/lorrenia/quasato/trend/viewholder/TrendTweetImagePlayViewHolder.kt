/*
 * Binds one feed card for an image post that can carry background music. It fills the user header,
 * action counts, description, rank strip, quick-send gift row and song title. It also acts as the
 * player's listener for the card. Playback state is not kept in the holder. Player callbacks write
 * it into playOutInteraction through updatePlayInfo, keyed by adapter position. refreshCover,
 * isPlayingNow and isLoadingNow read it back through currentPlayInfo to choose the cover, play
 * icon, spinner and song-title scrolling. bind must run first, because the cover logic asks
 * newImageContainer whether it has music, which depends on setData.
 */
package com.lorrenia.quasato.trend.viewholder

import android.text.TextUtils
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import config.AppConfig
import com.airbnb.lottie.LottieAnimationView
import com.lorrenia.live.module.gift.manager.GiftManager
import com.lorrenia.live.module.gift.view.GiftTextView
import com.lorrenia.live.module.gift.view.TrajectoryRealtimePlayView
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.StringUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.cancelAnimations
import com.lorrenia.quasato.core.toolkit.ext.cancelDelayedHide
import com.lorrenia.quasato.core.toolkit.ext.formatCount
import com.lorrenia.quasato.core.toolkit.ext.hideDelayed
import com.lorrenia.quasato.core.toolkit.ext.resetRotation
import com.lorrenia.quasato.core.toolkit.ext.rotateContinuously
import com.lorrenia.quasato.core.toolkit.ext.setVisibleIfNotEmpty
import com.lorrenia.quasato.element.NewPlayImageElement
import com.lorrenia.quasato.general.comment.ReadMoreTextView
import com.lorrenia.quasato.general.view.hashtag.HashtagUtils
import com.lorrenia.quasato.general.view.taillight.TailLightFactory
import com.lorrenia.quasato.general.view.taillight.TailLightView
import com.lorrenia.quasato.pag.PagPlayerContainer
import com.lorrenia.quasato.share.view.animView.HeartAnimHelper
import com.lorrenia.quasato.view.animView.HeartView
import com.lorrenia.quasato.shared.models.bean.LyricInfo
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.shared.view.AutoScrollTextView
import com.lorrenia.quasato.shared.view.STLoadingViewOptimized
import com.lorrenia.quasato.shared.view.avatar.StableAvatarView
import com.lorrenia.quasato.trend.bean.TrendTweetCardPlayInfo
import com.lorrenia.quasato.trend.bean.TrendTweetImageViewModel
import com.lorrenia.quasato.trend.view.QuickSendAnimationView
import com.lorrenia.quasato.trend.view.TrendTweetFeedRankView
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.view.UserNameView
import com.lorrenia.starmakerapp.R
import player.PlayOutInteraction
import player.PlayerStateListener

/**
 * showMore decides whether the more button is shown. When playOutInteraction is null,
 * currentPlayInfo returns null, so the card always reads as neither playing nor loading, and
 * recorded play state goes nowhere.
 */
open class TrendTweetImagePlayViewHolder(itemView: View, private val playOutInteraction: PlayOutInteraction?, private var showMore: Boolean, private var pageName: String?) : RecyclerView.ViewHolder(itemView), PlayerStateListener {
    /**
     * Built on first access. The listener it gets has empty callbacks, so the helper only drives
     * heartView and txtLikeNum.
     */
    val heartAnimHelper: HeartAnimHelper by lazy { createHeartAnimHelper(this) }
    /**
     * Each view below is a bindView delegate resolved against itemView by layout id.
     */
    val imgUserIcon: StableAvatarView by bindView(R.id.od)
    val imgVerify: ImageView by bindView(R.id.Ek)
    val txtUserName: UserNameView by bindView(R.id.fP)
    val txtFollow: TextView by bindView(R.id.Es)
    val tvUserActiveDesc: TextView by bindView(R.id.dN)
    val tvBoutiqueDesc: TextView by bindView(R.id.jE)
    val clBoutiqueDesc: View by bindView(R.id.Y3)
    val imgTrendMore: ImageView by bindView(R.id.kd)
    val vUserLabelView: TailLightView by bindView(R.id.AQ)
    val tvImageDesc: ReadMoreTextView by bindView(R.id.BF)
    private val lyForYou: View by bindView(R.id.am)
    val ivCloseTweet: View by bindView(R.id.t4)
    val originParent: View by bindView(R.id.Zm)
    val lyShare: View by bindView(R.id.az)
    val lyLike: View by bindView(R.id.nm)
    val lyComment: View by bindView(R.id.OE)
    val tvShareNum: TextView by bindView(R.id.oL)
    val heartView: HeartView by bindView(R.id.pD)
    val txtLikeNum: TextView by bindView(R.id.JH)
    val tvCommentNum: TextView by bindView(R.id.QE)
    val tvGift: View by bindView(R.id.JG)
    val tvGiftNum: TextView by bindView(R.id.LG)
    val ivJoinMusic: ImageView by bindView(R.id.Hh)
    val ivJoinMusicNew: ImageView by bindView(R.id.rk)
    val txtQuickSendGiftPrice: TextView by bindView(R.id.xO)
    val lytJoinMusicNew: View by bindView(R.id.Ih)
    val tvTrendFeedSingDesc: TextView by bindView(R.id.LM)
    val llTrendFunction: View by bindView(R.id.pp)
    val ivImage: ImageView by bindView(R.id.wh)
    private val vLoading: STLoadingViewOptimized by bindView(R.id.fQ)
    private val songInfoLoading: ProgressBar by bindView(R.id.Fz)
    private val newIvImagePlay: ImageView by bindView(R.id.Hz)
    val newIvImage: View by bindView(R.id.Iz)
    val newImageContainer: NewPlayImageElement by bindView(R.id.zs)
    private val tvRecommendationReason: TextView by bindView(R.id.oK)
    private val ivReason: ImageView by bindView(R.id.fj)
    val llReason: View by bindView(R.id.Mo)
    val layoutCover: ViewGroup by bindView(R.id.an)
    val lyric: View by bindView(R.id.Vp)
    val playSeekBarContainer: View by bindView(R.id.Ft)
    val giftRealtimePlayView: TrajectoryRealtimePlayView by bindView(R.id.Sa)
    private val quickSendGiftLl: View by bindView(R.id.wu)
    val quickSendGiftCountContainer: View by bindView(R.id.vu)
    val quickSendGiftCount: GiftTextView by bindView(R.id.uu)
    val quickSendGiftContainer: View by bindView(R.id.tu)
    val quickSendAnimationView: QuickSendAnimationView by bindView(R.id.ru)
    val quickSendGiftAttach: View by bindView(R.id.su)
    val quickSendGiftLottie: LottieAnimationView by bindView(R.id.Op)
    val feedRankView: TrendTweetFeedRankView by bindView(R.id.V8)
    val bottomBar: View by bindView(R.id.ko)
    val songInfoContainer: View by bindView(R.id.Dz)
    val songInfoIcon: View by bindView(R.id.Ez)
    val songInfoNameArtist: AutoScrollTextView by bindView(R.id.Gz)

    /**
     * A repost gets a drawable background. Otherwise the background is set to color 0
     * (transparent), so a recycled card does not keep a previous repost background.
     */
    protected open fun bindRepostBackground(holder: TrendTweetImagePlayViewHolder?, model: TrendTweetImageViewModel?) {
        if (model == null || holder == null) {
            return
        }
        if (model.repost != null) {
            holder.originParent.setBackgroundResource(R.drawable.M5)
        } else {
            holder.originParent.setBackgroundColor(0)
        }
    }

    /**
     * The sub-binders write into the holder argument's views, while some steps touch this holder's
     * own fields directly, so callers pass the holder itself.
     */
    open fun bind(holder: TrendTweetImagePlayViewHolder, model: TrendTweetImageViewModel) {
        this.bindRepostBackground(holder, model)
        this.bindUser(holder, model)
        this.bindTweetActions(holder, model)
        this.bindPlayImage(holder, model)
        this.hideRecommendation(holder, model)
        this.bindDescription(holder, model)
        this.bindFeedRank(holder, model)
        this.bindQuickSendGift(holder, model)
        // Runs after bindPlayImage so that hasBgm reflects the new post. If the item is already
        // playing when rebound, the cover is scheduled to hide after 3000 ms. Otherwise no hide is
        // scheduled.
        this.refreshCover(if (this.isPlayingNow()) 3000L else 0L)
        this.bindBgmTitle(holder, model)
        // These two views are always hidden on bind. Nothing else in the holder shows them again.
        this.ivImage.visibility = View.GONE
        this.vLoading.visibility = View.GONE
        // Reports the bound position so the interaction can track attached items. The position may
        // be -1 if the holder is not yet placed.
        this.playOutInteraction?.onItemAttached(holder.absoluteAdapterPosition)

        // The active-status line is shown only when the text is non-empty. It is prefixed with a
        // separator character so it reads as a suffix to the name row.
        if (!model.tweetBean?.userStatus?.userActiveDesc.isNullOrEmpty()) {
            holder.tvUserActiveDesc.visibility = View.VISIBLE
            holder.tvUserActiveDesc.text = "\u30fb" + model.tweetBean?.userStatus?.userActiveDesc
        } else {
            holder.tvUserActiveDesc.visibility = View.GONE
        }

        // Both the container and the text are updated, so a recycled card with no boutique text
        // hides the whole block.
        if (!model.tweetBean?.boutiqueDesc.isNullOrEmpty()) {
            this.clBoutiqueDesc.visibility = View.VISIBLE
            holder.tvBoutiqueDesc.text = model.tweetBean?.boutiqueDesc
        } else {
            this.clBoutiqueDesc.visibility = View.GONE
        }
    }

    /**
     * A missing user or model clears the name and hides and disables the follow button, so a
     * recycled card does not show stale identity data.
     */
    private fun bindUser(holder: TrendTweetImagePlayViewHolder?, model: TrendTweetImageViewModel?) {
        if (holder == null) {
            return
        }
        val user = model?.user
        if (user != null && model != null) {
            holder.vUserLabelView.setTailLights(TailLightFactory.fromUser(user))
            holder.imgUserIcon.setAvatar(
                user.avatar,
                user.verifiedInfo?.verifiedType,
                user.portraitPendantInfo?.url,
                user.portraitPendantInfo?.type,
                honourIcon = user.honourIcon
            )
            val displayName = ResourceUtils.getDisplayText(user.stageName)
            // Non-empty names are trimmed of surrounding whitespace before display
            val name = if (!TextUtils.isEmpty(displayName)) displayName?.trim() else displayName
            holder.txtUserName.setUserName(name, 0, 0)
            // Gradient colors are applied only when both the base and light colors are non-empty.
            // Otherwise the name keeps whatever setUserName produced.
            if (!StringUtils.isEmpty(user.userNameColorModel.baseColor) && !StringUtils.isEmpty(user.userNameColorModel.lightColor)) {
                val colorModel = user.userNameColorModel
                holder.txtUserName.setGradientColors(colorModel.baseColor, colorModel.lightColor)
            }

            // VIP users who may show a name color get it. Everyone else gets the shared default
            // color.
            holder.txtUserName.setTextColor(if (user.isCanShowVipNameColor()) user.vipNameColor() else ResourceUtils.getColor(SharedR.color.I1))
            // The follow button is hidden when the viewer already follows the author or is the
            // author.
            holder.txtFollow.visibility = if (user.isFollowed || UserManager.isCurrentUser(model.userId)) View.GONE else View.VISIBLE
        } else {
            holder.txtUserName.setName("")
            holder.txtFollow.visibility = View.GONE
            holder.txtFollow.isEnabled = false
        }
    }

    /**
     * The whole action row is hidden, and the method returns early, when the tweet is missing or
     * invalid, or when it is a repost whose original is missing or invalid.
     */
    private fun bindTweetActions(holder: TrendTweetImagePlayViewHolder?, model: TrendTweetImageViewModel?) {
        if (holder == null || model == null) {
            return
        }
        holder.imgTrendMore.visibility = if (showMore) View.VISIBLE else View.GONE
        val tweetBean = model.tweetBean
        if (tweetBean == null || !tweetBean.valid) {
            this.llTrendFunction.visibility = View.GONE
            return
        }
        if (model.tweetBean?.repost != null) {
            val repost = model.tweetBean?.repost
            if (repost == null || !repost.valid) {
                this.llTrendFunction.visibility = View.GONE
                return
            }
        }

        this.llTrendFunction.visibility = View.VISIBLE
        // A null isLiked counts as not liked. The heart state and the like-count color change
        // together.
        if (model.isLiked ?: false) {
            holder.heartView.setState(HeartView.HeartAnimState.LIKE, false)
            this.txtLikeNum.setTextColor(ResourceUtils.getColor(SharedR.color.G0))
        } else {
            holder.heartView.setState(HeartView.HeartAnimState.UNLIKE, false)
            this.txtLikeNum.setTextColor(ResourceUtils.getColor(R.color.C))
        }

        // Only an explicit false disables comments: the button stays visible at 60% opacity and
        // ignores taps. Null counts as open.
        if (model.isCommentOpen == false) {
            holder.lyComment.visibility = View.VISIBLE
            holder.lyComment.isEnabled = false
            holder.lyComment.alpha = 0.6F
        } else {
            holder.lyComment.visibility = View.VISIBLE
            holder.lyComment.isEnabled = true
            holder.lyComment.alpha = 1.0F
        }

        // The displayed share count adds shares and reposts, each defaulting to 0. For example, 12
        // shares and 3 reposts give 15, which formatCount then renders.
        val shareCount = (model.realTweet?.shareNum ?: 0) + (model.realTweet?.repostNum ?: 0).toInt()
        // Falls back to "0" if formatCount yields null. The visibility helper then runs on the
        // resulting text.
        holder.tvShareNum.text = formatCount(shareCount) ?: "0"
        holder.tvShareNum.setVisibleIfNotEmpty()
        holder.txtLikeNum.text = model.likeNum?.let { formatCount(it) } ?: "0"
        holder.tvCommentNum.text = model.commentNum?.let { formatCount(it) } ?: "0"
        holder.tvGiftNum.text = model.giftNum?.let { formatCount(it) } ?: "0"

        // Null validity flags count as valid and give full opacity. A known-invalid tweet or
        // repost dims the share button to half opacity.
        if (model.tweetBean?.valid ?: true) {
            if (model.tweetBean?.repost?.valid ?: true) {
                holder.lyShare.alpha = 1.0F
            } else {
                holder.lyShare.alpha = 0.5F
            }
        } else {
            holder.lyShare.alpha = 0.5F
        }

        holder.ivJoinMusicNew.setBackgroundResource(R.drawable.d3)
        holder.tvTrendFeedSingDesc.text = ResourceUtils.getString(SharedR.string.mZ)
        // The new trend style swaps the like button for the join-music button and removes the
        // comment button's start margin. The old style restores both. The cast requires the
        // comment view's parent to supply margin layout params.
        if (AppConfig.isNewTrendStyle()) {
            holder.lyLike.visibility = View.GONE
            holder.lytJoinMusicNew.visibility = View.VISIBLE
            val commentView = holder.lyComment
            val params = commentView.layoutParams as ViewGroup.MarginLayoutParams
            params.marginStart = 0
            commentView.layoutParams = params
        } else {
            holder.lyLike.visibility = View.VISIBLE
            holder.lytJoinMusicNew.visibility = View.GONE
            val commentView = holder.lyComment
            val params = commentView.layoutParams as ViewGroup.MarginLayoutParams
            params.marginStart = ResourceUtils.getDimensionPixelSize(SharedR.dimen.w)
            commentView.layoutParams = params
        }
    }

    /**
     * Resets per-card play visuals first: the lyric view is hidden and the seek bar background is
     * made transparent. The new content is then loaded into the image container.
     */
    private fun bindPlayImage(holder: TrendTweetImagePlayViewHolder?, model: TrendTweetImageViewModel?) {
        holder?.lyric?.visibility = View.GONE
        holder?.playSeekBarContainer?.setBackgroundColor(0)
        holder?.newImageContainer?.visibility = View.VISIBLE

        model?.tweetBean?.let { tweetBean ->
            holder?.newImageContainer?.setData(tweetBean)
        }

        // The cover overlay is shown only when the container reports background music for the data
        // just set.
        holder?.newIvImage?.visibility = if (holder?.newImageContainer?.hasBgm() == true) View.VISIBLE else View.GONE
    }

    /**
     * Always hides the recommendation-reason row. The arguments are not used.
     */
    private fun hideRecommendation(holder: TrendTweetImagePlayViewHolder?, model: TrendTweetImageViewModel?) {
        this.llReason.visibility = View.GONE
    }

    private fun bindDescription(holder: TrendTweetImagePlayViewHolder?, model: TrendTweetImageViewModel?) {
        // The post title takes precedence over the plain tweet text
        val description: CharSequence? = if (!model?.tweetBean?.postTitle.isNullOrEmpty()) {
            model?.tweetBean?.postTitle
        } else {
            model?.tweetBean?.text
        }

        // HashtagUtils binds the text into the read-more view. Empty text hides the view, so no
        // blank gap is left.
        if (!description.isNullOrEmpty()) {
            this.tvImageDesc.visibility = View.VISIBLE
            HashtagUtils.bindText(description, this.tvImageDesc)
        } else {
            this.tvImageDesc.visibility = View.GONE
        }
    }

    /**
     * The song-bean title is preferred over the plain song name. The artist comes only from the
     * song bean.
     */
    private fun bindBgmTitle(holder: TrendTweetImagePlayViewHolder?, model: TrendTweetImageViewModel?) {
        val bgm = model?.tweetBean?.bgm
        val title = if (!bgm?.songBean?.title.isNullOrEmpty()) bgm?.songBean?.title else bgm?.songName
        val artist = bgm?.songBean?.artist

        if (!title.isNullOrEmpty() || !artist.isNullOrEmpty()) {
            holder?.songInfoContainer?.visibility = View.VISIBLE
            // Title and artist are joined with a hyphen, for example "Rain-Ann".
            holder?.songInfoNameArtist?.text = "$title-$artist"
        } else {
            holder?.songInfoContainer?.visibility = View.GONE
        }
    }

    /**
     * Visibility follows the style flag even when the holder or model is null. Only setData is
     * skipped in that case.
     */
    private fun bindFeedRank(holder: TrendTweetImagePlayViewHolder?, model: TrendTweetImageViewModel?) {
        this.feedRankView.visibility = if (AppConfig.isNewTrendStyle()) View.VISIBLE else View.GONE
        if (holder == null || model == null) {
            return
        }
        this.feedRankView.setData(model)
    }

    /**
     * The join-music icon ends up hidden in both styles. Only the new style shows the quick-send
     * gift row.
     */
    private fun bindQuickSendGift(holder: TrendTweetImagePlayViewHolder?, model: TrendTweetImageViewModel?) {
        holder?.ivJoinMusic?.setBackgroundResource(R.drawable.d3)
        if (AppConfig.isNewTrendStyle()) {
            holder?.quickSendGiftLl?.visibility = View.VISIBLE
            holder?.quickSendGiftAttach?.visibility = View.VISIBLE
            holder?.giftRealtimePlayView?.visibility = View.VISIBLE
            holder?.ivJoinMusic?.visibility = View.GONE
            // Shows the silver price of the configured quick-send gift. It falls back to "-" when
            // the gift is not found or has no price.
            holder?.txtQuickSendGiftPrice?.text = GiftManager.getGiftById(AppConfig.getQuickSendGiftId())?.silver?.toString() ?: "-"
        } else {
            holder?.quickSendGiftLl?.visibility = View.GONE
            holder?.quickSendGiftAttach?.visibility = View.GONE
            holder?.giftRealtimePlayView?.visibility = View.GONE
            holder?.ivJoinMusic?.visibility = View.GONE
        }
    }

    /**
     * The key for the delayed-hide calls is the adapter position. When that is -1, the key falls
     * back to the player's current index, or 0. A pending hide is cancelled before the cover is
     * recomputed, so an old timer cannot hide a fresh cover. The play button is hidden while
     * loading. A positive delayHide schedules a new hide, for example 3000 from bind while
     * playing.
     */
    fun refreshCover(delayHide: Long = 0L) {
        val index = if (this.absoluteAdapterPosition < 0) this.playOutInteraction?.getCurrentPlayIndex() ?: 0 else this.absoluteAdapterPosition

        this.newIvImage.cancelDelayedHide(index.toString())
        this.newIvImage.visibility = if (this.newImageContainer.hasBgm()) View.VISIBLE else View.GONE
        val isPlaying = this.isPlayingNow()
        this.newIvImagePlay.visibility = if (this.isLoadingNow()) View.GONE else View.VISIBLE
        this.updatePlayIcon(isPlaying)
        if (delayHide > 0L) {
            this.newIvImage.hideDelayed(index.toString(), delayHide)
        }

        this.updateTextScroll(isPlaying)
    }

    /**
     * Picks drawable N when the argument is true and drawable P otherwise.
     */
    private fun updatePlayIcon(isShowPlay: Boolean) {
        this.newIvImagePlay.setBackgroundResource(if (isShowPlay) com.lorrenia.quasato.general.R.drawable.N else com.lorrenia.quasato.general.R.drawable.P)
    }

    /**
     * False whenever no play info exists, for example with no interaction. Unlike refreshCover,
     * this passes the raw position, which can be -1.
     */
    fun isLoadingNow(): Boolean {
        val info = this.currentPlayInfo()
        return info != null && info.isLoading
    }

    fun isPlayingNow(): Boolean {
        val info = this.currentPlayInfo()
        return info != null && info.isPlaying
    }

    /**
     * While playing, the song icon spins via rotateContinuously(5000L) and the title scrolls.
     * Otherwise the rotation is reset and scrolling stops.
     */
    private fun updateTextScroll(isPlaying: Boolean) {
        if (isPlaying) {
            this.songInfoIcon.rotateContinuously(5000L)
            this.songInfoNameArtist.setTextScrolled(true)
        } else {
            this.songInfoIcon.resetRotation()
            this.songInfoNameArtist.setTextScrolled(false)
        }
    }

    /**
     * Entering loading shows the spinner and cancels pending hides for the cover and seek bar, so
     * they cannot vanish mid-load. It also hides the play button. The seek bar becomes INVISIBLE
     * rather than GONE, so it keeps its layout space. Leaving loading only hides the spinner. The
     * other views are restored by refreshCover.
     */
    private fun updateLoadingState(isLoading: Boolean) {
        val index = if (this.absoluteAdapterPosition < 0) this.playOutInteraction?.getCurrentPlayIndex() ?: 0 else this.absoluteAdapterPosition

        if (isLoading) {
            this.songInfoLoading.visibility = View.VISIBLE
            this.newIvImage.cancelDelayedHide(index.toString())
            this.playSeekBarContainer.cancelDelayedHide(index.toString())
            this.newIvImage.visibility = if (!this.newImageContainer.hasBgm()) View.GONE else View.VISIBLE
            this.newIvImagePlay.visibility = View.GONE
            this.playSeekBarContainer.visibility = View.INVISIBLE
        } else {
            this.songInfoLoading.visibility = View.GONE
        }
    }

    /**
     * Uses the same position-or-current-index fallback as refreshCover. Callers pass null for
     * fields they do not report.
     */
    private fun updatePlayInfo(isPlaying: Boolean?, isLoading: Boolean?, duration: Long?, playTime: Long?, lyricInfo: LyricInfo? = null) {
        val index = if (this.absoluteAdapterPosition < 0) this.playOutInteraction?.getCurrentPlayIndex() ?: 0 else this.absoluteAdapterPosition

        this.playOutInteraction?.updatePlayInfo(index, isPlaying, isLoading, duration, playTime, lyricInfo)
    }

    /**
     * Type values 1 and 10 share an icon, as do 5 and 6. Types 3, 4, 11 and 18 each have their own
     * icon. Any other value, including null, gives null.
     */
    protected fun getTypeIconRes(type: Int?): Int? {
        return when (type) {
            1, 10 -> com.lorrenia.quasato.shared.view.R.drawable.N1
            3 -> com.lorrenia.quasato.shared.view.R.drawable.Q1
            4 -> com.lorrenia.quasato.shared.view.R.drawable.R1
            5, 6 -> com.lorrenia.quasato.shared.view.R.drawable.P1
            11 -> com.lorrenia.quasato.shared.view.R.drawable.O1
            18 -> com.lorrenia.quasato.shared.view.R.drawable.S1
            else -> null
        }
    }

    /**
     * This holder has no video surface and plays no recording. getRenderView returns null and isRecordingPlay returns
     * false.
     */
    override fun bindRenderView(textureView: TextureView?) {
    }

    /**
     * No-op. This card does not use a PAG player.
     */
    override fun onPagPlayerReady(pagPlayerContainer: PagPlayerContainer?) {
    }

    /**
     * Returns the raw adapter position, which can be -1 when the holder is not placed.
     */
    override fun getCurrentPosition(): Int {
        return this.absoluteAdapterPosition
    }

    /**
     * The index argument is ignored. State is recorded under the holder's own position before the
     * views are updated.
     */
    override fun setLoadingVisible(index: Int, isLoading: Boolean) {
        updatePlayInfo(null, isLoading, null, null)
        this.updateLoadingState(isLoading)
    }

    override fun getRenderView(): TextureView? {
        return null
    }

    /**
     * Only records progress. No view is updated here.
     */
    override fun updateProgress(index: Int, playTime: Long, duration: Long, isPlaying: Boolean) {
        updatePlayInfo(isPlaying, null, duration, playTime)
    }

    /**
     * True shows the icon chosen by true and starts or toggles the music, with a callback that
     * re-reads the recorded playing state. False switches the icon and stops or resumes the music.
     */
    override fun setSurfaceVisible(index: Int, isShowPlayView: Boolean) {
        if (isShowPlayView) {
            this.updatePlayIcon(true)
            this.newImageContainer.playOrPauseBgm(true) { isPlayingNow() }
        } else {
            this.updatePlayIcon(false)
            this.newImageContainer.stopOrResumeBgm(true)
        }
    }

    /**
     * The stopped state, with -1 duration and time, is recorded before refreshCover. That way
     * refreshCover reads the card as not playing: it shows the cover, resets the icon rotation and
     * stops title scrolling. Animations on the song icon are then cancelled.
     */
    override fun resetPlayState(currentPlayIndex: Int) {
        updatePlayInfo(false, false, -1L, -1L)
        this.refreshCover()
        this.updateLoadingState(false)
        this.songInfoIcon.cancelAnimations()
    }

    /**
     * State is recorded first, so the refreshCover calls see the new playing flag. While playing,
     * a true Boolean tag under R.id.oD on the cover also cancels pending hides for the cover and
     * seek bar.
     */
    override fun updatePlayStatus(index: Int, playing: Boolean, duration: Long, playTime: Long, isLoading: Boolean?) {
        updatePlayInfo(playing, isLoading, duration, playTime)
        if (playing) {
            this.refreshCover()
            val tag = this.newIvImage.getTag(R.id.oD)
            if ((tag as? Boolean) == true) {
                this.newIvImage.cancelDelayedHide(index.toString())
                this.playSeekBarContainer.cancelDelayedHide(index.toString())
            }
        } else {
            this.refreshCover()
        }
    }

    /**
     * No-op. Lyrics stay hidden on this card, as set in bindPlayImage.
     */
    override fun updateLyric(index: Int, lyricInfo: LyricInfo) {
    }

    override fun isRecordingPlay(): Boolean {
        return false
    }

    /**
     * Takes the holder as an argument because it runs from the lazy initializer. The listener
     * methods are intentionally empty.
     */
    private fun createHeartAnimHelper(holder: TrendTweetImagePlayViewHolder): HeartAnimHelper {
        return HeartAnimHelper(holder.heartView, holder.txtLikeNum, object : HeartAnimHelper.Listener {
            override fun onLikeStart(isLike: Boolean) {
            }

            override fun onLikeEnd(isLike: Boolean) {
            }

            override fun onLikeChanged(isLike: Boolean) {
            }
        })
    }

    /**
     * Reads the shared play state for this item's raw position. It returns null when there is no
     * interaction.
     */
    fun currentPlayInfo(): TrendTweetCardPlayInfo? {
        return this.playOutInteraction?.getPlayInfo(this.absoluteAdapterPosition)
    }

    /**
     * Brings the music in line with the recorded state. It passes false to the same container
     * calls that setSurfaceVisible calls with true.
     */
    fun refreshPlayState() {
        if (this.isPlayingNow()) {
            this.newImageContainer.playOrPauseBgm(false) { isPlayingNow() }
        } else {
            this.newImageContainer.stopOrResumeBgm(false)
        }
    }
}
