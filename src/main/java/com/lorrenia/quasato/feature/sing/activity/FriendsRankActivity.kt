/*
 * Shows the recordings of a user's friends for one song, with paging. onCreate reads the required
 * song id and the optional SongBean, sets up the views and list, shows the loading view and asks
 * the presenter, a BucketViewModel, to load friends. The presenter answers through the viewer
 * methods: showFriendsContent or showError for data, onLoadFinish or onLoadMoreFinish for paging
 * state. The list adapter draws Recordings rows with a ClickGuard, which reports play and user
 * clicks back to this activity, and TitleBean rows with FriendsRankTitleBinder.
 */
package com.lorrenia.quasato.feature.sing.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import com.lorrenia.quasato.activity.SearchActivity
import com.lorrenia.quasato.core.log.model.LogRecordBean
import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.feature.sing.bean.TitleBean
import com.lorrenia.quasato.feature.sing.binder.FriendsRankTitleBinder
import com.lorrenia.quasato.feature.sing.presenter.BucketViewModel
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.general.bean.SongBean
import com.lorrenia.quasato.general.player.PlayExtras
import com.lorrenia.quasato.general.player.PlayStatusBar
import com.lorrenia.quasato.general.view.recyclerview.multitype.MultiTypeAdapter
import com.lorrenia.quasato.general.view.recyclerview.multitype.TypeRecyclerView
import com.lorrenia.quasato.playerold.PlayerHelper
import com.lorrenia.quasato.playmanager.PlayManagerActivity
import com.lorrenia.quasato.shared.view.STLoadingViewOptimized
import com.lorrenia.starmakerapp.R
import friendsrank.FriendsRankPresenter
import friendsrank.FriendsRankViewer
import com.lorrenia.quasato.util.ActivityUtils
import recordbinder.ClickGuard

class FriendsRankActivity : MVPActivity<FriendsRankPresenter, FriendsRankViewer>(), FriendsRankViewer, ClickGuard.Callback {
    /**
     * Each view is bound through a bindView delegate and read through the property below, so a
     * view is only looked up when it is first used after setContentView.
     */
    private val toolBarDelegate = bindView<Toolbar>(R.id.zC)
    private val searchIvDelegate = bindView<ImageView>(com.lorrenia.quasato.general.R.id.T2)
    private val lytLoadingDelegate = bindView<STLoadingViewOptimized>(R.id.Qq)
    private val playStatusBarDelegate = bindView<PlayStatusBar>(R.id.Gt)
    private val lytErrorDelegate = bindView<View>(R.id.uq)
    private val rclFriendsDelegate = bindView<TypeRecyclerView>(R.id.Gu)

    private val mToolBar by toolBarDelegate
    private val searchIv by searchIvDelegate
    private val lytLoading by lytLoadingDelegate
    private val playStatusBar by playStatusBarDelegate
    private val lytError by lytErrorDelegate
    private val rclFriends by rclFriendsDelegate


    private val adapter = MultiTypeAdapter()
    /**
     * This one ClickGuard serves both as the binder for Recordings rows and as the source of the
     * click callbacks.
     */
    private val titleBinderHolder = ClickGuard()

    private val songBeanExtraKey = "songBean"
    private val songIdExtraKey = "songId"
    /**
     * The song id extra is required: the !! in onCreate throws NullPointerException when "songId"
     * is missing.
     */
    private var id = ""
    private var songBean: SongBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_friends_rank)
        id = intent.getStringExtra(songIdExtraKey)!!
        songBean = intent.getParcelableExtra(songBeanExtraKey)

        // Views, navigation, binders, layout manager and adapter are all set before loadFriends,
        // so the first presenter callback finds a ready list.
        initView()
        bindToolBarNavigation()
        adapter.register(Recordings::class.java, titleBinderHolder)
        adapter.register(TitleBean::class.java, FriendsRankTitleBinder())
        val layoutManager = androidx.recyclerview.widget.LinearLayoutManager(this, androidx.recyclerview.widget.RecyclerView.VERTICAL, false)
        rclFriends.layoutManager = layoutManager
        rclFriends.adapter = adapter
        lytLoading.visibility = View.VISIBLE
        // The loading view stays visible until showFriendsContent or showError hides it.
        presenter().loadFriends(id)
    }
    override fun createPresenter(): FriendsRankPresenter {
        // The returned BucketViewModel is used as this screen's FriendsRankPresenter.
        return BucketViewModel()
    }
    private fun bindToolBarNavigation() {
        mToolBar.setNavigationOnClickListener {
            finish()
        }
        // Setting the callback here routes row clicks to onClickPlay and onClickUser.
        titleBinderHolder.setCallback(this)
    }
    private fun initView() {
        mToolBar.title = songBean?.title
        // Scrolling to the end asks the presenter for the next page; the result comes back through
        // onLoadMoreFinish.
        rclFriends.setLoadingListener(object :TypeRecyclerView.LoadingListener{
            override fun onLoadMore() {
                presenter().loadMore()
            }
        })
        searchIv.setOnClickListener {
            // Search opens with source 13 and an empty string.
            SearchActivity.startWithSource(this,13, "")
        }
        playStatusBar.setWaveColor(ResourceUtils.getColor(com.lorrenia.quasato.shared.resource.R.color.Z0))
        playStatusBar.setOnClickListener {
            PlayManagerActivity.start(this)
        }

    }


    /**
     * Playback happens only when the SongBean extra was present. pos serves as both the start
     * index and the log position, so tapping the fourth row (pos 3) plays from index 3 and logs 3.
     */
    override fun onClickPlay(mediaBeanList: List<Recordings>, item: Recordings, pos: Int) {
        songBean?.let {
            val extras = PlayExtras.fromLogRecord(LogRecordBean.obtain(currentPageName, currentPageName, pos))
            PlayerHelper.play(mediaBeanList, pos, extras, "source_sing_song_detail")
        }
    }

    override fun onClickUser(userId: String) {
        // The log record uses the current page name, sourceName and position 0.
        ActivityUtils.openUserPage(this, userId, LogRecordBean(currentPageName, sourceName, 0))
    }

    /**
     * Replaces every item and redraws the whole list, hiding both the loading view and the error
     * view.
     */
    override fun showFriendsContent(list: MutableList<Any>) {
        lytLoading.visibility = View.GONE
        lytError.visibility = View.GONE
        adapter.setItems(list)
        adapter.notifyDataSetChanged()
    }

    /**
     * Existing items are not cleared, so the error view appears over whatever was loaded earlier.
     */
    override fun showError() {
        lytLoading.visibility = View.GONE
        lytError.visibility = View.VISIBLE
    }

    /**
     * Only the load-more state changes here; no refresh is pending when loading more.
     */
    override fun onLoadMoreFinish(hasMore: Boolean) {
        updateLoadMoreState(hasMore)
    }
    /**
     * The first load also ends the pull-refresh state, then follows the same load-more handling as
     * later pages.
     */
    override fun onLoadFinish(hasMore: Boolean) {
        rclFriends.refreshComplete()
        updateLoadMoreState(hasMore)
    }

    /**
     * hasMore chooses between loadMoreComplete and finishLoadMore, so the first page and later
     * pages share one rule for whether paging continues.
     */
    private fun updateLoadMoreState(hasMore: Boolean) {
        if (hasMore) {
            rclFriends.loadMoreComplete()
        } else {
            rclFriends.finishLoadMore()
        }
    }
}
