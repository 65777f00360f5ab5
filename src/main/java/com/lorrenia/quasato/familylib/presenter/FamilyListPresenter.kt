/*
 * Drives a family tab list: it joins families and keeps the join state of shown items in step with
 * RxBus events. After attachView, FamilyJoinIds events for the logged-in uid set joinStatus 2 on
 * the matching FamilyRecommendDelegate.FamilyItemModel items, and the view is notified for each
 * item. joinFamily sends the join request, registers its disposable, and makes an
 * ActivityStack.track call with the familysquarepage source. The callback reports failures to the
 * view and toasts success only when asked to.
 */
package com.lorrenia.quasato.familylib.presenter

import model.ContestResponse
import apicallback.ResponseCallback
import com.lorrenia.common.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.familyinterface.R as FamilyInterfaceR
import com.lorrenia.quasato.general.bean.FamilyInfoBean
import com.lorrenia.quasato.familylib.component.FamilyRecommendDelegate
import com.lorrenia.quasato.familylib.utils.ActivityStack
import com.lorrenia.quasato.shared.models.bean.TabBean
import familyapi.ApiClientHolder
import family.FamilyTabPresenter
import family.FamilyTabView
import family.model.FamilyJoinIds
import io.reactivex.android.schedulers.AndroidSchedulers
import rxkit.RxBus
import rxkit.RxSchedulers
import usersession.UserStore

class FamilyListPresenter(tab: TabBean?, transform: Function1<FamilyInfoBean, Any>) : FamilyTabPresenter(tab, transform) {

    override fun attachView(view: FamilyTabView?) {
        super.attachView(view)
        subscribeEvents()
    }

    private fun subscribeEvents() {
        addDisposable2(RxBus.getDefault()
            .observe(FamilyJoinIds::class.java)
            .filter { isCurrentUserEvent(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                onFollowEvent(it)
            })
    }

    private fun isCurrentUserEvent(event: FamilyJoinIds): Boolean {
        return event.uid == UserStore.instance.getUid()
    }

    private fun onFollowEvent(event: FamilyJoinIds) {
        // Every matching item is updated, so duplicate entries for one family all change. For
        // event.familyId "12", only models with familyId "12" get joinStatus 2; other models are
        // left untouched.
        getViewItems().forEach { model ->
            if (model is FamilyRecommendDelegate.FamilyItemModel) {
                if (model.familyId == event.familyId) {
                    model.joinStatus = 2
                }
            }
        }
        // onItemChanged is called for every item in the list, not only the ones changed above.
        getViewItems().forEach { view?.onItemChanged(it) }
    }

    override fun joinFamily(familyId: String?, isShowToast: Boolean) {
        val callback = JoinFamilyCallback(isShowToast, this@FamilyListPresenter)
        addDisposable2(
            ApiClientHolder
                .joinFamily(familyId)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(callback)
                .disposable
        )
        // The track call runs right after subscribing, before the join result is known, so it runs
        // whether or not the join later succeeds.
        ActivityStack.track(familyId, "familysquarepage", null)
    }

    private class JoinFamilyCallback(
        private val isShowToast: Boolean,
        private val presenter: FamilyListPresenter
    ) : ResponseCallback<ContestResponse>() {

        override fun onFail(code: Int, message: String) {
            presenter.view?.onFail(message)
        }

        override fun onFinish() {

        }

        override fun onNetError(e: Throwable) {
            presenter.view?.onFail(ResourceUtils.getString(R.string.network_error))
        }

        override fun onSuccess(model: ContestResponse) {
            // Failures always reach the view through onFail, but success only shows a toast when
            // isShowToast is set. The list items are not changed here.
            if (isShowToast) {
                ToastUtils.showShortRes(FamilyInterfaceR.string.family_join_success)
            }
        }

    }
}
