package videocover

import android.graphics.Bitmap
import android.view.TextureView
import com.lorrenia.quasato.core.mvp.BasePresenter
import com.lorrenia.quasato.core.mvp.MvpView
import com.lorrenia.quasato.shared.sticker.model.StickerModel
import com.quasato.lorrenia.capturefacade.bean.CaptureInfo

/** The video cover page (trimmer.VideoCoverFragment) as its presenter drives it. */
interface VideoCoverView : MvpView {
    /** The video's size is known; the saved stickers (if any) go back on the layer. */
    fun onVideoSizeReady(videoWidth: Int, videoHeight: Int, layers: List<StickerModel>?)

    /** The cover thumb's width and the seek bar's starting place (0..10000). */
    fun onThumbSizeReady(coverWidth: Int, seekBarProgress: Int)

    fun onPlayProgress(currentTime: Long)

    fun onThumbnailsLoaded(bitmaps: List<Bitmap>?)
}

/** The video cover page's presenter: the capture's video played on the page's surface, seeked to the cover's frame. */
abstract class VideoCoverPresenter : BasePresenter<VideoCoverView>() {
    override fun getViewClass(): Class<*> = VideoCoverView::class.java

    abstract fun initData(captureInfo: CaptureInfo?, stickers: ArrayList<StickerModel>?, seekProgress: Int)
    abstract fun setupTextureView(textureView: TextureView)
    abstract fun startPreview(textureView: TextureView)
    abstract fun seekToProgress(progress: Float)
    abstract fun progressToTime(progress: Int, max: Int): Long
    abstract fun pause()
    abstract fun release()
    abstract fun getVideoPath(): String?
    abstract fun getVideoWidth(): Int
    abstract fun getVideoHeight(): Int
    abstract fun getThumbWidth(): Int
    abstract fun getThumbHeight(): Int
    abstract fun getStickerModels(): ArrayList<StickerModel>?
    abstract fun setStickerModels(stickers: ArrayList<StickerModel>?)
}
