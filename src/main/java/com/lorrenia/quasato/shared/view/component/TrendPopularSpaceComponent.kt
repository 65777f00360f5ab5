/*
 * Provides a fixed spacer row: getViewHolder inflates its layout and onBindData leaves it
 * untouched, so every instance looks the same.
 */
package com.lorrenia.quasato.shared.view.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.shared.view.R

class TrendPopularSpaceComponent : LegoComponent<TrendPopularSpaceComponent.ViewHolder, TrendPopularSpaceComponent.TrendPopularSpaceModel>() {

    override fun onBindData(holder: ViewHolder, model: TrendPopularSpaceModel) {
        // There is nothing to bind, and the model's title is never shown.
        return

    }

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_trend_popular_space, viewGroup, false)
        return ViewHolder(view)
    }

    class TrendPopularSpaceModel(title: String) {
        var title: String = title

        /**
         * Equality and hash use only title, so two spacer models with the same title count as
         * equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            if (other !is TrendPopularSpaceModel) return false


            if (title != other.title) return false

            return true
        }

        override fun hashCode(): Int {
            return title.hashCode()
        }

        override fun toString(): String {
            return "Model(title=$title)"
        }
    }

    /**
     * The holder keeps only the inflated view; no child views are looked up.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)


}
