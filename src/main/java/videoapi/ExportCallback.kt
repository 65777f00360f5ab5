package videoapi

import android.graphics.Bitmap
import com.lorrenia.stvideosdk.core.exception.STVideoException

/** What a video export tells: its progress (0..100), the frames exported, an error or a cancel. */
interface ExportCallback {
    fun onProgress(progress: Int)
    fun onSuccess(bitmapList: List<Bitmap>)
    fun onError(exception: STVideoException)
    fun onCancel(isCancel: Boolean)
}
