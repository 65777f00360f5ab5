package com.lorrenia.quasato.core.toolkit

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.core.content.ContextCompat
import java.io.File

/** A built-in cover (a drawable) as an image file, for the pages that hand covers on as paths. */
object DefaultCoverFiles {

    /** The drawable drawn at 480 by 480 into a JPEG file in the app's cache (made once a drawable). */
    @JvmStatic
    fun getDefaultCoverFile(context: Context, drawableId: Int): File {
        val file = File(File(context.cacheDir, "images").apply { mkdirs() }, "default_cover_$drawableId.jpg")
        if (!file.exists()) {
            val bitmap = Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888)
            ContextCompat.getDrawable(context, drawableId)?.apply { setBounds(0, 0, 480, 480) }?.draw(Canvas(bitmap))
            BitmapUtils.saveBitmap(bitmap, Bitmap.CompressFormat.JPEG, 90, file)
        }
        return file
    }
}
