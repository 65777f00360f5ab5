/*
 * Screen where a user applies to lead a community. initData shows the loading view and asks the
 * view model for the config of groupId. When the config arrives, the loading view is hidden and
 * applyConfig sets the reason length limits, the submit button state and the list of reasons. A
 * tap on submit checks the reason before sending it with groupId. Any error shows a toast and
 * closes the screen, and a notice opens a dialog whose dismissal also closes it.
 */
package com.seldarel.community.ui.view

import android.os.Bundle
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.quavarex.lego.LegoAdapter
import com.seldarel.community.bean.CommunityApplyGroupConfig
import com.seldarel.community.bean.NoticeBean
import com.seldarel.community.ui.component.CommunityApplyGroupReasonComponent
import com.seldarel.community.viewmodel.CommunityApplyGroupViewModel
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.resource.R
import databinding.ActivityCommunityApplyGroupLeaderBinding
import dialog.DialogHelper

class CommunityApplyGroupLeaderActivity :
    BaseActivity<ActivityCommunityApplyGroupLeaderBinding>() {

    // Accepts the id as a Long or a numeric String; anything else falls back to 0.
    private val groupId by lazy {
        val onTypeError: (String) -> Unit = { _ -> }
        // A missing extras bundle and a missing key both reach the null branch.
        val value = intent?.extras?.get("community_id")
        when (value) {
            is Long -> value
            is String -> value.toLongOrNull() ?: 0L
            null -> 0L
            else -> {
                onTypeError("Error origin type: ${value.javaClass.name}")
                0L
            }
        }
    }

    private val viewModel by viewModels<CommunityApplyGroupViewModel>()

    private val adapter: LegoAdapter by lazy {
        LegoAdapter()
    }

    private fun finishActivity() {
        this.finish()
    }

    private fun bindClickListeners() {
        binding.ivBack.setOnDebouncedClick {
            this.finishActivity()
        }
        binding.submitApply.setOnDebouncedClick {
            submitApply()
        }
    }

    /**
     * Dismissing the notice always ends the page, whichever path showed it. The dialog is shown
     * only when isAlive(this) is true and DialogHelper returned a dialog.
     */
    private fun showNoticeDialog(notice: NoticeBean) {
        val dialog =
            DialogHelper.showDialog(this, notice.title, notice.content, notice.buttonText)
        dialog?.setOnDismissListener {
            this.finishActivity()
        }
        if (isAlive(this)) {
            dialog?.show()
        }
    }

    private fun applyConfig(config: CommunityApplyGroupConfig) {
        // A null limit falls back to 30 for the minimum and 300 for the maximum.
        binding.reasonInput.setLengthLimits(
            config.minReasonNum ?: 30,
            config.maxReasonNum ?: 300,
        )
        // When applying is not allowed, the button is disabled and drawn at half opacity.
        binding.submitApply.isEnabled = config.canApply
        binding.submitApply.alpha = if (config.canApply) 1.0f else 0.5f
        // A null or empty applyContent skips the adapter call, so the list stays as it was.
        config.applyContent?.takeIf { it.isNotEmpty() }?.map { reason ->
            CommunityApplyGroupReasonComponent.ReasonItem(reason)
        }?.let {
            adapter.q(it)
        }
        val noticeDialog = config.noticeDialog
        if (noticeDialog != null) {
            showNoticeDialog(noticeDialog)
        }
    }

    /**
     * Checks run in order: a blank or whitespace-only reason (for example "   ") highlights the
     * input and shows a toast. A length failure returns without a toast. Only a reason that passes
     * both checks is sent.
     */
    private fun submitApply() {
        val reason = binding.reasonInput.getApplyReason()
        if (reason.isEmpty() || reason.trim().isEmpty()) {
            binding.reasonInput.highlightInput()
            ToastUtils.showToast(ResourceUtils.getString(R.string.cc))
            return
        }
        if (!binding.reasonInput.isReasonLengthValid()) {
            return
        }
        // groupId can be 0 here when the intent carried no usable id.
        viewModel.submitReason(groupId, reason)
    }

    override fun initData() {
        super.initData()
        // Stays visible until the config observer hides it; the error path closes the screen
        // instead.
        binding.loadingView.setVisible()
        viewModel.loadConfig(groupId)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        AnalyticsTracker2.logEvent("community_community_applymoderatorpage_show")
        bindClickListeners()
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        adapter.D(true)
        adapter.A(true)
        // The reason component is registered before the adapter is attached to the RecyclerView.
        adapter.x(CommunityApplyGroupReasonComponent())
        binding.recyclerView.adapter = adapter
        binding.reasonInput.setInputTexts(
            null,
            null,
            ResourceUtils.getString(R.string.wb),
        )
    }

    override fun initViewModel() {
        super.initViewModel()
        // Each error both shows a toast and closes the screen, so the page cannot stay open after
        // a failure.
        viewModel.errors.observe(this) { error ->
            ToastUtils.showToast(error)
            finishActivity()
        }
        viewModel.config.observe(this) { config ->
            binding.loadingView.setGone()
            applyConfig(config)
        }
        viewModel.notice.observe(this) { notice ->
            showNoticeDialog(notice)
        }
    }

    override fun pageId(): String {
        return "community_apply_group"
    }

    override fun getLayout(): ActivityCommunityApplyGroupLeaderBinding {
        return ActivityCommunityApplyGroupLeaderBinding.inflate(layoutInflater)
    }

    companion object {

    }
}
