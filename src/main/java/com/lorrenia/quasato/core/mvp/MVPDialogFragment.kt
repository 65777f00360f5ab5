/*
 * Ties a dialog fragment to a presenter made once, on first use, by createPresenter: onViewCreated
 * attaches the fragment as its view, hide and show map to onStop4 and onStart4, and onDestroyView
 * calls destroy(false) before the base teardown.
 */
package com.lorrenia.quasato.core.mvp

import android.os.Bundle
import android.view.View
import com.lorrenia.quasato.core.mvp.base.BaseDialogFragment

abstract class MVPDialogFragment<P : BasePresenter<V>, V : MvpView> : BaseDialogFragment() {
    private val presenterLazy = lazy { createPresenter() }
    val presenter get() = presenterLazy.value

    /** The presenter, in the call form the subclasses also use. */
    fun presenter(): P = presenter

    override fun onDestroyView() {
        presenter.destroy(false)
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            presenter.onStop4()
        } else {
            presenter.onStart4()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Subclasses must implement MvpView themselves; otherwise the view fails here.
        if (this !is MvpView) {
            throw IllegalStateException("Viewer not implemented")
        } else {
            presenter.attachView(this as V)
        }
    }

    /**
     * 实例化 Presenter
     */
    abstract fun createPresenter(): P
}
