/*
 * Shows the user's posts in a pageable, pull-to-refresh list and drives it from a
 * SendPostPresenter through the SendPostView callbacks. setupViews wires the container, the list
 * and the refresh layout, then asks for the first refresh; scrolling near the end asks for more.
 * Each view callback posts its UI change through TaskExecutor.runOnMainThread, so the change runs
 * on the main thread whichever thread calls it. The key_is_from_activity argument chooses between
 * the standalone look and the embedded one and is passed on to the row adapter.
 */
package com.lorrenia.quasato.chat.post

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.melodi.android.melodi.R
import com.quavarex.lego.b_2
import com.lorrenia.common.component.LoadMoreAdapter
import com.lorrenia.common.view.ContentContainer
import com.lorrenia.quasato.core.mvp.MVPFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.executors.TaskExecutor
import com.lorrenia.quasato.core.toolkit.ext.bindView

open class SendPostFragment : MVPFragment<SendPostPresenter, SendPostView>(), SendPostView {

    private val isFromActivity : Boolean by lazy {
        // Defaults to true when the arguments are missing or lack the key, so a fragment not made
        // by newInstance behaves as the standalone screen.
        arguments?.getBoolean("key_is_from_activity", true)?:true
    }
    override fun createPresenter(): SendPostPresenter {
        return SendPostPresenterImpl()
    }

    /**
     * Built on first use with the same isFromActivity, so the rows deliver picks the way this
     * fragment was set up.
     */
    private val adapter: b_2 by lazy {
        val SendPostListAdapter = SendPostListAdapter(isFromActivity)
        SendPostListAdapter
    }

    private val mRvList: RecyclerView by bindView(R.id.rv_list)

    private val mContentContainer: ContentContainer by bindView(R.id.content_container)

    private val mRefreshLayout: SwipeRefreshLayout by bindView(R.id.contentcontainer_content)

    private val titleTv: TextView by bindView(R.id.title_tv)

    /**
     * Calls b_2's O with true and N with false, then hands a SendPostAdapter and a LoadMoreAdapter
     * to B. The SendPostAdapter gets this fragment's isFromActivity.
     */
    class SendPostListAdapter(private val isFromActivity: Boolean) : b_2() {
        init {
            O(true)
            N(false)
            B(SendPostAdapter(isFromActivity))
            B(LoadMoreAdapter())
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_send_post, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    private fun setupViews() {
        // Embedded use shows the in-page title and blanks the empty message and both container
        // backgrounds. Standalone use hides the title, since the activity's toolbar sets one.
        if (isFromActivity) {
            titleTv.visibility = View.GONE
            mContentContainer.setEmptyViewMsg(ResourceUtils.getString(R.string.chat_send_post_no_content))
        } else {
            titleTv.visibility = View.VISIBLE
            mContentContainer.setEmptyViewMsg("")
            mContentContainer.setWarmingBackground(0)
            mContentContainer.setEmptyBackground(0)
        }

        mContentContainer.setWarningClickListener { v -> onWarningClick(v) }
        mRvList.setAdapter(adapter)
        mRvList.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        mRvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                var layoutManager : LinearLayoutManager = mRvList.layoutManager as LinearLayoutManager
                var lastItem = layoutManager.findLastVisibleItemPosition()
                var totalItem = layoutManager.itemCount
                // Loads more once the last visible row is within three of the end. With 20 rows,
                // last visible position 17 gives 20 <= 20 and calls loadMore, while 16 gives 20 <=
                // 19 and does not. It can fire on every scroll callback inside that window.
                if (totalItem <= lastItem + 3) {
                    presenter.loadMore()
                }

            }
        })

        mRefreshLayout.setColorSchemeResources(R.color.control_tray_control)
        mRefreshLayout.setOnRefreshListener { onRefreshGesture() }
        // The first load starts here, after the adapter and listeners are in place.
        presenter.refresh()
    }

    private fun onWarningClick(v: View) {
        presenter.refresh()

    }

    private fun onRefreshGesture() {
        presenter.refresh()
    }

    private fun updateAdapter(list: List<Any?>) {
        adapter.u(list)
    }

    override fun showLoadError() {
        mRefreshLayout.isRefreshing = false
        TaskExecutor.runOnMainThread(
                Runnable { onErrorState() }
        )
    }

    override fun showNoNetwork() {
        // Shows the container's no-network state through onLoadMoreDone.
        mRefreshLayout.isRefreshing = false
        TaskExecutor.runOnMainThread(
                Runnable { onLoadMoreDone() }
        )
    }

    override fun showPosts(list: List<Any>) {
        TaskExecutor.runOnMainThread(
                Runnable { updateAdapter(list) }
        )
    }

    override fun showContent() {
        TaskExecutor.runOnMainThread(
                Runnable { onRefreshDone() }
        )
    }

    override fun showEmptyState() {
        mRefreshLayout.isRefreshing = false
        TaskExecutor.runOnMainThread(
                Runnable { onEmptyState() }
        )
    }

    private fun onRefreshDone() {
        mRefreshLayout.isRefreshing = false
        mContentContainer.showContent()
    }

    private fun onLoadMoreDone() {
        mContentContainer.showNoNetwork()
    }

    private fun onErrorState() {
        mContentContainer.showLoadError()
    }

    private fun onEmptyState() {
        mContentContainer.showEmpty()
    }

    companion object {
        /**
         * Stores the flag under key_is_from_activity, the key that isFromActivity reads back.
         */
        fun newInstance(isFromActivity: Boolean): SendPostFragment {
            val args = Bundle()
            val fragment = SendPostFragment()
            args.putBoolean("key_is_from_activity", isFromActivity)
            fragment.arguments = args
            return fragment
        }
    }
}
