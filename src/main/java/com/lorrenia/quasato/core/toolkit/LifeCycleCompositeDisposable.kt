/*
 * Ties Rx disposables to a Lifecycle: destroyables go into one CompositeDisposable that is
 * disposed on ON_DESTROY, and pauseables into another disposed on ON_PAUSE. Each composite is
 * created on the first add, which also registers its observer. Disposal removes that observer and
 * nulls the field, so the next add starts a fresh composite and registers again. doOnResume runs a
 * callback on every resume, or just once.
 */
package com.lorrenia.quasato.core.toolkit

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import disposables.CompositeDisposable
import disposables.Disposable

/**
 * 用于根据Activity/Fragment生命周期管理Rx订阅
 * 在定义之初就确定了Lifecycle的引用
 * 不会出现用错引用的情况
 *
 */
class LifeCycleCompositeDisposable(private val lifecycle: Lifecycle) : DefaultLifecycleObserver {

    /**
     * Registered only while destroyDisposables is non-null.
     */
    private val observer = object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            disposeDestroyables()
        }
    }
    private val resumeObserver = object : DefaultLifecycleObserver {
        override fun onPause(owner: LifecycleOwner) {
            disposePauseables()
        }
    }

    fun addDestroyable(disposable: Disposable?) {
        // INITIALIZED is above DESTROYED, so only additions after destruction are dropped. A null
        // disposable on the first call still creates the composite and registers the observer.
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
            return
        }
        destroyDisposables.run {
            if (this == null) {
                destroyDisposables = CompositeDisposable().apply {
                    disposable?.let { add(it) }
                }
                lifecycle.addObserver(observer)
            } else {
                disposable ?: return
                add(disposable)
            }
        }
    }

    fun addPauseable(disposable: Disposable) {
        // Requires STARTED or later, so a disposable added before onStart or after onStop is not
        // tracked and is not disposed here.
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            return
        }
        pauseDisposables.run {
            if (this == null) {
                pauseDisposables = CompositeDisposable()
                pauseDisposables?.add(disposable)
                lifecycle.addObserver(resumeObserver)
            } else {
                add(disposable)
            }
        }
    }

    private var pauseDisposables: CompositeDisposable? = null
    private var destroyDisposables: CompositeDisposable? = null

    private fun disposeDestroyables() {
        destroyDisposables.run {
            if (this != null && !isDisposed) {
                this.dispose()
            }
        }
        // Removing the observer and nulling the field lets a later add create a new composite and
        // register again.
        lifecycle.removeObserver(observer)
        destroyDisposables = null
    }

    private fun disposePauseables() {
        pauseDisposables.run {
            if (this != null && !isDisposed) {
                this.dispose()
            }
        }
        lifecycle.removeObserver(resumeObserver)
        pauseDisposables = null
    }

    /**
     * When onlyOneTime is false, the observer is never removed and fires on every ON_RESUME. It
     * also fires at once if the lifecycle is already resumed, because addObserver replays events
     * up to the current state.
     */
    fun doOnResume(function: () -> Unit, onlyOneTime: Boolean = false) {
        if (!onlyOneTime) {
            lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onResume(owner: LifecycleOwner) {
                    function.invoke()
                }
            })
            return
        }
        // Already resumed: the function runs synchronously now instead of waiting for the next
        // resume.
        if (lifecycle.currentState == Lifecycle.State.RESUMED) {
            function.invoke()
            return
        }
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
            return
        }
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                // The observer removes itself before invoking, so the callback stays single-shot
                // even if the function causes further lifecycle changes.
                lifecycle.removeObserver(this)
                function.invoke()
            }
        })
    }

    /**
     * Same teardown as resumeObserver, for when this object itself is registered as an observer.
     */
    override fun onPause(owner: LifecycleOwner) {
        disposePauseables()
    }
}
