/*
 * A list item that renders a blank spacer. Its optional background colour resource and height come
 * from the model. onBindData applies the colour when one is given. It changes the height only for
 * a positive value that differs from the current one, otherwise the inflated height stays.
 */
package com.lorrenia.quasato.shared.view.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.setBackgroundColorRes
import com.lorrenia.quasato.shared.view.R

class CommonSpaceComponent : LegoComponent<CommonSpaceComponent.ViewHolder, CommonSpaceComponent.Model>() {

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder =
            ViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.o, viewGroup, false))

    override fun onBindData(holder: ViewHolder, model: Model) {
        model.backgroundColorID?.let { holder.layout.setBackgroundColorRes(it) }
        holder.layout.apply {
            layoutParams.let {
                // A null height becomes -1, which fails the positive check, so a missing or
                // non-positive height leaves the layout as inflated.
                val spaceHeight = model.spaceHeight ?: -1
                if (spaceHeight > 0 && it.height != spaceHeight) {
                    it.height = spaceHeight
                    // Reassigning layoutParams makes the view request a new layout with the
                    // changed height. Editing the field alone would not do that.
                    layoutParams = it
                }
            }
        }
    }

    data class Model(
            var backgroundColorID: Int? = null,
            var spaceHeight: Int? = null
    )

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val layout: LinearLayout by bindView(R.id.M)
    }
}
