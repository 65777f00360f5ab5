/*
 * Lists the display callbacks a capture presenter drives: duration, the sticker list with its
 * selection and total duration, thumbnail bitmaps, and playback progress.
 */
package app.sticker

import android.graphics.Bitmap
import com.lorrenia.quasato.core.mvp.MvpView
import com.lorrenia.quasato.shared.sticker.model.StickerModel

interface CaptureView : MvpView {
    fun showDuration(duration: Long)
    fun showStickerList(selectIndex: Int, totalDuration: Int, stickers: List<StickerModel>)
    fun showThumbnails(thumbnials: List<Bitmap>)
    fun showProgress(progress: Int, duration: Int)
}
