/*
 * Renders selectable report reasons as a list component: each ReasonItem pairs a ReasonBean with a
 * selection flag. The view holder shows the reason text and a checked or unchecked box. Taps are
 * handed to the ActionListener, which owns the selection state.
 */
package com.lorrenia.quasato.reported

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.shared.view.R
import java.util.UUID
import databinding.ReportReasonBinding

internal class ReportReasonListComponent(
    private val actionListener: ActionListener?,
) : LegoComponent<ReportReasonListComponent.ViewHolder, ReportReasonListComponent.ReasonItem>() {

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        return ViewHolder(
            ReportReasonBinding.inflate(
                LayoutInflater.from(viewGroup.context),
                viewGroup,
                false
            )
        )
    }

    /**
     * Each bind replaces the click listener, so a recycled holder always acts on the model it
     * currently shows.
     */
    override fun onBindData(viewHolder: ViewHolder, model: ReasonItem) {
        viewHolder.bind(model)
    }

    inner class ViewHolder(private val binding: ReportReasonBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(model: ReasonItem) {
            binding.tvReason.text = model.bean.reasonText
            binding.ivCheck.setImageResource(
                if (model.isSelected) R.drawable.ic_checkbox_checked else R.drawable.ic_checkbox_unchecked
            )
            // This passes the opposite of the current flag but does not change isSelected. The
            // listener must update the model and rebind, or the checkbox stays as it was.
            binding.root.setOnDebouncedClick {
                actionListener?.onReasonChecked(model, !model.isSelected)
            }
        }
    }

    interface ActionListener {
        fun onReasonChecked(model: ReasonItem, isCheck: Boolean)
    }

    /**
     * Each instance gets a new random id, so two items built from the same bean still have
     * different ids.
     */
    class ReasonItem(
        var isSelected: Boolean,
        val bean: EntityReportReason.ReasonBean,
    ) {
        // id 默认值
        var id: String = UUID.randomUUID().toString()
    }
}
