/*
 * Binds one reward cell. Glide loads the icon from the model's URL, with a shared placeholder
 * shown while loading and on error. The model's count text is shown as given.
 */
package com.lorrenia.livelib.room.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.livelib.R
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.shared.view.R as SharedR

class AnchorTaskRewardComponent() :
    LegoComponent<AnchorTaskRewardComponent.ViewHolder, AnchorTaskRewardComponent.Model>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.a9)
        val numText: TextView = view.findViewById(R.id.sb)
    }

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return ViewHolder(inflater.inflate(R.layout.M2, parent, false))
    }

    override fun onBindData(holder: ViewHolder, model: Model) {
        // Glide is used only when the view's context passes isValidContext. Otherwise the load
        // chain becomes null and the icon is left untouched.
        val context = holder.itemView.context
        (if (context != null && context.isValidContext()) {
            Glide.with(context)
        } else {
            null
        })?.load(model.iconUrl)?.placeholder(SharedR.drawable.G2)
            ?.error(SharedR.drawable.G2)
            ?.dontAnimate()
            ?.into(holder.icon)

        // num is already a string, so it is set without formatting, and null shows empty text.
        holder.numText.text = model.num
    }

    data class Model(
        var iconUrl: String?,
        var num: String?,
    )
}
