/*
 * A bottom-sheet dialog for editing a post description, with buttons and typed triggers for
 * inserting user mentions and topics. The starting text comes in through the fragment arguments.
 * Done publishes the current text as a fragment result and dismisses the dialog. Two
 * activity-result launchers open the user and topic pickers and insert what they return into the
 * RichEditText. A 280-character limit is applied both while typing and when a mention is inserted,
 * and the keyboard is raised each time the dialog starts.
 */
package com.quasato.lorrenia.capturelib.previewandedit.ui

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import databinding.DialogPublishInputBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.lorrenia.baserecord.model.AtUserRecordModel
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ext.moveCursorToEnd
import com.lorrenia.quasato.core.toolkit.ext.setBackgroundColorRes
import com.lorrenia.quasato.core.toolkit.ext.setLayoutHeight
import com.lorrenia.quasato.core.toolkit.ext.setOnEnterClick
import com.lorrenia.quasato.core.toolkit.ext.showSafely
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.general.R as GeneralR
import com.lorrenia.quasato.general.view.RichEditText
import com.lorrenia.quasato.general.view.getAtUserInsertPosition
import com.lorrenia.quasato.general.view.insertAtUser
import com.lorrenia.quasato.general.view.insertTopic
import com.lorrenia.quasato.shared.resource.R as SharedR
import bottomsheet.AppBottomSheetDialog
import router.IntentFactory
import watcher.TextLimitWatcher

class PublishInputDialogFragment : MVVMBaseDialogFragment<DialogPublishInputBinding>() {
    /**
     * Read once from the arguments set by show(); it is null when no description was passed, and
     * setText(null) then leaves the editor empty.
     */
    private val editDesc: CharSequence? by lazy {
        arguments?.getCharSequence(KEY_EDIT_DESC)
    }

    /**
     * Registered as a field initializer so registration happens before the fragment is created,
     * which the Activity Result API requires.
     */
    private val choosePersonLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            result.data?.getParcelableExtra<AtUserRecordModel>(CHOOSE_AT_USER)?.let {
                // Results without an id are ignored, so nothing is inserted for them.
                if (!it.id.isNullOrEmpty()) {
                    // The position reported for inserting this mention is checked against the 280
                    // limit. If it would go past 280, the mention is dropped and the limit toast
                    // is shown instead.
                    if (requireBinding().retDesc.getAtUserInsertPosition(
                            it.stageName, it.id
                        ) > 280
                    ) {
                        ToastUtils.show(ResourceUtils.getString(SharedR.string.text_limit_tip, 280))
                    } else {
                        requireBinding().retDesc.insertAtUser(it.stageName, it.id)
                    }
                }
            }
            // The keyboard is shown again after any successful return from the picker, even when
            // no mention was inserted.
            val inputService = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            inputService?.showSoftInput(requireBinding().retDesc, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    private val chooseTopicLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // A missing official flag counts as false.
            result.data?.getStringExtra(CHOOSE_TOPIC)?.let { topic ->
                requireBinding().retDesc.insertTopic(
                    topic,
                    result.data?.getBooleanExtra(IS_OFFICIAL, false) ?: false
                )
            }
        }
    }

    /**
     * Shared with TextLimitWatcher, so typing past the limit shows the same toast as the mention
     * path.
     */
    private val limitReachedAction = Runnable {
        ToastUtils.show(ResourceUtils.getString(SharedR.string.text_limit_tip, 280))
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): DialogPublishInputBinding =
        DialogPublishInputBinding.inflate(inflater, container, false)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Used only when the fragment's own context is null.
        val hostContext = activity as Context
        return AppBottomSheetDialog(context ?: hostContext).apply {

            // Lets the window resize when the keyboard opens, so the sheet and its Done button
            // stay above it.
            window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

            setOnShowListener {
                val dialog = this
                val bottomSheet =
                    dialog.delegate?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)

                bottomSheet?.setBackgroundColorRes(GeneralR.color.input_sheet_background)
                bottomSheet?.setLayoutHeight(ViewGroup.LayoutParams.MATCH_PARENT)

                if (bottomSheet != null) {
                    val behavior =
                        BottomSheetBehavior.from(bottomSheet)

                    // Keeps the sheet fully expanded whenever the user starts dragging it.
                    behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                        override fun onStateChanged(bottomSheet: View, newState: Int) {
                            // Any drag is answered by snapping back to expanded, so the sheet
                            // cannot be pulled down to a collapsed or half-open state.
                            if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                                behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
                            }
                        }

                        override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit
                    })

                    // Opens the sheet fully expanded rather than at its default peek height.
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
                }
            }
        }
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)

        requireBinding().retDesc.setText(editDesc)
        // Places the cursor after the prefilled text, so further typing appends to it.
        requireBinding().retDesc.moveCursorToEnd()

        requireBinding().btnDone.setOnClickListener {
            // The caller listens for ON_PUBLISH_INPUT_DIALOG_DONE and reads the text under
            // POST_DESC.
            setFragmentResult(
                ON_PUBLISH_INPUT_DIALOG_DONE,
                bundleOf(
                    POST_DESC to requireBinding().retDesc.text
                )
            )
            // Dismissing with state loss allowed keeps the tap from crashing if it lands after
            // state has been saved.
            dismissAllowingStateLoss()
        }
        requireBinding().btnAtUser.setOnClickListener {
            choosePersonLauncher.launch(
                IntentFactory.buildAtUserIntent(requireActivity())
            )
        }
        requireBinding().btnTopic.setOnClickListener {
            chooseTopicLauncher.launch(
                IntentFactory.buildTopicIntent(requireActivity())
            )
        }
        // Typing "#" opens the topic picker.
        requireBinding().retDesc.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Fires only when exactly one "#" is inserted with nothing replaced, as in normal
                // typing. Pasting "#abc" gives count 4, so it does not open the picker. Unlike
                // "@", the "#" stays in the text.
                if (before == 0 && count == 1 && s?.subSequence(start, start + count)?.toString() == "#") {
                    chooseTopicLauncher.launch(
                        IntentFactory.buildTopicIntent(requireActivity())
                    )
                }
            }

            override fun afterTextChanged(s: Editable?) {}

        })

        // Typing "@" opens the user picker instead of inserting the character.
        requireBinding().retDesc.addInputFilter { source, _, _, _, _, _ ->

            if (!source.isNullOrEmpty() && "@" == source.toString()) {
                // Only an input that is exactly "@" triggers this, so a pasted "a@b" is kept as
                // typed. Returning "" drops the typed "@".
                choosePersonLauncher.launch(
                    IntentFactory.buildAtUserIntent(requireActivity())
                )
                ""
            } else {
                // Returning null accepts the input unchanged, following the InputFilter contract.
                null
            }
        }

        // Added after the "#" watcher, so both listeners see every edit.
        requireBinding().retDesc.addTextChangedListener(
            TextLimitWatcher(
                280,
                requireBinding().retDesc,
                limitReachedAction
            )
        )

        // Pressing Enter acts like tapping Done, so it publishes and dismisses in the same way.
        setOnEnterClick {
            requireBinding().btnDone.callOnClick()
            true
        }
    }

    override fun onStart() {
        super.onStart()
        val descView = requireBinding().retDesc
        // The call is posted so that focus and the keyboard request run after the view is
        // attached. An earlier request may not open the keyboard.
        descView.post { focusAndShowKeyboard(descView) }
    }

    private fun focusAndShowKeyboard(text: RichEditText) {
        text.setSelection(text.text.length)
        // Focus is turned on explicitly before requestFocus, which has no effect on a view that
        // cannot take focus.
        text.setFocusable(true)
        text.setFocusableInTouchMode(true);
        text.requestFocus()
        val inputService = text.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        inputService?.showSoftInput(text, InputMethodManager.SHOW_IMPLICIT)
    }

    companion object {
        /**
         * Only KEY_EDIT_DESC is private. The other keys are shared with the picker screens and
         * with callers that read the result.
         */
        private const val KEY_EDIT_DESC = "edit_desc"
        const val CHOOSE_AT_USER = "choose_at_user"
        const val CHOOSE_TOPIC = "choose_topic"
        const val IS_OFFICIAL = "is_official"
        const val ON_PUBLISH_INPUT_DIALOG_DONE = "on_publish_input_dialog_done"
        const val POST_DESC = "post_desc"

        /**
         * Always creates a new instance. The fixed tag is passed to showSafely along with the
         * fragment manager.
         */
        fun show(fragmentManager: FragmentManager, desc: CharSequence?) {
            PublishInputDialogFragment().apply {
                arguments = bundleOf(
                    KEY_EDIT_DESC to desc
                )
            }.showSafely(fragmentManager, "PublishInputDialogFragment")
        }
    }
}
