package com.lorrenia.quasato.core.toolkit

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.DrawableCompat
import java.io.File
import java.io.FileOutputStream

/** Bitmaps read from and written to files, sized down on reading, recycled, tinted. */
object BitmapUtils {

    /** Writes the bitmap in the format and quality; false when it fails. */
    @JvmStatic
    fun saveBitmap(bitmap: Bitmap?, format: Bitmap.CompressFormat, quality: Int, file: File?): Boolean {
        if (bitmap == null || file == null || bitmap.isRecycled) return false
        return try {
            file.parentFile?.mkdirs()
            FileOutputStream(file).use { bitmap.compress(format, quality, it) }
        } catch (e: Exception) {
            false
        }
    }

    @JvmStatic
    fun save(bitmap: Bitmap?, format: Bitmap.CompressFormat, quality: Int, file: File?): Boolean =
        saveBitmap(bitmap, format, quality, file)

    @JvmStatic
    fun saveToFile(bitmap: Bitmap?, format: Bitmap.CompressFormat, quality: Int, file: File?): Boolean =
        saveBitmap(bitmap, format, quality, file)

    @JvmStatic
    fun recycle(bitmap: Bitmap?) {
        if (bitmap != null && !bitmap.isRecycled) bitmap.recycle()
    }

    @JvmStatic
    fun recycleBitmap(bitmap: Bitmap?) = recycle(bitmap)

    /** The overlay drawn over the background, stretched to its size, on a copy of the background. */
    @JvmStatic
    fun mergeBitmap(background: Bitmap, overlay: Bitmap): Bitmap {
        val merged = background.copy(Bitmap.Config.ARGB_8888, true)
        Canvas(merged).drawBitmap(overlay, null, android.graphics.Rect(0, 0, merged.width, merged.height), null)
        return merged
    }

    /** The width and height of the image file, read without decoding it; (0, 0) when unreadable. */
    @JvmStatic
    fun getImageSize(path: String?): Pair<Int, Int> {
        if (path.isNullOrEmpty()) return 0 to 0
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, options)
        return options.outWidth.coerceAtLeast(0) to options.outHeight.coerceAtLeast(0)
    }

    @JvmStatic
    fun createBitmap(width: Int, height: Int, config: Bitmap.Config): Bitmap? =
        if (width <= 0 || height <= 0) null else Bitmap.createBitmap(width, height, config)

    @JvmStatic
    fun decodeFile(path: String?): Bitmap? = if (path.isNullOrEmpty()) null else BitmapFactory.decodeFile(path)

    /** The image read at the largest power-of-two reduction that still covers width x height. */
    @JvmStatic
    fun decodeSampledBitmap(path: String?, width: Int, height: Int): Bitmap? {
        if (path.isNullOrEmpty()) return null
        val (w, h) = getImageSize(path)
        var sample = 1
        while (width > 0 && height > 0 && w / (sample * 2) >= width && h / (sample * 2) >= height) sample *= 2
        return BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sample })
    }

    /** The bitmap scaled down, keeping its ratio, so that its longer side is at most maxSize (a smaller one is kept). */
    @JvmStatic
    fun decodeSampledBitmap(bitmap: Bitmap?, maxSize: Int): Bitmap? {
        if (bitmap == null) return null
        val longer = maxOf(bitmap.width, bitmap.height)
        if (longer <= maxSize) return bitmap
        return Bitmap.createScaledBitmap(bitmap, bitmap.width * maxSize / longer, bitmap.height * maxSize / longer, true)
    }

    @JvmStatic
    fun toDrawable(bitmap: Bitmap?): Drawable = BitmapDrawable(App.getContext().resources, bitmap)

    /** A copy of the bitmap with its shape painted in [color] (null stays null). */
    @JvmStatic
    fun tint(bitmap: Bitmap?, color: Int): Bitmap? {
        if (bitmap == null) return null
        val out = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val paint = android.graphics.Paint().apply { colorFilter = android.graphics.PorterDuffColorFilter(color, android.graphics.PorterDuff.Mode.SRC_IN) }
        Canvas(out).drawBitmap(bitmap, 0f, 0f, paint)
        return out
    }

    /**
     * The drawable drawn into a bitmap of its intrinsic size times the scales (at least 1 x 1 px,
     * so a drawable without an intrinsic size still gives a bitmap).
     */
    @JvmStatic
    @JvmOverloads
    fun drawableToBitmap(drawable: Drawable, scaleX: Float = 1f, scaleY: Float = 1f): Bitmap {
        val width = (drawable.intrinsicWidth * scaleX).toInt().coerceAtLeast(1)
        val height = (drawable.intrinsicHeight * scaleY).toInt().coerceAtLeast(1)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, width, height)
        drawable.draw(canvas)
        return bitmap
    }

    /** A tinted copy of the drawable. */
    @JvmStatic
    fun tintDrawable(drawable: Drawable, color: Int): Drawable =
        DrawableCompat.wrap(drawable.mutate()).also { DrawableCompat.setTint(it, color) }

    /** The bitmap as a base64 JPEG (quality 90), as the API takes uploaded images. */
    @JvmStatic
    fun toBase64(bitmap: Bitmap): String {
        val out = java.io.ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
        return android.util.Base64.encodeToString(out.toByteArray(), android.util.Base64.NO_WRAP)
    }

    /**
     * A singer's avatar in its frame, as the lyric view draws it beside a line: the avatar scaled into the frame
     * less [padding] on each side, the frame ([stroke], the own or the partner's) drawn over it. The frame's size
     * is the result's; [isSelf] only picks the frame, which the caller has done.
     */
    @JvmStatic
    fun composeAvatar(avatar: Bitmap, stroke: Bitmap, padding: Int, @Suppress("UNUSED_PARAMETER") isSelf: Boolean): Bitmap {
        val out = Bitmap.createBitmap(stroke.width, stroke.height, Bitmap.Config.ARGB_8888)
        val canvas = android.graphics.Canvas(out)
        val paint = android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG or android.graphics.Paint.FILTER_BITMAP_FLAG)
        canvas.drawBitmap(avatar, null, android.graphics.Rect(padding, padding, stroke.width - padding, stroke.height - padding), paint)
        canvas.drawBitmap(stroke, 0f, 0f, paint)
        return out
    }
}
