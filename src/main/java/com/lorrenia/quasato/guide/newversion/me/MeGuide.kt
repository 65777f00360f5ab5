/*
 * When an observed lifecycle reaches ON_DESTROY, disposes each Rx subscription in the list that is
 * not yet disposed, then empties the list.
 */
package com.lorrenia.quasato.guide.newversion.me

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import io.reactivex.disposables.Disposable

class MeGuide : LifecycleObserver {

    private fun disposeAll() {
        for (disposable in disposables) {
            if (!disposable.isDisposed)
                disposable.dispose()
        }
        disposables.clear()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestroy() {
        disposeAll()
    }

    companion object {
        /**
         * Lives in the companion, so every instance shares one list and any single destroy clears
         * it for all.
         */
        private var disposables: MutableList<Disposable> = mutableListOf()
    }
}
