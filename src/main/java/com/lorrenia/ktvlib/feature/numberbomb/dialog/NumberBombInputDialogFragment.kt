/*
 * Shows a full-screen, undimmed text-entry dialog for the number bomb game and hands the typed
 * text to a CommentListener. newInstance stores the starting text under "key_source_text".
 * onViewCreated puts that text in the field, caps input at 20 characters, keeps a live count and
 * opens the soft keyboard after 200 ms. Enter or the send button runs submit, which passes the
 * text to the callback, clears the field and dismisses. A tap outside the panel, or the keyboard
 * being hidden while the dialog shows, also dismisses. The keyboard listener on the activity's
 * decor view is attached in onViewCreated and removed in onDestroyView.
 */
package com.lorrenia.ktvlib.feature.numberbomb.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.core.os.bundleOf
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.mvp.base.BaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.applyColorSpan
import com.lorrenia.quasato.core.toolkit.ext.postDelayedIfAttached
import com.lorrenia.quasato.shared.resource.R as SharedR
import databinding.NumberBombInputBinding
import keyboard.KeyboardHelper
import listener.CommentListener
import widget.ThemedDialog

class NumberBombInputDialogFragment : BaseDialogFragment() {

    /**
     * Optional receiver of the submitted text; if setCallback was never called, submit still
     * clears the field and dismisses.
     */
    private var callback: CommentListener? = null
    private var binding: NumberBombInputBinding? = null
    private var lastInputTime = 0L
    private var contentText: String? = null
    private var keyboardListener: KeyboardHelper.KeyboardListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = FullScreenDialog(requireContext())
        dialog.window?.apply {
            // requestFeature throws once content has been added to the window, so any failure is
            // swallowed rather than breaking dialog creation.
            runCatching {
                requestFeature(Window.FEATURE_NO_TITLE)
            }
            // Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog take soft-keyboard input, and
            // ADJUST_RESIZE shrinks the window when the keyboard opens so the input row stays
            // visible.
            clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
        return dialog
    }

    /**
     * Stretches its window to match the parent in both directions once created, so the dialog
     * layout covers the whole screen.
     */
    class FullScreenDialog(context: Context) : ThemedDialog(context, R.style.FullScreenInputDialog) {

        private fun applyFullWidth() {
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            applyFullWidth()
        }

        override fun dismiss() {
            // The keyboard is hidden with the focused view's token while the window still exists,
            // before super.dismiss tears it down.
            KeyboardHelper.hide(this.window?.currentFocus?.windowToken)
            super.dismiss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return NumberBombInputBinding.inflate(inflater, container, false).let {
            binding = it
            it.root
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregistering here stops the decor-view listener from calling dismiss on this fragment
        // after its view is gone.
        removeKeyboardListener()
        binding?.layoutPanel?.removeAllViews()
    }

    override fun onPause() {
        super.onPause()
        KeyboardHelper.hide(binding?.etInput)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        addKeyboardListener()
        // 去掉默认的灰色背景遮罩
        dialog?.window?.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        // Tapping the area outside the input panel dismisses without submitting.
        binding?.viewOutside?.setOnClickListener {
            onCancelClicked(it)
        }

        (binding?.viewOutside?.parent as? ViewGroup)?.setBackgroundResource(android.R.color.transparent)

        //限制最大输入字数
        binding?.etInput?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(20))
        //监听输入情况
        binding?.etInput?.setOnKeyListener { view, keyCode, event ->
            onEnterKey(view, keyCode, event)
        }
        
        // The watcher is attached before the field is filled below, so the starting text also sets
        // the counter, e.g. a 7-character argument shows 7/20.
        binding?.etInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
              
            }

            @SuppressLint("SetTextI18n")
            override fun afterTextChanged(s: Editable) {
                val size = s.toString().length
                showLength(size)
            }
        })

        binding?.btnSend?.setOnClickListener { onSubmitClicked(it) }

        binding?.etInput?.apply {
            // A missing argument becomes an empty string, giving an empty field with the cursor at
            // 0.
            val arg = arguments?.getString("key_source_text").orEmpty()
            hint = ResourceUtils.getString(SharedR.string.number_bomb_input_hint)
            setText(arg)
            setSelection(arg.length)
        }

        requestFocusDelayed()
    }

    private fun onEnterKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        // Every Enter key event is consumed and submits; other keys return false so the EditText
        // handles them as usual.
        return if (keyCode == KeyEvent.KEYCODE_ENTER) {
            submit()
            true
        } else false
    }

    private fun onSubmitClicked(view: View) {
        submit()
    }

    private fun addKeyboardListener() {
        // Nothing is registered when the fragment has no activity. The listener object is built
        // only once and reused until removeKeyboardListener clears it.
        activity?.window?.decorView?.let { rootView ->
            if (keyboardListener == null) {
                keyboardListener = KeyboardHelper.KeyboardListener(rootView, object : KeyboardHelper.OnKeyboardChangeListener {
                    override fun onKeyboardShown(keyboardHeight: Int) {}

                    override fun onKeyboardHidden(keyboardHeight: Int) {
                        // Closing the keyboard closes the dialog, but only while it is still
                        // showing, so an already dismissed dialog is not dismissed again.
                        if (dialog?.isShowing == true) {
                            dismissAllowingStateLoss()
                        }
                    }
                })
            }
            rootView.viewTreeObserver?.addOnGlobalLayoutListener(keyboardListener)
        }
    }

    private fun removeKeyboardListener() {
        activity?.window?.decorView?.let { rootView ->
            rootView.viewTreeObserver?.removeOnGlobalLayoutListener(keyboardListener)
        }
        // Clearing the reference makes the next addKeyboardListener build a fresh listener.
        keyboardListener = null
    }

    private fun onCancelClicked(view: View) {
        dismissAllowingStateLoss()
    }

    private fun submit() {
        // The text is read before clearInput empties the field. dismissAllowingStateLoss does not
        // throw if the fragment's state is already saved.
        callback?.onComment(binding?.etInput?.text.toString())
        clearInput()
        dismissAllowingStateLoss()
    }

    private fun requestFocusDelayed() {
        // Shows the keyboard for the input field after a 200 ms delay.
        binding?.etInput?.postDelayedIfAttached({
            showKeyboard()
        }, 200L)
    }


    private fun showKeyboard() {
        KeyboardHelper.show(binding?.etInput)
    }

    /**
     * 清空输入框
     */
    private fun clearInput() {
        binding?.etInput?.setText("")
        contentText = null
        lastInputTime = 0L
    }

    private fun showLength(inputLength: Int) {
        // Builds text such as "7/20" and passes the count "7" to applyColorSpan with the highlight
        // colour.
        val tipText = "$inputLength/20"
        val ssb = SpannableStringBuilder(tipText).apply {
            applyColorSpan(inputLength.toString(), SharedR.color.input_count_highlight)
        }
        binding?.tvCount?.text = ssb
    }


    fun setCallback(callback: CommentListener?) {
        this.callback = callback
    }

    companion object {
        /**
         * text may be null, in which case the field starts empty.
         */
        fun newInstance(text: String?): NumberBombInputDialogFragment {
            return NumberBombInputDialogFragment().apply {
                arguments = bundleOf("key_source_text" to text)
            }
        }
    }
}
