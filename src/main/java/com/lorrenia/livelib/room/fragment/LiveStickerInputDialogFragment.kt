/*
 * Hosts a full-screen, transparent dialog where the user types text or picks an image for a
 * sticker, then reports the choice to a StickerSelectionListener. Callers get an instance from
 * create(), which stores the FragmentManager, and then call showStickerInput(), which sets the
 * sticker data and a new StickerInputWatcher before committing the dialog. When the view is built,
 * the sticker category picks the input view, and that view hands its EditText back through
 * onInputBound so the watcher can enforce the width and line limits. The keyboard is raised on
 * start and hidden on pause, and a global layout listener on the decor view dismisses the dialog
 * when the keyboard goes away.
 */
package com.lorrenia.livelib.room.fragment

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.appcompat.app.AppCompatDialog
import androidx.fragment.app.FragmentManager
import com.lorrenia.livelib.R
import com.lorrenia.livelib.bean.StickerData
import com.lorrenia.quasato.core.mvp.base.BaseDialogFragment
import com.lorrenia.quasato.core.toolkit.StringUtils
import com.lorrenia.quasato.core.toolkit.ext.showSafely
import keyboard.KeyboardUtils
import vr.ImageStickerInputView
import vr.StickerInputView
import vr.TextStickerInputView

/**
 * The text and image input views built here receive this fragment as their callback, which is how
 * onInputBound and onStickerSelected are reached.
 */
class LiveStickerInputDialogFragment : BaseDialogFragment(), StickerInputView.StickerInputCallback {
    private var inputView: StickerInputView? = null
    private var stickerData: StickerData? = null
    /**
     * Kept in a field so onDestroy can remove this same object from the view tree observer.
     */
    private var layoutListener: KeyboardUtils.SoftKeyboardMonitorHelper? = null
    private var inputWatcher: StickerInputWatcher? = null
    private var stickerListener: StickerSelectionListener? = null
    /**
     * Set only through the companion's create(); while it is null, commitDialog does nothing.
     */
    private var fragmentManager: FragmentManager? = null

    // Dismisses the dialog as soon as the soft keyboard goes away.
    private fun registerLayoutListener() {
        // Without an attached activity nothing is registered, and onDestroy then has nothing to
        // remove.
        val decorView = activity?.window?.decorView ?: return
        // The helper is built once per instance, so a repeated call adds the same listener object
        // again rather than a new one.
        if (layoutListener == null) {
            layoutListener =
                KeyboardUtils.SoftKeyboardMonitorHelper(decorView, object : KeyboardUtils.KeyboardListener {
                    override fun onKeyboardShown(keyboardHeight: Int) {

                    }

                    override fun onKeyboardHidden(keyboardHeight: Int) {
                        val dialog = this@LiveStickerInputDialogFragment.dialog
                        if (dialog != null && dialog.isShowing) {
                            dismissAllowingStateLoss()
                        }
                    }
                })
        }
        decorView.viewTreeObserver?.let {
            return@let it.addOnGlobalLayoutListener(layoutListener)
        }
    }

    override fun onCancel() {
        dismissAllowingStateLoss()
    }

    private fun createInputView(): StickerInputView? {
        // If showStickerInput was not called first, no input view exists and the dialog shows an
        // empty container.
        if (stickerData == null) {
            return null
        }
        // Category 1 gives the text input and 2 the image input; any other value leaves no input
        // view or EditText, so the keyboard and watcher steps do nothing.
        return when (stickerData?.stickerCategory) {
            1 -> {
                TextStickerInputView(stickerData!!, this)
            }
            2 -> {
                ImageStickerInputView(stickerData!!, this)
            }
            else -> {
                null
            }
        }
    }

    private fun bindInputWatcher(maxLength: Int, maxLineCount: Int) {
        // The limits and the current text and cursor are captured before the watcher is attached,
        // so the first edit already has a state to roll back to.
        inputWatcher?.saveTextState(maxLength, maxLineCount);
        inputView?.editText?.addTextChangedListener(inputWatcher);
    }

    override fun onInputBound(edit: EditText, oldEdit: EditText?, maxLength: Int, maxLineCount: Int) {
        // Detaching from the previous EditText first leaves only the newly bound field limited by
        // the watcher.
        oldEdit?.removeTextChangedListener(inputWatcher);
        bindInputWatcher(maxLength, maxLineCount);
    }

    private fun unregisterLayoutListener() {
        val decorView = activity?.window?.decorView
        decorView?.viewTreeObserver?.let {
            return@let it.removeOnGlobalLayoutListener(layoutListener)
        }
        // Cleared so that a later registerLayoutListener builds a new helper.
        layoutListener = null
    }

    /**
     * Synchronized on the instance so two concurrent calls cannot both see the fragment as not
     * added.
     */
    @Synchronized
    private fun commitDialog() {
        fragmentManager?.let { fragmentManager ->
            fragmentManager.executePendingTransactions()
            if (!isAdded) {
                showSafely(fragmentManager, LiveInputDialogFragment::class.java.name)
            } else {
                fragmentManager.beginTransaction().commitAllowingStateLoss()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and removed in onDestroy, so the listener spans the whole fragment
        // lifetime, including view recreation.
        registerLayoutListener()
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // stickerData must already be set by showStickerInput when this runs, since the category
        // decides the input view.
        inputView = createInputView()

        val view = inflater.inflate(R.layout.l3, container, false)
        val stickerContainer = view.findViewById<ViewGroup>(R.id.Ac)
        inputView?.createContent(inflater, stickerContainer)

        return view
    }

    override fun onStickerSelected(stickerData: StickerData, isSend: Boolean) {
        stickerListener?.onStickerSelected(stickerData, isSend)
        // The listener hears the selection first, and the dismiss path then also calls its
        // onDismiss.
        dismissAllowingStateLoss()
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterLayoutListener()
    }

    override fun onDestroyView() {
        // Dropped together with the view; showStickerInput creates a new watcher for the next
        // show.
        inputWatcher = null
        inputView?.release()
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        stickerListener?.onDismiss()
    }

    override fun onPause() {
        (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.let { manager ->
            manager.hideSoftInputFromWindow(inputView?.editText?.windowToken, 0)
        }
        // Hiding the keyboard and clearing focus on pause keeps the field from holding the
        // keyboard while the dialog is in the background.
        inputView?.editText?.clearFocus()
        super.onPause()
    }

    override fun onStart() {
        super.onStart()
        // Posted so the focus and keyboard request run after the current layout pass instead of
        // during onStart.
        inputView?.editText?.let { et ->
            et.post {
                showKeyboard(et, this)
            }
        }
    }

    fun dismissSafely() {
        // Dismissing only when added avoids calling dismiss on an instance that was never shown.
        if (isAdded) {
            dismissAllowingStateLoss()
        }
    }

    fun setStickerListener(stickerListener: StickerSelectionListener?) {
        this.stickerListener = stickerListener
    }

    fun showStickerInput(stickerData: StickerData) {
        inputWatcher = StickerInputWatcher()
        // Set before commitDialog because onCreateView reads it once the fragment is added.
        this.stickerData = stickerData
        commitDialog()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A title-less dialog with a transparent background, laid out to fill the window in both
        // directions.
        val dialog = AppCompatDialog(context ?: activity as Context, R.style.h)
        dialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.let {
            it.setBackgroundDrawableResource(android.R.color.transparent)
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        return dialog
    }

    companion object StickerDialogFactory {
        fun create(fragmentManager: FragmentManager): LiveStickerInputDialogFragment {
            return LiveStickerInputDialogFragment().apply {
                setFragmentManager(this, fragmentManager)
            }
        }

        private fun setFragmentManager(instance: LiveStickerInputDialogFragment, fragmentManager: FragmentManager) {
            instance.fragmentManager = fragmentManager
        }

        /**
         * Gives the inner watcher the current input view, which changes when the view is rebuilt.
         */
        private fun getInputView(instance: LiveStickerInputDialogFragment) = instance.inputView

        /**
         * Makes the field focusable, focuses it and asks for the keyboard implicitly; with no
         * context left, only the focus step happens.
         */
        private fun showKeyboard(etInput: EditText, fragment: LiveStickerInputDialogFragment) {
            etInput.isFocusable = true
            etInput.isFocusableInTouchMode = true
            etInput.requestFocus()
            (fragment.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.let { imm ->
                imm.showSoftInput(etInput, InputMethodManager.SHOW_IMPLICIT)
            }
        }
    }

    /**
     * Keeps the input within the maximum character width and line count,
     * restoring or truncating the text when a change exceeds them.
     */
    inner class StickerInputWatcher : TextWatcher {
        /**
         * Until saveTextState runs, the limits are zero width and one line.
         */
        private var maxLength = 0
        private var maxLineCount = 1
        private var lastText = ""
        private var cursorPosition = 0

        fun saveTextState(maxLength: Int, maxLineCount: Int) {
            this.maxLength = maxLength
            this.maxLineCount = maxLineCount
            lastText = getInputView(this@LiveStickerInputDialogFragment)?.editText?.editableText.toString()
            cursorPosition = getInputView(this@LiveStickerInputDialogFragment)?.editText?.selectionStart ?: 0
        }

        override fun beforeTextChanged(
                charSequence: CharSequence,
                i: Int,
                i1: Int,
                i2: Int
        ) {
            // Captured before every change, so a rejected edit restores the text and cursor
            // exactly as they were.
            getInputView(this@LiveStickerInputDialogFragment)?.editText?.let { editText ->
                lastText = editText.text.toString()
                cursorPosition = editText.selectionStart
            }
        }

        override fun onTextChanged(
                charSequence: CharSequence,
                i: Int,
                i1: Int,
                i2: Int
        ) {
        }

        override fun afterTextChanged(editable: Editable?) {
            getInputView(this@LiveStickerInputDialogFragment)?.let { inputView ->
                inputView.editText?.let { editText ->
                    val isLineOut = editText.lineCount > maxLineCount
                    val text = editText.text.toString().replace("\n", "")
                    val isTextOut = StringUtils.charWidth(text) > maxLength

                    if (isLineOut || isTextOut) {
                        var oldText = lastText
                        // The watcher detaches itself while it rewrites the Editable, so its own
                        // replace calls do not re-enter afterTextChanged.
                        editText.removeTextChangedListener(this)
                        try {
                            if (isTextOut) {
                                // A cursor before the end of the old text means the edit was
                                // inserted in the middle; otherwise it is treated as appended at
                                // the end.
                                if (cursorPosition < oldText.length) { // insert
                                    // Example: with maxLength 10, an old width of 8 and three
                                    // characters pasted at cursor 3, remain is 2, the pasted run
                                    // is text from 3 to 6, and only its prefix that fits width 2
                                    // is inserted, with the cursor placed after it.
                                    val remain = maxLength - StringUtils.charWidth(oldText)
                                    if (remain > 0) {
                                        val inputText = text.subSequence(cursorPosition, cursorPosition + (text.length - oldText.length))
                                        val insertText = inputText.subSequence(
                                                0,
                                                StringUtils.indexForWidth(inputText.toString(), remain)
                                        )

                                        val sb = StringBuilder(oldText)
                                        // An insert that is empty or only whitespace is dropped
                                        // and the old text is kept.
                                        if (insertText.isNotEmpty() && !StringUtils.isBlank(insertText.trim())) {
                                            sb.insert(cursorPosition, insertText)
                                        }
                                        editable?.replace(0, editable.length, sb.toString())
                                        editText.setSelection(cursorPosition + insertText.length)
                                    } else {
                                        // With no width left, the edit is undone and the cursor
                                        // goes back to where it was.
                                        editable?.replace(0, editable.length, oldText)
                                        editText.setSelection(cursorPosition)
                                    }
                                } else {
                                    // For an append, the new text is cut at the index where its
                                    // width reaches maxLength, passed through filterText, and the
                                    // cursor moves to its end.
                                    oldText = StringUtils.filterText(text.subSequence(0, StringUtils.indexForWidth(text, maxLength)).toString())
                                    editable?.replace(0, editable.length, oldText)
                                    editText.setSelection(oldText.length)
                                }
                            } else if (isLineOut) {
                                // Only the line limit was exceeded, so the text and cursor from
                                // before the edit are restored.
                                editable?.replace(0, editable.length, oldText)
                                editText.setSelection(cursorPosition)
                            }
                        } catch (e: Exception) {
                            e.message
                        }
                        // Re-attached after the try, so the watcher stays active even when the
                        // rewrite throws.
                        editText.addTextChangedListener(this)
                    }

                    // Runs after every change, whether accepted or trimmed, so the input view
                    // refreshes from the final text.
                    inputView.onTextStateChanged()
                }
            }
        }
    }

}
