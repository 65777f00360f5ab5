/*
 * Inflates ItemLiveSelectGiftBinding rows for a list of SelectGiftModel items. Each item has an
 * index, an optional background URL and a mutable bgSelected flag.
 */
package com.lorrenia.livelib.component

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.general.view.recyclerview.BindingViewHolder
import sz.ItemLiveSelectGiftBinding

class LiveSelectGiftLIstComponent(private val onGiftItemListener: () -> Unit) :
    LegoComponent<LiveSelectGiftLIstComponent.ViewHolder, LiveSelectGiftLIstComponent.SelectGiftModel>() {

    /**
     * The bgSelected field is a var so the selection can be changed on an existing model, while
     * index and bgUrl stay fixed.
     */
    data class SelectGiftModel(
        val index: Int = 0,
        val bgUrl: String? = null,
        var bgSelected: Boolean = false
    ) {
        override fun toString(): String = "Model(index=$index, bgUrl=$bgUrl, bgSelected=$bgSelected)"
    }

    class ViewHolder(binding: ItemLiveSelectGiftBinding) :
        BindingViewHolder<ItemLiveSelectGiftBinding>(binding)


    override fun onBindData(viewHolder: ViewHolder, model: SelectGiftModel) {

    }

    /**
     * The row is inflated against the parent without attaching it, as RecyclerView requires.
     */
    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val binding =
            ItemLiveSelectGiftBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

}
