package com.lorrenia.quasato.feature.publish.edit.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import com.lorrenia.quasato.feature.publish.R
import com.lorrenia.quasato.feature.publish.edit.viewmodel.PublishPAGTemplateSelectedViewModel
import com.lorrenia.quasato.feature.publish.pag.PAGTemplateMenu

/**
 * The template picker of the image edit page (PAGTemplateBtnHelper shows it): the templates for the post's picture
 * count from the server (PublishPAGTemplateSelectedViewModel, the first entry being "no template"), one row each; a
 * tapped row goes to the listener with the template picked before it, and is the picked one after.
 */
class PublishPAGTemplateSelectedDialogFragment : DialogFragment() {

    interface OnTemplateSelectedListener {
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
        if (isAdded) dismissAllowingStateLoss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        viewModel.templateId = arguments?.getLong(KEY_TEMPLATE_ID) ?: -1L
        viewModel.templates.observe(viewLifecycleOwner) { templates ->
            list.removeAllViews()
            templates.forEach { template ->
                if (template.id == viewModel.templateId && selected == null) selected = template
                list.addView(TextView(inflater.context).apply {
                    text = if (template.type == 1) getString(R.string.pag_template_none) else getString(R.string.pag_template_item, template.id)
                    gravity = Gravity.CENTER_VERTICAL
                    minHeight = (48 * resources.displayMetrics.density).toInt()
                    setOnClickListener {
                        val before = selected
                        selected = template
                        selectedListener?.onSelected(before, template)
                    }
                })
            }
        }
        viewModel.fetchData(arguments?.getInt(KEY_SOURCE_COUNT) ?: 0)
        return ScrollView(inflater.context).apply { addView(list) }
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
