/*
 * Shows the templates for a given picture count as a horizontal list and tracks which one is
 * picked. The initial pick is the first template whose id matches the templateId argument, and it
 * is set only once. A tap clears the previous pick's flag, marks the tapped template, redraws
 * every row, and passes both the old and the new template to the listener. Every dismissal is
 * forwarded to the dismiss listener. Both listeners are plain fields and are not kept across
 * recreation.
 */
package com.lorrenia.quasato.feature.publish.edit.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.feature.publish.edit.component.PublishPAGTemplateSelectComponent
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.feature.publish.edit.viewmodel.PublishPAGTemplateSelectedViewModel
import com.lorrenia.quasato.feature.publish.pag.PAGTemplateMenu

/**
 * The template picker of the image edit page (PAGTemplateBtnHelper shows it): the templates for the post's picture
 * count from the server (PublishPAGTemplateSelectedViewModel, the first entry being "no template"), in the first
 * commit's rows (PublishPAGTemplateSelectComponent: the cover, marked when picked); a tapped row goes to the listener
 * with the template picked before it, and is the picked one after.
 */
class PublishPAGTemplateSelectedDialogFragment : DialogFragment() {

    interface OnTemplateSelectedListener {
        /**
         * menu is the template picked before the tap, or null if none was; currentTemplate is the
         * one tapped.
         */
        fun onSelected(menu: PAGTemplateMenu?, currentTemplate: PAGTemplateMenu)

        fun onPreview(template: PAGTemplateMenu)
    }

    interface OnDismissListener {
        fun onDismiss(dialog: DialogFragment)
    }

    private val viewModel: PublishPAGTemplateSelectedViewModel by viewModels()

    private var selectedListener: OnTemplateSelectedListener? = null

    private var dismissListener: OnDismissListener? = null

    private var selected: PAGTemplateMenu? = null

    fun setOnTemplateSelectedListener(listener: OnTemplateSelectedListener?) {
        selectedListener = listener
    }

    fun setOnDismissListener(listener: OnDismissListener?) {
        dismissListener = listener
    }

    fun closeDialog() {
        // Dismisses only while attached and tolerates already-saved state, so it can be called
        // late without throwing.
        if (isAdded) dismissAllowingStateLoss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val adapter = LegoAdapter()
        adapter.addComponent(PublishPAGTemplateSelectComponent { template ->
            val before = selected
            before?.selected = false
            template.selected = true
            selected = template
            // Redraws every row because both the old row and the new row change their marked
            // state.
            adapter.notifyDataSetChanged()
            selectedListener?.onSelected(before, template)
        })
        // Reads -1 only when the dialog has no arguments at all; a missing key reads as 0.
        viewModel.templateId = arguments?.getLong(KEY_TEMPLATE_ID) ?: -1L
        viewModel.templates.observe(viewLifecycleOwner) { templates ->
            templates.forEach { template ->
                if (template.id == viewModel.templateId && selected == null) {
                    template.selected = true
                    selected = template
                }
            }
            adapter.submitItems(templates)
        }
        viewModel.fetchData(arguments?.getInt(KEY_SOURCE_COUNT) ?: 0)
        return RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(inflater.context, LinearLayoutManager.HORIZONTAL, false)
            this.adapter = adapter
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.onDismiss(this)
    }

    companion object {
        private const val KEY_TEMPLATE_ID = "template_id"
        private const val KEY_SOURCE_COUNT = "source_count"

        fun newInstance(templateId: Long, sourceCount: Int): PublishPAGTemplateSelectedDialogFragment =
            PublishPAGTemplateSelectedDialogFragment().apply {
                arguments = bundleOf(KEY_TEMPLATE_ID to templateId, KEY_SOURCE_COUNT to sourceCount)
            }
    }
}
