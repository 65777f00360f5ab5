/*
 * Supplies a playlist row that inflates its layout, wraps it in PlayListItemViewHolder and reports
 * taps to a Listener. Click handlers are attached once per holder, while onBindData stores the
 * bound model as a view tag. At click time each handler reads that tag back, so a recycled holder
 * reports the model it currently shows together with its current adapter position.
 */
package com.lorrenia.quasato.playmanager.ui.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.playmanager.ui.model.PlayListItemViewModel
import com.lorrenia.quasato.playmanager.ui.viewholder.PlayListItemViewHolder
import com.lorrenia.starmakerapp.R

class PlayListItemComponent(var listener: Listener?) : LegoComponent<PlayListItemViewHolder, PlayListItemViewModel>() {


    /**
     * Returns null when no tag is stored under the key, and the tap is then ignored; a tag of
     * another type makes the cast throw.
     */
    private fun getTagModelByKey(view: View, key:Int) : PlayListItemViewModel?{
        return view.getTag(key) as PlayListItemViewModel?
    }

    override fun getViewHolder(parent: ViewGroup): PlayListItemViewHolder {
        val view =  LayoutInflater.from(parent.context).inflate(R.layout.T8, parent, false)
        return PlayListItemViewHolder(view).apply {
            itemView.setOnClickListener {
                getTagModelByKey(it,com.lorrenia.quasato.general.R.id.J1)?.let {model ->
                    listener?.onItemClick(model,adapterPosition)
                }
            }

            ivMore.setOnClickListener { view->
                getTagModelByKey(view,com.lorrenia.quasato.general.R.id.J1)?.let {model ->
                    listener?.onMoreClick(model,adapterPosition)
                }
            }
        }
    }

    override fun onBindData(holder: PlayListItemViewHolder, model: PlayListItemViewModel) {
        // Both views need the tag because each click handler reads the model from the view it is
        // attached to.
        holder.itemView.setTag(com.lorrenia.quasato.general.R.id.J1,model)
        holder.ivMore.setTag(com.lorrenia.quasato.general.R.id.J1,model)
        holder.bind(model)
    }




    interface Listener{
        fun onItemClick(item: PlayListItemViewModel, position: Int)
        fun onMoreClick(item: PlayListItemViewModel, position: Int)
    }
}
