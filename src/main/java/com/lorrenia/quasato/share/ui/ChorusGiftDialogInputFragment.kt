/*
 * Asks the user for a number. `newInstance` stores the current, max and min values and a type in
 * the arguments, and `intArgument` reads them back. The field is prefilled with the current value,
 * and a text watcher keeps `selectedNum` in step with each edit. Confirm checks the typed value
 * against max and min, showing a toast when it is out of range. It then passes either the typed
 * value or the current value to the listener from `setOnNumberConfirmed` and dismisses the dialog.
 * The listener lives only in a field, so it must be set on the instance before confirm is pressed.
 */
package com.lorrenia.quasato.share.ui

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.share.R as ShareR
import com.lorrenia.quasato.shared.resource.R
import databinding.DialogGiftInputBinding
import keyboard.KeyboardHelper
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.abs

class ChorusGiftDialogInputFragment : MVVMBaseDialogFragment<DialogGiftInputBinding>() {
    private val maxNum: Int by lazy { intArgument("maxNum") }
    private val currentNum: Int by lazy { intArgument("currentNum") }
    private val minNum: Int by lazy { intArgument("minNum") }
    private val inputType: Int by lazy { intArgument("type") }

    /**
     * -1 marks a rejected value, and confirm then reports `currentNum` instead; parse failures
     * store 0, not -1.
     */
    private var selectedNum: Int = -1

    private var onNumberConfirmed: ((Int) -> Unit)? = null

    fun setOnNumberConfirmed(listener: ((Int) -> Unit)?) {
        this.onNumberConfirmed = listener
    }

    // 读取 Int 参数，支持 Int 或数字字符串，其余情况返回 0
    private fun intArgument(key: String): Int {
        val args = arguments ?: return 0
        // A missing key gives null, which falls through to the else branch.
        return when (val value = args.get(key)) {
            is Int -> value
            is String -> value.toIntOrNull() ?: 0
            else -> 0
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogGiftInputBinding {
        return DialogGiftInputBinding.inflate(inflater, container, false)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding.etNumber.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // This also fires for the `setText` below, so `selectedNum` is seeded before the
                // user types.
                selectedNum =s.toString().number()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        // Must come after the watcher is added, or `selectedNum` would stay at -1.
        binding.etNumber.setText(currentNum.toString())
        // Runs in the fragment's lifecycle scope after a 300 ms delay. It focuses the field, shows
        // the keyboard and puts the cursor after the prefilled text.
        lifecycleScope.launch {
            delay(300)
            binding.etNumber.requestFocus()
            KeyboardHelper.showKeyboard(binding.etNumber)
            binding.etNumber.setSelection(binding.etNumber.text.length)
        }
        binding.btnCancel.setOnDebouncedClick {
            dismissAllowingStateLoss()
        }
        binding.btnConfirm.setOnDebouncedClick {
            // Re-parses the text with the same `number()` rule the watcher uses. Example: with max
            // 99, min 1 and current 10, typing "120" fails here, and the listener gets 10.
            if(binding.etNumber.text.toString().number() > maxNum) {
                ToastUtils.showToast(getString(if(inputType == 0) R.string.input_num_above_max else R.string.input_num_above_max_alt ))
                selectedNum = -1
            }
            if(binding.etNumber.text.toString().number() < minNum) {
                ToastUtils.showToast(getString(if(inputType == 0) R.string.input_num_below_min else R.string.input_num_below_min_alt ))
                selectedNum = -1
            }
            // Example: typing "-5" with min 1 and max 99 parses to 5, passes both checks, and 5 is
            // delivered.
            onNumberConfirmed?.invoke(if(selectedNum == -1) currentNum else selectedNum)
            // The keyboard is hidden before the dialog goes away.
            KeyboardHelper.hideKeyboard(binding.etNumber)
            dismissAllowingStateLoss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in `onCreate`, before `onCreateDialog` builds the dialog that uses it.
        setStyle(STYLE_NORMAL, ShareR.style.ChorusGiftInputDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.apply {
            // A full-screen, centered, transparent window, so the layout itself places the visible
            // content.
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setGravity(Gravity.CENTER)
            setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        }
        return dialog
    }

    /**
     * Returns the absolute value, so "-7" gives 7; any parse failure, such as "", "abc" or an
     * out-of-range number, gives 0.
     */
    private fun String.number(): Int {
        return try { abs(toInt()) } catch (e: Exception) { 0 }
    }

    companion object {
        /**
         * The keys match those read by `intArgument`; a type of 0 picks the first pair of toast
         * messages, and any other value picks the alternatives.
         */
        fun newInstance(
            currentNum: Int,
            maxNum: Int,
            minNum: Int,
            inputType: Int
        ): ChorusGiftDialogInputFragment {
            return ChorusGiftDialogInputFragment().apply {
                arguments = Bundle().apply {
                    putInt("currentNum", currentNum)
                    putInt("maxNum", maxNum)
                    putInt("minNum", minNum)
                    putInt("type", inputType)
                }
            }
        }
    }
}
