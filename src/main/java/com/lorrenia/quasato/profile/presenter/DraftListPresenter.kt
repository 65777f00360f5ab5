/*
 * Loads the current user's draft recordings and shows them in the view. loadDrafts builds a
 * callback whose success handler passes the list to the view, wraps queryDrafts in an Observable
 * and applies the shared schedulers transformer. It then subscribes the callback and registers its
 * disposable with the presenter. The error and completion handlers are empty.
 */
package com.lorrenia.quasato.profile.presenter

import app.core.Recording
import callback.ResponseCallback
import contract.ProfilePresenter
import draft.DraftManager
import network.RxSchedulers
import session.UserManager
import vl0.Observable
import vl0.ObservableEmitter

class DraftListPresenter : ProfilePresenter() {
    override fun loadDrafts() {
        object : ResponseCallback<List<Recording>>() {
            override fun onSuccess(model: List<Recording>) {
                view?.showRecordings(model)
            }

            override fun onApiError(code: Int, message: String?) {

            }

            override fun onComplete() {

            }

            override fun onNetworkError(tr: Throwable) {

            }
        }.also {
            Observable.create<List<Recording>> { emitter ->
                queryDrafts(emitter)
            }.compose(RxSchedulers.applySchedulers()).subscribe(it)
            addDisposable2(it.disposable())
        }
    }

    /**
     * Reads the drafts synchronously inside the Observable, so the read runs wherever the
     * schedulers transformer places subscription.
     */
    private fun queryDrafts(emitter: ObservableEmitter<List<Recording>>) {
        val list = DraftManager.getInstance().getRecordings(UserManager.getCurrentUserId())
        // Once the subscriber has disposed, nothing is emitted at all, not even an error.
        if (!emitter.isDisposed) {
            if (list != null) {
                emitter.onNext(list)
                emitter.onComplete()
            } else {
                // A null result from the manager ends the stream with an error instead of an empty
                // list.
                emitter.onError(IllegalStateException("getMyDraft list null"))
            }
        }
    }
}
