/*
 * Renders one selectable tile, an icon with a name, for a chorus group audio template in a
 * RecyclerView list. getViewHolder inflates the layout and attaches a click listener that reports
 * the holder's adapter position to onClickItemAction. onBindData fills the name, icon and border
 * colour from the bean. The border reflects isSelect only when the item is bound, so a change in
 * selection shows once the item is rebound.
 */
package com.lorrenia.recorder.recorderlib.preview.component

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.general.bean.ChorusGroupAudioTemplateBean
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoComponent
import databinding.ChorusGroupAudioTemplateBinding
import imageloader.ImageLoader

class ChorusGroupAudioTemplateComponent(
    private val onClickItemAction: (Int) -> Unit,
) :
    TraceLegoComponent<ChorusGroupAudioTemplateComponent.ViewHolder, ChorusGroupAudioTemplateComponent.ChorusGroupAudioTemplateModel>() {

    /**
     * The bean may be null: the name is then cleared, the icon is loaded with a null source and
     * the unselected N1 border is used.
     */
    class ChorusGroupAudioTemplateModel(
        @JvmField val bean: ChorusGroupAudioTemplateBean? = null,
    )

    class ViewHolder(
        val binding: ChorusGroupAudioTemplateBinding,
    ) : RecyclerView.ViewHolder(binding.root)

    override fun onViewVisible(
        holder: ViewHolder,
        model: ChorusGroupAudioTemplateModel,
    ) {
    }

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val binding = ChorusGroupAudioTemplateBinding.inflate(
            LayoutInflater.from(viewGroup.context), viewGroup, false
        )
        return ViewHolder(
            binding = binding
        ).also {
            // The position is read at click time, not when the holder is created, so it follows
            // item moves. It can be RecyclerView.NO_POSITION (-1) if the holder is no longer bound
            // to the adapter.
            it.itemView.setOnClickListener { _ ->
                onClickItemAction.invoke(it.absoluteAdapterPosition)
            }
        }
    }

    override fun onBindData(
        holder: ViewHolder,
        model: ChorusGroupAudioTemplateModel,
    ) {
        holder.binding.tvName.text = model.bean?.name
        ImageLoader.loadImage(holder.binding.ivIcon, model.bean?.icon)
        // Comparing with true treats a null bean or a null flag as unselected.
        if (model.bean?.isSelect == true) {
            holder.binding.ivIcon.setStrokeColor(ContextCompat.getColorStateList(holder.itemView.context, R.color.A1))
        } else {
            holder.binding.ivIcon.setStrokeColor(ContextCompat.getColorStateList(holder.itemView.context, R.color.N1))
        }
    }
}
