/*
 * Fetches a room's control-center configuration and flattens its groups into one mixed list for
 * the view. Each group produces a title model if it has a title, then one item per entry with an
 * unread flag, and a divider between groups. The room id comes from the "roomId" intent extra. An
 * API failure shows the server message or a fallback string, and a network failure shows a
 * no-network string.
 */
package com.lorrenia.ktvlib.presenter

import api.ApiServiceHolder
import callback.ResponseCallback
import com.lorrenia.common.R
import com.lorrenia.ktvlib.component.DividerAdapter
import com.lorrenia.ktvlib.component.PartyControlCenterItemDelegate
import com.lorrenia.ktvlib.component.PrivilegeTitleDelegate
import com.lorrenia.quasato.ktv.bean.PartyControlCenterConfigBean
import com.lorrenia.quasato.online.bean.BaseResponseBean
import com.lorrenia.quasato.online.utils.GiftSettings
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import mvp.PartyControlCenterContract
import rx.RxSchedulers

class PartyControlCenterPresenter : PartyControlCenterContract.Presenter() {

    /**
     * Read from the intent once, on first access, then cached; a missing extra gives 0.
     */
    private val roomIdProvider = lazy { getIntent().getLongExtra("roomId", 0) }
    val roomId: Long
        get() = roomIdProvider.value

    override fun loadControlCenterConfig() {
        mView?.showLoading()
        val c = object : ResponseCallback<BaseResponseBean<List<PartyControlCenterConfigBean>>>() {
            override fun onError(code: Int, message: String?) {
                mView?.showApiError(message ?: ResourceUtils.getString(R.string.common_server_error))
            }

            override fun onNetworkError(e: Throwable) {
                mView?.showNetworkError(ResourceUtils.getString(R.string.common_no_network))
            }

            override fun onSuccess(response: BaseResponseBean<List<PartyControlCenterConfigBean>>) {
                if (!response.isSuccess()) {
                    mView?.showApiError(response.errorMsg ?: ResourceUtils.getString(R.string.common_server_error))
                    return
                }
                val items = mutableListOf<Any?>()
                response.data?.forEachIndexed { index, it ->
                    it.title?.let { title ->
                        items.add(PrivilegeTitleDelegate.PrivilegeTitleModel(title))
                    }
                    it.list?.forEach {
                        items.add(PartyControlCenterItemDelegate.PartyControlCenterItem(
                                it.name,
                                it.icon,
                                it.lastUpdateTime > GiftSettings.getLastReadTime(it.type ?: ""),
                                it
                        ))
                    }
                    // A divider goes after every group except the last, so three groups get two
                    // dividers.
                    if (index < response.data!!.size - 1) {
                        items.add(DividerAdapter.DividerModel())
                    }
                }
                // The list is empty when `data` is null or empty, or every group lacks both a
                // title and entries.
                if (items.isEmpty()) {
                    mView?.showEmpty()
                } else {
                    mView?.showItems(items)
                }
            }

            override fun onComplete() {
            }
        }
        ApiServiceHolder.apiService()
                .getControlCenterConfig(roomId)
                .p(RxSchedulers.applySchedulers())
                .d(c)
        // The callback's disposable is registered after subscribing, so the request is tracked
        // with the presenter's other disposables.
        addDisposable(c.disposable)

    }
}
