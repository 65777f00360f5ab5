/*
 * Lists the recordings of the user's mutual friends or of followed users, picked by the list type
 * argument, each with an add button. On view creation the presenter reads the playlist id from the
 * activity's intent. Without that id the list stays empty; with it the matching API list loads.
 * Each item that has a recording becomes a search row. A row tap opens the recording through a
 * deep link. The add button goes to the presenter under this page's name, and the presenter shows
 * or hides the loading view through setLoadingVisible.
 */
package com.lorrenia.quasato.playlist.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.MelodiApplication
import com.lorrenia.common.view.LoadingView2
import com.lorrenia.quasato.core.mvp.MVPFragment
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.playlist.component.PlayListSearchSMComponent
import com.lorrenia.quasato.playlist.presenter.PlayListSubPagePresenter
import com.melodi.android.melodi.R
import com.quavarex.lego.LegoAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import playlistaddsong.PlayListAddSongPresenter
import playlistaddsong.PlayListAddSongView
import router.CommunityRouter
import router.DeepLinkRouter

/**
 * All the recordings of one kind of the user's friends for a playlist ([TYPE_MUTUAL] friends or
 * [TYPE_FOLLOW]ed users), each with its add button, which adds it through the add-songs presenter
 * (the page's intent holds the playlist's id).
 */
class PlayListAddSongFriendAllFragment : MVPFragment<PlayListAddSongPresenter, PlayListAddSongView>(),
    PlayListAddSongView, PlayListSearchSMComponent.InteractionListener {

    /**
     * A missing argument means the mutual list; any value but TYPE_FOLLOW loads the mutual list
     * too.
     */
    private val listType by lazy { arguments?.getInt(EXTRA_LIST_TYPE) ?: TYPE_MUTUAL }
    private val adapter = LegoAdapter()
    private val disposables = CompositeDisposable()
    /**
     * Lazy because the activity only exists once the fragment is attached.
     */
    private val loading by lazy { LoadingView2(requireActivity()) }

    /**
     * Registered at construction so the adapter knows the row type before any items arrive.
     */
    init {
        adapter.addComponent(PlayListSearchSMComponent(this))
    }

    override fun createPresenter(): PlayListAddSongPresenter = PlayListSubPagePresenter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).also {
            it.layoutManager = LinearLayoutManager(inflater.context)
            it.adapter = adapter
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The intent must be parsed before getPlayListId is asked.
        presenter.parseIntent(activity?.intent)
        presenter.updateSourceName(arguments?.getString(EXTRA_PAGE_SOURCE) ?: "")
        val playListId = presenter.getPlayListId() ?: return
        val api = MelodiApplication.applicationComponent.httpClient.getApiService()
        // For example, type 2 loads the followed users' list; 1, or any other value, loads the
        // mutual friends' list.
        val list = if (listType == TYPE_FOLLOW) api.recordListFriendAllFollow(playListId) else api.recordListFriendAllMutual(playListId)
        // A null item list shows as empty, and items without a tweetBean are dropped; a failure
        // only shows a toast and leaves the list as it was.
        disposables.add(list
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ page ->
                adapter.submitItems(ArrayList<Any>(page.items.orEmpty().mapNotNull { it.tweetBean }.map { PlayListSearchSMComponent.SearchModel(it) }))
            }, { showShortRes(R.string.network_error) }))
    }

    override fun onItemClick(recording: Recordings) {
        // The recording's ids may be null and are passed on as they are.
        DeepLinkRouter.open(context, CommunityRouter.buildRecordingUrl(recording.recording?.id, recording.recording?.smId, rInfo = recording.rInfo))
    }

    override fun onAddClick(model: Recordings?) {
        presenter.addRecordingToPlaylist(model, getPageName())
    }

    /**
     * "friend_follow" or "friend_mutual"; this name is also what onAddClick hands the presenter.
     */
    override fun getPageName(): String = if (listType == TYPE_FOLLOW) "friend_follow" else "friend_mutual"

    override fun setLoadingVisible(isShow: Boolean) {
        if (isShow) loading.show() else loading.hide()
    }

    override fun onDestroyView() {
        // Cleared with the view, so a list that arrives after the view is gone is not delivered.
        disposables.clear()
        super.onDestroyView()
    }

    companion object {
        /** The user's mutual friends' recordings. */
        const val TYPE_MUTUAL = 1

        /** The recordings of users the user follows. */
        const val TYPE_FOLLOW = 2

        private const val EXTRA_PLAY_LIST_ID = "play_list_id"
        private const val EXTRA_LIST_TYPE = "extra_list_type"
        private const val EXTRA_PAGE_SOURCE = "page_parent_source"

        /**
         * The page source becomes the presenter's source name.
         */
        fun newInstance(playListId: Long, listType: Int, pageSource: String): PlayListAddSongFriendAllFragment =
            PlayListAddSongFriendAllFragment().also {
                it.arguments = Bundle().apply {
                    putLong(EXTRA_PLAY_LIST_ID, playListId)
                    putInt(EXTRA_LIST_TYPE, listType)
                    putString(EXTRA_PAGE_SOURCE, pageSource)
                }
            }
    }
}
