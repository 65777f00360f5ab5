// Stand-in for Android-Image-Cropper's crop screen (see CropImage.kt): crops the source picture's
// centre to the asked aspect ratio, scales it to the asked size and writes it as a JPEG file in the
// cache, then finishes with its Uri (or with result code 204 and the error).
package com.theartofdev.edmodo.cropper

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import java.io.File

class CropImageActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            @Suppress("DEPRECATION")
            val source = intent.getParcelableExtra<Uri>(CropImage.EXTRA_SOURCE) ?: throw IllegalArgumentException("no picture to crop")
            val bitmap = contentResolver.openInputStream(source)?.use { BitmapFactory.decodeStream(it) }
                ?: throw IllegalArgumentException("the picture can't be read")
            val out = File(File(cacheDir, "cropped").apply { mkdirs() }, "crop_${System.currentTimeMillis()}.jpg")
            out.outputStream().use { crop(bitmap).compress(Bitmap.CompressFormat.JPEG, 90, it) }
            setResult(RESULT_OK, Intent().putExtra(CropImage.EXTRA_RESULT_URI, Uri.fromFile(out)))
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
