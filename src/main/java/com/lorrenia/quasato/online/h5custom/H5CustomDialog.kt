/*
 * Hosts a web page as a full-screen, transparent popup dialog. show stores the source and data in
 * the arguments and sets the dismiss and exposure listeners. onCreateContent fires the exposure
 * listener, then closes at once if there is no web link; otherwise it tells PopupManager a popup
 * is shown, places the web fragment in a child container and reports exposure through the view
 * model. The window stays hidden from onStart until the page reports it is shown. The page
 * closing, or intercept action 1, dismisses the dialog, and onDestroyView tells PopupManager and
 * the dismiss listener.
 */
package com.lorrenia.quasato.online.h5custom

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import com.lorrenia.quasato.core.toolkit.ext.showFragment
import com.lorrenia.quasato.shared.web.WebPageHost
import com.lorrenia.quasato.user.model.H5CustomData
import databinding.H5CustomBinding
import popup.PopupManager
import webfragment.ReportHelper
import webintercept.WebPageInterceptor
import webtype.IntentFactory

class H5CustomDialog :
    MVVMBaseDialogFragment<H5CustomBinding>(),
    WebPageInterceptor,
    WebPageHost {

    companion object {
        fun show(
            fragmentManager: FragmentManager,
            source: Int,
            bean: H5CustomData?,
            dismissListener: (() -> Unit)?,
            exposureListener: (() -> Unit)?
        ): H5CustomDialog? {
            // A null bean means no dialog is created or shown, and the caller gets null.
            bean ?: return null
            val dialog = H5CustomDialog()
            dialog.arguments = bundleOf(
                K_SOURCE to source,
                K_DATA to bean,
            )
            // The listeners are stored as plain fields rather than in the arguments bundle.
            dialog.dismissListener = dismissListener
            dialog.exposureListener = exposureListener

            dialog.showFragment(fragmentManager, "H5CustomDialog")
            return dialog
        }

        private const val K_SOURCE = "source"
        private const val K_DATA = "data"

    }

    /**
     * Falls back to -1 only when there are no arguments at all; if the arguments lack the key,
     * Bundle.getInt returns 0.
     */
    private val source by lazy { arguments?.getInt(K_SOURCE) ?: -1 }
    private val data by lazy { arguments?.getParcelable<H5CustomData>(K_DATA) }
    private var dismissListener: (() -> Unit)? = null
    private var exposureListener: (() -> Unit)? = null

    private val viewModel by viewModels<CashBackCardPopupReportViewModel>()

    private var webFragment: Fragment? = null

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): H5CustomBinding {
        return H5CustomBinding.inflate(inflater, container, false)
    }

    override fun onWebPageShown(url: String) {
        // Skips the change once the context is no longer alive, because the window may already be
        // gone.
        if (!context.isAlive()) return
        dialog?.window?.decorView?.visibility = View.VISIBLE
    }

    override fun onWebPageClosed(url: String) {
        super.onWebPageClosed(url)
        if (!context.isAlive()) return
        dismissAllowingStateLoss()
    }

    override fun onCreateContent(savedInstanceState: Bundle?) {
        super.onCreateContent(savedInstanceState)
        // The exposure listener runs before the link is checked, so it fires even when the dialog
        // closes right away for an empty link.
        exposureListener?.invoke()
        val webLink = data?.webLink
        if (webLink.isNullOrEmpty()) {
            dismissAllowingStateLoss()
            return
        }

        PopupManager.onPopupShow()
        binding.apply {
            // webFragment is assigned here, so the non-null assertion in the transaction below
            // holds.
            webFragment = createWebFragment(webLink)
            // The container needs a unique id to host the web fragment
            fragmentContainer.id = fragmentContainer.hashCode()
            childFragmentManager.beginTransaction()
                .replace(fragmentContainer.id, webFragment!!)
                .commit()

            // Sends the popup source and pass-through data as the cashback card popup exposure
            // report.
            viewModel.reportExposure(source, data?.penetrateData)
        }
    }

    override fun onDestroyView() {
        PopupManager.onPopupDismiss()
        dismissListener?.invoke()
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        dismissListener?.invoke()
        super.onDismiss(dialog)
    }

    override fun onStart() {
        super.onStart()

        //必须重置弹窗属性
        dialog?.window?.apply {
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // Lets the content lay out behind the status bar while keeping a stable layout.
            decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = Color.TRANSPARENT
            setBackgroundDrawableResource(android.R.color.transparent)//透明效果，主要作用是背景色为透明

            val attrs = attributes
            // Turns off the dim behind the dialog, so only the web page's own content is seen.
            attrs.dimAmount = 0F
            //把属性赋值给窗体
            setAttributes(attrs)

            //设置dialog全屏
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }

        // Stay hidden until the web page reports that it is shown
        dialog?.window?.decorView?.visibility = View.GONE
    }

    /**
     * The web fragment is built as the popup page type, with no extras.
     */
    private fun createWebFragment(url: String): Fragment {
        return ReportHelper.ReportDispatcher.createFragment(IntentFactory.POPUP, url, extras = null)
    }


    override fun onWebPageIntercept(action: Int, vararg args: Any): Boolean {
        // Action 1 closes the dialog and is reported as handled; every other action returns false
        // and is left unhandled here.
        return if (action == 1) {
            dismissAllowingStateLoss()
            true
        } else {
            false
        }
    }


}
