/*
 * Screen that lists items for sending a collab post, with pull-to-refresh and scroll-triggered
 * paging driven by SendCollabPresenter. onCreate sets the toolbar-and-refresh layout, hands a
 * title model to the presenter, then wires the list and starts the first refresh. The presenter
 * reports back through the SendCollabView methods, most of which post their UI changes to the main
 * thread.
 */
package com.lorrenia.quasato.chat.post.collab

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.melodi.android.melodi.R

import com.quavarex.lego.LegoAdapter
import com.lorrenia.common.component.LoadMoreAdapter
import com.lorrenia.common.view.ContentContainer
import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView

class SendCollabActivity : MVPActivity<SendCollabPresenter, SendCollabView>(), SendCollabView {
    @Suppress("MemberVisibilityCanBePrivate")
    companion object Launcher {
        /** start for result **/
        @JvmStatic
        fun startForResult(activity: Activity, requestCode: Int) {
            // The caller receives this screen's result in onActivityResult under requestCode.
            activity.startActivityForResult(Intent(activity, SendCollabActivity::class.java), requestCode)
        }
    }

    /**
     * Built on first use; the same instance is attached to the list in initViews and fed by
     * showItems.
     */
    private val adapterLazy = lazy { createAdapter() }

    private val adapter: LegoAdapter
        get() = adapterLazy.value

    private val mRvList: RecyclerView by bindView(R.id.rv_list)
    private val mContentContainer: ContentContainer by bindView(R.id.content_container)
    private val mRefreshLayout: SwipeRefreshLayout by bindView(R.id.contentcontainer_content)
    private val mToolbar: Toolbar by bindView(R.id.toolbar)

    private fun createAdapter(): LegoAdapter = SendCollabAdapter()

    private fun createTitleModel(): TitleModel = TitleModelImpl()

    private fun initTitle() {
        val model = createTitleModel()
        presenter.setTitleModel(model)
    }

    private fun initViews() {
        setSupportActionBar(mToolbar)
        mToolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        // Tapping the warning view retries with a full refresh.
        mContentContainer.setWarningClickListener {
            presenter.refresh()
        }
        mContentContainer.setEmptyViewMsg(ResourceUtils.getString(R.string.chat_send_post_no_content))

        mRvList.adapter = adapter
        mRvList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mRvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Load the next page when the last visible item is within 3 of the end
                val lm = mRvList.layoutManager as LinearLayoutManager
                // With 20 items and position 17 last visible, 20 <= 20 calls loadMore. This fires
                // on every qualifying scroll event, and with no visible item the position is -1,
                // so an item count of 2 or fewer also qualifies.
                if (lm.itemCount <= lm.findLastVisibleItemPosition() + 3) {
                    presenter.loadMore()
                }
            }
        })

        mRefreshLayout.setColorSchemeResources(R.color.control_tray_control)
        mRefreshLayout.setOnRefreshListener {
            presenter.refresh()
        }

        // The first load starts only after the adapter and listeners are in place.
        presenter.refresh()
    }

    override fun showNoMore() {
        // runOnUiThread lets the presenter call these view methods from a background thread while
        // the view change still runs on the main thread.
        runOnUiThread {
            mContentContainer.showWarning()
        }
    }

    override fun showItems(items: List<Any>) {
        runOnUiThread {
            adapter.u(items)
        }
    }

    override fun showEmpty() {
        runOnUiThread {
            mContentContainer.showEmpty()
        }
    }

    override fun hideLoading() {
        runOnUiThread {
            mRefreshLayout.isRefreshing = false
            mContentContainer.showLoading()
        }
    }

    override fun showError() {
        runOnUiThread {
            mContentContainer.showContent()
        }
    }

    override fun createPresenter(): SendCollabPresenter = SendCollabPresenterImpl()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before initViews, which reads its views from this layout by id.
        setContentView(R.layout.activity_list_with_toolbar_and_refresh)
        initTitle()
        initViews()
    }

    /**
     * Sets the toolbar title directly, without runOnUiThread, so it has to be called on the main
     * thread.
     */
    override fun showTitle(data: TitleModel) {
        mToolbar.title = data.title
    }

    /**
     * List adapter given a SendCollabComponent and a LoadMoreAdapter in its init block.
     */
    class SendCollabAdapter : LegoAdapter() {
        init {
            O(true)
            N(false)
            B(SendCollabComponent())
            B(LoadMoreAdapter())
        }
    }

}
