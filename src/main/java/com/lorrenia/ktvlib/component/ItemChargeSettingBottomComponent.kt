/*
 * Builds the bottom row of a charge setting list from a ChargeBean. The text comes from a string
 * template with the value and a coin icon inserted, ivCharge's background shows whether the option
 * is current, and a click on either view goes to the optional ChargeListener.
 */
package com.lorrenia.ktvlib.component

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.DynamicDrawableSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.ktv.bean.ChargeBean
import databinding.ItemChargeSettingBottomBinding
import listener.ChargeListener
import span.ImageSpan2

class ItemChargeSettingBottomComponent(
    val listener: ChargeListener? = null
) : LegoComponent<ItemChargeSettingBottomComponent.ViewHolder, ChargeBean>() {

    class ViewHolder(val binding: ItemChargeSettingBottomBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(
            ItemChargeSettingBottomBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindData(holder: ViewHolder, model: ChargeBean) {
        holder.binding.apply {
            // The template holds "{num}" and "{coinpic}"; "{num}" is replaced first, so the icon
            // index is searched in the already changed text and stays correct when the number is
            // longer or shorter than its placeholder.
            val content = runCatching {
                SpannableStringBuilder(ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.Bg)).apply {
                    val start = indexOf("{num}")
                    replace(start, start + "{num}".length, model.value.toString())
                    val startIc = indexOf("{coinpic}")
                    setSpan(
                        ImageSpan2(
                            AppContextHolder.get(), com.lorrenia.quasato.onlinelib.R.drawable.G0,
                            DynamicDrawableSpan.ALIGN_CENTER
                        ), startIc, startIc + "{coinpic}".length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
            }.getOrNull()
            // If a placeholder is missing, indexOf returns -1, the replace or setSpan call throws,
            // runCatching yields null and the row shows empty text.
            tvChargeItem.text = content ?: ""
            // Both branches set a background, so a recycled holder never keeps the other state.
            if (model.current) {
                ivCharge.setBackgroundResource(R.drawable.R1)
            } else {
                ivCharge.setBackgroundResource(R.drawable.S1)
            }

            // The icon and the text forward the same model; with no listener, the click does
            // nothing.
            ivCharge.setOnDebouncedClick {
                listener?.onChargeClick(model)
            }
            tvChargeItem.setOnDebouncedClick {
                listener?.onChargeClick(model)
            }
        }
    }
}
