/*
 * Shows a non-cancelable dialog for entering or editing a custom rule description and reports the
 * result to a listener. The create factory stores the length bounds, rule type, edit index and
 * edited bean in the arguments, and lazy properties read them back. onAttach picks the listener
 * from the nearest implementing ancestor fragment, or else the activity. On confirm, the index and
 * bean together decide between adding a new rule, updating the given one, or just closing.
 */
package com.seldarel.community.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.seldarel.community.bean.CommunitySocialRuleBean
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import databinding.LoginUtils
import widget.ThemedDialog

class CommunityCreateSocialCustomRuleDialog : MVVMBaseDialogFragment<LoginUtils>() {

    private var listener: TypeListDialogListener? = null

    /**
     * Defaults to 5 when the key is absent; the error callback is empty, so a value of another
     * type falls back to the default silently.
     */
    private val minLength: Int by lazy {
        readIntArgument("min_Length", 5) { }
    }
    private val maxLength: Int by lazy {
        readIntArgument("max_Length", 50) { }
    }
    /**
     * -1 means no edit position; create leaves the key out when editIndex is null, which yields
     * -1.
     */
    private val editIndex: Int by lazy {
        readIntArgument("key_index", -1) { }
    }
    /**
     * getString returns "" when the key is missing, which happens when create got a null or empty
     * type; null only arises when there are no arguments.
     */
    private val ruleType: String? by lazy {
        arguments?.getString("key_rule_type", "")
    }
    private val editRuleBean: CommunitySocialRuleBean? by lazy {
        arguments?.getParcelable("key_edit_rule_bea")
    }

    // Accepts an Int or a numeric String; any other type is reported and the default is used
    private fun readIntArgument(key: String, defaultValue: Int, onError: (String) -> Unit): Int {
        // A null value or missing key gives the default; for example "12" gives 12 and "abc" gives
        // the default.
        val value = arguments?.get(key) ?: return defaultValue
        return when (value) {
            is Int -> value
            is String -> value.toIntOrNull() ?: defaultValue
            else -> {
                onError("Error origin type: ${value.javaClass.name}")
                defaultValue
            }
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): LoginUtils {
        return LoginUtils.inflate(inflater, container, false)
    }

    override fun initView() {
        super.initView()
        binding.customRuleView.setConfirmBtnClickListener {
            val ruleType = this.ruleType ?: return@setConfirmBtnClickListener
            // Index and bean both absent means adding a rule built with 0 and the typed text; both
            // present means updating.
            if (editIndex == -1 && editRuleBean == null) {
                //添加自定义规则
                listener?.onClickDialogAddCustomRule(ruleType, CommunitySocialRuleBean(0, binding.customRuleView.customRuleDesc, isCustom = true))
                dismissAllowingStateLoss()
            } else if (editIndex != -1 && editRuleBean != null) {
                //编辑自定义规则
                editRuleBean?.ruleDesc = binding.customRuleView.customRuleDesc
                listener?.onClickDialogUpdateCustomRule(ruleType, editIndex, editRuleBean!!)
                dismissAllowingStateLoss()
            } else {
                dismissAllowingStateLoss()
            }

        }

        binding.customRuleView.setCancelBtnClickListener {
            dialog?.dismiss()
        }
        // The text is prefilled only when isDefaultRule() returns true for the bean.
        if (editRuleBean?.isDefaultRule() == true) {
            binding.customRuleView.setCustomRuleDesc(editRuleBean?.ruleDesc)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        binding.customRuleView.setLengthLimits(minLength, maxLength)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The nearest ancestor fragment that implements the listener wins; if none does and the
        // activity doesn't either, listener stays null and confirm callbacks are skipped.
        var parentFragment = parentFragment
        while (parentFragment != null) {
            if (parentFragment is TypeListDialogListener) {
                listener = parentFragment
                break
            } else {
                parentFragment = parentFragment.parentFragment
            }
        }
        if (listener == null) {
            if (activity is TypeListDialogListener) {
                listener = activity as TypeListDialogListener
            }
        }
    }

    override fun onCreate(state: Bundle?) {
        super.onCreate(state)
        // Together with setCanceledOnTouchOutside(false), back and outside taps can't close the
        // dialog; only its buttons do.
        isCancelable = false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws if neither a context nor an activity is available.
        val dialog = ThemedDialog(context ?: activity!!)
        dialog.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        dialog.window?.apply {
            setDimAmount(0.4f)
        }
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    companion object {
        fun create(minLength: Int, maxLength: Int, ruleType: String?, editIndex: Int?, editRuleBean: CommunitySocialRuleBean?): CommunityCreateSocialCustomRuleDialog {
            return CommunityCreateSocialCustomRuleDialog().apply {
                arguments = Bundle().apply {
                    putInt("min_Length", minLength)
                    putInt("max_Length", maxLength)
                    if (!ruleType.isNullOrEmpty()) {
                        putString("key_rule_type", ruleType)
                    }
                    if (editIndex != null) {
                        putInt("key_index", editIndex)
                    }
                    if (editRuleBean != null) {
                        putParcelable("key_edit_rule_bea", editRuleBean)
                    }
                }
            }
        }
    }
}
