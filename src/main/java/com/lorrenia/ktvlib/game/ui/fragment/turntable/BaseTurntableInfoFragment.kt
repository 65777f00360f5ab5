/*
 * Serves as the base for turntable info pages that load data of type T and switch between four
 * panels: content, empty, loading and failure. Subclasses provide the LiveData, refresh and
 * onDataLoaded. onViewCreated watches that LiveData and the pendingRefreshData of a shared
 * TurntableInfoViewModel. A refresh runs on the first show, on a later show while a refresh is
 * pending, when pending becomes true while the page is shown, and on a retry click. isShown
 * records visibility between onPageShown and onPageHidden.
 */
package com.lorrenia.ktvlib.game.ui.fragment.turntable

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.fragment.PartyBaseFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.online.bean.ReqState
import com.lorrenia.quasato.online.bean.RequestStatusBean
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.shared.view.STLoadingViewOptimized
import viewmodel.TurntableInfoViewModel

abstract class BaseTurntableInfoFragment<T> : PartyBaseFragment() {

    /**
     * False until the first onPageShown, so the pending-refresh observer ignores changes while the
     * page is hidden.
     */
    private var isShown = false

    /**
     * Every bound view is nullable, and each visibility update uses a safe call, so a view that is
     * absent is just skipped.
     */
    private val contentContainer: View? by bindView(R.id.M3)

    private val failLay: View? by bindView(R.id.j5)
    private val failText: TextView? by bindView(R.id.k5)
    private val retry: TextView? by bindView(R.id.vr)

    private val emptyLay: View? by bindView(R.id.V4)
    private val loading: STLoadingViewOptimized? by bindView(R.id.lk)

    abstract fun getDataLiveData(): LiveData<RequestStatusBean<T>>

    abstract fun refresh()

    abstract fun onDataLoaded(data: T?)

    /**
     * Obtained on first access; subclasses reach it through this property inside refresh and
     * getDataLiveData.
     */
    val viewModel by lazy { createViewModel() }

    private fun createViewModel(): TurntableInfoViewModel {
        return obtainViewModel(TurntableInfoViewModel::class.java)
    }

    /**
     * Exactly one panel is made VISIBLE and the other three INVISIBLE, so they keep their layout
     * space.
     */
    private fun onRequestStatusChanged(status: RequestStatusBean<T>) {
        when (status.state) {
            ReqState.SUCCESS -> {
                // Subclasses get the data before the content is revealed, and that data may be
                // null.
                onDataLoaded(status.data)
                contentContainer?.visibility = View.VISIBLE
                failLay?.visibility = View.INVISIBLE
                emptyLay?.visibility = View.INVISIBLE
                loading?.visibility = View.INVISIBLE
            }
            ReqState.EMPTY -> {
                emptyLay?.visibility = View.VISIBLE
                contentContainer?.visibility = View.INVISIBLE
                failLay?.visibility = View.INVISIBLE
                loading?.visibility = View.INVISIBLE
            }
            ReqState.LOADING -> {
                loading?.visibility = View.VISIBLE
                loading?.start()
                emptyLay?.visibility = View.INVISIBLE
                contentContainer?.visibility = View.INVISIBLE
                failLay?.visibility = View.INVISIBLE
            }
            else -> {
                failLay?.visibility = View.VISIBLE
                loading?.visibility = View.INVISIBLE
                emptyLay?.visibility = View.INVISIBLE
                contentContainer?.visibility = View.INVISIBLE
                // The request's own message comes first, with the shared string as the fallback.
                failText?.text = status.message ?: ResourceUtils.getString(SharedR.string.ML)
            }
        }
    }

    override fun onPageShown(firstVisible: Boolean) {
        super.onPageShown(firstVisible)
        isShown = true
        // Example: pending turns true while the page is hidden, and the observer skips it because
        // isShown is false. The next show then refreshes because the flag still reads true.
        if (firstVisible || viewModel.pendingRefreshData().value == true) {
            refresh()
        }
    }

    override fun onPageHidden() {
        super.onPageHidden()
        isShown = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both observers are tied to viewLifecycleOwner, so they are removed when the view is
        // destroyed and added again on recreation.
        getDataLiveData().observe(viewLifecycleOwner, Observer(::onRequestStatusChanged))
        viewModel.pendingRefreshData().observe(viewLifecycleOwner, Observer(::onPendingRefreshChanged))

        retry?.setOnClickListener(::onRetryClick)
    }

    private fun onRetryClick(view: View) {
        refresh()
    }

    private fun onPendingRefreshChanged(isPending: Boolean) {
        // Needs both conditions; a pending flag that arrives while hidden waits for onPageShown.
        if (isPending && isShown) {
            refresh()
        }
    }

}
