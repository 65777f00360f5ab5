/*
 * Runs an image result from a pick or a capture through a crop screen and emits the cropped file
 * path to pathSubject. onActivityResult routes by request code: results for codes 1 and 2 start
 * cropping, and the crop result is passed to deliverResult. deliverResult emits, completes and
 * clears the subject, so at most one value reaches each subscriber. onDestroy emits an empty path,
 * so a waiting subscriber still gets a value and completion when no crop finished.
 */
package com.lorrenia.quasato.feature.user.profile.photo

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.theartofdev.edmodo.cropper.CropImage
import com.lorrenia.quasato.core.toolkit.FileUtils
import com.lorrenia.quasato.core.toolkit.TeamFightDetailFormatter
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.shared.resource.R
import io.reactivex.subjects.Subject as b_2

/**
 * Photo Picker
 *
 */
class RxTakePhotoFragment : Fragment() {

    private var photoUri: String? = null
    private var pathSubject: b_2<String>? = null

    /**
     * Nulling the subject after completion makes any later call, including the one from onDestroy,
     * a no-op.
     */
    private fun deliverResult(photoPath: String) {
        pathSubject?.let {
            it.onNext(photoPath)
            it.onComplete()
            pathSubject = null
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only RESULT_OK and the crop error code are handled; any other result code, such as a
        // cancel, emits nothing until onDestroy.
        when (resultCode) {
            Activity.RESULT_OK -> {
                when (requestCode) {
                    // image returned in the result intent
                    1 -> {
                        // The lambda receives the crop builder, which cropOptionsForPick limits to
                        // a maximum zoom of 1.
                        TeamFightDetailFormatter.startCropActivity(this, TeamFightDetailFormatter.getResultUri(data), TeamFightDetailFormatter.defaultCropOption) {
                            cropOptionsForPick(it)
                        }
                    }
                    // image stored at photoUri
                    2 -> {
                        // With no stored capture path, cropping is skipped and nothing is emitted
                        // here.
                        if (!TextUtils.isEmpty(photoUri)) {
                            TeamFightDetailFormatter.startCrop(this, FileUtils.pathToUri(photoUri.orEmpty())) {
                                cropOptionsForCrop(it)
                            }
                        }
                    }
                    CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE -> {
                        val result = CropImage.getActivityResult(data)
                        // A missing result or URI is turned into an empty path, so subscribers
                        // still receive a value and completion.
                        deliverResult(result?.uri?.path ?: "")
                    }
                    else -> {
                        super.onActivityResult(requestCode, resultCode, data)
                    }
                }
            }
            // On a crop error only a toast is shown; the subject stays open.
            CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE -> {
                ToastUtils.showToast(R.string.crop_image_failed)
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        deliverResult("")
    }

    /**
     * Both helpers apply the same builder setting, a maximum zoom of 1, to the crop started for
     * request codes 1 and 2.
     */
    companion object {

        private fun cropOptionsForPick(options: CropImage.ActivityBuilder) {
            options.setMaxZoom(1)
        }

        private fun cropOptionsForCrop(options: CropImage.ActivityBuilder) {
            options.setMaxZoom(1)
        }

    }
}
