/*
 * Shows a settings dialog, entering with a bottom animation, where a recording's comment option
 * and a switch-backed downloadable state are edited and then confirmed. The companion show stores
 * the starting values through the setters before the fragment is shown, and onInitViews copies
 * them into the views and then binds the listeners. On confirm, the dialog either sends a privacy
 * update through RecordPrivacyViewModel and waits for the observed result, or reports the values
 * at once. Either way, finishWithResult hands the values to SettingsListener and dismisses the
 * dialog.
 */
package com.lorrenia.quasato.share.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import com.lorrenia.quasato.core.toolkit.ext.showFragment
import com.lorrenia.quasato.share.R
import com.lorrenia.quasato.share.SongCategoriesPresenterImpl
import com.lorrenia.quasato.share.model.RecordingPrivacyRequest
import com.lorrenia.quasato.share.viewmodel.RecordPrivacyViewModel
import com.lorrenia.quasato.shared.resource.R as SharedR
import databinding.RecordAdvancedSettingsBinding
import widget.ThemedDialog

class RecordAdvancedSettingsDialog : MVVMBaseDialogFragment<RecordAdvancedSettingsBinding>() {

    private val viewModel by viewModels<RecordPrivacyViewModel>()

    /**
     * Key into SongCategoriesPresenterImpl.options, and the value sent as commentOption.
     */
    private var selectedCommentOption = 0
    /**
     * 0 means the comment switch is checked; any other value shows it unchecked.
     */
    private var downloadableState = 0

    /**
     * A null id makes submitPrivacy skip the remote update.
     */
    private var recordingId: String? = ""
    private var scene: String = ""
    private var listener: SettingsListener? = null

    fun setSelectedCommentOption(selectedCommentOption: Int) {
        this.selectedCommentOption = selectedCommentOption
    }

    fun setRecordingId(recordingId: String?) {
        this.recordingId = recordingId
    }

    fun setScene(scene: String) {
        this.scene = scene
    }

    fun setDownloadableState(downloadableState: Int) {
        this.downloadableState = downloadableState
    }

    fun setListener(listener: SettingsListener?) {
        this.listener = listener
    }

    @SuppressLint("NewApi")
    override fun onInitViews(savedInstanceState: Bundle?) {
        super.onInitViews(savedInstanceState)
        // For example, a downloadableState of 1 leaves the switch unchecked.
        binding.switchComment.isChecked = 0 == downloadableState
        // An option key with no entry leaves the label unchanged; the entry's second element is
        // used as a string resource id.
        SongCategoriesPresenterImpl.options.get(selectedCommentOption)?.let {
            binding.tvCommentOption.text = ResourceUtils.getString(it.second)
        }
        binding.tvTitle.text = ResourceUtils.getString(SharedR.string.advanced_settings)
        // Listeners are attached after the switch state is set, so the initial assignment does not
        // run onCommentToggled.
        bindListeners()
    }

    override fun observeViewModel() {
        super.observeViewModel()
        // Each emitted save result hides the loading view and, on success, closes the dialog.
        viewModel.getPrivacyUpdateResult().observe(viewLifecycleOwner, { onSaveResult(it) })
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Falls back to the activity when no context is available.
        val dialog = ThemedDialog(context ?: activity as Context, R.style.AdvancedSettingsDialogTheme)
        val window = dialog.window
        if (window != null) {
            val attrs = window.attributes
            attrs.windowAnimations = R.style.DialogBottomAnimation
            window.attributes = attrs
        }
        // Cancelling by an outside touch dismisses without notifying the listener.
        dialog.setCanceledOnTouchOutside(true)

        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setDimAmount(0f)
    }

    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): RecordAdvancedSettingsBinding =
        RecordAdvancedSettingsBinding.inflate(inflater, container, false)

    private fun bindListeners() {
        binding.clCommentSetting.setOnDebouncedClick {
            openCommentSettings()
        }
        binding.tvConfirm.setOnDebouncedClick {
            onConfirmClick()
        }
        binding.switchComment.setOnCheckedChangeListener { buttonView, isChecked ->
            onCommentToggled(buttonView, isChecked)
        }
    }

    private fun openCommentSettings() {
        // The "comment" picker's callback updates both the stored option key and the label text
        // directly, without a lookup in options.
        RecordPrivacyOptionsSettingsDialog.newInstance(
            parentFragmentManager, scene, recordingId, selectedCommentOption, "comment", object :
                RecordPrivacyOptionsSettingsDialog.OptionSelectedListener {
                override fun onOptionSelected(type: Int, value: String) {
                    setSelectedCommentOption(type)
                    binding.tvCommentOption.text = value
                }
            }
        )
    }

    private fun onConfirmClick() {
        submitPrivacy()
    }

    // A checked switch corresponds to state 0, unchecked to state 1
    private fun onCommentToggled(buttonView: CompoundButton?, isChecked: Boolean) {
        // For example, unchecking the switch sets the state to 1, which is what gets submitted or
        // reported.
        downloadableState = if (isChecked) 0 else 1
    }

    private fun submitPrivacy() {
        // Only the "scene_detail" scene with a known recording id is saved through the view model;
        // every other case reports straight to the listener.
        if (scene == "scene_detail" && recordingId != null) {
            val recordingPrivacyRequest = RecordingPrivacyRequest(
                commentOption = selectedCommentOption,
                downloadable = downloadableState,
            )
            // Stays visible until onSaveResult receives a result.
            binding.stLoadingView.setVisible()
            viewModel.updateRecordingPrivacy(recordingId!!, recordingPrivacyRequest)
        } else {
            finishWithResult()
        }
    }

    private fun onSaveResult(isSaved: Boolean) {
        binding.stLoadingView.setGone()
        // On a failed save the dialog stays open with the loading view hidden, so confirm can be
        // pressed again.
        if (isSaved) {
            finishWithResult()
        }
    }

    private fun finishWithResult() {
        // The listener gets the current values whether or not a remote save took place.
        listener?.onSettingsChanged(selectedCommentOption, downloadableState)
        dismissAllowingStateLoss()
    }

    /**
     * Receives the final comment option key and downloadable state when confirm completes.
     */
    interface SettingsListener {
        fun onSettingsChanged(selectedCommentOption: Int, downloadableState: Int)
    }

    companion object {
        fun show(
            fm: FragmentManager?,
            scene: String,
            recordingId: String?,
            selectedCommentOption: Int,
            downloadableState: Int,
            listener: SettingsListener?,
        ) {
            // Without a fragment manager nothing is shown and the listener is never called.
            if (fm == null) {
                return
            }
            val dialog = RecordAdvancedSettingsDialog()
            dialog.setSelectedCommentOption(selectedCommentOption)
            dialog.setDownloadableState(downloadableState)
            dialog.setScene(scene)
            dialog.setRecordingId(recordingId)
            dialog.setListener(listener)
            // The class name serves as the fragment tag.
            dialog.showFragment(fm, RecordAdvancedSettingsDialog::class.java.name)
        }
    }

}
