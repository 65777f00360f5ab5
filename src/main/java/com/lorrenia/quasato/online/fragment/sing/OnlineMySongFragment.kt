/*
 * Shows the user's own songs in a pull-to-refresh list backed by one cached MySongPresenter, which
 * also acts as the list tracker. Error handling and pull-to-refresh recovery match the favourites
 * list. An empty result shows an empty message and its own subtitle, and clicking that message is
 * passed to an SvgaCallback taken from the parent fragment or activity.
 */
package com.lorrenia.quasato.online.fragment.sing

import android.content.Context
import androidx.core.view.isVisible
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import com.lorrenia.quasato.general.bean.SongList
import com.lorrenia.quasato.online.fragment.BasePullRecyclerViewFragment
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.shared.view.R as SharedViewR
import mvp.ListPresenter
import singtab.SvgaCallback
import songlist.SongListPresenter
import songpresenter.MySongPresenter

abstract class OnlineMySongFragment : BasePullRecyclerViewFragment<SongList.Song>() {
    private var presenter: SongListPresenter? = null
    private var callback: SvgaCallback? = null

    override fun getTracker(): ListPresenter {
        return getPresenter()
    }

    /**
     * Lazily builds the presenter and keeps it in the field, so every call after the first returns
     * the same MySongPresenter.
     */
    override fun getPresenter(): SongListPresenter {
        return presenter ?: run {
            MySongPresenter(this).also { presenter = it }
        }
    }

    override fun initViews() {
        titleText.isVisible = false
        // Shifts the subtitle 20 dp upward, converted to pixels.
        subtitleText.translationY = -20.dp.toFloat()
        subtitleText.setText(R.string.H)
        retryButton.setText(R.string.jb)
        emptyIcon.setImageResource(SharedViewR.drawable.n2)
        emptyText.setOnClickListener { onEmptyClick() }
        recyclerView.setPullRefreshEnabled(true)
    }

    /**
     * Lets the base class react to the error first, then replaces the subtitle with the shared
     * error string.
     */
    override fun handleErrorMsg(errMsg: String?) {
        super.handleErrorMsg(errMsg)
        subtitleText.text = getString(R.string.eb)
    }

    /**
     * Pull-to-refresh is re-enabled only when the adapter is missing or empty, so a failed first
     * load can still be retried.
     */
    override fun handleNetError() {
        val isEmpty = adapter?.run { itemCount <= 0 } ?: true
        if (isEmpty) recyclerView.setPullRefreshEnabled(true)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Looks for SvgaCallback on the parent fragment before the activity; null when neither
        // implements it.
        callback = parentFragment as? SvgaCallback ?: activity as? SvgaCallback
    }

    override fun onDataChanged(dataList: MutableList<SongList.Song>?) {
        super.onDataChanged(dataList)
        if (!dataList.isNullOrEmpty()) {
            adapter?.setItems(dataList)

        } else {
            // On a null or empty list the empty text is made visible and its message is set, while
            // the subtitle switches to the empty-state string.
            emptyText?.setVisible()
            emptyText?.text = getString(R.string.I)
            subtitleText.text = getString(R.string.G)
        }
    }

    private fun onEmptyClick() {
        // Does nothing once the fragment is detached from its activity, or when no callback was
        // found.
        if (activity != null) {
            callback?.onEmptyButtonClick()
        }
    }
}
