/*
 * Loads the library index and shows its tab list. The view is put into its loading state first.
 * The request is switched from IO to main, passed through a cache keyed "ktv_solo_library" with
 * the LibraryTabListType type, and then mapped into sub-list entities. The callback picks one tab
 * entity from that list and chooses between the content, empty and error states.
 */
package com.lorrenia.ktvlib.presenter

import app.network2.ApiServiceHolder
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.general.entity.SubListEntity
import com.lorrenia.quasato.onlinelib.R
import com.lorrenia.quasato.feature.sing.entity.TabEntity
import app.ktv.view.BaseLibraryTabPresenter
import mapper.LibraryIndexMapper as SubListMapper
import netcallback.ResponseCallback
import rxkit.RxSchedulers

class LibraryTabPresenter : BaseLibraryTabPresenter() {

    override fun loadData() {
        getView()?.showLoading()

        ApiServiceHolder.getApiService().getLibraryIndex()
            .compose(RxSchedulers.ioToMain())
            .compose(RxSchedulers.withCache("ktv_solo_library", LibraryTabListType().type))
            .map(SubListMapper())
            .subscribe(object : ResponseCallback<List<SubListEntity<*>>>() {
                override fun onSuccess(t: List<SubListEntity<*>>?) {
                    // Only the first element that is a TabEntity is used, and other sub-list kinds
                    // are ignored. A null list also gives null here.
                    val tabEntity = t?.firstOrNull { it is TabEntity } as? TabEntity
                    // A missing tab entity and a tab entity whose list is null or empty both end
                    // in the empty state.
                    if (tabEntity == null || tabEntity.list.isNullOrEmpty()) {
                        getView()?.showEmpty()
                    } else {
                        // The tabs are handed over before showContent switches the state, so the
                        // content is already in place when it appears.
                        getView()?.showTabs(tabEntity)
                        getView()?.showContent()
                    }
                }

                override fun onException(tr: Throwable) {
                    // Any thrown error shows the network-error text, and the throwable itself is
                    // not shown.
                    getView()?.showError(ResourceUtils.getString(R.string.party_feed_network_error))
                }

                override fun onFailure(code: Int, s: String?) {
                    // A failure response shows the API-error text, and the code and server message
                    // are dropped.
                    getView()?.showError(ResourceUtils.getString(R.string.party_feed_api_error))
                }

                override fun onFinish() {
                }
            })
    }

    companion object
}
