package com.lorrenia.ktvlib.presenter

import com.lorrenia.quasato.online.smgateway.bean.response.KtvCoolStageGetItemRes
import app.ktv.view.BaseCoolStagePresenter
import app.ktv.view.CoolStageView
import app.AppHolder
import rxkit.RxSchedulers

class CoolStagePresenter(private val stageView: CoolStageView) : BaseCoolStagePresenter(stageView) {

    override fun loadItem() {

        val disposable = AppHolder.instance.fetchCoolStage()
            .p(RxSchedulers.io())
            .G0({
                onStageItemLoaded(it)
            }, {
                onStageItemError(it)
            })
        // Registered so the request is released with the presenter.
        addDisposables(disposable)
    }

    private fun onStageItemError(it: Throwable?) {
        // The view is not told about the error.
        val msg = it?.message
    }

    private fun onStageItemLoaded(response: KtvCoolStageGetItemRes) {
        // A null item leaves the view unchanged.
        response.coolStageItem?.let { stageView.showStageItem(it) }
    }

}
