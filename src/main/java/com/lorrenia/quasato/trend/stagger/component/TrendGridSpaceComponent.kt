/*
 * Provides an empty spacer cell for the trend grid. getViewHolder inflates item_trend_grid_space,
 * and onBindData does nothing, so the Model's id never reaches the view.
 */
package com.lorrenia.quasato.trend.stagger.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.starmakerapp.R

class TrendGridSpaceComponent : LegoComponent<TrendGridSpaceComponent.ViewHolder, TrendGridSpaceComponent.Model>() {
    override fun onBindData(holder: ViewHolder, model: Model) {

    }

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_trend_grid_space, viewGroup, false)
        return ViewHolder(view)
    }

    class ViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView)
    /**
     * As a data class property, id alone decides equality and hashCode.
     */
    data class Model(var id: String)
}
