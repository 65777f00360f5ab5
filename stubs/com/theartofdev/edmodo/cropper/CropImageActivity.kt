// Stand-in for Android-Image-Cropper's crop screen (see CropImage.kt): crops the source picture's
// centre to the asked aspect ratio, scales it to the asked size and writes it in the asked format and
// quality to the asked Uri (else a JPEG file in the cache), then finishes with its Uri (or with result
// code 204 and the error, also when the crop is smaller than the least size asked).
package com.theartofdev.edmodo.cropper

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import java.io.File

open class CropImageActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            @Suppress("DEPRECATION")
            val source = intent.getParcelableExtra<Uri>(CropImage.EXTRA_SOURCE) ?: throw IllegalArgumentException("no picture to crop")
            val bitmap = contentResolver.openInputStream(source)?.use { BitmapFactory.decodeStream(it) }
                ?: throw IllegalArgumentException("the picture can't be read")
            val cropped = crop(bitmap)
            if (cropped.width < intent.getIntExtra(CropImage.EXTRA_MIN_WIDTH, 0) || cropped.height < intent.getIntExtra(CropImage.EXTRA_MIN_HEIGHT, 0)) {
                throw IllegalArgumentException("the picture is smaller than the least crop")
            }
            val format = Bitmap.CompressFormat.valueOf(intent.getStringExtra(CropImage.EXTRA_FORMAT) ?: Bitmap.CompressFormat.JPEG.name)
            val quality = intent.getIntExtra(CropImage.EXTRA_QUALITY, 90)
            @Suppress("DEPRECATION")
            val output = intent.getParcelableExtra<Uri>(CropImage.EXTRA_OUTPUT)
                ?: Uri.fromFile(File(File(cacheDir, "cropped").apply { mkdirs() }, "crop_${System.currentTimeMillis()}.jpg"))
            contentResolver.openOutputStream(output)?.use { cropped.compress(format, quality, it) }
                ?: throw IllegalArgumentException("the crop can't be written")
            setResult(RESULT_OK, Intent().putExtra(CropImage.EXTRA_RESULT_URI, output))
        } catch (e: Exception) {
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, Intent().putExtra(CropImage.EXTRA_RESULT_ERROR, e.message ?: e.toString()))
        }
        finish()
    }

    private fun crop(bitmap: Bitmap): Bitmap {
        val ax = intent.getIntExtra(CropImage.EXTRA_ASPECT_X, 0)
        val ay = intent.getIntExtra(CropImage.EXTRA_ASPECT_Y, 0)
        var w = bitmap.width
        var h = bitmap.height
        if (intent.getBooleanExtra(CropImage.EXTRA_FIX_ASPECT, false) && ax > 0 && ay > 0) {
            if (w * ay > h * ax) w = h * ax / ay else h = w * ay / ax
        }
        var cropped = Bitmap.createBitmap(bitmap, (bitmap.width - w) / 2, (bitmap.height - h) / 2, w, h)
        val rw = intent.getIntExtra(CropImage.EXTRA_WIDTH, 0)
        val rh = intent.getIntExtra(CropImage.EXTRA_HEIGHT, 0)
        if (rw > 0 && rh > 0 && (w > rw || h > rh)) cropped = Bitmap.createScaledBitmap(cropped, rw, rh, true)
        return cropped
    }
}
