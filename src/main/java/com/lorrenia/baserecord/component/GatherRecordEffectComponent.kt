/*
 * Renders one audio-effect row in a list and routes taps on it to an EffectChangeListener.
 * onBindData fills in the name, selection state, icon, download indicator and pro badge from a
 * Model, and stores that Model in the item view's tag. The click handler built once in
 * getViewHolder reads the Model back from that tag. A tap reaches onEffectSelected only when the
 * listener reports the effect available and, for pro-gated prices, only after requestProUnlock
 * returns true. Otherwise an "unavailable" toast is shown.
 */
package com.lorrenia.baserecord.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.g0_2
import com.bumptech.glide.load.resource.bitmap.l_2
import com.quavarex.lego.LegoComponent
import com.lorrenia.baserecord.R
import com.lorrenia.quasato.audio.SMAudioEffectBean
import com.lorrenia.quasato.audio.SMAudioEffectPriceBean
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.general.R as GeneralR
import com.lorrenia.quasato.shared.resource.R as SharedR

class GatherRecordEffectComponent(
    private val effectChangeListener: EffectChangeListener? = null
) : LegoComponent<GatherRecordEffectComponent.ViewHolder, GatherRecordEffectComponent.Model>() {

    override fun getViewHolder(parent: ViewGroup) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_gather_record_effect, parent, false)).apply {
            itemView.setOnClickListener {
                // The handler is attached once per holder, and the tag set in onBindData tells it
                // which row it belongs to; a tap before any bind returns silently.
                val model = itemView.tag as? Model ?: return@setOnClickListener
                // With no listener the safe call yields null, the comparison is false and the
                // toast is shown instead of selecting.
                if (effectChangeListener?.isEffectAvailable(model) == true) {
                    if (model.priceBean.isProEffect()) {
                        // A false answer from the unlock request stops the selection here, so
                        // onEffectSelected is never called for a locked pro effect.
                        if (effectChangeListener.requestProUnlock(model) != true) return@setOnClickListener
                    }
                    effectChangeListener?.onEffectSelected(model)
                } else {
                    ToastUtils.show(SharedR.string.effect_unavailable)
                }
            }
        }

    override fun onBindData(holder: ViewHolder, model: Model) {
        holder.itemView.tag = model
        holder.itemView.isSelected = model.isChecked
        holder.txtEffectName.apply {
            isSelected = model.isChecked
            text = model.name
            alpha = 1.0f
        }
        // Built-in effects and effects that already have a local file never show the download
        // indicator, whatever their state value.
        if (
            model.effect.isBuiltIn ||
            model.effect.filePath != null
        ) {
            holder.flDownloadState.visibility = View.INVISIBLE
        } else {
            updateDownloadView(model, holder)
        }
        // Built-in effects load the resource icon, while others load iconUrl with that resource as
        // placeholder; the whole load is skipped when the context is no longer valid.
        holder.imgEffectIcon.context?.takeIf { it.isContextValid() }?.let(Glide::with)?.load(if (model.effect.isBuiltIn) {
            model.icon
        } else {
            model.effect.iconUrl
        })
            ?.placeholder(model.icon)
            ?.transform(l_2(),
                g0_2(DensityUtils.dpToPx(10f)))
            ?.into(holder.imgEffectIcon)
        bindPriceFlowNormal(holder.imgPro,
            model.priceBean)
    }

    /**
     * Maps state to the indicator: 0 shows the download icon, 1 shows the progress bar, and 2 or
     * any other value hides the whole frame.
     */
    private fun updateDownloadView(model: Model, holder: ViewHolder) {
        when (model.state) {
            // not downloaded
            0 -> {
                holder.flDownloadState.visibility = View.VISIBLE
                holder.pbDownloadState.visibility = View.INVISIBLE
                holder.ivDownloadState.visibility = View.VISIBLE
            }
            // downloading
            1 -> {
                holder.flDownloadState.visibility = View.VISIBLE
                holder.ivDownloadState.visibility = View.INVISIBLE
                holder.pbDownloadState.visibility = View.VISIBLE
            }
            // downloaded
            2 -> {
                holder.flDownloadState.visibility = View.INVISIBLE
            }
            else -> {
                holder.flDownloadState.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Badge rules in order: no gold and no silver price hides it, free-limited hides it, a blocked
     * effect shows it, and otherwise it shows only for a logged-in pro user. For example, gold 5,
     * not free-limited, not blocked and a non-pro user gives GONE.
     */
    private fun bindPriceFlowNormal(imgPro: ImageView?, priceBean: SMAudioEffectPriceBean?) {
        if(null == imgPro) return
        // Reset to GONE first so a recycled row never keeps the previous item's badge, including
        // when the price bean is null.
        imgPro.visibility = View.GONE
        if(null == priceBean)
        {
            return
        }
        val effectGold = priceBean.getEffectGold()
        val effectBlock = priceBean.effectBlock
        val effectSilver = priceBean.getEffectSilver()
        val freeLimited = priceBean.isFreeLimited()

        if (effectGold <= 0 && effectSilver <= 0) {
            imgPro.visibility = View.GONE
        } else if (freeLimited) {
            imgPro.visibility = View.GONE
        } else if (effectBlock) {
            imgPro.visibility = View.VISIBLE
        } else {
            val loginUserBean = UserManager.getLoginUser()
            if (loginUserBean != null && loginUserBean.isPro) {
                imgPro.visibility = View.VISIBLE
            } else {
                imgPro.visibility = View.GONE
            }
        }
    }

    /**
     * True only for a positive gold or silver price that is not free-limited and is blocked, the
     * same case that always shows the badge; a null bean counts as not pro.
     */
    private fun SMAudioEffectPriceBean?.isProEffect(): Boolean {
        this ?: return false
        val effectGold = getEffectGold()
        val effectBlock = effectBlock
        val effectSilver = getEffectSilver()
        val freeLimited = isFreeLimited()
        return (effectGold > 0 || effectSilver > 0) &&
                !freeLimited &&
                effectBlock
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imgEffectIcon: ImageView by bindView(R.id.img_effect_icon)
        val txtEffectName: TextView by bindView(R.id.txt_effect_name)
        val imgPro: ImageView by bindView(R.id.img_pro)
        val flDownloadState: FrameLayout by bindView(GeneralR.id.in_download_state)
        val ivDownloadState: ImageView by bindView(GeneralR.id.iv_download_state)
        val pbDownloadState: ProgressBar by bindView(GeneralR.id.pb_download_state)
    }

    /**
     * isChecked and state are mutable so the caller can update selection and download progress in
     * place before rebinding.
     */
    data class Model(
        val effectType: String,
        val effect: SMAudioEffectBean,
        val name: String?,
        val icon: Int,
        var isChecked: Boolean,
        var state: Int,
        val priceBean: SMAudioEffectPriceBean?
    )

    interface EffectChangeListener {
        fun isEffectAvailable(effect: Model): Boolean
        fun onEffectSelected(effect: Model)
        fun requestProUnlock(effect: Model): Boolean
    }
}
