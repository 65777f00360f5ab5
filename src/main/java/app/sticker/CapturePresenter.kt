/*
 * Defines the presenter contract for a capture screen with stickers. Subclasses load a capture
 * with its sticker list and selected index, change speed, start and stop recording, and attach or
 * clear a TextureView preview. They also expose the sticker list, selection, durations, position
 * and output file path. The logParams value is private to this class, so subclasses cannot read
 * it.
 */
package app.sticker

import android.view.TextureView
import com.quasato.lorrenia.capturefacade.bean.CaptureInfo
import com.lorrenia.quasato.core.mvp.BasePresenter
import com.lorrenia.quasato.shared.sticker.model.StickerModel
import logging.LogParams

abstract class CapturePresenter(private val logParams: LogParams) : BasePresenter<CaptureView>() {
    abstract fun loadCapture(capture: CaptureInfo, stickers: List<StickerModel>, selectIndex: Int)
    abstract fun setStickers(stickers: List<StickerModel>)
    abstract fun setSpeed(speed: Float)
    abstract fun startRecording()
    abstract fun stopRecording()
    abstract fun setPreviewView(textureView: TextureView)
    abstract val stickers: ArrayList<StickerModel>
    abstract val selectedIndex: Int
    abstract val totalDuration: Int
    abstract val currentPosition: Int
    abstract val filePath: String
    abstract fun computeTimestamp(initPosition: Int, maxPosition: Int): Long
    abstract val maxDuration: Int
    abstract fun clearPreview(textureView: TextureView)

    /**
     * Overrides the BasePresenter hook so this presenter is paired with CaptureView.
     */
    override fun getViewClass(): Class<*> {
        return CaptureView::class.java
    }
}
