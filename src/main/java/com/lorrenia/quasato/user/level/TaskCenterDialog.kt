/*
 * Shows a task center reward popup built from a TaskCenterDialogData passed through fragment
 * arguments. The companion show method turns away missing or hidden data, packs the rest into the
 * argument bundle and displays the fragment. bindContent reads the data back and fills the title,
 * subtitle, button and up to two reward rows. A button press follows the deep link and dismisses,
 * and teardown notifies the popup manager and the caller.
 */
package com.lorrenia.quasato.user.level

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.bumptech.glide.Glide
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ext.isEmptyOrNull
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.core.toolkit.ext.showDialog
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import databinding.DialogTaskCenterBinding
import deeplink.DeepLinkRouter
import popup.PopupManager
import androidx.core.os.bundleOf as b

class TaskCenterDialog : MVVMBaseDialogFragment<DialogTaskCenterBinding>() {

    /**
     * Set by show right after construction and not stored in arguments, so only the instance that
     * show creates has it.
     */
    private var dismissListener: (() -> Unit)? = null

    /**
     * Reads the parcelable under the key show writes, once, on the first use of dialogData, so
     * arguments must be in place before bindContent.
     */
    private val dataLazy = lazy {
        val args = arguments
        args?.getParcelable<TaskCenterDialogData>("task_center_bean")
    }

    private val pageNameLazy = lazy {
        arguments?.getString("task_center_current_page")
    }

    private val dialogData: TaskCenterDialogData? by dataLazy

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): DialogTaskCenterBinding {
        return DialogTaskCenterBinding.inflate(inflater, container, false)
    }

    override fun bindContent(savedInstanceState: Bundle?) {
        super.bindContent(savedInstanceState)

        // Logged each time content binds, paired with the "popup_click" event under the same
        // category.
        AnalyticsTracker2.logEvent("popup_show", AnalyticsTracker2.EventBuilder().put("category", "task_center_reward_dialog"))

        val data = dialogData

        binding.taskDialogTitle.text = data?.name
        binding.taskDialogSubtitle.text = data?.dialogDesc
        binding.taskDialogButton.text = data?.buttonText
        binding.taskDialogButton.setOnClickListener { onButtonClick(it) }

        // True when data is null or its list is null or empty; each case hides the whole reward
        // area.
        if (data?.rewardList.isEmptyOrNull()) {
            binding.taskCenterRewardContainer.visibility = View.GONE
        } else {
            binding.taskCenterRewardContainer.visibility = View.VISIBLE
            //显示第一个奖励的内容
            val rewardBean1 = data?.rewardList?.getOrNull(0)
            if (rewardBean1 != null) {
                binding.taskCenterRewardFirst.visibility = View.VISIBLE
                // The image loads only if the view's context passes isValidContext; otherwise the
                // chain yields null and only the text is set.
                binding.rewardIcon1.context?.takeIf { it.isValidContext() }?.run { Glide.with(this) }
                    ?.load(rewardBean1.icon)
                    ?.into(binding.rewardIcon1)
                binding.rewardText1.text = rewardBean1.describe
            } else {
                binding.taskCenterRewardFirst.visibility = View.GONE
            }

            //显示第二奖励的内容
            val rewardBean2 = data?.rewardList?.getOrNull(1)
            if (rewardBean2 != null) {
                binding.taskCenterRewardSecond.visibility = View.VISIBLE
                binding.rewardIcon2.context?.takeIf { it.isValidContext() }?.run { Glide.with(this) }
                    ?.load(rewardBean2.icon)
                    ?.into(binding.rewardIcon2)
                binding.rewardText2.text = rewardBean2.describe
            } else {
                binding.taskCenterRewardSecond.visibility = View.GONE
            }
        }

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        return dialog
    }

    override fun onDestroyView() {
        // Notifies the popup manager, then the caller, before the base class tears the view down.
        PopupManager.onPopupClosed()
        dismissListener?.invoke()
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        dismissListener?.invoke()
        super.onDismiss(dialog)
    }

    private fun onButtonClick(view: View?) {
        AnalyticsTracker2.logEvent("popup_click", AnalyticsTracker2.EventBuilder().put("category", "task_center_reward_dialog"))
        DeepLinkRouter.route(binding.taskDialogButton.context, dialogData?.deepLink)
        // Allowing state loss lets the dismiss go through even after the fragment's state was
        // saved.
        dismissAllowingStateLoss()
    }

    companion object {
        /**
         * 创建方法
         *
         * @param fragmentManager 使用的FragmentManager
         * @param dismissListener 弹窗消失回调
         * @return null代表不展示，非空表示已展示
         */
        fun show(
            fragmentManager: FragmentManager,
            bean: TaskCenterDialogData?,
            dismissListener: (() -> Unit)?, currentPageName: String?
        ): TaskCenterDialog? {
            // Returns null without showing when the bean is missing or isShow is anything but
            // true, so isShow = null gives null.
            if (bean == null) return null

            if (bean.isShow != true) return null

            return TaskCenterDialog().apply {
                // These keys must match the ones dataLazy and pageNameLazy read.
                arguments = b("task_center_bean" to bean, "task_center_current_page" to currentPageName)
                this.dismissListener = dismissListener
                this.showDialog(fragmentManager, "TaskCenterDialog")
            }
        }
    }
}
