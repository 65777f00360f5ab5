/*
 * Shows the device's media albums as a bottom dialog and sends back the URI of a tapped image.
 * After the dialog's data load, the bucket list arrives on viewModel.cursorData, and its first row
 * becomes the default bucket in viewModel.bucketData. Each new bucket value updates the title and
 * asks albumViewModel for a media cursor. That cursor is read into the grid 99 rows at a time,
 * with the parallel lists mediums and items holding what has been read so far. Picking a bucket in
 * the popup sets bucketData again, which reloads the grid from row 0.
 */
package com.lorrenia.quasato.feature.publish.prepose

import adapter.BucketAdapter
import android.database.Cursor
import android.os.Bundle
import android.provider.MediaStore
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.widget.ListPopupWindow
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import animator.SlideItemAnimator
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.sendFragmentResult
import com.lorrenia.quasato.feature.publish.PublishConfig
import com.lorrenia.quasato.feature.publish.R
import com.lorrenia.quasato.feature.publish.prepose.component.AlbumGridImageComponent as ImageItemBinder
import com.lorrenia.quasato.feature.publish.prepose.component.AlbumGridVideoComponent as VideoItemBinder
import com.lorrenia.quasato.shared.album.AlbumViewModel
import com.lorrenia.quasato.shared.album.bean.BucketBean
import com.lorrenia.quasato.shared.album.bean.MediumBean
import databinding.PreposeHalfAlbumBinding
import permission.PermissionRequest
import recycler.OnItemClickListener
import recycler.SpacingItemDecoration
import refresh.LoadMoreHelper
import showEmptyState.MathUtils

class PreposeHalfAlbumDialogFragment :
    MVVMBaseDialogFragment<PreposeHalfAlbumBinding>() {

    /**
     * Only image models react to a tap; any other item type falls through the when and the dialog
     * stays open.
     */
    private val clickListener = OnItemClickListener { _, item, _ ->
        when (item) {
            is ImageItemBinder.GridImageModel -> {
                // 媒体项
                sendFragmentResult(
                    "fragment_select_album_request_key",
                    bundleOf("fragment_select_album_result_key_uri" to item.coverUri)
                )
                // The result is sent before dismissing, so a listener on the same request key
                // receives the URI as the dialog closes.
                dismiss()
            }
        }
    }

    //region Paging 分页管理
    private val pagingCallback: LoadMoreHelper.LoadMoreListener = object : LoadMoreHelper.LoadMoreListener {
        override fun onRefresh() {
        }

        // The next page starts at mediums.size, the count of rows already turned into grid items,
        // on the same cursor that filled the first page.
        override fun onLoadMore() {
            albumViewModel.also { albumViewModel ->
                val cursor = albumViewModel.cursorData.value
                loadMediums(cursor, mediums.size, false)
            }
        }
    }
    //endregion

    //region 相册选择
    private val pagingHelper: LoadMoreHelper = LoadMoreHelper()

    private val mediumAdapter: LegoAdapter = LegoAdapter()

    /**
     * Kept in step with mediums: loadMediums appends to both lists together and clears both on
     * refresh, and this list is what the adapter is given.
     */
    private val items: MutableList<Any> = mutableListOf()

    // 相册
    private val popupWindow by lazy {
        // The popup is created lazily because requireContext only works once the fragment is
        // attached.
        ListPopupWindow(requireContext())
    }

    private val bucketAdapter: BucketAdapter by lazy {
        BucketAdapter(requireContext())
    }
    //endregion

    private val mediums: MutableList<MediumBean> = mutableListOf()

    private val activityHelper: PermissionRequest by lazy {
        PermissionRequest(requireActivity())
    }

    private val viewModel: MediaBucketViewModel by viewModels()

    private val albumViewModel: AlbumViewModel by viewModels()

    //region 选择了相册
    // 显示相册标题
    private fun showBucketTitle(bean: BucketBean?) {
        val bucket = requireBinding().bucketTitle
        if (bean != null) {
            bucket.text = bean.title
            bucket.visibility = View.VISIBLE
        } else {
            bucket.visibility = View.GONE
        }
    }

    private fun observeSelectedBucket() {
        viewModel.bucketData.observe(viewLifecycleOwner) {
            showBucketTitle(it)
        }
    }
    //endregion

    //region 相册列表加载
    private fun observeBucketCursor() {
        viewModel.cursorData.observe(viewLifecycleOwner) { cursor ->
            onBucketCursorLoaded(cursor)
        }
    }

    /**
     * Runs for every bucket cursor, so each new cursor resets the selected bucket to its first
     * row; an empty or null cursor leaves bucketData unchanged.
     */
    private fun onBucketCursorLoaded(cursor: Cursor?) {
        // 设置默认相册
        cursor?.takeIf { it.moveToFirst() }?.also {
            val bucket = BucketBean.valueOf(it)
            viewModel.bucketData.value = bucket
        }

        val c = cursor?.count ?: 0
        // The bucket count, passed through MathUtils.clamp with 2 and 5, sets how many 80dp rows
        // tall the popup is; a value of 3 gives a height of 3 × dpToPx(80).
        val maxItems = MathUtils.clamp(c, 2, 5)

        popupWindow.height = maxItems * ResourceUtils.dpToPx(80)
        bucketAdapter.swapCursor(cursor)
    }

    private fun setupBucketPopup() {
        popupWindow.isModal = true
        popupWindow.width = ScreenUtils.getScreenWidth()
        popupWindow.setAdapter(bucketAdapter)
        popupWindow.setOnItemClickListener { _, _, position, _ ->
            bucketAdapter.setSelectedPosition(position)
            popupWindow.dismiss()
            // The adapter's cursor is moved to the tapped row so that BucketBean.valueOf reads
            // that bucket; setting bucketData then triggers the media reload in observeData.
            bucketAdapter.cursor.moveToPosition(position)
            bucketAdapter.cursor?.also {
                val bucket = BucketBean.valueOf(it)
                viewModel.bucketData.value = bucket
            }
        }
        // The popup opens below the bucket title, and the check on isShowing keeps a second tap
        // from calling show again while it is open.
        popupWindow.anchorView = requireBinding().bucketTitle
        requireBinding().bucketTitle.setOnClickListener {
            if (!popupWindow.isShowing) {
                popupWindow.show()
            }
        }
    }
    //endregion

    //region 媒体列表加载
    private fun setupRecyclerView() {
        mediumAdapter.O(true)
        mediumAdapter.M(true)
        mediumAdapter.N(true)
        mediumAdapter.B(ImageItemBinder(clickListener, 1))

        pagingHelper.setLoadMoreListener(pagingCallback)

        requireBinding().stateView.setEmptyBackground(ResourceUtils.getColor(R.color.colorOne))
        requireBinding().stateView.setEmptyViewMsgWithOption(
            ResourceUtils.getString(com.lorrenia.common.R.string.k),
            ResourceUtils.getColor(com.lorrenia.common.R.color.f0)
        )

        requireBinding().recyclerView.adapter = mediumAdapter
        // The helper is attached to the recycler view, and pagingCallback.onLoadMore supplies
        // further pages from it.
        pagingHelper.attachRecyclerView(requireBinding().recyclerView)
        requireBinding().recyclerView.itemAnimator = SlideItemAnimator()
        requireBinding().recyclerView.addItemDecoration(SpacingItemDecoration(ResourceUtils.dpToPx(3)))
    }

    /**
     * With refresh set, both lists are emptied first, so the new cursor is read from startPosition
     * 0. A null cursor turns paging off and leaves the lists empty.
     */
    private fun loadMediums(cursor: Cursor?, startPosition: Int, refresh: Boolean) {
        if (refresh) {
            mediums.clear()
            items.clear()
        }
        if (cursor == null) {
            pagingHelper.setLoadMoreEnabled(false)
            return
        }
        val pageSize = 99
        for (index in 0 until pageSize) {
            // moveToPosition returns false past the last row, so a short final page just stops
            // adding. For example, with a 250-row cursor the pages start at 0, 99 and 198, and the
            // last page reads rows 198 to 249.
            if (cursor.moveToPosition(startPosition + index)) {
                val medium = MediumBean.valueOf(cursor)
                val item = when {
                    medium.isImage -> ImageItemBinder.GridImageModel(
                        medium.id,
                        medium.uri,
                        0,
                        false,
                        medium,
                    )
                    medium.isVideo -> VideoItemBinder.GridVideoModel(
                        medium.id,
                        medium.uri,
                        medium.duration,
                        false,
                        medium,
                    )
                    else -> null
                }
                // Rows that are neither image nor video are skipped and do not count toward
                // mediums.size.
                if (item != null) {
                    mediums.add(medium) // 加入查询结果
                    items.add(item) // 加入 ui 展示
                }
            }
        }
        mediumAdapter.u(items)
        if (refresh) {
            requireBinding().recyclerView.scrollToPosition(0)
        }
        // Paging stays on until the number of items reaches the cursor's row count; in the
        // 250-image example, this happens after the third page.
        val isFull = items.size >= (cursor.count)
        pagingHelper.setLoadMoreEnabled(!isFull)
        pagingHelper.hideLoadingItem()
    }
    //endregion

    override fun onLoadData() {
        super.onLoadData()
        // 相册列表
        viewModel.loadBuckets(includeMimes = PublishConfig.imageMimeTypes)
    }

    override fun onViewReady(savedInstanceState: Bundle?) {
        super.onViewReady(savedInstanceState)
        onPrepare()

        // 相册选择
        setupBucketPopup()
        // view
        setupRecyclerView()
    }

    override fun observeData() {
        super.observeData()

        // 相册选择
        observeSelectedBucket()

        // 相册列表
        observeBucketCursor()
        // This is a second observer on bucketData, besides the title one. It asks for image-type
        // rows only from the chosen bucket's id, filtered by PublishConfig.allMimeTypes.
        viewModel.bucketData.observe(viewLifecycleOwner) { bucket ->
            // 媒体列表
            albumViewModel.loadCursor(
                intArrayOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
                bucket.id,
                PublishConfig.allMimeTypes
            )
        }
        // Each new media cursor replaces the grid through a refresh load. The state view then
        // shows empty for a null or zero-row cursor and shows content otherwise.
        albumViewModel.cursorData.observe(viewLifecycleOwner) { cursor ->
            loadMediums(cursor, 0, true)
            if (cursor == null || cursor.count == 0) {
                requireBinding().stateView.showEmptyState()
            } else {
                requireBinding().stateView.showContentState()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The dialog and window settings are made here, before super.onCreateView builds the view.
        dialog?.setCancelable(true)
        dialog?.setCanceledOnTouchOutside(true)
        setStyle(STYLE_NO_FRAME, R.style.c)
        dialog?.window?.also { window ->
            window.decorView.setPadding(0, 0, 0, 0)
            window.setBackgroundDrawableResource(com.lorrenia.common.R.color.e0)
            val lp = window.attributes
            lp?.also {
                lp.gravity = Gravity.BOTTOM
                lp.width = WindowManager.LayoutParams.MATCH_PARENT
                val topGap = DensityUtils.dpToPx(133f)
                // The window is anchored to the bottom at full width and leaves a 133dp gap at the
                // top; on a 2400px-tall screen with density 3, the gap is 399px and the height is
                // 2001px.
                lp.height = (ScreenUtils.getScreenHeight() - topGap)
                window.attributes = lp
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    private fun onPrepare() {
    }

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): PreposeHalfAlbumBinding {
        return PreposeHalfAlbumBinding.inflate(
            inflater,
            container,
            false
        )
    }

    companion object Factory {

        /**
         * The dialog takes no arguments; the result comes back under the key
         * fragment_select_album_request_key.
         */
        fun newInstance(): PreposeHalfAlbumDialogFragment {
            return PreposeHalfAlbumDialogFragment()
        }
    }

}
