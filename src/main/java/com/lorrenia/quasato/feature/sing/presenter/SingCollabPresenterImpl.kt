package com.lorrenia.quasato.feature.sing.presenter

import com.lorrenia.quasato.api.ApiService
import com.lorrenia.quasato.core.mvvm.ext.ErrorMapper
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.resource.R
import contract.SingCollabPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import network.ServiceBuilder
import java.io.IOException

/**
 * Loads the collab page's tab config (for a pushed recording, the page it opens on): no tabs
 * shows the empty state, a lost connection the network warning, a refused request its message.
 */
class SingCollabPresenterImpl : SingCollabPresenter() {

    private val api: ApiService by lazy { ServiceBuilder.Builder(App).create(ApiService::class.java) }

    override fun fetchCollabTabs(pushSmId: String?, scene: String?, source: String?) {
        view?.onShowLoading()
        addDisposable(
            api.getSingCollabTab(pushSmId, scene, source)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ model ->
                    val view = view ?: return@subscribe
                    if (model.tabs.isNullOrEmpty()) view.onShowEmpty() else view.onTabsLoaded(model)
                }, { error ->
                    val view = view ?: return@subscribe
                    if (error is IOException) {
                        view.onShowWarningMessage(ResourceUtils.getString(R.string.ML))
                    } else {
                        view.onShowError(ErrorMapper.map(error).second.ifEmpty { ResourceUtils.getString(R.string.ML) })
                    }
                })
        )
    }
}
