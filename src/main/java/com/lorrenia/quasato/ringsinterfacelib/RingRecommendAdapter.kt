/*
 * Abstract AdapterDelegate over ItemModel rows that holds the listener, page name and source name
 * its subclasses share.
 */
package com.lorrenia.quasato.ringsinterfacelib

import adapter.AdapterDelegate
import androidx.recyclerview.widget.RecyclerView

abstract class RingRecommendAdapter<V : RecyclerView.ViewHolder>(val ringRecommendInteraction: ItemListener,val pageName : String?,val sourceName : String?) : AdapterDelegate<V, ItemModel>() {
    /**
     * Subclasses update their rows when ring playback starts or stops.
     */
    abstract fun onRingPlayChanged(play: Boolean);
    override fun getModelClass(): Class<*> {
        return ItemModel::class.java
    }

}
