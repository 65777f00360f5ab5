/*
 * Shows a dismissable list of types and passes the one the user taps to a listener, then closes.
 * The companion show() stores the type list in the arguments Bundle, a lazy field reads it back,
 * and refreshData() turns the usable entries into adapter items. Types are CommunitySocialRuleBean
 * objects drawn with the same rule component the rule list dialog uses. onAttach() finds the
 * listener on the nearest parent fragment that implements RuleListDialogListener, or else on the
 * activity.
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
import com.lorrenia.quasato.core.toolkit.ext.isEmptyOrNull
import com.lorrenia.quasato.core.toolkit.ext.showDialog
import animator.CustomItemAnimator
import databinding.CommunityCreateSocialTypeListBinding
import dialogs.ThemedDialog

class CommunityCreateSocialTypeListDialog : MVVMBaseDialogFragment<CommunityCreateSocialTypeListBinding>() {
    /**
     * Set in onAttach(); if nothing implements RuleListDialogListener it stays null, and a tap
     * only dismisses.
     */
    private var listener: RuleListDialogListener? = null

    /**
     * Read from the arguments on first access, which comes after show() has set them; it gives an
     * empty list when the entry is missing.
     */
    private val typeList by lazy { loadTypeList() }

    private val adapter = LegoAdapter()

    /**
     * The component's click callback hands the tapped bean to onTypeClicked(); the list is
     * vertical and not reversed.
     */
    private fun setupRecyclerView() {
        adapter.apply {
            A(true)
            D(true)

            x(CommunityCreateSocialRuleComponent { ruleBean ->
                onTypeClicked(ruleBean)
            })
        }

        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.itemAnimator = CustomItemAnimator()
        binding.recyclerView.adapter = adapter
    }

    /**
     * Entries without an id or with an empty description are skipped, so ruleId!! in the mapping
     * always has a value; ids 1 (text "x") and null give one item.
     */
    override fun refreshData() {
        super.refreshData()

        adapter.q(typeList?.filter {
            it.ruleId != null && !it.ruleDesc.isNullOrEmpty()
        }?.map {
            CommunityCreateSocialRuleComponent.SocialRuleItem(it.ruleId!!, it)
        } ?: emptyList())
    }

    override fun onSetupViews(savedInstanceState: Bundle?) {
        super.onSetupViews(savedInstanceState)

        setupRecyclerView()
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): CommunityCreateSocialTypeListBinding {
        return CommunityCreateSocialTypeListBinding.inflate(inflater, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The nearest parent fragment implementing the listener wins, the activity is the fallback.
        var parent: Fragment? = this.parentFragment
        // Climbs the fragment hierarchy and stops at the first match, returning early so the
        // activity is not checked.
        while (parent != null) {
            if (parent is RuleListDialogListener) {
                listener = parent
                return
            }
            parent = parent.parentFragment
        }

        // Only reached when no parent fragment matched; the activity is used if it implements the
        // interface.
        if (listener == null) {
            val activity = this.activity
            if (activity is RuleListDialogListener) {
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
        // Falls back to the activity when context is null; the !! throws if both are missing.
        val dialog = ThemedDialog(context ?: activity!!, R.style.CommunityDialog)
        dialog.window?.let { window ->
            val lp = window.attributes
            // Assigning the changed attributes back is what makes the window use the animation
            // style.
            lp.windowAnimations = R.style.CommunityDialogAnimation
            window.attributes = lp
        }
        // Unlike the success dialog, touching outside closes this one without notifying the
        // listener.
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }

    /**
     * Any displayed type is accepted without further checks; the listener is notified before the
     * dialog closes.
     */
    private fun onTypeClicked(ruleBean: CommunitySocialRuleBean) {
        listener ?.onClickDialogType(ruleBean)
        dismissAllowingStateLoss()
    }

    private fun loadTypeList(): List<CommunitySocialRuleBean> {
        return arguments?.getParcelableArrayList<CommunitySocialRuleBean>(KEY_TYPE_LIST) ?: emptyList()
    }

    companion object {
        /**
         * Nothing is shown when fm is null or isEmptyOrNull reports the type list; the list is
         * copied into an ArrayList because the Bundle call needs that type.
         */
        fun show(fm: FragmentManager?, typeList: List<CommunitySocialRuleBean>?) {
            if (fm == null || isEmptyOrNull(typeList)) {
                return
            }

            CommunityCreateSocialTypeListDialog().apply {
                arguments = Bundle().apply {
                    putParcelableArrayList(KEY_TYPE_LIST, ArrayList(typeList!!))
                }
            }.showDialog(fm, CommunityCreateSocialTypeListDialog::javaClass.name)
        }

        /**
         * The same key is used to write the list in show() and to read it in loadTypeList().
         */
        private const val KEY_TYPE_LIST = "key_type_list"
    }
}
