/*
 * Shows one game entry in a RecyclerView: icon, name and a badge whose visibility comes from the
 * bean's isNew(). When itemSize is given, each holder is sized once at creation. A tap stores the
 * game's id and version through LiveStore and hides the badge at once without waiting for a
 * rebind. It then hands the bean to itemClick.
 */
package com.lorrenia.livelib.room.component

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.livelib.bean.LiveGameInfoBean
import com.lorrenia.livelib.data.LiveStore
import com.lorrenia.quasato.core.toolkit.ext.setOnClick
import com.lorrenia.quasato.core.toolkit.ext.setSize
import databinding.LiveGameItemBinding
import imageloader.loadImage

class LiveGameComponent(private val itemSize: Int, val itemClick: (data: LiveGameInfoBean?) -> Unit) :
    LegoComponent<LiveGameComponent.ViewHolder, LiveGameInfoBean>() {

    class ViewHolder(val binding: LiveGameItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val binding = LiveGameItemBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
        /**
         * A zero or negative itemSize keeps the layout's own size.
         */
        if (itemSize > 0) {
            binding.lytDrawerEntryItem.setSize(itemSize)
        }
        return ViewHolder(binding)
    }

    override fun onBindData(viewHolder: ViewHolder, model: LiveGameInfoBean) {
        viewHolder.binding.imgIcon.loadImage(model.icon)
        viewHolder.binding.name.text = model.name
        viewHolder.binding.newFlag.isVisible = model.isNew()
        viewHolder.binding.lytDrawerEntryItem.setOnClick {
            // A null id is stored as an empty string.
            LiveStore.saveMiniGameClickVersion(model.id ?: "", model.version)
            viewHolder.binding.newFlag.isVisible = false
            itemClick.invoke(model)
        }
    }
}
