/*
 * Runs the album screen that comes before publishing: it asks for storage permission, shows media
 * buckets in a popup and three media tabs in a pager, and keeps a bottom strip of the picked media
 * that can be reordered and removed. The selection lives in pageViewModel.selectedMediums, and
 * every change (a tap in a grid, a swipe, a drag or a block tap) is written back there and flows
 * into onMediaListChanged, which rebuilds the strip. Finishing turns the selection into a
 * PublishImageModel and posts it to publishViewModel, after checking it against any MV template
 * that mvViewModel has downloaded. Most events are also sent to AnalyticsTracker with the
 * publish_from and topic_id arguments.
 */
package com.lorrenia.quasato.feature.publish.prepose

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.AdapterView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.ListPopupWindow
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import analytics.AnalyticsTracker
import bridge.UserBridge
import bucket.BucketAdapter
import click.ItemChildClickListener
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.StringUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.observeFragmentResult
import com.lorrenia.quasato.feature.publish.PublishConfig
import com.lorrenia.quasato.feature.publish.R
import com.lorrenia.quasato.feature.publish.edit.fragment.PublishLoadingDialog
import com.lorrenia.quasato.feature.publish.prepose.album.AlbumFlipFragment
import com.lorrenia.quasato.feature.publish.prepose.album.AlbumGridFragment
import com.lorrenia.quasato.feature.publish.prepose.component.PreposeAlbumSelectedComponent as PreposeItemBinder
import com.lorrenia.quasato.feature.publish.prepose.component.PreposeAlbumSelectedComponent.Model as PreposeItem
import com.lorrenia.quasato.feature.publish.prepose.repository.AlbumInciteRepository
import com.lorrenia.quasato.feature.publish.viewmodel.PublishViewModel
import com.lorrenia.quasato.general.R as GeneralR
import com.lorrenia.quasato.general.bean.TopicModel
import com.lorrenia.quasato.model.PAGTemplate
import com.lorrenia.quasato.model.PublishImageModel
import com.lorrenia.quasato.shared.album.AlbumSource
import com.lorrenia.quasato.shared.album.bean.BucketBean
import com.lorrenia.quasato.shared.album.bean.MediumBean
import converter.toPublishImageModel
import databinding.PreposeAlbumBinding
import databinding.PreposeStubBinding
import image.ImageLoader
import kotlinx.coroutines.launch
import listener.OnItemClickListener
import permission.PermissionRequest
import player.PlayerManager
import router.VideoRouter
import template.TemplateLoader
import user.UserManager
import util.MathUtils
import java.util.ArrayList
import java.util.Collections
import kotlin.random.Random

/**
 * 前置相册 Fragment
 */
class PreposeAlbumFragment : BaseFragment<PreposeAlbumBinding>(), OnItemClickListener,
    ItemChildClickListener {

    /**
     * Activity-scoped, so the grid and flip child fragments share this selection, bucket and page
     * state with this fragment.
     */
    private val pageViewModel: PreposeViewModel by activityViewModels()

    private val sharedAlbumViewModel: AlbumSource by activityViewModels()

    /** 数据发布 */
    private val publishViewModel: PublishViewModel by activityViewModels()

    /** 适配 mv 模板等入口 */
    private val mvViewModel: PublishAlbumInitDataViewModel by activityViewModels()
    /**
     * Created lazily because requireActivity() is only valid once the fragment is attached.
     */
    private val permissionHelper: PermissionRequest by lazy { PermissionRequest(requireActivity()) }

    /** 相册列表 */
    private lateinit var popupBucket: ListPopupWindow
    /**
     * Created in initBucketPopup(); it holds the bucket cursor, which onBucketSelected reads rows
     * from.
     */
    private lateinit var bucketAdapter: BucketAdapter
    /**
     * Null until vsStub is inflated after a permission denial; non-null therefore means the
     * permission screen has been shown at least once.
     */
    private var stubBinding: PreposeStubBinding? = null

    /** 底部选择 list */
    private val legoAdapter: LegoAdapter = LegoAdapter()
    /**
     * Holds the models last given to legoAdapter, so updateSelection can reuse them by id across
     * updates.
     */
    private val selectedItems: MutableList<Any> = mutableListOf()
    /**
     * Kept as one instance so onMediaListChanged can turn animations on and off by reference
     * comparison.
     */
    private val itemAnimator: DefaultItemAnimator = DefaultItemAnimator()

    /** mv 等相关模板数据获取 */
    private val templateLoader: TemplateLoader by lazy { TemplateLoader() }
    /**
     * Built on first need by ensureLoadingDialog and reused for every template load.
     */
    private var loadingDialog: PublishLoadingDialog? = null

    private val topicId: String? by lazy { arguments?.getString(KEY_TOPIC_ID) }
    private val albumDesc: String? by lazy { arguments?.getString(KEY_ALBUM_DESC) }
    /**
     * Bundle.getLong returns 0 for a missing or null value, so this is null only when there are no
     * arguments at all.
     */
    private val mvTemplateId: Long? by lazy { arguments?.getLong(KEY_MV_TPL_ID, 0L) }
    private val publishFrom: String? by lazy { arguments?.getString(KEY_PUBLISH_FROM) }

    /**
     * A new map is built on each read, so callers may add keys without changing later reads;
     * either value may be null.
     */
    private val commonParams: MutableMap<String, Any?>
        get() = mutableMapOf("publish_from" to publishFrom, "topic_id" to topicId)

    /**
     * Both launchers are registered as fields, before the fragment is created, which the Activity
     * Result API needs.
     */
    private val settingsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        onGalleryResult(it)
    }

    private val topicPickerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        onTopicPicked(it)
    }

    /**
     * Used as the source name in every analytics event sent from this screen.
     */
    fun sourceName(): String = "capture_album"

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): PreposeAlbumBinding = PreposeAlbumBinding.inflate(inflater, container, false)

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        pageViewModel.onVisibilityChanged()
    }

    /**
     * Starts the loads that the observers in observeData react to; a missing topic id is sent as
     * an empty string and a missing template id as 0.
     */
    override fun loadData() {
        super.loadData()
        pageViewModel.loadInitialData()
        mvViewModel.getTopicListData(topicId.orEmpty())
        val tplId = mvTemplateId
        mvViewModel.loadMvTemplateDataById(tplId ?: 0L)
        // Asks for storage without opening settings; a denial only shows the permission stub.
        requestStoragePermission(showSetting = false)
        // A "to_tri_video" fragment result with a medium url opens the video route with the
        // currently selected topic, the album description and the publish source.
        observeFragmentResult("to_tri_video") { _, data ->
            val medium = data.getString("medium_url_parameter")
            if (medium != null) {
                activity?.let {
                    VideoRouter.openVideo(it, medium, UserManager.getCurrentUser(), "", false, binding.recommendTopicView.selectTopicModel, albumDesc, publishFrom)
                }
            }

        }
    }

    /**
     * initBucketPopup() must run before popupBucket is used, since it is lateinit and set there.
     */
    override fun bindViews() {
        super.bindViews()

        initBucketPopup()

        binding.btClose.setOnClickListener(::onCloseClicked)
        binding.bvDrafts.setOnClickListener(::onDraftsClicked)

        popupBucket.anchorView = binding.albumTitle
        binding.bucketTitle.setOnClickListener(::onBucketTitleClicked)
        binding.bottomMenuCreate.bottomMenuFinish.setOnClickListener(::onFinishClicked)

        binding.albumVp.adapter = PagerAdapter2(childFragmentManager)
        binding.pagerTab.setViewPager(binding.albumVp)

        // A fresh random number from 7,000,000 to 8,999,999 is formatted into the choice count
        // text each time the views are bound.
        val randomCount = Random.nextInt(7000000, 9000000)
        binding.choiceLayout.choiceCount.text = ResourceUtils.getString(R.string.album_choice_count, randomCount)

        binding.bottomMenuCreate.rvItem.run {
            setHasFixedSize(true)
            adapter = legoAdapter
            // Inside run this sets the RecyclerView's own animator to null; onMediaListChanged
            // later swaps in the field itemAnimator.
            itemAnimator = null
        }

        // Dragging is horizontal and swiping is direction flag 1 (ItemTouchHelper.UP). A swipe
        // removes the item and a drag reorders it, both by writing back to
        // pageViewModel.selectedMediums.
        ItemTouchHelper(object : ItemTouchHelper.Callback() {
            // Removes from a copy at the swiped position and writes the copy back, so the strip is
            // rebuilt from the new list.
            override fun onSwiped(holder: RecyclerView.ViewHolder, direction: Int) {
                pageViewModel.selectedMediums.value?.toMutableList()?.let {
                    it.removeAt(holder.adapterPosition)
                    pageViewModel.selectedMediums.value = it
                }
            }

            override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
                val adapter = recyclerView.adapter ?: return 0
                // 多于一项时才允许左右拖动排序
                return makeMovementFlags(if (adapter.itemCount > 1) ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT else 0, 1)
            }

            override fun onMove(recyclerView: RecyclerView, source: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                val medias = pageViewModel.selectedMediums.value ?: return false
                // Swaps the two entries inside the current list and writes the same list back; for
                // example dragging position 0 over 1 turns [a, b, c] into [b, a, c].
                Collections.swap(medias, source.adapterPosition, target.adapterPosition)
                pageViewModel.selectedMediums.value = medias
                return true
            }
        }).attachToRecyclerView(binding.bottomMenuCreate.rvItem)

        binding.vsStub.setOnInflateListener(::onStubInflated)

        // Opens the topic picker; its result comes back through onTopicPicked.
        binding.recommendTopicView.moreTopicClickListener = {
            //更多
            topicPickerLauncher.launch(UserBridge.getTopicPickerIntent(requireContext()))

        }
        // Each topic pick is tracked with the topic name plus the common params.
        binding.recommendTopicView.selectTopicListener = {
            val params = mapOf<String, Any?>("content" to it.name).toMutableMap()
            params.putAll(commonParams)
            AnalyticsTracker.getInstance().track(sourceName(), "tag", null, params)
        }

    }

    /**
     * All observers use viewLifecycleOwner, so they stop when the view is destroyed and are
     * re-added on the next view.
     */
    override fun observeData() {
        super.observeData()

        pageViewModel.selectedBucket.observe(viewLifecycleOwner, ::onBucketChanged)
        sharedAlbumViewModel.cursorData.observe(viewLifecycleOwner, ::onBucketCursorLoaded)

        pageViewModel.selectedMediums.observe(viewLifecycleOwner, ::onMediaListChanged)
        pageViewModel.inciteLiveData.observe(viewLifecycleOwner, ::onInciteChanged)
        pageViewModel.pageIndex.observe(viewLifecycleOwner, ::onPageIndexChanged)
        pageViewModel.currentBucketMedium.observe(viewLifecycleOwner, ::onFlipChanged)

        mvViewModel.topicList.observe(viewLifecycleOwner, ::onTopicsLoaded)
        mvViewModel.loading.observe(viewLifecycleOwner, ::onRecommendVisibilityChanged)
        mvViewModel.templateState.observe(viewLifecycleOwner, ::onMvTemplateStatus)
        pageViewModel.scrollStatus.observe(viewLifecycleOwner, ::onAlphaChanged)
        pageViewModel.count.observe(viewLifecycleOwner, ::onCountChanged)
    }


    /**
     * A cover tap shows the tapped medium in the flip view under the whole-album bucket, while a
     * block tap removes it from the selection.
     */
    override fun onItemChildClick(view: View, item: Any?, vararg extras: Any?) {
        when (item) {
            is PreposeItem -> {
                when (view.id) {
                    R.id.img_cover -> {
                        val pair = BucketBean.FAKE_WHOLES to item.rawMedium
                        pageViewModel.currentBucketMedium.postValue(pair)
                    }
                    R.id.vew_block -> removeMedium(item.rawMedium)
                }
            }
        }
    }

    /**
     * Removes the first entry equal to bean from a copy, so the LiveData value itself is not
     * mutated; a bean not in the list leaves the copy unchanged.
     */
    private fun removeMedium(bean: MediumBean) {
        val medias = pageViewModel.selectedMediums.value.orEmpty()

        val selected = ArrayList(medias)
        selected.remove(bean)

        pageViewModel.selectedMediums.postValue(selected)
    }

    fun getExtraParams(): Map<String, Any?> = commonParams
    fun getTrackParams(): Map<String, Any?> = commonParams

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        legoAdapter.O(true)
        legoAdapter.M(true)
        legoAdapter.N(true)

        legoAdapter.B(PreposeItemBinder(this))
    }

    /**
     * Releases the shared player when the fragment itself is destroyed, not just its view.
     */
    override fun onDestroy() {
        super.onDestroy()
        PlayerManager.release()
    }

    /**
     * The popup is modal and as wide as the screen; its height is set later from the number of
     * buckets.
     */
    private fun initBucketPopup() {
        bucketAdapter = BucketAdapter(requireContext())

        popupBucket = ListPopupWindow(requireContext()).apply {
            isModal = true
            width = ScreenUtils.getScreenWidth()
            setAdapter(bucketAdapter)
            setOnItemClickListener(::onBucketSelected)
        }
    }

    /**
     * Runs once when the ViewStub inflates, binding the permission layout and wiring its retry
     * button.
     */
    private fun onStubInflated(stub: ViewStub, inflated: View) {
        stubBinding = PreposeStubBinding.bind(inflated).apply {
            btAllowPermission.setOnClickListener(::onPermissionButtonClicked)
        }
    }

    /**
     * The retry button asks again and opens app settings if still denied.
     */
    private fun onPermissionButtonClicked(unused: View) {
        requestStoragePermission(showSetting = true)
    }

    private fun onBucketChanged(bucket: BucketBean?) {
        if (bucket != null) {
            binding.bucketTitle.text = bucket.title
            binding.bucketTitle.visibility = View.VISIBLE
        } else {
            binding.bucketTitle.visibility = View.GONE
        }
    }

    /**
     * Every loaded cursor makes its first row the selected bucket, then sizes the popup to the row
     * count kept between 2 and 5 rows of 80 dp: 1 bucket gives 160 dp, 3 give 240 dp and 12 give
     * 400 dp.
     */
    private fun onBucketCursorLoaded(cursor: Cursor?) {
        if (cursor != null && cursor.moveToFirst()) {
            val bucket = BucketBean.valueOf(cursor)
            this.pageViewModel.selectedBucket.postValue(bucket)
        }

        // A null cursor counts as 0 rows, so the popup keeps its two-row minimum and the adapter
        // is given null.
        val count = cursor?.count ?: 0
        val height = MathUtils.clamp(count, 2, 5) * ResourceUtils.dp(80)
        popupBucket.height = height
        bucketAdapter.swapCursor(cursor)
    }

    /**
     * Shows the finish button with the count only when something is selected; for 3 items the
     * label is formatted with 3.
     */
    private fun onMediaListChanged(items: List<MediumBean>?) {
        if (items.isNullOrEmpty()) {
            binding.bottomMenuCreate.bottomMenuFinish.visibility = View.GONE
        } else {
            binding.bottomMenuCreate.bottomMenuFinish.visibility = View.VISIBLE
            binding.bottomMenuCreate.bottomMenuFinish.text = ResourceUtils.getString(R.string.finish_with_count, items.size)
        }

        // selectedItems still holds the previous list here, so the first fill and a clearing run
        // without animation, and only changes between two non-empty lists animate.
        if (selectedItems.isEmpty() || items.isNullOrEmpty()) {
            if (binding.bottomMenuCreate.rvItem.itemAnimator != null) {
                binding.bottomMenuCreate.rvItem.itemAnimator = null
            }
        } else {
            if (binding.bottomMenuCreate.rvItem.itemAnimator != itemAnimator) {
                binding.bottomMenuCreate.rvItem.itemAnimator = itemAnimator
            }
        }

        updateSelection(items.orEmpty())
    }

    private fun updateSelection(medias: List<MediumBean>) {
        val models = mutableListOf<Any>()

        medias.forEach {
            // Reuses the old model for a medium with the same id, so items that stay keep their
            // object while new ids get a fresh model; the order follows medias.
            val item: Any? = selectedItems.find { old -> old is PreposeItem && old.id == it.id }
            val model = item ?: PreposeItem(it.id, it.uri, it)
            models.add(model)
        }

        selectedItems.clear()
        selectedItems.addAll(models)

        legoAdapter.u(selectedItems)
    }

    /**
     * Fills up to two recommendation slots from the response items and hides the container of any
     * slot that has no item; a null response leaves the views unchanged.
     */
    private fun onInciteChanged(rsp: AlbumInciteRepository.Rsp?) {
        if (rsp != null) {
            binding.snRecommend.tvIncite.text = rsp.text
            binding.snRecommend.tvInciteCount.text = ResourceUtils.getString(GeneralR.string.incite_progress, rsp.left, rsp.total)

            val items = rsp.items
            val item0 = items?.getOrNull(0)

            if (item0 != null) {
                ImageLoader.load(binding.snRecommend.ivIcon0, item0.icon)
                binding.snRecommend.tvText0.text = item0.title
                binding.snRecommend.tvText1.text = item0.desc
            } else {
                binding.snRecommend.v0.visibility = View.GONE
            }

            val item1 = rsp.items?.getOrNull(1)
            if (item1 != null) {
                ImageLoader.load(binding.snRecommend.ivIcon1, item1.icon)
                binding.snRecommend.tvText2.text = item1.title
                binding.snRecommend.tvText3.text = item1.desc
            } else {
                binding.snRecommend.v1.visibility = View.GONE
            }
        }
    }

    /**
     * The activity is finished first, and the close event then records whether storage and camera
     * permissions are currently granted.
     */
    private fun onCloseClicked(unused: View) {
        this.activity?.finish()

        mapOf<String, Any?>(
            "storage" to permissionHelper.check(Manifest.permission.READ_EXTERNAL_STORAGE),
            "camera" to permissionHelper.check(Manifest.permission.CAMERA)
        ).toMutableMap().apply {
            putAll(commonParams)
        }.let {
            AnalyticsTracker.getInstance().track(sourceName(), "close", getPageName(), it)
        }
    }


    /**
     * Tracks the drafts tap before opening drafts through UserBridge.
     */
    private fun onDraftsClicked(unused: View) {
        val maps = commonParams
        AnalyticsTracker.getInstance().track(sourceName(), "drafts", getPageName(), maps)

        UserBridge.openDrafts(requireActivity())
    }

    /**
     * Applies a picked topic only for RESULT_OK with a topic name; the id may be null and the
     * official flag defaults to false.
     */
    private fun onTopicPicked(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val intent = result.data
            val topicName = intent?.getStringExtra("choose_topic")
            if (intent != null && topicName != null) {

                val topic =
                    TopicModel(
                        result.data?.getStringExtra("choose_topic_id"),
                        topicName,
                        result.data?.getBooleanExtra("is_official", false) ?: false, null
                    )
                binding.recommendTopicView.setSelectTopicModelData(topic)
            }
        }
    }

    /**
     * Marks the row, closes the popup, then moves the adapter's cursor to the tapped row to build
     * the bucket that is posted as the selection.
     */
    private fun onBucketSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        bucketAdapter.setSelectedPosition(position)
        popupBucket.dismiss()

        bucketAdapter.cursor.moveToPosition(position)
        val bucket = BucketBean.valueOf(bucketAdapter.cursor)
        this.pageViewModel.selectedBucket.postValue(bucket)
    }


    /**
     * The popup opens only when it is not already showing and storage permission is granted.
     */
    private fun onBucketTitleClicked(unused: View) {
        if (!popupBucket.isShowing && permissionHelper.check(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            popupBucket.show()
        }
    }

    /** 底部完成事件 */
    private fun onFinishClicked(unused: View) {
        // Returns without tracking when there is no value, but an empty list still sends the
        // finish event with image_number 0.
        val medias = pageViewModel.selectedMediums.value ?: return
        if (medias.isNotEmpty()) {
            val model = toPublishImageModel(medias)
            model.publishFrom = publishFrom

            // With a downloaded template and countType 2, the image count must equal imageCount: a
            // template needing 3 gives the "over" toast for 5 images and the "less" toast for 2,
            // and nothing is posted.
            if (mvViewModel.menu?.pagTemplate != null) {
                val countMatches = mvViewModel.menu?.let { model.images.size == it.imageCount } == true
                if (!countMatches && mvViewModel.menu?.countType == 2) {
                    // 图片数量与模板要求不符
                    val required = mvViewModel.menu?.imageCount
                    if (model.images.size > (required ?: 0)) {
                        ToastUtils.showShort(ResourceUtils.getString(R.string.template_image_count_over, required))
                    } else {
                        ToastUtils.showShort(ResourceUtils.getString(R.string.template_image_count_less, required))
                    }
                } else {
                    // In every other case the template id, version and PAG data are attached with
                    // templateType 1 before the model is posted.
                    mvViewModel.menu?.let {
                        model.imageTemplateModel = PublishImageModel.ImageTemplateModel().apply {
                            id = it.id
                            version = it.version
                            templateType = 1
                            pagTemplate = it.pagTemplate
                        }
                    }
                    publishViewModel.coverImage.postValue(model)
                }
            } else {
                publishViewModel.coverImage.postValue(model)
            }
            // The topic is set even when a count mismatch blocked the post.
            publishViewModel.topic = binding.recommendTopicView.selectTopicModel
        }

        mapOf<String, Any?>(
            "media_type" to "image",
            "image_number" to medias.size
        ).toMutableMap().apply {
            putAll(commonParams)
        }.let {
            AnalyticsTracker.getInstance().track(sourceName(), "finish", getPageName(), it)
        }
    }

    /**
     * Hides the permission screen if it was ever inflated and loads buckets for the configured
     * mime types; the result arrives through cursorData.
     */
    private fun loadDefaultAlbum() {
        stubBinding?.permissionContainer?.visibility = View.GONE
        sharedAlbumViewModel.loadBuckets(includeMimes = PublishConfig.allMimeTypes)
    }

    /**
     * A grant loads the album; a denial shows the permission stub and, if showSetting is true,
     * opens the app's settings page.
     */
    private fun requestStoragePermission(showSetting: Boolean) {
        permissionHelper.request(Manifest.permission.READ_EXTERNAL_STORAGE).subscribe {
            if (it.granted) {
                loadDefaultAlbum()
            } else {
                openSettingsIfNeeded(showSetting)
            }
        }
    }

    /**
     * On return from settings, reloads only when the stub was shown earlier and storage is now
     * granted.
     */
    private fun onGalleryResult(ignored: ActivityResult) {
        if (stubBinding != null && permissionHelper.check(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            loadDefaultAlbum()
        }
    }

    private fun openSettingsIfNeeded(showSettings: Boolean) {
        // A ViewStub can inflate only once, so the stub binding set by onStubInflated guards
        // against a second inflate.
        if (this.stubBinding == null) {
            binding.vsStub.inflate()
        }

        if (showSettings) {
            val context = this.context
            // Opens this app's details page in system settings; the result comes back to
            // onGalleryResult.
            val intent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context?.packageName, null))
            settingsLauncher.launch(intent)
        }
    }

    override fun getPageName(): String {
        return "capturealbumpage"
    }


    /**
     * Adds the flip fragment only when none with its tag exists, so repeated posts do not stack
     * copies; it goes on the back stack so Back removes it.
     */
    private fun onFlipChanged(data: Pair<BucketBean, MediumBean?>?) {
        val fragment = childFragmentManager.findFragmentByTag("AlbumFlipFragment")
        if (data != null && fragment == null) {
            childFragmentManager.beginTransaction()
                .setCustomAnimations(GeneralR.anim.flip_enter, GeneralR.anim.flip_exit, GeneralR.anim.flip_enter, GeneralR.anim.flip_exit)
                .add(R.id.fragment_container, AlbumFlipFragment.newInstance(), "AlbumFlipFragment")
                .addToBackStack("AlbumFlipFragment")
                .commitAllowingStateLoss()
        }
        // Raised on every change so the topic view stays above the flip container.
        binding.recommendTopicView.bringToFront()
    }

    private fun onPageIndexChanged(index: Int?) {
        // A null index shows the first child; the child is switched only when it differs.
        if (binding.contentFlipper.displayedChild != index) {
            binding.contentFlipper.displayedChild = index ?: 0
        }
    }

    /**
     * After setting the list, selects the topic whose id matches the topic_id argument, if any.
     */
    private fun onTopicsLoaded(list: List<TopicModel>) {
        binding.recommendTopicView.setData(list)
        list.find { it.topicId == topicId }?.let {
            binding.recommendTopicView.setSelectTopicModelData(it)
        }
    }

    private fun onRecommendVisibilityChanged(recommendVisible: Boolean) {
        binding.recommendTopicView.isVisible = recommendVisible
    }

    /**
     * Status 0 shows the loading dialog, 2 starts the download and 3 hides the dialog and toasts
     * the message, or a fallback text when it is empty; other statuses change nothing.
     */
    private fun onMvTemplateStatus(mvTemplateLoadStatusModel: PublishAlbumInitDataViewModel.TemplateState) {
        when (mvTemplateLoadStatusModel.status) {
            0 -> {
                requireActivity().ensureLoadingDialog()
                loadingDialog?.show()
            }
            2 -> {
                goDownloadMvTemplate(mvTemplateLoadStatusModel)
            }
            3 -> {
                loadingDialog?.hide()
                val msg = mvTemplateLoadStatusModel.message
                ToastUtils.showShort(msg.ifEmpty { ResourceUtils.getText(R.string.template_unavailable) })
            }
        }
    }

    /**
     * Each callback body runs in the view lifecycle scope, so dialog and toast work happens on the
     * main thread and stops with the view.
     */
    private fun goDownloadMvTemplate(t: PublishAlbumInitDataViewModel.TemplateState) {
        t.menu?.let { menu ->
            templateLoader.loadTemplate(menu.id, menu.version, menu.url, menu, object : TemplateLoader.Callback {
                override fun onDownloadError(templateId: Long, errorMsg: String, data: Any?) {
                    viewLifecycleOwner.lifecycleScope.launch {
                        loadingDialog?.dismiss()
                        templateLoader.cancel()
                        ToastUtils.showShortRes(R.string.template_download_failed)
                    }
                }

                override fun onPending(templateId: Long, progress: Int, data: Any?) {
                    viewLifecycleOwner.lifecycleScope.launch {
                        requireContext().ensureLoadingDialog()
                        loadingDialog?.show()
                        loadingDialog?.setProgress(progress)
                    }
                }

                override fun onDownloadProgress(templateId: Long, progress: Int, data: Any?) {
                    viewLifecycleOwner.lifecycleScope.launch {
                        loadingDialog?.setProgress(progress)
                    }
                }

                override fun onStart(templateId: Long, data: Any?) {

                }

                // The template is stored on the menu, but mvViewModel.menu is set only when
                // checkSupportPAG() passes, and onFinishClicked reads only that.
                override fun onDownloadSuccess(templateId: Long, pagTemplate: PAGTemplate, data: Any?) {
                    viewLifecycleOwner.lifecycleScope.launch {
                        loadingDialog?.setComplete(true)

                        menu.setTemplate(pagTemplate)
                        if (!pagTemplate.checkSupportPAG()) {
                            ToastUtils.showShortRes(R.string.template_unavailable)
                        } else {
                            mvViewModel.menu = menu
                        }
                        loadingDialog?.hide()
                    }
                }
            })
        }
    }

    /**
     * Builds the dialog once; its cancel action dismisses it and stops the load in both the view
     * model and the loader.
     */
    private fun Context.ensureLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = PublishLoadingDialog(this) {
                it.dismiss()
                mvViewModel.cancelMvTemplateLoad()
                templateLoader.cancel()
            }
        }
    }


    /**
     * Full opacity only at scroll status 0; any other value, null included, dims the topic view to
     * half.
     */
    private fun onAlphaChanged(alpha: Int?) {
        if (alpha == 0) {
            binding.recommendTopicView.alpha = 1f
        } else {
            binding.recommendTopicView.alpha = 0.5f
        }
    }

    /**
     * Shows the formatted count only when it is positive and hides the badge at 0 or below.
     */
    private fun onCountChanged(count: Int) {
        if (count > 0) {
            binding.countBadge.text = StringUtils.formatCount(count)
            binding.countBadge.visibility = View.VISIBLE
        } else {
            binding.countBadge.visibility = View.GONE
        }
    }

    /**
     * Only the visible page is resumed; titles come from a string array, and a position with no
     * title gives null.
     */
    class PagerAdapter2(fm: FragmentManager) : FragmentStatePagerAdapter(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        private val titles: Array<out String> = ResourceUtils.getStringArray(R.array.album_tab_titles)

        /**
         * Fixed at three pages, matched by the three cases in getItem.
         */
        override fun getCount(): Int = 3

        override fun getPageTitle(position: Int): CharSequence? = titles.getOrNull(position)

        override fun getItem(position: Int): Fragment {
            return when (position) {
                0 -> AlbumGridFragment.newInstance(AlbumGridFragment.getDefaultTypes())
                1 -> AlbumGridFragment.newInstance(1)
                2 -> AlbumGridFragment.newInstance(3)
                else -> TODO("$position not implement")
            }
        }
    }

    companion object {
        private const val KEY_ALBUM_DESC: String = "album_desc"
        private const val KEY_TOPIC_ID: String = "topic_id"
        private const val KEY_MV_TPL_ID: String = "mv_tpl_id"
        private const val KEY_PUBLISH_FROM: String = "publish_from"

        /**
         * Packs all four values into the arguments, where the lazy fields read them back.
         */
        fun newInstance(topicId: String?, desc: String?, templateId: Long?, publishFrom: String?) = PreposeAlbumFragment().apply {
            arguments = bundleOf(
                KEY_TOPIC_ID to topicId,
                KEY_ALBUM_DESC to desc,
                KEY_MV_TPL_ID to templateId,
                KEY_PUBLISH_FROM to publishFrom
            )
        }
    }

}
