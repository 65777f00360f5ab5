/*
 * Shows a full-screen, transparent, undimmed dialog whose content is a web fragment built from a
 * BreakIceModule link. The companion show method puts the module into the arguments and sets the
 * two listeners before showing. loadContent then reads the module lazily and picks a link. With no
 * link it dismisses at once; otherwise it registers with PopupManager and attaches the web
 * fragment as a child. onDestroyView unregisters from PopupManager, and both onDestroyView and
 * onDismiss invoke the dismiss listener, so it can run more than once per dialog.
 */
package com.lorrenia.quasato.online.breakice

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import bridge.FriendRelationFormatter
import bus.AppEventBus
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ext.showDialog
import com.lorrenia.quasato.user.model.BreakIceModule
import databinding.ButtonKeyOrBuilder
import event.BreakIceEvent
import popup.PopupManager
import web.IntentFactory

class BreakIceDialog :
    MVVMBaseDialogFragment<ButtonKeyOrBuilder>(),
    FriendRelationFormatter {

    companion object {
        fun show(
            fragmentManager: FragmentManager,
            bean: BreakIceModule?,
            dismissListener: (() -> Unit)?,
            breakIceExposureListener: (() -> Unit)?,
        ): BreakIceDialog? {
            // A null module shows nothing and returns null, so callers must handle a null dialog.
            if (bean == null) return null
            val args = Bundle().apply {
                putParcelable("data", bean)
            }
            val dialog = BreakIceDialog().apply {
                arguments = args
                // The listeners are plain fields and not part of the arguments, so a dialog that
                // the fragment manager recreates from its arguments has both of them null.
                this.dismissListener = dismissListener
                this.breakIceExposureListener = breakIceExposureListener
            }
            dialog.showDialog(fragmentManager, "BreakIceDialog")
            return dialog
        }
    }

    /**
     * Reads the parcelled module once, on first access through module, so the arguments must
     * already be set by then.
     */
    private val moduleLazy = lazy {
        arguments?.getParcelable<BreakIceModule>("data")
    }

    private var dismissListener: (() -> Unit)? = null
    private var breakIceExposureListener: (() -> Unit)? = null
    private var contentFragment: Fragment? = null

    /**
     * Posts BreakIceEvent(2) on the default AppEventBus for subscribers elsewhere.
     */
    override fun sendBreakIceEvent() {
        AppEventBus.getDefault().post(BreakIceEvent(2))
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ButtonKeyOrBuilder {
        return ButtonKeyOrBuilder.inflate(inflater, container, false)
    }

    override fun loadContent(savedInstanceState: Bundle?) {
        super.loadContent(savedInstanceState)
        // The exposure listener also fires in onShown, so one showing can invoke it twice.
        breakIceExposureListener?.invoke()
        // deepLink wins whenever it is non-null. wedLink is used only when deepLink is null, so an
        // empty deepLink is not replaced and the dialog is dismissed below.
        val link = module?.moduleData?.deepLink
            ?: module?.moduleData?.wedLink
        if (link.isNullOrEmpty()) {
            dismissAllowingStateLoss()
            return
        }
        // Reached only when a link exists; onDestroyView makes the matching onPopupDismiss call.
        PopupManager.onPopupShow()
        val binding = contentBinding
        // The link is the receiver and this dialog is passed as the second argument to
        // IntentFactory.createFragment.
        contentFragment = link.createWebFragment()
        // The container needs a unique id so the child fragment can be attached to it
        binding.container.id = binding.container.hashCode()
        childFragmentManager.beginTransaction()
            .replace(binding.container.id, contentFragment!!)
            .commitAllowingStateLoss()
    }

    /**
     * Dismisses with state loss allowed, so a call after the state is saved does not throw.
     */
    override fun close() {
        dismissAllowingStateLoss()
    }

    override fun onShown() {
        breakIceExposureListener?.invoke()
        // Returns true only for the back key's ACTION_UP, consuming that event so back does not
        // cancel the dialog.
        dialog?.setOnKeyListener { _, keyCode, event ->
            keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP
        }
    }

    override fun onDestroyView() {
        // Runs before the dismiss listener and before the base teardown.
        PopupManager.onPopupDismiss()
        dismissListener?.invoke()
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Invoked here as well as in onDestroyView.
        dismissListener?.invoke()
        super.onDismiss(dialog)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.run {
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // Lets the content lay out behind the status bar. Together with the transparent status
            // bar colour set below, the web content can fill the whole screen.
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = Color.TRANSPARENT
            setBackgroundDrawableResource(android.R.color.transparent)
            val p = attributes
            // A dim amount of zero leaves the screen behind the dialog undarkened. The attributes
            // are reassigned so the window applies the change.
            p.dimAmount = 0f
            attributes = p
            // Match parent in both directions so the dialog window covers the screen.
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        }
    }

    private val module: BreakIceModule?
        get() = moduleLazy.value

    private fun String.createWebFragment(): Fragment =
        IntentFactory.createFragment(this@createWebFragment, this@BreakIceDialog)
}
