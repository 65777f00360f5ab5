package com.lorrenia.recorder.recorderlib.preview.feedback

import com.lorrenia.recorder.recorderlib.ui.component.AiFeedBackSecondComponent
import com.quavarex.lego.LegoAdapter
import kotlin.jvm.internal.Ref

/**
 * The feedback dialog's option rows (AiDelegate): a tap checks that option alone, keeps it as the chosen one and
 * lets the dialog submit; a row being removed (no position) is ignored.
 */
class FeedbackItemListener(
    private val selectedOption: Ref.ObjectRef<AiFeedBackSecondComponent.AiFeedBackModel?>,
    private val options: List<AiFeedBackSecondComponent.AiFeedBackModel>,
    private val dialogBinding: FeedbackDialogBinding,
    private val delegate: AiDelegate,
    private val adapter: LegoAdapter
) : AiFeedBackSecondComponent.AiFeedBackClickListener {

    override fun onItemClick(position: Int) {
        val option = options.getOrNull(position) ?: return
        options.forEach { it.isChecked = it === option }
        selectedOption.element = option
        dialogBinding.tvSubmit.isEnabled = true
        dialogBinding.tvSubmit.isClickable = true
        adapter.notifyDataSetChanged()
    }
}
