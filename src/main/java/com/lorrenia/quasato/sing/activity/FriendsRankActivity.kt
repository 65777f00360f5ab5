/*
 * Shows a paged list of recordings for one song under a title header and plays a tapped recording.
 * onCreate reads the song id and the song from the intent, wires up the views and registers
 * binders for Recordings and TitleBean. It then shows the loading view and asks the presenter for
 * the first page. The presenter answers through the FriendsRankView methods: showList replaces all
 * items, onLoadFinished and setRefreshing update the list's loading state, and showError swaps in
 * the error layout. Pull-to-refresh fetches again by song id, and reaching the end loads more.
 */
package com.lorrenia.quasato.sing.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import com.melodi.android.melodi.R
import com.lorrenia.common.view.STLoadingView
import com.lorrenia.quasato.activity.SearchActivity
import com.lorrenia.quasato.core.log.model.LogRecordBean
import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.general.bean.SongBean
import com.lorrenia.quasato.general.view.recyclerview.multitype.TypeRecyclerView
import com.lorrenia.quasato.player.PlayExtras
import com.lorrenia.quasato.player.PlayerHelper
import com.lorrenia.quasato.playmanager.PlayManagerActivity
import com.lorrenia.quasato.sing.bean.TitleBean
import com.lorrenia.quasato.sing.binder.RecordingBinder
import com.lorrenia.quasato.sing.binder.TitleBinder
import com.lorrenia.quasato.util.ActivityUtils
import com.lorrenia.quasato.view.PlayStatusBar
import typeadapter.MultiTypeAdapter
import friendsrank.FriendsRankPresenter
import friendsrank.FriendsRankView
import friendsrankimpl.FriendsRankPresenterImpl

class FriendsRankActivity : MVPActivity<FriendsRankPresenter, FriendsRankView>(),
    FriendsRankView, RecordingBinder.Listener {

    private val toolBar: Toolbar by bindView(R.id.tool_bar)
    private val searchIcon: ImageView by bindView(R.id.search_iv)
    private val lytLoading: STLoadingView by bindView(R.id.lyt_loading)
    private val playStatusBar: PlayStatusBar by bindView(R.id.play_status_bar)
    private val lytError: View by bindView(R.id.lyt_error)
    private val rclFriends: TypeRecyclerView by bindView(R.id.rcc_friends_list)
    private val adapter = MultiTypeAdapter()
    /**
     * A single binder instance is registered with the adapter, and setupToolbar sets this activity
     * as its listener.
     */
    private val recordingBinder = RecordingBinder()

    private var songBean: SongBean? = null
    /**
     * Every fetch and refresh uses this id, which is set from the required "songId" extra in
     * onCreate.
     */
    private var songId: String = ""

    private val songBeanKey = "songBean"
    private val songIdKey = "songId"

    override fun createPresenter(): FriendsRankPresenter {
        return FriendsRankPresenterImpl()
    }

    private fun setupToolbar() {
        toolBar.setNavigationOnClickListener {
            finish()
        }
        recordingBinder.listener = this
    }

    private fun setupViews() {
        // The title is null when no song bean was passed.
        toolBar.title = songBean?.title
        rclFriends.setLoadingListener(object : TypeRecyclerView.LoadingListener {
            override fun onRefresh() {
                presenter.fetchList(songId)
            }

            override fun onLoadMore() {
                presenter.loadMore()
            }
        })
        searchIcon.setOnClickListener {
            SearchActivity.startWithSource(this, 13, "")
        }
        playStatusBar.setWaveColor(ResourceUtils.getColor(R.color.common_text_color_333))
        playStatusBar.setOnClickListener {
            PlayManagerActivity.start(this)
        }
    }

    override fun showList(mediaBeans: List<Any>) {
        lytLoading.visibility = View.GONE
        lytError.visibility = View.GONE
        // Replaces the whole item list and redraws every row instead of diffing.
        adapter.setItems(mediaBeans)
        adapter.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_friendsrank)
        // The !! makes the activity throw when it is started without a "songId" extra.
        songId = intent.getStringExtra(songIdKey)!!
        songBean = intent.getParcelableExtra(songBeanKey)
        setupViews()
        setupToolbar()
        // Binders are registered before the adapter is attached and before the first fetch, so
        // every item type the presenter returns has a binder.
        adapter.register(Recordings::class.java, recordingBinder)
        adapter.register(TitleBean::class.java, TitleBinder())
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rclFriends.layoutManager = layoutManager
        rclFriends.adapter = this.adapter
        // The loading view stays visible until showList or showError hides it.
        lytLoading.visibility = View.VISIBLE
        presenter.fetchList(songId)
    }

    override fun onLoadFinished(hasMore: Boolean) {
        // Ends the load-more state first, then updates the list. For example, onLoadFinished(true)
        // calls showRefreshing, while false calls stopLoading(false, false).
        rclFriends.finishLoadMore()
        refreshList(hasMore)
    }

    private fun refreshList(hasMore: Boolean) {
        if (hasMore) {
            rclFriends.showRefreshing()
        } else {
            rclFriends.stopLoading(false, false)
        }
    }

    override fun setRefreshing(hasMore: Boolean) {
        refreshList(hasMore)
    }

    override fun showError() {
        lytLoading.visibility = View.GONE
        lytError.visibility = View.VISIBLE
    }


    override fun openUserProfile(uid: String) {
        ActivityUtils.startUserProfile(
            this,
            uid,
            LogRecordBean(
                pageName,
                sourceName,
                0
            )
        )
    }

    override fun onItemClick(
        mediaBeanList: List<Recordings>,
        mediaBean: Recordings,
        position: Int
    ) {
        // Taps do nothing when the "songBean" extra was missing. Otherwise the whole list is
        // played from the tapped item, and the log record uses pageName as both names. For
        // example, position 2 starts at the third recording.
        if (songBean != null) {
            PlayerHelper.playList(
                mediaBeanList,
                position,
                PlayExtras.fromLogRecord(LogRecordBean.obtain(pageName, pageName, position)),
                "source_sing_song_detail"
            )
        }
    }
}
