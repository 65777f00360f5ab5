/*
 * Binds a read-only reward row with a round image, a title and a description, laid out like the
 * decoration row but with no check box and no listener. Each bind sets both texts and, while the
 * view's context is still usable, asks Glide to load the image URL into the round view, showing a
 * shared placeholder meanwhile and skipping the fade animation.
 */
package com.lorrenia.quasato.user.level.reward

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isAvailable
import com.lorrenia.quasato.core.view.CircleImageView
import com.lorrenia.quasato.shared.view.R as SharedR
import com.lorrenia.quasato.user.R

class DisplayRewardComponent : LegoComponent<DisplayRewardComponent.ViewHolder, DisplayRewardComponent.DisplayRewardModel>() {

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.S, null, false)
        return ViewHolder(view)
    }

    override fun onBindData(holder: ViewHolder, model: DisplayRewardModel) {
        holder.tvTitle.text = model.title
        holder.tvDescription.text = model.description

        val context = holder.itemView.context
        // Only load the image while the context can still be used
        (if (context != null && context.isAvailable()) Glide.with(context) else null)
            ?.load(model.image)
            ?.placeholder(SharedR.drawable.H2)
            ?.dontAnimate()
            ?.into(holder.ivImage)
    }

    /**
     * Each property finds its view in the inflated row by id through the bindView delegate, and
     * the ids match those of the decoration row.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivImage by bindView<CircleImageView>(R.id.l0)
        val tvTitle by bindView<TextView>(R.id.K2)
        val tvDescription by bindView<TextView>(R.id.e2)
    }

    data class DisplayRewardModel(
        val image: String,
        val title: String,
        val description: String
    ) {
        override fun toString(): String =
            "Model(image=$image, title=$title, description=$description)"
    }
}
