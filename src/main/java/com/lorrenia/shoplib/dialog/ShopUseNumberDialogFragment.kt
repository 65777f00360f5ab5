/*
 * Lets the user choose how many of an owned item to use, from 1 up to the owned count passed to
 * show. Typing, the decrease and increase buttons and Max all go through notifyNumberChanged,
 * which clamps the value, dims buttons at the limits and writes the result back into the field.
 * Writing the field fires afterTextChanged again, and the number kept in the field's tag stops
 * that echo: with 3 owned, typing 5 is clamped to 3 and written, the echo with 3 writes 3 once
 * more, and the next echo finds 3 in the tag and stops. Confirm posts the count as a fragment
 * result under REQUEST_KEY_USE_COUNT, with the value under ARG_KEY_USE_COUNT.
 */
package com.lorrenia.shoplib.dialog

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult

import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.moveCursorToEnd
import com.lorrenia.quasato.core.toolkit.ext.safeShow
import com.lorrenia.quasato.shared.resource.R

import databinding.DialogShopUseNumberBinding

class ShopUseNumberDialogFragment : MVVMBaseDialogFragment<DialogShopUseNumberBinding>() {

    /**
     * Read once from the arguments on first use; 0 when the key is absent.
     */
    private val ownedCount: Int by lazy {
        arguments?.getInt(PARAMS_KEY_OWNED_COUNT) ?: 0
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        // With nothing owned, returns before any text or listener is set up.
        if (ownedCount <= 0) {
            return
        }
        binding.txtOwnedCount.text = ResourceUtils.getString(R.string.shop_owned_count, ownedCount)
        // Initial button state comes from the field's starting text, taken as 1 when blank or not
        // a number.
        val number = binding.etNumber.text.toString().toIntOrNull() ?: 1
        binding.btnDecrease.alpha = if (number <= 1) 0.5f else 1f
        binding.btnIncrease.alpha = if (number >= ownedCount) 0.5f else 1f
        binding.btnClose.setOnClickListener {
            dismissAllowingStateLoss()
        }

        binding.etNumber.filters = arrayOf(createInputFilter())
        binding.etNumber.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Blank or non-numeric text counts as 0, which notifyNumberChanged clamps and
                // writes back.
                val number = s.toString().toIntOrNull() ?: 0
                notifyNumberChanged(number, ownedCount)
            }
        })

        binding.btnDecrease.setOnClickListener {
            val current = binding.etNumber.text.toString().toIntOrNull() ?: 0
            // Decrease stops at 1.
            if (current > 1) {
                notifyNumberChanged(current - 1, ownedCount)
            }
        }

        binding.btnIncrease.setOnClickListener {
            val current = binding.etNumber.text.toString().toIntOrNull() ?: 0
            // Increase stops at the owned count.
            if (current < ownedCount) {
                notifyNumberChanged(current + 1, ownedCount)
            }
        }

        binding.btnMax.setOnClickListener {
            notifyNumberChanged(ownedCount, ownedCount)
        }

        binding.btnConfirm.setOnClickListener {
            // The field is already clamped to the owned count, so only 0 or blank needs rejecting
            // here.
            val useCount = binding.etNumber.text.toString().toIntOrNull() ?: 0
            if (useCount <= 0) {
                ToastUtils.show(R.string.shop_use_count_invalid)
            } else {
                setFragmentResult(REQUEST_KEY_USE_COUNT, bundleOf(ARG_KEY_USE_COUNT to useCount))
                dismissAllowingStateLoss()
            }
        }
    }

    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogShopUseNumberBinding {
        return DialogShopUseNumberBinding.inflate(inflater, container, false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        return dialog
    }

    override fun onStart() {
        super.onStart()
        // Full width and content height, set every time the dialog starts.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    // Rejects a leading zero
    private fun createInputFilter() = InputFilter { source, start, end, dest, dstart, dend ->
        try {
            // Drops any insertion at the start of the field that begins with "0": typing 0 into an
            // empty field is ignored, while 0 typed after a 1 has dstart 1 and is kept, giving 10.
            if (dstart == 0 && source.startsWith("0")) {
                ""
            } else {
                null
            }
        } catch (e: NumberFormatException) {
            ""
        }
    }

    private fun notifyNumberChanged(number: Int, max: Int) {
        // Skips the update when the number equals the one last written, which ends the text-change
        // echo.
        if ((binding.etNumber.tag as? Int) != number) {
            // Clamps to 0..max: with max 5, 7 becomes 5 and -2 becomes 0.
            val useTotalNumber = Math.min(Math.max(number, 0), max)

            binding.btnDecrease.alpha = if (useTotalNumber <= 1) 0.5f else 1f
            binding.btnIncrease.alpha = if (useTotalNumber >= max) 0.5f else 1f
            binding.btnMax.alpha = if (useTotalNumber >= max) 0.5f else 1f

            // The tag stores the requested number before clamping, so an out-of-range value takes
            // one extra echo to settle.
            binding.etNumber.tag = number
            binding.etNumber.setText(useTotalNumber.toString())
            // setText puts the cursor at the start, so it is moved back to the end for further
            // typing.
            binding.etNumber.moveCursorToEnd()
        }
    }

    companion object {

        fun show(fragmentManager: FragmentManager, ownedCount: Int) {
            val dialog = ShopUseNumberDialogFragment().apply {
                arguments = bundleOf(PARAMS_KEY_OWNED_COUNT to ownedCount)
            }
            dialog.safeShow(fragmentManager, "ShopUseNumberDialogFragment")
        }

        //需要使用的数量
        val REQUEST_KEY_USE_COUNT: String = "request_key_use_count"

        //用于bundle中获取使用的数量
        val ARG_KEY_USE_COUNT: String = "argument_key_use_count"

        /**
         * Private key linking show's arguments to ownedCount.
         */
        private val PARAMS_KEY_OWNED_COUNT = "owned_count"

    }


}
