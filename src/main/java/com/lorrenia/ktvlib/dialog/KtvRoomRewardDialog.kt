/*
 * Plays a reward animation full screen, then shows the reward result. The factory `create` hands
 * in the reward and a dismiss listener. `onViewCreated` wires the content view and animation view
 * callbacks, starts the animation and observes the view model's request status. When the animation
 * reports it was opened, a loading dialog shows and the view model requests the reward.
 * `handleRequestStatus` then hides the loading dialog and either shows the result config or shows
 * a toast and hides the content. `onDestroyView` releases the animation and fires the dismiss
 * listener.
 */
package com.lorrenia.ktvlib.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.viewModels
import com.lorrenia.ktvlib.base.viewmodel.KtvRoomRewardViewModel
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.online.bean.KtvRoomRewardPopup
import com.lorrenia.quasato.online.bean.ReqState
import com.lorrenia.quasato.online.bean.RequestStatusBean
import com.lorrenia.quasato.online.bean.RewardResultPopupConfig
import com.lorrenia.quasato.online.view.RoomRewardAnimView
import com.lorrenia.quasato.online.view.RoomRewardContentView
import com.lorrenia.quasato.onlinelib.R
import com.lorrenia.quasato.shared.view.dialog.BaseFullScreenDialogFragment
import loading.LoadingDialog
import databinding.DialogKtvRoomRewardBinding

class KtvRoomRewardDialog : BaseFullScreenDialogFragment() {
    private var binding: DialogKtvRoomRewardBinding? = null
    private var loadingDialog: LoadingDialog? = null

    /**
     * Set only through `create` as a plain field, not through arguments, so an instance the system
     * recreates has it null and the animation gets null.
     */
    private var reward: KtvRoomRewardPopup? = null

    /**
     * Also set only by `create`; it is invoked at most once, because `onDestroyView` clears it
     * after the call.
     */
    private var listener: DismissListener? = null
    private val viewModel: KtvRoomRewardViewModel by viewModels()

    companion object {
        fun create(
            reward: KtvRoomRewardPopup,
            listener: DismissListener
        ): KtvRoomRewardDialog {
            return KtvRoomRewardDialog().also {
                it.reward = reward
                it.listener = listener
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // `setStyle` has to run in `onCreate`, before the dialog is built in `onCreateDialog`, or
        // the style is not applied.
        setStyle(STYLE_NORMAL, R.style.c)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogKtvRoomRewardBinding.inflate(inflater, container, false)
        return binding?.root
    }

    // Full-screen transparent window; on API 28+ it also extends into the display cutout.
    private fun configureWindow() {
        // With no dialog or window, for example when shown as an embedded fragment, the window is
        // left unchanged.
        val window = dialog?.window ?: return
        val params = window.attributes
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.MATCH_PARENT
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        if (Build.VERSION.SDK_INT >= 28) {
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            params.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        } else {
            params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
        }
        window.attributes = params
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Called here because the dialog and its window exist only after `onCreateDialog` has run.
        configureWindow()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases animation resources while the binding still references the view.
        binding?.animView?.release()
        listener?.onDismiss()
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.contentView?.listener = (object : RoomRewardContentView.RewardListener {
            override fun onDismiss() {
                dismissAllowingStateLoss()
            }
        })
        binding?.animView?.playNextCallback = (object : RoomRewardAnimView.PlayNextCallback {
            // `isOpen` true means the user opened the reward, so it is requested. False closes the
            // whole dialog without any request.
            override fun onClosed(isOpen: Boolean) {
                if (isOpen) {
                    showLoading()
                    viewModel.requestReward(reward?.rewardData)
                } else {
                    dismissAllowingStateLoss()
                }
            }
        })
        // Started only after both callbacks are set, so no callback can fire before it is
        // attached.
        binding?.animView?.show(reward)
        // Bound to `viewLifecycleOwner` so that updates stop once the view is destroyed and none
        // reach a cleared binding.
        viewModel.requestStatus().observe(viewLifecycleOwner) {
            handleRequestStatus(it)
        }
    }

    private fun showLoading() {
        // Created lazily and then reused, so repeated `onClosed(true)` calls show the same loading
        // dialog.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(requireContext())
        }
        loadingDialog?.show()
    }

    private fun hideLoading() {
        loadingDialog?.dismiss()
    }

    private fun handleRequestStatus(it: RequestStatusBean<*>?) {
        hideLoading()
        // A null status, or any state other than `SUCCESS`, takes the else branch. There the toast
        // gets a possibly null message and the content view is hidden.
        if (it?.state == ReqState.SUCCESS) {
            // The success payload is cast directly to `RewardResultPopupConfig`; any other payload
            // type throws `ClassCastException`.
            binding?.contentView?.show(it.data as RewardResultPopupConfig)
        } else {
            ToastUtils.show(it?.message)
            binding?.contentView?.hide()
        }
    }

    /**
     * A `fun interface`, so callers of `create` can pass a Kotlin lambda.
     */
    fun interface DismissListener {
        fun onDismiss()
    }
}
