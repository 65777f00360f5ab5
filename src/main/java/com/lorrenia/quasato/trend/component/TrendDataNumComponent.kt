/*
 * Displays a text row and, two seconds after each bind, posts a TrendDataNumEvent carrying the
 * model's id on the shared EventCenter.
 */
package com.lorrenia.quasato.trend.component

import android.view.LayoutInflater
import android.view.ViewGroup
import bus.EventCenter
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.trend.bean.TrendDataNumViewModel
import com.lorrenia.quasato.trend.viewholder.TrendDataNumViewHolder
import com.lorrenia.starmakerapp.R
import event.TrendDataNumEvent

class TrendDataNumComponent : LegoComponent<TrendDataNumViewHolder, TrendDataNumViewModel>() {
    override fun getViewHolder(parent: ViewGroup): TrendDataNumViewHolder {
        val holder = TrendDataNumViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.Zb, parent, false))
        return holder
    }

    override fun onBindData(holder: TrendDataNumViewHolder, model: TrendDataNumViewModel) {
        holder.title.text = model.content
        // Each bind schedules one more post, so rebinding the same row posts the event again; the
        // callback keeps the id of the model bound at that moment.
        holder.title.postDelayed({
            EventCenter.getInstance().post(TrendDataNumEvent(model.id))
        }, 2000)
    }
}
