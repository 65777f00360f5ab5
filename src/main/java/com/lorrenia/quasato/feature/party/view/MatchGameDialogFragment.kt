/*
 * Shows a centred quick-match dialog that sends a match request when it sets up its data and
 * closes itself once that request resolves. The companion show method puts the sub room mode into
 * the arguments. initData records the view model's last quick match time and sends the request.
 * observeData sends a match result to a deeplink and an error to a failure toast, and each path
 * dismisses the dialog first. The close icon, the back key and a tap outside also dismiss it.
 */
package com.lorrenia.quasato.feature.party.view

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider

import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ext.showSafely
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.feature.party.bean.MatchGameBean
import com.lorrenia.quasato.feature.party.bean.QuickGameInfo
import com.lorrenia.quasato.feature.party.viewmodel.HomePartySquareViewModel
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.user.UserManager

import databinding.ButtonKeyOrBuilder

import deeplink.DeepLinkRouter
import deeplink.DeeplinkBuilder

import image.loadImage

class MatchGameDialogFragment : MVVMBaseDialogFragment<ButtonKeyOrBuilder>() {

    companion object {
        /**
         * The mode goes in the arguments Bundle so that the FragmentManager can restore it if it
         * recreates the fragment.
         */
        fun show(manager: FragmentManager, subRoomMode: Int) {
            val dialog = MatchGameDialogFragment()
            val args = Bundle().apply {
                putInt(
                    "key_sub_room_mode",
                    subRoomMode
                )
            }
            dialog.arguments = args
            dialog.showSafely(manager, "TAG_MATCH_GAME_DIALOG_FRAGMENT")
        }
    }

    /**
     * ViewModelProvider(this) scopes the view model to this dialog, so its match state belongs to
     * this dialog alone and lasts only as long as it does.
     */
    private val viewModel by lazy { createViewModel() }

    private fun createViewModel() = ViewModelProvider(this).get(HomePartySquareViewModel::class.java)

    override fun initData() {
        viewModel.lastQuickMatchTime = System.currentTimeMillis()

        // getInt returns 0 when the key is missing, so the value is null only when there is no
        // arguments Bundle, and then no request is sent.
        val subRoomMode = arguments?.getInt("key_sub_room_mode", 0)
        subRoomMode?.let {
            viewModel.requestMatchGame(QuickGameInfo().apply {
                this.subRoomMode = it
            }, true)
        }
    }


    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        vb.animationView.setAnimation("lottie/match_game_anim/match.json")
        vb.animationView.playAnimation()
        vb.avatarView.loadImage(UserManager.currentUser()?.avatar)
        vb.ivClose.visibility = View.VISIBLE
        vb.ivClose.setOnDebouncedClick {
            dismissOnClose()
        }
    }

    override fun observeData() {
        // Tying both observers to viewLifecycleOwner stops delivery once the dialog's view is
        // destroyed.
        viewModel.matchGame.observe(this.viewLifecycleOwner,::openQuickStartDeeplink)
        viewModel.toastMessageData.observe(this.viewLifecycleOwner,::showErrorToast)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) = ButtonKeyOrBuilder.inflate(inflater, container, false)


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // With cancelable set to true, the back key closes the dialog as well.
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }


    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            // A dimAmount of 0.5 darkens the screen behind to half. The size is fixed from
            // dimension resources, and the transparent background lets the layout's own shape
            // show.
            val params = it.attributes
            params?.dimAmount = 0.5f
            params.width = ResourceUtils.getDimension(R.dimen.match_game_dialog_width).toInt()
            params.height = ResourceUtils.getDimension(R.dimen.match_game_dialog_height).toInt()
            params.gravity = Gravity.CENTER
            it.attributes = params
            it.setLayout(params.width, params.height)
            it.setBackgroundDrawableResource(android.R.color.transparent)
        }

    }

    private fun dismissOnClose(){
        dismissIfAdded()
    }

    private fun openQuickStartDeeplink(bean:MatchGameBean){
        dismissIfAdded()
        DeepLinkRouter.open(requireContext(), DeeplinkBuilder.build(bean.deeplink,"voiceroom_quickstart_popup"))
    }

    private fun showErrorToast(msg:String){
        // Every error shows the same fixed failure string.
        dismissIfAdded()
        ToastUtils.show(ResourceUtils.getString(R.string.match_game_failed))
    }

    private fun dismissIfAdded() {
        // isAdded skips the dismiss when the fragment is no longer attached, for example when a
        // result arrives after the close button. Allowing state loss keeps a dismiss after
        // onSaveInstanceState from throwing.
        if (this.isAdded) {
            this.dismissAllowingStateLoss()
        }
    }
}
