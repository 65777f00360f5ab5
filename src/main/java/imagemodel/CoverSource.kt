package imagemodel

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import com.bumptech.glide.Glide

/**
 * A collab join's cover: the first singer's cover ([startPath]) on the left half and the joining
 * singer's ([coverPath]) on the right, made into one picture.
 */
class CoverSource(val startPath: String?, val coverPath: String?) {

    /** The two covers side by side in a [width] by [height] bitmap (blocks: call it off the main thread). */
    fun compose(context: Context, width: Int, height: Int): Bitmap {
        val result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        listOf(startPath, coverPath).forEachIndexed { i, path ->
            if (path.isNullOrEmpty()) return@forEachIndexed
            val half = Glide.with(context).asBitmap().load(path).centerCrop().submit(width / 2, height).get()
            canvas.drawBitmap(half, null, Rect(i * width / 2, 0, (i + 1) * width / 2, height), null)
        }
        return result
    }
}
