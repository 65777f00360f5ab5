package com.lorrenia.recorder.recorderlib.belvovel.ui

import com.lorrenia.quasato.general.base.BasePageFragment
import com.lorrenia.quasato.general.base.PageView
import com.quavarex.lego.LegoAdapter
import component.SongPickComponent
import presenter.SongPickPresenter

/**
 * The recorder's song pickers' list base (on general.base.BasePageFragment): a list of song rows (SongPickComponent) whose
 * picks the page handles; the page is told when its loading view shows or goes (onLoadingVisibilityChanged).
 */
abstract class BaseSongPickFragment : BasePageFragment<Any, PageView, SongPickPresenter>(), SongPickComponent.Listener {

    open fun onLoadingVisibilityChanged(visible: Boolean) {}

    /** The list of song rows; a page with its own row settings makes its own. */
    override fun createAdapter(): LegoAdapter = LegoAdapter().apply { addComponent(SongPickComponent(this@BaseSongPickFragment, "pick_song")) }

    override fun onSongSelectionChanged(bean: SongPickComponent.Model?) {}

    fun getSongAdapter(): LegoAdapter = adapter

    /** Asks the presenter for the first page of the current list. */
    fun loadData() {
        presenter.setActive(true)
        loadData(true)
    }

    override fun showLoading() {
        super.showLoading()
        onLoadingVisibilityChanged(true)
    }

    override fun onLoadFinish() {
        super.onLoadFinish()
        onLoadingVisibilityChanged(false)
    }
}
