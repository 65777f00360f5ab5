/*
 * Shows the user's favourite songs in a pull-to-refresh list whose data comes from one lazily
 * created FavoriteSongsPresenter, which also serves as the list tracker. The subtitle switches
 * between an error string on errors and the default string on empty data. On an empty list,
 * clicking the empty text is forwarded to an SvgaCallback found on attach.
 */
package com.lorrenia.quasato.online.fragment.sing

import android.content.Context
import androidx.core.view.isVisible
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.general.bean.SongList
import com.lorrenia.quasato.online.fragment.BasePullRecyclerViewFragment
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.shared.view.R as SharedViewR
import mvp.ListPresenter
import singtab.SvgaCallback
import songlist.SongListPresenter
import songpresenter.FavoriteSongsPresenter

abstract class OnlineFavoriteSongsFragment : BasePullRecyclerViewFragment<SongList.Song>() {

    private var callback: SvgaCallback? = null
    private var presenter: SongListPresenter? = null

    override fun getTracker(): ListPresenter {
        return getPresenter()
    }

    /**
     * Creates the presenter on first call and caches it, so getTracker and every later caller
     * share one instance.
     */
    override fun getPresenter(): SongListPresenter {
        return presenter ?: run {
            FavoriteSongsPresenter(this).also { presenter = it }
        }
    }

    override fun initViews() {
        titleText.isVisible = false
        subtitleText.setText(R.string.hb0)
        // Moves the subtitle up by 20 dp, converted to pixels.
        subtitleText.translationY = -20.dp.toFloat()
        retryButton.setText(R.string.jb)
        emptyIcon.setImageResource(SharedViewR.drawable.n2)
        emptyText.setOnClickListener { onEmptyClick() }
        recyclerView.setPullRefreshEnabled(true)
    }

    override fun handleErrorMsg(errMsg: String?) {
        super.handleErrorMsg(errMsg)
        subtitleText.text = getString(R.string.eb)
    }

    /**
     * If there is no adapter or it holds no items, pull-to-refresh is turned on again so the user
     * can retry by pulling.
     */
    override fun handleNetError() {
        val isEmpty = adapter?.run { itemCount <= 0 } ?: true
        if (isEmpty) recyclerView.setPullRefreshEnabled(true)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The parent fragment is tried first, then the activity; if neither implements
        // SvgaCallback, the callback stays null and empty clicks do nothing.
        callback = parentFragment as? SvgaCallback ?: activity as? SvgaCallback
    }

    override fun onDataChanged(dataList: MutableList<SongList.Song>?) {
        super.onDataChanged(dataList)
        // The empty text is hidden on every data change, whether or not the new list has items.
        emptyText?.setGone()
        if (!dataList.isNullOrEmpty()) {
            adapter?.setItems(dataList)

        } else {
            // An empty or null list puts back the same subtitle that initViews set.
            subtitleText.text = getString(R.string.hb0)
        }
    }

    private fun onEmptyClick() {
        // Clicks that arrive after the fragment has left its activity are ignored.
        if (activity != null) {
            callback?.onEmptyButtonClick()
        }
    }
}
