/*
 * Shows popular singers as a four-column grid nested inside one row of an outer list.
 * createViewHolder passes a PopularSingerAdapter, built with the same listener, to the delegate's
 * LegoAdapter through B and attaches that adapter to the nested RecyclerView. onBindViewHolder
 * then converts the Model's artists into PopularSingerAdapter.Model items.
 */
package com.lorrenia.quasato.sing.component

import adapter.ViewHolderDelegate
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.bean.Artist
import com.quavarex.lego.LegoAdapter
import animator.SlideItemAnimator

/**
 * The listener defaults to null, in which case singer taps are ignored.
 */
class PopularSingerListAdapter(private var listener: PopularSingerAdapter.OnSingerClickListener? = null) : ViewHolderDelegate<PopularSingerListAdapter.SingerListViewHolder, PopularSingerListAdapter.Model>() {
    private val adapter = LegoAdapter()

    override fun createViewHolder(viewGroup: ViewGroup): SingerListViewHolder {
        val viewHolder = SingerListViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.item_singers_popular_list, viewGroup, false))
        adapter.B(PopularSingerAdapter(listener))
        with(viewHolder.recyclerView) {
            setFocusableInTouchMode(false)
            setAdapter(this@PopularSingerListAdapter.adapter)
            // Four columns and no item decoration, so cell spacing comes only from the item
            // layout.
            setLayoutManager(GridLayoutManager(viewGroup.context, 4))
            setItemAnimator(SlideItemAnimator())
        }
        return viewHolder
    }

    override fun onBindViewHolder(viewHolder: SingerListViewHolder, model: Model) {
        // Each artist is paired with its position, e.g. the third singer becomes
        // PopularSingerAdapter.Model(2, artist); an empty singers list gives an empty list.
        adapter.u(model.singers.mapIndexed { index, artist ->
            PopularSingerAdapter.Model(index, artist)
        })
    }

    data class Model(var singers: List<Artist>)

    inner class SingerListViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val recyclerView: RecyclerView = view.findViewById(R.id.recycler_view)
    }
}
