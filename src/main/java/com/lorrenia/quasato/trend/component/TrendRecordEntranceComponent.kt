/*
 * Shows a record-entrance card with the current user's avatar and a prompt text taken from the
 * model. onBindData tags the model onto the item view, the container and the title, then loads the
 * avatar with Glide. Only the title gets a click listener, set once when the holder is created. On
 * click it reads the tagged model, logs a "create_new" event with the prompt text and opens
 * MixRecordActivity.
 */
package com.lorrenia.quasato.trend.component

import com.lorrenia.quasato.shared.analytics.AnalyticsTracker as Analytics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.collection.ArrayMap
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.n_2
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.mixrecord.ui.MixRecordActivity
import com.lorrenia.quasato.trend.bean.TrendRecordEntranceViewModel
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.shared.view.R as SharedR
import com.lorrenia.starmakerapp.R as AppR

/**
 * Trend record entrance card
 */
class TrendRecordEntranceComponent : LegoComponent<TrendRecordEntranceComponent.TrendRecordEntranceViewHolder, TrendRecordEntranceViewModel>() {
    class TrendRecordEntranceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView by bindView(SharedR.id.C1)
        val headView: ImageView by bindView(AppR.id.ph)
        val container: View by bindView(AppR.id.Y4)
    }

    override fun onBindData(holder: TrendRecordEntranceViewHolder, model: TrendRecordEntranceViewModel) {
        holder.itemView.setTag(R.id.J1, model)
        holder.container.setTag(R.id.J1, model)
        holder.title.setTag(R.id.J1, model)
        holder.title.text = model.content
        // If the view's context is not valid, takeIf yields null and the whole Glide chain is
        // skipped. The same drawable is used both as the placeholder and as the error image.
        holder.headView.takeIf { isContextValid(it.context) }
            ?.let { Glide.with(it) }
            ?.load(UserManager.currentUser()?.avatar)
            ?.transform(n_2())
            ?.placeholder(SharedR.drawable.H2)
            ?.error(SharedR.drawable.H2)
            ?.into(holder.headView)
    }

    override fun getViewHolder(parent: ViewGroup): TrendRecordEntranceViewHolder {
        return TrendRecordEntranceViewHolder(LayoutInflater.from(parent.context).inflate(AppR.layout.Tb, parent, false))
            .apply {
                title.setOnClickListener {
                    // The model comes from the tag rather than a captured value, so a recycled
                    // holder logs the text it is currently bound to. A missing tag means no event
                    // and no launch.
                    getTagModelByKey(it, R.id.J1)?.also { model ->
                        Analytics.logEvent("create_new", ArrayMap<String, Any?>().apply {
                            put("description", model.content)
                        })
                        // The extras map sets hide_mode_switcher to "false" for the launched
                        // screen.
                        MixRecordActivity.launch(it.context, "1", null, mapOf("hide_mode_switcher" to "false"))
                    }
                }
            }
    }

    private fun getTagModelByKey(v: View, key: Int): TrendRecordEntranceViewModel? {
        // The nullable cast returns null for a missing tag but throws ClassCastException if the
        // tag holds another type.
        return v.getTag(key) as TrendRecordEntranceViewModel?
    }
}
