/*
 * Publishes a player post in two stages. First the images are uploaded through PlayerImageUploader
 * and the returned URLs are written onto the bean, then the post is created with an Rx request.
 * loadingLiveData is set to true when publishing starts and is cleared only in the create
 * request's onFinish. Outcomes reach the screen through LiveData and toasts, and a success also
 * posts a FindPlayerCreateEvent on the EventBus. The subscription is passed to addDispose.
 */
package com.lorrenia.quasato.contentclassify.topic.game.viewmodel

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import callback.ResponseCallback
import com.melodi.android.melodi.R
import com.lorrenia.quasato.api.ApiService
import com.lorrenia.quasato.contentclassify.topic.game.PlayerImageUploader
import com.lorrenia.quasato.contentclassify.topic.game.model.PlayerUserPostBean
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import event.FindPlayerCreateEvent
import network.ApiManager
import response.ContestResponse
import rx.EventBus
import rx.RxSchedulers

class PlayerPostViewModel : BaseViewModel() {

    private val apiService: ApiService by lazy {
        ApiManager.getInstance().getApiHolder().getApiService()
    }

    val successLiveData = MutableLiveData<Boolean>()
    val toastLiveData = MutableLiveData<String>()
    val loadingLiveData = MutableLiveData<Boolean>()

    /**
     * Private, and reached only from the upload callback's onFinish in publish, so it always runs
     * after the upload stage.
     */
    private fun createPlayerPost(bean: PlayerUserPostBean) {
        val disposable = apiService.createPlayerUserPost(bean)
            .compose(RxSchedulers.applySchedulers())
            .subscribeWith(object : ResponseCallback<ContestResponse>() {
                // The server message can be null; it is posted and toasted as it is.
                override fun onApiError(code: Int, message: String?) {
                    toastLiveData.postValue(message)
                    ToastUtils.showShort(message)
                }

                // This is the only place in this class that sets loading back to false.
                override fun onFinish() {
                    loadingLiveData.postValue(false)
                }

                // The throwable is ignored, and a fixed network error string is both posted and
                // toasted.
                override fun onNetError(tr: Throwable) {
                    ResourceUtils.getString(R.string.network_error_toast).run {
                        toastLiveData.postValue(this)
                        ToastUtils.showShort(this)
                    }
                }

                // Only success posts to successLiveData. The toast text is not posted to
                // toastLiveData, unlike in the error paths.
                override fun onSuccess(result: ContestResponse?) {
                    successLiveData.postValue(true)
                    ResourceUtils.getString(R.string.success).run {
                        ToastUtils.showShort(this)
                    }
                    // A null topicId gives the event a null string because of ?.toString().
                    EventBus.getDefault().post(FindPlayerCreateEvent(bean.topicId?.toString()))
                }
            })
            .disposable
        addDispose(disposable)
    }

    fun publish(images: List<Uri>, bean: PlayerUserPostBean) {
        loadingLiveData.postValue(true)

        // Upload the images first, then create the post with their URLs
        PlayerImageUploader.upload(images, object : PlayerImageUploader.PlayerImageUploadCallback {
            // The uploaded URLs replace bean.images. If this callback never fires, the bean keeps
            // whatever images it already had.
            override fun onImagesUploaded(urls: List<String>) {
                bean.images = urls
            }

            // The post is created whenever the upload finishes, whether or not onImagesUploaded
            // delivered any URLs.
            override fun onFinish() {
                createPlayerPost(bean)
            }

            // Upload start, progress and init do not update any LiveData, so loading stays true
            // for the whole upload.
            override fun onUploadStart() {
            }

            override fun onProgress(progress: Int) {
            }

            override fun onInit() {
            }
        })
    }
}
