/*
 * Shows all stickers in a grid and acts as the SelectView for an AllStickerPresenter. The items
 * given through newInstance or setItems are held until createPresenter passes them to the
 * presenter. onViewCreated sets up the adapter, a 5-column grid in which template type headers
 * fill a whole row, and spacing, then calls presenter.refresh; the presenter pushes stickers back
 * through showItems. A click goes to the presenter, redraws the grid and notifies the listener.
 * showIn adds the fragment to a host container, and it removes itself whenever it is paused.
 */
package com.lorrenia.quasato.quarorix.post.fragment

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.mvp.MVPFragment
import display.DisplayUtils
import app.topic.select.SelectPresenter
import app.topic.select.SelectView
import app.sticker2.ImageTemplateTypeAdapter
import app.sticker2.StickerAdapter
import stickerlist.StickerListAdapter
import stickerpresenter.AllStickerPresenter

/**
 * 全部贴图展示界面
 */
class AllStickerFragment : MVPFragment<SelectPresenter, SelectView>(), SelectView {

    private var labels: List<String>? = null
    /**
     * Read only in createPresenter, so setItems must run before the presenter is created;
     * newInstance ensures this.
     */
    private var items: List<*>? = null
    private lateinit var recyclerView: RecyclerView
    private val stickerListAdapter by lazy {  StickerListAdapter(2) }

    /**
     * Cleared in onDetach so clicks after detaching do not reach the old host.
     */
    private var listener: OnStickerSelectedListener? = null;

    override fun createPresenter(): SelectPresenter {
        return AllStickerPresenter(items)
    }

    override fun showItems(items: List<*>?) {
        // A null list is ignored, so the stickers already submitted stay on screen.
        if (items != null) {
            stickerListAdapter.submitItems(items)
        }
    }

    override fun showTags(tags: List<String>?) {
        this.labels = tags
    }

    override fun onStickerPicked(model: StickerAdapter.StickerModel2) {
        //TODO 选中了item
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_all_sticker, container, false)
        recyclerView = view.findViewById<RecyclerView>(R.id.sticker_all_recycler_view)
        return view
    }

    override fun onDetach() {
        super.onDetach()
        this.listener = null
    }

    /**
     * Pausing removes this fragment, so leaving the screen always closes the sticker panel.
     */
    override fun onPause() {
        super.onPause()
        dismissSelf()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        stickerListAdapter.setOnStickerClickListener(object : StickerListAdapter.OnStickerClickListener {
            override fun onStickerClicked(model: StickerAdapter.StickerModel2) {
                // The presenter records the selection first, then the whole list is redrawn so the
                // selected state shows, and only then is the listener told.
                presenter.selectItem(model)
                this@AllStickerFragment.stickerListAdapter.notifyDataSetChanged()
                listener?.onStickerSelected(model)
            }

        })

        recyclerView.let {
            it.adapter = stickerListAdapter
            val layoutManager = GridLayoutManager(this.context, 5, RecyclerView.VERTICAL, false)
            // 1 dp is converted to pixels and applied on every side of each item, so neighbouring
            // items sit two insets apart.
            val decoration = StickerItemDecoration(DisplayUtils.dp2px(context, 1f))
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // For example, a TemplateTypeModel at position 0 takes all 5 spans and sits alone
                // on its row, while the stickers after it take 1 span each, five to a row.
                override fun getSpanSize(position: Int): Int {
                    val list = stickerListAdapter.itemList()
                    val type = list.get(position)
                    // template type headers span the whole row
                    return if (type is ImageTemplateTypeAdapter.TemplateTypeModel) {
                        5
                    } else {
                        1
                    }
                }
            }

            it.addItemDecoration(decoration)
            it.layoutManager = layoutManager
        }

        // TODO: 可优化
        presenter.refresh()
    }

    fun setItems(items: List<*>?) {
        this.items = items
    }

    fun dismissSelf() {
        // Requires the fragment to be attached, because !! throws on a null manager.
        // commitAllowingStateLoss lets the removal run even when it happens after state has been
        // saved, as it can from onPause.
        getFragmentManager()!!.beginTransaction().remove(this).commitAllowingStateLoss()
    }

    fun setListener(listener: OnStickerSelectedListener) {
        this.listener = listener
    }

    companion object {
        fun newInstance(items: List<*>?): AllStickerFragment {
            val fragment = AllStickerFragment()
            fragment.setItems(items)
            return fragment
        }
    }

    interface OnStickerSelectedListener {
        fun onStickerSelected(model: StickerAdapter.StickerModel2)
    }

    /**
     * R.id.fl_al_stick_stub must exist in the host's layout, and a null manager makes this a
     * no-op.
     */
    fun showIn(manager: FragmentManager?, tag: String) {
        manager?.beginTransaction()?.add(R.id.fl_al_stick_stub, this, tag)?.commitAllowingStateLoss()
    }

    private class StickerItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.set(spacing, spacing, spacing, spacing)
        }
    }

}
