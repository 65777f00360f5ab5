/*
 * Lets the user pick a video cover frame and decorate it with stickers, then save it as a JPEG.
 * The seek bar runs from 0 to 10000; each change seeks the presenter and slides a floating
 * thumbnail along under the thumb. The thumbnail image is refreshed through a 30 ms debounced
 * main-thread handler that reads from the TextureView or falls back to Glide frame extraction. The
 * presenter calls back through VideoCoverView with the video size, thumbnail size, play progress
 * and strip thumbnails. Arguments reach the presenter in onCreate, the TextureView is set up in
 * onViewCreated and preview starts in onStart; createCoverObservable captures the frame and
 * stickers when called and writes the file when subscribed.
 */
package com.quasato.lorrenia.capturelib.trimmer

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.quasato.lorrenia.capturefacade.bean.CaptureInfo
import com.quasato.lorrenia.capturelib.R
import com.lorrenia.quasato.core.mvp.MVPFragment
import com.lorrenia.quasato.core.toolkit.BitmapUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.TDUtil
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.core.toolkit.ext.showSafely
import com.lorrenia.quasato.shared.sticker.StickerLayout
import com.lorrenia.quasato.shared.sticker.dialog.StickerInputDialogFragment
import com.lorrenia.quasato.shared.sticker.model.StickerModel
import coverpresenter.VideoCoverPresenterImpl
import logging.PageNameProvider
import mathhelper.MathHelper
import reactive.RxEmitter
import reactive.RxObservable
import sticker.StickerHelper
import target.ViewBitmapTarget
import transition.ImageTransition
import videocover.VideoCoverPresenter
import videocover.VideoCoverView
import java.util.ArrayList
import kotlin.random.Random

/**
 * Implements VideoCoverView so the presenter it creates can push sizes, progress and thumbnails
 * back into these views.
 */
class VideoCoverFragment : MVPFragment<VideoCoverPresenter, VideoCoverView>(), VideoCoverView {

    private val viewIndexes = androidx.collection.a_2<View, Int>()

    /**
     * Created lazily by scheduleFrameUpdate on the main looper; it only ever carries pending
     * cover-frame updates, which onDestroy clears.
     */
    private var handler: Handler? = null

    private val mSTSeekBar: SeekBar by bindView(R.id.n2)

    private val ivCoverThumb: ImageView by bindView(R.id.n0)

    private val topShadow: View by bindView(R.id.j4)

    private val bottomShadow: View by bindView(R.id.Z3)

    private val leftShadow: View by bindView(R.id.c4)

    private val rightShadow: View by bindView(R.id.e4)

    private val mVideoView: TextureView by bindView(R.id.d4)

    private val videoThumbRv: RecyclerView by bindView(R.id.i4)

    private val videoStickerRv: RecyclerView by bindView(R.id.h4)

    private val layoutSticker: StickerLayout by bindView(R.id.Y0)

    private val layoutTexture: FrameLayout by bindView(R.id.a1)

    /**
     * The hosting activity must implement PageNameProvider, otherwise this cast throws when the
     * presenter is created.
     */
    override fun createPresenter(): VideoCoverPresenter = VideoCoverPresenterImpl(activity as PageNameProvider)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_video_cover, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before any view exists, so the presenter already holds the video path when
        // initViews asks for it.
        initFromArguments()
    }

    override fun onDestroy() {
        // Drops any posted updateCoverFrame before the presenter is released, so no frame read
        // runs against a released presenter.
        handler?.removeCallbacksAndMessages(null)
        presenter.release()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        attachVideoView()
    }

    private fun initFromArguments() {
        // These keys must match the ones written in newInstance; a missing bundle yields null data
        // and a seek progress of 0.
        val info: CaptureInfo? = arguments?.getParcelable("extra_capture_info")
        val stickerLayout: ArrayList<StickerModel>? = arguments?.getParcelableArrayList("cover_sticker_model")
        val seekProgress = arguments?.getInt("seek_position", 0) ?: 0
        presenter.initData(info, stickerLayout, seekProgress)
    }

    override fun onStart() {
        super.onStart()
        // Called on every start, so preview resumes each time the fragment becomes visible again.
        presenter.startPreview(mVideoView)
    }

    private fun attachVideoView() {
        presenter.setupTextureView(mVideoView)
    }

    private fun initViews() {
        mSTSeekBar.progress = 0
        // A max of 10000 lets progress / 10000 act as a fraction with 0.01% resolution, e.g.
        // progress 2500 seeks to 0.25.
        mSTSeekBar.max = 10000
        mSTSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // SeekBar also calls this for programmatic changes, so setting progress in
                // onThumbSizeReady seeks and moves the thumbnail too.
                presenter.seekToProgress(1.0f * progress / 10000)
                // Keep the cover thumb under the seek position, inside the screen
                val xRange = progress * (ScreenUtils.getScreenWidth() / 10000f) - presenter.getThumbWidth() / 2

                // Worked example on a 1080 px screen with a 200 px thumb: progress 5000 gives 540
                // - 100 = 440; progress 0 gives -100, clamped to 0; the upper bound leaves an 8 dp
                // margin at the right edge.
                ivCoverThumb.x = MathHelper.clamp(xRange, 0f,
                        (ScreenUtils.getScreenWidth() - presenter.getThumbWidth() - ResourceUtils.dpToPx(8)).toFloat())
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }
        })

        videoThumbRv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // Both adapters are kept in fields so presenter callbacks such as onThumbnailsLoaded can
        // feed them later.
        thumbAdapter = VideoThumbAdapter()
        videoThumbRv.adapter = thumbAdapter

        videoStickerRv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        stickerAdapter = VideoStickerAdapter(StickerHelper.getStickerStyles())
        videoStickerRv.adapter = stickerAdapter
        layoutSticker.setOnMutualListener(object : StickerLayout.OnMutualListener {

            override fun onChildInteract(parent: StickerLayout, child: View): Boolean {
                // Tapping a sticker opens the input dialog prefilled with that sticker's current
                // text and style id.
                val frg = StickerInputDialogFragment.newInstance(StickerHelper.getStickerText(child),
                        StickerHelper.getStickerStyleId(child))
                frg.setListener(object : StickerInputDialogFragment.Listener {
                    override fun onInputConfirmed(styleId: Int, text: String) {
                        // Only the confirmed text is written back onto the tapped sticker view.
                        StickerHelper.setStickerText(child, text)
                    }
                })
                // Falls back to the child fragment manager when the fragment has no
                // fragmentManager.
                frg.showSafely(fragmentManager ?: childFragmentManager, "sticker_input")
                return true
            }

            override fun onLayoutInteract(parent: StickerLayout) {
                super.onLayoutInteract(parent)
            }

        })
        stickerAdapter?.setStyleListener(object : VideoStickerAdapter.StyleListener() {
            override fun onStyleSelected(styleId: Int) {
                // Picking a style in the strip adds a new sticker of that style with empty text.
                StickerHelper.addSticker(layoutSticker, styleId, null, "")
            }

        })

        mVideoView.requestFocus()
        // With no video path there is nothing to seek, so the seek bar and floating thumbnail are
        // hidden.
        if (presenter.getVideoPath().isNullOrEmpty()) {
            mSTSeekBar.visibility = View.GONE
            ivCoverThumb.visibility = View.GONE
        } else {
            mSTSeekBar.visibility = View.VISIBLE
            ivCoverThumb.visibility = View.VISIBLE
            mSTSeekBar.progress = 0
        }
    }

    /**
     * Fits the video inside the TextureView's current size while keeping its aspect ratio, so the
     * view must already be laid out. Example: a 1080x1920 video (0.5625) in a 1080x1500 view
     * (0.72) takes the else branch, giving 843x1500.
     */
    override fun onVideoSizeReady(videoWidth: Int, videoHeight: Int, layers: List<StickerModel>?) {
        val layoutParams = mVideoView.layoutParams
        val videoRatio = videoWidth.toFloat() / videoHeight
        val textureWidth = mVideoView.width
        val textureHeight = mVideoView.height

        val textureRatio = textureWidth.toFloat() / textureHeight

        if (videoRatio > textureRatio) {
            layoutParams.width = textureWidth
            layoutParams.height = (textureWidth / videoRatio).toInt()
        } else {
            layoutParams.width = (videoRatio * textureHeight).toInt()
            layoutParams.height = textureHeight
        }

        mVideoView.layoutParams = layoutParams

        // Shade the parts of a portrait video outside a 9:16 frame
        if (mVideoView.layoutParams.width.toFloat() / mVideoView.layoutParams.height < 1) {
            // A frame narrower than 9:16 gets a positive vertical value and a negative horizontal
            // one; a wider one gets the reverse. For 600x1500, top and bottom shades are (1500 -
            // 1066.7) / 2 = 216 px each.
            val verticalShadowHeight = ((mVideoView.layoutParams.height - (mVideoView.layoutParams.width / (9f / 16)))
                    / 2f)
            val horizontalShadowWidth = ((mVideoView.layoutParams.width - (mVideoView.layoutParams.height * (9f / 16)))
                    / 2f)
            updateShadows(horizontalShadowWidth.toInt(), verticalShadowHeight.toInt())
        }


        // The sticker layer is sized with the same fitting rule, so stickers sit exactly over the
        // displayed video.
        val stickerLayoutParams = layoutSticker.layoutParams

        if (videoRatio > textureRatio) {
            stickerLayoutParams.width = textureWidth
            stickerLayoutParams.height = (textureWidth / videoRatio).toInt()
        } else {
            stickerLayoutParams.width = (videoRatio * textureHeight).toInt()
            stickerLayoutParams.height = textureHeight
        }

        layoutSticker.layoutParams = stickerLayoutParams

        layers?.let {
            // Saved stickers are restored first; an empty list restores nothing and still falls
            // through to the default sticker below.
            StickerHelper.restoreStickers(layoutSticker, it)
        }

        if (layers.isNullOrEmpty()) {
            // With no saved stickers one sticker of a random style is added; random() needs a
            // non-empty style list.
            StickerHelper.addSticker(layoutSticker, StickerHelper.getStickerStyles().random(Random).first, null, "")
        }
    }

    /**
     * Runs when the observable is subscribed, and does nothing while the emitter is disposed. It
     * writes a quality-90 JPEG, recycles all three bitmaps once the save has been tried, then
     * emits the file path with the presenter's sticker models or an error.
     */
    private fun saveCoverBitmap(cover: Bitmap?, sticker: Bitmap?, video: Bitmap?, emitter: RxEmitter<Pair<String, ArrayList<StickerModel>?>>) {
        try {
            val coverFile = TDUtil.createFile("IMG_", ".jpg")
            val path = coverFile?.path
            if (emitter.isDisposed.not()) {
                if (path.isNullOrEmpty()) {
                    emitter.onError(IllegalStateException("video cover file path is null or empty"))
                    return
                }

                val success = BitmapUtils.saveBitmap(cover, Bitmap.CompressFormat.JPEG, 90, coverFile)

                BitmapUtils.recycleBitmap(cover)
                sticker?.recycle()
                video?.recycle()

                if (success) {
                    emitter.onNext(Pair(path, presenter.getStickerModels()))
                    emitter.onComplete()
                } else {
                    emitter.onError(IllegalStateException("save bitmap to file failed"))
                }
            }
        } catch (e: Exception) {
            // Exceptions from file creation or saving are reported only while a subscriber is
            // still attached.
            if (emitter.isDisposed.not()) emitter.onError(e)
        }
    }

    /**
     * Debounces frame refreshes: each call cancels the pending one, so a run of progress ticks
     * yields one read 30 ms after the last. It returns early while the presenter reports a thumb
     * width of 0, since no frame can be sized.
     */
    private fun scheduleFrameUpdate(position: Long) {
        if (presenter.getThumbWidth() == 0) {
            return
        }
        if (handler == null) {
            handler = Handler(Looper.getMainLooper())
        }
        handler?.removeCallbacksAndMessages(null)
        handler?.postDelayed({ updateCoverFrame(position) }, 30L)
    }

    private fun updateCoverFrame(position: Long) {
        if (mVideoView.isAvailable) {
            // TextureView 能用，直接读当前帧
            val bitmap = mVideoView.getBitmap(presenter.getThumbWidth(), presenter.getThumbHeight())
            // The TextureView scales the current frame straight to the thumbnail size, so no seek
            // is needed here.
            ivCoverThumb.setImageBitmap(bitmap)
        } else {
            // TextureView 还没 ready，fallback 用 Glide 抽帧
            updateCoverFrameFallback(position)
        }
    }

    private fun updateCoverFrameFallback(position: Long) {
        // Without a valid context there is no Glide request, and the thumbnail keeps its previous
        // image.
        val glide = if (context.isValidContext()) Glide.with(this) else null
        // Glide's frame option takes microseconds, so the position is treated as milliseconds and
        // multiplied by 1000, e.g. 1500 ms becomes 1,500,000 µs.
        glide?.asBitmap()?.load(presenter.getVideoPath())?.apply(RequestOptions().frame(1000 * position))?.into(object : ViewBitmapTarget<ImageView, Bitmap>(ivCoverThumb) {
            // Clear and failure callbacks do nothing, leaving whatever image the thumbnail last
            // showed.
            override fun onResourceCleared(placeholder: Drawable?) {}

            override fun onLoadFailed(errorDrawable: Drawable?) {}

            override fun onResourceReady(resource: Bitmap, transition: ImageTransition<in Bitmap>?) {
                ivCoverThumb.setImageBitmap(resource)
            }
        })
    }

    /**
     * Gives the host the current 0..10000 seek progress, for example to pass back into newInstance
     * later.
     */
    fun getSeekProgress(): Int {
        return mSTSeekBar.progress
    }

    /**
     * Places the shade pairs flush with the fitted video. The margin is half the gap between the
     * container and the video, e.g. a 1600 px container with a 1500 px video gives 50 px. Shades
     * are only ever made visible here, never hidden.
     */
    private fun updateShadows(horizontalShadowWidth: Int, verticalShadowHeight: Int) {
        if (verticalShadowHeight > 0) {
            topShadow.visibility = View.VISIBLE
            bottomShadow.visibility = View.VISIBLE
            val ldt = ((layoutTexture.height - mVideoView.layoutParams.height) / 2f).toInt()
            val layoutParams = topShadow.layoutParams as FrameLayout.LayoutParams
            layoutParams.width = mVideoView.layoutParams.width
            layoutParams.height = verticalShadowHeight
            layoutParams.topMargin = ldt
            topShadow.layoutParams = layoutParams

            val params = bottomShadow.layoutParams as FrameLayout.LayoutParams
            params.width = mVideoView.layoutParams.width
            params.height = verticalShadowHeight
            params.bottomMargin = ldt
            bottomShadow.layoutParams = params
        }


        if (horizontalShadowWidth > 0) {
            leftShadow.visibility = View.VISIBLE
            rightShadow.visibility = View.VISIBLE
            val ldt = ((layoutTexture.width - mVideoView.layoutParams.width) / 2f).toInt()
            val layoutParams = leftShadow.layoutParams as FrameLayout.LayoutParams
            layoutParams.width = horizontalShadowWidth
            layoutParams.height = mVideoView.layoutParams.height
            layoutParams.setMarginStart(ldt)
            leftShadow.layoutParams = layoutParams

            val params = rightShadow.layoutParams as FrameLayout.LayoutParams
            params.width = horizontalShadowWidth
            params.height = mVideoView.layoutParams.height
            params.setMarginEnd(ldt)
            rightShadow.layoutParams = params
        }
    }

    /**
     * The thumbnail is 8 dp wider than the cover width reported by the presenter and fixed at 54
     * dp tall; its first frame is scheduled for the time that matches the restored progress.
     */
    override fun onThumbSizeReady(coverWidth: Int, seekBarProgress: Int) {
        val layoutParams = ivCoverThumb.layoutParams
        layoutParams.width = coverWidth + ResourceUtils.dpToPx(8)
        layoutParams.height = ResourceUtils.dpToPx(54)
        ivCoverThumb.layoutParams = layoutParams

        scheduleFrameUpdate(presenter.progressToTime(seekBarProgress, 10000))

        // Setting progress last triggers onProgressChanged if the value differs, which seeks and
        // repositions the thumbnail at the restored spot.
        mSTSeekBar.progress = seekBarProgress
    }

    override fun onPlayProgress(currentTime: Long) {
        // Every playback tick restarts the debounce, so the thumbnail follows playback without a
        // read on each tick.
        scheduleFrameUpdate(currentTime)
    }

    private var thumbAdapter: VideoThumbAdapter? = null
    private var stickerAdapter: VideoStickerAdapter? = null

    override fun onThumbnailsLoaded(bitmaps: List<Bitmap>?) {
        if (bitmaps != null) {
            // A null list is ignored; non-null lists are appended and never cleared.
            thumbAdapter?.addBitmaps(bitmaps)
        }
    }

    fun createCoverObservable(): RxObservable<Pair<String, ArrayList<StickerModel>?>> {
        // Clears the sticker layout's activate value before its stickers are captured.
        layoutSticker.activate = null
        // Pausing first keeps the TextureView frame fixed while it is read below.
        presenter.pause()
        // Stored on the presenter so that saveCoverBitmap can emit the same sticker models with
        // the file path.
        presenter.setStickerModels(StickerHelper.getStickerModels(layoutSticker))
        val videoBitmap: Bitmap? = mVideoView.getBitmap(presenter.getVideoWidth(), presenter.getVideoHeight())
        val stickerBitmap: Bitmap? = StickerHelper.getStickerBitmap(layoutSticker)
        // The frame and stickers are captured now, on the calling thread; only the save waits for
        // subscription. Video plus stickers are merged, video alone is used when there is no
        // sticker bitmap, and with no video bitmap the cover is null.
        val composedBitmap: Bitmap? = if (videoBitmap != null) {
            stickerBitmap?.let { BitmapUtils.mergeBitmap(videoBitmap, it) } ?: videoBitmap
        } else null

        return RxObservable.create<Pair<String, ArrayList<StickerModel>?>> { emitter: RxEmitter<Pair<String, ArrayList<StickerModel>?>> ->
            saveCoverBitmap(composedBitmap, stickerBitmap, videoBitmap, emitter)
        }
    }

    /**
     * Shows the presenter's strip thumbnails in load order; item ids are simply positions.
     */
    private class VideoThumbAdapter : RecyclerView.Adapter<VideoThumbAdapter.VideoThumbHolder>() {

        private val bitmaps: MutableList<Bitmap> = mutableListOf()

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoThumbHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_video_cover_thumb, parent, false)
            return VideoThumbHolder(view)
        }

        override fun onBindViewHolder(holder: VideoThumbHolder, position: Int) =
                holder.run { image.setImageBitmap(bitmaps[position]) }

        override fun getItemCount(): Int = bitmaps.size

        fun addBitmaps(newbitmaps: List<Bitmap>) {
            bitmaps.addAll(newbitmaps)
            // A full refresh follows every append, since the whole list is rebound.
            notifyDataSetChanged()
        }

        class VideoThumbHolder(view: View) : RecyclerView.ViewHolder(view) {
            val image: ImageView = view.findViewById(R.id.A2)
        }
    }

    /**
     * Each pair holds a style id first, which is passed to the listener, and an image resource
     * second, which is shown.
     */
    private class VideoStickerAdapter(val stickers: List<Pair<Int, Int>>) : RecyclerView.Adapter<VideoStickerAdapter.VideoStickerHolder>() {

        private var styleListener: StyleListener? = null

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoStickerHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_video_cover_sticker, parent, false)
            return VideoStickerHolder(view)
        }

        override fun onBindViewHolder(holder: VideoStickerHolder, position: Int) =
                holder.run {
                    image.setImageResource(stickers[position].second)
                    // The listener is set again on each bind and reports the style at the position
                    // bound at that time.
                    image.setOnClickListener {
                        this@VideoStickerAdapter.styleListener?.onStyleSelected(stickers[position].first)
                    }
                }


        override fun getItemCount(): Int = stickers.size

        fun setStyleListener(styleListener: VideoStickerAdapter.StyleListener) {
            this.styleListener = styleListener
        }

        /**
         * Declared as an abstract class, so callers must write StyleListener() with a constructor
         * call when creating one.
         */
        abstract class StyleListener {
            abstract fun onStyleSelected(style: Int)
        }


        class VideoStickerHolder(view: View) : RecyclerView.ViewHolder(view) {
            val image: ImageView = view.findViewById(R.id.R0)
        }
    }

    companion object {
        /**
         * Writes the keys that initFromArguments reads; the Long position is narrowed with toInt,
         * so values outside the Int range wrap.
         */
        fun newInstance(captureInfo: CaptureInfo?, position: Long, layers: ArrayList<StickerModel>?) =
                VideoCoverFragment().apply {
                    arguments = Bundle().apply {
                        putParcelable("extra_capture_info", captureInfo)
                        putParcelableArrayList("cover_sticker_model", layers)
                        putInt("seek_position", position.toInt())
                    }
                }
    }
}
