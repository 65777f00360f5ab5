/*
 * A feed item that plays a recording tweet as video, on top of TrendTweetMusicPlayViewHolder. It
 * holds one TextureView, passed in through bindRenderView and placed in the texture container.
 * releaseRecordingPlay detaches that view again, either on rebind or when a new surface arrives.
 * On bind it first releases the old surface without forcing, then works out a lyric start offset
 * from the tweet's background-music data, then calls super.bind. During playback, updateProgress
 * adds that offset to the play time to drive lyricView. Cover images are loaded with Glide into
 * nested targets, which can also draw a blurred copy of the cover into the holder's root view.
 */
package com.lorrenia.quasato.trend.viewholder

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.TextureView
import android.view.View
import android.widget.FrameLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.lorrenia.baserecord.general.utils.SMRecordDataUtils
import com.lorrenia.recorder.recorderlib.preview.edit.MagicRenderProvider
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.core.toolkit.ext.resetRotation
import com.lorrenia.quasato.general.bean.RecordingBean
import com.lorrenia.quasato.general.bean.tweet.TrendTweetMusicViewModel
import com.lorrenia.quasato.playerold.view.STRenderTextureView
import com.lorrenia.quasato.shared.models.bean.LyricInfo
import com.lorrenia.quasato.shared.resource.R as ResourceR
import com.lorrenia.quasato.shared.view.EnhancedImageView
import com.lorrenia.starmakerapp.R
import imageconfig.CoverImageConfig
import imagerequest.ImageRequestOptions
import imagetarget.DrawableViewTarget
import imagetransform.BlurTransformation
import imagetransition.ResourceTransition
import playinteraction.PlayOutInteraction

/**
 * 录音视频播放的Trend Music ViewHolder
 */
open class TrendTweetMusicVideoPlayViewHolder : TrendTweetMusicPlayViewHolder {

    /**
     * Surface currently attached to the texture container; null means none is bound, and
     * releaseRecordingPlay uses this to decide whether it may keep the surface.
     */
    private var textureView: TextureView? = null
    /**
     * Added to playTime before it reaches lyricView; set by updateLyricStart from the BGM bean's
     * lyricStart, with null read as 0.
     */
    private var lyricStartOffset: Long = 0

    /**
     * Full constructor that forwards the render provider to the base class.
     */
    constructor(
        itemView: View,
        mPlayOutInteraction: PlayOutInteraction?,
        magicRenderProvider: MagicRenderProvider?,
        showMore: Boolean,
        pageName: String?
    ) : super(itemView, mPlayOutInteraction, magicRenderProvider, showMore, pageName)

    /**
     * Convenience constructor that passes a null render provider.
     */
    constructor(
        itemView: View,
        mPlayOutInteraction: PlayOutInteraction?,
        showMore: Boolean,
        pageName: String?
    ) : this(itemView, mPlayOutInteraction, null, showMore, pageName)

    /**
     * 封面
     */
    private val ivRecordingCoverReal: EnhancedImageView by bindView(R.id.cd)

    /**
     * Loads getCoverUrl() into ivRecordingCoverReal through CoverBlurTarget; when isBlur is true
     * the target also paints a blurred copy onto the root view.
     */
    @SuppressLint("CheckResult")
    private fun loadCoverImage(tweetHolder: TrendTweetMusicPlayViewHolder, isBlur: Boolean) {
        val overrideWidth = CoverImageConfig.overrideWidth
        val overrideHeight = CoverImageConfig.overrideHeight
        val animateOption = CoverImageConfig.animateOption
        // 2 dp converted to pixels with the root view's context; it is passed with both override
        // dimensions.
        val rad = CoverImageConfig.dpToPx(tweetHolder.getRootView().context, 2)
        val coverView: View? = ivRecordingCoverReal
        // Glide is only obtained for a valid context; otherwise requestManager is null and the
        // safe-call chain below loads nothing.
        val requestManager: RequestManager? =
            if (coverView != null && isContextValid(coverView.context)) Glide.with(coverView) else null
        requestManager?.load(getCoverUrl())
            ?.p0(ResourceR.drawable.M)
            ?.x0(overrideWidth, rad)
            ?.x0(overrideHeight, rad)
            ?.u1(ImageRequestOptions.defaults())
            ?.apply {
                // The animation option is applied only to the non-blurred path.
                if (!isBlur) {
                    x0(animateOption, true)
                }
            }
            ?.into(CoverBlurTarget(isBlur, tweetHolder, ivRecordingCoverReal))
    }

    /**
     * Used on the template path: no size or animation options, and CoverLoadTarget always blurs
     * the result into the root view.
     */
    @SuppressLint("CheckResult")
    private fun loadBlurredCover(tweetHolder: TrendTweetMusicPlayViewHolder) {
        val coverView: View? = ivRecordingCoverReal
        val requestManager: RequestManager? =
            if (coverView != null && isContextValid(coverView.context)) Glide.with(coverView) else null
        requestManager?.load(getCoverUrl())
            ?.p0(ResourceR.drawable.M)
            ?.u1(ImageRequestOptions.defaults())
            ?.into(CoverLoadTarget(tweetHolder, ivRecordingCoverReal))
    }

    /**
     * Unless forced, the surface is kept when play info says not to release the texture and a view
     * is still held. A null play info makes the comparison false, so release goes ahead.
     */
    private fun releaseRecordingPlay(model: TrendTweetMusicViewModel?, force: Boolean) {
        if (getPlayInfo()?.isReleaseTexture == false) {
            if (textureView != null && !force) return
        }
        val bean = model?.tweetBean
        val recording = bean?.recoding
        val soundRecord = recording?.recording
        // True only when every link from model to recording is present and the recording is an
        // audio chorus; a null model, as bindRenderView passes, always clears the container.
        val audioChorus = model != null && bean != null && recording != null && soundRecord != null && soundRecord.isAudioChorus
        if (!audioChorus) {
            getTextureContainer().removeAllViews()
        }
        textureView?.surfaceTextureListener = null
        textureView?.visibility = View.GONE
        textureView = null
    }

    /**
     * Order matters: release the old surface and recompute the lyric offset before the base class
     * binds the new model.
     */
    override fun bind(model: TrendTweetMusicViewModel) {
        releaseRecordingPlay(model, false)
        updateLyricStart(model)
        super.bind(model)
    }

    /**
     * When a first-frame image exists it replaces the cover URL just set, so later loads use the
     * first frame.
     */
    private fun showFirstFrame(recordingBean: RecordingBean) {
        val firstFrameImage = recordingBean.first_frame_image
        if (!firstFrameImage.isNullOrEmpty()) {
            setCoverUrl(firstFrameImage)
        }
    }

    /**
     * Always hides and resets lyricView. It then walks videos[0] → tweetBgmBean → tweetBean →
     * recoding → song, returning at the first null or when lyricShow is false. The offset is
     * assigned only when both lyric_url and song id are non-empty.
     */
    private fun updateLyricStart(model: TrendTweetMusicViewModel) {
        lyricView.visibility = View.GONE
        lyricView.reset()
        val bgmBean = model.tweetBean?.videos?.getOrNull(0)
        val tweetBgmBean = bgmBean?.tweetBgmBean ?: return
        if (!tweetBgmBean.lyricShow) return
        val tweetBean = tweetBgmBean.tweetBean ?: return
        val recording = tweetBean.recoding ?: return
        val song = recording.song ?: return
        val lyricUrl = (song.lyric_url ?: "")
        val songId = (song.id ?: "")
        if (lyricUrl.isNotEmpty() && songId.isNotEmpty()) {
            lyricStartOffset = (tweetBgmBean.lyricStart ?: 0L)
        }
    }

    /**
     * Forced release with a null model always empties the container before the new view is stored.
     * The view is added with WRAP_CONTENT width (-2), MATCH_PARENT height (-1) and centred
     * horizontally.
     */
    override fun bindRenderView(textureView: TextureView?) {
        // 释放上一个播放
        releaseRecordingPlay(null, true)
        this.textureView = textureView
        getTextureContainer().removeAllViews()
        getTextureContainer().addView(this.textureView, FrameLayout.LayoutParams(-2, -1, Gravity.CENTER_HORIZONTAL))
    }

    /**
     * Reports the holder's absolute adapter position as the play position.
     */
    override fun getCurrentPosition(): Int {
        return getAbsoluteAdapterPosition()
    }

    override fun getRenderView(): TextureView? {
        return textureView
    }

    /**
     * Always true, so callers treat this holder as recording playback.
     */
    override fun isRecordingPlay(): Boolean {
        return true
    }

    /**
     * Lyrics advance only while actually playing with positive time and duration. For example,
     * playTime 12000 with lyricStartOffset 3000 sends 15000 to setLyricTime.
     */
    override fun updateProgress(index: Int, playTime: Long, duration: Long, isPlaying: Boolean) {
        super.updateProgress(index, playTime, duration, isPlaying)
        if (playTime > 0 && duration > 0 && isPlaying) {
            val lyricTime = playTime + lyricStartOffset
            if (isLyricEnabled()) {
                // On the first visible tick the view is reset, shown and given the play info's
                // lyric, if any.
                if (lyricView.visibility != View.VISIBLE) {
                    val info = getPlayInfo()
                    val lyricInfo = info?.lyricInfo
                    lyricView.reset()
                    lyricView.visibility = View.VISIBLE
                    if (lyricInfo != null) {
                        lyricView.setLyric(lyricInfo)
                    }
                }
                lyricView.setLyricTime(lyricTime)
            } else {
                // With lyrics disabled, the view is hidden on every qualifying tick.
                lyricView.visibility = View.GONE
            }
        }
    }

    /**
     * Toggles only this holder's surface; index is not used.
     */
    override fun setSurfaceVisible(index: Int, isShowPlayView: Boolean) {
        if (isShowPlayView) {
            textureView?.visibility = View.VISIBLE
        } else {
            textureView?.visibility = View.GONE
        }
    }

    /**
     * Returns the item to idle: passes false/false/-1/-1 to updateLyricInfo, clears progress, time
     * and the playing flag, hides lyrics, resets rotation and releases the PAG layout if there is
     * one.
     */
    override fun resetPlayState(currentPlayIndex: Int) {
        updateLyricInfo(false, false, -1L, -1L)
        resetProgress()
        resetPlayTime()
        setPlayingState(false)
        lyricView.visibility = View.GONE
        getRotationView().resetRotation()
        getPagLayout()?.release()
    }

    /**
     * Shows the lyric immediately and forwards it to updateLyricInfo, leaving the other arguments
     * null.
     */
    override fun updateLyric(index: Int, lyricInfo: LyricInfo) {
        lyricView.setLyric(lyricInfo)
        lyricView.visibility = View.VISIBLE
        updateLyricInfo(null, null, null, null, lyricInfo)
    }

    /**
     * Skips a null bean, or one whose cover_image already matches the stored URL. A template
     * publish with ear-back on uses the template's cover43Url at ratio 0.75 and a blurred load.
     * Otherwise, when rendering is unsupported the ratio is width/height (720×1280 gives 0.5625)
     * and the cover is blurred; when rendering is supported the ratio is 1.
     */
    override fun bindRecordingCover(holder: TrendTweetMusicPlayViewHolder, recordingBean: RecordingBean?) {
        val bean = recordingBean ?: return
        if (getCoverUrl() != bean.cover_image) {//更新
            val isTemplate = bean.templateBean != null && bean.isTemplatePublish
            if (isTemplate && SMRecordDataUtils.getInstance().isEarBackOn(holder.itemView.getContext())) {
                val coverUrl = bean.templateBean?.cover43Url ?: ""
                setCoverUrl(coverUrl)
                ivRecordingCoverReal.setRatio(0.75f)
                showFirstFrame(bean)
                loadBlurredCover(holder)
                return
            }
            val ratioFirst = !STRenderTextureView.isRenderSupported()
            if (ratioFirst) {
                val width = bean.recordingWidth
                val height = bean.recordingHeight
                ivRecordingCoverReal.setRatio(width * 1.0f / height)
            } else {
                ivRecordingCoverReal.setRatio(1f)
            }
            setCoverUrl(bean.cover_image ?: "")
            showFirstFrame(bean)
            loadCoverImage(holder, ratioFirst)
        }
    }

    /**
     * Shows the drawable in the image view, then, only when isBlur is set, loads the same drawable
     * through BlurTransformation(appContext, 10, 5) into the holder's root view, skipping this
     * when the root view's context is invalid.
     */
    class CoverBlurTarget(
        private val isBlur: Boolean,
        val tweetHolder: TrendTweetMusicPlayViewHolder,
        enhancedImageView: EnhancedImageView
    ) : DrawableViewTarget(enhancedImageView) {

        @SuppressLint("CheckResult")
        override fun onResourceReady(resource: Drawable, transition: ResourceTransition<in Drawable>?) {
            super.onResourceReady(resource, transition)
            if (isBlur) {
                val rootView: View? = tweetHolder.getRootView()
                val requestManager: RequestManager? =
                    if (rootView != null && isContextValid(rootView.context)) Glide.with(rootView) else null
                requestManager?.load(resource)
                    ?.G0(BlurTransformation(AppContextHolder.getAppContext(), 10, 5))
                    ?.into(tweetHolder.getRootView())
            }
        }
    }

    /**
     * Same as CoverBlurTarget, but it always blurs the loaded cover into the root view.
     */
    class CoverLoadTarget(
        val tweetHolder: TrendTweetMusicPlayViewHolder,
        enhancedImageView: EnhancedImageView
    ) : DrawableViewTarget(enhancedImageView) {

        @SuppressLint("CheckResult")
        override fun onResourceReady(resource: Drawable, transition: ResourceTransition<in Drawable>?) {
            super.onResourceReady(resource, transition)
            val rootView: View? = tweetHolder.getRootView()
            val requestManager: RequestManager? =
                if (rootView != null && isContextValid(rootView.context)) Glide.with(rootView) else null
            requestManager?.load(resource)
                ?.G0(BlurTransformation(AppContextHolder.getAppContext(), 10, 5))
                ?.into(tweetHolder.getRootView())
        }
    }
}
