/*
 * Shows a task reward popup for a TaskRewardStyle passed in the fragment arguments. show() stores
 * the style under "data" and adds the dialog at once with showNow. setupViews reads the style
 * back, fills in the subtitle, reward count and icon, and makes tvOk close the dialog.
 * onCreateDialog sets cancelling and back handling, and onStart gives the window a transparent
 * background and a width narrower than the screen.
 */
package com.lorrenia.ktvlib.fragment

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.lorrenia.ktvlib.bean.RoomTaskBean.TaskRewardStyle
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.dp2px
import com.lorrenia.quasato.core.toolkit.ext.handleBackPressed
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.shared.resource.R.string
import com.lorrenia.quasato.shared.view.R.drawable
import databinding.DialogPartyTaskRewardBinding
import image.loadImage

class PartyTaskRewardDialogFragment : MVVMBaseDialogFragment<DialogPartyTaskRewardBinding>() {

    companion object {
        fun show(fm: FragmentManager, taskReward: TaskRewardStyle) {
            val bundle = Bundle()
            bundle.putParcelable("data", taskReward)
            val fragment = PartyTaskRewardDialogFragment()
            fragment.arguments = bundle
            // showNow commits at once, so the dialog has been added by the time show returns.
            fragment.showNow(fm, "PartyTaskRewardDialogFragment")
        }
    }

    private val rewardStyle by lazy {
        // Read once, on first access; it is null when the arguments lack the entry, and
        // bindRewardStyle then leaves the views untouched.
        arguments?.getParcelable<TaskRewardStyle>("data")
    }

    @SuppressLint("SetTextI18n")
    private fun bindRewardStyle(data: TaskRewardStyle?) {
        data ?: return
        requireBinding().run {
            tvOk.setOnDebouncedClick {
                // dismissAllowingStateLoss lets the button close the dialog even after state has
                // been saved.
                dismissAllowingStateLoss()
            }
            tvSubtitle.text =
                ResourceUtils.getFormattedString(string.party_task_reward_title, data.subTitle ?: "")
            tvRewardCount.text =
                "x" + data.rewardText + ResourceUtils.getString(string.party_task_reward_suffix)
            ivReward.loadImage(
                    data.rewardIconUrl,
                    drawable.ic_reward_placeholder,
                    drawable.ic_reward_placeholder
            )
        }
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        super.setupViews(savedInstanceState)
        bindRewardStyle(rewardStyle)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): DialogPartyTaskRewardBinding {
        return DialogPartyTaskRewardBinding.inflate(inflater, container, false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(false)
        // The handler returns true for every back press.
        handleBackPressed {
            true
        }
        return dialog
    }

    override fun onStart() {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // On a screen 1080 pixels wide where dp2px(96) gives 288, the dialog is 792 pixels wide
        // and as tall as its content; both window settings are applied before super.onStart.
        dialog?.window?.setLayout(ScreenUtils.getScreenWidth() - dp2px(96), ViewGroup.LayoutParams.WRAP_CONTENT)
        super.onStart()
    }
}
