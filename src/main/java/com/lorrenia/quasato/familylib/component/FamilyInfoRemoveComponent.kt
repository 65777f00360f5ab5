/*
 * Shows a single remove button, and tapping its image calls the RemoveListener given to the
 * constructor. The model's data is never read while binding.
 */
package com.lorrenia.quasato.familylib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.familylib.R

class FamilyInfoRemoveComponent(private val interaction: RemoveListener?) : LegoComponent<FamilyInfoRemoveComponent.ViewHolder, FamilyInfoRemoveComponent.RemoveItem>() {


    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.y0, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindData(holder: ViewHolder, model: RemoveItem) {
        // The listener is replaced on each bind. Because interaction is nullable, a component
        // built without one ignores taps.
        holder.imgCover.setOnClickListener {
            interaction?.onRemove()
        }
    }

    /**
     * onRemove takes no argument, so the host gets nothing that tells it which row was tapped.
     */
    interface RemoveListener {
        fun onRemove()
    }

    class RemoveItem(var fromFamilyGroup: Boolean = false)

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgCover: ImageView by bindView(R.id.o2)

    }
}
