/*
 * Shows a full-screen bottom dialog where the user picks video filters for a KTV room, and sends
 * each choice to the room's presenter. The caller builds it with newInstance, which puts the room
 * id and show type into arguments but sets the filter tabs straight on the field. Show types 0 and
 * 1 use the preview layout, which has a live camera view and a camera switch. Tab fragments report
 * choices back through SelectionListener and FilterItemCallback, and each choice is applied and
 * recorded in savedFilterModel. FilterRepository persists that model when the dialog closes, and
 * the reset flow reverts filters and reloads the tabs.
 */
package com.lorrenia.ktvlib.roommode.ktv.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.general.R as GeneralR
import com.lorrenia.quasato.general.bean.VideoBeautyFiltersResp
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.beauty.component.BeautyFilterItemComponent.Model as FilterItemModel
import com.lorrenia.quasato.shared.beauty.fragment.FilterListFragment
import com.lorrenia.quasato.shared.beauty.model.CustomSaveFilterModel
import com.lorrenia.quasato.shared.beauty.model.FilterParamModel
import com.lorrenia.quasato.shared.view.dialog.CommonBaseDialogFragment
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import cy0.FilterItemCallback
import cy0.FilterPanelListener
import dy0.FilterPanelController
import fx.FilterPagerAdapter
import ktvroom.KtvRoomPresenter
import track.TrackParams
import ra0.ResponseObserver
import rl0.DialogHelper
import dialogaction.DialogAction
import filter.FilterRepository

/**
 * Acts as the selection listener for every FilterListFragment tab it creates, and as the item
 * callback for FilterPanelController.
 */
class NewKtvFilterDialogFragment : CommonBaseDialogFragment(), FilterListFragment.SelectionListener, FilterItemCallback {
    /**
     * Set only by newInstance or onFilterListLoaded and never stored in arguments, so an instance
     * created without them has null here and dismisses itself in onViewCreated.
     */
    private var filterData: List<VideoBeautyFiltersResp.FilterList>? = null
    private var pagerAdapter: FilterPagerAdapter? = null
    private var filterController: FilterPanelController? = null
    /**
     * Loaded from FilterRepository in onViewCreated and filled by onFilterAdded, then written back
     * by close and the reset flow.
     */
    private var savedFilterModel: CustomSaveFilterModel? = null

    // Accepts the argument either as its own type or as a parsable string
    private val roomId: Long by lazy {
        // A missing key or an unparsable string falls back to 0, so "123" gives 123 but "abc"
        // gives 0.
        when (val value = arguments?.get(ARG_KEY_ROOM_ID)) {
            is Long -> value
            is String -> value.toLongOrNull() ?: 0L
            else -> 0L
        }
    }
    /**
     * The same parsing as roomId; 0 and 1 pick the preview layout and decide which confirm call
     * applyLevelAndClose makes.
     */
    private val showType: Int by lazy {
        when (val value = arguments?.get(ARG_SHOW_TYPE)) {
            is Int -> value
            is String -> value.toIntOrNull() ?: 0
            else -> 0
        }
    }
    /**
     * Resolved on first use from roomId, so arguments must already be set by then.
     */
    private val presenter: KtvRoomPresenter by lazy {
        KtvRoomManager.getRoomComponent(roomId, KtvRoomPresenter::class.java)
    }
    /**
     * Every bound view is nullable because the two layouts differ, and the code skips calls with
     * ?. when a view is missing.
     */
    private val videoPreviewView by bindView<FrameLayout?>(R.id.sI)
    private val toastTip by bindView<View?>(R.id.Bw)
    private val close by bindView<View?>(R.id.w3)
    private val confirm by bindView<View?>(R.id.G3)
    private val filterTab by bindView<SlidingTabLayout?>(R.id.z5)
    private val resetFilter by bindView<View?>(R.id.y5)
    private val filterPager by bindView<ViewPager?>(R.id.x5)
    private val filterLevelRecyclerView by bindView<RecyclerView?>(R.id.w5)
    private val filterLevelLayout by bindView<ViewGroup?>(R.id.v5)
    private val normalFilterDialogArea by bindView<View?>(R.id.dj)
    private val vBlankView by bindView<View?>(R.id.EG)
    private val vSwitchVideo by bindView<View?>(R.id.Nv)
    private val vVideoMask by bindView<View?>(R.id.vI)

    /**
     * Only parameter changes do anything, and they go straight to the presenter; the show, hide
     * and save events are ignored.
     */
    private val filterListener = object : FilterPanelListener {
        override fun onPanelShown() {}
        override fun onPanelHidden() {}

        override fun onFilterParamChanged(filterParam: FilterParamModel) {
            applyFilterParam(filterParam)
        }

        override fun onSaveFilter(saveFilterList: CustomSaveFilterModel) { }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate so the style is set before the dialog is built.
        setStyle(STYLE_NORMAL, GeneralR.style.e)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Show types 0 and 1 inflate the preview layout, and any other value inflates the plain
        // one.
        return if (isSimpleLayout()) {
            inflater.inflate(R.layout.dialog_ktv_filter_preview, container, false)
        } else {
            inflater.inflate(R.layout.dialog_ktv_filter, container, false)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Takes the preview container back from the presenter; nothing happens when the layout has
        // none.
        detachPreviewView()
    }

    override fun onStart() {
        super.onStart()
        // Makes the window fill the screen at the bottom with no dim, and setLayout applies the
        // same size again to the window.
        val window = dialog?.window
        if (window != null) {
            val attributes = window.attributes
            attributes?.dimAmount = 0F
            attributes.gravity = Gravity.BOTTOM
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT
            attributes.height = WindowManager.LayoutParams.MATCH_PARENT
            window.attributes = attributes
            window.setLayout(attributes.width, attributes.height)
        }
        dialog?.setCanceledOnTouchOutside(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without tab data there is nothing to show, so the dialog closes before wiring any views.
        if (filterData.isNullOrEmpty()) {
            dismissAllowingStateLoss()
            return
        }
        // Loaded before the pager is set up so that selections made on the tabs have a model to
        // add to.
        savedFilterModel = FilterRepository.getSavedFilter()
        bindClickListeners()
        setupFilterPager()
        if (isSimpleLayout()) {
            vSwitchVideo?.visibility = View.VISIBLE
            vVideoMask?.visibility = View.VISIBLE
            vSwitchVideo?.setOnDebouncedClick {
                presenter.switchCamera()
            }
            attachPreviewView()
        }
    }

    private fun applyLevelAndClose() {
        // Show type 0 confirms the room video preview and 1 confirms the seat preview; any other
        // type only closes and logs.
        when (showType) {
            0 -> presenter.confirmVideoPreview(true)
            1 -> presenter.confirmSeatVideoPreview(true)
        }
        close()
        AnalyticsTracker2.logEvent("voice_voiceroom_videopreview_click", TrackParams.getCommonParams())
    }

    private fun showExitDialog()  {
        // The reset prompt appears only while the activity is valid; a positive answer runs
        // applySavedFilters, and the prompt is dismissed on either answer.
        activity?.takeIf { ActivityUtils.isActivityValid(it) }?.let {
            DialogHelper.showResetFilterDialog(it) { dialog: SMAlertDialog, which: DialogAction ->
                if (which == DialogAction.POSITIVE) {
                    applySavedFilters()
                }
                dialog.dismiss()
            }
        }
    }

    override fun onItemClicked(model: FilterItemModel) {
    }

    private fun updateFilterSelection(model: FilterItemModel?) {
        // Hides the level panel when there is no model or the model has no levels; otherwise the
        // panel shows that model's levels.
        if (model?.propertyLevelList.isNullOrEmpty() || model == null) {
            filterController?.hideLevelPanel()
        } else {
            filterController?.showLevelPanel(model)
        }
    }

    private fun applyFilterParam(paramModel: FilterParamModel) {
        presenter.applyFilter(paramModel)
    }

    override fun onFilterAdded(filterParam: FilterParamModel) {
        // Records the applied parameter so close can persist it.
        savedFilterModel?.addFilter(filterParam)
    }

    override fun onSubListRequested(model: FilterItemModel) {
    }

    private fun attachPreviewView() {
        videoPreviewView?.also {
            // The container is attached before the preview starts, so frames have a target.
            presenter.attachPreview(it)
            presenter.startPreview()
        }
    }

    private fun detachPreviewView() {
        videoPreviewView?.also {
            presenter.detachPreview(it)
        }
    }

    private fun applySavedFilters() {
        // First applies each saved filter's original parameter to undo the edits, then resets the
        // saved model in the repository.
        savedFilterModel?.filterList?.forEach {
            presenter.applyFilter(it.getOriginalFilterParam())
        }
        FilterRepository.resetFilter(savedFilterModel)
        // Then applies whatever entries remain in the model after the reset and saves it, using an
        // empty model when none was loaded.
        savedFilterModel?.filterList?.forEach {
            presenter.applyFilter(it)
        }
        FilterRepository.saveFilter(savedFilterModel ?: CustomSaveFilterModel())
        val observer = object : ResponseObserver<VideoBeautyFiltersResp>() {
            // A successful reload rebuilds the tabs through onFilterListLoaded; completion and
            // errors are ignored, so on failure the old tabs stay.
            override fun onNext(response: VideoBeautyFiltersResp) {
                onFilterListLoaded(response.data)
            }

            override fun onComplete() {}

            override fun onError(e: Throwable) {}
        }
        FilterRepository.loadFilterList().subscribe(observer)
        val disposable = observer.disposable
        // Registers the subscription through addDisposable so it is tracked with this dialog.
        addDisposable(disposable)
    }


    private fun onCloseClick() {
        close()
    }

    private fun createFilterTabFragment(filterTabData: VideoBeautyFiltersResp.FilterList): FilterListFragment {
        val fragment = FilterListFragment.newInstance()
        fragment.filterList = filterTabData
        // Each tab reports its selections back to this dialog.
        fragment.listener = this
        return fragment
    }

    override fun onItemSelected(model: FilterItemModel) {
        // Items that give no filter parameter are ignored. Otherwise the parameter is applied, the
        // level panel is updated and the parameter is recorded, in that order.
        val param = model.obtainFilterParam() ?: return
        applyFilterParam(param)
        updateFilterSelection(model)
        onFilterAdded(param)
    }

    override fun onFilterChanged(model: FilterItemModel?) {
        // A null model only hides the level panel and applies nothing.
        if (model != null) {
            onItemSelected(model)
        } else {
            updateFilterSelection(model)
        }
    }

    private fun close() {
        // Dismisses first, then persists the recorded filters if a saved model exists.
        dismissAllowingStateLoss()
        savedFilterModel?.also {
            FilterRepository.saveFilter(it)
        }
    }

    private fun isSimpleLayout(): Boolean {
        return showType == 0 || showType == 1
    }

    /**
     * Hides any open level panel and replaces the tab fragments; null data clears filterData but
     * leaves the pager's fragments as they were.
     */
    fun onFilterListLoaded(data: List<VideoBeautyFiltersResp.FilterList>?) {
        filterController?.hideLevelPanel()
        filterData = data
        data?.map { createFilterTabFragment(it) }?.also {
            pagerAdapter?.setFragments(it)
            pagerAdapter?.notifyDataSetChanged()
        }
    }

    private fun setupFilterPager() {
        pagerAdapter = FilterPagerAdapter(childFragmentManager)
        val list = filterData
        // The level-panel controller is created only when the pager view exists and there are
        // tabs; otherwise the dialog closes.
        if (filterPager != null && pagerAdapter != null && !list.isNullOrEmpty()) {
            filterController = FilterPanelController(filterLevelLayout, filterLevelRecyclerView)
            filterController?.setPanelListener(filterListener)
            filterController?.setItemCallback(this)
            list.map { createFilterTabFragment(it) }.also {
                pagerAdapter?.setFragments(it)
            }
            filterPager?.also {
                it.adapter = pagerAdapter
                filterTab?.setViewPager(it)
                // Keeps every tab alive, so with 4 tabs the pager holds 4 pages on each side of
                // the current one.
                it.offscreenPageLimit = list.size
                pagerAdapter?.notifyDataSetChanged()
            }
        } else {
            dismissAllowingStateLoss()
        }
    }

    private fun bindClickListeners() {
        // Tapping the blank area or the outer dialog area closes the dialog and saves, like the
        // close button does.
        vBlankView?.setOnDebouncedClick {
            close()
        }
        normalFilterDialogArea?.setOnDebouncedClick {
            close()
        }
        confirm?.setOnDebouncedClick { applyLevelAndClose() }
        close?.setOnDebouncedClick { onCloseClick() }
        resetFilter?.setOnDebouncedClick { showExitDialog() }
        toastTip?.also {
            // The tip hides itself 5000 ms after the view is bound.
            it.postDelayed({ it.visibility = View.GONE }, 5000L)
        }
    }

    companion object {

        private const val ARG_KEY_ROOM_ID = "roomId"
        private const val ARG_SHOW_TYPE = "show_type"

        /**
         * Only the room id and type go into the bundle; the filter list is set on the instance
         * directly.
         */
        fun newInstance(roomId: Long, type: Int, filterList: List<VideoBeautyFiltersResp.FilterList>): NewKtvFilterDialogFragment {
            return NewKtvFilterDialogFragment().apply {
                arguments = Bundle().apply {
                    putLong(ARG_KEY_ROOM_ID, roomId)
                    putInt(ARG_SHOW_TYPE, type)
                }
                filterData = filterList
            }
        }

    }
}
