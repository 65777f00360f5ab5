/*
 * Shows one profile tab's song list for a user in a RecyclerView, fed by a view model and reloaded
 * by app-wide bus events. newInstance writes the tab, user id and name into the arguments, which
 * the lazy properties read back on first use. loadSongs passes the tab URL and a self flag to the
 * view model. The view model's songs, state, toast and loading streams, observed in observeData,
 * drive the adapter and the state view. List components get this fragment as their MoreListener,
 * so their clicks come back here to open playlists or the create-playlist dialog.
 */
package com.lorrenia.quasato.profile.profiletab.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.mvvm.base.BaseLazyFragment
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.playlist.PlayListDetailActivity
import com.lorrenia.quasato.playlist.PlayListOfMeActivity
import com.lorrenia.quasato.playlist.component.PlayListItemEmptyComponent
import com.lorrenia.quasato.profile.profiletab.adapter.ProfileTabMoreComponent
import com.lorrenia.quasato.profile.profiletab.adapter.ProfileTabSongsDetailsComponent
import com.lorrenia.quasato.profile.profiletab.adapter.ProfileTabSongsTitleComponent
import com.lorrenia.quasato.profile.viewmodel.ProfileFavoriteSongsViewModel
import com.lorrenia.quasato.shared.models.bean.TabBean
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.shared.view.R as ViewR
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoAdapter
import com.lorrenia.quasato.user.UserManager
import animator.CustomItemAnimator
import databinding.ProfileFavoriteSongsSortBinding
import playlistevent.PlayEvent
import playlistevent.PlaylistChangedEvent
import songevent.SongsChangedEvent
import exposure.ExposureHelper
import refresh.LoadMoreHelper as LoadMoreHelper2
import dialog.DialogHelper
import dialog.InputDialogListener
import rxbus.EventBus
import rxbus.RxSchedulers
import listener.MoreListener
import viewstate.LoadState

class ProfileFavoriteSongsSortSubFragment : BaseLazyFragment<ProfileFavoriteSongsSortBinding>(), MoreListener {

    companion object {
        /**
         * The bundle keys must match the ones the lazy properties read. Null arguments are stored
         * as nulls, and the readers then fall back where they are used.
         */
        fun newInstance(
            bean: TabBean?,
            uId: String?,
            name: String?
        ): ProfileFavoriteSongsSortSubFragment {
            return ProfileFavoriteSongsSortSubFragment().apply {
                arguments = bundleOf(
                    "key_data" to bean,
                    "uid" to uId,
                    "user_name" to name
                )
            }
        }
    }

    private val adapter: TraceLegoAdapter = TraceLegoAdapter()
    private val stateHelper: LoadMoreHelper2 = LoadMoreHelper2()
    private val viewModel: ProfileFavoriteSongsViewModel by viewModels()
    /**
     * Arguments are read on first access, not at construction. A missing key yields null.
     */
    private val tabBean by lazy { arguments?.getParcelable<TabBean>("key_data") }
    private val uid by lazy { arguments?.getString("uid") }
    private val userName by lazy { arguments?.getString("user_name") }

    override fun onAddPlaylistClick() {
        showPlaylistDialog()
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        super.setupViews(savedInstanceState)
        adapter.run {
            setUseDiffUtil(true)
            setUseDirtyFlags(true)
            setUseHashCache(true)
            setDetectMoves(true)
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(activity)
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.itemAnimator = CustomItemAnimator()

        // The same helper is attached to both the list and the refresh layout before paging and
        // empty-load are switched off.
        stateHelper.attachRecyclerView(binding.recyclerView)
        stateHelper.attachRefreshLayout(binding.refreshLayout)
        stateHelper.setLoadMoreEnabled(false)
        stateHelper.setEmptyLoadEnabled(false)
        // Exposure is rechecked each time scrolling settles to idle. onSongsLoaded covers the case
        // where new items arrive without any scroll.
        binding.recyclerView.addOnScrollListener(RecyclerScrollListener())

        registerComponents()
        // The warning view's click retries the same request as the first lazy load.
        binding.stateView.setWarningClickListener {
            loadSongs()
        }
    }

    override fun observeData() {
        viewModel.toastEvent().observe(viewLifecycleOwner, Observer { message ->
            message?.let { showToast(it) }
        })
        viewModel.stateEvent().observe(viewLifecycleOwner, Observer { state ->
            onStateChanged(state)
        })
        viewModel.songsData().observe(viewLifecycleOwner, Observer {
            onSongsLoaded(it)
        })
        viewModel.loadingData().observe(viewLifecycleOwner, Observer {
            if (it == true) binding.stateView.setLoading(false)
        })
        // Any of these events reloads the list once the data has been loaded
        addDisposable(EventBus.instance().ofType(SongsChangedEvent::class.java)
            .observeOn(RxSchedulers.mainThread()).subscribe {
                onRefreshEvent(it)
            })
        addDisposable(EventBus.instance().ofType(PlayEvent::class.java)
            .observeOn(RxSchedulers.mainThread()).subscribe {
                onRefreshEvent(it)
            })
        addDisposable(EventBus.instance().ofType(PlaylistChangedEvent::class.java)
            .observeOn(RxSchedulers.mainThread()).subscribe {
                onRefreshEvent(it)
            })
    }

    override fun onLazyLoad() {
        loadSongs()
    }

    /**
     * Only 1 (login) and 2 (logout) are handled. Any other value is ignored.
     */
    override fun onSignChanged(sign: Int) {
        if (sign == 1) {
            viewModel.onLogin()
        }else if (sign == 2){
            viewModel.onLogout()
        }
    }

    override fun openPlayList(playListType: String) {
        // The user id falls back from the argument to the current user's id, then to an empty
        // string. The name falls back straight to an empty string.
        PlayListOfMeActivity.start(context, playListType, uid ?: UserManager.currentUid() ?: "", userName ?: "")
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ProfileFavoriteSongsSortBinding {
        return ProfileFavoriteSongsSortBinding.inflate(inflater, container, false);
    }

    private fun onRefreshEvent(any: Any?) {
        // Bus events that arrive before the first load has finished are dropped rather than
        // starting an early load.
        if (!isDataLoaded) return
        loadSongs()
    }

    private fun showToast(msg: String) {
        ToastUtils.show(msg)
    }

    private fun loadSongs() {
        val url = this.tabBean?.url
        // The comparison is Kotlin equality on nullable strings. For example, a null uid argument
        // with currentUid() also returning null still counts as self, while a null argument with a
        // signed-in user does not.
        viewModel.setSelf(this.uid == UserManager.currentUid())
        viewModel.setUrl(url)
        // The loading indicator is switched on here. The loadingData observer turns it off again.
        binding.stateView.setLoading(true)
    }

    private fun onStateChanged(state: LoadState) {
        // Only Content and Error get their own branches. Every other LoadState falls into the
        // empty display.
        when (state) {
            LoadState.Content -> binding.stateView.showContent()
            LoadState.Error -> binding.stateView.showError(ResourceUtils.getString(R.string.load_failed))
            else -> {
                binding.stateView.showEmpty()
                binding.stateView.setEmptyDrawable(ViewR.drawable.ic_empty_songs)
                binding.stateView.emptyView.msgTV.text = getString(R.string.list_empty_tips)
                // Tapping the empty message reruns loadSongs. The listener is set again on each
                // empty state instead of once in setupViews.
                binding.stateView.emptyView.msgTV.setOnDebouncedClick { loadSongs() }
            }
        }
    }

    private fun onSongsLoaded(list: List<Any>?) {
        adapter.submitItems(list)
        // Posting delays the exposure check until the RecyclerView has handled the newly submitted
        // items. Checking at once could see the old layout.
        binding.recyclerView.post { checkExposure() }
    }

    /**
     * This is a nested class without inner, so it holds no reference to the fragment. It works
     * only from the RecyclerView it is given.
     */
    private class RecyclerScrollListener : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            when (newState) {
                RecyclerView.SCROLL_STATE_IDLE -> ExposureHelper.checkExposure(recyclerView)
            }
        }
    }

    private fun checkExposure() {
        ExposureHelper.checkExposure(binding.recyclerView)
    }

    /**
     * Each component except the empty-item one receives this fragment. That is how
     * onAddPlaylistClick and openPlayList are reached from list items.
     */
    private fun registerComponents() {
        adapter.run {
            register(ProfileTabMoreComponent(this@ProfileFavoriteSongsSortSubFragment))
            register(ProfileTabSongsDetailsComponent(this@ProfileFavoriteSongsSortSubFragment))
            register(ProfileTabSongsTitleComponent(this@ProfileFavoriteSongsSortSubFragment))
            register(PlayListItemEmptyComponent())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

    }

    private fun showPlaylistDialog() {
        this.activity?.apply {
            DialogHelper.showInputDialog(this,
                40,
                R.string.create_playlist,
                ResourceUtils.getString(R.string.playlist_name_hint),
                ResourceUtils.getString(R.string.confirm),
                object : InputDialogListener {
                    override fun onConfirm(dialog: DialogInterface, content: String, isPrivate: Boolean?) {
                        // A name that is blank after trimming does nothing and leaves the dialog
                        // open. A valid name is sent untrimmed.
                        if (!NumberFormatUtils.isEmpty(NumberFormatUtils.trim(content))) {
                            // A null or false isPrivate maps to 0, and only true maps to 1. The
                            // two lambdas are the view model's message and success callbacks.
                            viewModel.createPlaylist(content, if (isPrivate == true) 1 else 0,
                                { showMessage(it) },
                                { openPlaylistDetail(it) })
                            dialog.dismiss()
                        }
                    }

                    private fun showMessage(msg: String) {
                        ToastUtils.show(msg)
                    }

                    // On success the new playlist's detail screen opens if the fragment still has
                    // a context. The list is reloaded either way.
                    private fun openPlaylistDetail(pid: Long) {
                        context?.let { PlayListDetailActivity.start(it, pid) }
                        reloadSongs()
                    }

                    private fun reloadSongs() {
                        loadSongs()
                    }
                }, ResourceUtils.getString(R.string.cancel), { dialog, _ -> dialog.dismiss() },
                ResourceUtils.getString(R.string.set_private),
                false)
        }
    }
}
