/*
 * Shows selectable time slots in a RecyclerView list built on the Lego component base class, each
 * labelled with its hour and drawn as selected or unselected. A full bind sets the label, the
 * selection look and a debounced click handler. On a model change, getChangePayload passes only
 * the new selected flag, so the partial bind repaints just the selection. Taps on an already
 * selected slot are dropped; any other tap goes to the ClickListener given at construction.
 */
package com.lorrenia.ktvlib.feature.singingking.component

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.quavarex.lego.LegoComponent
import com.lorrenia.ktvlib.R
import com.lorrenia.glidesdk.ninepatch.NinePatchTransformation
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.ktv.bean.SingingKingTimeModel
import com.lorrenia.quasato.shared.resource.R as SharedR
import viewbinding.ItemSingingKingTimeConfigBinding

class SingingKingTimeConfigComponent(val clickListener: ClickListener) :
    LegoComponent<SingingKingTimeConfigComponent.ViewHolder, SingingKingTimeConfigComponent.TimeConfigModel>() {

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val viewBinding =
            ItemSingingKingTimeConfigBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
        return ViewHolder(viewBinding)
    }

    override fun onBindData(holder: ViewHolder, model: TimeConfigModel) {
        holder.bind(model)
    }

    /**
     * Returns a payload for every change, whatever field differs, carrying only the new selected
     * flag.
     */
    override fun getChangePayload(oldModel: TimeConfigModel, newModel: TimeConfigModel): Any? {
        return SelectionPayload().also {
            it.selected = newModel.selected
        }
    }

    /**
     * With payloads, only the selection look is refreshed and payloads of other types are ignored.
     * With none, the call defers to the base implementation.
     */
    override fun onBindData(holder: ViewHolder, model: TimeConfigModel, payloads: MutableList<Any>) {
        if (payloads.isNotEmpty()) {
            payloads.forEach {
                when (it) {
                    is SelectionPayload -> {
                        holder.applySelection(it.selected)
                    }
                }
            }
        } else {
            super.onBindData(holder, model, payloads)
        }
    }

    inner class ViewHolder(private val binding: ItemSingingKingTimeConfigBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(model: TimeConfigModel) {
            binding.tvTime.text =
                ResourceUtils.getString(SharedR.string.Ew, model.time.hour.toString())
            applySelection(model.selected)
            // The click handler is replaced on every full bind, so a recycled holder reports the
            // model it currently shows.
            binding.root.setOnDebouncedClick {
                dispatchClick(model)
            }
        }

        private fun dispatchClick(model: TimeConfigModel) {
            // Ignoring the selected slot means the listener only hears about taps that would
            // change the selection.
            if (model.selected) return
            clickListener.onClick(model)
        }

        fun applySelection(isSelect: Boolean) {
            binding.bgView.background =
                ResourceUtils.getDrawable(if (isSelect) R.drawable.g3 else R.drawable.h3)
            if (isSelect) {
                val icon = binding.ivIcon
                var requestManager: RequestManager? = null
                // Glide is obtained only while the icon's context is alive; otherwise
                // requestManager stays null and the load is skipped.
                if (icon != null && icon.context.isContextAlive()) {
                    requestManager = Glide.with(icon)
                }
                // load the selected background as a nine-patch into the icon view
                requestManager?.asBitmap()
                    ?.load(R.drawable.Y)
                    ?.into(NinePatchTransformation(binding.ivIcon.context, binding.ivIcon))
            } else {
                // Unselected slots get no icon background.
                binding.ivIcon.background = null
            }
        }
    }

    /**
     * The selected flag is mutable and starts false; getChangePayload and both binds read it from
     * here.
     */
    class TimeConfigModel(var time: SingingKingTimeModel) {
        var selected: Boolean = false
    }


    /**
     * Carries the selected state from getChangePayload to the partial bind.
     */
    inner class SelectionPayload {
        var selected: Boolean = false
    }

    fun interface ClickListener {
        fun onClick(model: TimeConfigModel)
    }
}
