/*
 * Shows the user's cloud-stored drafts in a paged, pull-to-refresh list and drives uploads to the
 * cloud and restores from it. CloudDraftViewModel holds the list contents, selection and progress,
 * and initData observes it. Uploads and restores run through the shared DraftsUploadHelper and
 * DraftsDownloadHelper objects. Their listeners feed progress into the view model and, on the main
 * thread, into an indicator sent to the parent as a fragment result under
 * request_key_action_indicator. A batch-selection mode is entered from the restore button and left
 * by back press or login; load-more is off while it is active, and any running task dims the
 * actions and blocks starting another.
 */
package com.lorrenia.quasato.profile.newentrance.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import clouddraft.CloudDraftChangedEvent
import clouddraft.DraftSelectionEvent
import clouddraft.LoginEvent
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.isActivityValid
import com.lorrenia.quasato.core.toolkit.ext.setFragmentResult
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.core.toolkit.ext.setInvisible
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import com.lorrenia.quasato.core.toolkit.ext.showDialogFragment
import com.lorrenia.quasato.profile.newentrance.activity.DraftsAddToCloudActivity
import com.lorrenia.quasato.profile.newentrance.adapter.DraftsCloudItemComponent
import com.lorrenia.quasato.profile.newentrance.helper.DraftsDownloadHelper
import com.lorrenia.quasato.profile.newentrance.helper.DraftsUploadHelper
import com.lorrenia.quasato.profile.viewmodel.CloudDraftViewModel
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.publish.bean.CloudDraftBean
import com.lorrenia.quasato.shared.publish.bean.ProStorageGuide
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.UserStore
import databinding.FragmentDraftsCloudBinding
import eventbus.AppEventBus
import refresh.LoadMoreHelper as LoadMoreHelper2
import router.CommunityRouter
import subscription.SubscribeStatusEvent
import threading.ThreadUtils

class DraftsCloudFragment : BaseFragment<FragmentDraftsCloudBinding>() {
    /**
     * Set on the first visible pass and cleared only when the guide dialog is actually shown, so
     * the proStorageData observer can retry once the guide has loaded.
     */
    private var needShowProGuide = false

    private val viewModel: CloudDraftViewModel by viewModels()

    private val adapter: LegoAdapter by lazy { LegoAdapter() }

    /**
     * Handles both pull-to-refresh and load-more; load-more is turned off in select mode, when the
     * view model reports no more pages, and when an empty-state signal arrives for a non-empty
     * list.
     */
    private val pullRefreshHelper = LoadMoreHelper2()

    /**
     * Receives the drafts picked in DraftsAddToCloudActivity; an upload starts only for RESULT_OK
     * with a non-null list.
     */
    private val uploadLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val ids = result.data?.getParcelableArrayListExtra<CloudDraftBean>("extra_key_upload_drafts")
            if (ids != null) {
                // Each bean's cloudId becomes a Long, and a null cloudId becomes 0, e.g. cloudIds
                // 12 and null give [12, 0].
                val selectedIds = ids.map { it.cloudId?.toLong() ?: 0L  }.toList()
                viewModel.setUploadedDrafts(ids)
                // The listener is set before beginUpload so that the first onItemStarted callback
                // already reaches this fragment.
                DraftsUploadHelper.setListener(uploadTaskListener)
                DraftsUploadHelper.beginUpload(selectedIds)
                // The helper now reports an upload, so the actions are dimmed and the first
                // processed/total text is shown.
                updateSelectAllState()
                showTaskProgressIndicatorOf(1)
            }
        }
    }

    /** 外层返回键处理 — 用于退出批量模式或关闭 Activity  */
    private val backPressCallback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
        // Enabled for the whole view lifetime, so it always takes the back press: in select mode
        // it only leaves that mode and turns load-more back on, otherwise the hosting activity
        // finishes.
        override fun handleOnBackPressed() {
            if (viewModel.isSelectMode()) {
                viewModel.setSelectMode(false)
                pullRefreshHelper.setLoadMoreEnabled(true)
                binding.groupPathRestore.setGone()
                binding.tvSelectAll.isSelected = false
                return
            }
            activity?.finish()
        }
    }

    private val itemListener = object : DraftsCloudItemComponent.OnItemClickListener {
        override fun onItemClick(model: DraftsCloudItemComponent.Model) {
            // A tap on one item takes the same path as the batch restore and posts whatever ids
            // the view model reports as selected.
            startRestoreAll()

            AnalyticsTracker2.logEvent(
                "sing_clouddraft_restore_click",
                AnalyticsTracker2.ParamsBuilder().putString("restore_type", "single")
            )
        }

        // Keeps the select-all toggle and the restore button in step with the view model after
        // every checkbox change.
        override fun onItemSelectChanged(model: DraftsCloudItemComponent.Model) {
            viewModel.updateSelection()
            binding.tvSelectAll.isSelected = viewModel.isAllSelected()
            updateBottomButtons()
        }
    }

    /** 上传监听器  */
    private val uploadTaskListener = object : DraftsUploadHelper.UploadListener {
        // Upload callbacks update the view model on the calling thread and use
        // ThreadUtils.runOnMain only for view work.
        override fun onItemStarted(recordingDbId: Long) {
            viewModel.onTaskStarted(recordingDbId.toInt())
            ThreadUtils.runOnMain { handleProgress() }
        }

        override fun onItemProgress(
            recordingDbId: Long,
            progress: Float
        ) {
            // Converts a 0..1 fraction to a clamped percent, e.g. 0.456 gives 45 and 1.2 gives
            // 100.
            viewModel.updateTaskProgress(recordingDbId.toInt(), (progress * 100).toInt().coerceIn(0, 100))
        }

        override fun onItemFailed(
            recordingDbId: Long,
            errorCode: Int
        ) {
            viewModel.markTaskFailed(recordingDbId.toInt())
        }

        // Storage is refreshed here because an upload changes the cloud space in use; the view
        // work follows on the main thread.
        override fun onBatchCompleted(recordingDbIdList: List<Long>) {
            viewModel.refreshProStorage()
            ThreadUtils.runOnMain { handleComplete(recordingDbIdList) }
        }

        fun handleProgress() {
            showTaskProgressIndicatorOf(1)
        }

        // The list size is passed as the count in the result text, and an empty list leaves the
        // indicator as it was; the drafts are then both reloaded and refreshed.
        fun handleComplete(recordingDbIdList: List<Long>) {
            if (recordingDbIdList.isNotEmpty()) {
                showTaskResultIndicatorOf(1, recordingDbIdList.size)
            }
            DraftsUploadHelper.clearFailed()
            updateSelectAllState()
            viewModel.reloadDrafts(false, false)
            viewModel.refreshDrafts()
        }
    }

    /** 下载监听器  */
    private val downloadTaskListener = object : DraftsDownloadHelper.RestoreListener {
        // Nothing happens at start; the indicator first appears when the first draft succeeds.
        override fun onRestoreStart(cloudDraftBeanList: List<CloudDraftBean>) {
        }

        override fun onRestoreProgress(
            cloudDraftBean: CloudDraftBean,
            progress: Float
        ) {
            viewModel.updateDraftProgress(cloudDraftBean, (progress * 100).toInt().coerceIn(0, 100))
        }

        // Each finished draft recomputes processed/total from the helper's pending count, not from
        // a counter kept here.
        override fun onRestoreSuccess(cloudDraftBean: CloudDraftBean) {
            ThreadUtils.runOnMain { handleRestoreProgress() }
        }

        override fun onRestoreError(cloudDraftBean: CloudDraftBean, errorCode: Int) {
            viewModel.markTaskFailed(cloudDraftBean.cloudId)
        }

        override fun onRestoreComplete(cloudDraftBeanList: List<CloudDraftBean>) {
            ThreadUtils.runOnMain { handleRestoreComplete(cloudDraftBeanList) }
        }

        fun handleRestoreProgress() {
            showTaskProgressIndicatorOf(2)
        }

        // Follows the upload completion path, except that the drafts are only reloaded, not
        // refreshed.
        fun handleRestoreComplete(cloudDraftBeanList: List<CloudDraftBean>) {
            if (cloudDraftBeanList.isNotEmpty()) {
                showTaskResultIndicatorOf(2, cloudDraftBeanList.size)
            }
            DraftsDownloadHelper.clearFailedDrafts()
            updateSelectAllState()
            viewModel.reloadDrafts(false, false)
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentDraftsCloudBinding {
        return FragmentDraftsCloudBinding.inflate(
            inflater,
            container,
            false
        )
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // 外层返回键拦截
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, backPressCallback)

        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        adapter.x(DraftsCloudItemComponent(itemListener))
        binding.refreshLayout.setColorSchemeColors(
            ResourceUtils.getColor(
                R.color.A1
            )
        )
        pullRefreshHelper.attachRefreshLayout(binding.refreshLayout)
        pullRefreshHelper.attachRecyclerView(binding.recyclerView)
        // Pulling down reloads the first page; reaching the end asks the view model for the next
        // page.
        pullRefreshHelper.setLoadMoreListener(object : LoadMoreHelper2.LoadMoreListener {
            override fun onRefresh() {
                viewModel.refreshDrafts()
            }

            override fun onLoadMore() {
                viewModel.loadMore()
            }
        })

        binding.tvOpenPro.setOnDebouncedClick {
            CommunityRouter.openProPage(context, "cloud_storage")
        }

        binding.tvAddToCloud.setOnDebouncedClick {
            // A true result means the method already opened the pro page or showed the busy toast,
            // so the click stops. Otherwise the indicator is cleared and the picker opens with the
            // current pro description as an extra.
            if (checkProAndNetwork()) return@setOnDebouncedClick
            clearTaskIndicatorOf()
            context?.let {
                val intent = Intent(it, DraftsAddToCloudActivity::class.java)
                intent.putExtra("extra_key_pro_desc", viewModel.getProDescParam())
                uploadLauncher.launch(intent)
                AnalyticsTracker2.log(
                    "sing_clouddraft_upload_click"
                )
            }
        }

        // The order of checks matters. A running task gets the busy toast first. If nothing can be
        // restored, checkProAndNetwork opens the pro page for non-pro users; for pro users with no
        // task running it returns false, and the fallback toast appears. Select mode starts only
        // after both checks pass.
        binding.tvRestorToLocal.setOnDebouncedClick {
            // 已在任务中
            if (isDraftTaskRunning()) {
                ToastUtils.show(ResourceUtils.getString(R.string.W9))
                return@setOnDebouncedClick
            }
            if (!viewModel.canRestoreSelected()) {
                if (!checkProAndNetwork()) {
                    ToastUtils.show(ResourceUtils.getString(R.string.db))
                }
                return@setOnDebouncedClick
            }
            // 进入批量选择模式
            pullRefreshHelper.setLoadMoreEnabled(false)
            // Shows the restore bar, clears old indicator text and enters select mode with nothing
            // checked, so updateBottomButtons leaves the restore button disabled.
            binding.groupPathRestore.setVisible()
            clearTaskIndicatorOf()
            viewModel.setSelectMode(true)
            updateBottomButtons()
            binding.tvSelectAll.isSelected = false

            AnalyticsTracker2.logEvent(
                "sing_clouddraft_restore_click",
                AnalyticsTracker2.ParamsBuilder().putString("restore_type", "batch")
            )
        }

        // The restore bar asks for confirmation before it restores the selection.
        binding.layoutPathRestore.setOnDebouncedClick {
            showRestoreConfirmDialog()
        }

        // 全选
        binding.tvSelectAll.setOnDebouncedClick {
            onSelectAllClick()
        }

        // Dims the actions again when the view is recreated while a task is still running.
        updateSelectAllState()

        // An upload still running from an earlier view gets this view's listener; onDestroyView
        // calls release on the helper.
        if (DraftsUploadHelper.isUploading()) {
            DraftsUploadHelper.setListener(uploadTaskListener)
        }
        // The parent can ask for the pro cloud description dialog; it opens only when the view
        // model has a guide.
        setFragmentResultListener("request_key_desc_cloud_storage") { _, _ ->
            showProCloudDescDialog(viewModel.getProGuide())
        }
        // Retrying from the warning state shows loading again and reloads both the drafts and the
        // storage info.
        binding.contentContainer.setWarningClickListener {
            binding.contentContainer.showLoadingIfHidden()
            viewModel.refreshDrafts()
            viewModel.refreshProStorage()
        }
        // Cloud changes posted elsewhere in the app are passed to the view model to merge into the
        // list.
        addDisposable(AppEventBus.getInstance().observe(CloudDraftChangedEvent::class.java).subscribe {
            viewModel.applyCloudUpdate(it.payload)
        })
        // A login change leaves select mode and re-evaluates the dimming.
        addDisposable(AppEventBus.getInstance().observe(LoginEvent::class.java).observeOn(q71.a_2.a()).subscribe {
            viewModel.setSelectMode(false)
            updateSelectAllState()
        })

        AnalyticsTracker2.logEvent(
            "sing_draftbox_cloudtab_show",
            AnalyticsTracker2.ParamsBuilder().putInt(
                "if_pro",
                if (UserManager.isPro()) 1 else 0
            )
        )
    }

    override fun initData() {
        super.initData()
        binding.recyclerView.itemAnimator = null
        binding.contentContainer.showLoadingIfHidden()
        // Observing starts before the observers below are attached; loading stays visible until a
        // list or empty-state value arrives.
        viewModel.startObserving(true)
        // A null or empty list shows the empty layout and offers the pro button to non-pro users.
        // A non-empty list goes to the adapter, and load-more follows hasMoreData.
        viewModel.draftListData.observe(this) { drafts ->
            if (drafts.isNullOrEmpty()) {
                binding.layoutEmpty.setVisible()
                binding.contentContainer.setInvisible()
                binding.tvOpenPro.visibility = if (!viewModel.isProUser()) View.VISIBLE else View.GONE
                binding.contentContainer.setLoadingVisible(false)
            } else {
                binding.layoutEmpty.setGone()
                binding.contentContainer.setVisible()
                binding.contentContainer.showContentState()
                adapter.q(drafts)
                pullRefreshHelper.setLoadMoreEnabled(viewModel.hasMoreData())
            }
        }
        // Only a true value starts the spinner and hides the loading item; a false value does
        // nothing here.
        viewModel.refreshingData.observe(this) {
            if (it == true) {
                pullRefreshHelper.startRefreshing()
                pullRefreshHelper.hideLoadingItem()
            }
        }
        // On an empty-state signal, an empty list shows the warning message instead of the empty
        // layout; a non-empty list only stops further paging.
        viewModel.emptyStateData.observe(this) emptyStateData@{
            if (it != true) return@emptyStateData
            if (viewModel.isListEmpty()) {
                binding.contentContainer.showWarningMessage(
                    ResourceUtils.getString(
                        R.string.ML
                    )
                )
                binding.layoutEmpty.setInvisible()
            } else {
                pullRefreshHelper.setLoadMoreEnabled(false)
            }
        }
        // If the first visible pass found no guide, the guide dialog gets its second chance when
        // storage data arrives.
        viewModel.proStorageData.observe(viewLifecycleOwner) {
            binding.tvOpenPro.visibility = if (!viewModel.isProUser()) View.VISIBLE else View.GONE
            if (needShowProGuide) {
                showProGuideIfNeeded()
            }
        }
        viewModel.itemSelectionData.observe(viewLifecycleOwner) { updatedItem ->
            adapter.w(updatedItem)
        }
        // A new subscription hides the pro button at once and reloads storage, which runs the
        // observer above again.
        addDisposable(AppEventBus.getInstance().observe(SubscribeStatusEvent::class.java).subscribe {
            if (it.isSubscribed) {
                binding.tvOpenPro.visibility = View.GONE
                viewModel.refreshProStorage()
            }
        })
    }

    /**
     * The pro guide is armed only the first time the tab becomes visible.
     */
    override fun onFragmentVisible(firstVisible: Boolean) {
        super.onFragmentVisible(firstVisible)
        if (firstVisible) {
            needShowProGuide = true
            showProGuideIfNeeded()
        }
    }

    /**
     * Returns early with needShowProGuide still true while no guide is loaded. It also returns
     * early once UserStore records that the description was shown, so the dialog does not open a
     * second time.
     */
    private fun showProGuideIfNeeded() {
        val proGuide = viewModel.getProGuide() ?: return
        if (UserStore.isProCloudDescShown()) return
        showProCloudDescDialog(proGuide)
        needShowProGuide = false
    }

    /**
     * 检查是否需要继续执行
     * true -> 需要阻止执行
     * false -> 放行执行
     */
    private fun checkProAndNetwork(): Boolean {
        // 非会员
        if (!viewModel.isProUser()) {
            // Non-pro users are sent to the pro page and the caller stops; this method makes no
            // network check.
            CommunityRouter.openProPage(context, "cloud_storage")
            return true
        }
        // 已在任务中
        if (isDraftTaskRunning()) {
            ToastUtils.show(ResourceUtils.getString(R.string.W9))
            return true
        }
        return false
    }

    /**
     * A task counts as running while the download helper has pending drafts or the upload helper
     * is uploading; every start path checks this.
     */
    private fun isDraftTaskRunning(): Boolean {
        return DraftsDownloadHelper.hasPendingDrafts() || DraftsUploadHelper.isUploading()
    }

    /**
     * Does nothing when the view model does not allow select-all; otherwise it flips the toggle
     * and passes the new state to the view model.
     */
    private fun onSelectAllClick() {
        if (!viewModel.canSelectAll()) return
        binding.tvSelectAll.isSelected = !binding.tvSelectAll.isSelected
        viewModel.setAllSelected(binding.tvSelectAll.isSelected)
        updateBottomButtons()
    }

    /** 有上传或恢复任务时置灰，返回是否有任务在进行 */
    private fun updateSelectAllState(): Boolean {
        // The return value matches the dim state: 0.3 alpha marks the actions as busy, and 1 marks
        // them as free.
        if (isDraftTaskRunning()) {
            binding.layoutActions.alpha = 0.3f
            return true
        }
        binding.layoutActions.alpha = 1f
        return false
    }

    /**
     * Returns without a dialog if the fragment is detached; the dialog is also not shown when the
     * activity is no longer valid.
     */
    private fun showRestoreConfirmDialog() {
        val ctx = context ?: return
        SMAlertDialog.Builder(ctx)
            .setShowTitle(false)
            .setMessageText(ResourceUtils.getString(R.string.fa))
            .setPositiveButtonText(ResourceUtils.getString(R.string.Ah0)) { _, _ ->
                binding.groupPathRestore.setGone()
                // Confirming hides the restore bar and turns load-more back on before the restore
                // starts.
                pullRefreshHelper.setLoadMoreEnabled(true)
                startRestoreAll()
            }
            .setNegativeButtonText(ResourceUtils.getString(R.string.h2), null)
            .build()
            .also {
                if (ctx.isActivityValid()) it.show()
            }
    }

    /**
     * The restore is requested by posting the selected ids on the app event bus. The list is then
     * reloaded, and the actions end dimmed whatever updateSelectAllState found.
     */
    private fun startRestoreAll() {
        AppEventBus.getInstance().post(DraftSelectionEvent(viewModel.getSelectedDraftIds()))
        viewModel.reloadDrafts(false, true)
        updateSelectAllState()
        binding.layoutActions.alpha = 0.3f
    }

    /** 更新批量恢复按钮状态  */
    private fun updateBottomButtons() {
        // With nothing selected, the restore bar is disabled and its label is dimmed to 0.3.
        val hasSelected = viewModel.hasSelectedItems()
        binding.layoutPathRestore.isEnabled = hasSelected
        binding.ivPathRestore.isEnabled = hasSelected
        binding.tvPathRestore.alpha = if (hasSelected) 1f else 0.3f
    }

    /**
     * Sends an empty description and an empty replacement under the indicator request key, the
     * same payload showTaskProgressIndicatorOf sends when there is no progress to show.
     */
    private fun clearTaskIndicatorOf() {
        setFragmentResult(
            "request_key_action_indicator",
            Bundle().apply {
                putString("extra_key_action_type", "action_cloud_type_upload_or_restore")
                putString("extra_key_desc", "")
                putString("extra_key_opt_replace", "")
            }
        )
    }

    /**
     * An actionType of 2 means restore and any other value means upload. The matching helper's
     * failed list is cleared, then the count is formatted into the chosen string and also sent
     * raw, e.g. 3 gives the replacement "3".
     */
    private fun showTaskResultIndicatorOf(actionType: Int, failedCount: Int) {
        val res = when (actionType) {
            2 -> {
                DraftsDownloadHelper.clearFailedDrafts()
                R.string.X9
            }

            else -> {
                DraftsUploadHelper.clearFailed()
                R.string.Z9
            }
        }
        setFragmentResult(
            "request_key_action_indicator",
            Bundle().apply {
                putString("extra_key_action_type", "action_cloud_type_upload_or_restore")
                putString("extra_key_desc", ResourceUtils.formatString(res, failedCount))
                putString("extra_key_opt_replace", failedCount.toString())
            }
        )
    }

    private fun showTaskProgressIndicatorOf(actionType: Int) {
        // The processed count is the total minus what is still pending, e.g. a total of 5 with 2
        // remaining gives 3 and the ratio 3/5.
        val (total, processedCount, res) = when (actionType) {
            2 -> with(DraftsDownloadHelper) {
                val total = getTotalCount()
                Triple(total, total - getPendingCount(), R.string.V9)
            }

            else -> with(DraftsUploadHelper) {
                val total = getTotalCount()
                Triple(total, total - getRemainingCount(), R.string.ba)
            }
        }
        // There is nothing to show when no task exists, when every item is processed, or when more
        // items remain than the total; in these cases the indicator text is blanked.
        if (total == 0 || processedCount == total || processedCount < 0) {
            setFragmentResult(
                "request_key_action_indicator",
                Bundle().apply {
                    putString("extra_key_action_type", "action_cloud_type_upload_or_restore")
                    putString("extra_key_desc", "")
                    putString("extra_key_opt_replace", "")
                }
            )
            return
        }
        val checkedRatio = "$processedCount/$total"
        setFragmentResult(
            "request_key_action_indicator",
            Bundle().apply {
                putString("extra_key_action_type", "action_cloud_type_upload_or_restore")
                putString("extra_key_desc", ResourceUtils.formatString(res, checkedRatio))
                putString("extra_key_opt_replace", checkedRatio)
            }
        )
    }

    /**
     * A null guide is ignored; after the dialog is shown, the UserStore flag stops
     * showProGuideIfNeeded from showing it again.
     */
    private fun showProCloudDescDialog(proStorageGuide: ProStorageGuide?) {
        if (proStorageGuide == null) {
            return
        }
        ProCloudDescDialogFragment.newInstance(
            proStorageGuide
        ).showDialogFragment(childFragmentManager, "ProCloudDescDialogFragment")
        UserStore.setProCloudDescShown(true)
    }

    /**
     * The upload helper is released before the view goes away; initView gives a still-running
     * upload a listener again.
     */
    override fun onDestroyView() {
        DraftsUploadHelper.release()
        super.onDestroyView()
    }
}
