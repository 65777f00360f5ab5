/*
 * Shows the priority-review offer in a dialog with a transparent window, built from a
 * ProAuditPrivilegeModel and a source tag carried in the arguments. newInstance creates and shows
 * it in one step. Confirm logs an analytics event chosen by source, reports the privilege count
 * through countListener and sets hasConfirmed. onDismiss checks hasConfirmed, so a confirmed close
 * does not reach dismissListener from there. The question icon opens
 * PriorityReviewDescribeDialogFragment as a child dialog.
 */
package com.lorrenia.quasato.share.ui

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ext.showSafely
import com.lorrenia.quasato.share.bean.ProAuditPrivilegeModel
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import databinding.GivePriorityDialogBinding

class GivePriorityDialogFragment : MVVMBaseDialogFragment<GivePriorityDialogBinding>() {
    private var dismissListener: (() -> Unit)? = null
    private var countListener: ((Int) -> Unit)? = null
    private var hasConfirmed: Boolean = false

    companion object {
        fun newInstance(
            fm: FragmentManager?,
            proAuditPrivilegeModel: ProAuditPrivilegeModel?,
            fromSource: String
        ): GivePriorityDialogFragment? {
            // Returns null and shows nothing when no FragmentManager is given; otherwise the
            // returned instance is already showing, and callers attach their listeners to it
            // afterwards.
            return fm?.let {
                val dialog = GivePriorityDialogFragment()
                val bundle = Bundle()
                bundle.putParcelable("key_pro_audit_privilege", proAuditPrivilegeModel)
                bundle.putString("key_from_source", fromSource)
                dialog.arguments = bundle
                dialog.showSafely(fm, "GivePriorityDialogFragment")
                dialog
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        val proAuditPrivilegeModel =
            arguments?.getParcelable<ProAuditPrivilegeModel>("key_pro_audit_privilege")
        val fromSource = arguments?.getString("key_from_source")
        // The question icon is hidden only for the recording-finish source; any other value,
        // including a missing one, shows it.
        if (fromSource == "recordingfinishpage") {
            getBinding().ivQuestion.isVisible = false
        } else {
            getBinding().ivQuestion.isVisible = true
        }
        val privilege = proAuditPrivilegeModel?.privilege
        // Without a privilege the text views keep their layout defaults, and confirm reports a
        // count of 0.
        if (privilege != null) {
            getBinding().tvTitle.text = privilege.title
            getBinding().tvDesc.text = privilege.desc
            getBinding().tvCountDesc.text = privilege.countDesc
            getBinding().tvCount.text = privilege.count.toString()
        }
        getBinding().tvCancle.setOnDebouncedClick {
            dismissListener?.invoke()
            this.dismissAllowingStateLoss()
        }

        getBinding().tvConfirm.setOnDebouncedClick {
            if (fromSource == "recordingfinishpage") {
                AnalyticsTracker2.logEvent("sing_recordingfinishpage_reviewpopup_confirm")
            } else {
                AnalyticsTracker2.logEvent("sing_recordingdetailspage_reviewpopup_confirm")
            }
            // Set before dismissing so that onDismiss sees it and skips dismissListener.
            hasConfirmed = true
            countListener?.invoke(privilege?.count ?: 0)
            this.dismissAllowingStateLoss()
        }

        getBinding().ivQuestion.setOnDebouncedClick {
            PriorityReviewDescribeDialogFragment.show(this.childFragmentManager, proAuditPrivilegeModel);
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): GivePriorityDialogBinding {
        return GivePriorityDialogBinding.inflate(inflater, container, false)
    }

    fun setDismissListener(dismissListener: (() -> Unit)?) {
        this.dismissListener = dismissListener
    }

    fun setCountListener(countListener: ((Int) -> Unit)?) {
        this.countListener = countListener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A transparent window background lets the layout's own background set the visible shape.
        return super.onCreateDialog(savedInstanceState).also { dialog ->
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (!hasConfirmed) {
            dismissListener?.invoke()
        }
    }
}
