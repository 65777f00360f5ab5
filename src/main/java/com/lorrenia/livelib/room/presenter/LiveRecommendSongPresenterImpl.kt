/*
 * Loads the song library index for one apiSource and shows its first tab to the view. loadData
 * puts the view into loading and requests the index. It passes the reply through getApiT under a
 * key, then maps it with LibraryIndexMapper into a list of SubListEntity items. The subscriber
 * turns the outcome into tabs and content, an empty state, or an error message.
 */
package com.lorrenia.livelib.room.presenter

import com.google.gson.reflect.TypeToken
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.feature.sing.bean.LibraryBean
import com.lorrenia.quasato.feature.sing.entity.TabEntity
import com.lorrenia.quasato.shared.models.entity.SubListEntity
import com.lorrenia.quasato.shared.resource.R
import contract.LiveRecommendSongPresenter
import mapper.LibraryIndexMapper
import network.ApiSubscriber
import rxutil.RxTransformUtil
import singapi.GiftServiceHolder

class LiveRecommendSongPresenterImpl(private val apiSource: String) : LiveRecommendSongPresenter() {

    override fun loadData() {
        mView?.showLoading()
        // The key given to getApiT embeds apiSource, so each source uses its own key; a source
        // named hot, for example, gives "ktv_solo_library_hot".
        GiftServiceHolder.getApiService().getLibraryIndex(apiSource)
                .compose(RxTransformUtil.applyComputationSchedulers())
                .compose(RxTransformUtil.getApiT("ktv_solo_library_$apiSource", object : TypeToken<List<LibraryBean>>() {}.type))
                .map(LibraryIndexMapper())
                .subscribe(object : ApiSubscriber<List<SubListEntity<*>>>() {
                    // Network failures and API errors show two different local strings; the
                    // server's code and message are never shown to the user here.
                    override fun onNetError(tr: Throwable) {
                        mView?.showApiError(ResourceUtils.getString(R.string.network_error_tip))
                    }

                    override fun onApiError(code: Int, message: String) {
                        mView?.showApiError(ResourceUtils.getString(R.string.api_error_tip))
                    }

                    override fun onFinish() {
                    }

                    override fun onSuccess(model: List<SubListEntity<*>>) {
                        // Only the first tab entity of the library index is shown
                        val tabEntity: TabEntity? = model.firstOrNull { it is TabEntity } as? TabEntity
                        // A missing tab entity, a null list and an empty list all end in
                        // showEmpty. Only a list with at least one entry reaches onTabsLoaded and
                        // showContent.
                        if (tabEntity?.list?.isNotEmpty() == true) {
                            mView?.onTabsLoaded(tabEntity)
                            mView?.showContent()
                            return
                        } else {
                            mView?.showEmpty()
                        }

                    }
                })
    }

    companion object {

    }
}
