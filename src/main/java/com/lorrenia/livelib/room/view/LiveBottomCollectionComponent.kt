/*
 * A list component that shows one icon per LiveDrawerCollectionEntity and reports taps to the
 * listener passed at construction. The ViewHolder is an inner class so that it can reach that
 * listener. In collection mode the icon comes from the entity itself; otherwise it comes from its
 * first drawer bean.
 */
package com.lorrenia.livelib.room.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.livelib.R
import com.lorrenia.livelib.bean.LiveDrawerCollectionEntity
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import imageloader.ImageLoader
import databinding.LiveBottomCollectionItemBinding

class LiveBottomCollectionComponent(private val actionListener: CollectionActionListener?) :
    LegoComponent<LiveBottomCollectionComponent.ViewHolder, LiveDrawerCollectionEntity>() {


    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        return ViewHolder(
            LiveBottomCollectionItemBinding.inflate(
                LayoutInflater.from(viewGroup.context), viewGroup, false
            )
        )
    }

    override fun onBindData(viewHolder: ViewHolder, model: LiveDrawerCollectionEntity) {
        viewHolder.bind(model)
    }

    interface CollectionActionListener {
        fun onCollectionClick(entity: LiveDrawerCollectionEntity)
    }

    inner class ViewHolder(private val binding: LiveBottomCollectionItemBinding) :
        RecyclerView.ViewHolder(
            binding.root
        ) {

        private fun dispatchClick(entity: LiveDrawerCollectionEntity) {
            // With a null listener a tap does nothing.
            actionListener?.onCollectionClick(entity)
        }

        fun bind(model: LiveDrawerCollectionEntity) {
            if(model.isCollectionMode()){
                //专场模式，直接展示传入 icon
                ImageLoader.load(
                    binding.ivCollectionIcon, model.collectionIcon, null,
                    R.drawable.live_collection_placeholder
                )
            }else {
                // With no first drawer bean no load is started, and the image view keeps whatever
                // it last showed.
                model.firstDrawerBean?.let {
                    ImageLoader.load(
                        binding.ivCollectionIcon, it.outsideIconUrl, null,
                        R.drawable.live_collection_placeholder
                    )
                }
            }
            // The click handler is set on every bind, so it captures the model currently bound to
            // this holder.
            binding.root.setOnDebouncedClick { dispatchClick(model) }
        }
    }

}
