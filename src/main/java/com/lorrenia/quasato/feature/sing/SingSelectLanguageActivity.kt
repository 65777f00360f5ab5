/*
 * Shows a selectable list of singing languages, with the entry source read from the launching
 * intent and passed to the presenter on every load. The presenter answers through setLanguageList,
 * onApiError or onNetError, and each switches exactly one of the list, empty view or error view
 * into view. Tapping a row with a non-empty name and code saves the code and posts a change event,
 * and any tap closes the screen. The error view's refresh button repeats the same load.
 */
package com.lorrenia.quasato.feature.sing

import android.os.Bundle

import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import contract.BaseSingPresenter
import contract.LanguageSelectView

import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.feature.sing.component.SingSelectLanguageComponent
import com.lorrenia.quasato.feature.sing.presenter.SingSelectLanguagePresenterImpl
import com.lorrenia.quasato.feature.sing.util.SingLanguageUtils
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.shared.view.CommonErrorView
import com.lorrenia.quasato.shared.view.EmptyView
import com.lorrenia.starmakerapp.R as AppR

import events.LanguageChangedEvent

import bus.EventBus

import tracking.PageTracker

/**
 * Acts as its own view contract and as the row click listener handed to the list component in
 * setupAdapter.
 */
class SingSelectLanguageActivity : MVPActivity<BaseSingPresenter, LanguageSelectView>(), LanguageSelectView,
        SingSelectLanguageComponent.LanguageClickListener {
    //region Entry

    private var entryFrom: Int = FROM_SING_ENTRY_TYPE

    //endregion

    //region View

    private val mToolbar: Toolbar by bindView(AppR.id.rl)
    private val mLanguageRecycler: RecyclerView by bindView(AppR.id.ql)
    private val mLanguageEmpty: EmptyView by bindView(AppR.id.ol)
    private val mLanguageError: CommonErrorView by bindView(AppR.id.pl)

    //endregion

    //region View Adapter

    private val adapter = LegoAdapter()

    //endregion

    override fun createPresenter(): SingSelectLanguagePresenterImpl {
        return SingSelectLanguagePresenterImpl()
    }

    /**
     * Android calls this when setContentView runs, so the recycler gets its adapter as soon as the
     * layout exists, before setupAdapter registers the component.
     */
    override fun onContentChanged() {
        mLanguageRecycler.adapter = adapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(AppR.layout.Z0)
        // Must run in onCreate so entryFrom holds the intent value before onResume starts the
        // first load.
        readEntryFrom()
        setupToolbar()
        setupAdapter()
        initViews()
    }

    override fun onResume() {
        super.onResume()
        // Loading here rather than in onCreate reloads the list each time the screen returns to
        // the foreground.
        presenter().loadLanguages(entryFrom)
    }

    private fun readEntryFrom() {
        // A launch without this extra falls back to FROM_SING_ENTRY_TYPE, which is 0.
        entryFrom = intent.getIntExtra(KEY_SING_ENTRY_FROM, FROM_SING_ENTRY_TYPE)
    }

    private fun setupAdapter() {
        adapter.x(SingSelectLanguageComponent(this))
    }

    private fun initViews() {
        // The retry uses the same entryFrom as onResume, so it reloads the same list.
        mLanguageError.setOnRefreshClickListener {
            // 联网重试
            presenter().loadLanguages(entryFrom)
        }
        mLanguageEmpty.setShowImage(true)
    }

    private fun setupToolbar() {
        window.statusBarColor = ResourceUtils.getColor(R.color.Q0)
        mToolbar.setNavigationOnClickListener {
            finish()
        }
    }

    /**
     * An empty list only swaps in the empty view and leaves the adapter's previous rows in place
     * behind the hidden recycler.
     */
    override fun setLanguageList(data: List<SingSelectLanguageComponent.LanguageModel>) {
        when {
            data.isEmpty() -> {
                // 空数据页面
                showEmpty()
            }
            else -> {
                // 有数据的页面
                showContent()
                adapter.q(data)
            }
        }
    }

    /**
     * The error code is ignored, and a null or empty message is replaced by a resource string, so
     * the error view always has text to show.
     */
    override fun onApiError(code: Int, message: String?) {
        when {
            message.isNullOrEmpty() -> showError(ResourceUtils.getString(R.string.yg0))
            else -> showError(message)
        }
    }

    override fun onNetError() {
        showError(ResourceUtils.getString(R.string.ML))
    }

    private fun showContent() {
        mLanguageRecycler.isVisible = true
        mLanguageError.isVisible = false
        mLanguageEmpty.isVisible = false
    }

    private fun showEmpty() {
        mLanguageRecycler.isVisible = false
        mLanguageError.isVisible = false
        mLanguageEmpty.isVisible = true
    }

    private fun showError(message: String) {
        mLanguageRecycler.isVisible = false
        mLanguageError.isVisible = true
        mLanguageEmpty.isVisible = false
        // The message is set after the visibility changes, so the error view already shows when
        // its text updates.
        mLanguageError.setTipContent(message)
    }

    override fun getCurrentPageName(): String = "prefer_country"

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        PageTracker.getInstance().registerPage(this, false)
    }

    /**
     * If either value is null or empty, nothing is saved and no event is posted, yet the screen
     * still closes.
     */
    override fun onClickItem(name: String?, code: String?) {
        if (!name.isNullOrEmpty() && !code.isNullOrEmpty()) {
            SingLanguageUtils.saveLanguageCode(code)
            EventBus.getInstance().post(LanguageChangedEvent())
        }
        finish()
    }

    companion object {
        const val KEY_SING_ENTRY_FROM = "sing_entry_key_from"
        const val FROM_SING_ENTRY_TYPE = 0
        const val FROM_NEW_SING_ENTRY_TYPE = 1
    }
}
