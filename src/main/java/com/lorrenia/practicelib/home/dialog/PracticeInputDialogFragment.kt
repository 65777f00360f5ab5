/*
 * Shows a bottom-sheet text input that opens fully expanded with the keyboard up and hands the
 * typed message back to its host as a fragment result. The draft lives in a PracticeInputViewModel
 * scoped to the activity: onPause saves it, and onStart restores it into the field before
 * focusing. The dialog closes itself when the message is sent, when the sheet is collapsed or
 * hidden, or when a listener on the activity's decor view reports that the keyboard is hidden.
 * That listener is added in onCreate and removed in onDestroy.
 */
package com.lorrenia.practicelib.home.dialog

import analytics.AnalyticsTracker
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResult
import com.google.android.material.R.id
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ext.showSafely
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.core.view.BaseBottomSheetDialog
import com.lorrenia.quasato.general.R.string
import databinding.PracticeInputBinding
import keyboard.KeyboardUtils
import viewmodel.PracticeInputViewModel
import watcher.TextLimitWatcher

class PracticeInputDialogFragment : MVVMBaseDialogFragment<PracticeInputBinding>() {


    /**
     * The view model is scoped to the activity, so the saved draft outlives this dialog and is
     * restored the next time one is shown.
     */
    private val viewModelLazy = activityViewModels<PracticeInputViewModel>()
    private var keyboardListener: KeyboardUtils.SoftKeyboardMonitorHelper? = null

    private val viewModel: PracticeInputViewModel
        get() = viewModelLazy.value

    private fun registerKeyboardListener() {
        activity?.window?.decorView?.apply {
            if (keyboardListener == null) {
                keyboardListener =
                    KeyboardUtils.SoftKeyboardMonitorHelper(this, object : KeyboardUtils.KeyboardListener {
                        override fun onKeyboardHidden(keyboardHeight: Int) {
                            if (dialog?.isShowing == true) {
                                dismissAllowingStateLoss()
                            }
                        }

                        override fun onKeyboardShown(keyboardHeight: Int) {

                        }
                    })
            }
            viewTreeObserver?.addOnGlobalLayoutListener(keyboardListener)
        }
    }

    private fun unregisterKeyboardListener() {
        activity?.window?.decorView?.apply {
            viewTreeObserver?.removeOnGlobalLayoutListener(keyboardListener)
        }
        keyboardListener = null
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Falls back to the activity when the fragment has no context. ADJUST_RESIZE makes the
        // window resize when the keyboard opens.
        val context = context ?: activity as Context
        return BaseBottomSheetDialog(context).apply {
            window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            setOnShowListener {
                setupBottomSheet(this, it)
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        //全透明状态栏
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        }
        //限制评论字数
        getBinding().btnSend.alpha = .5f
        getBinding().btnSend.isEnabled = false
        getBinding().edtInput.addTextChangedListener(TextLimitWatcher(1000, getBinding().edtInput, { showLimitToast() }))
        getBinding().edtInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
            }

            // Text made only of whitespace counts as blank. Typing "  " keeps Send at 0.5 alpha
            // and disabled, while " a" sets full alpha and enables it.
            override fun afterTextChanged(editable: Editable?) {
                getBinding().btnSend?.alpha = if (editable?.isBlank() == true) .5f else 1f
                getBinding().btnSend?.isEnabled = editable?.isBlank() != true
            }
        })
        // Enter with non-blank text goes through btnSend.performClick(), so it takes the same send
        // path as a tap. The event is consumed only in that case; any other key, or Enter on blank
        // text, is left to default handling.
        getBinding().edtInput.setOnKeyListener(View.OnKeyListener { _, i, _ ->
            if (i == KeyEvent.KEYCODE_ENTER) {
                if (!getBinding().edtInput
                        .text.isBlank()
                ) {
                    getBinding().btnSend.performClick()
                    return@OnKeyListener true
                }
            }
            false
        })
        // The order matters: the text is cleared before dismissing, so the onPause that follows
        // saves an empty draft instead of the message that was just sent.
        getBinding().btnSend.setOnClickListener {
            AnalyticsTracker.getInstance().logClick("Karaoke", "send_comment", "", null)
            setFragmentResult("send_message_by_self", bundleOf("message" to getBinding().edtInput.text))
            getBinding().edtInput.text.clear()
            KeyboardUtils.hideKeyboard(getBinding().edtInput)
            dismissAllowingStateLoss()
        }
    }

    private fun showLimitToast() {
        showShortRes(string.A)
    }

    private fun setupBottomSheet(dialog: BaseBottomSheetDialog, dialogInterface: DialogInterface) {
        dialog.run {

            // The Material sheet container is found by its library id. If it is not found, the
            // sheet is left unconfigured.
            this.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.let {
                val behavior = BottomSheetBehavior.from(it)
                behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onSlide(bottomSheet: View, slideOffset: Float) {

                    }

                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        when (newState) {
                            // Both collapsing and hiding the sheet lead to dismissAllowingStateLoss().
                            BottomSheetBehavior.STATE_COLLAPSED, BottomSheetBehavior.STATE_HIDDEN -> {
                                dismissAllowingStateLoss()
                            }
                        }
                    }

                })
                // The sheet starts expanded, so dragging it down to collapsed or hidden is what
                // closes the dialog.
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The listener is registered in onCreate and removed in onDestroy, so it spans the whole
        // fragment lifetime, not only while the dialog is visible.
        registerKeyboardListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterKeyboardListener()
    }


    override fun onPause() {
        // The draft is saved before the keyboard is hidden and before the fragment pauses, so the
        // text is back when the dialog is next shown.
        viewModel.saveInputText(getBinding().edtInput.text)
        KeyboardUtils.hideKeyboard(getBinding().edtInput)
        super.onPause()
    }


    override fun onStart() {
        super.onStart()
        // The call is posted so that focus and the keyboard request run after the view is attached
        // and laid out.
        getBinding().edtInput.apply { post { focusInputAndShowKeyboard(this) } }
    }

    private fun focusInputAndShowKeyboard(editText: EditText) {
        // Restores the saved draft and puts the cursor at its end; a 12-character draft, for
        // example, gets selection 12.
        editText.setText(viewModel.getInputText())
        editText.setSelection(editText.text.length)
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
        editText.requestFocus()
        val inputManager =
            editText.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        inputManager?.showSoftInput(editText, 1)
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): PracticeInputBinding {
        return PracticeInputBinding.inflate(inflater, container, false)
    }

    companion object {

        /**
         * 展示弹窗
         */
        fun show(fragmentManager: FragmentManager) {
            val fragment = PracticeInputDialogFragment()
            fragment.showSafely(fragmentManager, fragment.getFragmentTag())
        }
    }
}
