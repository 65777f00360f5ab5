/*
 * Shows one user's playlists in a profile tab and lets the viewer open a playlist, open the full
 * list or create a new one. onCreate passes the category and user id from the arguments to the
 * presenter, and onViewCreated wires up the list and the event subscriptions. Reloads are started
 * by swipe, by a warning click, by playlist events and by the delayed visibility check. Each of
 * these calls the same presenter.loadPlaylists(), whose results come back through setPlayLists.
 */
package com.lorrenia.quasato.profile.profiletab.fragment

import analytics.AnalyticsTracker
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import animator.SlideItemAnimator
import app.core.MelodiApplication as MainApplication
import com.melodi.android.melodi.R
import com.lorrenia.common.view.ContentContainer
import com.lorrenia.common.view.STLoadingView
import com.lorrenia.quasato.core.mvp.MVPFragment
import com.lorrenia.quasato.core.toolkit.NetworkUtils2
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.StringUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.isEmptyList
import com.lorrenia.quasato.core.toolkit.ext.viewBinding
import com.lorrenia.quasato.playlist.PlayListDetailActivity
import com.lorrenia.quasato.playlist.PlayListOfMeActivity
import com.lorrenia.quasato.profile.PlayListItemBinder
import com.lorrenia.quasato.profile.presenter.ProfilePlaylistPresenter
import com.lorrenia.quasato.trend.tabchannel.TrendTabCategory
import com.lorrenia.quasato.view.FastSpeedLayoutManager
import contract.PlaylistPresenter
import contract.PlaylistView
import dialogs.DialogInputListener
import dialogs.DialogUtils
import event.PlaylistChangedEvent
import event.PlaylistCreatedEvent
import event.PlaylistRemovedEvent
import app.playlist.CreatePlaylistAdapter
import app.profile.tab.ProfileTabList
import rx.EventBus
import rx.RxSchedulers
import scroll.ScrollLoadListener
import scroll.StickyHeaderHelper
import tracking.AccountManager2
import user.UserManager

class ProfilePlayListSubFragment : MVPFragment<PlaylistPresenter, PlaylistView>(),
    PlaylistView, PlayListItemBinder.Listener, CreatePlaylistAdapter.CreateNewClickListener
{
    private var category: TrendTabCategory? = null
    // Set only in refreshIfVisible, just before the first load it starts, so later visibility
    // checks can skip reloading.
    private var hasLoadedOnce = false

    val mSwipeRefreshLayout: SwipeRefreshLayout by viewBinding(R.id.contentcontainer_content)
    val mContentContainer: ContentContainer by viewBinding(R.id.content_container)
    val mRecyclerView: RecyclerView by viewBinding(R.id.recycler_view)
    val createPlayListProgressDialog: STLoadingView by viewBinding(R.id.lyt_loading)

    // onCreate overwrites the "" default with the "uid" argument, which can be null;
    // openMorePlayLists then falls back to the current user id.
    private var userId: String? = ""
    private var userName: String = ""

    // Created on first access in setupViews, with this fragment acting both as the item listener
    // and as the create-new listener.
    val adapter by lazy {
        ProfileTabList(this, this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_playlist_in_profile, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        subscribeRefreshEvents()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The Bundle keys read here must match the ones written by newInstance. The casts below
        // rely on createPresenter returning ProfilePlaylistPresenter. The profile's user id is
        // handed to the presenter as its search keyword.
        val category = arguments?.getParcelable<TrendTabCategory>("trend_tabs")
        userId = arguments?.getString("uid")
        userName = arguments?.getString("user_name") ?: ""
        this.category = category
        (presenter as ProfilePlaylistPresenter).setCategory(this.category)
        (presenter as ProfilePlaylistPresenter).setSearchKeyword(userId)
    }

    fun setupViews() {
        mContentContainer.setWarningClickListener(::refreshOnClick)
        // Moves only the spinner's start position 10 pixels higher and keeps the end position
        // unchanged.
        mSwipeRefreshLayout.setProgressViewOffset(
            false,
            mSwipeRefreshLayout.progressViewStartOffset - 10,
            mSwipeRefreshLayout.progressViewEndOffset
        )
        mSwipeRefreshLayout.setColorSchemeColors(ResourceUtils.getColor(R.color.common_base_color))
        mSwipeRefreshLayout.setOnRefreshListener(::refreshOnSwipe)
        val linearLayoutManager = FastSpeedLayoutManager(activity, RecyclerView.VERTICAL, false)
        mRecyclerView.layoutManager = linearLayoutManager
        val animator = SlideItemAnimator()
        mRecyclerView.itemAnimator = animator
        mRecyclerView.adapter = adapter
        mRecyclerView.addOnScrollListener(ScrollLoadListener())
    }

    private fun subscribeRefreshEvents() {
        // Playlist changed, created and removed events all lead to the same full reload as a swipe
        // or a warning click.
        addDisposable3(EventBus.getInstance().toObservable(PlaylistChangedEvent::class.java)
            .p(RxSchedulers.ioToMain()).F0(::refreshOnEvent))
        addDisposable3(EventBus.getInstance().toObservable(PlaylistCreatedEvent::class.java)
            .p(RxSchedulers.ioToMain()).F0(::refreshOnEvent))
        addDisposable3(EventBus.getInstance().toObservable(PlaylistRemovedEvent::class.java)
            .p(RxSchedulers.ioToMain()).F0(::refreshOnEvent))
    }

    private fun refreshOnClick(view: View) {
        presenter.loadPlaylists()
    }

    private fun refreshOnEvent(it: Any) {
        presenter.loadPlaylists()
    }

    private fun refreshOnSwipe() {
        presenter.loadPlaylists()
    }

    override fun onVisible(isFirstVisible: Boolean) {
        super.onVisible(isFirstVisible)
        // The check runs 200 ms later, so isResumed and the adapter contents are read at that
        // later moment, not at the time of the callback.
        mRecyclerView.postDelayed({ refreshIfVisible(isFirstVisible) }, 200)
    }

    // Reloads on first show, before the first load, or when the list is empty and the network is back.
    private fun refreshIfVisible(isFirstVisible: Boolean) {
        // && binds tighter than ||, so this reads (first show OR never loaded OR (list empty AND
        // network up)) AND resumed. For example, with a loaded, non-empty list it does nothing
        // until the list becomes empty while the network is available. If the fragment is not
        // resumed, nothing loads, not even on the first show.
        if ((isFirstVisible || !hasLoadedOnce || isEmptyList(adapter.items) && NetworkUtils2.isNetworkAvailable(
                MainApplication.appContext)) && isResumed) {
            hasLoadedOnce = true
            presenter.loadPlaylists()
        }
    }

    override fun openPlayListDetail(playListName: String, playListId: Long) {
        context?.let { context ->
            PlayListDetailActivity.start(
                context,
                playListId
            )
        }
    }

    override fun openMorePlayLists(playListType: String) {
        AnalyticsTracker.getInstance()
            .logClick(AccountManager2.getInstance().getPageName(), "more_btn", AccountManager2.getInstance().getSourceName(), LinkedHashMap())
        // The user id comes from the argument, then the current user, then "". The name may be the
        // "" default.
        PlayListOfMeActivity.start(context, playListType, userId ?: UserManager.getCurrentUserId() ?: "", userName)
    }

    override fun onCreateNew() {
        AnalyticsTracker.getInstance().logClick("profile", "create_playlist", "profile:playlist", null)
        showCreatePlaylistDialog()
    }

    private fun showCreatePlaylistDialog() {
        activity?.let { activity ->
            AnalyticsTracker.getInstance()
                .logShow("create_playlist_popup", "create_playlist", AccountManager2.getInstance().getSourceName(), LinkedHashMap())
            // The input dialog includes a private checkbox that starts unchecked. It only closes
            // itself through onConfirm or onCancelCreate.
            DialogUtils.showAlertDialog(activity,
                dialogId = 40,
                titleId = R.string.playlist_create,
                editHint = ResourceUtils.getString(R.string.playlist_input_title_hint),
                positive = ResourceUtils.getString(R.string.DONE),
                positiveAction = object : DialogInputListener {
                    override fun onConfirm(dialog: DialogInterface, text: String, isChecked: Boolean?) {
                        // Blank or whitespace-only input leaves the dialog open and sends nothing.
                        if (!StringUtils.isBlank(StringUtils.trim(text))) {
                            // A null checkbox state counts as public. Privacy is sent as 1 for
                            // private and 0 for public, and the same value is logged as
                            // if_private.
                            val isPrivate = isChecked == true
                            presenter.createPlaylist(text, if (isPrivate) 1 else 0)
                            AnalyticsTracker.getInstance().logClick(
                                "create_playlist_popup",
                                "confirm_btn",
                                AccountManager2.getInstance().getSourceName(),
                                mapOf("if_private" to if (isPrivate) 1 else 0)
                            )
                            dialog.dismiss()
                        }
                    }
                },
                negative = ResourceUtils.getString(R.string.Cancel),
                negativeAction = ::onCancelCreate,
                privateCheckAreaText = ResourceUtils.getString(R.string.playlist_create_set_private_tip),
                checkPrivate = false
            )
        }
    }

    private fun onCancelCreate(dialog: DialogInterface, which: Int) {
        AnalyticsTracker.getInstance()
            .logShow("create_playlist_popup", "create_playlist", AccountManager2.getInstance().getSourceName(), LinkedHashMap())
        dialog.dismiss()
    }

    private fun reportExposure() {
        StickyHeaderHelper.update(mRecyclerView)
    }

    override fun getClassName(): String? {
        // Returns null when no category was passed.
        return category?.key?.toLowerCase()
    }

    override fun showError(message: String) {
        mContentContainer.showError(message)
    }

    override fun showContent() {
        mContentContainer.showContent()
    }

    fun showEmpty() {
        mContentContainer.setEmptyViewMsg(ResourceUtils.getString(R.string.user_profile_no_data_desc))
        mContentContainer.showEmptyState()
    }

    override fun showLoading() {
        // Both the visibility and the view's own show/hide state are changed, so the two stay in
        // step.
        createPlayListProgressDialog.visibility = View.VISIBLE
        createPlayListProgressDialog.show()
    }

    override fun hideLoading() {
        createPlayListProgressDialog.visibility = View.GONE
        createPlayListProgressDialog.hide()
    }

    override fun showToast(message: String) {
        ToastUtils.showShort(message)
    }

    // Handles both full replacement (fromClean) and appending a further page.
    override fun setPlayLists(models: List<Any>, fromClean: Boolean) {
        // An empty result clears the adapter and shows the empty state, even when fromClean is
        // false, so an empty appended page also removes the rows already shown.
        if (models.isEmpty()) {
            showEmpty()
            adapter.setData(ArrayList())
        } else {
            mContentContainer.showData()
            if (fromClean) {
                adapter.setData(models)
            } else {
                adapter.addData(models)
                // Only the append path calls notifyDataSetChanged here; the replace path leaves
                // notification to setData.
                adapter.notifyDataSetChanged()
            }
            // Exposure tracking is deferred 300 ms, after the adapter change, and only when rows
            // were received.
            mRecyclerView.postDelayed({ reportExposure() }, 300)
        }
    }

    override fun createPresenter(): ProfilePlaylistPresenter = ProfilePlaylistPresenter()

    companion object {

        // Stores the category, user id and name under the keys that onCreate reads back.
        fun newInstance(tabCategory: TrendTabCategory?, uId: String, name: String): ProfilePlayListSubFragment {
            val fragment = ProfilePlayListSubFragment()
            val arguments = Bundle()
            arguments.putParcelable("trend_tabs", tabCategory)
            arguments.putString("uid", uId)
            arguments.putString("user_name", name)
            fragment.arguments = arguments
            return fragment
        }
    }
}
