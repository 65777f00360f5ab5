package com.lorrenia.quasato.core.toolkit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.MediaStore
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import java.io.File

/**
 * Starts picking a picture: from the album with request code 1, or from the camera with request
 * code 2 into a new file in the cache, whose path is returned so the result can find the photo.
 */
object PhotoPicker {
    const val REQUEST_GALLERY = 1
    const val REQUEST_CAMERA = 2

    /** Opens the album. */
    @JvmStatic
    fun startCapture(fragment: Fragment) {
        fragment.startActivityForResult(galleryIntent(), REQUEST_GALLERY)
    }

    /** Opens the camera; returns the path the photo is written to. */
    @JvmStatic
    fun getCapturePath(fragment: Fragment): String {
        val file = newPhotoFile(fragment.requireContext())
        fragment.startActivityForResult(cameraIntent(fragment.requireContext(), file), REQUEST_CAMERA)
        return file.absolutePath
    }

    /** Opens the album from an activity. */
    @JvmStatic
    fun startCapture(activity: Activity) {
        activity.startActivityForResult(galleryIntent(), REQUEST_GALLERY)
    }

    /** Opens the camera from an activity; returns the path the photo is written to. */
    @JvmStatic
    fun getCapturePath(activity: Activity): String {
        val file = newPhotoFile(activity)
        activity.startActivityForResult(cameraIntent(activity, file), REQUEST_CAMERA)
        return file.absolutePath
    }

    private fun galleryIntent(): Intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/*")

    private fun newPhotoFile(context: Context): File {
        val dir = File(context.cacheDir, "photos").apply { mkdirs() }
        return File(dir, "photo_${System.currentTimeMillis()}.jpg")
    }

    private fun cameraIntent(context: Context, file: File): Intent =
        Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context, context.packageName + ".photos", file))
            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
}
