/*
 * Shows album media one per page in a view pager, filling pages from a media cursor in chunks of
 * 20 and letting the user select up to nine items. The fragment's own album view model supplies
 * the cursor, while the activity-shared flip view model holds the current bucket and medium pair
 * and the selected media list. A new cursor rebuilds the page list up to 20 past the current
 * medium. A new current medium either reloads the bucket's cursor, jumps to a loaded page, or
 * extends the list first. Selection changes re-mark every item and refresh only the pages whose
 * state changed.
 */
package com.lorrenia.recorder.recorderlib.preview.template

import android.database.Cursor
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.quavarex.lego.LegoAdapter
import com.lorrenia.recorder.recorderlib.preview.template.component.TemplateAlbumFlipImageComponent
import com.lorrenia.recorder.recorderlib.preview.template.component.TemplateAlbumFlipImageComponent.FlipImageItem
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.shared.album.AlbumViewModel as AlbumViewModel2
import com.lorrenia.quasato.shared.album.bean.MediumBean
import com.lorrenia.quasato.shared.resource.R
import databinding.FragmentAlbumFlipBinding as FlipFragmentBinding
import itemclick.OnItemClickListener
import refresh.LoadMoreHelper
import viewmodel.AlbumFlipViewModel

class TemplateAlbumFlipFragment : BaseFragment<FlipFragmentBinding>(), LoadMoreHelper.LoadMoreListener,
    OnItemClickListener {

    companion object {
        private val loaderIds = intArrayOf(1)

        fun newInstance() = TemplateAlbumFlipFragment()
    }

    private val flipViewModel: AlbumFlipViewModel by activityViewModels()
    private val albumViewModel: AlbumViewModel2 by viewModels()

    private val adapter = LegoAdapter()
    private val items = arrayListOf<Any>()
    private val loadMorePresenter = LoadMoreHelper()
    /**
     * Reads up to count rows starting at from; rows past the cursor's end are skipped because
     * moveToPosition returns false. Load more stays on while fewer items exist than cursor rows.
     * For example, with 50 rows, from 0 and count 20 gives 20 items and stays on, and a later call
     * from 40 adds 10, which reaches 50 and turns it off.
     */
    private fun loadCursorItems(cursor: Cursor?, from: Int, count: Int, needReset: Boolean) {
        if (cursor == null) {
            loadMorePresenter.setLoadMoreEnabled(false)
            return
        }
        if (needReset) {
            items.clear()
        }
        repeat(count) {
            if (cursor.moveToPosition(from + it)) {
                val media = MediumBean.valueOf(cursor)
                val flipItem = FlipImageItem(media.id, media.uri, 0, false, media)
                updateSelectionState(flipItem)
                items.add(flipItem)
            }
        }
        adapter.q(items)
        loadMorePresenter.setLoadMoreEnabled(items.size < cursor.count)
        loadMorePresenter.hideLoadingItem()
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        vb.backButton.setOnClickListener {
            // Flag value 1 is FragmentManager's inclusive flag, so the entry with this name is
            // popped as well.
            parentFragmentManager.popBackStack("AlbumFlipFragment", 1)
        }
        vb.viewPager.adapter = adapter
        vb.viewPager.setPageTransformer { _, _ -> }
    }

    override fun observeData() {
        super.observeData()
        // Does nothing until a current medium is known. An unknown medium gives position -1, so 19
        // rows load and the page is not moved; a null medium gives position 0 and 20 rows.
        albumViewModel.cursorData.observe(viewLifecycleOwner) {
            val currentMedium =
                flipViewModel.currentMedium.value ?: return@observe
            val position = findPositionOf(it, currentMedium.second)
            loadCursorItems(it, 0, position + 20, true)
            if (position > -1) {
                vb.viewPager.setCurrentItem(position, false)
            }
        }
        flipViewModel.selectedMedia.observe(viewLifecycleOwner) {
            // Collects only the indices whose selection number or disabled flag changed, so
            // unchanged pages are not rebound.
            val updatedItems = items.mapIndexedNotNull { index, obj ->
                if (updateSelectionState(obj)) {
                    index
                } else {
                    null
                }
            }
            updatedItems.forEach { index ->
                adapter.notifyItemChanged(index)
            }
        }

        flipViewModel.currentMedium.observe(viewLifecycleOwner) {
            it ?: return@observe
            val (bucket, medium) = it
            val cursor = albumViewModel.cursorData.value
            val position = findPositionOf(cursor, medium)
            // A missing cursor or a medium not in it triggers a reload for the bucket; the cursor
            // observer then loads the pages and moves to the medium.
            if (position == -1) {
                albumViewModel.loadCursor(loaderIds, bucket.id, TemplateAlbumConfig.mimeTypes())
            } else if (position < items.size) {
                vb.viewPager.setCurrentItem(position, true)
            } else {
                // Loads through the target and 20 rows beyond it; with 20 items and position 35,
                // count is 35 and rows 20 to 54 are read.
                val count = position - items.size + 20
                loadCursorItems(cursor, items.size, count, false)
                vb.viewPager.setCurrentItem(position, true)
            }
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FlipFragmentBinding {
        return FlipFragmentBinding.inflate(inflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        adapter.x(TemplateAlbumFlipImageComponent(this))
        loadMorePresenter.setLoadMoreListener(this)
    }

    /**
     * Scans every row by its _id column and leaves the cursor moved, past the end when nothing
     * matches. The result is -1 for a null cursor or no match, and 0 for a null medium.
     */
    private fun findPositionOf(cursor: Cursor?, medium: MediumBean?): Int {
        if (cursor == null) return -1
        if (medium == null) return 0
        cursor.moveToPosition(-1)
        while (cursor.moveToNext()) {
            val id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"))
            if (medium.id == id) {
                return cursor.position
            }
        }
        return -1
    }

    override fun onLoadMore() {
        // Appends the next 20 rows after those already shown.
        loadCursorItems(albumViewModel.cursorData.value, items.size, 20, false)
    }

    override fun onRefresh() {
    }

    override fun onItemClick(view: View, data: Any?, vararg payloads: Any) {
        if (data is FlipImageItem) {
            toggleSelection(data.medium())
        }
    }

    /**
     * An equal medium is removed. Otherwise, at nine selected, a toast reports the limit. Below
     * nine, an entry with the same id but not equal is dropped instead of adding a duplicate; a
     * new id is appended. Each change assigns a new list so the selection observer runs.
     */
    private fun toggleSelection(medium: MediumBean) {
        val current = flipViewModel.selectedMedia.value ?: emptyList()
        val mutableList = current.toMutableList()
        if (current.contains(medium)) {
            mutableList.remove(medium)
            flipViewModel.selectedMedia.value = mutableList
            return
        }

        if (current.size == 9) {
            ToastUtils.show(ResourceUtils.getString(R.string.L40, 9))
        } else {
            if (current.any { it.id == medium.id }) {
                flipViewModel.selectedMedia.value =
                    mutableList.filter { item -> item.id != medium.id }
            } else {
                mutableList.add(medium)
                flipViewModel.selectedMedia.value = mutableList
            }
        }
    }

    /**
     * 更新媒体的选择状态
     *
     * @param model 要更新的数据
     * @return true: 状态已更新
     */
    private fun updateSelectionState(model: Any): Boolean {
        if (model !is FlipImageItem) return false
        val select = flipViewModel.selectedMedia.value ?: emptyList()
        val isSelectionFull = select.size >= 9
        val selectIndex = select
            .indexOfFirst { item -> item.id == model.id }
        // This is the item's 1-based place in selection order, or 0 when it is not selected; the
        // third selected medium gets 3.
        val selectPosition = selectIndex + 1
        // Set when the item is not chosen and no more items can be chosen
        val selected = selectIndex < 0 && isSelectionFull
        // Computed before assignment so that the caller learns whether the page needs a refresh.
        val isStateChanged = model.selection != selectPosition || model.disabled != selected
        model.selection = selectPosition
        model.disabled = selected
        return isStateChanged
    }
}
