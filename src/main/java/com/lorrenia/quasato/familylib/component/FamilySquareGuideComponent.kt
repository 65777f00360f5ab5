/*
 * Renders a guide card as a LegoComponent list item: it inflates the card layout, shows the
 * model's title, and wires three tap areas that share one action. Each of those areas routes to
 * the model's deeplink through DeepLinkRouter and then notifies GuideInteraction. A separate
 * create-family view only calls onCreateFamily and does no routing. The ViewHolder resolves its
 * views through bindView delegates.
 */
package com.lorrenia.quasato.familylib.component

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.setViewAlpha
import com.lorrenia.quasato.familylib.R
import router.DeepLinkRouter

class FamilySquareGuideComponent(val context: Context, val interaction: GuideInteraction, val curPage: String) : LegoComponent<FamilySquareGuideComponent.ViewHolder, FamilySquareGuideComponent.Model>() {
    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.J0, parent, false)
        return ViewHolder(view)
    }

    /**
     * Listeners are set again on every bind, so a recycled holder always acts on the model it
     * currently shows rather than an earlier one.
     */
    override fun onBindData(holder: ViewHolder, model: Model) {
        holder.tvGuide.text = model.title
        holder.topLinear.setOnClickListener {
            // Routing runs before the interaction callback, and a null deeplink is passed to the
            // router unchanged.
            DeepLinkRouter.route(holder.itemView.context, model.deeplink)
            interaction.onGuideCardClick(model)
        }
        holder.bottomLinear.setOnClickListener {
            DeepLinkRouter.route(holder.itemView.context, model.deeplink)
            interaction.onGuideCardClick(model)
        }
        holder.seeAllLayout.setOnClickListener {
            DeepLinkRouter.route(holder.itemView.context, model.deeplink)
            interaction.onGuideCardClick(model)
        }
        holder.vCreateFamily.setViewAlpha()
        holder.vCreateFamily.setOnClickListener {
            interaction.onCreateFamily()
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val topLinear: LinearLayout by bindView(R.id.i6)
        val bottomLinear: LinearLayout by bindView(R.id.L)
        val tvGuide: TextView by bindView(R.id.v6)
        val seeAllLayout: LinearLayout by bindView(R.id.C5)
        val vCreateFamily: View by bindView(R.id.U)
    }

    /**
     * Binding reads only title and deeplink; fromRefresh travels with the model to the interaction
     * callbacks.
     */
    data class Model(
            @JvmField var title: String?,
            @JvmField var deeplink: String?,
            @JvmField var fromRefresh: Boolean,
    )

    interface GuideInteraction {
        fun onGuideCardClick(modelL: Model)
        fun onCreateFamily()
    }
}
