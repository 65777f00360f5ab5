/*
 * Shows a non-cancelable matchmaking dialog that plays an animation while the view model looks for
 * a match. The caller's sub-room and game modes travel in the fragment arguments, and loadData
 * passes them to startMatch. Each result posted to the result LiveData goes through handleResult.
 * A successful result opens the returned deeplink, and any outcome closes the dialog. Dismissing
 * resets the view model, which is scoped to this fragment.
 */
package com.lorrenia.ktvlib.game.ui.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.game.bean.MatchGameMatchResult
import com.lorrenia.ktvlib.game.viewmodel.MatchGameMatchViewModel
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import databinding.MatchGameMatchDialogBinding
import app.deeplink.DeeplinkRouter
import app.deeplink.FamilyUrlResolver

class MatchGameMatchFragment : MVVMBaseDialogFragment<MatchGameMatchDialogBinding>() {
    private val viewModel by lazy { ViewModelProvider(this)[MatchGameMatchViewModel::class.java] }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            window?.setBackgroundDrawableResource(android.R.color.transparent)
            // Back press cannot close it, so the close button is the only manual way out.
            setCancelable(false)
        }
    }

    override fun loadData() {
        super.loadData()
        // Missing arguments fall back to 0 for both modes.
        val subRoomMode = arguments?.getInt(KEY_SUB_ROOM_MODE) ?: 0
        val gameMode = arguments?.getInt(KEY_GAME_MODE) ?: 0
        viewModel.startMatch(subRoomMode, gameMode)
    }

    override fun initView(bundle: Bundle?) {
        super.initView(bundle)
        binding.animationView.setAnimation("lottie/match_game_anim/match.json")
        binding.animationView.playAnimation()
        binding.closeButton.setOnClickListener(::onCloseClicked)
        binding.closeButton.visibility = View.VISIBLE
    }

    override fun bindViewModel() {
        super.bindViewModel()
        viewModel.resultLiveData().observe(viewLifecycleOwner, ::onResultChanged)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        viewModel.reset()
    }

    override fun onResume() {
        super.onResume()
        // Applied on each resume so the window keeps the fixed size from the dimension resources.
        dialog?.window?.also { window ->
            val params = window.attributes
            params.width = ResourceUtils.getDimension(R.dimen.e).toInt()
            params.height = ResourceUtils.getDimension(R.dimen.d).toInt()
            window.attributes = params
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): MatchGameMatchDialogBinding {
        return MatchGameMatchDialogBinding.inflate(inflater, container, false)
    }

    private fun handleResult(result: MatchGameMatchResult) {
        // Any nonzero status ends the match silently, with no message to the user.
        if (result.status != 0) {
            dismiss()
            return
        }
        val deeplink = result.result?.deeplink
        if (TextUtils.isEmpty(deeplink)) {
            dismiss()
            return
        }
        // The dialog closes before routing, and routing runs only while a context is still
        // attached.
        dismiss()
        context?.also { ctx ->
            val referrer = "voiceroom_quickstart_popup"
            DeeplinkRouter.route(ctx, FamilyUrlResolver.resolve(deeplink, referrer))
        }
    }

    private fun onResultChanged(result: MatchGameMatchResult?) {
        // Null results are ignored, so nothing happens until a real result arrives.
        result?.also(::handleResult)
    }

    private fun onCloseClicked(view: View) {
        dismiss()
    }

    companion object {
        private const val TAG = "match_game_match_dialog"
        private const val KEY_SUB_ROOM_MODE = "extra_sub_room_mode"
        private const val KEY_GAME_MODE = "extra_game_mode"

        /**
         * Always creates a fresh instance with no check for an existing dialog under the tag,
         * unlike the intro popup.
         */
        fun show(fm: FragmentManager, subRoomMode: Int, gameMode: Int) {
            MatchGameMatchFragment().apply {
                arguments = Bundle().apply {
                    putInt(KEY_SUB_ROOM_MODE, subRoomMode)
                    putInt(KEY_GAME_MODE, gameMode)
                }
            }.show(fm, TAG)
        }
    }
}
