// Stand-in for Android-Image-Cropper (com.theartofdev.edmodo:android-image-cropper), which Maven
// Central doesn't serve: the members the app calls. The crop screen crops the picture's centre to
// the asked aspect ratio and size and hands back the new file; it draws no crop window.
package com.theartofdev.edmodo.cropper

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

object CropImage {
    const val CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203
    const val CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204

    internal const val EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE"
    internal const val EXTRA_ASPECT_X = "CROP_IMAGE_EXTRA_ASPECT_X"
    internal const val EXTRA_ASPECT_Y = "CROP_IMAGE_EXTRA_ASPECT_Y"
    internal const val EXTRA_FIX_ASPECT = "CROP_IMAGE_EXTRA_FIX_ASPECT"
    internal const val EXTRA_WIDTH = "CROP_IMAGE_EXTRA_WIDTH"
    internal const val EXTRA_HEIGHT = "CROP_IMAGE_EXTRA_HEIGHT"
    internal const val EXTRA_FORMAT = "CROP_IMAGE_EXTRA_FORMAT"
    internal const val EXTRA_QUALITY = "CROP_IMAGE_EXTRA_QUALITY"
    internal const val EXTRA_OUTPUT = "CROP_IMAGE_EXTRA_OUTPUT"
    internal const val EXTRA_MIN_WIDTH = "CROP_IMAGE_EXTRA_MIN_WIDTH"
    internal const val EXTRA_MIN_HEIGHT = "CROP_IMAGE_EXTRA_MIN_HEIGHT"
    internal const val EXTRA_RESULT_URI = "CROP_IMAGE_EXTRA_RESULT_URI"
    internal const val EXTRA_RESULT_ERROR = "CROP_IMAGE_EXTRA_RESULT_ERROR"

    @JvmStatic
    fun activity(uri: Uri?): ActivityBuilder = ActivityBuilder(uri)

    /** The crop screen's answer in the intent it finished with; null when there is none. */
    @JvmStatic
    fun getActivityResult(data: Intent?): ActivityResult? {
        if (data == null || !(data.hasExtra(EXTRA_RESULT_URI) || data.hasExtra(EXTRA_RESULT_ERROR))) return null
        @Suppress("DEPRECATION")
        val uri = data.getParcelableExtra<Uri>(EXTRA_RESULT_URI)
        val error = data.getStringExtra(EXTRA_RESULT_ERROR)?.let { Exception(it) }
        return ActivityResult(uri, error)
    }

    class ActivityBuilder internal constructor(private val source: Uri?) {
        private var aspectX = 0
        private var aspectY = 0
        private var fixAspectRatio = false
        private var width = 0
        private var height = 0
        private var format = android.graphics.Bitmap.CompressFormat.JPEG
        private var quality = 90
        private var output: Uri? = null
        private var minWidth = 0
        private var minHeight = 0
        private var maxZoom = 4

        /** How far the crop window may zoom; this stand-in shows no window, so it only keeps the value. */
        fun setMaxZoom(maxZoom: Int): ActivityBuilder = apply { this.maxZoom = maxZoom }

        fun setOutputCompressFormat(format: android.graphics.Bitmap.CompressFormat): ActivityBuilder = apply { this.format = format }

        fun setOutputCompressQuality(quality: Int): ActivityBuilder = apply { this.quality = quality }

        /** Where the cropped picture is written; a file in the cache when not given. */
        fun setOutputUri(uri: Uri?): ActivityBuilder = apply { output = uri }

        /** A crop smaller than this fails with the error result. */
        fun setMinCropResultSize(width: Int, height: Int): ActivityBuilder = apply {
            minWidth = width
            minHeight = height
        }

        fun setFixAspectRatio(fix: Boolean): ActivityBuilder = apply { fixAspectRatio = fix }

        fun setAspectRatio(x: Int, y: Int): ActivityBuilder = apply {
            aspectX = x
            aspectY = y
            fixAspectRatio = true
        }

        fun setRequestedSize(width: Int, height: Int): ActivityBuilder = apply {
            this.width = width
            this.height = height
        }

        fun getIntent(context: Context): Intent = getIntent(context, CropImageActivity::class.java)

        /** The intent for an app's own crop screen ([cls], a CropImageActivity). */
        fun getIntent(context: Context, cls: Class<*>): Intent = Intent(context, cls)
            .putExtra(EXTRA_SOURCE, source)
            .putExtra(EXTRA_ASPECT_X, aspectX)
            .putExtra(EXTRA_ASPECT_Y, aspectY)
            .putExtra(EXTRA_FIX_ASPECT, fixAspectRatio)
            .putExtra(EXTRA_WIDTH, width)
            .putExtra(EXTRA_HEIGHT, height)
            .putExtra(EXTRA_FORMAT, format.name)
            .putExtra(EXTRA_QUALITY, quality)
            .putExtra(EXTRA_OUTPUT, output)
            .putExtra(EXTRA_MIN_WIDTH, minWidth)
            .putExtra(EXTRA_MIN_HEIGHT, minHeight)

        fun start(activity: Activity) {
            activity.startActivityForResult(getIntent(activity), CROP_IMAGE_ACTIVITY_REQUEST_CODE)
        }

        /** Starts the crop in the app's own crop screen ([cls], a CropImageActivity). */
        fun start(activity: Activity, cls: Class<*>) {
            activity.startActivityForResult(getIntent(activity, cls), CROP_IMAGE_ACTIVITY_REQUEST_CODE)
        }
    }

    /** The cropped picture's file, or the error that stopped the crop. */
    class ActivityResult(val uri: Uri?, val error: Exception?) {
        fun isSuccessful(): Boolean = error == null
    }
}
