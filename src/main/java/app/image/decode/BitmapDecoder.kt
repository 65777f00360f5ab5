package app.image.decode

import android.graphics.Bitmap
import android.graphics.BitmapFactory

/**
 * Decodes an image from its source (a file path, bytes, ...): [decode] with the given options;
 * [decodeSampled] reads the size first and decodes at the power-of-two scale that still covers the
 * requested size.
 */
abstract class BitmapDecoder<T> {
    abstract fun decode(data: T, ops: BitmapFactory.Options): Bitmap?

    fun decodeSampled(data: T, reqWidth: Int, reqHeight: Int): Bitmap? {
        val ops = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        decode(data, ops)
        ops.inSampleSize = InSampleSizeCalculator.calculateInSampleSize(ops, reqWidth, reqHeight)
        ops.inJustDecodeBounds = false
        return decode(data, ops)
    }
}
