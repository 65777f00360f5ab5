/*
 * Requests the create-family confirmation data and shows its tags in the view, and submits the
 * chosen tag ids through modifyFamily. Each request is scheduled with
 * RxSchedulers.applySchedulers, and its callback's disposable is passed to addDisposable2. After a
 * successful submit, the caller's onNext runs. If the screen was opened with a familyId extra, a
 * FamilyIdRequest carrying that id is then posted on RxBus.
 */
package com.lorrenia.quasato.familylib.presenter

import apibean.ContestResponse
import apicallback.ResponseCallback
import com.lorrenia.common.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.familyinterface.bean.CreateFamilyInfo
import com.lorrenia.quasato.general.bean.FamilyTag
import com.lorrenia.quasato.general.bean.FamilyCreateBean
import familyapi.ApiClientHolder
import family.FamilyCreatePresenter
import family.model.FamilyIdRequest
import rxkit.RxBus
import rxkit.RxSchedulers

class CreateFamilyPresenter : FamilyCreatePresenter() {

    /**
     * Read from intent2 on first access and kept from then on, so later changes to intent2 are not
     * seen. It is null when the extra is absent.
     */
    private val familyIdLazy: String? by lazy {
        intent2.getStringExtra("familyId")
    }

    fun getFamilyId() : String? = familyIdLazy

    override fun loadCreateConfirm() {
        view?.hideLoading()

        val callback = object : ResponseCallback<CreateFamilyInfo>() {

            override fun onFail(code: Int, message: String?) {
                // A null server message falls back to the common server error string.
                view?.showNameError(message ?: ResourceUtils.getString(R.string.common_server_error))
            }

            override fun onNetError(e: Throwable) {
                view?.showSloganError(ResourceUtils.getString(R.string.network_error))
            }

            override fun onSuccess(model: CreateFamilyInfo?) {
                view?.showTags(model?.familyTags)
            }

            override fun onFinish() {

            }
        }
        ApiClientHolder
            .getApiClient()
            .getCreateFamilyConfirmStr()
            .compose(RxSchedulers.applySchedulers())
            .subscribe(callback)
        addDisposable2(callback.disposable)
    }

    override fun createFamily(tags: ArrayList<FamilyTag>, onNext: () -> Unit) {
        view?.showSuccess()

        val callback = CreateFamilyCallback(onNext, this)
        // Only each tag's tagId is sent, so tags with ids 3 and 7 give modeTagId [3, 7]. An empty
        // tag list sends an empty modeTagId list.
        val tagIds = ArrayList<Int>()
        for (tag in tags) {
            tagIds.add(tag.tagId)
        }
        ApiClientHolder
            .getApiClient()
            .modifyFamily(
                FamilyCreateBean(modeTagId = tagIds)
            )
            .compose(RxSchedulers.applySchedulers())
            .subscribe(callback)
        addDisposable2(callback.disposable)
    }

    /**
     * A nested class that holds the presenter explicitly, so the view is read through
     * presenter.view when each callback runs, not when the callback is created.
     */
    private class CreateFamilyCallback(
        private val onNext: () -> Unit,
        private val presenter: CreateFamilyPresenter
    ) : ResponseCallback<ContestResponse>() {

        override fun onFail(code: Int, message: String?) {
            ToastUtils.showShort(message ?: ResourceUtils.getString(R.string.common_server_error))
        }

        override fun onFinish() {
            presenter.view?.showLoading()
        }

        override fun onNetError(e: Throwable) {
            ToastUtils.showShort(ResourceUtils.getString(R.string.network_error))
        }

        override fun onSuccess(model: ContestResponse?) {
            onNext.invoke()

            // No event is posted when the familyId extra is missing or empty. The check and the
            // post each call getFamilyId, and both read the same lazily cached value.
            if (!presenter.getFamilyId().isNullOrEmpty()) {
                RxBus.getDefault().post(FamilyIdRequest(presenter.getFamilyId()))
            }
        }
    }
}
