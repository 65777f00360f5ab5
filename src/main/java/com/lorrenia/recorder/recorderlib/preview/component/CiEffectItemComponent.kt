/*
 * Binds an effect choice card showing a match percentage, an explanation, a background image, a
 * selected highlight and a download progress bar. The click listener is set once per holder in
 * getViewHolder and sends the current adapter position to OnItemClickListener. The Model fields
 * are mutable vars, but the card reflects them only when onBindData runs.
 */
package com.lorrenia.recorder.recorderlib.preview.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.recorder.recorderlib.R
import com.lorrenia.quasato.core.toolkit.ext.isContextAvailableCompat
import com.lorrenia.quasato.general.view.recyclerview.BindingViewHolder
import databinding.CiEffectItemBinding

class CiEffectItemComponent(val onItemClickListener: OnItemClickListener) :
    LegoComponent<CiEffectItemComponent.ViewHolder, CiEffectItemComponent.Model>() {

    override fun getViewHolder(container: ViewGroup): ViewHolder {
        val binding = CiEffectItemBinding.inflate(LayoutInflater.from(container.context))
        return ViewHolder(binding).also {
            it.itemView.setOnClickListener { _ ->
                onItemClickListener.onItemClick(it.absoluteAdapterPosition)
            }
        }
    }

    override fun onBindData(holder: ViewHolder, item: Model) {
        // A matchDegree of "85" shows as "85%". A null value shows as "null%", because Kotlin
        // string templates render null that way.
        holder.binding.tvMatchDegree.text = "${item.matchDegree}%"
        holder.binding.tvExplain.text = item.explain
        if (item.isSelected) {
            holder.binding.effectContainer.setBackgroundResource(R.drawable.bg_ci_effect_selected)
        } else {
            // The background is cleared explicitly because holders are reused. Without this, a
            // card that was once selected would keep the highlight after being rebound to an
            // unselected item.
            holder.binding.effectContainer.background = null
        }
        // state 1 shows the download progress
        holder.binding.pbDownloadState.visibility = if (item.state == 1) View.VISIBLE else View.GONE
        // The background image is requested only when the context passes isContextAvailableCompat.
        // Otherwise ivBg is left unchanged and may still show the image from a previous binding.
        holder.itemView.context?.takeIf { it.isContextAvailableCompat() }?.let {
            Glide.with(it)?.load(item.bgImg)?.into(holder.binding.ivBg)
        }
    }

    inner class ViewHolder(binding: CiEffectItemBinding) :
        BindingViewHolder<CiEffectItemBinding>(binding)

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    /**
     * effectType and effectPath are not read by this component. Only matchDegree, explain, bgImg,
     * isSelected and state affect the card.
     */
    data class Model(
        @JvmField var effectType: String?,
        @JvmField var effectPath: String?,
        @JvmField var matchDegree: String?,
        @JvmField var explain: String?,
        @JvmField var bgImg: String?,
        @JvmField var isSelected: Boolean,
        @JvmField var state: Int,
    )
}
