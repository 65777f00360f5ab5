/*
 * Shows a bottom sheet that cannot be dragged and lists the guide of a ProAuditPrivilegeModel: a
 * title followed by one PriorityReviewDescribeItemView per description. The companion show method
 * packs the model into the fragment arguments. onViewCreated reads it back to fill the layout
 * created in onCreateView. The close button dismisses the sheet.
 */
package com.lorrenia.quasato.share.ui

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.showSafely
import com.lorrenia.quasato.general.R as GeneralR
import com.lorrenia.quasato.share.bean.ProAuditPrivilegeModel
import com.lorrenia.quasato.share.view.PriorityReviewDescribeItemView

import databinding.DialogPriorityReviewDescribeBinding

import systembar.setSystemBarStyle

class PriorityReviewDescribeDialogFragment : BottomSheetDialogFragment() {
    private var binding: DialogPriorityReviewDescribeBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set here, before onCreateDialog builds the dialog that uses it.
        setStyle(DialogFragment.STYLE_NORMAL, GeneralR.style.d)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.setSystemBarStyle(-1, false, true, true)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DialogPriorityReviewDescribeBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (view.parent as View).let { BottomSheetBehavior.from(it).setDraggable(false) }

        // With no arguments or no guide, the title becomes null and no description items are
        // added.
        val privilegeModel = arguments?.getParcelable<ProAuditPrivilegeModel>(KEY_PRO_AUDIT_PRIVILEGE)
        val guide = privilegeModel?.guide
        binding?.titleText?.text = guide?.title

        guide?.descList

        guide?.descList?.forEachIndexed { index, desc ->
            context?.let { context ->
                val view = PriorityReviewDescribeItemView(context)
                view.setData(desc)
                view.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    // Only the first item has no 16dp top margin, so gaps appear between items but
                    // not above the list.
                    if (index != 0) {
                        topMargin = 16f.dpToPx()
                    }
                }
                binding?.descContainer?.addView(view)
            }
        }

        binding?.closeButton?.setOnClickListener {
            // Dismissing while allowing state loss avoids the exception a normal dismiss throws
            // once the host's state has been saved.
            dismissAllowingStateLoss()
        }
    }

    companion object {
        private const val KEY_PRO_AUDIT_PRIVILEGE = "key_pro_audit_privilege"
        fun show(fm: FragmentManager?, proAuditPrivilegeModel: ProAuditPrivilegeModel?) {
            // A null FragmentManager shows nothing. The class's simple name is used as the
            // fragment tag.
            fm ?: return
            val fragment = PriorityReviewDescribeDialogFragment()
            fragment.arguments = Bundle().apply {
                putParcelable(KEY_PRO_AUDIT_PRIVILEGE, proAuditPrivilegeModel)
            }
            fragment.showSafely(fm, PriorityReviewDescribeDialogFragment::class.java.simpleName)
        }
    }
}
