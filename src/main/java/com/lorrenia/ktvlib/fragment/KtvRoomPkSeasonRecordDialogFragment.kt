/*
 * Shows a room's PK season records in a bottom-anchored dialog, with one swipeable page per
 * season. The room id passes through the arguments to the view model. The view model's record-list
 * and request-status LiveData then drive the pages, the empty-state labels and the failure toasts.
 * pageIndex is the one position shared by the page-change callback, the two arrow buttons and
 * updateContent. updateContent redraws the arrows and the season, rank, ratio and star views from
 * records[pageIndex]. When records arrive, handleRecordList moves the pager to the last record.
 */
package com.lorrenia.ktvlib.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.ViewPager2
import com.quavarex.lego.LegoAdapter
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.component.KtvRoomPkSeasonRecordVpComponent
import com.lorrenia.ktvlib.viewmodel.KtvRoomPkSeasonRecordViewModel
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ext.showDialog
import com.lorrenia.quasato.ktv.bean.KtvRoomPkSeasonRecordBean
import com.lorrenia.quasato.online.bean.ReqState
import com.lorrenia.quasato.online.bean.ReqStatusBean
import com.lorrenia.quasato.shared.resource.R as SharedR
import databinding.KtvRoomPkSeasonRecordBinding
import app.deeplink.DeeplinkRouter as LiveOpenHelper
import java.util.ArrayList

class KtvRoomPkSeasonRecordDialogFragment :
    MVVMBaseDialogFragment<KtvRoomPkSeasonRecordBinding>() {

    /**
     * Position of the selected page; only onPageSelected writes it, and the arrow handlers and
     * updateContent read it.
     */
    private var pageIndex: Int = 0

    private val viewModel: KtvRoomPkSeasonRecordViewModel by lazy {
        createViewModel()
    }

    private val adapter: LegoAdapter by lazy {
        createAdapter()
    }

    /**
     * Holds the last non-empty list received; an empty list never replaces it, so the earlier
     * records stay in place.
     */
    private var records: List<KtvRoomPkSeasonRecordBean> = ArrayList()

    companion object {
        // Stores the nullable room id under "room_id" and shows the dialog under a fixed tag;
        // initData reads it back with 0 as the fallback.
        fun show(fm: FragmentManager, roomId: Long?): KtvRoomPkSeasonRecordDialogFragment {
            val dialogFragment = KtvRoomPkSeasonRecordDialogFragment().apply {
                arguments = bundleOf("room_id" to roomId)
            }
            dialogFragment.showDialog(
                fm,
                "KtvRoomPkSeasonRecordDialogFragment"
            )
            return dialogFragment
        }
    }

    /**
     * 创建ViewModel
     */
    private fun createViewModel(): KtvRoomPkSeasonRecordViewModel {
        return ViewModelProvider(this).get(KtvRoomPkSeasonRecordViewModel::class.java)
    }

    /**
     * 创建适配器
     */
    private fun createAdapter(): LegoAdapter = LegoAdapter()

    private fun setupViewPager() {
        adapter.x(KtvRoomPkSeasonRecordVpComponent())
        // Pages fade in and out as they slide; see FadePageTransformer for the alpha curve.
        val transformer = CompositePageTransformer().apply {
            addTransformer(FadePageTransformer())
        }
        binding.viewPager.apply {
            // Keeps two pages on each side of the current one laid out, so the neighbours the
            // transformer fades in are already built.
            offscreenPageLimit = 2
            setPageTransformer(transformer)
            registerOnPageChangeCallback(
                object : ViewPager2.OnPageChangeCallback() {

                    override fun onPageScrolled(
                        position: Int,
                        positionOffset: Float,
                        positionOffsetPixels: Int
                    ) {
                    }

                    // Swipes and arrow clicks both end here, which keeps the shared index and the
                    // visible content in step.
                    override fun onPageSelected(position: Int) {
                        pageIndex = position
                        updateContent()
                    }
                }
            )
            adapter = this@KtvRoomPkSeasonRecordDialogFragment.adapter
        }
        binding.viewPager.currentItem = 0
    }

    private fun dismissIfAdded() {
        if (isAdded) {
            dismissAllowingStateLoss()
        }
    }

    /**
     * 打开信息链接
     */
    private fun openInfoLink() {
        // If there is no info URL, the elvis returns from the method and nothing opens.
        LiveOpenHelper.open(context, viewModel.getInfoUrl() ?: return)
    }

    private fun goPrevious() {
        // Moves relative to pageIndex; updateContent hides the left arrow that calls this on page
        // 0.
        binding.viewPager.currentItem = pageIndex - 1
    }

    private fun goNext() {
        // updateContent hides the right arrow that calls this on the last page.
        binding.viewPager.currentItem = pageIndex + 1
    }

    private fun handleReqStatus(bean: ReqStatusBean) {
        // EMPTY shows the no-record labels with the server message, FAIL only toasts a non-empty
        // message, and every other state leaves the view unchanged.
        when (bean.state) {
            ReqState.EMPTY -> {
                binding.tvNoRecord.isVisible = true
                binding.tvNoRecordDesc.text = bean.message
                binding.tvNoRecordDesc.isVisible = true
            }
            ReqState.FAIL -> {
                if (!NumberFormatUtils.isEmpty(bean.message)) {
                    ToastUtils.show(bean.message)
                }
            }
            else -> {
            }
        }
    }

    private fun handleRecordList(list: List<KtvRoomPkSeasonRecordBean>) {
        if (list.isNotEmpty()) {
            this.records = list
            binding.tvNoRecord.isVisible = false
            binding.tvNoRecordDesc.isVisible = false
            adapter.q(list)
            // Opens on the last record; with three records this selects page 2.
            binding.viewPager.currentItem = records.size - 1
            // Called directly because selecting the page that is already current, such as index 0
            // with one record, may not trigger onPageSelected.
            updateContent()
        } else {
            // Only the main label is shown here; the description text and its visibility come from
            // handleReqStatus on the EMPTY state.
            binding.tvNoRecord.isVisible = true
        }
    }

    /**
     * The arrows follow the index: with 3 records and pageIndex 2, the left arrow shows and the
     * right hides. Before any records arrive, the size check skips the labels, and the right arrow
     * stays visible because 0 differs from -1.
     */
    private fun updateContent() {
        binding.ivLeft.isVisible = pageIndex != 0
        binding.ivRight.isVisible = pageIndex != records.size - 1
        if (records.size > pageIndex) {
            val record = records[pageIndex]
            binding.clSeasonInfo.isVisible = true
            binding.clRankInfo.isVisible = true
            binding.tvLevelName.text = record.levelName
            binding.tvWinRatio.text = "${ResourceUtils.getString(SharedR.string.win_ratio)}: ${record.winRatio}"
            binding.tvSum.text = "${ResourceUtils.getString(SharedR.string.total_count)}: ${record.sum}"
            binding.seasonView.setData(record.seasonId)
            binding.levelStarView.showStars(record.levelStarCnt, record.levelStar)
        }
    }

    override fun initData() {
        // A missing argument or a null id falls back to 0 before loading.
        val roomId = arguments?.getLong("room_id", 0L) ?: 0L
        viewModel.loadRecords(roomId)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding.ivCancel.setOnDebouncedClick {
            dismissIfAdded()
        }
        binding.ivInfo.setOnDebouncedClick {
            openInfoLink()
        }
        binding.ivLeft.setOnDebouncedClick {
            goPrevious()
        }
        binding.ivRight.setOnDebouncedClick {
            goNext()
        }
        val isRtl = ResourceUtils.isRtl()
        // Right-to-left layouts swap the two arrow images, so each still points toward the side
        // its button moves to.
        binding.ivLeft.setImageResource(if (isRtl) R.drawable.ic_arrow_right else R.drawable.ic_arrow_left)
        binding.ivRight.setImageResource(if (isRtl) R.drawable.ic_arrow_left else R.drawable.ic_arrow_right)
        setupViewPager()
    }

    override fun initObserver() {
        super.initObserver()
        // Both observers are tied to the view lifecycle, so updates stop once the dialog's view is
        // destroyed.
        viewModel.getReqStatus().observe(viewLifecycleOwner) {
            handleReqStatus(it)
        }
        viewModel.getRecordList().observe(viewLifecycleOwner) {
            handleRecordList(it)
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): KtvRoomPkSeasonRecordBinding = KtvRoomPkSeasonRecordBinding.inflate(inflater, container, false)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The back button and touches outside the dialog both close it.
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }

    override fun onStart() {
        super.onStart()
        // Runs in onStart, after the window exists, so the dim, size and gravity set here apply
        // each time the dialog starts.
        dialog?.window?.apply {
            attributes?.apply {
                dimAmount = 0.5f
            }
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            attributes.height = ScreenUtils.getScreenHeight()
            attributes.gravity = Gravity.BOTTOM
            // Assigning the modified attributes back through setAttributes is what pushes the dim,
            // size and gravity to the window.
            attributes = attributes
            setLayout(attributes.width, attributes.height)
            setBackgroundDrawableResource(android.R.color.transparent)
        }
    }

    /**
     * Sets alpha from the page offset: position 0 (centred) is opaque, 0.25 or -0.25 gives 0.75,
     * and anything more than one page away is fully transparent.
     */
    inner class FadePageTransformer : ViewPager2.PageTransformer {

        override fun transformPage(page: View, position: Float) {
            page.alpha = when {
                (0f <= position) && (position <= 1f) -> {
                    1f - position
                }
                (-1f <= position) && (position <= 0f) -> {
                    position + 1f
                }
                else -> {
                    0f
                }
            }
        }
    }
}
