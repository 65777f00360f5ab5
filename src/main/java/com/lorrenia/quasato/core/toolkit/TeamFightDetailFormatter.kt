package com.lorrenia.quasato.core.toolkit

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import com.theartofdev.edmodo.cropper.CropImage

/**
 * Picks a picture for a page and crops it: the camera (request code 2, [takePhoto] gives the file it
 * writes), the album (request code 1), and the crop page, whose result comes back under
 * CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
 */
object TeamFightDetailFormatter {
    /** How long a picture picked from the album waits before its crop starts (ms). */
    const val CROP_DELAY = 300L

    @JvmStatic
    fun takePhoto(activity: Activity): String? = ImageUtils.takePhoto(activity)

    @JvmStatic
    fun pickFromGallery(activity: Activity) = ImageUtils.pickImage(activity)

    @JvmStatic
    fun getPickedUri(data: Intent?): Uri? = data?.data

    /** Opens the crop page for [uri] after [delay] ms, set up by [configure]. */
    @JvmStatic
    fun startCrop(activity: Activity, uri: Uri?, delay: Long, configure: (CropImage.ActivityBuilder) -> Unit) {
        uri ?: return
        Handler(Looper.getMainLooper()).postDelayed({
            if (!activity.isFinishing) CropImage.activity(uri).also(configure).start(activity)
        }, delay)
    }

    /** The crop settings the app's pictures share: JPEG at quality 90. */
    @JvmStatic
    val defaultCropOption: (CropImage.ActivityBuilder) -> Unit = {
        it.setOutputCompressFormat(android.graphics.Bitmap.CompressFormat.JPEG).setOutputCompressQuality(90)
    }

    /** The picture a picker handed back. */
    @JvmStatic
    fun getResultUri(data: Intent?): Uri? = getPickedUri(data)

    /** Opens the crop page for [uri] from [fragment], with [options] and then [configure]. */
    @JvmStatic
    fun startCropActivity(
        fragment: Fragment, uri: Uri?, options: (CropImage.ActivityBuilder) -> Unit,
        configure: (CropImage.ActivityBuilder) -> Unit
    ) {
        uri ?: return
        val context = fragment.context ?: return
        val builder = CropImage.activity(uri).also(options).also(configure)
        fragment.startActivityForResult(builder.getIntent(context), CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE)
    }

    /** Opens the crop page for [uri] from [fragment] with the app's settings and [configure]. */
    @JvmStatic
    fun startCrop(fragment: Fragment, uri: Uri?, configure: (CropImage.ActivityBuilder) -> Unit) =
        startCropActivity(fragment, uri, defaultCropOption, configure)
}
