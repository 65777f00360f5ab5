/*
 * Handles the family search screen. A search click records an analytics event whose search key
 * joins the keyword with a freshly updated id, then runs searchFamily. Applying to a family
 * records the search, sends the request, and shows only failures. After attachView, join events
 * for the current user mark the matching listed families and re-show both lists.
 */
package com.lorrenia.quasato.familylib.presenter

import api.ApiClientHolder
import callback.ResponseCallback
import com.lorrenia.common.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.familylib.component.FamilyMemberAdapter
import com.lorrenia.quasato.familylib.utils.ActivityStack
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import family.FamilyInfoPresenter
import family.FamilyInfoView
import family.model.FamilyJoinIds
import framework.RxBus
import framework.RxSchedulers
import response.BaseResponse
import searchkey.IdGenerator
import app.session.UserManager

class FamilySearchPresenter : FamilyInfoPresenter() {

    /**
     * IdGenerator is updated with the current time before getId is read, so search_key is the
     * keyword, an underscore, and the id as it stands after that update.
     */
    override fun joinFamily(keyword: String) {
        IdGenerator.update(System.currentTimeMillis())
        AnalyticsTracker.track("search_searchpage_search_click",
            AnalyticsTracker.AnalyticsEventBuilder()
                .put("search_source", "family")
                .put("key_words", keyword)
                .put("search_key", "${keyword}_${IdGenerator.getId()}")
        )
        searchFamily(true, keyword)
    }

    /**
     * The search is recorded before the request, whatever its outcome; success changes nothing
     * here, while errors show the server message or a network-error text.
     */
    override fun applyFamily(id: String?) {
        ActivityStack.recordSearch(id, "familysearch", null)

        addDisposable(
            ApiClientHolder.applyFamily(id)
                .compose(RxSchedulers.ioToMain())
                .subscribeWith(object : ResponseCallback<BaseResponse>() {
                    override fun onSuccess(model: BaseResponse) {
                    }

                    override fun onError(code: Int, message: String) {
                        (view as? FamilyInfoView)?.run {
                            onFail(message)
                        }
                    }

                    override fun onException(tr: Throwable) {
                        (view as? FamilyInfoView)?.onFail(ResourceUtils.getString(R.string.network_error))
                    }

                    override fun onFinish() {

                    }

                }).disposable()
        )
    }

    override fun attachView(view: FamilyInfoView) {
        super.attachView(view)
        registerEventListener()
    }

    private fun registerEventListener() {
        // Only events of the current user update the listed families
        addDisposable(
            RxBus.getInstance().toObservable(FamilyJoinIds::class.java)
                .filter {
                    it.uid == UserManager.getUserId()
                }
                .observeOn(yl0.a_2.a())
                .subscribe { event ->
                    itemsList.forEach { listElement ->
                        if (listElement is FamilyMemberAdapter.FamilyMemberModel) {
                            if (listElement.id == event.familyId) {
                                // Each listed FamilyMemberModel whose id equals event.familyId
                                // gets status 2, changed in place, and the view then re-shows both
                                // lists from the same collections.
                                listElement.status = 2
                            }
                        }
                    }
                    (view as? FamilyInfoView)?.showList(itemsList, itemsListOther)
                }
        )
    }

}
