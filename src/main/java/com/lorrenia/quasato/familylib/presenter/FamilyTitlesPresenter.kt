/*
 * Fetches the selectable titles for a family member, turns each item into a SelectableTitleModel,
 * and shows either the list or a failure message in the view. familyId, userId and the current
 * title_id all come from intent2 extras. The refresh indicator is switched off in each result
 * branch, not in onFinish.
 */
package com.lorrenia.quasato.familylib.presenter

import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.familylib.bean.TitlesRes
import com.lorrenia.quasato.familylib.component.SelectableTitleBinder
import com.lorrenia.quasato.general.base.ListResponse
import family.AlmeLinPresenter
import rx.RxSchedulers
import api.ApiClientHolder
import network.ResponseCallback

class FamilyTitlesPresenter : AlmeLinPresenter() {

    private fun convertTitles(response: ListResponse<TitlesRes>): ArrayList<SelectableTitleBinder.SelectableTitleModel> {
        return arrayListOf<SelectableTitleBinder.SelectableTitleModel>().apply {
            // A null items list yields an empty result, which loadIntimacy reports as empty data.
            response.items?.forEach {
                // Selection compares the title_id extra (0 when absent) with titleId, so with no
                // extra a title whose id is 0 is marked selected. isFull holds when titleNum
                // equals titleMax, for example 5 of 5, but never for titleId 0.
                add(
                    SelectableTitleBinder.SelectableTitleModel(
                        it.title.titleId,
                        it.title.titleName,
                        ResourceUtils.getString(
                            R.string.family_title_count,
                            it.titleNum,
                            it.titleMax
                        ),
                        intent2?.getIntExtra("title_id",0) == it.title.titleId,
                        errorText = it.errorText,
                        isFull = it.titleNum == it.titleMax && it.title.titleId != 0
                    )
                )
            }
        }
    }

    override fun loadIntimacy() {
        val familyId = intent2?.getStringExtra("familyId")
        val userId = intent2?.getStringExtra("userId")
        view?.setRefreshing(true)
        // The conversion is applied in map, so the callback receives ready models instead of the
        // raw ListResponse.
        ApiClientHolder.service().getFamilySetTitles(familyId, userId)
            .compose(RxSchedulers.defaultSchedulers())
            .map { convertTitles(it) }
            .subscribeWith(object : ResponseCallback<List<SelectableTitleBinder.SelectableTitleModel>>() {
                override fun onSuccess(models: List<SelectableTitleBinder.SelectableTitleModel>) {
                    view?.setRefreshing(false)
                    if (models.isEmpty()) {
                        view?.showFailure(ResourceUtils.getString(com.lorrenia.common.R.string.common_empty_data))
                    } else {
                        view?.showList(models)
                    }
                }

                override fun onError(code: Int, message: String?) {
                    view?.setRefreshing(false)
                    // A null or empty message falls back to the generic request-failed string.
                    if (message.isNullOrEmpty()) {
                        view?.showFailure(ResourceUtils.getString(com.lorrenia.common.R.string.common_request_failed))
                    } else {
                        view?.showFailure(message)
                    }
                }

                override fun onNetworkError(e: Throwable) {
                    view?.setRefreshing(false)
                    view?.showFailure(ResourceUtils.getString(com.lorrenia.common.R.string.network_error))
                }

                override fun onFinish() {
                }
            }).disposable()
            .let {
                addDisposable(it)
            }
    }
}
