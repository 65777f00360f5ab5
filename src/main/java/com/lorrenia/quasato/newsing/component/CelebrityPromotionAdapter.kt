/*
 * Renders one promoted celebrity post as a RecyclerView item and sends its clicks, likes, shares
 * and video surface to an optional PromotionInteraction. Binding fills a background image, a
 * cover, like, share and view counts, a label and up to three avatars from the model. Video
 * playback stays outside the adapter: each holder's TextureView listener hands its Surface to the
 * interaction, and the listeners registered in onCreateViewHolder bring back player state codes
 * and video sizes. Those drive updatePlayState and applyVideoTransform. From attach to recycle,
 * each holder also watches the RxBus PlayerEvent stream and resets its controls on most events.
 */
package com.lorrenia.quasato.newsing.component

import android.content.Context
import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.melodi.android.melodi.R
import com.lorrenia.common.view.STLoadingView
import com.lorrenia.common.view.avatar.AvatarView
import com.lorrenia.quasato.core.toolkit.NetworkUtils2
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.bindViews
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.newsing.bean.CelebrityPromotionTweetModel
import com.lorrenia.quasato.user.tourist.LoginGuard

import analytics.AnalyticsTracker
import app.App
import format.SizeFormatter
import fragmenttrack.FragmentPageTracker
import imageloader.ImageLoader
import app.session.LoginSource
import playback.PlayerEvent
import app.player.core.VideoPlayer
import recycler.ItemComponent
import rxbus.RxBus

/**
 * Every use of interaction goes through a safe call, so with a null interaction the items still
 * bind but clicks, likes and playback callbacks do nothing.
 */
class CelebrityPromotionAdapter(val interaction: PromotionInteraction?) : ItemComponent<CelebrityPromotionAdapter.CelebrityPromotionHolder, CelebrityPromotionTweetModel>() {

    private val rxBus: RxBus = RxBus.getDefault()

    /**
     * Each attach subscribes the holder to PlayerEvent on the bus. Any event whose state is not 12
     * stops playback through the interaction and puts back the cover and the big play icon. The
     * result is stored per holder so that recycling can deal with it.
     */
    override fun onViewAttachedToWindow(holder: CelebrityPromotionHolder?) {
        super.onViewAttachedToWindow(holder)
        attachDisposable(rxBus.toObservable(PlayerEvent::class.java).F0 { event ->
            if (event.state != 12) {
                interaction?.stop()
                holder?.cover?.visibility = View.VISIBLE
                holder?.tlMedia?.setImageResource(R.drawable.icon_play_big)
            }
        }, holder)
    }

    /**
     * Logs a single show event under "celebrity_page"/"video_pin", keyed by the item's tweetId.
     */
    override fun onItemExposed(holder: CelebrityPromotionHolder, item: CelebrityPromotionTweetModel) {
        AnalyticsTracker.getInstance().logShow("celebrity_page", "video_pin", null, mutableMapOf("sm_id" to item.tweetId))
    }

    /**
     * When holder is null the disposable goes nowhere and is not kept by the adapter.
     */
    private fun attachDisposable(disposable: zl0.b_2, holder: CelebrityPromotionHolder?) {
        holder?.disposables?.a(disposable)
    }

    /**
     * The holder's disposables are handled here, before the superclass recycle step. This pairs
     * with the subscription made in onViewAttachedToWindow.
     */
    override fun onViewRecycled(holder: CelebrityPromotionHolder?) {
        holder?.disposables?.e()
        super.onViewRecycled(holder)
    }

    override fun bindData(holder: CelebrityPromotionHolder, item: CelebrityPromotionTweetModel) {
        with(item) {
            // Background priority: first, a tweet with a recording uses backImg, or the music
            // recording cover when backImg is null or empty. Second, a tweet with no videos uses
            // backImg as is, even when it is empty. Otherwise backImg is used, falling back to the
            // first video's coverUrl. For example, an empty backImg with videos [v0, v1] loads
            // v0.coverUrl.
            when {
                this.tweetBean?.recoding != null -> {
                    ImageLoader.with(holder.back.context).load(if (backImg.isNullOrEmpty()) music?.recording?.cover_image else backImg).into(holder.back)
                }
                tweetBean?.videos.isNullOrEmpty() -> {
                    ImageLoader.with(holder.back.context).load(backImg).into(holder.back)
                }
                else -> {
                    ImageLoader.with(holder.back.context).load(if (backImg.isNullOrEmpty()) tweetBean?.videos?.getOrNull(0)?.coverUrl else backImg).into(holder.back)
                }
            }
            // The cover image always comes from coverUrl, independent of the background branch
            // above.
            ImageLoader.with(holder.cover).load(coverUrl).into(holder.cover)
            bindLikeState(holder, item)
            bindShareCount(holder, this)
            bindAvatars(holder, this)
            if (label.isNullOrEmpty()) {
                holder.label.visibility = View.GONE
            } else {
                holder.label.visibility = View.VISIBLE
                holder.label.text = label
            }
            // A null displayNum counts as 0, and 0 or a negative count hides the whole view-count
            // row rather than showing "0".
            val displayCount = tweetBean?.displayNum?.toInt() ?: 0
            if (displayCount > 0) {
                holder.viewNum.text = SizeFormatter.formatCount(displayCount)
                holder.lytViewNum.visibility = View.VISIBLE
            } else {
                holder.lytViewNum.visibility = View.GONE
            }
            // Listeners are reassigned on every bind, so a recycled holder's lambdas always
            // capture the item bound most recently.
            holder.tlMedia.setOnClickListener {
                interaction?.onCoverClicked(this)
            }
            holder.itemView.setOnClickListener {
                // The tracking call runs before navigation and reads holder.adapterPosition at
                // click time, not at bind time.
                interaction?.onItemClickTracked(buildTrackParams(holder, this))
                interaction?.openItemDetail(it.context, this)
            }
            holder.tvComment.setOnClickListener {
                interaction?.onCommentTracked(buildTrackParams(holder, this))
                interaction?.openCommentPanel(it.context, this)
            }
            holder.ivShare.setOnClickListener {
                // The position passed is the holder's adapter position at the moment of the click.
                interaction?.onShareRequested(it.context, this, holder.adapterPosition)
            }
        }
    }

    private fun bindLikeState(holder: CelebrityPromotionHolder, item: CelebrityPromotionTweetModel) {
        // A null likeNum is treated as 0, and 0 shows the localized "like" text instead of a
        // number.
        val likeCount = item.tweetBean?.likeNum ?: 0
        if (likeCount > 0) {
            holder.likeNum.text = SizeFormatter.formatCount(likeCount)
        } else {
            holder.likeNum.text = ResourceUtils.getString(R.string.detail_action_content_like)
        }
        // Sets the Lottie heart directly to its last frame when liked or its first frame
        // otherwise, with no animation played during binding.
        holder.heartView.progress = if (item.tweetBean?.isLiked == true) 1f else 0f
        holder.heartView.setOnClickListener {
            // The network check comes first, so an offline tap shows a toast and never reaches the
            // login check.
            if (!NetworkUtils2.isNetworkAvailable(App.INSTANCE.getApplicationComponent())) {
                showShortRes(R.string.no_network_toast)
                return@setOnClickListener
            }
            // The lambda passed to F0 receives isLogin; only a true value goes on to report and
            // apply the like.
            LoginGuard(it.context).checkLogin(false, LoginSource.DEFAULT).F0 { isLogin ->
                if (isLogin) {
                    // The new liked flag is true only when item.isLiked is exactly false; a null
                    // isLiked yields false.
                    interaction?.onLikeChanged(buildTrackParams(holder, item), item.isLiked == false)
                    interaction?.onLiked(it.context, item)
                }
            }
        }
    }

    private fun bindShareCount(holder: CelebrityPromotionHolder, item: CelebrityPromotionTweetModel) {
        // Shares and reposts are summed with nulls as 0, so shareNum 3 and repostNum 4 display the
        // formatted count of 7. A total of 0 falls back to the localized "share" label.
        val totalCount = (item.tweetBean?.shareNum?.toInt() ?: 0) + (item.tweetBean?.repostNum?.toInt() ?: 0)
        if (totalCount > 0) {
            holder.tvShare.text = SizeFormatter.formatCount(totalCount)
        } else {
            holder.tvShare.text = ResourceUtils.getString(R.string.detail_action_content_share)
        }

    }

    private fun bindAvatars(holder: CelebrityPromotionHolder, item: CelebrityPromotionTweetModel) {
        // actualSize caps the count at three but only decides whether the row is shown. The loop
        // always walks the three avatar slots and hides any slot whose URL is missing or empty.
        // For example, portraits of ["a", "b"] shows slots 0 and 1 and hides slot 2. A non-empty
        // list of only empty strings leaves the row visible with all three avatars hidden.
        val size = item.portraits?.size ?: 0
        val actualSize = if (size >= 3) 3 else size
        if (actualSize > 0) {
            holder.lytOnline.visibility = View.VISIBLE
            for (i in 0..2) {
                val url = item.portraits?.getOrNull(i)
                if (url.isNullOrEmpty()) {
                    holder.avtAvatars[i].visibility = View.GONE
                } else {
                    holder.avtAvatars[i].visibility = View.VISIBLE
                    holder.avtAvatars[i].setBorder(R.color.white, 1f)
                    holder.avtAvatars[i].load(url)
                }
            }
        } else {
            holder.lytOnline.visibility = View.GONE
        }
    }

    /**
     * Each new holder gets its own texture listener and registers a state listener and a size
     * listener with the interaction. Both listeners close over that holder, so player updates are
     * applied to its views.
     */
    override fun onCreateViewHolder(parent: ViewGroup): CelebrityPromotionHolder = LayoutInflater.from(parent.context).inflate(R.layout.item_celebrity_promotion_post, parent, false).let { view ->
        CelebrityPromotionHolder(view).apply {
            ttrVideo.surfaceTextureListener = PromotionTextureListener(this@apply, this@CelebrityPromotionAdapter)
            interaction?.setPlayCompletionListener(object : CelebrityPromotionPresenter.StateListener {
                override fun onPlayerStateChanged(state: Int, playWhenReady: Boolean) {
                    // State changes reported while playWhenReady is false are ignored, so the
                    // controls only follow an active play request.
                    if (playWhenReady) {
                        updatePlayState(state, this@apply)
                    }
                }
            })
            interaction?.setVideoSizeListener(object : VideoPlayer.VideoSizeListener {
                override fun onVideoSizeChanged(player: VideoPlayer, width: Int, height: Int, unAppliedRotationDegrees: Int, pixelWidthHeightRatio: Float) {
                    applyVideoTransform(width, height, this@apply)
                }
            })
        }
    }

    // Updates the play controls for the player state codes reported by the presenter.
    private fun updatePlayState(state: Int, holder: CelebrityPromotionHolder) {
        // Codes 0, 12, 31 and 23 all end with the cover and play icon shown and loading hidden; -1
        // does the same and also shows a no-network toast. Code 11 shows loading and makes the
        // icon INVISIBLE so the layout keeps its space. Code 21 hides the cover so the video
        // shows, with the pause icon. Any other code leaves the views unchanged.
        when (state) {
            -1 -> {
                holder.cover.visibility = View.VISIBLE
                holder.loading.visibility = View.GONE
                holder.tlMedia.visibility = View.VISIBLE
                holder.tlMedia.setImageResource(R.drawable.icon_play_big)
                showShortRes(R.string.play_err_no_network)
            }
            0, 12, 31 -> {
                holder.loading.visibility = View.GONE
                holder.cover.visibility = View.VISIBLE
                holder.tlMedia.setImageResource(R.drawable.icon_play_big)
                holder.tlMedia.visibility = View.VISIBLE
            }
            11 -> {
                holder.cover.visibility = View.VISIBLE
                holder.tlMedia.visibility = View.INVISIBLE
                holder.loading.visibility = View.VISIBLE
            }
            23 -> {
                holder.loading.visibility = View.GONE
                holder.tlMedia.setImageResource(R.drawable.icon_play_big)
                holder.tlMedia.visibility = View.VISIBLE
                holder.cover.visibility = View.VISIBLE
            }
            21 -> {
                holder.loading.visibility = View.GONE
                holder.cover.visibility = View.INVISIBLE
                holder.tlMedia.visibility = View.VISIBLE
                holder.tlMedia.setImageResource(R.drawable.icon_pause_big)
            }
            else -> {}
        }
    }

    // Scales the video so that it fills the item box while keeping its aspect ratio.
    private fun applyVideoTransform(videoWidth: Int, videoHeight: Int, holder: CelebrityPromotionHolder) {
        // The box height is half of the screen width minus 24dp, and its width is 0.6 times that.
        // For example, a 1080px screen at density 3 loses 72px, giving boxH 504 and boxW 302.4.
        val boxH = (ScreenUtils2.getScreenWidth() - ResourceUtils.dp2px(24)) * 0.5f
        val boxW = 0.6f * boxH
        // Taking the larger ratio makes the video cover the box and crop the overflow. For a
        // 1280x720 video in that box, 302.4/1280 ≈ 0.236 and 504/720 = 0.7, so scale is 0.7.
        val scale = kotlin.math.max(boxW / videoWidth, boxH / videoHeight)

        val matrix = Matrix()

        // The math treats the view as exactly boxW by boxH. After the pre-scale below, content is
        // back at native size, and this translate centers it: (302.4-1280)/2 = -488.8 and
        // (504-720)/2 = -108.
        val x = (boxW - videoWidth) / 2f
        val y = (boxH - videoHeight) / 2f
        matrix.preTranslate(x, y)

        // TextureView stretches the frame to the view by default; these factors (1280/302.4 ≈
        // 4.23, 720/504 ≈ 1.43) undo that stretch before centering.
        val scaleW = videoWidth / boxW
        val scaleH = videoHeight / boxH
        matrix.preScale(scaleW, scaleH)

        // Scaling about the box center by 0.7 turns 1280x720 into 896x504, which fills the height
        // while the extra width is cropped equally on both sides.
        matrix.postScale(scale, scale, boxW / 2, boxH / 2)
        holder.ttrVideo.setTransform(matrix)
    }

    private class PromotionTextureListener(private val holder: CelebrityPromotionHolder,
                                           private val adapter: CelebrityPromotionAdapter) : TextureView.SurfaceTextureListener {
        override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) {
        }

        override fun onSurfaceTextureUpdated(texture: SurfaceTexture) {
        }

        /**
         * Wraps the texture in a new Surface and stores it on the holder before passing it on, so
         * the destroy callback can release the same object later.
         */
        override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
            Surface(texture).also { mSurface ->
                holder.surface = mSurface
                adapter.interaction?.onSurfaceAvailable(mSurface)
            }
        }

        /**
         * The interaction is told before the Surface is released, so it can let go of the surface
         * while it is still valid. The cover and play icon are then restored. Returning true lets
         * the TextureView release the SurfaceTexture itself.
         */
        override fun onSurfaceTextureDestroyed(texture: SurfaceTexture): Boolean {
            holder.surface?.let { mSurface ->
                adapter.interaction?.onSurfaceDestroyed(mSurface)
                mSurface.release()
            }
            holder.cover.visibility = View.VISIBLE
            holder.tlMedia.setImageResource(R.drawable.icon_play_big)
            holder.surface = null
            return true
        }

    }

    class CelebrityPromotionHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val back: ImageView by bindView(R.id.img_recording_cover)
        val ttrVideo: TextureView by bindView(R.id.ttr_video)
        val cover: ImageView by bindView(R.id.img_cover)
        val tlMedia: ImageView by bindView(R.id.tl_media)
        val loading: STLoadingView by bindView(R.id.csm_loading)
        val tvComment: TextView by bindView(R.id.tv_comment)
        val heartView: LottieAnimationView by bindView(R.id.iv_review_like)
        val likeNum: TextView by bindView(R.id.tv_like_num)
        val tvShare: TextView by bindView(R.id.tv_share)
        val ivShare: ImageView by bindView(R.id.iv_share)
        val lytOnline: ViewGroup by bindView(R.id.lyt_online)
        val label: TextView by bindView(R.id.tv_promotion_label)
        val viewNum: TextView by bindView(R.id.tv_view_num)
        /**
         * The three avatar views are in slot order, matching the indices 0..2 that bindAvatars
         * walks.
         */
        val avtAvatars: List<AvatarView> by bindViews<AvatarView>(R.id.avt_avatar0, R.id.avt_avatar1, R.id.avt_avatar2)
        val lytViewNum: View by bindView(R.id.lyt_display_num)

        /**
         * Set only between the texture becoming available and being destroyed, and null otherwise.
         */
        var surface: Surface? = null

        /**
         * One container per holder, filled when the view attaches and handled when it is recycled.
         */
        val disposables = zl0.a_2()

    }

    /**
     * Both "index" and "data_source_index" hold the current adapter position. The song, recording,
     * id and type keys are added only when their values are non-null, and "reason" only when
     * non-empty. "data_source" and "r_info" are always present, and "r_info" may be null.
     */
    fun buildTrackParams(holder: CelebrityPromotionHolder, item: CelebrityPromotionTweetModel?): MutableMap<String, Any?> {
        val param: MutableMap<String, Any?> = l.a_2<String, Any?>()
        param["index"] = holder.adapterPosition
        param["data_source_index"] = holder.adapterPosition
        item?.tweetId?.let {
            param["sm_id"] = it
        }
        item?.tweetType?.let {
            param["sm_type"] = it
        }
        item?.theMusic?.song?.let {
            param["song_id"] = it.id
            param["duration"] = it.duration
        }
        item?.theMusic?.recording?.let {
            param["recording_id"] = it.id
            param["media_type"] = it.media_type
        }
        if (!item?.recommendSource.isNullOrEmpty()) {
            param["reason"] = item?.recommendSource
        }
        param["data_source"] = FragmentPageTracker.getInstance().getDataSource()
        //上报rInfo
        param["r_info"] = item?.tweetBean?.rInfo
        return param
    }

    /**
     * The adapter never drives the player. It passes surfaces and user actions out through these
     * methods and gets player state and video size back through the two listeners set in
     * onCreateViewHolder.
     */
    interface PromotionInteraction {
        fun onSurfaceAvailable(mSurface: Surface)
        fun onSurfaceDestroyed(mSurface: Surface)
        fun onCoverClicked(item: CelebrityPromotionTweetModel)
        fun onLikeChanged(params: MutableMap<String, Any?>, liked: Boolean)
        fun onLiked(context: Context, item: CelebrityPromotionTweetModel)
        fun onCommentTracked(params: MutableMap<String, Any?>)
        fun openCommentPanel(context: Context, item: CelebrityPromotionTweetModel)
        fun onItemClickTracked(params: MutableMap<String, Any?>)
        fun openItemDetail(context: Context, item: CelebrityPromotionTweetModel)
        fun onShareRequested(context: Context, item: CelebrityPromotionTweetModel, position: Int)
        fun setPlayCompletionListener(listener: CelebrityPromotionPresenter.StateListener)
        fun setVideoSizeListener(listener: VideoPlayer.VideoSizeListener)
        fun stop()
    }

}
