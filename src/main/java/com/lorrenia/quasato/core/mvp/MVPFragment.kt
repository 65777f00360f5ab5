/*
 * Binds a fragment to one presenter, made by createPresenter on first use, and forwards the
 * lifecycle to it: attach after the view is created, pause before the base call, resume, start and
 * stop after it, hide and show as onStop4 and onStart4, and destroy(false) when the view goes.
 */
package com.lorrenia.quasato.core.mvp

import android.os.Bundle
import android.view.View
import com.lorrenia.quasato.core.mvp.base.BaseFragment

abstract class MVPFragment<P : BasePresenter<V>, V : MvpView> : BaseFragment() {
    private val presenterLazy = lazy { createPresenter() }
    /**
     * Overriding this does not redirect the lifecycle calls below, which all go to presenterLazy's
     * own instance.
     */
    open val presenter get() = presenterLazy.value

    /** The presenter under the name the capture pages call. */
    fun presenter(): P = presenter

    override fun onDestroyView() {
        presenterLazy.value.destroy(false)
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            presenterLazy.value.onStop4()
        } else {
            presenterLazy.value.onStart4()
        }
    }

    override fun onPause() {
        presenterLazy.value.onPause4()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        presenterLazy.value.onResume4()
    }

    override fun onStart() {
        super.onStart()
        presenterLazy.value?.onStart4()
    }

    override fun onStop() {
        super.onStop()
        presenterLazy.value?.onStop4()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws unless the subclass implements MvpView.
        if (this !is MvpView) {
            throw IllegalStateException("Viewer not implemented")
        } else {
            presenterLazy.value.attachView(this as V)
        }
    }

    /**
     * 实例化 Presenter
     */
    abstract fun createPresenter(): P
}
