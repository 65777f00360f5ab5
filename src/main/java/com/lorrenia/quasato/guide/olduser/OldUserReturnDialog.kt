/*
 * Shows a full-screen dialog for returning users whose title, button text, reward list, deep link
 * and toast texts all come from a parcelable bean passed in the fragment arguments. The companion
 * show() stores the bean in the arguments and sets the dismiss listener before showing the
 * fragment, so initView can read the bean lazily. initView fills the views, hands the mapped
 * rewards to a list adapter and logs a show event. The confirm button either replaces this dialog
 * with a login dialog or routes the deep link, then logs a click event. The dismiss listener is
 * invoked from both onDismiss and onDestroyView.
 */
package com.lorrenia.quasato.guide.olduser

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ext.showFragment
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.guide.olduser.component.OldUserReturnAwardComponent
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.OldUserDialogReturnDialogBean
import databinding.DialogOldUserReturnBinding
import decoration.SpacingItemDecoration
import popup.PopupManager
import login.LoginDialogHelper
import router.DeepLinkRouter

class OldUserReturnDialog : MVVMBaseDialogFragment<DialogOldUserReturnBinding>() {
    /**
     * Null when no arguments were set or the key is missing; every read below uses safe calls, so
     * the title and button fall back to empty text.
     */
    private val bean: OldUserDialogReturnDialogBean? by lazy { arguments?.getParcelable<OldUserDialogReturnDialogBean>(DATA_KEY) }

    private var dismissListener: (() -> Unit)? = null

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): DialogOldUserReturnBinding {
        return DialogOldUserReturnBinding.inflate(inflater, container, false)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding.apply {
            tvTitle.text = bean?.title ?: ""
            btnConfirm.text = bean?.btnText ?: ""
            // The debounced click hands the binding to onConfirmClicked so it can reach the
            // button's context.
            btnConfirm.setOnDebouncedClick { onConfirmClicked(this) }

            adapter = LegoAdapter().apply {
                x(OldUserReturnAwardComponent())
            }
            rvRewards.run {
                layoutManager = LinearLayoutManager(context)
                adapter = this@OldUserReturnDialog.adapter
                addItemDecoration(SpacingItemDecoration(6.dpToPx()))
            }

            // Each reward maps field for field to an AwardModel; a null reward list submits
            // nothing and the list stays empty.
            bean?.rewards?.map {
                OldUserReturnAwardComponent.AwardModel(
                    it.iconUrl,
                    it.name,
                    it.desc,
                    it.subscript
                )
            }?.let { adapter?.q(it) }
        }

        AnalyticsTracker2.EventBuilder().run {
            // login_status is 0 when logged in and 1 otherwise, the same mapping used by the click
            // event.
            put("login_status", if (UserManager.isLogin()) 0 else 1)
            AnalyticsTracker2.track("sing_app_returning_popup_show", this)
        }
    }

    private fun onConfirmClicked(binding: DialogOldUserReturnBinding) {
        if ("sm://login_dialog" == bean?.btnDeeplink) {
            dismiss()
            LoginDialogHelper.show(binding.btnConfirm.context, false, bean?.loginTitle) { context, result ->
                onLoginResult(context, result)
            }
        } else {
            // Any other link, including null, goes to the router, and the optional toast is shown
            // before dismissing.
            DeepLinkRouter.route(context, bean?.btnDeeplink)
            bean?.toastText?.let { ToastUtils.show(it) }
            dismiss()
        }

        // Logged after either branch returns, so login_status reflects the state at click time,
        // before any login has finished.
        AnalyticsTracker2.EventBuilder().run {
            put("login_status", if (UserManager.isLogin()) 0 else 1)
            AnalyticsTracker2.track("sing_app_returning_popup_btn_click", this)
        }
    }

    private fun onLoginResult(context: Context, result: Boolean) {
        if (result) {
            // A toast appears only after a successful login with a non-empty message; a failed
            // login shows nothing.
            if (bean?.loginSuccToast.isNullOrEmpty().not()) {
                ToastUtils.show(bean?.loginSuccToast)
            }
        }
    }

    override fun onDestroyView() {
        // Other popups are dismissed before the listener runs.
        PopupManager.dismissAll()
        dismissListener?.invoke()
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        dismissListener?.invoke()
        super.onDismiss(dialog)
    }

    override fun onStart() {
        super.onStart()
        // Full-screen transparent window with a dimmed background
        dialog?.window?.apply {
            // Clearing the translucent status flag and drawing the system bar backgrounds lets
            // this window paint the status bar area instead of sitting under a translucent bar.
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            setBackgroundDrawableResource(android.R.color.transparent)
            attributes = attributes.apply { dimAmount = 0.5f }
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    /**
     * Assigned in initView before the rewards are submitted; null until initView runs.
     */
    private var adapter: LegoAdapter? = null

    companion object {
        private const val DATA_KEY = "data"

        fun show(
            fragmentManager: FragmentManager,
            bean: OldUserDialogReturnDialogBean?,
            dismissListener: (() -> Unit)?
        ): OldUserReturnDialog? {
            // A null bean shows nothing and returns null, and the listener is never stored, so it
            // is never called in that case.
            bean ?: return null
            val dialog = OldUserReturnDialog()
            dialog.arguments = bundleOf(DATA_KEY to bean)
            dialog.dismissListener = dismissListener
            dialog.showFragment(fragmentManager, TAG)
            return dialog
        }

        private const val TAG = "OldUserReturnDialog"
    }
}
