/*
 * Loads the song library index for one API source and shows its top tabs. loadData puts the view
 * into loading, then fetches the index through a cache keyed by the source. It maps the beans to
 * sub-list entities with LibraryMapper and hands them to a subscriber that looks for a TabEntity.
 * Non-empty tabs show content and anything else shows the empty state, while API and network
 * failures each show a fixed error string.
 */
package com.lorrenia.ktvlib.presenter

import com.google.gson.reflect.TypeToken
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.feature.sing.bean.LibraryBean
import com.lorrenia.quasato.feature.sing.entity.TabEntity
import com.lorrenia.quasato.shared.models.entity.SubListEntity
import com.lorrenia.quasato.shared.resource.R
import contract.KtvSearchOrderSongBasePresenter
import mapper.LibraryMapper
import rxcache.RxSchedulers
import service.GiftServiceHolder
import subscriber.ApiSubscriber

class KtvSearchOrderSongPresenterImpl(private val apiSource: String) :
    KtvSearchOrderSongBasePresenter() {

    override fun loadData() {
        view?.showLoading()
        val subscriber = object : ApiSubscriber<List<SubListEntity<*>>>() {

            override fun onFinish() {
            }

            override fun onSuccess(result: List<SubListEntity<*>>) {
                // 顶部tabs
                val tabsEntity: TabEntity? =
                    result.firstOrNull { it is TabEntity } as? TabEntity

                // A missing entity, a null list and an empty list all lead to the empty state.
                if (tabsEntity?.list != null && tabsEntity.list.isNotEmpty()) {
                    view?.showTabs(tabsEntity)
                    view?.showContent()
                } else {
                    view?.showEmpty()
                }
            }

            override fun onApiError(code: Int, message: String) {
                view?.showApiError(ResourceUtils.getString(R.string.RP))
            }

            override fun onNetError(e: Throwable) {
                view?.showApiError(ResourceUtils.getString(R.string.SP))
            }

        }
        GiftServiceHolder.getService()
            .getLibraryIndex(apiSource)
            .compose(RxSchedulers.io())
            .compose(
                RxSchedulers.withCache(
                    "ktv_solo_library_" + apiSource,
                    object : TypeToken<List<LibraryBean>>() {}.type
                )
            )
            .map(LibraryMapper())
            .subscribe(subscriber)
    }

    companion object
}
