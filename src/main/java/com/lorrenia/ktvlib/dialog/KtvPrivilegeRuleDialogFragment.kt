/*
 * Centered dialog that lists privilege rules taken from the activity-scoped
 * KtvPrivilegeRuleViewModel. The fragment takes no arguments, so the rule must already be on the
 * view model when it is shown. onViewCreated wires the close button first, then dismisses if the
 * context, the rule or its rightList is missing or empty. Otherwise it shows the rule's topTitle
 * and fills a vertical RecyclerView with rightList mapped to PrivilegeRuleItem entries.
 * onCreateDialog lets the back key and outside touches cancel the dialog, and onStart sizes and
 * dims the window.
 */
package com.lorrenia.ktvlib.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.quavarex.lego.LegoAdapter
import com.lorrenia.ktvlib.component.ItemPrivilegeRuleComponent
import com.lorrenia.ktvlib.viewmodel.KtvPrivilegeRuleViewModel
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.shared.resource.R
import viewbinding.KtvPrivilegeRuleBinding

class KtvPrivilegeRuleDialogFragment :
    MVVMBaseDialogFragment<KtvPrivilegeRuleBinding>() {

    companion object {
        fun newInstance(): KtvPrivilegeRuleDialogFragment {
            return KtvPrivilegeRuleDialogFragment()
        }
    }

    /**
     * activityViewModels returns the instance owned by the host activity, which is how this
     * fragment receives the rule without arguments.
     */
    private val viewModel by activityViewModels<KtvPrivilegeRuleViewModel>()

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)

        // The close handler is set before the data checks, so it is wired even on the path that
        // dismisses early.
        binding.ivClose.setOnDebouncedClick { dismissAllowingStateLoss() }
        val context = context
        val rule = viewModel.rule
        val rightList = rule?.rightList
        if (context == null || rule == null || rightList.isNullOrEmpty()) {
            dismissAllowingStateLoss()
            return
        }
        binding.tvTitle.text = rule.topTitle
        binding.rvRules.layoutManager = LinearLayoutManager(context)
        val adapter = LegoAdapter()
        adapter.x(ItemPrivilegeRuleComponent())
        binding.rvRules.adapter = adapter
        // Only title and content of each rightList entry are carried into the list items, in their
        // original order.
        adapter.q(rightList.map {
            ItemPrivilegeRuleComponent.PrivilegeRuleItem(
                it.title,
                it.content
            )
        })
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): KtvPrivilegeRuleBinding {
        return KtvPrivilegeRuleBinding.inflate(layoutInflater, container, false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            setCancelable(true)
            setCanceledOnTouchOutside(true)
        }
    }

    /**
     * The window is styled in onStart because the dialog and its window exist by then; the
     * settings are applied again each time the fragment starts.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            val params = attributes
            params.dimAmount = 0.5f
            // The width comes from a fixed dimension resource, while the height wraps the rule
            // list.
            params.width = ResourceUtils.getDimension(R.dimen.privilege_rule_dialog_width).toInt()
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            params.gravity = Gravity.CENTER
            attributes = params
            // setLayout applies the same width and height directly to the window after the
            // attributes are set.
            setLayout(params.width, params.height)
            // A transparent window background leaves the layout's own background as the only
            // visible frame.
            setBackgroundDrawableResource(android.R.color.transparent)
        }
    }
}
