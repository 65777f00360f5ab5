/*
 * Settings screen that switches buddy messages on or off. initData asks the view model for the
 * current status, which arrives through onStatusLoadLiveData and sets both the checkbox and
 * messageOpen. A tap flips messageOpen at once and sends the new value through switchStatus.
 * onSwitchLoadLiveData then reports the result, and a false result flips the flag and the checkbox
 * back. isLoading drives the loading view.
 */
package com.lorrenia.chatlib.chat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.lorrenia.chatlib.chat.repository.ChatBuddyMessageStatusRepository
import com.lorrenia.chatlib.chat.viewmodel.ChatBuddyMessageViewModel
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import xp.ActivityChatBuddyMessageSettingBinding

class ChatBuddyMessageSettingActivity : BaseActivity<ActivityChatBuddyMessageSettingBinding>() {

    companion object {
        @JvmStatic
        fun launch(context: Context) {
            context.startActivity(Intent(context, ChatBuddyMessageSettingActivity::class.java))
        }
    }

    private val viewModel: ChatBuddyMessageViewModel by viewModels()

    /**
     * Holds the switch state. Each tap and each revert sets the checkbox from this flag rather
     * than reading the checkbox.
     */
    private var messageOpen: Boolean = false // 关闭 | 开启

    override fun getLayout(): ActivityChatBuddyMessageSettingBinding {
        return ActivityChatBuddyMessageSettingBinding.inflate(layoutInflater)
    }

    override fun pageId(): String {
        return ChatBuddyMessageSettingActivity::class.java.simpleName
    }

    override fun initData() {
        super.initData()
        viewModel.loadStatus()
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding.btnClose.setOnClickListener(::onCloseClick)
        binding.cbSetting.setOnDebouncedClick { onCheckToggle() }

        // The show event is logged each time the view is set up.
        AnalyticsTracker2.logEvent("community_partnerchatpage_buddysetpage_show")
    }

    override fun initViewModel() {
        super.initViewModel()
        viewModel.isLoading.observe(this, ::onLoadingChanged)
        viewModel.onStatusLoadLiveData.observe(this, ::onStatusLoaded)
        viewModel.onSwitchLoadLiveData.observe(this, ::onSwitchChanged)
    }

    private fun showStatus(bean: ChatBuddyMessageStatusRepository.Rsp) {
        binding.cbSetting.isChecked = bean.isOpen
        messageOpen = bean.isOpen
    }

    private fun onCloseClick(view: View) {
        finish()
    }

    private fun onCheckToggle() {
        // Logs the state before the toggle: 0 when it was open, 1 when it was closed.
        trackClick(if(messageOpen) 0 else 1)
        messageOpen = messageOpen.not()
        binding.cbSetting.isChecked = messageOpen
        viewModel.switchStatus(messageOpen)
    }

    private fun onLoadingChanged(loading: Boolean) {
        // Shows the loading view while loading is true and sets it to gone otherwise.
        if (loading) binding.stLoadingView.setVisible() else binding.stLoadingView.setGone()
    }

    private fun onStatusLoaded(rsp: ChatBuddyMessageStatusRepository.Rsp?) {
        // A null response is ignored, so the checkbox and messageOpen keep their last values,
        // which are false before any load.
        rsp?.let(::showStatus)
    }

    // Revert the checkbox when the switch request failed
    private fun onSwitchChanged(b: Boolean) {
        if (b.not()) {
            messageOpen = messageOpen.not()
            binding.cbSetting.isChecked = messageOpen
        }
    }

    private fun trackClick(curState: Int) {
        AnalyticsTracker2.logEventWithParams(
            "community_partnerchatpage_buddysetpage_click",
            AnalyticsTracker2.Params().put("element_name", curState.toString())
        )
    }

}
