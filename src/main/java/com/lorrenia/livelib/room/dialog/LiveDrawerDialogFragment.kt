/*
 * Single-list drawer: the groups from the presenter are shown in a vertical RecyclerView through
 * LiveInteractionAdapter, and the user's selections go to the inherited listener.
 */
package com.lorrenia.livelib.room.dialog

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.livelib.R
import com.lorrenia.livelib.bean.LiveDrawerGroupEntity
import com.lorrenia.livelib.bean.LiveDrawerItemBean
import com.lorrenia.quasato.core.toolkit.ext.bindView
import live.ui2.LiveInteractionAdapter

class LiveDrawerDialogFragment : BaseLiveDrawerDialogFragment() {

    private val imbClose: ImageButton by bindView(R.id.imb_close)
    private val itemRecyclerView: RecyclerView by bindView(R.id.item_recycler_view)
    private var adapter: LiveInteractionAdapter? = null


    companion object {
        fun createInstance() = LiveDrawerDialogFragment().apply {
            arguments = Bundle()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_live_drawer
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        // The adapter is created here because the base calls initView before loadData, so
        // showGroups always finds it set.
        adapter = LiveInteractionAdapter(this)
        itemRecyclerView.layoutManager = LinearLayoutManager(context)
        itemRecyclerView.adapter = adapter
        imbClose.setOnClickListener {
            dismiss()
        }
    }

    override fun onDrawerItemSelected(entity: LiveDrawerItemBean) {
        listener?.onDrawerItemSelected(entity)
    }

    override fun showGroups(list: MutableList<LiveDrawerGroupEntity>?) {
        list?.let {
            // toList passes the adapter a new list, so later changes to the presenter's list do
            // not change what the adapter received.
            adapter?.u(it.toList())
        }
    }
}
