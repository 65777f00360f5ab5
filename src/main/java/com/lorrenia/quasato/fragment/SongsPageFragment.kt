package com.lorrenia.quasato.fragment

import adapter2.HeaderFooterAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.prompts.SongsLoader
import com.lorrenia.quasato.core.mvp.base.BaseUshowFragment

/** A page of one song list: the songs its presenter loads, in the rows of the adapter [createAdapter] gives. */
abstract class SongsPageFragment<S> : BaseUshowFragment(), SongsLoader.SongsView<S> {

    /** What loads the list, set by the page before the fragment is shown. */
    var presenter: SongsLoader<*, S>? = null
    private var adapter: HeaderFooterAdapter<S>? = null

    protected abstract fun createAdapter(): HeaderFooterAdapter<S>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        adapter = createAdapter()
        return RecyclerView(requireContext()).also {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = adapter
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter?.load()
    }

    override fun onDestroyView() {
        presenter?.release()
        super.onDestroyView()
    }

    override fun showSongs(songs: List<S>) {
        adapter?.setItems(songs.toMutableList())
        adapter?.notifyDataSetChanged()
    }
}
