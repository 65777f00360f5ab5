/*
 * Loads rewards and toggles decoration activation through ApiClient. Server beans are mapped into
 * display or decoration adapter models, then delivered on the main thread to a callback that
 * updates the view. Each subscription's disposable is handed to addDisposable2.
 */
package com.lorrenia.quasato.user.level.reward

import com.lorrenia.common.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.showShort
import api.ApiClient
import rx.RxSchedulers
import callback.ResponseCallback

class RewardPresenter : LevelRewardPresenter() {
    /**
     * Returns null when image, title or description is missing, and that check is what keeps the
     * !! calls from throwing.
     */
    private fun toDisplayModel(model: RewardResponseBean): DisplayAdapter.Model? {
        return if (model.image != null && model.title != null && model.description != null) {
            DisplayAdapter.Model(model.image!!, model.title!!, model.description!!)
        } else {
            null
        }
    }

    private fun toDecorationModel(model: RewardResponseBean): DecorationAdapter.Model? {
        return if (model.image != null && model.title != null && model.description != null) {
            DecorationAdapter.Model(model.image!!, model.isActivated, model.title!!, model.description!!)
        } else {
            null
        }
    }

    /**
     * Only beans whose type is exactly "display" or "decoration" and which convert to a model are
     * kept. For example, beans of types "display", "video" and an incomplete "decoration" yield
     * one item.
     */
    private fun toItems(modelFromServer: List<RewardResponseBean>): List<Any> {
        val items = mutableListOf<Any>()
        modelFromServer.forEach {
            val model = when {
                it.type == "display" -> toDisplayModel(it)
                it.type == "decoration" -> toDecorationModel(it)
                else -> null
            }
            if (model != null) {
                items.add(model)
            }
        }
        return items
    }

    override fun loadRewards() {
        view?.hideLoading()
        val callback = object : ResponseCallback<List<Any>>() {
            override fun onFailure(code: Int, message: String?) {
                showShort(message ?: ResourceUtils.getString(R.string.common_error))
                // Any failure falls back to the no-content state, because no list is shown.
                view?.setNoContentVisible(true)
            }

            override fun onStart() {
                view?.showLoading()
            }

            override fun onFinish() {
                view?.hideLoading()
            }

            override fun onNetError(tr: Throwable) {
                showShort(ResourceUtils.getString(R.string.network_error))
                view?.setNoContentVisible(true)
            }

            override fun onSuccess(model: List<Any>) {
                view?.showRewards(model)
                // An empty result, such as one where every bean was dropped by toItems, shows the
                // no-content state.
                view?.setNoContentVisible(model.isEmpty())
            }
        }

        // map comes before observeOn, so toItems runs on the upstream thread while only the
        // callbacks run on the main thread.
        ApiClient.get().rewardInfo
            .map { model ->
                toItems(model)
            }
            .observeOn(RxSchedulers.main())
            .subscribe(callback)
        addDisposable2(callback.disposable())
    }


    override fun updateActivation(activated: Boolean, model: DecorationAdapter.Model) {
        view?.hideLoading()
        // The callback holds the model and this presenter so that it can update and refresh the
        // item on success.
        val callback = RewardActivateCallback(model, activated, this)
        ApiClient.get().activeDecoration(
            ActivateDecorationRequestBean(activated)
        )
            .observeOn(RxSchedulers.main())
            .subscribe(callback)
        addDisposable2(callback.disposable())
    }

    override fun getViewClass() = LevelRewardView::class.java

}
