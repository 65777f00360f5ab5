/*
 * Shows one prize entry in a list row by loading a rule image into an image view with Glide and
 * putting the prize text in a title view. getViewHolder inflates the row layout, and onBindData
 * fills that holder from a PrizeModel on each bind.
 */
package com.lorrenia.quasato.trend.subpage.billboard.component

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.trend.bean.IntroductionPrizeBean
import com.lorrenia.starmakerapp.R

class RulePrizeComponent : LegoComponent<RulePrizeComponent.Holder, RulePrizeComponent.PrizeModel>() {
    override fun onBindData(holder: Holder, model: PrizeModel) {
        // When the view's context is not valid, the whole Glide chain is skipped and the image
        // view keeps whatever a recycled row last showed, while the title below is still updated.
        holder.ivImg.takeIf { it.context.isContextValid() }
            ?.let { Glide.with(it) }
            ?.load(model.bean.ruleImg)
            ?.into(holder.ivImg)
        holder.tvTitle.text = model.bean.prizeText
    }

    override fun getViewHolder(parent: ViewGroup): Holder = Holder(parent)


    class Holder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.L6, parent, false)){
        val ivImg by bindView<ImageView>(R.id.zh)
        val tvTitle by bindView<TextView>(R.id.vM)
    }

    /**
     * Wraps the prize bean, and only its ruleImg and prizeText are read when binding.
     */
    class PrizeModel(val bean: IntroductionPrizeBean)
}
