/*
 * Shows a video picker that asks for media permissions, loads the video buckets, lets the user
 * switch bucket from a popup list, and fills a grid with the chosen bucket's media 99 rows at a
 * time. A successful permission check calls loadVideoAlbum, which asks albumViewModel for buckets.
 * Its cursor observer selects the first bucket and asks bucketViewModel for that bucket's media,
 * and bucketViewModel's observer refills the grid. Tapping a video checks size and duration limits
 * before routing to cropping with request code 1, and an OK result for that code closes the
 * activity. mediumList and gridItems carry over between loadMedia calls and are cleared only on
 * refresh.
 */
package com.lorrenia.quasato.feature.publish.album

import android.app.Activity
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.widget.ListPopupWindow
import androidx.lifecycle.Observer
import cf0.ActivityAlbumBinding
import com.quavarex.lego.LegoAdapter
import com.tbruyelle.rxpermissions2.a_2
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import com.lorrenia.quasato.core.toolkit.LocationHelper
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.feature.publish.PublishConfig
import com.lorrenia.quasato.feature.publish.prepose.PreposeViewModel
import com.lorrenia.quasato.feature.publish.prepose.component.AlbumGridVideoComponent
import com.lorrenia.quasato.shared.album.AlbumSource
import com.lorrenia.quasato.shared.album.AlbumViewModel
import com.lorrenia.quasato.shared.album.bean.BucketBean
import com.lorrenia.quasato.shared.album.bean.MediumBean
import com.lorrenia.quasato.shared.resource.R
import adapter.BucketAdapter
import databinding.TemplateAlbumFlipBinding
import refresh.LoadMoreHelper
import mj0.GridSpacingDecoration
import listener.OnItemClickListener
import x90.DeepLinkRouter
import di.CustomItemAnimator

class AlbumActivity : BaseActivity<ActivityAlbumBinding>(), OnItemClickListener, LoadMoreHelper.LoadMoreListener {

    private val prepareViewModel: PreposeViewModel by viewModels()

    /**
     * Supplies the bucket-list cursor; bucketViewModel below supplies the media cursor of
     * whichever bucket is selected.
     */
    private val albumViewModel: AlbumSource by viewModels()

    private val bucketViewModel: AlbumViewModel by viewModels()

    private lateinit var bucketAdapter: BucketAdapter

    private lateinit var popupBucket : ListPopupWindow

    /**
     * Stays null until the permission stub is inflated, so permissionLauncher treats a non-null
     * value as proof that the denied hint was shown.
     */
    private var permissionHint: TemplateAlbumFlipBinding? = null

    override fun pageId(): String {
        return ""
    }

    //权限
    private val rxPermissions by lazy { a_2(this) }
    private val legoAdapter = LegoAdapter()
    private val pagingHelper = LoadMoreHelper()
    override fun getLayout(): ActivityAlbumBinding {
        return ActivityAlbumBinding.inflate(layoutInflater)
    }

    /**
     * Runs on return from the app settings screen and reloads only if the hint had been shown and
     * permission is now granted.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (permissionHint != null && LocationHelper.isPermissionGranted(this)) {
            loadVideoAlbum()
        }
    }

    override fun initData() {
        super.initData()
        // Passing false means a first denial only shows the hint and does not jump to settings.
        requestPermission(false)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Binds the inflated hint once; its button retries with true, so a repeated denial opens
        // app settings.
        getBinding().stubPermission.setOnInflateListener { _, inflated ->
            permissionHint = TemplateAlbumFlipBinding.bind(inflated)
            permissionHint?.run {
                btnRequestPermission.setOnClickListener {
                    requestPermission(true)
                }
            }
        }
        getBinding().ivBack.setOnClickListener {
            finish()
        }
        legoAdapter.D(true)
        legoAdapter.A(true)
        legoAdapter.C(true)
        legoAdapter.x(AlbumGridVideoComponent(this))
        pagingHelper.setLoadMoreListener(this)
        getBinding().recyclerView.adapter = legoAdapter
        pagingHelper.attachRecyclerView(getBinding().recyclerView)
        getBinding().recyclerView.itemAnimator = CustomItemAnimator()
        getBinding().recyclerView.addItemDecoration(GridSpacingDecoration(ResourceUtils.dp2px(3)))

        initBucketPopup()
        popupBucket.anchorView = getBinding().titleBar
        getBinding().tvBucket.setOnClickListener {
            // The popup opens only when it is not already showing and media permission is granted.
            if (!popupBucket.isShowing && LocationHelper.isPermissionGranted(this)) {
                popupBucket.show()
            }
        }
    }

    private fun initBucketPopup() {
        bucketAdapter = BucketAdapter(this)
        popupBucket = ListPopupWindow(this).apply {
            isModal = true
            width = ScreenUtils.getScreenWidth()
            setAdapter(bucketAdapter)
            setOnItemClickListener { _: AdapterView<*>, _: View?, pos: Int, _: Long ->
                bucketAdapter.setSelectedPosition(pos)
                dismiss()
                // The cursor must be moved to the tapped row before BucketBean.valueOf reads it;
                // the bucket's id then drives the media query.
                bucketAdapter.cursor.moveToPosition(pos)
                val bucket = BucketBean.valueOf(bucketAdapter.cursor)
                showBucketTitle(bucket)
                bucketViewModel.loadCursor(intArrayOf(3), bucket.id, PublishConfig.allMimeTypes)
            }
        }
    }

    private fun showBucketTitle(bucketBean: BucketBean?) {
        if (bucketBean != null) {
            getBinding().tvBucket.text = bucketBean.title
            getBinding().tvBucket.visibility = View.VISIBLE
        } else {
            getBinding().tvBucket.visibility = View.GONE
        }
    }

    override fun initViewModel() {
        super.initViewModel()
        prepareViewModel.selectedBucket.observe(this, Observer {
            if (it != null) {
                getBinding().tvBucket.text = it.title
                getBinding().tvBucket.visibility = View.VISIBLE
            } else {
                getBinding().tvBucket.visibility = View.GONE
            }
        })
        albumViewModel.cursorData.observe(this, Observer { cursor ->
            if(cursor != null && cursor.moveToFirst()) {
                val first = BucketBean.valueOf(cursor)
                bucketViewModel.loadCursor(intArrayOf(3), first.id, PublishConfig.allMimeTypes)
                showBucketTitle(first)
            }
            // Popup height is the bucket count clamped to 2..5 rows of 80dp each; for example a
            // null cursor or one bucket gives 160dp, and ten buckets give 400dp.
            val maxRow = (cursor?.count ?: 0).coerceIn(2, 5)
            val popH = maxRow * ResourceUtils.dp2px(80)
            popupBucket.height = popH
            // The adapter gets the cursor even when it is null or empty, after the first row has
            // been read.
            bucketAdapter.swapCursor(cursor)
        })
        bucketViewModel.cursorData.observe(this, Observer { cursor ->
            loadMedia(cursor, 0, true)
            if (cursor == null || cursor.count == 0) {
                getBinding().stateLayout.showEmptyState()
            } else {
                getBinding().stateLayout.showContentState()
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Closes the picker once the crop screen returns RESULT_OK for request code 1.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            finish()
        }
    }

    private val mediumList = mutableListOf<MediumBean>()
    private val gridItems = mutableListOf<Any>()
    private fun loadMedia(cursor: Cursor?, curSize: Int, refresh: Boolean) {
        if (refresh) {
            mediumList.clear()
            gridItems.clear()
        }
        // With no cursor, load-more is turned off and the method returns before the adapter is
        // handed the lists.
        if (cursor == null) {
            pagingHelper.setLoadMoreEnabled(false)
            return
        }
        val s = curSize
        // The range is end-exclusive, so each call reads 99 rows; curSize 99 reads 99..197, and
        // positions past the end fail moveToPosition and are skipped.
        val e = curSize + 99
        for (index in s until e) {
            if (cursor.moveToPosition(index)) {
                val medium = MediumBean.valueOf(cursor)
                mediumList.add(medium)
                gridItems.add(AlbumGridVideoComponent.GridVideoModel(medium.id, medium.uri, medium.duration, false, medium))
            }
        }
        legoAdapter.q(gridItems)

        if (refresh) {
            getBinding().recyclerView.scrollToPosition(0)
        }
        // Load-more stays enabled while fewer items are shown than the cursor holds; with 250 rows
        // the totals go 99, 198, 250, and it turns off at 250.
        pagingHelper.setLoadMoreEnabled(gridItems.size < cursor.getCount())
        pagingHelper.hideLoadingItem()
    }

    override fun onRefresh() {
    }

    override fun onLoadMore() {
        // Uses mediumList.size as the next offset, which matches gridItems because loadMedia adds
        // to both lists in step.
        loadMedia(bucketViewModel.cursorData.value, mediumList.size, false)
    }

    override fun onItemClick(view: View, item: Any?, vararg payloads: Any?) {
        // The cast relies on grid items being built only as GridVideoModel in loadMedia.
        val rawMedium = (item as AlbumGridVideoComponent.GridVideoModel).rawMedium
        val path = rawMedium.path
        if (path != null) {
            // The limits are checked in order: size above 150 MiB (157286400 bytes), then duration
            // below 1000 or above 180000 in the duration's units; only a video passing all three
            // is routed.
            if (rawMedium.size > 150 * 1024 * 1024) {
                ToastUtils.show(ResourceUtils.getString(R.string.video_size_too_large, "150M"))
            } else if (rawMedium.duration < 1000) {
                ToastUtils.show(ResourceUtils.getString(R.string.video_too_short, 1))
            } else if (rawMedium.duration > (3 * 60 * 1000)) {
                ToastUtils.show(ResourceUtils.getString(R.string.video_too_long, 3L))
            } else {
                val data = mapOf(
                    "path" to path
                )
                // Request code 1 is the one onActivityResult watches for.
                DeepLinkRouter.routeForResult(this, "sm://video/crop", 1, data)
            }
        }
    }

    //申请权限
    private fun requestPermission(showPermission: Boolean) {
        rxPermissions.p(
            *LocationHelper.getMediaPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO")
        ).subscribe {
            // The denied UI appears only when the request result is not granted and LocationHelper
            // also reports no permission.
            if (!it.granted && !LocationHelper.isPermissionGranted(this)) {
                showPermissionDenied(showPermission)
            } else {
                loadVideoAlbum()
            }
        }
    }

    private fun showPermissionDenied(showPermission: Boolean) {
        if (permissionHint == null) {
            // The ViewStub is inflated only while permissionHint is null, because a stub cannot be
            // inflated twice.
            getBinding().stubPermission.inflate()
        }
        if (showPermission) {
            // Opens this app's details page in system settings; the return is handled by
            // permissionLauncher.
            val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                Uri.fromParts("package", packageName, null))
            permissionLauncher.launch(intent)
        }
    }

    private fun loadVideoAlbum() {
        permissionHint?.layoutPermission?.visibility = View.GONE
        // Only buckets holding video/mp4 are requested.
        albumViewModel.loadBuckets(includeMimes = arrayOf("video/mp4"))
    }

    companion object {


    }

}
