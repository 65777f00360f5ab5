/*
 * Loads the family square tabs and chooses what to show from the response. On the
 * trend_family_square page, a response that carries a familyId is not shown. Instead, a
 * FamilyMemberIds for the current uid and that familyId is posted on RxBus. Otherwise, an empty or
 * missing tab list shows the empty state, and any other response goes to showSquare. Loading is
 * shown when the request is subscribed and hidden in onFinish.
 */
package com.lorrenia.quasato.familylib.presenter

import apicallback.ResponseCallback
import com.lorrenia.common.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.familylib.bean.FamilySquareBean
import familyapi.ApiClientHolder
import family.FamilySquarePresenter as FamilySquareBasePresenter
import family.model.FamilyMemberIds
import rxkit.RxBus
import rxkit.RxSchedulers
import usersession.UserStore

class FamilySquarePresenter(
    val page: String
) : FamilySquareBasePresenter() {

    override fun loadSquare() {
        loadSquareTabs()
    }

    private fun loadSquareTabs() {
        val callback = object : ResponseCallback<FamilySquareBean>() {

            override fun onFail(code: Int, message: String?) {
                view?.showToast(message ?: ResourceUtils.getString(R.string.common_load_failed))
            }

            override fun onFinish() {
                view?.hideLoading()
            }

            override fun onNetError(e: Throwable) {
                view?.showToast(ResourceUtils.getString(com.lorrenia.quasato.general.R.string.network_error_tips))
            }

            override fun onSuccess(model: FamilySquareBean) {
                // For example, page "trend_family_square" with familyId "5" posts the event and
                // skips showSquare even if tabLists has entries. On any other page, familyId is
                // ignored.
                if (page == "trend_family_square" && !model.familyId.isNullOrEmpty()) {
                    RxBus.getDefault().post(FamilyMemberIds(UserStore.instance.getUid(), model.familyId))
                } else if (model.tabLists.isNullOrEmpty()){
                    view?.showEmpty()
                } else {
                    view?.showSquare(model)
                }
            }
        }
        ApiClientHolder
            .getApiClient()
            .getFamilySquareTabs()
            .compose(RxSchedulers.applySchedulers())
            .doOnSubscribe {
                onTabsRequested()
            }
            .subscribe(callback)

        addDisposable2(callback.disposable)
    }

    private fun onTabsRequested() {
        // The qualified this reaches the presenter's view, since this method is called from the
        // doOnSubscribe lambda.
        this@FamilySquarePresenter.view?.showLoading()
    }
}
