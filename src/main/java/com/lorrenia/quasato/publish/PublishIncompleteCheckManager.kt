/*
 * Decides whether to offer resuming an unfinished publish when an observed lifecycle reaches
 * ON_CREATE. The newest draft recording and the newest pending local publish are looked up inside
 * an Observable. The result goes to PendingPublishObserver, which shows
 * PublishUncompletedDialogFragment on a live MainActivity. It then raises the shared
 * dialog-showing flag in DisposableHub so that other prompts stay hidden.
 */
package com.lorrenia.quasato.publish

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import cf0.PendingPublishStore
import com.lorrenia.quasato.activity.MainActivity
import com.lorrenia.quasato.core.toolkit.ext.isActivityAlive
import com.lorrenia.quasato.core.toolkit.ext.showSafely
import com.lorrenia.quasato.publish.fragment.PublishUncompletedDialogFragment
import ei0.DisposableHub
import app.common.NetworkCall
import fz.RxSchedulers
import draft.DraftManager
import app.session.UserManager
import vl0.Observable
import io.reactivex.ObservableEmitter
import account.AccountManager2 as StateManager

class PublishIncompleteCheckManager : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun checkIncompletePublishRecordingOrTwitter() {
        // The observer is held in a local so that its disposable can be handed to DisposableHub
        // once the subscription exists.
        val observer = PendingPublishObserver()
        Observable.create<Pair<Long?, Long?>> { emitPendingPublish(it) }
            .compose(RxSchedulers.ioToMain())
            .subscribe(observer)
        DisposableHub.addDisposable(observer.disposable)
    }

    class PendingPublishObserver : NetworkCall<Pair<Long?, Long?>>() {
        override fun onComplete() {
            // Do nothing
        }

        /**
         * A failure while reading drafts or pending publishes is swallowed, so the check simply
         * shows nothing.
         */
        override fun onError(throwable: Throwable) {
            // Do nothing
        }

        override fun onNext(data: Pair<Long?, Long?>) {
            // Stop if another dialog is already up, or if the current activity is missing, no
            // longer alive or not a MainActivity, because only MainActivity's fragment manager is
            // used below.
            if (DisposableHub.isDialogShowing() || StateManager.getInstance().currentActivity == null || !StateManager.getInstance().currentActivity.isActivityAlive()
                || StateManager.getInstance().currentActivity !is MainActivity
            ) {
                return
            }
            // If both ids are null, for example when the user has neither a recording nor a
            // pending publish, no dialog is shown and the flag stays unchanged.
            if (data.first != null || data.second != null) {
                val dialog = PublishUncompletedDialogFragment.newInstance(data.first, data.second)
                dialog.showSafely((StateManager.getInstance().currentActivity as MainActivity).supportFragmentManager, "publish_uncompleted_show")
                DisposableHub.setDialogShowing(true)
            }
        }
    }

    companion object {

        // Emits whichever is newer: the latest unfinished recording or the pending local publish.
        private fun emitPendingPublish(emitter: ObservableEmitter<Pair<Long?, Long?>>) {
            val recording = DraftManager.getInstance().findLatestRecording(UserManager.userId)
            val localPublish = PendingPublishStore.findLatest(UserManager.userId)
            // A missing entry counts as time 0. With saveTime 5 and no local publish, 5 > 0 emits
            // the recording id. A tie, including both missing, falls to the else branch and emits
            // (null, null) or the publish id.
            if ((recording?.saveTime ?: 0L) > (localPublish?.createTime ?: 0L)) {
                emitter.onNext(Pair(recording?.id, null))
            } else {
                emitter.onNext(Pair(null, localPublish?.id))
            }
            emitter.onComplete()
        }
    }
}
