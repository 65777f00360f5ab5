/*
 * Shows stickers in a full-width, bottom-anchored dialog as a three-column grid grouped by
 * category. loadStickers runs when the view is created and again when the warning is tapped. The
 * view callbacks showLoading, showStickers and showError switch the ContentContainer between
 * loading, content, empty and warning states. showStickers flattens categories into the shared
 * items list, with a full-width header followed by that category's stickers, and the span lookup
 * reads the same list by position. Stickers whose ids came in through newInstance are marked
 * checked, and a selection goes to the listener before the dialog closes.
 */
package com.lorrenia.livelib.sticker

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoAdapter
import com.lorrenia.common.R as CommonR
import com.lorrenia.common.view.ContentContainer
import com.lorrenia.livelib.R
import com.lorrenia.livelib.bean.LiveStickersData
import com.lorrenia.livelib.bean.StickerData
import com.lorrenia.quasato.core.mvp.MVPDialogFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import live.ui.CategoryHeaderItem
import live.ui.StickerAdapter
import stickermvp.StickersPresenter
import stickermvp.StickersView
import stickerpresenter.StickersPresenterImpl

/**
 * 贴纸数据的展示页面
 */
class StickersDialogFragment : MVPDialogFragment<StickersPresenter, StickersView>(), StickersView, StickerSelectionListener {

    private lateinit var contentContainer: ContentContainer
    private lateinit var recyclerView: RecyclerView
    private var adapter: LegoAdapter? = null
    /**
     * Set only by newInstance and not stored in arguments, so a fragment recreated by the system
     * has no listener and a selection then only dismisses.
     */
    private var listener: StickerSelectionListener? = null
    /**
     * Ids of stickers already in use; when null, every sticker is shown unchecked.
     */
    private var stickerIds: List<Int>? = null

    private val spanCount = 3
    /**
     * Flat row list whose index matches the adapter position, since showStickers hands the adapter
     * this same list.
     */
    private val items = ArrayList<Any>()

    private fun createSpanSizeLookup(): GridLayoutManager.SpanSizeLookup {
        return object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Example: a category with 4 stickers yields position 0 as a header spanning all 3
                // columns, positions 1–3 filling one row, and position 4 alone on the next row;
                // unknown positions get 1.
                val item = items.getOrNull(position)
                if (item != null) {
                    if (item is CategoryHeaderItem.StringValueHolder) {
                        return spanCount
                    }
                }
                return 1
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(true)
        val window = dialog.window
        // Anchors the dialog to the bottom at full width with a transparent window background, so
        // only the layout's own background shows.
        if (window != null) {
            val lp = window.attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            lp.gravity = Gravity.BOTTOM
            window.attributes = lp
            window.setWindowAnimations(R.style.BottomDialogAnimation)
            window.setBackgroundDrawableResource(android.R.color.transparent)
        }
        return dialog
    }

    /**
     * Null data or no categories leave items empty and show the empty state; a category with no
     * stickers still adds its header, so the content state is shown.
     */
    override fun showStickers(data: LiveStickersData?) {
        this.items.clear()
        data?.stickersCategories?.forEach { category ->
            val header = CategoryHeaderItem.StringValueHolder(category.categoryName)
            this.items.add(header)
            category.stickers?.forEach { sticker ->
                val isCheck = stickerIds?.contains(sticker.stickerId) ?: false
                val item = StickerAdapter.StickerModel2(sticker, isCheck)
                this.items.add(item)
            }
        }
        adapter?.u(this.items)
        // The state switch follows the adapter update, so the empty or content view matches the
        // list that was just set.
        items.isEmpty().let { isEmpty ->
            if (isEmpty) {
                contentContainer.showEmptyState()
            } else {
                contentContainer.showContentState()
            }
        }
    }

    override fun showLoading() {
        contentContainer.showLoadingIfHidden()
    }

    override fun createPresenter(): StickersPresenter {
        return StickersPresenterImpl()
    }

    override fun showError(message: String?) {
        // The warning replaces the content; tapping it calls loadStickers again (set in
        // onViewCreated).
        contentContainer.showWarningMessage(message)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.StickersDialog)
        // The key must match the one newInstance writes; missing arguments leave stickerIds null.
        stickerIds = arguments?.getIntegerArrayList("sticker_ids")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_stickers, container)
    }

    override fun onDestroy() {
        // Dropped so the destroyed fragment no longer holds the caller's listener.
        listener = null
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        dialog?.let {
            val window = it.window
            if (window != null) {
                val params = window.attributes
                // Removes the background dim; -1 and -2 are MATCH_PARENT and WRAP_CONTENT,
                // matching the size set in onCreateDialog once the dialog is shown.
                params.dimAmount = 0f
                window.attributes = params
                window.setLayout(-1, -2)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        contentContainer = view.findViewById(R.id.content_container)
        recyclerView = view.findViewById(R.id.recycler_view)

        val layoutManager = GridLayoutManager(context, spanCount)
        // The lookup must be set before rows are laid out, so headers span the full width from the
        // first pass.
        layoutManager.spanSizeLookup = createSpanSizeLookup()
        recyclerView.layoutManager = layoutManager

        val adapter = LegoAdapter()
        this.adapter = adapter
        adapter.B(CategoryHeaderItem())
        // The sticker adapter gets this fragment as its selection listener, so taps land in
        // onStickerSelected.
        adapter.B(StickerAdapter(this))
        recyclerView.adapter = adapter

        contentContainer.setWarmingBackground(ResourceUtils.getColor(CommonR.color.stickers_panel_background))
        contentContainer.setEmptyBackground(ResourceUtils.getColor(CommonR.color.stickers_panel_background))
        contentContainer.setWarningClickListener {
            presenter.loadStickers()
        }
        presenter.loadStickers()
    }

    override fun onStickerSelected(sticker: StickerData?) {
        listener?.onStickerSelected(sticker)
        // Allowing state loss lets the dialog close even if a selection arrives after the
        // fragment's state was saved.
        dismissAllowingStateLoss()
    }

    companion object {
        fun newInstance(existStickerIds: ArrayList<Int>?, listener: StickerSelectionListener?): StickersDialogFragment {
            val args = Bundle()
            args.putIntegerArrayList("sticker_ids", existStickerIds)
            val fragment = StickersDialogFragment()
            fragment.arguments = args
            fragment.listener = listener
            return fragment
        }
    }
}
