/*
 * Shows a section title row in the room-guide list by writing a TitleItemModel's desc into the
 * bound title text view.
 */
package com.lorrenia.ktvlib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import databinding.HomeRecommendRoomGuideTitleBinding

class HomeRecommendRoomGuideTitleItemComponent : LegoComponent<HomeRecommendRoomGuideTitleItemComponent.ViewHolder, HomeRecommendRoomGuideTitleItemComponent.TitleItemModel>() {
    /**
     * desc is nullable, so a null value leaves the title text empty.
     */
    class TitleItemModel(@JvmField var desc: String?)



    override fun onBindData(holder: ViewHolder, model: TitleItemModel) {

        holder.binding.tvTitle.text = model.desc
    }

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val binding  = HomeRecommendRoomGuideTitleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // The binding is kept in the holder, and its root becomes the row view given to
        // RecyclerView.
        return ViewHolder(binding, binding.root)
    }

    class ViewHolder(val binding: HomeRecommendRoomGuideTitleBinding, itemView: View): RecyclerView.ViewHolder(itemView)
}
