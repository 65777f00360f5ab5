/*
 * Shows a paged grid of images and videos from the album bucket chosen in the shared picker view
 * model, and turns taps into image selection, image preview or a single-video hand-off. A bucket
 * change reloads a cursor through the album view model; each new cursor rebuilds the grid, and
 * scrolling near the end pulls further 99-row pages from that same cursor. The shared
 * selected-media list is the single source of selection state: toggles write a fresh list, and its
 * observer then recomputes the number and disabled flags on every grid model. Videos can only be
 * picked while nothing is selected, and they pass size, duration, format and codec checks before
 * being sent to the parent as a fragment result.
 */
package com.lorrenia.quasato.feature.publish.prepose.album

import android.content.Context
import android.database.Cursor
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import analytics.AnalyticsTracker
import animator.SlideItemAnimator
import codec.VideoCodecChecker
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.feature.publish.MediumFilter
import com.lorrenia.quasato.feature.publish.PublishConfig
import com.lorrenia.quasato.feature.publish.R
import com.lorrenia.quasato.feature.publish.prepose.PreposeViewModel
import com.lorrenia.quasato.feature.publish.prepose.component.AlbumGridShootComponent as CameraEntryComponent
import com.lorrenia.quasato.feature.publish.prepose.component.AlbumGridImageComponent as ImageComponent
import com.lorrenia.quasato.feature.publish.prepose.component.AlbumGridVideoComponent as VideoComponent
import com.lorrenia.quasato.feature.publish.viewmodel.PublishViewModel
import com.lorrenia.quasato.shared.album.AlbumViewModel
import com.lorrenia.quasato.shared.album.bean.MediumBean
import databinding.AlbumGridBinding
import format.SizeFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listener.PublishLogCommonListener
import recycler.OnItemClickListener
import recycler.SpacingItemDecoration
import refresh.LoadMoreHelper

class AlbumGridFragment : BaseFragment<AlbumGridBinding>(), LoadMoreHelper.LoadMoreListener, OnItemClickListener {
    /**
     * Read lazily from the arguments written by newInstance, so it stays null when the fragment
     * was built without them.
     */
    private val types by lazy {
        arguments?.getIntArray(EXTRA_KEY_TYPES)
    }

    private val pickerViewModel: PreposeViewModel by activityViewModels()
    private val albumViewModel: AlbumViewModel by viewModels()
    private val publishViewModel: PublishViewModel by activityViewModels()

    private val adapter = LegoAdapter()
    private val pagingHelper = LoadMoreHelper()

    /**
     * Holds the raw beans in grid order. Its size is used as the cursor offset for the next page.
     */
    private val mediumList = ArrayList<MediumBean>()
    /**
     * Holds the adapter models. Unlike mediumList, it may start with the camera entry tile, so the
     * two lists can differ by one.
     */
    private val items = ArrayList<Any>()

    private var publishLogListener: PublishLogCommonListener? = null

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): AlbumGridBinding {
        return AlbumGridBinding.inflate(inflater, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Kept only when the parent fragment supplies common log parameters; it is cleared again
        // in onDetach.
        if (parentFragment is PublishLogCommonListener) {
            publishLogListener = parentFragment as PublishLogCommonListener
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter.O(true)
        adapter.M(true)
        adapter.N(true)
        adapter.B(CameraEntryComponent(this))
        adapter.B(ImageComponent(this))
        adapter.B(VideoComponent(this))
        pagingHelper.setLoadMoreListener(this)
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)

        binding.stateView.apply {
            setEmptyBackground(ResourceUtils.getColor(R.color.colorOne))
            setEmptyViewMsgWithOption(
                ResourceUtils.getString(com.lorrenia.common.R.string.no_content),
                ResourceUtils.getColor(com.lorrenia.common.R.color.empty_text)
            )
        }

        binding.recyclerView.adapter = adapter
        pagingHelper.attachRecyclerView(binding.recyclerView)
        binding.recyclerView.itemAnimator = SlideItemAnimator()
        binding.recyclerView.addItemDecoration(
            SpacingItemDecoration(
                ResourceUtils.dpToPx(3)
            )
        )

        //管理滚动、停止状态
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Publishes 1 while the list is dragged or settling and 0 once it is idle.
                // postValue lets the shared status be set without requiring a main-thread write.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {//不为停止状态
                    pickerViewModel.scrollStatus.postValue(1)
                } else {
                    pickerViewModel.scrollStatus.postValue(0)
                }
            }
        })
    }

    override fun bindViewModel() {
        super.bindViewModel()
        pickerViewModel.selectedBucket.observe(viewLifecycleOwner) {
            // Every bucket change requests a new cursor for the configured types and all known
            // mime types; the cursorData observer below then does the rebuild.
            albumViewModel.loadCursor(types, it.id, PublishConfig.allMimeTypes)
        }
        albumViewModel.cursorData.observe(viewLifecycleOwner) { cursor ->
            loadMedia(cursor, offset = 0, refresh = true)
            // Under the default or unset types, the content state is shown even for a null or
            // empty cursor. For any other type filter, an empty cursor shows the empty message.
            if (isAllTypes() || (cursor != null && cursor.count > 0)) {
                binding.stateView.showContentState()
            } else {
                binding.stateView.showEmptyState()
            }
        }
        pickerViewModel.selectedMediums.observe(viewLifecycleOwner) { mediumBean ->
            val needCheckUpdates = mutableListOf<Int>()
            // Recomputes flags in place on every model and redraws only the positions whose number
            // or disabled flag actually changed.
            items.forEachIndexed { index, any ->
                if (updateSelectionState(any)) {
                    needCheckUpdates.add(index)
                }
            }

            needCheckUpdates.forEach {
                adapter.notifyItemChanged(it)
            }
        }
    }

    override fun onLoadMore() {
        loadMedia(albumViewModel.cursorData.value, mediumList.size)
    }

    /**
     * A refresh starts the grid over from row 0, while a load-more appends rows from offset
     * onward. With a null cursor the lists are cleared on refresh, paging is switched off, and the
     * adapter is not updated.
     */
    private fun loadMedia(cursor: Cursor?, offset: Int, refresh: Boolean = false) {
        if (refresh) {
            mediumList.clear()
            items.clear()
        }

        if (cursor == null) {
            pagingHelper.setLoadMoreEnabled(false)
            return
        }

        // Reads at most 99 rows per call. moveToPosition returns false past the last row, so a
        // short final page just skips the missing positions.
        for (i in 0 until 99) {
            if (cursor.moveToPosition(offset + i)) {
                val mediumBean = MediumBean.valueOf(cursor)
                val item: Any? = when {
                    mediumBean.isImage -> ImageComponent.GridImageModel(
                        mediumBean.id, mediumBean.uri,
                        0, false, mediumBean
                    )
                    mediumBean.isVideo -> VideoComponent.GridVideoModel(
                        mediumBean.id, mediumBean.uri,
                        mediumBean.duration,
                        false, mediumBean
                    )
                    else -> null
                }
                if (item != null) {
                    // Marks each new model with the current selection before it is added, so
                    // appended pages match what is already selected.
                    updateSelectionState(item)
                    mediumList.add(mediumBean)
                    items.add(item)
                }
            }
        }

        if (refresh) {
            val selectedBucket = pickerViewModel.selectedBucket.value
            if (selectedBucket != null) {
                // The camera entry tile is inserted at the top only on refresh, and only when the
                // bucket is the whole-album bucket and the default or unset types are in use.
                if (selectedBucket.isWholes && isAllTypes()) {
                    items.add(0, CameraEntryComponent.GridShootModel())
                }
            }
        }

        adapter.u(items)

        if (refresh) {
            binding.recyclerView.scrollToPosition(0)
        }
        // Paging stays enabled while the model count is below the cursor row count. For example,
        // 99 models from a 250-row cursor keep it on.
        pagingHelper.setLoadMoreEnabled(items.size < cursor.count)
        pagingHelper.hideLoadingItem()
    }

    override fun onRefresh() {

    }

    override fun onItemClick(view: View, data: Any?, vararg payloads: Any) {
        // The camera tile sets the shared topic id; image taps either open the preview or toggle
        // selection, depending on which child view was hit; any tap on a video goes to the video
        // checks.
        if (data is CameraEntryComponent.GridShootModel) {
            publishViewModel.topicId.value = "story"
        } else if (data is ImageComponent.GridImageModel) {
            when (view.id) {
                R.id.img_cover -> {
                    val pickerBucketBean = pickerViewModel.selectedBucket.value
                    val imageItem = data.rawMedium
                    if (pickerBucketBean != null) {
                        // Publishes the bucket together with the tapped image for the preview, and
                        // does nothing if no bucket is set.
                        pickerViewModel.currentBucketMedium.value = pickerBucketBean to imageItem
                    }
                }
                R.id.btn_check -> {
                    toggleSelection(data.rawMedium)
                }
            }
        } else if (data is VideoComponent.GridVideoModel) {
            dealVideoMediumClicked(data.rawMedium)
        }
    }

    private fun dealVideoMediumClicked(mediumBean: MediumBean) {
        val isAlbumSelected = pickerViewModel.selectedMediums.value?.isNotEmpty()
        // Runs only when the selection is empty or unset; otherwise the not-selectable message is
        // shown. The filters below run in order, and the first failure shows its message and
        // stops.
        if (!mediumBean.isImage && (isAlbumSelected == null || isAlbumSelected == false)) {
            if (MediumFilter.isVideoTooLarge(mediumBean)) {
                showShort(ResourceUtils.formatString(R.string.publish_video_size_limit, SizeFormatter.formatSize(157286400.0)))
                return
            }

            if (MediumFilter.isVideoTooShort(mediumBean)) {
                showShort(ResourceUtils.formatString(R.string.publish_video_too_short, 5L))
                return
            }

            if (MediumFilter.isVideoTooLong(mediumBean)) {
                showShort(ResourceUtils.formatString(R.string.publish_video_too_long, 15L))
                return
            }

            if (MediumFilter.isUnsupported(mediumBean)) {
                showShortRes(R.string.publish_medium_unsupported)
                return
            }

            // Returns without action when the fragment is no longer attached to an activity.
            if (activity == null) {
                return
            }
            // Runs in the view lifecycle scope, so the pending codec check is cancelled if the
            // view is destroyed.
            viewLifecycleOwner.lifecycleScope.launch {
                if (checkVideoCodec(mediumBean.uri.toString())) {
                    // The parent receives the video's uri string under the "to_tri_video" result
                    // key; nothing is added to the selection.
                    setFragmentResult(
                        "to_tri_video", bundleOf(
                            "medium_url_parameter" to mediumBean.uri.toString()
                        )
                    )
                    //上传日志
                    val argsMap = buildMap("media_type" to "video")
                    // Common parameters are merged after media_type, so a common "media_type"
                    // entry would overwrite it.
                    publishLogListener?.getCommonLogParams()?.let { map ->
                        argsMap.putAll(map)
                    }
                    AnalyticsTracker.getInstance().logEvent(this@AlbumGridFragment.getStatSource(), "start", pageId, argsMap)
                    AnalyticsTracker.getInstance().logEvent(this@AlbumGridFragment.getStatSource(), "finish", pageId, argsMap)
                } else {
                    showShortRes(R.string.publish_video_codec_unsupported)
                }
            }
        } else {
            showShortRes(R.string.publish_video_not_selectable)
        }
    }

    private fun toggleSelection(mediumBean: MediumBean) {
        val selected = pickerViewModel.selectedMediums.value ?: emptyList()
        // Builds a new list instead of editing the current one, so assigning it gives the LiveData
        // a fresh value, and the selectedMediums observer refreshes the grid.
        val selectedList = selected.toMutableList()
        // Removing an already selected item is always allowed; only additions face the limit, size
        // and format checks.
        if (selected.contains(mediumBean)) {
            selectedList.remove(mediumBean)
            pickerViewModel.selectedMediums.value = selectedList
        } else {
            // With exactly 9 items already selected, the new item is refused and the limit message
            // names 9.
            if (selected.size == 9) {
                showShort(ResourceUtils.formatString(R.string.publish_select_limit, 9))
            } else if (MediumFilter.isTooLarge(mediumBean)) {
                showShort(ResourceUtils.formatString(R.string.publish_image_size_limit, SizeFormatter.formatSize(20971520.0)))
            } else {
                if (MediumFilter.isUnsupported(mediumBean)) {
                    showShortRes(R.string.publish_medium_unsupported)
                } else {
                    selectedList.add(mediumBean)
                    pickerViewModel.selectedMediums.value = selectedList

                    //上传日志
                    val argsMap = buildMap("media_type" to "image")
                    publishLogListener?.getCommonLogParams()?.let { map ->
                        argsMap.putAll(map)
                    }
                    // Only a "start" event is logged for images, whereas a sent video logs both
                    // "start" and "finish".
                    AnalyticsTracker.getInstance().logEvent(this@AlbumGridFragment.getStatSource(), "start", pageId, argsMap)
                }
            }
        }
    }

    /**
     * Returns true when any flag on the model changed, so callers can skip redraws. Objects that
     * are neither image nor video models, such as the camera tile, return false.
     */
    private fun updateSelectionState(item: Any?): Boolean {
        var selectionUpdated = false
        val selected = pickerViewModel.selectedMediums.value ?: emptyList()
        val isLimited = selected.size >= 9
        val hasSelection = selected.isNotEmpty()

        if (item is ImageComponent.GridImageModel) {
            //检查有没有被选中
            val position = selected.indexOfFirst { it.id == item.id }
            // Turns the list position into a 1-based number, with 0 meaning unselected. For
            // example, with selected [A, B], item B gets 2 and item C gets 0.
            val index = position + 1
            // Unselected images are flagged once the selection limit is reached
            val state = position < 0 && isLimited

            if (item.selection != index) {
                selectionUpdated = true
            }
            if (item.disabled != state) {
                selectionUpdated = true
            }
            item.selection = index
            item.disabled = state
        } else if (item is VideoComponent.GridVideoModel) {
            if (item.disabled != hasSelection) {
                selectionUpdated = true
            }
            // Videos are disabled whenever any item is selected, which matches the empty-selection
            // rule in dealVideoMediumClicked.
            item.disabled = hasSelection
        }
        return selectionUpdated
    }

    override fun onDetach() {
        super.onDetach()
        publishLogListener = null
    }

    private fun buildMap(vararg pairs: Pair<String, Any>) : MutableMap<String, Any> {
        // Returns a mutable map so the common log parameters can be added to it later.
        return mutableMapOf(*pairs)
    }

    companion object {
        private const val EXTRA_KEY_TYPES = "extra_key_types"

        private val DEFAULT_TYPES = intArrayOf(1, 3)

        /**
         * Returns the shared array instance itself, not a copy.
         */
        fun getDefaultTypes(): IntArray {
            return DEFAULT_TYPES
        }

        fun newInstance(type: Int): AlbumGridFragment {
            return newInstance(intArrayOf(type))
        }

        /**
         * Stores the types in the arguments bundle so the lazy types property can read them back
         * after the fragment is recreated.
         */
        fun newInstance(types: IntArray): AlbumGridFragment {
            return AlbumGridFragment().apply {
                arguments = bundleOf(
                    EXTRA_KEY_TYPES to types
                )
            }
        }
    }

    /**
     * The codec probe runs on the IO dispatcher, and the coroutine resumes in the caller's context
     * with the result.
     */
    private suspend fun checkVideoCodec(dataSource: String): Boolean = withContext(Dispatchers.IO) {
        VideoCodecChecker.isSupported(dataSource)
    }

    private fun isAllTypes(): Boolean {
        // Treats a missing types argument the same as the default pair, compared by content, not
        // by reference.
        return types == null || types.contentEquals(DEFAULT_TYPES)
    }

    private fun getStatSource(): String {
        // Uses the parent's page name only when the parent is a BaseFragment, and falls back to an
        // empty string otherwise.
        return (parentFragment as? BaseFragment<*>)?.getPageName() ?: ""
    }
}
