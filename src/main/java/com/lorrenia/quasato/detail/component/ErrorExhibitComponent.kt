/*
 * Shows a list item that displays either a loading spinner or an error image, chosen by the
 * model's loading flag. getViewHolder inflates the item layout and binds three views, and
 * onBindData switches their visibility. The shared click listener is attached to the foreground
 * view only in the error state, so taps during loading do nothing.
 */
package com.lorrenia.quasato.detail.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.shared.view.STLoadingViewOptimized
import com.lorrenia.starmakerapp.R

internal class ErrorExhibitComponent(val listener: View.OnClickListener) :
    LegoComponent<ErrorExhibitComponent.ViewHolder, ErrorExhibitComponent.ErrorExhibitModel>() {

    internal class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val imgMedia: ImageView by bindView(R.id.Rc)
        val csmLoading: STLoadingViewOptimized by bindView(R.id.u5)
        val vewForeground: View by bindView(R.id.GQ)

    }

    class ErrorExhibitModel(val loading: Boolean) {

        /**
         * Fixed at -1 for every instance and not derived from the loading flag.
         */
        val index = -1

    }

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.i7, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindData(holder: ViewHolder, model: ErrorExhibitModel) {
        if (model.loading) {
            // Holders are recycled, so the listener must be cleared here. Otherwise a holder last
            // bound in the error state would still react to taps while loading.
            holder.vewForeground.setOnClickListener(null)
            holder.csmLoading.visibility = View.VISIBLE
            holder.imgMedia.visibility = View.INVISIBLE
        } else {
            holder.vewForeground.setOnClickListener(listener)
            holder.csmLoading.visibility = View.INVISIBLE
            holder.imgMedia.visibility = View.VISIBLE
        }

    }
}
