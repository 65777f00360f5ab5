/*
 * Binds a feed card for a video post and reacts to player callbacks as a PlayerStateListener.
 * bindData fills the description, user row, cover, counters, badges and song row from a
 * TrendTweetVideoViewModel, then resets the lyric, surface and overlay state. Playback state is
 * not kept in the holder: each player callback first writes it through playOutInteraction, keyed
 * by adapter position (or the current play index when the holder has no position), and the overlay
 * helpers read it back through getPlayInfo. The player attaches its TextureView through
 * bindRenderView, and releaseVideoSurface drops it. Timed hides of the play icon and the seek bar
 * are keyed by the same position string, so the helpers that change their visibility cancel any
 * pending hide with that key first.
 */
package com.lorrenia.quasato.trend.viewholder

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.GestureDetector
import android.view.Gravity
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.GenericTransitionOptions
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.lorrenia.baserecord.general.ui.lyric.shortvideo.SwitcherLyricView
import com.lorrenia.live.module.gift.manager.GiftManager
import com.lorrenia.live.module.gift.view.GiftTextView
import com.lorrenia.live.module.gift.view.TrajectoryRealtimePlayView
import com.lorrenia.quasato.common.formatPlayTime
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.NumberFormat
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.cancelAnimations
import com.lorrenia.quasato.core.toolkit.ext.cancelDelayedHide
import com.lorrenia.quasato.core.toolkit.ext.getBooleanTag
import com.lorrenia.quasato.core.toolkit.ext.hideDelayed
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.core.toolkit.ext.resetRotation
import com.lorrenia.quasato.core.toolkit.ext.rotateContinuously
import com.lorrenia.quasato.core.toolkit.ext.setVisibleIfNotEmpty
import com.lorrenia.quasato.general.comment.ReadMoreTextView
import com.lorrenia.quasato.general.view.STSeekBar
import com.lorrenia.quasato.general.view.hashtag.HashtagUtils
import com.lorrenia.quasato.general.view.taillight.TailLightFactory
import com.lorrenia.quasato.general.view.taillight.TailLightView
import com.lorrenia.quasato.pag.PagPlayerContainer
import com.lorrenia.quasato.share.view.animView.HeartAnimHelper
import com.lorrenia.quasato.view.animView.HeartView
import com.lorrenia.quasato.shared.models.bean.LyricInfo
import com.lorrenia.quasato.shared.view.AutoScrollTextView
import com.lorrenia.quasato.shared.view.STLoadingViewOptimized
import com.lorrenia.quasato.shared.view.avatar.StableAvatarView
import com.lorrenia.quasato.trend.bean.TrendTweetCardPlayInfo
import com.lorrenia.quasato.trend.bean.TrendTweetVideoViewModel
import com.lorrenia.quasato.trend.view.QuickSendAnimationView
import com.lorrenia.quasato.trend.view.TrendTweetFeedRankView
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.view.UserNameView
import com.lorrenia.starmakerapp.R
import com.lorrenia.quasato.feature.friendship.R as FriendshipR
import com.lorrenia.quasato.general.R as GeneralR
import com.lorrenia.quasato.shared.resource.R as SharedResR
import com.lorrenia.quasato.shared.view.R as SharedViewR
import config.AppConfig
import imageoption.ImageLoadOptions
import imageurl.ImageUrlUtils
import player.PlayOutInteraction
import player.PlayerStateListener

/**
 * Holds the views of one video card. showMore decides whether the more button shows, and pageName
 * is matched against three family page names to decide whether the pin marker is managed at all.
 * playOutInteraction may be null; play info reads then return null and updates are dropped, so the
 * card behaves as never playing.
 */
open class TrendTweetVideoPlayViewHolder(itemView: View,
                                         private val playOutInteraction: PlayOutInteraction?,
                                         private var showMore: Boolean,
                                         private var pageName: String?)
    : RecyclerView.ViewHolder(itemView), PlayerStateListener {

    val imgUserIcon: StableAvatarView by bindView(R.id.od)
    val imgVerify: ImageView by bindView(R.id.Ek)
    val txtUserName: UserNameView by bindView(R.id.fP)
    val vUserLabelView: TailLightView by bindView(R.id.AQ)
    val txtFollow: TextView by bindView(R.id.Es)

    val tvUserActiveDesc: TextView by bindView(R.id.dN)

    val imgTrendMore: ImageView by bindView(R.id.kd)
    val tvImageDesc: ReadMoreTextView by bindView(R.id.BF)
    val ivImage: ImageView by bindView(R.id.wh)
    val tvBoutiqueDesc: TextView by bindView(R.id.jE)

    val clBoutiqueDesc: View by bindView(R.id.Y3)
    val vLoading: STLoadingViewOptimized by bindView(R.id.fQ)
    /**
     * Target of both Glide cover loads in loadVideoCover, while the cover visibility toggle acts
     * on ivCover instead.
     */
    val ivRecordingCoverReal: ImageView by bindView(R.id.cd)
    val ivRecordingCover: ImageView by bindView(R.id.bd)
    private val lyForYou: View by bindView(R.id.am)

    private val ivCloseForYou: View by bindView(R.id.s4)
    val ivCloseTweet: View by bindView(R.id.t4)

    val originParent: View by bindView(R.id.Zm)
    private val originParentInner: View by bindView(R.id.an)

    val layoutTopContent: View by bindView(R.id.Xm)

    val ivCover: ImageView by bindView(R.id.wh)

    val lyShare: View by bindView(R.id.az)

    val lyLike: View by bindView(R.id.nm)

    val lyComment: View by bindView(R.id.OE)

    val tvGift: View by bindView(R.id.JG)

    val tvShareNum: TextView by bindView(R.id.oL)

    val heartView: HeartView by bindView(R.id.pD)

    val txtLikeNum: TextView by bindView(R.id.JH)

    val tvCommentNum: TextView by bindView(R.id.QE)

    val tvGiftNum: TextView by bindView(R.id.LG)

    val llTrendFunction: View by bindView(R.id.pp)

    val ivJoinMusic: ImageView by bindView(R.id.Hh)

    val ivJoinMusicNew: ImageView by bindView(R.id.rk)

    val txtQuickSendGiftPrice: TextView by bindView(R.id.xO)

    val lytJoinMusicNew: View by bindView(R.id.Ih)
    val tvTrendFeedSingDesc: TextView by bindView(R.id.LM)


    /**
     * Max and progress are set straight from the play info's duration and playTime, in the same
     * units. For example, duration 180000 at playTime 45000 gives max 180000 and progress 45000.
     */
    val seekBarBottom: STSeekBar by bindView(R.id.Py)
    val txtCurrentTime: TextView by bindView(R.id.D5)
    val txtTotalTime: TextView by bindView(R.id.gD)

    val playSeekBarContainer: View by bindView(R.id.Ft)

    /**
     * Hidden on every bind and every reset. It becomes visible only through updateLyric or the
     * first playing progress tick that finds lyric info.
     */
    val lyric: SwitcherLyricView by bindView(R.id.Vp)
    private val lytFamilyMomentPin: View by bindView(R.id.yq)

    val lytInner: AspectRatioFrameLayout by bindView(R.id.Jq)
    /**
     * Holds at most the one TextureView given by bindRenderView, because it is emptied before each
     * add and on each release.
     */
    val flVideoContainer: FrameLayout by bindView(R.id.ea)

    val layoutCover: FrameLayout by bindView(R.id.Sl)
    val feedRankView: TrendTweetFeedRankView by bindView(R.id.V8)

    val giftRealtimePlayView: TrajectoryRealtimePlayView by bindView(R.id.Sa)
    private val quickSendGiftLl: View by bindView(R.id.wu)
    val quickSendGiftCountContainer: View by bindView(R.id.vu)
    val quickSendGiftCount: GiftTextView by bindView(R.id.uu)
    val quickSendGiftContainer: View by bindView(R.id.tu)
    val quickSendAnimationView: QuickSendAnimationView by bindView(R.id.ru)
    val quickSendGiftAttach: View by bindView(R.id.su)
    val quickSendGiftLottie: LottieAnimationView by bindView(R.id.Op)
    val bottomBar: View by bindView(R.id.ko)
    val songInfoContainer: View by bindView(R.id.Dz)
    val songInfoIcon: View by bindView(R.id.Ez)
    val songInfoNameArtist: AutoScrollTextView by bindView(R.id.Gz)

    var gestureDetector: GestureDetector? = null
    /**
     * Offset added to the player's playTime before the time is passed to the lyric view. It is set
     * from the song's lyricStart in updateLyricStart.
     */
    private var lyricStartTime: Long = 0L
    /**
     * The player's render surface, kept so getRenderView can hand it back and so setSurfaceVisible
     * and releaseVideoSurface can hide or detach it. Null means no surface is attached.
     */
    private var textureView: TextureView? = null

    /**
     * Last cover URL requested for this holder. A rebind with the same URL skips the Glide load,
     * and a null URL is stored as an empty string.
     */
    private var coverUrl: String = ""

    private val logTag: String = "TrendTweetVideoPlayViewHolder"


    /**
     * Maps a numeric badge type to a drawable. Some types share an icon (1 and 10, 5 and 6), and
     * any unlisted type or null gives null; for example, type 3 gives Q1 and type 7 gives null.
     */
    protected fun getBadgeIconRes(type: Int?): Int? {
        return when (type) {
            1, 10 -> SharedViewR.drawable.N1
            3 -> SharedViewR.drawable.Q1
            4 -> SharedViewR.drawable.R1
            5, 6 -> SharedViewR.drawable.P1
            11 -> SharedViewR.drawable.O1
            18 -> SharedViewR.drawable.S1
            else -> null
        }
    }

    /**
     * Returns -1 when there is no play info. attemptShowSeekBar treats that like an unknown
     * duration and hides the seek bar.
     */
    open val videoDuration: Long
        get() = getPlayInfo()?.duration ?: -1L

    open val playTime: Long
        get() = getPlayInfo()?.playTime ?: 0L

    open val isLoading: Boolean
        get() = getPlayInfo()?.isLoading ?: false

    /**
     * True only when the play info carries lyricInfo. updateProgress uses it to choose between
     * showing and hiding the lyric view.
     */
    open val hasLyric: Boolean
        get() = getPlayInfo()?.lyricInfo != null

    open val isPlaying: Boolean
        get() = getPlayInfo()?.isPlaying ?: false

    /**
     * Built on first access, pairing the heart view and the like-count text with the helper.
     */
    val heartAnimation by lazy {
        HeartAnimHelper(heartView, txtLikeNum, object : HeartAnimHelper.HeartCallback {
            override fun onStart(isLike: Boolean) {

            }

            override fun onEnd(isLike: Boolean) {

            }

            override fun onCancel(isLike: Boolean) {

            }
        })
    }

    /**
     * Shows or hides the play icon overlay. delayHide -1 hides it now, 0 shows it unless loading,
     * and a positive value shows it unless loading and schedules a hide after that delay; any
     * other negative value leaves visibility as it was. The background drawable follows isPlaying,
     * and the song marquee starts or stops to match.
     */
    fun attemptIvImage(delayHide: Long = 0L) {
        // The key is the adapter position, or the player's current play index when the holder has
        // none. For example, position -1 with play index 4 gives "4", so a later helper computing
        // the same key can cancel this hide.
        val tag = if (absoluteAdapterPosition < 0) playOutInteraction?.getCurrentPlayIndex() ?: 0 else absoluteAdapterPosition
        // Cancelling first stops an older scheduled hide from firing after this call has set the
        // new visibility.
        ivImage.cancelDelayedHide(tag.toString())
        val loading: Boolean = isLoading
        val playing: Boolean = isPlaying
        ivImage.setBackgroundResource(if (playing) GeneralR.drawable.M else GeneralR.drawable.O)
        when {
            delayHide == -1L -> ivImage.visibility = View.GONE
            delayHide == 0L -> ivImage.visibility = if (!loading) View.VISIBLE else View.GONE
            delayHide > 0 -> {
                ivImage.visibility = if (!loading) View.VISIBLE else View.GONE
                ivImage.hideDelayed(tag.toString(), delayHide)
            }
        }
        setMarqueeState(playing)
    }

    fun attemptShowSeekBar(delayHide: Long = 0L) {
        val tag = if (absoluteAdapterPosition < 0) playOutInteraction?.getCurrentPlayIndex() ?: 0 else absoluteAdapterPosition
        playSeekBarContainer.cancelDelayedHide(tag.toString())
        val totalTime = videoDuration
        val currentTime = playTime
        val loading: Boolean = isLoading

        // With no known duration (0 or the -1 default), or while loading, the bar is zeroed and
        // made INVISIBLE, so it keeps its layout space.
        if (totalTime <= 0 || loading) {
            txtCurrentTime.text = 0L.formatPlayTime()
            seekBarBottom.progress = 0
            playSeekBarContainer.visibility = View.INVISIBLE
        } else {
            seekBarBottom.max = totalTime.toInt()
            seekBarBottom.progress = currentTime.toInt()
            txtTotalTime.text = totalTime.formatPlayTime()
            txtCurrentTime.text = currentTime.formatPlayTime()
            // A delayHide of 0 matches neither branch, so the bar's numbers refresh while its
            // visibility stays as it was.
            when {
                delayHide == -1L -> playSeekBarContainer.visibility = View.GONE
                delayHide > 0 -> {
                    playSeekBarContainer.visibility = View.VISIBLE
                    playSeekBarContainer.hideDelayed(tag.toString(), delayHide)
                }
            }
        }
    }

    /**
     * Fills the card from the item. The description prefers postTitle and falls back to text; for
     * example, an empty title with text "hi #tag" shows "hi #tag" through HashtagUtils.
     */
    open fun bindData(holder: TrendTweetVideoPlayViewHolder, item: TrendTweetVideoViewModel) {
        val desc = if (!item.tweetBean?.postTitle.isNullOrEmpty()) {
            item.tweetBean?.postTitle
        } else {
            item.tweetBean?.text
        }
        if (!desc.isNullOrEmpty()) {
            tvImageDesc.visibility = View.VISIBLE
            HashtagUtils.setHashtagText(desc, tvImageDesc)
        } else {
            tvImageDesc.visibility = View.GONE
        }
        if (item.tweetBean?.isSongDisableCopyright == true) {
            holder.tvImageDesc.alpha = 0.5f
        } else {
            holder.tvImageDesc.alpha = 1f
        }

        updateOriginParent(holder, item)
        bindUserInfo(holder, item)
        loadVideoCover(holder, item)
        updateActionButtons(holder, item)
        updateFunctionViews(holder, item)
        updateMusicBadge(holder, item)
        updateForYouVisibility(holder, item)
        // The surface is released before the overlays are recomputed, and only if there is no play
        // info, the play info allows release, or no surface is held. A holder that already has a
        // surface and whose play info does not ask for release keeps it across a rebind.
        releaseVideoSurface(false)
        updateLyricStart(item)
        // 初始重置状态
        attemptShowSeekBar(if (isPlaying) 3000 else 0)
        attemptIvImage(if (isPlaying) 3000 else 0)
        updateFeedRank(holder, item)
        updateSongInfo(holder, item)
        // Tells the player side which position was just bound, after all views reflect the new
        // item.
        playOutInteraction?.onItemAttached(this.absoluteAdapterPosition)

        if (!item.tweetBean?.userStatus?.userActiveDesc.isNullOrEmpty()) {
            holder.tvUserActiveDesc.visibility = View.VISIBLE
            // The active-status text is shown with a leading separator dot.
            holder.tvUserActiveDesc.text = "・${item.tweetBean?.userStatus?.userActiveDesc}"
        } else {
            holder.tvUserActiveDesc.visibility = View.GONE
        }
        if (!item.tweetBean?.boutiqueDesc.isNullOrEmpty()) {
            clBoutiqueDesc.visibility = View.VISIBLE
            holder.tvBoutiqueDesc.text = item.tweetBean?.boutiqueDesc
        } else {
            clBoutiqueDesc.visibility = View.GONE
        }

    }


    /**
     * Takes the video from the item or, for a repost, from the reposted item. With no video, or
     * while already playing, the cover is hidden and nothing is loaded.
     */
    private fun loadVideoCover(holder: TrendTweetVideoPlayViewHolder, item: TrendTweetVideoViewModel) {
        val context = holder.ivCover.context
        val video = item.video ?: (item.repost as? TrendTweetVideoViewModel)?.video
        if (video == null || isPlaying) {
            setCoverVisibility(holder, View.GONE)
            return
        }
        setCoverVisibility(holder, View.VISIBLE)
        val originVideoCoverUrl = video.coverUrl
        //这种情况视频不刷新.video没有修改
        if (coverUrl == originVideoCoverUrl) return
        coverUrl = originVideoCoverUrl ?: ""


        if (context.isContextValid()) {
            try {
                val size = ImageLoadOptions.getSize(holder.ivCover.context, 2)
                // Locally added items load the frame at time 0 of the URL with no size override.
                // Other items load at the size from ImageLoadOptions.getSize, with a thumbnail
                // from the thumbnail URL loaded through the application context.
                if (item.isLocalAddedItem) {
                    (if (context.isContextValid()) Glide.with(context) else null)
                        ?.load(originVideoCoverUrl)
                        ?.apply(RequestOptions().frame(0L))
                        ?.p(R.drawable.k1)
                        ?.p0(R.drawable.k1)
                        ?.transition(GenericTransitionOptions.with(SharedViewR.anim.h))
                        ?.into(holder.ivRecordingCoverReal)
                } else {
                    (if (context.isContextValid()) Glide.with(context) else null)
                        ?.load(coverUrl)
                        ?.set(ImageLoadOptions.widthOption(), size)
                        ?.set(ImageLoadOptions.heightOption(), size)
                        ?.set(ImageLoadOptions.enableOption(), true)
                        ?.thumbnail(AppContextHolder.getApplication()
                            ?.let { if (it.isContextValid()) Glide.with(it) else null }
                            ?.load(ImageUrlUtils.thumbnailUrl(coverUrl)))
                        ?.p(R.drawable.k1)
                        ?.p0(R.drawable.k1)
                        ?.transition(GenericTransitionOptions.with(SharedViewR.anim.h))
                        ?.into(holder.ivRecordingCoverReal)
                }
            } catch (e: Exception) {
                // Failures while setting up the load are only printed, and the cover view keeps
                // whatever it showed before.
                e.printStackTrace()
            }
        }
    }

    // 家族动态置顶标识
    private fun updateForYouVisibility(holder: TrendTweetVideoPlayViewHolder?, item: TrendTweetVideoViewModel?) {
        // Only the three family pages manage the pin. On any other page the method returns without
        // touching lytFamilyMomentPin.
        if (pageName != "family_main_moment"
            && pageName != "family_moment"
            && pageName != "family_main_cover"
        ) return
        // The pin is hidden first, so a null item or holder still leaves it hidden rather than in
        // a recycled state.
        lytFamilyMomentPin.visibility = View.GONE
        item ?: return
        holder ?: return
        lytFamilyMomentPin.visibility = if (item.isTop == true) View.VISIBLE else View.GONE
    }

    @SuppressLint("SetTextI18n")
    private fun updateActionButtons(holder: TrendTweetVideoPlayViewHolder?, item: TrendTweetVideoViewModel?) {
        holder ?: return
        item ?: return
        holder.imgTrendMore.visibility = if (showMore) View.VISIBLE else View.GONE
        // Because && binds tighter than ||, the row hides when the tweet itself is not valid, or
        // when it has a repost that is not valid. A valid tweet with no repost passes.
        if (item.tweetBean?.valid != true || item.tweetBean?.repost != null && item.tweetBean?.repost?.valid != true) {
            llTrendFunction.visibility = View.GONE
            return
        }
        llTrendFunction.visibility = View.VISIBLE

        if (item.isLiked == true) {
            holder.heartView.setState(HeartView.HeartAnimState.LIKE, false)
            txtLikeNum.setTextColor(ResourceUtils.getColor(SharedResR.color.G0))
        } else {
            holder.heartView.setState(HeartView.HeartAnimState.UNLIKE, false)
            txtLikeNum.setTextColor(ResourceUtils.getColor(R.color.C))
        }

        // A closed comment section keeps the button visible but disabled and dimmed to 0.6. An
        // isCommentOpen of null counts as open.
        if (item.isCommentOpen == false) {
            holder.lyComment.visibility = View.VISIBLE
            holder.lyComment.isEnabled = false
            holder.lyComment.alpha = 0.6f
        } else {
            holder.lyComment.visibility = View.VISIBLE
            holder.lyComment.isEnabled = true
            holder.lyComment.alpha = 1f
        }

        holder.txtLikeNum.text = item.likeNum?.NumberFormat() ?: "0"
        holder.tvCommentNum.text = item.commentNum?.NumberFormat() ?: "0"
        holder.tvGiftNum.text = item.giftNum?.NumberFormat() ?: "0"
        // The share count adds the real tweet's shareNum and repostNum, each defaulting to 0. For
        // example, 3 shares and 2 reposts show as the formatted 5.
        holder.tvShareNum.text = ((item.realTweet?.shareNum ?: 0) + (item.realTweet?.repostNum
            ?: 0)).NumberFormat()
            ?: "0"
        holder.tvShareNum.setVisibleIfNotEmpty()
        // The new feed style swaps the like block for the join-music block and sets the comment
        // button's start margin to 0. The classic style restores the dimension margin.
        if (AppConfig.isNewFeedStyle()) {
            holder.lyLike.visibility = View.GONE
            holder.lytJoinMusicNew.visibility = View.VISIBLE
            val lp = holder.lyComment.layoutParams as ViewGroup.MarginLayoutParams
            lp.marginStart = 0
            holder.lyComment.layoutParams = lp
        } else {
            holder.lyLike.visibility = View.VISIBLE
            holder.lytJoinMusicNew.visibility = View.GONE
            val lp = holder.lyComment.layoutParams as ViewGroup.MarginLayoutParams
            lp.marginStart = ResourceUtils.getDimensionPixelSize(SharedResR.dimen.w)
            holder.lyComment.layoutParams = lp
        }
    }

    /**
     * Toggles the quick-send gift views and the realtime gift view by feed style, while the
     * join-music icon stays GONE in both styles. The gift price is the silver value of the
     * configured quick-send gift, or "-" when that gift is not found.
     */
    private fun updateFunctionViews(holder: TrendTweetVideoPlayViewHolder?, item: TrendTweetVideoViewModel?) {
        if (AppConfig.isNewFeedStyle()) {
            holder?.quickSendGiftLl?.visibility = View.VISIBLE
            holder?.quickSendGiftAttach?.visibility = View.VISIBLE
            holder?.giftRealtimePlayView?.visibility = View.VISIBLE
            holder?.ivJoinMusic?.visibility = View.GONE
            holder?.txtQuickSendGiftPrice?.text = GiftManager.getGiftInfo(AppConfig.getQuickSendGiftId())?.silver?.toString()
                ?: "-"
            if (holder != null) {
                // The seek bar sits 20 dp above the bottom in the new style and 15 dp in the
                // classic style.
                val lp = holder.seekBarBottom.layoutParams as ViewGroup.MarginLayoutParams
                lp.bottomMargin = ResourceUtils.dp2px(20)
                holder.seekBarBottom.layoutParams = lp
            }
        } else {
            holder?.quickSendGiftLl?.visibility = View.GONE
            holder?.quickSendGiftAttach?.visibility = View.GONE
            holder?.giftRealtimePlayView?.visibility = View.GONE
            holder?.ivJoinMusic?.visibility = View.GONE
            if (holder != null) {
                val lp = holder.seekBarBottom.layoutParams as ViewGroup.MarginLayoutParams
                lp.bottomMargin = ResourceUtils.dp2px(15)
                holder.seekBarBottom.layoutParams = lp
            }
        }
    }

    protected open fun updateOriginParent(holder: TrendTweetVideoPlayViewHolder?, item: TrendTweetVideoViewModel?) {
        item ?: return
        holder ?: return
        ResourceUtils.getDimensionPixelSize(GeneralR.dimen.w)
        if (item.repost != null) {
            if (item.tweetBean?.isSongDisableCopyright == true) {
                holder.originParent.alpha = 0.5f
            } else {
                holder.originParent.alpha = 1f
            }
            holder.originParent.setBackgroundResource(R.drawable.M5)
        } else {
            if (item.tweetBean?.isSongDisableCopyright == true) {
                holder.originParent.alpha = 0.5f
            } else {
                holder.originParent.alpha = 1f
            }
        }
    }


    private fun updateMusicBadge(holder: TrendTweetVideoPlayViewHolder, item: TrendTweetVideoViewModel) {
        // For a repost the badge comes from the reposted item, which must itself be a
        // TrendTweetVideoViewModel or the cast throws. A non-repost item is cast to its own type.
        val videoItem = (item.repost ?: item) as TrendTweetVideoViewModel
        // The type is 2 when a background-music entry exists with a bgmType other than 1. It is 1
        // otherwise, including when there is no music entry.
        val type = if (videoItem.video?.tweetBgmBean != null && videoItem.video?.tweetBgmBean?.bgmType != 1) {
            2
        } else {
            1
        }
        holder.applyBadgeStyle(type)
    }

    private fun updateFeedRank(holder: TrendTweetVideoPlayViewHolder?, item: TrendTweetVideoViewModel?) {
        // Rank view visibility follows the feed style even when the holder or item is null. Data
        // is set only when both are present.
        feedRankView.visibility = if (AppConfig.isNewFeedStyle()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        holder ?: return
        item ?: return
        feedRankView.setData(item)
    }

    private fun updateSongInfo(holder: TrendTweetVideoPlayViewHolder?, item: TrendTweetVideoViewModel?) {
        // The title comes from the first video's song title and falls back to songName when that
        // title is null or empty. The artist has no fallback.
        val tweetBgmBean = item?.tweetBean?.videos?.getOrNull(0)?.tweetBgmBean
        val songTitle: String? = tweetBgmBean?.songBean?.title.let {
            if (it.isNullOrEmpty()) {
                tweetBgmBean?.songName
            } else {
                tweetBgmBean?.songBean?.title
            }
        }

        val songArtist: String? = item?.tweetBean?.videos?.getOrNull(0)?.tweetBgmBean?.songBean?.artist
        if ((songTitle?.isNotEmpty() == true || songArtist?.isNotEmpty() == true)) {
            holder?.songInfoContainer?.visibility = View.VISIBLE
            // Shows "title-artist", leaving a missing part blank; for example, title "Hello" with
            // no artist shows "Hello-".
            holder?.songInfoNameArtist?.text = "${songTitle ?: ""}-${songArtist ?: ""}"

        } else {
            holder?.songInfoContainer?.visibility = View.GONE
        }
    }


    //用户名和头像
    private fun bindUserInfo(holder: TrendTweetVideoPlayViewHolder?, item: TrendTweetVideoViewModel?) {
        holder ?: return
        val user = item?.user
        if (user != null) {

            holder.vUserLabelView.setData(TailLightFactory.createTailLights(user))
            holder.imgUserIcon.customSrc(user.avatar, user.verifiedInfo?.verifiedType,
                user.portraitPendantInfo?.url, user.portraitPendantInfo?.type, honourIcon = user.honourIcon)
            // The stage name's display text is trimmed only when it is non-empty, so null stays
            // null.
            val stageName = ResourceUtils.toDisplayText(user.stageName).let {
                if (!TextUtils.isEmpty(it)) it?.trim() else it
            }
            holder.txtUserName.bindName(stageName, 0, 0)

            //家族标签
            holder.txtUserName.setFamilySlogan(null)
            holder.txtUserName.setName(stageName)

            // Noble styling applies only when the user is noble and marked visible. The animated
            // name colours run only when both baseColor and lightColor are non-empty.
            if (user.isNoble && user.isNobleVisiable) {
                holder.txtUserName.setNobleUserImg(user.nobleUserModel.nobleImage)
                if (!NumberFormatUtils.isEmpty(user.userNameColorModel.baseColor) && !NumberFormatUtils.isEmpty(user.userNameColorModel.lightColor)) {
                    holder.txtUserName.setNameColors(user.userNameColorModel.baseColor, user.userNameColorModel.lightColor)
                    holder.txtUserName.setColorAnimationStart(true)
                } else {
                    //名字的动画
                    holder.txtUserName.setColorAnimationStart(false)
                }
            } else {
                //名字的动画
                holder.txtUserName.setNobleUserImg("")
                holder.txtUserName.setColorAnimationStart(false)
            }

            //VIP名字颜色
            if (user.isCanShowVipNameColor()) {
                holder.txtUserName.setTextColor(user.vipNameColor())
            } else {
                holder.txtUserName.setTextColor(ResourceUtils.getColor(SharedResR.color.I1))
            }

            // The follow button is hidden for users already followed and for the signed-in user's
            // own posts.
            holder.txtFollow.visibility = if (user.isFollowed || UserManager.isCurrentUser(item?.userId)) View.GONE else View.VISIBLE

        } else {
            // With no user, the follow button is hidden and disabled and the name is cleared.
            holder.txtFollow.visibility = View.GONE
            holder.txtFollow.isEnabled = false
            holder.txtUserName.setName("")
        }
    }


    /**
     * Records a stopped, not-loading state with -1 duration and time. The following
     * attemptShowSeekBar then zeroes the bar and makes it invisible, while attemptIvImage shows
     * the icon; the song icon's rotation is also reset.
     */
    override fun resetPlayState(currentPlayIndex: Int) {
        updatePlayInfo(false, false, -1L, -1L)
        attemptIvImage()
        attemptShowSeekBar()
        updateLoadingState(false)
        lyric.visibility = View.GONE

        resetRotation(songInfoIcon)
    }

    /**
     * Play info is stored before the early return. While the seek bar's boolean tag is set, the
     * play info keeps advancing but the bar and time text stay as they are.
     */
    override fun updateProgress(index: Int, playTime: Long, duration: Long, isPlaying: Boolean) {
        updatePlayInfo(isPlaying, null, duration, playTime)
        if (seekBarBottom.getBooleanTag(FriendshipR.id.I3) == true) {
            return
        }
        // Progress and time text move only while playing with a known duration.
        if (duration > 0L && isPlaying) {
            seekBarBottom.progress = playTime.toInt()
            txtCurrentTime.text = playTime.formatPlayTime()
        }
        if (playTime > 0 && duration > 0 && isPlaying) {
            // The lyric view is driven by play time shifted by lyricStartTime. For example, 12000
            // played with a start of 30000 asks for the line at 42000.
            val lrcPlayTime = playTime + lyricStartTime
            if (hasLyric) {
                // On the first tick with lyrics, the view is reset and loaded from play info
                // before it becomes visible. Later ticks only update the time.
                if (lyric.visibility != View.VISIBLE) {
                    val currentLyric = getPlayInfo()?.lyricInfo
                    lyric.reset()
                    lyric.visibility = View.VISIBLE
                    currentLyric?.also {
                        lyric.setLyric(it)
                    }
                }
                lyric.updateTime(lrcPlayTime)
            } else {
                lyric.visibility = View.GONE
            }
        }
    }

    /**
     * Stores the loading flag in play info, then updates the spinner and overlays to match.
     */
    override fun setLoadingVisible(index: Int, isLoading: Boolean) {
        updatePlayInfo(null, isLoading, null, null)
        updateLoadingState(isLoading)
    }

    /**
     * Drops any previous surface unconditionally before taking the new one. The new surface is
     * added centred horizontally, with wrap-content width and full height.
     */
    override fun bindRenderView(textureView: TextureView?) {
        releaseVideoSurface(true)
        this.textureView = textureView
        flVideoContainer.removeAllViews()
        val layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL)
        flVideoContainer.addView(textureView, layoutParams)
    }

    override fun getRenderView(): TextureView? {
        return textureView
    }

    override fun onPagPlayerReady(pagPlayerContainer: PagPlayerContainer?) {
    }

    /**
     * When playing, the icon and seek bar are hidden at once (-1), and the ivImage boolean tag
     * additionally forces them hidden, with pending hides for this index cancelled. When not
     * playing, the icon is shown unless loading and the seek bar's numbers are refreshed.
     */
    override fun updatePlayStatus(index: Int, playing: Boolean, duration: Long, playTime: Long, isLoading: Boolean?) {
        updatePlayInfo(playing, null, duration, playTime)
        when (playing) {
            true -> {
                attemptIvImage(-1)
                attemptShowSeekBar(-1)
                val isVideoLoad = ivImage.getTag(R.id.oD) as? Boolean ?: false
                if (isVideoLoad) {
                    ivImage.cancelDelayedHide(index.toString())
                    playSeekBarContainer.cancelDelayedHide(index.toString())
                    ivImage.visibility = View.GONE
                    playSeekBarContainer.visibility = View.INVISIBLE
                }
            }
            false -> {
                attemptShowSeekBar()
                attemptIvImage()
            }
        }
    }

    override fun isRecordingPlay(): Boolean = false

    /**
     * Loads the lyrics into the view right away and also saves them into play info, so later
     * progress ticks find them through hasLyric.
     */
    override fun updateLyric(index: Int, lyricInfo: LyricInfo) {
        lyric.setLyric(lyricInfo)
        lyric.visibility = View.VISIBLE
        updatePlayInfo(null, null, null, null, lyricInfo)
    }

    /**
     * Hiding the surface also clears the spinner and cancels pending overlay hides. Here they are
     * keyed by the raw adapter position, without the play-index fallback.
     */
    override fun setSurfaceVisible(index: Int, isShowPlayView: Boolean) {
        if (isShowPlayView) {
            textureView?.visibility = View.VISIBLE
        } else {
            updateLoadingState(false)
            textureView?.visibility = View.GONE
            playSeekBarContainer.cancelDelayedHide(absoluteAdapterPosition.toString())
            ivImage.cancelDelayedHide(absoluteAdapterPosition.toString())
        }
    }

    override fun getCurrentPosition(): Int {
        return absoluteAdapterPosition
    }

    /**
     * Releases when there is no play info, the play info allows releasing the texture, no surface
     * is held, or release is forced. The listener is cleared and the view hidden before the
     * reference is dropped.
     */
    private fun releaseVideoSurface(ignoreCondition: Boolean = false) {
        val video = getPlayInfo()
        //没有播放信息、允许释放纹理、还没有纹理或者强制释放时，释放掉Surface
        if (video == null || video.isReleaseTexture() || textureView == null || ignoreCondition) {
            flVideoContainer.removeAllViews()
            textureView?.surfaceTextureListener = null
            textureView?.visibility = View.GONE
            textureView = null
        }
    }


    /**
     * Always hides and resets the lyric view. lyricStartTime is set only when the first video's
     * music has lyricShow true and its song has both a lyric URL and an id.
     */
    private fun updateLyricStart(item: TrendTweetVideoViewModel) {
        lyric.visibility = View.GONE
        lyric.reset()
        if (item.tweetBean?.videos?.getOrNull(0)?.tweetBgmBean?.lyricShow == true) {
            val tweetBgmBean = item.tweetBean?.videos?.getOrNull(0)?.tweetBgmBean
            val song = tweetBgmBean?.tweetBean?.recoding?.song
            if ((song?.lyric_url ?: "").isNotEmpty() && (song?.id
                    ?: "").isNotEmpty()) {
                //设置歌词开始时间
                lyricStartTime = tweetBgmBean?.lyricStart?.toLong() ?: 0
            }
        }
    }


    private fun setCoverVisibility(holder: TrendTweetVideoPlayViewHolder?, visibility: Int) {
        holder ?: return
        holder.ivCover.visibility = visibility
    }

    /**
     * Sets the same music drawable on both join-music icons and sets the sing description text.
     */
    private fun TrendTweetVideoPlayViewHolder.applyBadgeStyle(action: Int) {
        val resId = R.drawable.j3

        // 音乐标识
        ivJoinMusic.setBackgroundResource(resId)
        ivJoinMusicNew.setBackgroundResource(resId)

        tvTrendFeedSingDesc.text = ResourceUtils.getString(SharedResR.string.nZ)
    }


    /**
     * While playing, the song icon spins continuously and the name and artist text scrolls.
     * Otherwise the animation is cancelled and scrolling stops.
     */
    private fun setMarqueeState(playing: Boolean) {
        if (playing) {
            rotateContinuously(songInfoIcon, 5000)
            songInfoNameArtist.setTextScrolled(true)
        } else {
            cancelAnimations(songInfoIcon)
            songInfoNameArtist.setTextScrolled(false)
        }
    }

    /**
     * Play state is read from playOutInteraction by adapter position rather than stored in the
     * holder, so a recycled holder sees the state of the item now at its position.
     */
    open fun getPlayInfo(): TrendTweetCardPlayInfo? {
        return playOutInteraction?.getPlayInfo(absoluteAdapterPosition)
    }

    /**
     * Uses the same index rule as the overlay hide keys. Callers pass null for values they do not
     * supply in that call.
     */
    open fun updatePlayInfo(isPlaying: Boolean?,
                            isLoading: Boolean?,
                            duration: Long?,
                            playTime: Long?,
                            lyricInfo: LyricInfo? = null) {
        val currentPlayIndex = if (absoluteAdapterPosition < 0) {
            playOutInteraction?.getCurrentPlayIndex() ?: 0
        } else {
            absoluteAdapterPosition
        }
        playOutInteraction?.updatePlayInfo(currentPlayIndex, isPlaying, isLoading, duration, playTime, lyricInfo)
    }

    /**
     * Showing the spinner cancels pending hides and hides both the icon and the seek bar, so no
     * overlay sits over the loading state. Clearing it only hides the spinner.
     */
    protected fun updateLoadingState(loading: Boolean) {
        val tag = if (absoluteAdapterPosition < 0) playOutInteraction?.getCurrentPlayIndex() ?: 0 else absoluteAdapterPosition
        if (loading) {
            vLoading.visibility = View.VISIBLE
            ivImage.cancelDelayedHide(tag.toString())
            playSeekBarContainer.cancelDelayedHide(tag.toString())
            ivImage.visibility = View.GONE
            playSeekBarContainer.visibility = View.INVISIBLE
        } else {
            vLoading.visibility = View.GONE
        }
    }

    companion object

}
