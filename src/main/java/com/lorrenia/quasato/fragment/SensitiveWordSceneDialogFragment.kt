/*
 * Bottom sheet that lists each scene of a SensitiveWordsConfigModel passed as a Parcelable
 * argument, adding one SceneToggleItemView per scene to sceneContainer. Toggling a row writes the
 * new checked state into that row's scene, passes the model unpacked from arguments to the
 * listener, and logs an analytics event with the new state. With no model or no scenes the sheet
 * shows no rows.
 */
package com.lorrenia.quasato.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.fragment.app.DialogFragment
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lorrenia.quasato.bean.SensitiveWordsConfigModel
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import widget.SceneToggleItemView
import databinding.SensitiveWordSceneDialogBinding

class SensitiveWordSceneDialogFragment : BottomSheetDialogFragment() {

    private var binding: SensitiveWordSceneDialogBinding? = null

    interface SceneSelectListener {
        fun onSceneSelected(model: SensitiveWordsConfigModel)
    }

    private var listener: SceneSelectListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is created, so it is called in onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.d)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = SensitiveWordSceneDialogBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Null when there are no arguments or no value under the key; then the loop below does
        // nothing.
        val model = arguments?.getParcelable<SensitiveWordsConfigModel>(KEY_SENSITIVE_WORDS_SCENES)

        model?.scenes?.forEach { scene ->
            SceneToggleItemView(requireContext()).also {
                it.setData(scene)

                // Attached after setData, so any checked state that setData applies does not reach
                // onSceneToggled.
                it.binding.toggle.setOnCheckedChangeListener { button, checked ->
                    onSceneToggled(it, model, button, checked)
                }
                binding?.sceneContainer?.addView(it)
            }
        }
    }

    private fun onSceneToggled(
        item: SceneToggleItemView,
        model: SensitiveWordsConfigModel,
        button: CompoundButton,
        isChecked: Boolean
    ) {
        // If the row has no scene nothing is written, but the listener and the analytics event
        // still fire.
        item.scene?.enable = isChecked
        listener?.onSceneSelected(model)
        AnalyticsTracker.logEvent(
            "common_accountsecret_sensword_senario_chat_btn_click",
            AnalyticsTracker.EventBuilder().put("sen_word_chat", if (isChecked) 1 else 0)
        )
    }

    /**
     * Held only in memory, not in arguments; a recreated fragment has no listener until it is set
     * again.
     */
    fun setListener(listener: SceneSelectListener?) {
        this.listener = listener
    }

    companion object {
        fun create(sensitiveWordsConfigModel: SensitiveWordsConfigModel): SensitiveWordSceneDialogFragment =
            SensitiveWordSceneDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(KEY_SENSITIVE_WORDS_SCENES, sensitiveWordsConfigModel)
                }
            }

        private const val KEY_SENSITIVE_WORDS_SCENES = "key_sensitive_words_scenes"
    }
}
