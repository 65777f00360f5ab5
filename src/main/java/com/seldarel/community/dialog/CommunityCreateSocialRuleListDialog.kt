/*
 * Shows a dismissable list of social rules, lets the user pick one, and reports the choice to a
 * listener found on a parent fragment or the activity. The companion show() packs the rule list,
 * the already selected rules, a rule type and a custom-rule limit into the arguments Bundle, and
 * lazy fields read them back on first use. refreshData() turns the usable rules into adapter
 * items. Each item click goes through onRuleClicked(), which handles the custom-rule entry,
 * already selected rules and "all" rules before notifying the listener and dismissing.
 */
package com.seldarel.community.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoAdapter
import com.seldarel.community.R
import com.seldarel.community.bean.CommunitySocialRuleBean
import com.seldarel.community.ui.component.CommunityCreateSocialRuleComponent
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.isEmptyOrNull
import com.lorrenia.quasato.core.toolkit.ext.showDialog
import com.lorrenia.quasato.shared.resource.R as ResourceR
import animator.CustomItemAnimator
import databinding.CommunityCreateSocialRuleListBinding
import dialogs.ThemedDialog

class CommunityCreateSocialRuleListDialog : MVVMBaseDialogFragment<CommunityCreateSocialRuleListBinding>() {
    /**
     * Set in onAttach(); stays null when no host implements CustomRuleDialogListener, and then a
     * click only dismisses the dialog.
     */
    private var listener: CustomRuleDialogListener? = null

    /**
     * These lazy values read the arguments set by show(), so they must not be touched before
     * arguments exist; a missing entry yields an empty list, "promote" or the default count.
     */
    private val ruleList by lazy { loadRuleList() }
    private val selectedRuleBeanList by lazy { loadSelectedRuleBeanList() }
    private val ruleType by lazy { loadRuleType() }
    private val customMaxCount by lazy { readCustomMaxCount() }

    private val adapter = LegoAdapter()

    /**
     * Registers one component type whose click callback sends the tapped bean to onRuleClicked(),
     * then attaches the adapter with a vertical linear layout.
     */
    private fun setupRecyclerView() {
        adapter.apply {
            A(true)
            D(true)

            x(CommunityCreateSocialRuleComponent { ruleBean ->
                onRuleClicked(ruleBean)
            })
        }

        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.itemAnimator = CustomItemAnimator()
        binding.recyclerView.adapter = adapter
    }

    override fun refreshData() {
        super.refreshData()

        // Rules without an id or with an empty description are dropped, so the later ruleId!!
        // cannot meet null; for example ids 3 (text "a"), null and 4 (text "") give one item, for
        // id 3.
        adapter.q(ruleList?.filter {
            it.ruleId != null && !it.ruleDesc.isNullOrEmpty()
        }?.map {
            CommunityCreateSocialRuleComponent.SocialRuleItem(it.ruleId!!, it)
        } ?: emptyList())
    }

    override fun onSetupViews(savedInstanceState: Bundle?) {
        super.onSetupViews(savedInstanceState)

        setupRecyclerView()
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): CommunityCreateSocialRuleListBinding {
        return CommunityCreateSocialRuleListBinding.inflate(inflater, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The nearest parent fragment implementing the listener wins, the activity is the fallback.
        var parent: Fragment? = this.parentFragment
        // Walks up the parent fragment chain one level at a time until it reaches the root, where
        // parentFragment is null.
        while (parent != null) {
            if (parent is CustomRuleDialogListener) {
                listener = parent
                return
            }
            parent = parent.parentFragment
        }

        // Reached only when no parent matched, since a match returns early; if the activity does
        // not implement the interface either, listener stays null.
        if (listener == null) {
            val activity = this.activity
            if (activity is CustomRuleDialogListener) {
                listener = activity
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dialog ?.window ?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog ?.window ?.setDimAmount(0f)
    }

    @Suppress("DEPRECATION")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Uses the fragment context and falls back to the activity; the !! throws if neither is
        // available.
        val dialog = ThemedDialog(context ?: activity!!, R.style.CommunityDialog)
        dialog.window?.let { window ->
            val lp = window.attributes
            // The attributes are read, changed and assigned back so the window applies the
            // animation style.
            lp.windowAnimations = R.style.CommunityDialogAnimation
            window.attributes = lp
        }
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }

    private fun onRuleClicked(ruleBean: CommunitySocialRuleBean) {
        // Id -2 is the entry for adding a custom rule, limited by customMaxCount.
        if (ruleBean.ruleId == -2) {
            // Counts selected rules for which isDefaultRule() is true; with the default limit of 5
            // and five such rules selected, a toast shows the limit and the dialog stays open.
            val count = selectedRuleBeanList.filter { it.isDefaultRule() }.size
            if (count >= customMaxCount) {
                ToastUtils.showText(ResourceUtils.getString(ResourceR.string.community_custom_rule_limit, customMaxCount))
            } else {
                // The listener gets the rule type, and the dialog closes right after notifying it.
                listener ?.onClickDialogRuleCustom(ruleType)
                dismissAllowingStateLoss()
            }

            return
        }

        // Matching is by ruleId only; a repeat shows a toast and keeps the dialog open.
        if (selectedRuleBeanList.find { it.ruleId == ruleBean.ruleId } != null) {
            ToastUtils.show(ResourceR.string.community_rule_already_selected)
            return
        }

        // An "all" rule or id -1 stands for every rule with a positive id.
        val itsCreateInterestRule = ruleBean.isAll || ruleBean.ruleId == -1
        // For example, a list holding an "all" entry and rules with ids 1, 2, 0 and null sends ids
        // 1 and 2, because null ids count as 0 and "all" entries are excluded.
        val selectedRuleList = if (itsCreateInterestRule) {
            ruleList.filter { !it.isAll && (it.ruleId ?: 0) > 0 }
        } else {
            listOf(ruleBean)
        }

        // The first argument tells the listener whether the list was expanded from an "all" choice
        // or holds only the tapped rule.
        listener ?.onClickDialogRule(itsCreateInterestRule, ruleType, selectedRuleList)
        dismissAllowingStateLoss()
    }

    private fun loadRuleType(): String {
        return arguments?.getString(KEY_RULE_TYPE, "promote") ?: "promote"
    }

    private fun loadRuleList(): List<CommunitySocialRuleBean> {
        return arguments?.getParcelableArrayList<CommunitySocialRuleBean>(KEY_RULE_LIST) ?: emptyList()
    }

    private fun loadSelectedRuleBeanList(): List<CommunitySocialRuleBean> {
        return arguments?.getParcelableArrayList<CommunitySocialRuleBean>(KEY_SELECTED_RULE_BEAN_LIST) ?: emptyList()
    }

    private fun readCustomMaxCount(): Int {
        // Values of any other type are passed to a no-op handler and fall back to the default.
        val onTypeError: (String) -> Unit = { }
        // A missing key or missing arguments give the default 5; an Int is used as is, a String
        // such as "7" is parsed, and "abc" becomes null and falls back to 5.
        val value = arguments ?.get(KEY_CUSTOM_MAX_COUNT) ?: DEFAULT_CUSTOM_MAX_COUNT
        val count = when (value) {
            is Int -> value
            is String -> value.toIntOrNull()
            else -> {
                // The message is built, but the handler ignores it, so a wrong type only leads to
                // the default.
                onTypeError("Error origin type: ${value::class.java.name}")
                null
            }
        }

        return count ?: DEFAULT_CUSTOM_MAX_COUNT
    }

    companion object {
        /**
         * Returns without showing anything when there is no FragmentManager or when isEmptyOrNull
         * reports the rule list; the lists are copied into ArrayList because
         * putParcelableArrayList takes that type.
         */
        fun show(fm: FragmentManager?, ruleType: String, ruleList: List<CommunitySocialRuleBean>?, ruleSelectedBeanList: List<CommunitySocialRuleBean>, customRuleMaxCount: Int) {
            if (fm == null || isEmptyOrNull(ruleList)) {
                return
            }

            CommunityCreateSocialRuleListDialog().apply {
                arguments = Bundle().apply {
                    putParcelableArrayList(KEY_RULE_LIST, ArrayList(ruleList!!))
                    putParcelableArrayList(KEY_SELECTED_RULE_BEAN_LIST, ArrayList(ruleSelectedBeanList))
                    putString(KEY_RULE_TYPE, ruleType)
                    putInt(KEY_CUSTOM_MAX_COUNT, customRuleMaxCount)
                }
            }.showDialog(fm, CommunityCreateSocialRuleListDialog::javaClass.name)
        }

        private const val KEY_RULE_LIST = "key_rule_list"
        private const val KEY_SELECTED_RULE_BEAN_LIST = "key_selected_rule_bean_list"
        private const val KEY_RULE_TYPE = "key_rule_type"
        private const val KEY_CUSTOM_MAX_COUNT = "key_custom_max_count"
        private const val DEFAULT_CUSTOM_MAX_COUNT = 5
    }
}
