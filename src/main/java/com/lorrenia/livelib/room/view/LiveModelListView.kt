/*
 * Shows live models in a vertical RecyclerView and switches between that list, an empty view and a
 * loading view, with exactly one visible after each show method. initViews binds the three views
 * and installs an adapter whose item callbacks are forwarded to the current ItemActionListener.
 * setData replaces datas and passes a copy to the adapter. It then switches to the content state,
 * scrolls to the top and attaches the sticky header helper 300 ms later. onDetach drops the
 * listener.
 */
package com.lorrenia.livelib.room.view

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import aq.LiveItemComponent
import aq.LiveModelAdapter
import com.lorrenia.common.view.STLoadingView
import com.lorrenia.livelib.R
import com.lorrenia.quasato.live.model.LiveModel
import com.lorrenia.quasato.online.view.WrapContentLinearLayoutManager
import hl.ScrollLoadListener
import hl.StickyHeaderHelper

class LiveModelListView(mContext: Context) : BaseLiveView(mContext) {
    private val context: Context = mContext
    private var recyclerView: RecyclerView? = null
    private var emptyView: View? = null
    private var loadingView: STLoadingView? = null
    /**
     * Holds the list passed to the last setData call, not the adapter's own list.
     */
    var mAdapter: LiveModelAdapter? = null
    var datas: MutableList<LiveModel> = mutableListOf()

    init {
        initViews()
    }


    override fun getLayoutResId(): Int = R.layout.W1

    private fun initViews() {
        loadingView = findViewById(R.id.ga)
        emptyView = findViewById(R.id.aa)
        // The anonymous callbacks read the listener field only when an item event fires, so a
        // listener set any time after construction is used.
        mAdapter = LiveModelAdapter(object : LiveItemComponent.Listener {
            override fun onItemAction(holder: LiveItemComponent.ViewHolder, model: LiveModel) {
                listener?.onItemAction(model)
            }

            override fun onItemClick(holder: LiveItemComponent.ViewHolder, model: LiveModel) {
                listener?.onItemClick(model)
            }
        })
        val rv = findViewById<RecyclerView>(R.id.yb)
        rv.layoutManager = WrapContentLinearLayoutManager(context, RecyclerView.VERTICAL, false)
        rv.adapter = mAdapter
        // Attached once here; initViews runs only from init.
        rv.addOnScrollListener(ScrollLoadListener())
        recyclerView = rv
    }

    private var listener: ItemActionListener? = null

    fun setListener(listener: ItemActionListener?) {
        this.listener = listener
    }

    interface ItemActionListener {
        fun onItemAction(model: LiveModel)
        fun onItemClick(model: LiveModel)

    }

    fun showContent() {
        recyclerView?.visibility = View.VISIBLE
        emptyView?.visibility = View.GONE
        loadingView?.visibility = View.GONE
    }

    fun showEmpty() {
        recyclerView?.visibility = View.GONE
        emptyView?.visibility = View.VISIBLE
        loadingView?.visibility = View.GONE
    }

    fun showLoading() {
        recyclerView?.visibility = View.GONE
        emptyView?.visibility = View.GONE
        loadingView?.visibility = View.VISIBLE
    }

    fun setData(data: List<LiveModel>) {
        datas.clear()
        datas.addAll(data)
        // A separate list goes to the adapter, so the clear in the next setData call does not
        // empty what the adapter holds.
        val finalData = mutableListOf<LiveModel>().apply {
            addAll(datas)
        }

        mAdapter?.u(finalData)
        showContent()
        // Each setData call resets the list to its first item, even when the new data is empty.
        recyclerView?.scrollToPosition(0)
        // The non-null RecyclerView is captured as rc, so the delayed attach runs even if the
        // field changes during the 300 ms wait.
        recyclerView?.let {rc->
            postDelayed({
                StickyHeaderHelper.attach(rc)
            },300)
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Drops the reference so item events arriving after detach reach no outside listener.
        listener = null

    }

}
