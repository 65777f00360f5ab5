/*
 * Shows popular singers as a nested four-column grid inside one list item. The inner RecyclerView,
 * adapter and layout manager are set up once in getViewHolder, and onBindData only supplies the
 * data.
 */
package com.lorrenia.quasato.feature.sing.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.quavarex.lego.LegoAdapter
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.bean.Artist
import com.lorrenia.starmakerapp.R

import animation.CustomItemAnimator

class PopularSingerListComponent(
        var listener: PopularSingerComponent.SingerClickListener? = null
) : LegoComponent<PopularSingerListComponent.ViewHolder, PopularSingerListComponent.Model>() {

    private val legoAdapter = LegoAdapter()

    data class Model(@JvmField var singers: List<Artist>)

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val recyclerView: RecyclerView = view.findViewById(R.id.hv)
    }

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.Qa, viewGroup, false)
        return ViewHolder(view).apply {
            // The listener is captured when the holder is created, so later changes to listener do
            // not reach holders already made.
            legoAdapter.x(PopularSingerComponent(listener))
            recyclerView.isFocusableInTouchMode = false
            recyclerView.adapter = legoAdapter
            recyclerView.layoutManager = GridLayoutManager(viewGroup.context, 4)

            recyclerView.itemAnimator = CustomItemAnimator()
        }
    }

    override fun onBindData(viewHolder: ViewHolder, model: Model) {
        // Each artist is paired with its zero-based position, so three singers become models with
        // ids 0, 1 and 2.
        legoAdapter.q(model.singers.mapIndexed { index, item -> PopularSingerComponent.Model(index, item) })
    }
}
