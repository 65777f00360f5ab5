/*
 * Shows a paged grid of image media read from a cursor and lets the user pick up to nine of them
 * into a selection shared with the host activity. A bucket chosen in the activity-scoped picker
 * view model starts a query in this fragment's own album view model. The resulting cursor is read
 * in windows of 99 rows into two parallel lists: the media beans, and the grid models handed to
 * the adapter. Selection lives only in the shared selectedMedia list, and each grid model's number
 * and disabled flag are recomputed from it whenever it changes. Load-more continues on the same
 * cursor, and a permission panel follows the picker button flag.
 */
package com.lorrenia.recorder.recorderlib.preview.template

import android.Manifest
import android.annotation.SuppressLint
import android.database.Cursor
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.quavarex.lego.LegoAdapter
import com.lorrenia.recorder.recorderlib.R
import com.lorrenia.recorder.recorderlib.preview.template.component.TemplateAlbumGridImageComponent
import com.lorrenia.recorder.recorderlib.preview.template.component.TemplateAlbumGridImageComponent.GridImageModel
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.LocationHelper
import com.lorrenia.quasato.shared.album.AlbumViewModel as AlbumViewModel2
import com.lorrenia.quasato.shared.album.bean.BucketBean
import com.lorrenia.quasato.shared.album.bean.MediumBean
import com.lorrenia.quasato.shared.resource.R as ResR
import databinding.AlbumGridBinding
import refresh.LoadMoreHelper
import mj0.GridSpacingDecoration
import recycler.OnItemClickListener
import animator.CustomItemAnimator
import viewmodel.AlbumFlipViewModel

@SuppressLint("InlinedApi")
class TemplateAlbumGridFragment : BaseFragment<AlbumGridBinding>(), LoadMoreHelper.LoadMoreListener,
    OnItemClickListener {

    /**
     * Read once, on first access, from the arguments set by the companion factories; it is null
     * when the fragment was created without them.
     */
    private val types: IntArray? by lazy { readTypesArgument() }
    private val permissions by lazy { buildPermissions() }
    /**
     * Activity-scoped, so the bucket, the selection and the pending preview are shared with other
     * fragments of the same activity, while the album view model below belongs to this fragment
     * alone.
     */
    private val pickerViewModel: AlbumFlipViewModel by activityViewModels()
    private val albumViewModel: AlbumViewModel2 by viewModels()

    private val adapter: LegoAdapter = LegoAdapter()
    private val loadMoreHelper = LoadMoreHelper()
    private val mediaList = mutableListOf<MediumBean>()
    /**
     * This is the list handed to the adapter, and its indices serve as adapter positions in
     * onSelectionChanged.
     */
    private val itemList = mutableListOf<Any>()
    /**
     * Registered during construction, because the activity result API needs registration before
     * the fragment is started.
     */
    private val permissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            onPermissionResult(it)
        }

    // Turns up to 99 cursor rows starting at [from] into grid items; only images are shown.
    private fun loadMedia(
        cursor: Cursor?,
        from: Int,
        needReset: Boolean = false,
    ) {
        // Clearing both lists first makes a new cursor replace the grid instead of appending to
        // it.
        if (needReset) {
            mediaList.clear()
            itemList.clear()
        }
        // A null cursor stops paging and leaves the lists as they are, already emptied when
        // needReset is set.
        if (cursor == null) {
            loadMoreHelper.setLoadMoreEnabled(false)
            return
        }
        // Each call looks at rows from through from+98, and rows past the end fail moveToPosition
        // and are skipped; with 120 rows and from 99, only rows 99 to 119 are read.
        for (i in 0 until 99) {
            if (!cursor.moveToPosition(from + i)) continue
            val medium = MediumBean.valueOf(cursor)
            // Rows that are not images map to null and are skipped, so they appear in neither
            // list.
            val imageModel = when {
                medium.isImage -> GridImageModel(
                    medium.id,
                    medium.uri,
                    0,
                    false,
                    medium
                )
                else -> null
            } ?: continue
            // State is set from the current shared selection before the item is shown, so a page
            // loaded after some picks already shows their numbers.
            updateItemState(imageModel)
            mediaList.add(medium)
            itemList.add(imageModel)
        }
        // The whole accumulated list is passed on every call, not only the new page.
        adapter.q(itemList)
        if (needReset) {
            binding.recyclerView.scrollToPosition(0)
        }
        // Paging stays on while fewer grid items than cursor rows exist; for example, 99 items
        // from a 150-row cursor leave it enabled.
        loadMoreHelper.setLoadMoreEnabled(itemList.size < cursor.count)
        loadMoreHelper.hideLoadingItem()
    }

    /**
     * Publishes a new list instead of changing the current one, so selectedMedia observers fire. A
     * medium already in the list is removed; otherwise it is appended, unless nine are already
     * chosen, which shows a toast with the limit and changes nothing.
     */
    private fun toggleSelection(medium: MediumBean) {
        val selectList = pickerViewModel.selectedMedia.value.orEmpty()
        val list = selectList.toMutableList()
        if (selectList.contains(medium)) {
            list.remove(medium)
            pickerViewModel.selectedMedia.value = list
        } else {
            val maxCount = 9
            if (selectList.size == maxCount) {
                ToastUtils.show(ResourceUtils.getString(ResR.string.album_select_max_count, maxCount))
                return
            }
            // The first test uses equals, while this one matches by id, so a different bean with
            // the same id is removed by id instead of added.
            val existItem = selectList.firstOrNull { it.id == medium.id }
            if (existItem != null) {
                pickerViewModel.selectedMedia.value = list.filter { it.id != medium.id }
            } else {
                list.add(medium)
                pickerViewModel.selectedMedia.value = list
            }
        }
    }

    // Refreshes the selection number and disabled flag of a grid item; returns whether either changed.
    private fun updateItemState(item: Any): Boolean {
        var changed = false
        val list = pickerViewModel.selectedMedia.value.orEmpty()
        val disabled = list.size >= 9
        if (item is GridImageModel) {
            // Numbers are one-based positions in the shared list: an item at index 2 shows 3, and
            // an unselected item gets 0.
            val index = list.indexOfFirst { it.id == item.id }
            val currentIndex = index + 1
            // Only unselected items are disabled once nine are picked, so chosen items can still
            // be deselected.
            val newDisabled = index < 0 && disabled
            if (item.selection != currentIndex || item.disabled != newDisabled) {
                changed = true
            }
            // The fields are written even when unchanged; only the return value tells callers that
            // a redraw is needed.
            item.selection = currentIndex
            item.disabled = newDisabled
        }
        return changed
    }

    private fun readTypesArgument(): IntArray? {
        return arguments?.getIntArray(EXTRA_KEY_TYPES)
    }

    private fun buildPermissions(): Array<String> {
        return arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
    }

    private fun requestPermissions(v: View?) {
        permissionLauncher.launch(LocationHelper.getMediaPermissions(*permissions))
    }

    /**
     * Each bucket change starts a new query, and its result comes back through cursorData into
     * onCursorLoaded.
     */
    private fun onBucketSelected(bucket: BucketBean) {
        albumViewModel.loadCursor(types, bucket.id, TemplateAlbumConfig.mimeTypes())
    }

    /**
     * Resets to the first page and scrolls to the top, then picks the empty or content state; a
     * null cursor counts as empty.
     */
    private fun onCursorLoaded(result: Cursor?) {
        loadMedia(result, 0, true)
        if (result == null || result.count == 0) {
            binding.stateView.showEmptyState()
        } else {
            binding.stateView.showContentState()
        }
    }

    private fun onSelectionChanged(list: List<MediumBean>) {
        val changes = mutableListOf<Int>()
        // Deselecting the first of three picks renumbers the other two, and dropping from nine
        // picks to eight re-enables every unselected item; only such changed positions are
        // notified.
        for ((i, item) in itemList.withIndex()) {
            if (updateItemState(item)) {
                changes.add(i)
            }
        }
        for (change in changes) {
            adapter.notifyItemChanged(change)
        }
    }

    private fun onPermissionStateChanged(visible: Boolean) {
        // Permission is checked only when types contains 1, and otherwise counts as granted. With
        // permission the panel is hidden; without it, the panel follows the observed flag.
        val hasPermissions = if (types?.contains(1) == true) {
            LocationHelper.hasMediaPermission(context)
        } else {
            true
        }
        if (hasPermissions) {
            binding.permissionLayout.visibility = View.GONE
        } else {
            binding.permissionLayout.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    private fun onPermissionResult(map: Map<String, @JvmSuppressWildcards Boolean>) {
        // Every result, granted or denied, triggers a reload of the picker view model.
        pickerViewModel.reload()
    }

    /**
     * Wires the permission button, the empty state, the adapter, the paging helper and 3 dp grid
     * spacing; the adapter itself is configured earlier, in onCreate.
     */
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding.permissionButton.setOnClickListener { requestPermissions(it) }
        binding.stateView.setEmptyBackground(Color.parseColor("#0A0B1A"))
        binding.stateView.setEmptyViewMsgWithOption(
            ResourceUtils.getString(ResR.string.album_empty),
            ResourceUtils.getColor(ResR.color.empty_text)
        )
        binding.recyclerView.adapter = adapter
        loadMoreHelper.attachRecyclerView(binding.recyclerView)
        binding.recyclerView.itemAnimator = CustomItemAnimator()
        binding.recyclerView.addItemDecoration(GridSpacingDecoration(ResourceUtils.dp(3)))
    }

    /**
     * The observers are bound to the view lifecycle, so they stop with the view and are attached
     * again when a new view runs initObserver.
     */
    override fun initObserver() {
        super.initObserver()
        pickerViewModel.selectedBucket.observe(viewLifecycleOwner) { onBucketSelected(it) }
        albumViewModel.cursorData.observe(viewLifecycleOwner) { onCursorLoaded(it) }
        pickerViewModel.selectedMedia.observe(viewLifecycleOwner) { onSelectionChanged(it) }
        pickerViewModel.showPickerButton.observe(viewLifecycleOwner) {
            onPermissionStateChanged(
                it
            )
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): AlbumGridBinding {
        return AlbumGridBinding.inflate(inflater, container, false)
    }

    /**
     * Adapter setup and the load-more listener run once per fragment instance, since both are
     * fields that outlive a recreated view.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter.D(true)
        adapter.A(true)
        adapter.C(true)
        adapter.x(TemplateAlbumGridImageComponent(this))
        loadMoreHelper.setLoadMoreListener(this)
    }

    override fun onLoadMore() {
        // Continues from the count of media already kept, on the cursor albumViewModel currently
        // holds, without resetting.
        loadMedia(albumViewModel.cursorData.value, mediaList.size)
    }

    override fun onRefresh() {
    }

    /**
     * Tapping the selection control toggles the pick. Tapping the image publishes the current
     * bucket and medium as pendingSelection, but only once a bucket has been chosen. Other view
     * ids and non-image items are ignored.
     */
    override fun onItemClick(view: View, item: Any?, vararg payloads: Any?) {
        when (item) {
            is GridImageModel -> {
                when (view.id) {
                    R.id.select_view -> {
                        toggleSelection(item.medium)
                    }

                    R.id.iv_album_image -> {
                        val bucket = pickerViewModel.selectedBucket.value
                        val medium = item.medium
                        if (bucket != null) {
                            pickerViewModel.pendingSelection.value = bucket to medium
                        }
                    }
                }
            }
        }
    }

    companion object {
        private const val EXTRA_KEY_TYPES = "extra_key_types"
        private val defaultTypes = intArrayOf(1)
        /**
         * Wraps the single type in an array, so both factories store their arguments the same way.
         */
        fun newInstance(type: Int): TemplateAlbumGridFragment {
            return newInstanceForTypes(intArrayOf(type))
        }

        fun newInstanceForTypes(types: IntArray): TemplateAlbumGridFragment {
            val fragment = TemplateAlbumGridFragment()
            fragment.arguments = bundleOf(
                EXTRA_KEY_TYPES to types
            )
            return fragment
        }
    }
}
