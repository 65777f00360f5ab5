/*
 * Binds a music tweet card in a RecyclerView feed and mirrors the shared player's state onto it.
 * bindModel fills in the user row, music card, counters, layout variant, rank view and song info
 * from a TrendTweetMusicViewModel. It then sets the play image and seek bar from the stored
 * playback state. That state is not kept in the holder: updatePlayInfo writes it to
 * playOutInteraction, keyed by position, and getPlayInfo reads it back. isPlayingNow,
 * isLoadingNow, playDuration and playTimeMs all go through that shared store. Each
 * PlayerStateListener callback first records the new state and then refreshes the views from it.
 */
package com.lorrenia.quasato.trend.viewholder

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.GestureDetector
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import appconfig.AppSettings
import blur.BlurTransformation
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.lorrenia.baserecord.general.ui.lyric.shortvideo.SwitcherLyricView
import com.lorrenia.live.module.gift.manager.GiftManager
import com.lorrenia.live.module.gift.view.GiftTextView
import com.lorrenia.live.module.gift.view.TrajectoryRealtimePlayView
import com.lorrenia.live.widget.pag.PagAnimView
import com.lorrenia.recorder.recorderlib.preview.edit.MagicRenderProvider
import com.lorrenia.recorder.recorderlib.preview.edit.RecordPreviewEditor
import com.lorrenia.quasato.common.AppContextHolder
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.StringUtils2
import com.lorrenia.quasato.core.toolkit.TextUtil
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.bindViewOrNull
import com.lorrenia.quasato.core.toolkit.ext.cancelAnimations
import com.lorrenia.quasato.core.toolkit.ext.cancelDelayedHide
import com.lorrenia.quasato.core.toolkit.ext.dp2px
import com.lorrenia.quasato.core.toolkit.ext.formatCount
import com.lorrenia.quasato.core.toolkit.ext.getBooleanTag
import com.lorrenia.quasato.core.toolkit.ext.hideDelayed
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.core.toolkit.ext.resetRotation
import com.lorrenia.quasato.core.toolkit.ext.rotateContinuously
import com.lorrenia.quasato.core.toolkit.ext.setAlphaAnimated
import com.lorrenia.quasato.feature.friendship.R as FriendshipR
import com.lorrenia.quasato.general.R as GeneralR
import com.lorrenia.quasato.general.bean.RecordingBean
import com.lorrenia.quasato.general.bean.tweet.TrendTweetMusicViewModel
import com.lorrenia.quasato.general.comment.ReadMoreTextView
import com.lorrenia.quasato.general.view.STSeekBar
import com.lorrenia.quasato.general.view.hashtag.HashtagUtils
import com.lorrenia.quasato.general.view.taillight.TailLightFactory
import com.lorrenia.quasato.general.view.taillight.TailLightView
import com.lorrenia.quasato.pag.PagPlayerContainer
import com.lorrenia.quasato.playerold.PlayerManager
import com.lorrenia.quasato.share.view.animView.HeartAnimHelper
import com.lorrenia.quasato.view.animView.HeartView
import com.lorrenia.quasato.shared.models.bean.LyricInfo
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.shared.view.AutoScrollTextView
import com.lorrenia.quasato.shared.view.EnhancedRelativeLayout
import com.lorrenia.quasato.shared.view.R as SharedViewR
import com.lorrenia.quasato.shared.view.STLoadingViewOptimized
import com.lorrenia.quasato.shared.view.STPAGPlayerLayout
import com.lorrenia.quasato.shared.view.avatar.StableAvatarView
import com.lorrenia.quasato.trend.bean.TrendTweetCardPlayInfo
import com.lorrenia.quasato.trend.view.QuickSendAnimationView
import com.lorrenia.quasato.trend.view.TrendTweetFeedRankView
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.view.UserNameView
import com.lorrenia.starmakerapp.R
import com.lorrenia.stvideosdk.core.view.ST3DMagicRenderTextureView
import imagetarget.BlurTarget
import pagloader.PagFileLoader
import recordingstore.LocalRecordingStore
import songtrack.SongRecordTracker
import trendplay.PlayOutInteraction
import trendplay.PlayerStateListener

/**
 * Abstract base holder for music tweet cards. With a null playOutInteraction, getPlayInfo returns
 * null, so the card always reads as not playing and not loading, with a duration of -1. showMore
 * alone decides whether the more button is shown. Subclasses must implement setRecordingBean,
 * which receives every recording that is not an audio chorus.
 */
abstract class TrendTweetMusicPlayViewHolder(
    itemView: View,
    private val playOutInteraction: PlayOutInteraction?,
    private val magicRenderProvider: MagicRenderProvider?,
    private val showMore: Boolean,
    private var pageName: String?
) : RecyclerView.ViewHolder(itemView), PlayerStateListener {

    val imgUserIcon: StableAvatarView by bindView(R.id.od)
    val imgVerify: ImageView by bindView(R.id.Ek)
    val txtUserName: UserNameView by bindView(R.id.fP)
    val txtFollow: TextView by bindView(R.id.Es)
    val tvUserActiveDesc: TextView by bindView(R.id.dN)
    val imgTrendMore: ImageView by bindView(R.id.kd)
    val vUserLabelView: TailLightView by bindView(R.id.AQ)
    val ivCloseTweet: View by bindView(R.id.t4)
    val txtRecordingDesc: ReadMoreTextView by bindView(R.id.BF)
    val originParent: View by bindView(R.id.Zm)
    val musicCard: View by bindView(R.id.L2)
    val musicParent: View by bindView(R.id.rm)
    val ivRecordingCover: ImageView by bindView(R.id.bd)
    val ivImage: ImageView by bindView(R.id.wh)
    val tvBoutiqueDesc: TextView by bindView(R.id.jE)
    val clBoutiqueDesc: View by bindView(R.id.Y3)
    val vLoading: STLoadingViewOptimized by bindView(R.id.fQ)
    val lyLike: View by bindView(R.id.nm)
    val lyComment: View by bindView(R.id.OE)
    val tvGift: View by bindView(R.id.JG)
    val lyShare: View by bindView(R.id.az)
    val tvShareNum: TextView by bindView(R.id.oL)
    val heartView: HeartView by bindView(R.id.pD)
    val txtLikeNum: TextView by bindView(R.id.JH)
    val tvCommentNum: TextView by bindView(R.id.QE)
    val tvGiftNum: TextView by bindView(R.id.LG)
    val ivJoinMusic: View by bindView(R.id.Hh)
    val textJoin: TextView by bindView(R.id.PB)
    val ivJoinMusicNew: View by bindView(R.id.Ih)
    val ivJoinMusicNewIcon: ImageView by bindView(R.id.rk)
    val tvTrendFeedSingDesc: TextView by bindView(R.id.LM)
    val llTrendFunction: View by bindView(R.id.pp)
    val tvRecommendationReason: TextView by bindView(R.id.oK)
    val ivReason: ImageView by bindView(R.id.fj)
    val llReason: View by bindView(R.id.Mo)
    val seekBarBottom: STSeekBar by bindView(R.id.Py)
    val txtCurrentTime: TextView by bindView(R.id.D5)
    val txtTotalTime: TextView by bindView(R.id.gD)
    val playSeekBarContainer: View by bindView(R.id.Ft)
    val lytInner: AspectRatioFrameLayout by bindView(R.id.Jq)
    val flVideoContainer: FrameLayout by bindView(R.id.ea)
    /**
     * Nullable, so every use below goes through a safe call and is skipped when the view is
     * absent.
     */
    val pagPlayerView: STPAGPlayerLayout? by bindViewOrNull(R.id.sR)
    val contentContainer: EnhancedRelativeLayout by bindView(R.id.b5)
    val layoutCover: FrameLayout by bindView(R.id.Sl)
    val giftRealtimePlayView: TrajectoryRealtimePlayView by bindView(R.id.Sa)
    private val quickSendGiftLl: View by bindView(R.id.wu)
    val quickSendGiftCountContainer: View by bindView(R.id.vu)
    val quickSendGiftCount: GiftTextView by bindView(R.id.uu)
    val quickSendGiftContainer: View by bindView(R.id.tu)
    val quickSendGiftAttach: View by bindView(R.id.su)
    val quickSendGiftLottie: LottieAnimationView by bindView(R.id.Op)
    val feedRankView: TrendTweetFeedRankView by bindView(R.id.V8)
    val txtQuickSendGiftPrice: TextView by bindView(R.id.xO)
    val quickSendAnimationView: QuickSendAnimationView by bindView(R.id.ru)
    val bottomBar: View by bindView(R.id.ko)
    val lyric: SwitcherLyricView by bindView(R.id.Vp)
    val songInfoContainer: View by bindView(R.id.Dz)
    val songInfoIcon: View by bindView(R.id.Ez)
    val songInfoNameArtist: AutoScrollTextView by bindView(R.id.Gz)
    val layoutChorusHeadPhoto: LinearLayout by bindView(R.id.Ol)
    val imgChorusMe: StableAvatarView by bindView(R.id.wc)
    val imgChorusInvite: StableAvatarView by bindView(R.id.vc)
    val viewAnimChorus: PagAnimView by bindView(R.id.OQ)
    /**
     * Stored only for callers through setGestureDetector and getGestureDetector; nothing in this
     * class reads it otherwise.
     */
    private var gestureDetector: GestureDetector? = null
    /**
     * Built once per holder on first use. It is the layout for the 3D render view that
     * updateMusicCard adds for audio-chorus recordings.
     */
    val centeredLayoutParams by lazy { createCenteredLayoutParams() }
    val fullLayoutParams by lazy { createFullLayoutParams() }
    /**
     * Assigned only when updateMusicCard first builds the audio-chorus views, together with
     * renderView. bindRenderView reads both fields.
     */
    private var recordingBean: RecordingBean? = null
    private var renderView: ST3DMagicRenderTextureView? = null
    val heartAnimHelper by lazy { createHeartAnimHelper() }

    var extraTag: String = ""

    /**
     * Binding order matters. Background, user info, music card and stats come first. Only then are
     * the play image and seek bar refreshed from the stored play info, and onItemAttached is
     * called last, once the card is fully bound.
     */
    open fun bindModel(model: TrendTweetMusicViewModel) {
        updateBackground(this, model)
        checkLocalAddedItem(model)
        updateUserInfo(model)
        updateMusicCard(model)
        updateTweetStats(model)
        hideReason(model)
        updateLayoutForNewUi(model)
        // While playing, 3000 makes the controls appear and then hide after 3 s. Otherwise 0 shows
        // the play image, while a seek bar with a known duration only has its values refreshed and
        // keeps its current visibility.
        attemptShowSeekBar(if (isPlayingNow()) 3000L else 0L)
        attemptIvImage(if (isPlayingNow()) 3000L else 0L)
        updateFeedRank(model)
        updateSongInfo(model)
        updateChorusVisibility(model)
        playOutInteraction?.onItemAttached(absoluteAdapterPosition)

        // The active description is shown after a "・" separator. Null and empty both hide the
        // view.
        if (model.tweetBean?.userStatus?.userActiveDesc.isNullOrEmpty()) {
            tvUserActiveDesc.visibility = View.GONE
        } else {
            tvUserActiveDesc.visibility = View.VISIBLE
            tvUserActiveDesc.text = "・" + model.tweetBean?.userStatus?.userActiveDesc
        }

        if (model.tweetBean?.boutiqueDesc.isNullOrEmpty()) {
            clBoutiqueDesc.visibility = View.GONE
        } else {
            clBoutiqueDesc.visibility = View.VISIBLE
            tvBoutiqueDesc.text = model.tweetBean?.boutiqueDesc
        }
    }

    /**
     * Shows or hides the centre play image and sets its background from the playing state.
     * realPosition falls back to the current play index, or 0, when the holder has no adapter
     * position. That key names the pending delayed hide, which is cancelled before any new one is
     * scheduled so an older timer can't hide a freshly shown image. Example: at position 5 while
     * playing, delayHide 3000 cancels key "5", shows the image and hides it after 3000 ms.
     */
    fun attemptIvImage(
        delayHide: Long = 0L
    ) {
        val realPosition = if (absoluteAdapterPosition < 0) {
            playOutInteraction?.getCurrentPlayIndex() ?: 0
        } else {
            absoluteAdapterPosition
        }
        ivImage.cancelDelayedHide(realPosition.toString())
        val isPlaying = isPlayingNow()
        ivImage.setBackgroundResource(
            if (isPlaying) GeneralR.drawable.M else GeneralR.drawable.O
        )
        // -1 hides at once, 0 shows, a positive value shows and hides after that delay
        if (delayHide == -1L) {
            ivImage.visibility = View.GONE
        } else if (delayHide <= 0L) {
            // While loading, the image stays hidden whatever the delay, so it never overlaps the
            // loading view.
            ivImage.visibility = if (isLoadingNow()) View.GONE else View.VISIBLE
        } else if (delayHide > 0L) {
            ivImage.visibility = if (isLoadingNow()) View.GONE else View.VISIBLE
            ivImage.hideDelayed(realPosition.toString(), delayHide)
        }
        // Ties the song icon's rotation and the name marquee to the same playing flag used for the
        // background.
        updateScrollState(isPlaying)
    }

    /**
     * Writes this card's playback state into the shared store under realPosition. Callers pass
     * null for fields they don't know; how nulls are merged with earlier values is decided by
     * playOutInteraction.
     */
    open fun updatePlayInfo(
        isPlaying: Boolean?,
        isLoading: Boolean?,
        duration: Long?,
        playTime: Long?,
        lyricInfo: LyricInfo? = null
    ) {
        val realPosition = if (absoluteAdapterPosition < 0) {
            playOutInteraction?.getCurrentPlayIndex() ?: 0
        } else {
            absoluteAdapterPosition
        }
        playOutInteraction?.updatePlayInfo(
            realPosition,
            isPlaying,
            isLoading,
            duration,
            playTime,
            lyricInfo
        )
    }

    /**
     * Looks up the stored state with absoluteAdapterPosition as it is. Every is*Now and play*
     * helper below reads through this call.
     */
    open fun getPlayInfo(): TrendTweetCardPlayInfo? {
        return playOutInteraction?.getPlayInfo(absoluteAdapterPosition)
    }

    /**
     * Refreshes the seek bar from the stored duration and time. The bar is filled only when the
     * duration is positive and the card is not loading. There, -1 hides it, a positive delay shows
     * it and hides it later, and 0 only updates the values. Example: a duration of 185000 and a
     * time of 60000 set max 185000, progress 60000, and both labels through formatTime.
     */
    fun attemptShowSeekBar(
        delayHide: Long = 0L
    ) {
        val realPosition = if (absoluteAdapterPosition < 0) {
            playOutInteraction?.getCurrentPlayIndex() ?: 0
        } else {
            absoluteAdapterPosition
        }
        playSeekBarContainer.cancelDelayedHide(realPosition.toString())
        val duration = playDuration()
        val currentTime = playTimeMs()
        if (duration > 0L && isLoadingNow().not()) {
            seekBarBottom.setMax(duration.toInt())
            seekBarBottom.setProgress(currentTime.toInt())
            txtTotalTime.setText(AppContextHolder.formatTime(duration))
            txtCurrentTime.setText(AppContextHolder.formatTime(currentTime))
            if (delayHide == -1L) {
                playSeekBarContainer.visibility = View.GONE
            } else if (delayHide > 0L) {
                playSeekBarContainer.visibility = View.VISIBLE
                playSeekBarContainer.hideDelayed(realPosition.toString(), delayHide)
            }
        } else {
            txtCurrentTime.setText(AppContextHolder.formatTime(0L))
            seekBarBottom.setProgress(0)
            playSeekBarContainer.visibility = View.INVISIBLE
        }
    }

    /**
     * Does nothing unless updateMusicCard created renderView. The callback hands the render back
     * to magicRenderProvider, so the provider keeps the render that applyTemplate produced or
     * reused.
     */
    fun bindRenderView() {
        renderView?.run {
            RecordPreviewEditor.applyTemplate(
                this,
                recordingBean?.chorusGroupAudioTemplateBean,
                magicRenderProvider?.getMagicRender()
            ) { render ->
                magicRenderProvider?.setMagicRender(render)
            }
            RecordPreviewEditor.bindJoinUsers(this, itemView.context, recordingBean?.collabGroupExtra?.joinUsers)
        }
    }

    /**
     * Detaches the 3D render from renderView; the view itself stays in flVideoContainer.
     */
    fun clearRenderView() {
        renderView?.set3DMagicRender(null)
    }

    /**
     * -1 marks an unknown duration; attemptShowSeekBar treats any value of 0 or less as unknown.
     */
    open fun playDuration(): Long {
        return getPlayInfo()?.duration ?: -1
    }

    open fun playTimeMs(): Long {
        return getPlayInfo()?.playTime ?: 0
    }

    open fun isLoadingNow(): Boolean {
        return getPlayInfo()?.isLoading == true
    }

    /**
     * True only when stored play info exists and carries lyric info.
     */
    fun hasLyric(): Boolean {
        return getPlayInfo()?.lyricInfo != null
    }

    open fun isPlayingNow(): Boolean {
        return getPlayInfo()?.isPlaying == true
    }

    /**
     * Maps a type code to a drawable resource. Any code not listed, including null, returns null.
     */
    protected fun drawableForType(type: Int?): Int? {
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
     * A repost puts the outer background on originParent and a different one on musicParent. An
     * original tweet leaves originParent transparent and moves that outer background onto
     * musicParent. The holder is passed in, so it can be a holder other than this one; a null
     * holder or model changes nothing.
     */
    protected open fun updateBackground(holder: TrendTweetMusicPlayViewHolder?, model: TrendTweetMusicViewModel?) {
        model ?: return
        holder ?: return
        val margin = ResourceUtils.getDimenPx(GeneralR.dimen.w)
        if (model.repost != null) {
            holder.originParent.setBackgroundResource(R.drawable.M5)
            holder.musicParent.setBackgroundResource(R.drawable.T5)
        } else {
            holder.originParent.setBackgroundColor(Color.TRANSPARENT)
            holder.musicParent.setBackgroundResource(R.drawable.M5)
        }
    }

    fun setGestureDetector(detector: GestureDetector?) {
        gestureDetector = detector
    }

    fun getGestureDetector(): GestureDetector? = gestureDetector

    /**
     * Called from updateMusicCard with every recording that is not an audio chorus; subclasses
     * bind their own media views there.
     */
    abstract fun setRecordingBean(holder: TrendTweetMusicPlayViewHolder, recordingBean: RecordingBean?)

    /**
     * Starts the PAG layout against whichever player PlayerManager currently holds.
     */
    override fun onPagPlayerReady(pagPlayerContainer: PagPlayerContainer?) {
        pagPlayerView?.play(
            pagPlayerContainer,
            PlayerManager.getInstance().getCurrentPlayer()
        )
    }

    /**
     * The index argument is ignored. The loading flag is stored first, so the views that
     * setLoadingState touches agree with the play info.
     */
    override fun setLoadingVisible(index: Int, isLoading: Boolean) {
        updatePlayInfo(isPlaying = null, isLoading = isLoading, duration = null, playTime = null)
        setLoadingState(isLoading)
    }

    /**
     * The state is stored before the tag check, so play info stays current even while the views
     * are left alone. When the seek bar carries a true boolean tag under FriendshipR.id.I3, the
     * progress and time text are not touched.
     */
    override fun updateProgress(index: Int, playTime: Long, duration: Long, isPlaying: Boolean) {
        updatePlayInfo(isPlaying, null, duration, playTime, null)
        if (seekBarBottom.getBooleanTag(FriendshipR.id.I3) == true) return

        if (duration > 0L && isPlaying) { // 仅播放状态刷新
            seekBarBottom.setProgress(playTime.toInt())
            txtCurrentTime.setText(AppContextHolder.formatTime(playTime))
        }
    }

    /**
     * Stores not playing and not loading, with -1 for both duration and time. attemptIvImage then
     * shows the play image. attemptShowSeekBar sees a duration of -1 and makes the bar INVISIBLE
     * with its time reset to 0.
     */
    override fun resetPlayState(currentPlayIndex: Int) {
        updatePlayInfo(isPlaying = false, isLoading = false, duration = -1, playTime = -1)
        attemptIvImage()
        attemptShowSeekBar()
        setLoadingState(isLoading = false)
        lyric.visibility = View.GONE
        songInfoIcon.resetRotation()
    }

    /**
     * The isLoading argument is not stored; null is passed in its place. While playing, both
     * controls are hidden at once. A keep-hide tag on ivImage then cancels any pending timers so
     * nothing reappears. When playback stops, the controls are refreshed with no delay and both
     * animations pause.
     */
    override fun updatePlayStatus(
        index: Int, playing: Boolean, duration: Long, playTime: Long, isLoading: Boolean?
    ) {
        updatePlayInfo(isPlaying = playing, isLoading = null, duration = duration, playTime = playTime)
        if (playing) {
            attemptIvImage(-1L)
            attemptShowSeekBar(-1L)
            // A missing or non-Boolean tag counts as false.
            val keepHide = ivImage.getTag(R.id.oD) as? Boolean ?: false
            if (keepHide) {
                ivImage.cancelDelayedHide(index.toString())
                playSeekBarContainer.cancelDelayedHide(index.toString())
                ivImage.visibility = View.GONE
                playSeekBarContainer.visibility = View.INVISIBLE
            }
            viewAnimChorus.play()
            pagPlayerView?.resume(PlayerManager.getInstance().getCurrentPlayer())
        } else {
            attemptShowSeekBar()
            attemptIvImage()
            viewAnimChorus.stop()
            pagPlayerView?.pause()
        }
    }

    /**
     * The loading view and the controls exclude each other. Starting to load cancels the pending
     * delayed hides and hides the play image and seek bar. Finishing only hides the loading view
     * and leaves the controls to the next refresh.
     */
    protected fun setLoadingState(isLoading: Boolean) {
        val realPosition = if (absoluteAdapterPosition < 0) {
            playOutInteraction?.getCurrentPlayIndex() ?: 0
        } else {
            absoluteAdapterPosition
        }
        if (isLoading) {
            vLoading.visibility = View.VISIBLE
            ivImage.cancelDelayedHide(realPosition.toString())
            playSeekBarContainer.cancelDelayedHide(realPosition.toString())
            ivImage.visibility = View.GONE
            playSeekBarContainer.visibility = View.INVISIBLE
        } else {
            vLoading.visibility = View.GONE
        }
    }

    /**
     * Switches between the two layout variants by the app setting. The new layout shows the
     * quick-gift views and a 20 dp seek-bar margin; the old one shows the join text and a 15 dp
     * margin. ivJoinMusic is hidden in both.
     */
    private fun updateLayoutForNewUi(model: TrendTweetMusicViewModel) {
        if (AppSettings.isNewLayoutEnabled()) {
            quickSendGiftLl.visibility = View.VISIBLE
            quickSendGiftAttach.visibility = View.VISIBLE
            giftRealtimePlayView.visibility = View.VISIBLE
            ivJoinMusic.visibility = View.GONE
            textJoin.visibility = View.GONE
            // Shows the configured gift's silver price, or "-" when GiftManager has no gift for
            // that id.
            txtQuickSendGiftPrice.text = GiftManager.getGift(AppSettings.currentGiftId())?.silver?.toString() ?: "-"

            seekBarBottom.updateLayoutParams<ViewGroup.MarginLayoutParams> { bottomMargin = ResourceUtils.dpToPx(20) }

        } else {
            quickSendGiftLl.visibility = View.GONE
            quickSendGiftAttach.visibility = View.GONE
            giftRealtimePlayView.visibility = View.GONE
            ivJoinMusic.visibility = View.GONE
            textJoin.visibility = View.VISIBLE

            seekBarBottom.updateLayoutParams<ViewGroup.MarginLayoutParams> { bottomMargin = ResourceUtils.dpToPx(15) }
        }
    }

    /**
     * Sends the local recording's record info to SongRecordTracker. This happens only for a
     * locally added item whose stored recording has a non-empty local path, when tracking is
     * enabled and isNotFirstLocalAddedItem is not set.
     */
    private fun checkLocalAddedItem(model: TrendTweetMusicViewModel?) {
        model ?: return
        if (model.isLocalAddedItem) {
            val recordingId = model.music?.recording?.id
            if (recordingId != null) {
                val localRecording = LocalRecordingStore.getInstance().findById(recordingId)
                if (localRecording != null && !TextUtil.isEmpty(localRecording.getLocalPath())) {
                    if (SongRecordTracker.isEnabled() && !model.isNotFirstLocalAddedItem) {
                        SongRecordTracker.track(localRecording.getRecordInfo())
                    }
                }
            }
        }
    }

    /**
     * Fills the more button, description, like, gift, comment and share rows. The early return for
     * invalid tweets skips every update after it, so a recycled holder keeps the texts and counts
     * from its earlier bind.
     */
    private fun updateTweetStats(model: TrendTweetMusicViewModel?) {
        model ?: return
        imgTrendMore.visibility =
            if (this.showMore) View.VISIBLE else View.GONE
        // An invalid tweet, or a repost of an invalid tweet, hides the function bar
        if (model.tweetBean?.valid != true || (model.tweetBean?.repost != null && model.tweetBean?.repost?.valid != true)) {
            llTrendFunction.visibility = View.GONE
            return
        }

        llTrendFunction.visibility = View.VISIBLE

        val recordingDesc = model.tweetBean?.text
        if (!recordingDesc.isNullOrEmpty()) {
            txtRecordingDesc.visibility = View.VISIBLE
            HashtagUtils.setHashtagText(recordingDesc, txtRecordingDesc)
        } else {
            txtRecordingDesc.visibility = View.GONE
        }

        // 3个按钮
        if (model.isLiked == true) {
            // false is passed to setState, so the heart goes straight to its state when bound.
            heartView.setState(HeartView.HeartAnimState.LIKE, false)
            txtLikeNum.setTextColor(ResourceUtils.getColor(SharedR.color.G0))
        } else {
            heartView.setState(HeartView.HeartAnimState.UNLIKE, false)
            txtLikeNum.setTextColor(ResourceUtils.getColor(R.color.C))
        }
        // formatCount output is used as is; a null count, or a null result, shows "0".
        txtLikeNum.text = model.likeNum?.formatCount() ?: "0"
        tvGiftNum.text = model.giftNum?.formatCount() ?: "0"
        tvCommentNum.text = (model.commentNum ?: 0).formatCount() ?: "0"
        // A closed comment row stays visible but is disabled and drawn at 60% opacity.
        if (isCommentAllowed(model)) {
            lyComment.visibility = View.VISIBLE
            lyComment.isEnabled = true
            lyComment.alpha = 1f
        } else {
            lyComment.visibility = View.VISIBLE
            lyComment.isEnabled = false
            lyComment.alpha = .6f
        }
        // The share count adds shares and reposts of the real tweet. Example: 12 shares and 3
        // reposts show the formatted value of 15.
        tvShareNum.text = (
            (model.getRealTweet()?.shareNum ?: 0) + (model.getRealTweet()?.repostNum ?: 0)
        ).formatCount() ?: "0"
        if (model.tweetBean?.valid != false && model.tweetBean?.repost?.valid != false) {
            lyShare.alpha = 1f
        } else {
            lyShare.alpha = 0.5f
        }

        // The new layout hides the like row and shows the new join button. It also removes the
        // comment row's start margin, which the old layout sets from a dimension resource.
        if (AppSettings.isNewLayoutEnabled()) {
            lyLike.visibility = View.GONE
            ivJoinMusicNew.visibility = View.VISIBLE
            lyComment.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                marginStart = 0
            }
        } else {
            lyLike.visibility = View.VISIBLE
            ivJoinMusicNew.visibility = View.GONE
            lyComment.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                marginStart = ResourceUtils.getDimenPx(SharedR.dimen.w)
            }
        }
    }

    /**
     * Hides the recommendation reason row on every bind.
     */
    private fun hideReason(model: TrendTweetMusicViewModel?) {
        llReason.visibility = View.GONE
    }

    /**
     * Shows the music card only when the tweet's music has a recording. Chorus flags are read from
     * the repost's recording when there is a repost. For audio chorus, the blurred background and
     * the render view are built only while flVideoContainer is empty. A rebound holder therefore
     * keeps the views, recordingBean and renderView from that first build.
     */
    private fun updateMusicCard(model: TrendTweetMusicViewModel?) {
        model ?: return
        if (model.getTheMusic()?.recording != null) {
            setMusicCardVisibility(View.VISIBLE)
            val recordingBean = model.getTheMusic()?.recording
            val recordings =
                if (model.tweetBean?.repost != null) model.tweetBean?.repost?.recoding?.recording else model.tweetBean?.recoding?.recording
            if (recordings?.isAudioChorus == true) { // 更新音频模板
                if (flVideoContainer.childCount == 0) {
                    // 背景层
                    val blurBg = ImageView(itemView.context)
                    val context = AppContextHolder.getContext()
                    // Glide is used only with a valid app context. Otherwise no image is loaded,
                    // but the empty background view is still added.
                    val requestManager = if (context != null && context.isValidContext()) Glide.with(context) else null
                    requestManager
                        ?.load("file:///android_asset/sphere/blur.jpeg")
                        ?.transform(BlurTransformation(AppContextHolder.getContext(), 10, 10))
                        ?.into(BlurTarget(blurBg))
                    // Order matters: the blurred background goes in first, under the centered
                    // render view.
                    flVideoContainer.addView(blurBg, fullLayoutParams)
                    renderView = ST3DMagicRenderTextureView(itemView.context)
                    this.recordingBean = recordings
                    flVideoContainer.addView(renderView, centeredLayoutParams)
                }
                (lyric.parent as? ViewGroup)?.updateLayoutParams<RelativeLayout.LayoutParams> {
                    bottomMargin = 0
                }
            } else {
                setRecordingBean(this, recordingBean)
                (lyric.parent as? ViewGroup)?.updateLayoutParams<RelativeLayout.LayoutParams> {
                    bottomMargin = dp2px(52)
                }
            }
            ivJoinMusic.setAlphaAnimated()
            // Chooses the join style code: chorus with joining allowed gives 3, chorus without it
            // gives 4, collab style gives 1, and everything else gives 0.
            if (recordings?.isChorus == true) {
                if (recordings.collabGroupExtra?.canJoin == true) {
                    applyRecordingStyle(3)
                } else {
                    applyRecordingStyle(4)
                }
            } else if (recordings?.isCollabStyle == true) {
                applyRecordingStyle(1)
            } else {
                applyRecordingStyle(0)
            }

            updateChorusAvatars(model)
        } else {
            setMusicCardVisibility(View.GONE)
        }
    }

    /**
     * The song row shows when the title or the artist is non-empty and joins them with "-". For
     * example, "Title" and "Artist" give "Title-Artist". Both are read from the tweet's own
     * recording, not from a repost.
     */
    private fun updateSongInfo(model: TrendTweetMusicViewModel?) {
        val songName = model?.tweetBean?.recoding?.song?.title
        val artistName = model?.tweetBean?.recoding?.song?.artist
        if (songName.isNullOrEmpty().not() || artistName.isNullOrEmpty().not()) {
            songInfoContainer.visibility = View.VISIBLE
            songInfoNameArtist.setText("$songName-$artistName")
        } else {
            songInfoContainer.visibility = View.GONE
        }
    }

    /**
     * Fills the avatar, tail lights, name and follow button. The name gradient is set only when
     * both colours are non-blank. The text colour prefers the VIP colour, then the pro colour,
     * then a default. With no user, the name is cleared and the follow button is hidden and
     * disabled.
     */
    private fun updateUserInfo(model: TrendTweetMusicViewModel?) {
        model ?: return
        model.user?.let { user ->
            vUserLabelView.setTailLights(TailLightFactory.buildTailLights(user))

            imgUserIcon.setAvatar(
                user.avatar,
                user.verifiedInfo?.verifiedType,
                user.portraitPendantInfo?.url,
                user.portraitPendantInfo?.type,
                honourIcon = user.honourIcon
            )
            txtUserName.showName(ResourceUtils.nonNullText(user.stageName), 0, 0)
            if (!StringUtils2.isBlank(user.userNameColorModel.baseColor) &&
                !StringUtils2.isBlank(user.userNameColorModel.lightColor)
            ) {
                txtUserName.setNameGradient(
                    user.userNameColorModel.baseColor, user.userNameColorModel.lightColor
                )
            }
            txtUserName.setTextColor(
                if (user.isCanShowVipNameColor) {
                    user.vipNameColor()
                } else if (user.isCanShorProNameColor) {
                    user.proNameColor()
                } else {
                    ResourceUtils.getColor(SharedR.color.I1)
                }
            )

            // The follow button shows only for a user who isn't followed and isn't the current
            // user, so isEnabled is always true in this branch.
            if (!user.isFollowed && !UserManager.isMe(model.userId)) {
                txtFollow.visibility = View.VISIBLE
                txtFollow.isEnabled = !user.isFollowed
            } else {
                txtFollow.visibility = View.GONE
                txtFollow.isEnabled = false
            }
        } ?: run {
            txtUserName.setName("")
            txtFollow.visibility = View.GONE
            txtFollow.isEnabled = false
        }
    }

    /**
     * Visibility is set before the null check, so a null model still hides or shows the rank view
     * by the layout setting.
     */
    private fun updateFeedRank(model: TrendTweetMusicViewModel?) {
        feedRankView.visibility = if (AppSettings.isNewLayoutEnabled()) View.VISIBLE else View.GONE
        model ?: return
        feedRankView.setData(model)
    }

    /**
     * Shown only for template-published recordings; a null model hides it.
     */
    private fun updateChorusVisibility(model: TrendTweetMusicViewModel?) {
        pagPlayerView?.visibility =
            if (model?.tweetBean?.recoding?.recording?.isTemplatePublish == true) View.VISIBLE else View.GONE
    }

    /**
     * While playing, the song icon rotates with 5000 ms passed to rotateContinuously and the name
     * scrolls. Otherwise both stop. resetPlayState also resets the rotation.
     */
    private fun updateScrollState(isPlaying: Boolean) {
        if (isPlaying) {
            songInfoIcon.rotateContinuously(5000L)
            songInfoNameArtist.setTextScrolled(true)
        } else {
            songInfoIcon.cancelAnimations()
            songInfoNameArtist.setTextScrolled(false)
        }
    }

    private fun setMusicCardVisibility(visibility: Int) {
        musicCard.visibility = visibility
    }

    /**
     * Sets the join icons, both join texts and the compound drawable for a style code. Codes 3 and
     * 4 share one icon and differ only in text. Code 0 and any unlisted code produce the same
     * result.
     */
    private fun applyRecordingStyle(recordingType: Int) {
        val drawable: Drawable
        when (recordingType) {
            3 -> {
                ivJoinMusic.setBackgroundResource(R.drawable.A4)
                ivJoinMusicNewIcon.setBackgroundResource(R.drawable.A4)
                tvTrendFeedSingDesc.setText(SharedR.string.jp)
                textJoin.setText(SharedR.string.jp)
                drawable = ResourceUtils.getDrawable(R.drawable.A4)
            }

            4 -> {
                ivJoinMusic.setBackgroundResource(R.drawable.A4)
                ivJoinMusicNewIcon.setBackgroundResource(R.drawable.A4)
                tvTrendFeedSingDesc.setText(SharedR.string.Ta0)
                textJoin.setText(SharedR.string.Ta0)
                drawable = ResourceUtils.getDrawable(R.drawable.A4)
            }

            0 -> {
                ivJoinMusic.setBackgroundResource(R.drawable.V2)
                ivJoinMusicNewIcon.setBackgroundResource(R.drawable.b3)
                tvTrendFeedSingDesc.setText(SharedR.string.Ta0)
                textJoin.setText(SharedR.string.Ta0)
                drawable = ResourceUtils.getDrawable(R.drawable.G4)
            }

            1 -> {
                ivJoinMusic.setBackgroundResource(R.drawable.X2)
                ivJoinMusicNewIcon.setBackgroundResource(R.drawable.c3)
                tvTrendFeedSingDesc.setText(SharedR.string.jp)
                textJoin.setText(SharedR.string.jp)
                drawable = ResourceUtils.getDrawable(R.drawable.B4)
            }

            else -> {
                ivJoinMusic.setBackgroundResource(R.drawable.V2)
                ivJoinMusicNewIcon.setBackgroundResource(R.drawable.b3)
                tvTrendFeedSingDesc.setText(SharedR.string.Ta0)
                textJoin.setText(SharedR.string.Ta0)
                drawable = ResourceUtils.getDrawable(R.drawable.G4)
            }
        }

        // setCompoundDrawables draws with the drawable's own bounds, so an 18 dp square has to be
        // set first or the icon may not appear.
        drawable.setBounds(0, 0, dp2px(18), dp2px(18))
        textJoin.setCompoundDrawables(drawable, null, null, null)
    }

    /**
     * Shows both chorus avatars only for an audio "record" tweet whose recording is a collab join.
     * Each such bind loads the PAG file again, and the animation is set on the view when the load
     * emits. The repeat count is set to -1 at the same time.
     */
    private fun updateChorusAvatars(model: TrendTweetMusicViewModel?) {
        if (model?.tweetBean?.recoding?.recording?.isCollabJoin == true && model.tweetBean?.tweetType == "record"
            && model.tweetBean?.recoding?.isAudio == true
        ) {
            layoutChorusHeadPhoto.visibility = View.VISIBLE
            imgChorusMe.loadAvatar(model.tweetBean?.recoding?.user?.avatar)
            imgChorusInvite.loadAvatar(model.tweetBean?.recoding?.user_invite?.avatar)
            PagFileLoader.load(
                itemView.context,
                "pag/trend_chorus.pag"
            ).subscribe { pagFile ->
                viewAnimChorus?.setComposition(pagFile)
                viewAnimChorus?.repeatCount = -1
            }
        } else {
            layoutChorusHeadPhoto.visibility = View.GONE
        }
    }

    /**
     * A null flag counts as open at both levels; only an explicit false closes comments.
     */
    private fun isCommentAllowed(model: TrendTweetMusicViewModel) =
        (model.isCommentOpen != false) && (model.music?.recordings?.isCommentOpen() != false)

    /**
     * The heart helper drives heartView and the like count text, with null passed as its third
     * argument.
     */
    private fun createHeartAnimHelper() = HeartAnimHelper(heartView, txtLikeNum, null)

    // 3:4 frame as tall as the screen size, centered in its parent
    private fun createCenteredLayoutParams() = ScreenUtils2.screenSizeF().let {
        // Example: a screenSizeF value of 2000 gives a 1500 by 2000 px frame.
        FrameLayout.LayoutParams((3 * it / 4).toInt(), it.toInt())
    }.apply { gravity = Gravity.CENTER }

    /**
     * Fills the whole container; used for the blurred background behind the render view.
     */
    private fun createFullLayoutParams() =
        FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

    companion object
}
