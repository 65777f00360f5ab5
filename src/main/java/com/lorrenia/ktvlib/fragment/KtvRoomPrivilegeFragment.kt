/*
 * Shows a room's privilege levels as a pager of level cards kept in step with an indicator pager,
 * plus a grid of the selected level's rights and a list of rules. Loading starts from the fragment
 * arguments, which ask the view model for the level list and for one level's detail. Two LiveData
 * observers send each ReqStatusBean either to the content container's loading, warning or empty
 * state or to a render method. Swiping the level pager requests the detail for that page and moves
 * the indicator, and swiping the indicator moves the level pager.
 */
package com.lorrenia.ktvlib.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.ViewPager2
import com.quavarex.lego.LegoAdapter
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.component.KtvRoomPrivilegeIndicatorComponent as LevelIndicatorAdapter
import com.lorrenia.ktvlib.component.PrivilegeLevelBinder
import com.lorrenia.ktvlib.component.PrivilegeLevelDelegate
import com.lorrenia.ktvlib.component.PrivilegeTaskAdapter
import com.lorrenia.ktvlib.dialog.KtvPrivilegeDetailDialogFragment
import com.lorrenia.ktvlib.viewmodel.RoomPrivilegeViewModel
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.StringUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.ktv.bean.KtvRoomPrivilegeLevelDetailBean
import com.lorrenia.quasato.ktv.bean.KtvRoomPrivilegeLevelItem
import com.lorrenia.quasato.ktv.bean.KtvRoomPrivilegeLevelListBean
import com.lorrenia.quasato.ktv.bean.KtvRoomPrivilegeLevelListItem
import com.lorrenia.quasato.online.bean.ReqState
import com.lorrenia.quasato.online.bean.ReqStatusBean
import databinding.FragmentKtvRoomPrivilegeBinding
import decoration.SpaceItemDecoration
import listener.OnItemClickListener
import kotlin.math.absoluteValue

class KtvRoomPrivilegeFragment :
    BaseFragment<FragmentKtvRoomPrivilegeBinding>(),
    OnItemClickListener,
    PrivilegeLevelDelegate.PrivilegeLevelListener {
    companion object {
        /**
         * Both values may be null; Bundle getters return their default for a key stored as null,
         * so a null level is read as 1 and a null roomId as 0.
         */
        fun newInstance(roomId: Long?, level: Int?): KtvRoomPrivilegeFragment {
            return KtvRoomPrivilegeFragment().apply {
                arguments = bundleOf("roomId" to roomId, "level" to level)
            }
        }
    }

    /**
     * Each Lazy holder is the delegate of a matching property below, so an adapter is built only
     * on first use.
     */
    private val pagerAdapter = lazy { LegoAdapter() }
    private val indicatorAdapter = lazy { LegoAdapter() }
    private val levelAdapter = lazy { LegoAdapter() }
    private val ruleAdapter = lazy { LegoAdapter() }

    private val indicatorAdapter2 by indicatorAdapter
    private val viewModel by lazy {
        ViewModelProvider(this).get(RoomPrivilegeViewModel::class.java)
    }

    private val levelAdapter2 by levelAdapter
    private val pagerAdapter2 by pagerAdapter

    /**
     * One third of the screen width is used as side padding on each pager; on a 1080 px screen
     * that is 360 px per side, leaving the middle 360 px for the current page while neighbours
     * show in the padding.
     */
    private val pagePadding by lazy {
        ScreenUtils.getScreenWidth() / 3
    }

    private val ruleAdapter2 by ruleAdapter
    /**
     * Holds the page of the last item flagged isLevelSelected; if a new list has no flagged item,
     * the previous value is kept.
     */
    private var selectedIndex: Int = 0

    /**
     * Kept so that a second tap cannot open another dialog while this one is still added.
     */
    private var detailDialog: KtvPrivilegeDetailDialogFragment? = null

    /**
     * Looks up the clicked item's position in what pagerAdapter2.y() returns and moves both pagers
     * there, or to page 0 if it is not found. Moving vpLevel also fires its page callback, which
     * fetches that level's detail.
     */
    override fun onLevelClick(view: View, item: KtvRoomPrivilegeLevelListItem) {
        val index = pagerAdapter2.y().indexOf(item)
        requireBinding().vpLevel.currentItem = if (index > -1) index else 0
        requireBinding().vpIndicator.currentItem = if (index > -1) index else 0
    }

    override fun initData() {
        requestInitialData()
    }

    override fun initView(bundle: Bundle?) {
        super.initView(bundle)
        requireBinding().titleBar.setCenterText(ResourceUtils.getString(R.string.ktv_room_privilege_title))
        // Falls back to level 1 when there are no arguments or no stored level.
        val initLevel = arguments?.getInt("level", 1) ?: 1
        setupPager(initLevel)
        setupIndicator(initLevel)

        requireBinding().rvRoomPrivilegeLevel.layoutManager = GridLayoutManager(requireContext(), 3)
        levelAdapter2.B(PrivilegeLevelBinder(this))
        requireBinding().rvRoomPrivilegeLevel.adapter = levelAdapter2

        requireBinding().rvRoomPrivilegeRule.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        // Adds 7 dp above and below each rule row and no horizontal spacing.
        requireBinding().rvRoomPrivilegeRule.addItemDecoration(SpaceItemDecoration(dpToPx(0), dpToPx(7), dpToPx(0), dpToPx(7)))
        ruleAdapter2.B(PrivilegeTaskAdapter())
        requireBinding().rvRoomPrivilegeRule.adapter = ruleAdapter2

        requireBinding().contentContainer.run {
            setEmptyViewMsg(ResourceUtils.getString(com.lorrenia.common.R.string.common_empty_msg))
            setWarningMessage(ResourceUtils.getString(com.lorrenia.common.R.string.common_warning_msg))
            // Retry runs the same two requests as the first load.
            setWarningClickListener(::onRetryClicked)
        }
    }

    override fun initObserver() {
        // Bound to the view lifecycle so that render calls stop once the view is destroyed.
        viewModel.getLevelListState().observe(viewLifecycleOwner, ::onLevelStatus)
        viewModel.getLevelDetailState().observe(viewLifecycleOwner, ::onDetailStatus)
    }

    private fun setupIndicator(level: Int) {
        indicatorAdapter2.B(LevelIndicatorAdapter(level))
        (requireBinding().vpIndicator.getChildAt(0) as? RecyclerView)?.run {
            setPadding(pagePadding, 0, pagePadding, 0)
            clipToPadding = false
        }
        // Mirrors the level pager's callback, which sets the indicator back, so the two pagers
        // always show the same position.
        requireBinding().vpIndicator.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                requireBinding().vpLevel.currentItem = position
            }
        })
        requireBinding().vpIndicator.adapter = indicatorAdapter2
    }

    private fun setupPager(level: Int) {
        pagerAdapter2.B(PrivilegeLevelDelegate(this, level))
        // Keeps two pages on each side laid out, so the scaled neighbours are already present in
        // the padded area.
        requireBinding().vpLevel.offscreenPageLimit = 2
        val composite = CompositePageTransformer()
        composite.addTransformer(ScaleTransformer(true))
        composite.addTransformer(AlphaTransformer())
        composite.addTransformer(SlideTransformer())
        requireBinding().vpLevel.setPageTransformer(composite)
        (requireBinding().vpLevel.getChildAt(0) as? RecyclerView)?.run {
            setPadding(pagePadding, 0, pagePadding, 0)
            clipToPadding = false
        }
        requireBinding().vpLevel.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Pages are zero-based and levels one-based, so page 2 requests level 3, with no
                // loading shown. This relies on the list being ordered by level.
                fetchLevel(position + 1, false)
                requireBinding().vpIndicator.currentItem = position
            }
        })
        requireBinding().vpLevel.adapter = pagerAdapter2
    }

    private fun showRules(show: Boolean) {
        requireBinding().rvRoomPrivilegeRule.isVisible = show
    }

    private fun showLevelList(show: Boolean) {
        requireBinding().rvRoomPrivilegeLevel.isVisible = show
    }

    private fun onRetryClicked(view: View) {
        requestInitialData()
    }

    private fun onLevelStatus(bean: ReqStatusBean) {
        when (bean.state) {
            ReqState.SUCCESS -> {
                renderLevels(bean)
                requireBinding().contentContainer.showContentState()
            }
            ReqState.LOADING -> {
                requireBinding().contentContainer.showLoadingIfHidden()
            }
            ReqState.FAIL -> {
                requireBinding().contentContainer.showWarningOnly()
                if (!StringUtils.isEmpty(bean.message)) {
                    ToastUtils.showShort(bean.message)
                }
            }
            else -> {
                // Any other state only hides the loading view.
                requireBinding().contentContainer.setLoadingVisible(false)
            }
        }
    }

    /**
     * The LOADING state falls into the empty branch, so detail requests never show a loading view
     * here. EMPTY and FAIL replace the whole content area, not just the rights grid.
     */
    private fun onDetailStatus(bean: ReqStatusBean) {
        when (bean.state) {
            ReqState.SUCCESS -> {
                renderDetail(bean)
            }
            ReqState.EMPTY -> {
                requireBinding().contentContainer.showEmptyState()
            }
            ReqState.FAIL -> {
                requireBinding().contentContainer.showWarningOnly()
                if (!StringUtils.isEmpty(bean.message)) {
                    ToastUtils.showShort(bean.message)
                }
            }
            else -> {}
        }
    }

    private fun renderLevels(bean: ReqStatusBean) {
        // Data of another type returns without rendering, though onLevelStatus still switches to
        // the content state afterwards.
        val listBean = bean.data as? KtvRoomPrivilegeLevelListBean ?: return

        val list = listBean.roomLevelList
        val exp = listBean.currentExp

        if (list != null) {
            list.forEachIndexed { i, item ->
                item.currentExp = exp
                // If several items are flagged, the last one wins.
                if (item.isLevelSelected) selectedIndex = i
            }

            pagerAdapter2.u(list)
            indicatorAdapter2.u(list)
        } else {
            // Both pagers are hidden here, and nothing in this class makes them visible again on a
            // later success.
            requireBinding().vpLevel.visibility = View.GONE
            requireBinding().vpIndicator.visibility = View.GONE
        }
        requireBinding().tvContent.text = listBean.content

        // Done after the lists are handed over so the pagers have pages to select; a changed page
        // fires the callback and fetches the detail for selectedIndex + 1.
        requireBinding().vpLevel.currentItem = selectedIndex
        requireBinding().vpIndicator.currentItem = selectedIndex

        val rule = listBean.userTaskList
        if (rule != null) {
            ruleAdapter2.u(rule)
            showRules(true)
        } else {
            showRules(false)
        }
    }

    private fun renderDetail(bean: ReqStatusBean) {
        // Data of another type is ignored and the current grid stays as it was.
        val detailBean = bean.data as? KtvRoomPrivilegeLevelDetailBean ?: return
        requireBinding().detailTitleBar.setCenterText(ResourceUtils.getString(R.string.ktv_room_privilege_detail_title))
        val list = detailBean.detailRightList
        if (list != null) {
            levelAdapter2.u(list)
            showLevelList(true)
        } else {
            showLevelList(false)
        }
    }

    private fun requestInitialData() {
        // With no arguments nothing is requested; otherwise roomId defaults to 0 and level to 1.
        val args = arguments ?: return
        val roomId = args.getLong("roomId", 0)
        val level = args.getInt("level", 1)
        fetchRoomData(roomId)
        // Only this first detail request asks for a loading view; requests made by swipes pass
        // false.
        fetchLevel(level, true)
    }

    private fun fetchRoomData(roomId: Long?) {
        viewModel.fetchLevelList(roomId)
    }

    private fun fetchLevel(level: Int?, isNeedLoading: Boolean?) {
        viewModel.fetchLevelDetail(level, isNeedLoading)
    }

    override fun onItemClick(view: View, item: Any?, vararg payloads: Any?) {
        // Only KtvRoomPrivilegeLevelItem values that carry a levelDetailDialogItem open the
        // dialog.
        if (item == null || item !is KtvRoomPrivilegeLevelItem) return
        val dialogItem = item.levelDetailDialogItem ?: return

        if (detailDialog?.isAdded == true) return

        detailDialog = KtvPrivilegeDetailDialogFragment.show(childFragmentManager, dialogItem)
    }

    override fun onCreateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentKtvRoomPrivilegeBinding {
        // Inflates with the fragment's own layoutInflater and without attaching to the container.
        return FragmentKtvRoomPrivilegeBinding.inflate(layoutInflater)
    }

    /**
     * Scales pages by their distance from the centre; isFill decides whether the width scales as
     * well as the height.
     */
    inner class ScaleTransformer(private val isFill: Boolean) : ViewPager2.PageTransformer {
        private var maxScale = 1.0f
        private var minScale = 0.7f

        override fun transformPage(page: View, position: Float) {
            var position = position
            // Offsets beyond one page are clamped, so pages further away keep the minimum scale.
            position = when {
                position < -1 -> -1f
                position > 1 -> 1f
                else -> position
            }
            // Distance from the centre turned into a weight: position -0.5 gives 0.5, so the scale
            // is 0.7 + 0.5 × 0.3 = 0.85; position 0 gives 1.0, and ±1 gives 0.7.
            val tempScale = if (position < 0) 1 + position else 1 - position
            val slope = (maxScale - minScale) / 1
            // Scale linearly from minScale at the edges to maxScale at the centre
            val scaleValue = minScale + tempScale * slope
            if (isFill) {
                page.scaleX = scaleValue
            }
            page.scaleY = scaleValue
        }
    }

    inner class AlphaTransformer : ViewPager2.PageTransformer {
        private var alphaRange: Float = 0.3f
        override fun transformPage(page: View, position: Float) {
            // Fades pages by 0.3 per page of offset: position 0 gives alpha 1, and ±1 gives 0.7.
            // Position is not clamped here, so ±2 gives 0.4.
            val factor = alphaRange * position
            page.alpha = if (factor < 0) 1 + factor else 1 - factor
        }
    }

    inner class SlideTransformer : ViewPager2.PageTransformer {
        override fun transformPage(page: View, position: Float) {
            // Lowers pages by 60 px per page of offset on either side, for example 30 px at
            // position ±0.5, so the centred page sits highest.
            page.translationY = position.absoluteValue * 60
        }
    }

}
