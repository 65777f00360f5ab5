/*
 * Fetches the cool-stage item on the IO scheduler each time loadItem runs and passes a non-null
 * item to the view. The subscription is handed to the base presenter through addDisposable.
 */
package com.lorrenia.ktvlib.presenter

import com.lorrenia.ktvlib.feature.coolstage.bean.rsp.KtvCoolStageGetItemRes
import app.ktv.view.BaseCoolStagePresenter
import app.ktv.view.CoolStageView
import app.AppHolder
import rxkit.RxSchedulers

class CoolStagePresenter(private val stageView: CoolStageView) : BaseCoolStagePresenter(stageView) {

    override fun loadItem() {

        val disposable = AppHolder.instance.fetchCoolStage()
            .subscribeOn(RxSchedulers.io())
            .subscribe({
                // No observeOn follows subscribeOn, so this callback and the view call inside it
                // run on the IO scheduler's thread.
                onStageItemLoaded(it)
            }, {
                onStageItemError(it)
            })
        addDisposable(disposable)
    }

    private fun onStageItemError(it: Throwable?) {
        val msg = it?.message
    }

    private fun onStageItemLoaded(response: KtvCoolStageGetItemRes) {
        // When coolStageItem is null the response is dropped and the view is left as it was.
        response.coolStageItem?.let { stageView.showStageItem(it) }
    }

}
