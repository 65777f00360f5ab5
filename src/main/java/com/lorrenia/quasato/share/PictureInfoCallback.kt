/*
 * Handles the picture share info response for one image id by making the model the helper's
 * current info, or by resetting to the default info on error. On success with a share image URL,
 * it builds a watermarked copy in the cache directory on a computation thread. Back on the main
 * thread it points the current info's image URL at that local file and reports the result to the
 * optional callback. The model is also cached under the image id.
 */
package com.lorrenia.quasato.share

import app.core.MelodiApplication as BaseApplication
import cache.CacheManager
import com.lorrenia.quasato.core.toolkit.ext.addToDisposables
import com.lorrenia.quasato.share.picture.PictureShareInfoModel
import java.io.File
import net.ResponseCallback
import vl0.o_2

class PictureInfoCallback internal constructor(private val imageId: String, private val callback: PictureShareHelper.PictureShareCallback?) : ResponseCallback<PictureShareInfoModel>() {
    override fun onError(code: Int, message: String) {
        PictureShareHelper.currentPictureInfo = PictureShareHelper.defaultPictureInfo
        this.callback?.onResult(false)
    }

    override fun onFailure(throwable: Throwable) {
        onError(-1, "network error")
        this.callback?.onResult(false)
    }

    override fun onSuccess(model: PictureShareInfoModel) {
        model.imageID = imageId
        PictureShareHelper.currentPictureInfo = model
        val url = model.shareImageUrl
        // When the share image URL is blank, nothing runs in the background and the callback is
        // not called from this success path.
        if (!url.isNullOrBlank()) {
            val temp = File(BaseApplication.getAppContext().cacheDir, "/share/share.jpg")
            o_2.fromCallable {
                ShareLinks.shareWatermarkedImage(model.shareImageUrl!!, temp, null)
            }.subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({
                    // This updates whatever currentPictureInfo holds when the download ends, which
                    // is this model unless another response has replaced it meanwhile.
                    PictureShareHelper.currentPictureInfo.shareImageUrl = temp.absolutePath
                    this.callback?.onResult(true)
                }, {
                    this.callback?.onResult(false)
                })
        }
        CacheManager.getInstance()
            .put(ShareConstants.cacheKeyShareInfoPrefix + imageId, model)
            .addToDisposables()
    }

    override fun onComplete() {
    }
}
