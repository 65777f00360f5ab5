/*
 * Shows a bottom sheet with a horizontal row of room tags and a two-column grid of rooms
 * recommended for the selected tag, with paging. On view creation it logs a page show, builds both
 * lists, requests tag info for the current room, then observes three view-model streams. Tag
 * status fills the tag row and, on the first successful load, asks for rooms for the first
 * selected tag. Square status switches the content container's state, and feed items replace the
 * room list and schedule a load-more check. Tag clicks, room clicks and paging all go back to the
 * view model, using selectedTagKey as the shared current tag.
 */
package com.lorrenia.ktvlib.dialog

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoAdapter
import com.lorrenia.common.component.LoadingAdapter
import com.lorrenia.common.component.NoMoreAdapter
import com.lorrenia.common.smdialogs.SMAlertDialog
import com.lorrenia.common.view.dialog.CommonBaseDialogFragment
import com.lorrenia.ktvlib.KtvLauncher
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.component.RoomSquareAdapter
import com.lorrenia.ktvlib.component.TagAdapter2
import com.lorrenia.ktvlib.entity.PartyFeedJumpRoomParam
import com.lorrenia.ktvlib.square.component.PartySquareEmptyAdapter
import com.lorrenia.ktvlib.viewmodel.RoomTagFeedViewModel
import com.lorrenia.ktvlib.viewmodel.RoomTagOperateViewModel
import com.lorrenia.quasato.core.log.LogBypassBean
import com.lorrenia.quasato.core.log.model.LogRecordBean
import com.lorrenia.quasato.core.toolkit.NetworkUtils
import com.lorrenia.quasato.core.toolkit.ViewedItemTracker
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ToastUtilKt
import com.lorrenia.quasato.core.toolkit.ext.onClick
import com.lorrenia.quasato.ktv.bean.TagInfoBean
import com.lorrenia.quasato.ktv.bean.square.PartySquareRoomBean
import com.lorrenia.quasato.online.bean.ReqState
import com.lorrenia.quasato.online.bean.ReqStatusBean
import analytics.AnalyticsTracker
import app.AppHolder
import databinding.DialogKtvRoomTagFeedBinding
import dialogs.DialogUtils
import ktvfollow.DisposableHub
import partyreport.PartyHomeReporter
import listener.OnItemClickListener
import loadmore.LoadMoreScrollListener
import loadmore.LoadMoreChecker
import reactive.Observable2
import schedulers.RxSchedulers
import java.util.concurrent.TimeUnit
import com.lorrenia.common.R as CommonR
import com.lorrenia.quasato.general.R as GeneralR

class KtvRoomTagFeedDialogFragment : CommonBaseDialogFragment(), TagAdapter2.OnTagClickListener, LoadMoreScrollListener.LoadMoreListener, OnItemClickListener {

    private var alertDialog: SMAlertDialog? = null
    private lateinit var binding: DialogKtvRoomTagFeedBinding
    /**
     * Incremented once for every viewed item the scroll tracker reports, across all scrolls. The
     * second-item report fires only when this reaches exactly 2 and no item has been clicked yet.
     */
    private var exposedCount: Int = 0
    /**
     * Gates the room request in the tag SUCCESS handler so that only the first successful tag
     * result after retryLoad or a tag click calls loadRecommendRoomData. It is cleared once that
     * request is made.
     */
    private var firstTagLoad: Boolean = true
    private var hasClicked: Boolean = false
    /**
     * Tag key sent to loadNextPage when paging. It is set from the first selected tag on a
     * successful load and from each clicked tag, and stays 0 until one of those happens.
     */
    private var selectedTagKey: Int = 0
    private val roomAdapter: LegoAdapter by lazy { LegoAdapter() }
    /**
     * Shared by reference with TagAdapter2. It is cleared and refilled with at most one key, and
     * the adapter draws the new selection after it is notified.
     */
    private val selectedTagKeys: HashMap<Int, Boolean> = hashMapOf()
    private val tagAdapter: LegoAdapter by lazy { LegoAdapter() }
    private var viewModel: RoomTagFeedViewModel? = null


    val trackPage: String
        get() = "tag_recommend_room"

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Scoped to this fragment and created in onAttach, so it exists before onViewCreated runs
        // setupViews and retryLoad. It is nullable, so every use goes through ?.
        viewModel = ViewModelProvider(this).get(RoomTagFeedViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.c)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = DialogKtvRoomTagFeedBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.also {
            val lp: WindowManager.LayoutParams = it.attributes
            lp.dimAmount = 0.5f
            lp.gravity = Gravity.BOTTOM
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            // Example: on a screen 2000 pixels high the sheet is 1500 pixels tall, full width,
            // anchored to the bottom, with the background dimmed by half.
            lp.height = (0.75 * ScreenUtils.getScreenHeight()).toInt()
            it.attributes = lp
            it.setLayout(lp.width, lp.height)
        }
        dialog?.setCanceledOnTouchOutside(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AnalyticsTracker.getInstance().logShow(trackPage, null, "", null)
        setupViews()
        // setupViews runs before the request so the adapters and empty view are wired first.
        // Observers are attached after the request is sent.
        retryLoad()
        observeViewModel()
    }

    /**
     * Shows the loading state and requests tag info for the current room id, which is null when
     * there is no room. It re-arms firstTagLoad so the next tag SUCCESS also loads rooms.
     */
    private fun retryLoad() {
        binding.contentContainer.showLoadingIfHidden()
        viewModel?.getTagInfoFromServer(AppHolder.getRoomManager().currentRoom()?.id)
        firstTagLoad = true
    }

    private fun setupViews() {
        setupEmptyView()

        // Adapters and RecyclerViews
        val tagLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        tagAdapter.B(TagAdapter2(this, selectedTagKeys))
        tagAdapter.B(PartySquareEmptyAdapter())
        binding.tagRecyclerView.adapter = tagAdapter
        binding.tagRecyclerView.layoutManager = tagLayoutManager

        val roomLayoutManager = GridLayoutManager(context, 2)
        // Rooms take one column, every other item spans the full row
        roomLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (roomAdapter.y().isEmpty() || position >= roomAdapter.y().size) {
                    2
                } else {
                    when (roomAdapter.y()[position]) {
                        is PartySquareRoomBean -> 1
                        else -> 2
                    }
                }
            }
        }
        roomAdapter.B(RoomSquareAdapter(this))
        roomAdapter.B(PartySquareEmptyAdapter())
        roomAdapter.B(LoadingAdapter())
        roomAdapter.B(NoMoreAdapter())
        binding.recyclerView.adapter = roomAdapter
        binding.recyclerView.layoutManager = roomLayoutManager

        binding.ivBack.onClick {
            dismissSafely()
        }

        setupScrollTracking()
        updateEditVisibility()
        setupEditButton()
    }

    private fun setupScrollTracking() {
        binding.recyclerView.addOnScrollListener(ViewedItemTracker(object : ViewedItemTracker.ViewedItemCallback {
            override fun onItemsViewed(viewedItems: Set<ViewedItemTracker.ViewedItem>) {
                for (viewedItem in viewedItems) {
                    // An exception from one item is swallowed, so the remaining viewed items in
                    // the set are still processed.
                    try {
                        val data = viewedItem.data
                        // The logged flag on the bean keeps each room bean from being reported
                        // more than once, even if it scrolls into view again.
                        if (data is PartySquareRoomBean && !data.logged) {
                            data.logged = true
                            val analyticsMap = mutableMapOf<String, Any?>()
                            analyticsMap["room_id"] = data.roomId
                            analyticsMap["room_index"] = data.index
                            analyticsMap["room_mode"] = data.roomModeKey
                            LogBypassBean(data.rInfo, "room").addToMap(analyticsMap)
                            AnalyticsTracker.getInstance().logShow(trackPage, "room", "", analyticsMap)

                        }
                        // Counted for every viewed item, whether or not it is a room and whether
                        // or not it was already logged.
                        exposedCount++
                        if (exposedCount == 2 && !hasClicked) {
                            PartyHomeReporter.reportSecondItemViewed(trackPage)
                        }
                    } catch (e: Exception) {
                        // ignore
                    }
                }
            }
        }))

        binding.recyclerView.addOnScrollListener(LoadMoreScrollListener(this))
    }

    /**
     * Waits 300 ms, with the result delivered through ioToMain, then asks LoadMoreChecker whether
     * the list needs more and calls onLoadMore if so. This lets a freshly replaced list page
     * without a scroll event. The subscription is held in DisposableHub.
     */
    private fun scheduleAutoLoad(recyclerView: RecyclerView) {
        DisposableHub.add(
            Observable2.timer(300, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.ioToMain())
                .subscribe {
                    if (LoadMoreChecker.shouldLoadMore(recyclerView)) {
                        onLoadMore()
                    }
                }
        )
    }

    private fun setupEditButton() {
        binding.tvEdit.onClick {
            activity?.supportFragmentManager?.let {
                // The value is 2 when the view model allows helper use and 3 otherwise, including
                // when the view model is null. It is passed with the current room id to
                // ChooseRoomTagDialog, and this dialog then closes itself.
                val tagList = viewModel?.let { vm ->
                    if (vm.getCanUseHelper()) 2 else 3
                } ?: 3
                val userId = AppHolder.getRoomManager().currentRoom()?.id
                ChooseRoomTagDialog.Companion.show(it, tagList, userId)
            }
            viewModel?.trackRoomTagEdit()
            dismissSafely()
        }
    }

    private fun updateEditVisibility() {
        // The edit button is shown only when getCanUseHelper returns true; a null view model hides
        // it.
        val showEdit = viewModel?.getCanUseHelper() ?: false
        if (showEdit) {
            binding.tvEdit.setVisibility(View.VISIBLE)
        } else {
            binding.tvEdit.setVisibility(View.GONE)
        }
    }

    private fun setupEmptyView() {
        binding.contentContainer.setEmptyViewMsg(ResourceUtils.getString(R.string.ab))
        // A tap on the warning re-requests tag info but, unlike retryLoad, leaves firstTagLoad
        // unchanged.
        binding.contentContainer.setWarningClickListener(View.OnClickListener {
            binding.contentContainer.showLoadingIfHidden()
            viewModel?.getTagInfoFromServer(AppHolder.getRoomManager().currentRoom()?.id)
        })
        binding.contentContainer.setBackgroundColor(Color.TRANSPARENT)
        binding.contentContainer.setWarmingBackground(0)
        binding.contentContainer.setEmptyBackground(Color.TRANSPARENT)
        binding.contentContainer.setEmptyDrawable(R.drawable.K2)
    }

    private fun observeViewModel() {
        viewModel?.tagInfoStatus?.observe(viewLifecycleOwner, Observer<ReqStatusBean> { bean ->
            when (bean.state) {
                ReqState.LOADING -> {
                    binding.contentContainer.hideAllStates()
                    binding.contentContainer.setLoadingVisible(true)
                }
                ReqState.SUCCESS -> {
                    binding.contentContainer.setLoadingVisible(false)
                    binding.contentContainer.showContentState()
                    // The safe cast means data of any other type leaves both the selection and the
                    // tag row untouched.
                    val currentTagList = bean.data as? RoomTagOperateViewModel.TagSelectionState
                    currentTagList?.let { tagState ->
                        selectedTagKeys.clear()
                        tagState.selectedTags?.getOrNull(0)?.key?.also { key ->
                            selectedTagKey = key
                            selectedTagKeys[key] = true
                        }
                        // A null or empty selectedTags list leaves the tag row and the room list
                        // unchanged, even though the content state is already showing.
                        if ((tagState.selectedTags?.size ?: 0) > 0) {
                            tagAdapter.u(tagState.selectedTags!!) // NOSONAR
                            if (firstTagLoad) {
                                viewModel?.loadRecommendRoomData(listOfNotNull(tagState.selectedTags?.getOrNull(0)?.key))
                                firstTagLoad = false
                            }
                        }
                    }
                }
                ReqState.FAIL -> {
                    binding.contentContainer.setLoadingVisible(false)
                    binding.contentContainer.showWarningMessage(bean.message)
                    ToastUtilKt.showShort(bean.message)
                }
                // Only the message changes here; the container is not switched to its empty state.
                ReqState.EMPTY -> {
                    binding.contentContainer.setEmptyViewMsg(bean.message)
                }
                else -> {}
            }
        })

        viewModel?.squareStatus?.observe(viewLifecycleOwner, Observer<ReqStatusBean?> { bean ->
            when (bean?.state) {
                ReqState.SUCCESS -> binding.contentContainer.showContentState()
                ReqState.FAIL -> binding.contentContainer.showWarningMessage(ResourceUtils.getString(CommonR.string.L))
                ReqState.EMPTY -> binding.contentContainer.showEmptyState()
                else -> {}
            }
        })

        // A null list shows the empty state. Any non-null list, even an empty one, replaces the
        // room items and schedules the load-more check.
        viewModel?.feedItems?.observe(viewLifecycleOwner, Observer<List<*>?> { list -> // NOSONAR
            if (list == null) {
                binding.contentContainer.showEmptyState()
            } else {
                roomAdapter.u(list)
                scheduleAutoLoad(binding.recyclerView)
            }
        })
    }

    /**
     * Replaces the single selection, redraws the tag row, requests rooms for the clicked key and
     * reports the click. It also re-arms firstTagLoad, so the next successful tag result requests
     * rooms again.
     */
    override fun onTagClicked(item: TagInfoBean) {
        selectedTagKeys.clear()
        item.key?.let { selectedTagKeys.put(it, true) }
        selectedTagKey = item.key!!
        tagAdapter.notifyDataSetChanged()
        viewModel?.loadRecommendRoomData(listOfNotNull(item.key))
        reportTagClick(item)
        firstTagLoad = true
    }

    private fun reportTagClick(bean: TagInfoBean) {
        val analyticsMap = hashMapOf<String, Any>()
        // The tag key is sent as a string under tag_name.
        analyticsMap["tag_name"] = "${bean.key}"
        AnalyticsTracker.getInstance().logClick(trackPage, "room_tag", "", analyticsMap)
    }

    override fun onItemClick(view: View, item: Any?, vararg payloads: Any?) {
        // Any non-null item, room or not, sets hasClicked, which stops the second-item report from
        // firing later.
        if (item == null) return
        hasClicked = true
        if (item is PartySquareRoomBean) {
            // The offline check runs only while the fragment is added. When there is no network it
            // shows the error dialog and does not enter the room.
            if (isAdded && !NetworkUtils.isNetworkAvailable(view.context)) {
                showErrorDialog()
                return
            }
            val logBean = LogBypassBean(item.rInfo, trackPage)

            val analyticsMap = mutableMapOf<String, Any?>()
            analyticsMap["room_id"] = item.roomId
            analyticsMap["room_type"] = item.roomMode
            val roomTagList = mutableListOf<Int>()
            // room_tag_name gets the keys of the room's tags, or an empty list when tagList is
            // null.
            item.tagList?.forEach {
                roomTagList.add(it.key)
            }

            analyticsMap["room_tag_name"] = roomTagList
            AnalyticsTracker.getInstance().logClick(trackPage, "room", "", analyticsMap)

            val jumpParam = PartyFeedJumpRoomParam()
            jumpParam.fromType = 1
            context?.let {
                KtvLauncher.enterRoom(
                    it,
                    item.toRoomBean(),
                    LogRecordBean.obtain(trackPage, ""),
                    logBean,
                    jumpParam,
                    "native_party-home-feed-",
                    "voiceroom_topic"
                )
            }
        }
    }

    /**
     * Called by the scroll listener and by scheduleAutoLoad. It pages only for selectedTagKey.
     */
    override fun onLoadMore() {
        viewModel?.loadNextPage(listOf(selectedTagKey))
    }

    private fun showErrorDialog() {
        // At most one alert is kept at a time. It is not cancelable, so it closes only through its
        // button, which dismisses it and clears the reference so the next failure builds a new
        // one.
        if (alertDialog?.isShowing != true) {
            alertDialog = DialogUtils.createAlertDialog(context, "", ResourceUtils.getString(R.string.q8), ResourceUtils.getString(GeneralR.string.g)) { di, wh ->
                alertDialog?.dismiss()
                alertDialog = null
            }
            alertDialog?.setCancelable(false)
            alertDialog?.show()
        }
    }

    companion object {
        /**
         * Takes no arguments; the room comes from the room manager when the view is created.
         */
        fun newInstance(): KtvRoomTagFeedDialogFragment {
            return KtvRoomTagFeedDialogFragment()
        }
    }
}
