/*
 * Shows a small centered dialog with an animation and the user's avatar while a quick-match
 * request runs, then acts on the result. show puts the sub room mode into the arguments. initData
 * records the start time and sends the match request built from that mode. The two observers in
 * bindViewModel then close the dialog and either open the returned deeplink or show a failure
 * toast. onStart sizes and dims the window each time the dialog starts.
 */
package com.lorrenia.quasato.newparty.view

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.onClick
import com.lorrenia.quasato.core.toolkit.ext.showDialogFragment
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.newparty.bean.QuickGameInfo
import com.lorrenia.quasato.newparty.viewmodel.HomePartySquareViewModel
import app.deeplink.DeeplinkRouter
import app.deeplink.FamilyUrlResolver
import dialogbinding.MatchGameDialogBinding
import imageloader.GuideHelper
import session.UserManager

class MatchGameDialogFragment : MVVMBaseDialogFragment<MatchGameDialogBinding>() {

    /**
     * The view model is scoped to this dialog fragment, so its match state is not shared with the
     * screen that opened it.
     */
    private val viewModel: HomePartySquareViewModel by lazy {
        ViewModelProvider(this)[HomePartySquareViewModel::class.java]
    }

    companion object {

        /**
         * 显示快速开播弹窗
         * @param manager FragmentManager
         * @param subRoomMode 子房间模式（游戏模式）
         */
        fun show(manager: FragmentManager, subRoomMode: Int) {
            val fragment = MatchGameDialogFragment()
            fragment.arguments = Bundle().apply {
                // initData reads this back under the same key, defaulting to 0.
                putInt("key_sub_room_mode", subRoomMode)
            }
            fragment.showDialogFragment(manager, "TAG_MATCH_GAME_DIALOG_FRAGMENT")
        }
    }

    private fun dismissIfAdded() {
        // The dialog is dismissed only while attached to its host. This check is shared by the
        // close icon and both result observers.
        if (isAdded) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Back presses and taps outside the dialog close it, just like the close icon.
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }

    override fun initData() {
        // 记录发起直开请求时间
        viewModel.setStartTimeMillis(System.currentTimeMillis())
        // 从参数中读取 sub room mode，并发起快速开播请求
        arguments?.let {
            // A missing mode becomes 0. With no arguments at all, no request is sent and the
            // dialog only animates until the user closes it.
            val subRoomMode = it.getInt("key_sub_room_mode", 0)
            val match = QuickGameInfo()
            match.subRoomMode = subRoomMode
            viewModel.startQuickMatch(match, true)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding.apply {
            // The animation loads from the assets path and starts at once. A missing current user
            // passes a null avatar to the loader.
            animationView.setAnimation("lottie/match_game_anim/match.json")
            animationView.playAnimation()
            GuideHelper.loadAvatar(avatarView, UserManager.getCurrentUser()?.avatar)
            ivClose.visibility = View.VISIBLE
            ivClose.onClick {
                dismissIfAdded()
            }
        }
    }

    override fun bindViewModel() {
        // On a match the dialog closes first. The deeplink is then passed through
        // FamilyUrlResolver with the "voiceroom_quickstart_popup" label before it is opened.
        viewModel.matchFound().observe(viewLifecycleOwner) { matchGameBean ->
            dismissIfAdded()
            DeeplinkRouter.openDeeplink(
                requireContext(),
                FamilyUrlResolver.resolve(matchGameBean.deeplink, "voiceroom_quickstart_popup")
            )
        }

        // A failure closes the dialog and shows a fixed toast text, whatever message the view
        // model emits.
        viewModel.matchFailed().observe(viewLifecycleOwner) { msg ->
            dismissIfAdded()
            ResourceUtils.getString(R.string.ktv_match_game_fail_toast).showShort()
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            val attributes = window.attributes
            // The content behind is dimmed to half opacity and the window is sized from two
            // dimension resources. setLayout applies the same size again, and the transparent
            // background leaves only the inflated layout visible.
            attributes?.dimAmount = 0.5f
            attributes.width = ResourceUtils.getDimension(R.dimen.ktv_match_game_dialog_width).toInt()
            attributes.height = ResourceUtils.getDimension(R.dimen.ktv_match_game_dialog_height).toInt()
            attributes.gravity = Gravity.CENTER
            window.attributes = attributes
            window.setLayout(attributes.width, attributes.height)
            window.setBackgroundDrawableResource(android.R.color.transparent)
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): MatchGameDialogBinding {
        return MatchGameDialogBinding.inflate(inflater, container, false)
    }
}
