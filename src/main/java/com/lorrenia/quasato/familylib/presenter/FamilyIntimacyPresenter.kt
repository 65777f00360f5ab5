/*
 * Loads the intimacy tabs for the family id carried in the presenter's intent extras and hands
 * them to the view. The refresh indicator is turned on before the request and turned off in
 * onFinish.
 */
package com.lorrenia.quasato.familylib.presenter

import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.familylib.bean.FamilyIntimacyTab
import family.FamilyIntimacyBasePresenter
import rx.RxSchedulers
import api.ApiClientHolder
import network.ResponseCallback

class FamilyIntimacyPresenter : FamilyIntimacyBasePresenter() {

    override fun loadIntimacyTabs() {
        view?.setRefreshing(true)
        // If intent2 or its extras are null, familyId is null and is still sent to the service.
        val familyId = intent2?.extras?.getString("familyId")
        ApiClientHolder.service()
                .getFamilyIntimacyTabs(familyId)
                .compose(RxSchedulers.defaultSchedulers())
                .subscribeWith(object : ResponseCallback<FamilyIntimacyTab>() {
                    override fun onSuccess(IntimacyTabs: FamilyIntimacyTab?) {
                        // Tabs are shown only when the response is present and its tabList has at
                        // least one entry; a null or empty list goes to the else branch.
                        if (IntimacyTabs != null && !IntimacyTabs.tabList.isNullOrEmpty()) {
                            view?.showTab(IntimacyTabs)
                        } else {
                            view?.showLoading()
                        }
                    }
                    override fun onNetworkError(e: Throwable) {
                        view?.showEmpty(ResourceUtils.getString(com.lorrenia.common.R.string.network_error))
                        showShort(ResourceUtils.getString(com.lorrenia.common.R.string.network_error))
                    }
                    override fun onError(code: Int, message: String?) {
                        view?.showToast(message ?: ResourceUtils.getString(com.lorrenia.common.R.string.common_server_error))
                    }
                    override fun onFinish() {
                        view?.setRefreshing(false)
                    }
                })?.let { addDisposable(it.disposable()) }
    }
}
