/*
 * Shows a bottom-sheet list of songs that SelectPoetryMusicViewModel loads for a song id passed
 * through the arguments, adds further pages as the list scrolls, and passes the tapped song to a
 * listener before closing. show() stores the id in the arguments, onAttach finds the listener,
 * onCreate registers the list component and its click handler, and initView sets up the list and
 * load-more. loadData asks for the first page, and observeViewModel merges each page of results
 * into the adapter.
 */
package com.lorrenia.recorder.recorderlib.recordsong.ui

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.quavarex.lego.LegoAdapter
import com.lorrenia.baserecord.component.SelectPoetryMusicComponent
import com.lorrenia.recorder.recorderlib.recordsong.viewmodel.SelectPoetryMusicViewModel
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.isEmptyOrNull
import com.lorrenia.quasato.feature.sing.bean.SongBean
import com.lorrenia.quasato.shared.view.R
import databinding.DialogSelectPoetryMusicBinding
import refresh.LoadMoreHelper

class SelectPoetryMusicDialogFragment : MVVMBaseDialogFragment<DialogSelectPoetryMusicBinding>(), LoadMoreHelper.LoadMoreListener {
    interface SongPickListener {
        fun onSongPicked(songBean: SongBean?)
    }

    companion object {
        fun show(fragmentManager: FragmentManager, songId: String?) {
            val dialogFragment = SelectPoetryMusicDialogFragment()
            dialogFragment.arguments = bundleOf("song_id" to songId)
            dialogFragment.show(fragmentManager, "SelectPoetryMusicDialogFragment")
        }
    }


    private var listener: SongPickListener? = null

    private val adapter = LegoAdapter()
    private val loadMoreHelper = LoadMoreHelper()
    private val viewModel by viewModels<SelectPoetryMusicViewModel>()
    /**
     * Falls back to an empty string when the argument is missing or null, and is passed to
     * loadSongs as it is.
     */
    private val songId: String by lazy {
        arguments?.getString("song_id") ?: ""
    }

    override fun loadData() {
        super.loadData()
        viewModel.loadSongs(songId)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // The loading state stays until the first songs result switches the container to content.
        mViewBinding.contentContainer.showLoadingIfHidden()
        mViewBinding.recyclerView.run {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@SelectPoetryMusicDialogFragment.adapter
            loadMoreHelper.attachRecyclerView(this)
            loadMoreHelper.setLoadMoreEnabled(true)
            loadMoreHelper.setLoadMoreListener(this@SelectPoetryMusicDialogFragment)
        }

        mViewBinding.closeView.setOnClickListener {
            // dismissAllowingStateLoss avoids the exception a plain dismiss throws after the state
            // has been saved.
            dismissAllowingStateLoss()
        }
    }

    override fun observeViewModel() {
        super.observeViewModel()
        viewModel.songs.observe(viewLifecycleOwner) { result ->
            if (adapter.items.isEmptyOrNull()) {
                adapter.q(result)
            } else {
                adapter.q(adapter.items + result)
            }
            // An empty page turns off load-more, so no more onLoadMore calls follow.
            loadMoreHelper.setLoadMoreEnabled(result.isNotEmpty())
            loadMoreHelper.hideLoadingItem()
            mViewBinding.contentContainer.showContentState()
        }
        viewModel.searchHint.observe(viewLifecycleOwner) {
            // The hint text is shown as the empty state only while no songs are listed; songs
            // already on screen are kept.
            if (adapter.items.isEmptyOrNull()) {
                mViewBinding.contentContainer.showEmpty(it.second)
            }
        }
    }

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): DialogSelectPoetryMusicBinding {
        return DialogSelectPoetryMusicBinding.inflate(inflater, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The parent fragment is checked before the activity, so it wins if both implement the
        // interface; with neither, a pick just closes the dialog.
        listener = when {
            parentFragment is SongPickListener -> parentFragment as? SongPickListener
            activity is SongPickListener -> activity as? SongPickListener
            else -> null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter.x(SelectPoetryMusicComponent {
            // Reads the listener at click time, so it uses the one resolved in onAttach.
            listener?.onSongPicked(it.songBean)
            dismissAllowingStateLoss()
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        setStyle(STYLE_NO_FRAME, R.style.BottomDialogStyle)
        dialog?.let {
            it.setCancelable(true)
            it.setCanceledOnTouchOutside(true)
            val window = it.window
            window?.run {
                decorView.setPadding(0, 0, 0, 0)
                setBackgroundDrawableResource(com.lorrenia.quasato.shared.resource.R.color.dialog_window_background)//背景
                // Pins the window to the bottom at full width and half the screen height; for
                // example, a 2000 px screen gives a 1000 px dialog.
                val lp = attributes
                lp?.also { attr ->
                    attr.gravity = Gravity.BOTTOM
                    attr.width = ViewGroup.LayoutParams.MATCH_PARENT//宽度
                    attr.height = (ScreenUtils.getScreenHeight() * 0.5f).toInt()//高度
                }
                setAttributes(lp)
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onLoadMore() {
        // The next page comes back through the songs observer, which appends it and hides the
        // loading item.
        viewModel.loadMore()
    }

    override fun onRefresh() {
    }
}
