/*
 * A full-screen pager flips through the images of the current bucket, reading rows from a cursor
 * supplied by AlbumViewModel and toggling their selection in the list shared through
 * PreposeViewModel. When a cursor arrives, items is rebuilt from row 0 to 20 rows past the current
 * medium, and the pager jumps to that medium. A later medium change either moves the pager, reads
 * more rows first, or reloads the cursor for the bucket when the medium is not found. Load-more
 * then appends 20 rows at a time, and each selection change re-marks the items and rebinds only
 * the pages that changed.
 */
package com.lorrenia.quasato.feature.publish.prepose.album

import android.database.Cursor
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.getLong
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.feature.publish.MediumFilter
import com.lorrenia.quasato.feature.publish.PublishConfig
import com.lorrenia.quasato.feature.publish.R
import com.lorrenia.quasato.feature.publish.prepose.PreposeViewModel
import com.lorrenia.quasato.feature.publish.prepose.component.AlbumFlipImageComponent as AlbumItemDelegate
import com.lorrenia.quasato.feature.publish.prepose.component.AlbumFlipImageComponent.FlipImageModel as AlbumItem
import com.lorrenia.quasato.shared.album.AlbumViewModel
import com.lorrenia.quasato.shared.album.bean.MediumBean
import databinding.FragmentAlbumFlipBinding
import listener.OnItemClickListener
import refresh.LoadMoreHelper
import util.formatSize

class AlbumFlipFragment :
    BaseFragment<FragmentAlbumFlipBinding>(),
    LoadMoreHelper.LoadMoreListener,
    OnItemClickListener {
    companion object {
        /**
         * Only images are requested when the cursor is reloaded for a bucket.
         */
        private val mediaTypes = intArrayOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)

        fun newInstance() = AlbumFlipFragment()
    }

    private val publishViewModel by activityViewModels<PreposeViewModel>()
    private val albumViewModel by viewModels<AlbumViewModel>()

    private val adapter = LegoAdapter()
    /**
     * Rows are read one after another starting at items.size, so an index in items is both the
     * pager position and the cursor row. updateSelectionState changes the AlbumItem entries in
     * place.
     */
    private val items = mutableListOf<Any>()

    private val loadMoreHelper = LoadMoreHelper()

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        // This assumes the fragment was put on the back stack under this exact name; the inclusive
        // flag removes that entry as well.
        binding.backButton.setOnClickListener { parentFragmentManager.popBackStack("AlbumFlipFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE) }
        binding.viewPager.adapter = adapter
        binding.viewPager.setPageTransformer { _, _ ->  }
    }

    override fun initObserver() {
        super.initObserver()
        // A new cursor rebuilds items. With the medium at row 35, rows 0..54 are read and the
        // pager jumps to 35. If the medium is not found (-1), only 19 rows are read and the pager
        // is left where it is. A null medium counts as row 0.
        albumViewModel.cursorData.observe(viewLifecycleOwner) { cursor ->
            val bucketMedium = publishViewModel.currentBucketMedium.value ?: return@observe
            val position = findPosition(cursor, bucketMedium.second)
            loadMediums(cursor, 0, position + 20, true)
            if (position > -1) {
                binding.viewPager.setCurrentItem(position, false)
            }
        }
        // Only positions whose selection number or disabled flag changed are notified.
        publishViewModel.selectedMediums.observe(viewLifecycleOwner) {
            items
                .mapIndexed { index, it -> index to updateSelectionState(it) }
                .filter { it.second }
                .forEach { adapter.notifyItemChanged(it.first) }
        }
        publishViewModel.currentBucketMedium.observe(viewLifecycleOwner) { bucketMedium ->
            if (bucketMedium == null) return@observe
            val bucket = bucketMedium.first
            val medium = bucketMedium.second

            val cursor = albumViewModel.cursorData.value
            // The cursor may still belong to an earlier bucket. A result of -1 (no cursor, or
            // medium absent) asks for the bucket to be loaded again.
            val position = findPosition(cursor, medium)
            if (position == -1) {
                albumViewModel.loadCursor(mediaTypes, bucket.id, PublishConfig.allMimeTypes)
            } else {
                if (position < items.size) {
                    binding.viewPager
                        .setCurrentItem(position, true)
                } else {
                    // This reads up to 20 rows past the target. With 40 items and a target of 50,
                    // 30 rows are read from row 40, which covers rows 40..69.
                    val size = position - items.size + 20
                    loadMediums(cursor, items.size, size, false)
                    binding.viewPager
                        .setCurrentItem(position, true)
                }
            }
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentAlbumFlipBinding {
        return FragmentAlbumFlipBinding.inflate(inflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter.B(AlbumItemDelegate(this))
        loadMoreHelper.setLoadMoreListener(this)
    }

    /**
     * 读取媒体列表
     * @param cursor 读取出的媒体列表
     * @param start 读取开始点
     * @param count 数量
     * @param all false追加, true重读
     */
    private fun loadMediums(cursor: Cursor?, start: Int, count: Int, all: Boolean = false) {
        // Without a cursor nothing is read and load-more is switched off.
        if (cursor == null) {
            loadMoreHelper.setLoadMoreEnabled(false)
            return
        }
        if (all) {
            items.clear()
        }
        // moveToPosition fails past the last row, so count may be larger than the rows left; the
        // extra loops add nothing.
        repeat(count) {
            if (cursor.moveToPosition(start + it)) {
                MediumBean.valueOf(cursor).let { bean ->
                    AlbumItem(bean.id, bean.uri, 0, false, bean)
                        .also(this::updateSelectionState)
                        .let(items::add)
                }
            }
        }

        adapter.u(items)
        // Load-more stays on only while there are unread rows.
        loadMoreHelper.setLoadMoreEnabled(items.size < cursor.count)
        loadMoreHelper.hideLoadingItem()
    }

    override fun onRefresh() {
        // no op
    }

    override fun onLoadMore() {
        val cursor = albumViewModel.cursorData.value
        // Appends the next 20 rows after those already shown.
        loadMediums(cursor, items.size, 20)
    }

    override fun onItemClick(
        v: View,
        model: Any?,
        vararg payload: Any?
    ) {
        if (model is AlbumItem) toggleSelection(model.rawMedium)
    }

    private fun toggleSelection(medium: MediumBean) {
        val selectedMediums = publishViewModel.selectedMediums.value ?: emptyList()
        val list = selectedMediums.toMutableList()
        // Removing is always allowed. Adding is refused at 9 selections, then refused for files
        // that are too large or unsupported, and each refusal shows a message.
        if (selectedMediums.contains(medium)) {
            list.remove(medium)
            publishViewModel.selectedMediums.value = list
        } else {
            if (selectedMediums.count() == 9) {
                showShort(ResourceUtils.getString(R.string.s, 9))
                return
            }
            if (MediumFilter.isTooLarge(medium)) {
                showShort(ResourceUtils.getString(R.string.q, 2.097152E7.formatSize()))
                return
            }
            if (MediumFilter.isUnsupported(medium)) {
                showShortRes(R.string.u)
            } else {
                // New media go to the end, so the list order is the order of the taps.
                list.add(medium)
                publishViewModel.selectedMediums.value = list
            }
        }
    }

    /**
     * @return 是否更新了数据
     */
    private fun updateSelectionState(model: Any?): Boolean {
        if (model !is AlbumItem) return false
        val selectedMediums = publishViewModel.selectedMediums.value ?: emptyList()
        val disabled = selectedMediums.size >= 9
        // The selection number counts from 1 and follows the list order, with 0 meaning not
        // selected. For example, the third medium chosen gets 3.
        val order = selectedMediums.indexOfFirst { it.id == model.id } + 1
        // Only unselected items are disabled, and only once 9 are selected.
        val disabled_ = order == 0 && disabled
        // Returns false when nothing changed, so the selection observer skips that position.
        if (model.selection == order && model.disabled == disabled_) return false
        model.selection = order
        model.disabled = disabled_
        return true
    }

    private fun findPosition(cursor: Cursor?, medium: MediumBean?): Int {
        if (cursor == null) return -1
        if (medium == null) return 0
        // Rewinding makes every scan start at row 0. The scan is linear and leaves the cursor on
        // the matching row, or past the end if there is none.
        cursor.moveToPosition(-1)
        while (cursor.moveToNext()) {
            if (medium.id == cursor.getLong("_id"))
                return cursor.position
        }
        return -1
    }
}
