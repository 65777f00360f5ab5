/*
 * Builds a chart section as a Lego component. createViewer inflates the layout and wraps it in a
 * ChartViewer, and createPresenter builds a ChartPresenter around that viewer, while
 * onPresenterCreated adds no extra wiring. ChartViewer exposes the title, action and sublist views
 * for the presenter and hands back the root from getItemView.
 */
package com.lorrenia.quasato.discover.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.discover.entity.WorkChartEntity
import com.lorrenia.quasato.view.common.CommonLegoComponent
import com.lorrenia.starmakerapp.R
import viewer.ItemViewer
import viewerext.bindItemView

class ChartComponent :
    CommonLegoComponent<ChartComponent.ChartViewer, WorkChartEntity, ChartPresenter>() {
    override fun onPresenterCreated(itemView: ChartViewer, presenter: ChartPresenter) {
    }

    override fun createPresenter(item: ChartViewer, pGroup: Any?): ChartPresenter {
        return ChartPresenter(item)
    }

    override fun createViewer(vGroup: ViewGroup): ChartViewer {
        val view = LayoutInflater.from(vGroup.context)
            .inflate(R.layout.p7, vGroup, false)
        return ChartViewer(view)
    }

    class ChartViewer(private val view: View) : ItemViewer {
        val title: TextView by bindItemView(R.id.XO)
        private val summary: TextView by bindItemView(R.id.SO)
        val action: TextView by bindItemView(R.id.w1)
        val sublist: RecyclerView by bindItemView(R.id.Ou)

        /**
         * The horizontal LinearLayoutManager is attached when the viewer is constructed, so any
         * adapter later set on sublist lays its items out in a single scrolling row.
         */
        init {
            sublist.layoutManager =
                LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)
        }

        override fun getItemView(): View {
            return view
        }
    }

}
