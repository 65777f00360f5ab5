/*
 * Shows a fixed-width, non-cancelable guide dialog that points the user to the family report page.
 * newInstance stores the calling page name and source in the arguments, and both click handlers
 * pass them to AnalyticsTracker. Once the view exists, the guide is marked as shown in AppPrefs.
 * The confirm button then opens the report deeplink for the current user's family, while the close
 * button only dismisses.
 */
package com.lorrenia.quasato.familylib.ui

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import app.deeplink.DeeplinkRouter
import app.deeplink.DeepLinks
import app.prefs.AppPrefs
import app.session.UserManager
import com.lorrenia.quasato.core.mvp.base.BaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.familylib.R
import analytics.AnalyticsTracker

class FamilyReportGuideDialogFragment : BaseDialogFragment() {

    companion object {
        private const val PAGE_NAME_KEY = "PAGE"
        private const val SOURCE_KEY = "SOURCE"
        fun newInstance(currentPageName: String, source: String): FamilyReportGuideDialogFragment = FamilyReportGuideDialogFragment().apply {
            arguments = Bundle().apply {
                putString(PAGE_NAME_KEY, currentPageName)
                putString(SOURCE_KEY, source)
            }
        }
    }

    private var confirmButton: TextView? = null
    private var subtitleView: TextView? = null
    private var closeView: View? = null

    /**
     * Window setup is done on the dialog built here; with cancel and outside touch off, only the
     * two buttons can close it.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_family_report_guide, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Applied in onStart so the fixed 280dp width holds each time the dialog window starts,
        // with height wrapping the content.
        val calWidth = ResourceUtils.dpToPx(280)
        dialog?.window?.setLayout(calWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        confirmButton = view.findViewById(R.id.tv_confirm)
        subtitleView = view.findViewById(R.id.tv_description)
        closeView = view.findViewById(R.id.iv_close)

        // Cleared as soon as the view is created, so the guide counts as shown even if the user
        // taps neither button.
        AppPrefs.setShowReportGuide(false)

        bindClickListeners()
    }

    private fun bindClickListeners() {
        confirmButton?.setOnClickListener {
            // The family id comes from the current user and is null when there is no user or
            // family; it goes to getFamilyReportUrl as is.
            DeeplinkRouter.open(context, DeepLinks.getFamilyReportUrl(UserManager.getCurrentUser()?.family?.familyId))
            // dismissAllowingStateLoss avoids the exception a plain dismiss throws once the host
            // has saved its state.
            dismissAllowingStateLoss()
            // Page name and source are read back from the arguments set in newInstance, and either
            // is null if the fragment was created without them.
            AnalyticsTracker.getInstance().logClick(
                arguments?.getString(PAGE_NAME_KEY),
                "task_button",
                arguments?.getString(SOURCE_KEY),
                null
            )
        }

        closeView?.setOnClickListener {
            dismissAllowingStateLoss()
            AnalyticsTracker.getInstance().logClick(
                arguments?.getString(PAGE_NAME_KEY),
                "close",
                arguments?.getString(SOURCE_KEY),
                null
            )
        }
    }
}
