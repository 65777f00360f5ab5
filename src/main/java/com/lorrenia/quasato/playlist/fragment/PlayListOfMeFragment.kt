/*
 * Shows a user's playlists in a swipe-to-refresh list and lets them create new ones through an
 * input dialog. The fragment is the view half of an MVP pair. It builds a PlayListManagePresenter
 * from the host activity's intent and asks it to load playlists in four cases: when the view is
 * created, on pull-to-refresh, on retry and on each PlayListRefreshEvent from the event bus. The
 * presenter answers through the PlayListView callbacks, which switch between the list, the empty
 * or error view and the loading view, and update the count label. When the presenter calls
 * openPlayListDetail, the detail screen is started and the host activity is finished.
 */
package com.lorrenia.quasato.playlist.fragment

import account.AccountManager
import app.playlist.PlayListDetailAdapter
import analytics.AnalyticsTracker
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import animator.SlideItemAnimator
import com.melodi.android.melodi.R
import com.quavarex.lego.b_2
import com.lorrenia.common.component.ActionAdapter
import com.lorrenia.common.component.BannerItemBinder
import com.lorrenia.common.component.LoadMoreComponent
import com.lorrenia.common.component.LoadingAdapter
import com.lorrenia.common.component.NoMoreAdapter
import com.lorrenia.common.view.EmptyView
import com.lorrenia.common.view.STLoadingView
import com.lorrenia.quasato.core.mvp.MVPFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.StringUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.playlist.PlayListDetailActivity
import com.lorrenia.quasato.playlist.model.PlayListDetailModel
import com.lorrenia.quasato.playlist.presenter.PlayListManagePresenter
import contract.PlayListPresenter
import contract.PlayListView
import inputdialog.DialogUtils
import inputdialog.InputCallback as OnInputConfirmListener
import event.PlayListRefreshEvent
import recycler.CommonAdapter
import recycler.ScrollLoadListener
import rx.EventBus
import rx.RxSchedulers
import session.UserManager

class PlayListOfMeFragment : MVPFragment<PlayListPresenter, PlayListView>(), PlayListView {

    private val emptyView by bindView<EmptyView>(R.id.v_empty)
    private val rcc by bindView<RecyclerView>(R.id.rcc_celebrity)
    private val srl by bindView<SwipeRefreshLayout>(R.id.srl)
    private val adapter by lazy { createAdapter() }
    private val loadingView by bindView<STLoadingView>(R.id.stl_loading)
    private val tvPlayListCounts by bindView<TextView>(R.id.tv_cate_name)
    private val flAdd by bindView<View>(R.id.float_add)

    companion object {
        fun newInstance(): PlayListOfMeFragment {
            return PlayListOfMeFragment()
        }
    }

    private fun showCreatePlaylistDialog() {
        activity?.let {

            // This event is logged with an empty property map each time the dialog is opened, and
            // the neutral handler logs the same event name again.
            AnalyticsTracker.getInstance().logEvent("create_playlist_popup", "create_playlist", AccountManager.getInstance().getUserId(), mutableMapOf<String, Any>())
            DialogUtils.showInputDialog(
                it,
                40,
                R.string.playlist_create,
                ResourceUtils.getString(R.string.playlist_input_title_hint),
                ResourceUtils.getString(R.string.DONE),
                object : OnInputConfirmListener {
                    // Blank or whitespace-only input keeps the dialog open and does nothing, while
                    // non-blank input is passed to the presenter untrimmed. A null or false
                    // isNeedCheck maps to 0 and only true maps to 1, so a checked box gives
                    // createPlayList2(input, 1) and logs if_private=1.
                    override fun onConfirm(dialog: DialogInterface, input: String, isNeedCheck: Boolean?) {
                        if (!StringUtils.isEmpty(input.trim())) {
                            val isPrivate = if (isNeedCheck == true) 1 else 0
                            presenter.createPlayList2(input, isPrivate)
                            val map = mapOf<String, Any>("if_private" to isPrivate)
                            AnalyticsTracker.getInstance().logClick("create_playlist_popup", "confirm_btn", AccountManager.getInstance().getUserId(), map)
                            dialog.dismiss()
                        }
                    }
                },
                ResourceUtils.getString(R.string.Cancel),
                { dialog, which -> onCreateDialogNeutral(dialog, which) },
                ResourceUtils.getString(R.string.playlist_create_set_private_tip),
                false)
        }
    }

    /**
     * Handler passed alongside the Cancel label. It repeats the popup event and only dismisses, so
     * no playlist is created.
     */
    private fun onCreateDialogNeutral(dialog: DialogInterface, which: Int) {
        AnalyticsTracker.getInstance().logEvent("create_playlist_popup", "create_playlist", AccountManager.getInstance().getUserId(), mutableMapOf<String, Any>())
        dialog.dismiss()
    }

    private fun subscribeRefreshEvent() {
        // Every refresh event reloads the whole list. The subscription goes to addDisposable
        // instead of being held in a field.
        addDisposable(EventBus.getInstance().toObservable(PlayListRefreshEvent::class.java).compose(RxSchedulers.applySchedulers()).subscribe {
            presenter.loadPlayLists()
        })
    }

    private fun initViews() {
        rcc.addOnScrollListener(ScrollLoadListener())
        rcc.itemAnimator = SlideItemAnimator()
        rcc.layoutManager = LinearLayoutManager(context)
        rcc.adapter = adapter
        // Starts the refresh spinner 10 px above its default start offset and keeps the end offset
        // unchanged.
        srl.setProgressViewOffset(false, srl.progressViewStartOffset - 10, srl.progressViewEndOffset)
        srl.setColorSchemeColors(ResourceUtils.getColor(R.color.common_base_color))
        // The refreshing flag set by a pull is cleared again in showPlayLists or showError.
        srl.setOnRefreshListener {
            presenter.loadPlayLists()
        }
        // Null when there is no activity or no such extra, and in that case the add button stays
        // hidden.
        val type = activity?.intent?.getStringExtra("play_list_type")
        // The add button is only offered on the current user's own list
        flAdd.visibility = if (type == "my" && presenter.getCurrentUid() == UserManager.instance.getCurrentUserId()) View.VISIBLE else View.GONE
        flAdd.setOnClickListener {
            showCreatePlaylistDialog()
        }

    }

    /**
     * Runs once, on the first read of the lazy adapter, which happens in initViews when it is
     * attached to the RecyclerView.
     */
    private fun createAdapter(): b_2 {
        return CommonAdapter().apply {
            O(true)
            M(true)
            N(false)
            B(PlayListDetailAdapter(true))
            B(LoadingAdapter())
            B(NoMoreAdapter())
            B(ActionAdapter())
            B(LoadMoreComponent())
            B(BannerItemBinder())
        }
    }

    private fun onRetryClick(view: View) {
        presenter.loadPlayLists()
    }

    /**
     * An empty result is handed to showEmpty and leaves the adapter untouched. A non-empty result
     * hides the empty view before the models are passed on.
     */
    override fun showPlayLists(models: List<PlayListDetailModel>) {
        srl.isRefreshing = false
        if (models.isEmpty()) {
            showEmpty()
        } else {
            emptyView.visibility = View.GONE
            adapter.u(models)
        }
    }

    /**
     * Drawable, message, retry label and listener are all set before the view is made visible, and
     * retry goes through onRetryClick to a full reload.
     */
    override fun showError() {
        srl.isRefreshing = false
        emptyView.setDrawable(R.drawable.common_icon_api_error)
        emptyView.setMessage(ResourceUtils.getString(R.string.trend_no_content_tips))
        emptyView.setFeedBackMsg(ResourceUtils.getString(R.string.reload))
        emptyView.setFeedBackListener {
            onRetryClick(it)
        }
        emptyView.visibility = View.VISIBLE
    }

    /**
     * Sets no feedback listener and does not touch the refresh flag, which showPlayLists has
     * already cleared before calling it.
     */
    override fun showEmpty() {
        emptyView.setDrawable(R.drawable.iv_no_message_content)
        emptyView.setMessage(ResourceUtils.getString(R.string.common_empty_message))
        emptyView.visibility = View.VISIBLE
    }

    /**
     * The loading view is hidden while a pull-to-refresh is running, so only one indicator shows.
     * For example, show=true during a swipe refresh still gives GONE.
     */
    override fun showLoading(show: Boolean) {
        if (show && !srl.isRefreshing) {
            loadingView.visibility = View.VISIBLE
        } else {
            loadingView.visibility = View.GONE
        }
    }

    /**
     * The presenter parses the activity intent at creation, so getCurrentUid in initViews already
     * reflects it.
     */
    override fun createPresenter() = PlayListManagePresenter().apply {
        parseIntent(this@PlayListOfMeFragment.activity?.intent)
    }

    override fun openPlayListDetail(playlistId: Long) {
        context?.let {
            PlayListDetailActivity.start(it, playlistId)
        }
        // The host activity is finished even when no context is available to start the detail
        // screen.
        activity?.finish()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_play_list_me_and_favorite, container, false)
    }

    /**
     * Views are wired before the subscription and the first load, so any callback finds the
     * refresh layout and adapter set up.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        subscribeRefreshEvent()
        presenter.loadPlayLists()
    }

    /**
     * Both public entry points delegate to sortPlayLists with the changed ids and differ only in
     * the flag, which is true for the AndSync variant.
     */
    fun removePlayLists(changeIDs: ArrayList<String>) {
        presenter.sortPlayLists(changeIDs, false)
    }

    fun removePlayListsAndSync(changeIDs: ArrayList<String>) {
        presenter.sortPlayLists(changeIDs, true)
    }

    /**
     * The count is formatted into the playlist_counts string resource and shown in the category
     * label.
     */
    override fun showPlayListCount(count: Int) {
        tvPlayListCounts.text = ResourceUtils.formatString(R.string.playlist_counts, count)
    }
}
