/*
 * Fetches a family's title announcement using the familyId extra, shows it, and stores each
 * successful result in CacheManager under one fixed key. When the request fails or hits a network
 * error, the cached announcement is read back and shown. If nothing is cached, a server failure
 * shows its message as a toast, while a network error only hides loading. While attached,
 * FamilyContentRequest events from RxBus are shown through showError on the main thread. setIntent
 * must run before fetchAnnouncement, or familyId is still null.
 */
package com.lorrenia.quasato.familylib.presenter

import android.content.Intent
import apicallback.ResponseCallback
import com.lorrenia.common.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.familylib.bean.FamilyTitleAnnouncementBean
import familyapi.ApiClientHolder
import family.FamilyTitleAnnouncementPresenter
import family.FamilyTitleAnnouncementView
import family.model.FamilyContentRequest
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import rxkit.CacheManager
import rxkit.NetworkCall
import rxkit.RxBus
import rxkit.RxSchedulers

class FamilyAnnouncementPresenter : FamilyTitleAnnouncementPresenter() {

    /**
     * Set from the intent in setIntent. Until then it is null, and null is passed as-is to the
     * announcement request.
     */
    private var familyId: String? = null

    override fun attachView(view: FamilyTitleAnnouncementView?) {
        super.attachView(view)
        // Subscribed on each attachView call and registered through addDisposable2, with events
        // delivered on the main thread.
        addDisposable2(RxBus.getDefault()
            .observe(FamilyContentRequest::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                onAnnouncementEvent(it)
            })
    }

    override fun setIntent(intent: Intent?) {
        super.setIntent(intent)
        familyId = intent?.getStringExtra("familyId")
    }

    override fun fetchAnnouncement() {
        view?.showLoading()

        val callback = object : ResponseCallback<FamilyTitleAnnouncementBean>() {

            override fun onFail(code: Int, message: String) {
                loadAnnouncementFromCache(message, false)
            }

            override fun onFinish() {
                view?.finishPage()
            }

            override fun onNetError(e: Throwable) {
                ToastUtils.showShort(ResourceUtils.getString(R.string.network_error))
                // The network error toast is already shown here, so isNetworkError true stops the
                // cache fallback from toasting the same text again when the cache is empty.
                loadAnnouncementFromCache(ResourceUtils.getString(R.string.network_error), true)
            }

            override fun onSuccess(model: FamilyTitleAnnouncementBean?) {
                view?.showAnnouncement(model)
                // Only successful responses are written, so the fallback shows the last
                // announcement that loaded for any family.
                CacheManager.getInstance().put(KEY_FAMILY_ANNOUNCEMENT_CACHE, model)
            }
        }

        ApiClientHolder
            .getApiClient()
            .getFamilyTitleAnnouncement(familyId)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(callback)

        addDisposable2(callback.disposable)
    }

    private fun onAnnouncementEvent(event: FamilyContentRequest) {
        view?.showError(event.content)
    }

    /**
     * message is what gets toasted when the cache is empty and isNetworkError is false.
     */
    private fun loadAnnouncementFromCache(message: String, isNetworkError: Boolean) {
        RxSchedulers.cached(KEY_FAMILY_ANNOUNCEMENT_CACHE, FamilyTitleAnnouncementBean::class.java)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : NetworkCall<FamilyTitleAnnouncementBean>() {

                // Keeps the last value emitted by the cache read. onComplete decides what to show
                // from it, so if several values arrive, only the last is shown.
                private var cachedAnnouncement: FamilyTitleAnnouncementBean? = null

                override fun onError(e: Throwable?) {
                    // Errors from the cache read are dropped. Because onComplete does not follow
                    // an error, neither branch runs and the view stays as it is.
                    e?.message
                }

                override fun onSubscribe(d: Disposable?) {
                    super.onSubscribe(d)
                    // subscribe with an observer returns nothing, so the disposable is registered
                    // from onSubscribe instead.
                    d?.let { addDisposable2(it) }
                }

                override fun onComplete() {
                    val announcement = cachedAnnouncement
                    if (announcement == null) {
                        if (isNetworkError) {
                            view?.hideLoading()
                        } else {
                            view?.showToast(message)
                        }
                    } else {
                        view?.showAnnouncement(announcement)
                    }
                }

                override fun onNext(t: FamilyTitleAnnouncementBean?) {
                    cachedAnnouncement = t
                }
            })
    }

    companion object {

        /**
         * One fixed key for every family id, so each successful fetch overwrites the previous
         * entry.
         */
        private const val KEY_FAMILY_ANNOUNCEMENT_CACHE = "key_family_announcement_cache"
    }
}
