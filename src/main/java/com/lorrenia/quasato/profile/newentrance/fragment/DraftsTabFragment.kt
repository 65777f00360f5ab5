/*
 * Hosts a toolbar, a tab strip and a ViewPager2 that holds a local drafts page and, when
 * shouldShowCloudTab allows it, a second cloud page, with a status line (txtActionIndicator) above
 * them. initView builds the pager and tabs, then fills the status line from static counters on
 * DraftsDownloadHelper and AnalyticsTracker. It then wires two inputs: fragment results that child
 * fragments post under "request_key_action_indicator", and FriendRelationFormatter events from the
 * EventBus, which send the pager back to page 0. Several paths write the same status line, so
 * whichever of them runs last sets its text.
 */
package com.lorrenia.quasato.profile.newentrance.fragment

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.profile.newentrance.activity.DraftsEditActivity
import com.lorrenia.quasato.profile.newentrance.helper.AnalyticsTracker
import com.lorrenia.quasato.profile.newentrance.helper.DraftsDownloadHelper
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.starmakerapp.R as AppR
import appinfo.AppInfo
import databinding.DraftsTabBinding
import databinding.TabBadgeBinding
import debounce.ClickDebouncer
import event.FriendRelationFormatter
import eventbus.EventBus

class DraftsTabFragment: BaseFragment<DraftsTabBinding>() {

    /**
     * Both titles are resolved once, when the fragment instance is constructed, and are then
     * reused by the adapter and the tab mediator.
     */
    private val draftsTabTitle = ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.lH)
    private val cloudTabTitle = ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.ca)

    companion object {
        @JvmStatic
        fun newInstance(): DraftsTabFragment {
            return DraftsTabFragment()
        }
    }

    /**
     * Shows a one-shot count message. A positive aborted count from AnalyticsTracker wins over the
     * pending count from DraftsDownloadHelper, and a negative pending count is treated as 0. For
     * example, pending 3 and aborted 0 shows X9 with "3" highlighted, while pending 3 and aborted
     * 2 shows Z9 with "2" highlighted.
     */
    private fun refreshActionIndicator() {
        var draftsCount = DraftsDownloadHelper.pendingCount()
        val abortCount = AnalyticsTracker.abortedCount()

        if (abortCount > 0)
            draftsCount = abortCount
        else if (draftsCount <= 0)
            draftsCount = 0

        if (draftsCount > 0) {
            // Both counters are reset whenever a message is shown, even the pending count when the
            // aborted count won. A later call therefore hides the line unless new counts arrive.
            DraftsDownloadHelper.clearPendingCount()
            AnalyticsTracker.clearAbortedCount()
            binding.txtActionIndicator.isVisible = true
            val desc = ResourceUtils.formatString(
                if (abortCount > 0) R.string.Z9 else R.string.X9,
                draftsCount,
            )
            binding.txtActionIndicator.text =
                NumberFormatUtils.highlight(desc, "$draftsCount", R.color.A1)
        } else {
            binding.txtActionIndicator.isVisible = false
        }
    }

    /**
     * Any FriendRelationFormatter event moves the pager back to the drafts page. The subscription
     * is handed to addDisposable.
     */
    private fun subscribeToSelectEvent() {
        EventBus
            .getInstance()
            .toObservable(FriendRelationFormatter::class.java)
            .w0(q71.a_2.a())
            .O0 {
                // 重新选中本地作品界面
                binding.viewPager.setCurrentItem(0)
            }
            .also { addDisposable(it) }
    }

    /**
     * Child fragments report upload or restore messages through this listener, which is bound to
     * viewLifecycleOwner. For the upload-or-restore type, extra_key_desc is the full text and
     * extra_key_opt_replace is the part to highlight. If either is missing or empty, the line is
     * hidden. Every other action type is ignored.
     */
    private fun registerActionResultListener() {
        childFragmentManager.setFragmentResultListener(
            "request_key_action_indicator",
            viewLifecycleOwner,
        ) { _, bundle ->
            when (bundle.getString("extra_key_action_type", "")) {
                "action_cloud_type_upload_or_restore" -> {
                    val oldValue = bundle.getString("extra_key_desc", "")
                    val newValue = bundle.getString("extra_key_opt_replace", "")
                    if (oldValue.isNullOrEmpty() || newValue.isNullOrEmpty()) {
                        binding.txtActionIndicator.isGone = true
                    } else {
                        binding.txtActionIndicator.isVisible = true
                        binding.txtActionIndicator.text =
                            NumberFormatUtils.highlight(oldValue, newValue, R.color.A1)
                    }
                }

                else -> {
                }
            }
        }
    }

    @SuppressLint("NewApi")
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        // The size of the title array drives both the adapter's item count and whether the tab
        // strip is visible. A single title means only the drafts page is shown.
        val titles = if (shouldShowCloudTab()) {
            arrayOf(draftsTabTitle, cloudTabTitle)
        } else {
            arrayOf(draftsTabTitle)
        }
        // ViewPager2 rejects an off-screen limit of 0, so the single-page case is skipped. With
        // two titles the limit is 1, which keeps the other page alive.
        if (titles.size > 1) {
            binding.viewPager.offscreenPageLimit = titles.size - 1
        }
        // Deferred with post so that the toolbar's child views exist when they are read. The text
        // is resized only if index 0 is a TextView.
        binding.toolbar.post {
            // 主动调整 Toolbar 首个子 View 的字体大小
            val item = binding.toolbar.getChildAt(0)
            if (item is TextView) {
                item.textSize = 18f
            }
        }

        binding.txtTabDesc.text = ResourceUtils.formatString(
            com.lorrenia.quasato.shared.resource.R.string.vg,
            ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.w0)
        )
        // Position 0 is the drafts detail page, and any other position creates the cloud page.
        // With one title, only position 0 is ever requested.
        binding.viewPager.adapter = object : FragmentStateAdapter(childFragmentManager, lifecycle) {
            override fun createFragment(position: Int): Fragment {
                return if (position == 0) {
                    DraftsDetailFragment.newInstance("", "", false)
                } else {
                    DraftsCloudFragment()
                }
            }

            override fun getItemCount(): Int {
                return titles.size
            }
        }
        // The title goes into an inflated custom view, not into tab.text. getOrNull keeps an
        // unexpected position from throwing.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            if (tab.text == null) {
                tab.customView = LayoutInflater.from(requireContext())
                    .inflate(AppR.layout.w2, tab.parent, false)
                    .apply {
                        val txtTitle = this.findViewById<TextView>(AppR.id.nB)
                        txtTitle?.text = titles.getOrNull(position)
                    }
            }
        }.attach()

        binding.tabLayout.addOnTabSelectedListener(TabTypefaceListener())
        // Posted so that the tabs and their custom views exist first. The selection listener does
        // not fire for the initial tab, so the first title is bolded by hand here.
        binding.tabLayout.post {
            // 加粗第一个 item 的字体
            binding.tabLayout
                .getTabAt(0)?.customView?.findViewById<TextView>(AppR.id.nB)?.setTypeface(null, Typeface.BOLD)
            val tabChild = binding.tabLayout.getChildAt(0)
            if (tabChild is ViewGroup) {
                val containerParent = tabChild
                // This local binding shadows the fragment's binding inside this block. It is the
                // badge view appended to the tab strip's first child, and clicking it goes through
                // switchToCloudTab.
                val binding = TabBadgeBinding.inflate(LayoutInflater.from(containerParent.context), containerParent, false)
                binding.root.setOnClickListener {
                    switchToCloudTab()
                }
                containerParent.addView(
                    binding.root
                )
            }
        }
        binding.tabLayout.isVisible = titles.size > 1

        // The edit button and the description row belong only to the drafts page, so they are
        // hidden on any other page.
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)

                binding.ivEdit.isVisible = position == 0
                binding.lytTabDesc.isVisible = position == 0
            }
        })
        binding.ivEdit.setOnDebouncedClick {
            openManageEditor()
        }
        binding.toolbar.setNavigationOnClickListener {
            activity?.onBackPressedDispatcher?.onBackPressed()
        }

        // The order matters here. The one-shot counts are shown first, then an active upload and
        // after it an active download may overwrite or hide the line. When both qualify, download
        // progress is what remains.
        refreshActionIndicator()

        if (AnalyticsTracker.isUploading()) {
            updateCountIndicator(1)
        }

        if (DraftsDownloadHelper.isDownloading()) {
            updateCountIndicator(2)
        }

        registerActionResultListener()
        subscribeToSelectEvent()
    }

    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ) = DraftsTabBinding.inflate(inflater, container, false)

    /**
     * 判断是否要显示云端相关入口
     */
    private fun shouldShowCloudTab(): Boolean {
        // The cloud entry shows only when neither AppInfo.isCloudEntryBlocked nor
        // ClickDebouncer.isBlocked returns true.
        return !(AppInfo.isCloudEntryBlocked() || ClickDebouncer.isBlocked())
    }

    /**
     * If page 1 is already showing, the badge does not switch pages. It posts
     * request_key_desc_cloud_storage with an empty bundle on the child fragment manager instead.
     * Otherwise it moves the pager to page 1.
     */
    private fun switchToCloudTab() {
        if (binding.viewPager.currentItem == 1) {
            childFragmentManager.setFragmentResult(
                "request_key_desc_cloud_storage",
                Bundle.EMPTY,
            )
        } else {
            binding.viewPager.currentItem = 1
        }
    }

    /**
     * 点击编辑按钮
     */
    private fun openManageEditor() {
        // 进入编辑器
        DraftsEditActivity.start(requireActivity())
        AnalyticsTracker2.logEvent("sing_draftlistpage_manage_click")
    }


    /**
     * 更新 Action Indicator
     */
    private fun updateCountIndicator(type: Int) {
        // Type 2 reads the download counters, and any other value reads the upload counters. In
        // both cases remaining is total minus finished.
        val (
            total,
            remaining,
            hintRId,
        ) = when (type) {
            2 -> {
                val total = DraftsDownloadHelper.totalDownloadCount()
                // 剩余数量
                val remaining = total - DraftsDownloadHelper.finishedDownloadCount()
                Triple(total, remaining, R.string.V9)
            }

            else -> {
                val total = AnalyticsTracker.totalUploadCount()
                // 剩余数量
                val remaining = total - AnalyticsTracker.finishedUploadCount()
                Triple(total, remaining, R.string.ba)
            }
        }

        // The line is hidden when nothing is counted, when nothing has finished yet, or when
        // finished exceeds total. For example, total 5 with finished 2 gives "3/5", which is
        // highlighted inside the formatted hint, while total 5 with finished 0 hides the line.
        if (total == 0 || remaining == total || remaining < 0) {
            binding.txtActionIndicator.isGone = true
            return
        }

        binding.txtActionIndicator.isVisible = true
        val numStr = "$remaining/$total"
        val desc = ResourceUtils.formatString(hintRId, numStr)

        binding.txtActionIndicator.text =
            NumberFormatUtils.highlight(desc, numStr, R.color.A1)
    }

    /**
     * 加粗/取消加粗 tab 的字体
     */
    class TabTypefaceListener : TabLayout.OnTabSelectedListener {
        /**
         * Only selection changes switch the weight, and reselecting keeps it. The first tab's
         * initial bold is applied separately in initView.
         */
        override fun onTabSelected(tab: TabLayout.Tab?) {
            tab?.customView?.findViewById<TextView>(AppR.id.nB)?.setTypeface(null, Typeface.BOLD)
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
            tab?.customView?.findViewById<TextView>(AppR.id.nB)?.setTypeface(null, Typeface.NORMAL)
        }

        override fun onTabReselected(tab: TabLayout.Tab?) {

        }

    }
}
