/*
 * Shows a privacy-option picker and hands the chosen option back to the caller, sometimes only
 * after saving it through a view model. The companion builder stores the inputs in the arguments
 * bundle, keeps the listener on the instance and shows the dialog. onViewCreated reads scene and
 * targetType to pick the close icon, the title, the description visibility and the option set, and
 * pre-marks the saved option. A tap goes to onOptionChosen. For a cover in the detail scene with a
 * recording id, it marks the row, shows loading and submits; observeViewModel later reads the
 * marked row back and reports it. Otherwise the choice is reported at once and the dialog
 * dismisses.
 */
package com.lorrenia.quasato.share.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import com.lorrenia.quasato.core.toolkit.ext.showSafely
import com.lorrenia.quasato.share.R
import com.lorrenia.quasato.share.SongCategoriesPresenterImpl
import com.lorrenia.quasato.share.dialog.component.DialogPrivacyOptionComponent
import com.lorrenia.quasato.share.model.RecordingPrivacyRequest
import com.lorrenia.quasato.share.viewmodel.RecordPrivacyViewModel
import com.lorrenia.quasato.shared.resource.R as ResourceR
import com.lorrenia.quasato.shared.view.R as ViewR
import databinding.SettingsDetailBinding
import callback.ButtonKeyOrBuilder
import widget.ThemedDialog

/**
 * 隐私设置弹窗
 *
 */
class RecordPrivacyOptionsSettingsDialog : MVVMBaseDialogFragment<SettingsDetailBinding>() {
    companion object {
        /**
         * Builds the dialog, puts scene, id, option and target type into arguments, sets the
         * listener field directly, then calls showSafely under a fixed tag, so the returned
         * instance has already been handed to the fragment manager.
         */
        fun newInstance(
            fragmentManager: FragmentManager,
            scene: String,
            recordingId: String?,
            selectedOption: Int,
            targetType: String,
            listener: OptionSelectedListener
        ): RecordPrivacyOptionsSettingsDialog =
            RecordPrivacyOptionsSettingsDialog().apply {
                this.listener = listener
                // recordingId may be null; the lazy reader then yields null, which sends every tap
                // down the immediate-return path in onOptionChosen.
                arguments = bundleOf(
                    "key_scene" to scene,
                    "key_recording_id" to recordingId,
                    "key_selected_option" to selectedOption,
                    "key_target_type" to targetType
                )
            }.also {
                it.showSafely(fragmentManager, "PrivacySettingDetailDialog")
            }
    }

    /**
     * Gets the option's int value and its description text, once, just before the dialog dismisses
     * itself.
     */
    interface OptionSelectedListener {
        fun onOptionSelected(selectedOption: Int, value: String)
    }

    private val viewModel: RecordPrivacyViewModel by viewModels()

    /**
     * Accepts the value stored as Int or as String, so "2" gives 2 and "abc" gives 0; the result
     * is null only when there are no arguments at all.
     */
    private val selectedOption: Int? by lazy {
        arguments?.let { args ->
            val onError: (String) -> Unit = {}
            // Missing or unparsable values fall back to 0
            when (val option = args.get("key_selected_option")) {
                null -> 0
                is Int -> option
                is String -> option.toIntOrNull() ?: 0
                else -> {
                    onError("Error origin type: ${option.javaClass.name}")
                    0
                }
            }
        }
    }

    /**
     * Both default to an empty string when the key is absent, which matches none of the scene or
     * target checks below.
     */
    private val targetType by lazy {
        arguments?.getString("key_target_type", "")
    }
    private val scene by lazy {
        arguments?.getString("key_scene", "")
    }

    private val recordingId by lazy {
        arguments?.getString("key_recording_id")
    }

    private val adapter = LegoAdapter()

    /**
     * Set only by newInstance and not kept in arguments.
     */
    private var listener: OptionSelectedListener? = null

    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): SettingsDetailBinding {
        return SettingsDetailBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)

        binding.ivClose.setOnDebouncedClick {
            dismissAllowingStateLoss()
        }

        // Only the publish-scene cover case uses y2; every other combination uses x2.
        if (scene == "scene_publish" && targetType == "cover") {
            binding.ivClose.setImageResource(ViewR.drawable.y2)
        } else {
            binding.ivClose.setImageResource(ViewR.drawable.x2)
        }

        if (targetType == "cover") {
            binding.tvTitle.text = ResourceUtils.getString(ResourceR.string.Y50)
            binding.tvDesc.visibility = View.VISIBLE
        } else {
            binding.tvTitle.text = ResourceUtils.getString(ResourceR.string.h80)
            binding.tvDesc.visibility = View.GONE
        }

        adapter.x(DialogPrivacyOptionComponent(object : ButtonKeyOrBuilder {
            override fun onOptionClick(selectedValue: Int, desc: String) {
                onOptionChosen(selectedValue, desc)
            }
        }))
        binding.recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        binding.recyclerView.adapter = adapter
        // Comment targets get commentOptions, all others defaultOptions. Each entry's key becomes
        // the row value, value.first is passed through, value.second is resolved as a string
        // resource, and the row whose key equals selectedOption starts selected; for example,
        // selectedOption 1 marks the key-1 row.
        adapter.q(
            (if (targetType == "comment") {
                SongCategoriesPresenterImpl.commentOptions()
            } else {
                SongCategoriesPresenterImpl.defaultOptions()
            }).map {
                DialogPrivacyOptionComponent.Model(it.key, it.value.first, ResourceUtils.getString(it.value.second), it.key == selectedOption)
            }
        )
    }

    override fun observeViewModel() {
        super.observeViewModel()
        // Loading is hidden on every result, but only a true result reports the row that
        // onOptionChosen marked; on false the dialog stays open with the new mark shown.
        viewModel.submitResult.observe(viewLifecycleOwner) { privacyChanged ->
            binding.stLoadingView.setGone()
            if (privacyChanged) {
                adapter.items
                    .filterIsInstance<DialogPrivacyOptionComponent.Model>()
                    .firstOrNull { it.isSelected }
                    ?.let {
                        notifyListenerAndDismiss(it.selectedValue, it.itemDesc)
                    }
            }
        }
    }

    private fun onOptionChosen(option: Int, desc: String) {
        // Only this combination saves before returning; anything else goes straight back to the
        // caller.
        if (targetType == "cover" && scene == "scene_detail" && !recordingId.isNullOrEmpty()) {
            val request = RecordingPrivacyRequest(option)
            // The marks are changed before the request so that observeViewModel can find the
            // chosen row in the adapter when the result arrives.
            adapter.items.forEach { if (it is DialogPrivacyOptionComponent.Model) it.isSelected = it.selectedValue == option }
            adapter.notifyDataSetChanged()
            binding.stLoadingView.setVisible()
            viewModel.updatePrivacy(recordingId!!, request)
        } else {
            notifyListenerAndDismiss(option, desc)
        }
    }

    /**
     * If no listener was set, the dialog still dismisses.
     */
    private fun notifyListenerAndDismiss(selectedOption: Int, desc: String) {
        this@RecordPrivacyOptionsSettingsDialog.listener?.onOptionSelected(selectedOption, desc)
        dismissAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Asks for a transparent window background and no dimming behind the dialog.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setDimAmount(0f)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Falls back to the activity when context is null; the dialog also closes on a tap outside
        // it.
        val ctx = context ?: activity as Context
        return ThemedDialog(ctx, R.style.d).apply {
            window?.apply {
                setWindowAnimations(R.style.c)
            }
            setCanceledOnTouchOutside(true)
        }
    }
}
