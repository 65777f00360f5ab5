/*
 * Shows the inbox notice settings screen: it loads settings through a view model, renders groups
 * of setting rows in a recycler view and reports toggles to analytics. initView sets up the title
 * bar, starts the first load and shows loading. It also registers the group component, whose
 * interaction sends toggles to the view model and row clicks to the deep link router.
 * initViewModel observes four view model streams that move the content container between loading,
 * content, empty and warning states. A message arriving before any data replaces the content with
 * a warning that can be tapped to retry.
 */
package com.lorrenia.message.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import com.quavarex.lego.LegoAdapter
import com.lorrenia.message.setting.component.InboxMessageSettingComponent
import com.lorrenia.message.setting.component.InboxMessageSettingComponent.SettingItem
import com.lorrenia.message.setting.component.InboxMessageSettingGroupComponent
import com.lorrenia.message.setting.repository.InboxMessageSettingRepository
import com.lorrenia.message.setting.viewmodel.InboxMessageSettingViewModel
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker.EventBuilder
import com.lorrenia.quasato.shared.resource.R
import databinding.InboxMessageSettingBinding
import router.DeepLinkRouter

class InboxMessageSettingActivity : BaseActivity<InboxMessageSettingBinding>() {

    companion object {
        @JvmStatic
        fun launch(context: Context) {
            context.startActivity(Intent(context, InboxMessageSettingActivity::class.java))
        }

    }

    override fun getLayout(): InboxMessageSettingBinding {
        return InboxMessageSettingBinding.inflate(layoutInflater)
    }

    override fun pageId(): String {
        return "InboxMessageSettingActivity"
    }

    /**
     * Lazy, so the provider is created on first access instead of while the activity is still
     * being constructed.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(InboxMessageSettingViewModel::class.java)
    }
    private val adapter = LegoAdapter()

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding.titleBar.backButton.setOnClickListener { onBackClick() }
        binding.titleBar.titleText.setText(R.string.FM)
        binding.titleBar.rightView.isVisible = false
        viewModel.loadSettings()
        binding.contentContainer.showLoadingIfHidden()
        binding.contentContainer.setWarningClickListener { onWarningRetry() }
        binding.recyclerView.adapter = adapter
        // Only the group component is registered at this level; the nested rows of every group
        // share this one interaction object.
        adapter.x(InboxMessageSettingGroupComponent(object : InboxMessageSettingComponent.Interaction {
            override fun onSettingToggled(model: SettingItem, checked: Boolean) {
                viewModel.updateSetting(model, checked)
                // The event carries the item's key and is_open as 1 when switched on and 0 when
                // switched off.
                AnalyticsTracker.trackEvent(
                    "im_NoticeSettingPage_button_click",
                    EventBuilder()
                        .put("key", model.key)
                        .put("is_open", if (checked) 1 else 0)
                )
            }

            override fun onSettingClicked(model: SettingItem) {
                DeepLinkRouter.open(this@InboxMessageSettingActivity, model.deeplink)
            }
        }))
    }

    override fun initViewModel() {
        super.initViewModel()
        viewModel.loading.observe(this) { onLoadingChanged(it) }
        viewModel.toast.observe(this) { onToastChanged(it) }
        viewModel.data.observe(this) { onDataLoaded(it) }
        viewModel.settingChanged.observe(this) { onSettingChanged(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AnalyticsTracker.trackPage("im_NoticeSettingPage_page_show")
    }

    private fun onBackClick() {
        finish()
    }

    /**
     * Shows loading again before the reload, so the warning view is replaced while the request
     * runs.
     */
    private fun onWarningRetry() {
        binding.contentContainer.showLoadingIfHidden()
        viewModel.loadSettings()
    }

    /**
     * Only true acts here; false leaves the container alone because the data, empty and warning
     * handlers set the next state.
     */
    private fun onLoadingChanged(isLoading: Boolean) {
        if (isLoading) {
            showLoading()
        }
    }

    private fun onToastChanged(t: Pair<String, String?>?) {
        if (t != null) {
            // Whether data is already present picks the channel. With data on screen the message
            // is a toast, otherwise it becomes the warning view with its retry click. Only the
            // pair's first element is used.
            if (viewModel.data.value != null) {
                ToastUtils.show(t.first)
            } else {
                showApiError(t.first)
            }
        }
    }

    /**
     * A null response shows the empty state, not an error.
     */
    private fun onDataLoaded(t: InboxMessageSettingRepository.Rsp?) {
        if (t != null) {
            renderData(t)
        } else {
            showEmptyView(R.string.fM)
        }
    }

    private fun onSettingChanged(model: SettingItem?) {
        if (model != null) {
            // Rebinds every group row, which passes each nested list to its adapter again so that
            // the switches reflect the current status values.
            adapter.notifyDataSetChanged()
        }
    }

    private fun renderData(bean: InboxMessageSettingRepository.Rsp) {
        binding.contentContainer.showContentState()
        // The content state is shown first, so a response with null data leaves the content view
        // up with whatever the adapter already held.
        adapter.q(bean.data ?: return)
    }

    private fun showEmptyView(@StringRes messageId: Int) {
        binding.contentContainer.setEmptyViewMsg(ResourceUtils.getString(messageId))
        binding.contentContainer.showEmptyState()
    }

    private fun showApiError(message: String?) {
        // Uses a shared string resource when the message is null.
        binding.contentContainer.showWarningMessage(message ?: ResourceUtils.getString(R.string.yg0))
    }

    private fun showLoading() {
        binding.contentContainer.showLoadingIfHidden()
    }
}
