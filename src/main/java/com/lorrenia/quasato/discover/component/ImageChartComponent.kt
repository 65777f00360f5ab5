/*
 * Shows a chart cell whose only behaviour is a click relay: each bind subscribes to clicks on the
 * item view, keeps the first click in every 3-second window, and calls the current listener.
 */
package com.lorrenia.quasato.discover.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.discover.entity.ImageChartEntity
import com.lorrenia.quasato.shared.view.EnhancedRelativeLayout
import com.lorrenia.starmakerapp.R

import viewclicks.ViewClicks

import java.util.concurrent.TimeUnit

class ImageChartComponent : LegoComponent<ImageChartComponent.ViewHolder, ImageChartEntity>() {

    /**
     * Read at click time, so it can be set or replaced after binding; while it is null, clicks are
     * dropped.
     */
    public var listener: ClickListener? = null

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.p7, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindData(viewHolder: ViewHolder, entity: ImageChartEntity) {
        // Clicks within 3 seconds of a delivered click are ignored; taps at 0 s, 1 s and 3.5 s
        // deliver two calls.
        ViewClicks.clicks(viewHolder.itemView)
                .throttleFirst(3, TimeUnit.SECONDS)
                .subscribe {
                    listener?.onClick()
                }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val erlRoot by bindView<EnhancedRelativeLayout>(R.id.jr)
        private val ivCover by bindView<ImageView>(R.id.Ac)
        private val txtRank by bindView<TextView>(R.id.yO)
        private val ivVideotag by bindView<ImageView>(R.id.sd)
        private val txtTitle by bindView<TextView>(R.id.XO)
        private val txtStagename by bindView<TextView>(R.id.MO)

    }

    /**
     * Implemented by the owner of this component to react to a throttled item click; it carries no
     * item data.
     */
    public interface ClickListener {
        fun onClick()
    }

}
