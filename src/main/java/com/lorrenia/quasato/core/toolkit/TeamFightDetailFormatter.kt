package com.lorrenia.quasato.core.toolkit

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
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
}
