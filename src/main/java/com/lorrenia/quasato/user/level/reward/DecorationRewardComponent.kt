/*
 * Binds one decoration reward row: a round image, a title, a description and a check box whose
 * changes go to the listener given at construction. getViewHolder inflates the row and wires the
 * check box once per holder. onBindData fills the row for each model and stores that model in the
 * check box tag, which is the only link the shared handler has to the row's current data. Images
 * load through Glide only while the view's context is still usable.
 */
package com.lorrenia.quasato.user.level.reward

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isAvailable
import com.lorrenia.quasato.core.view.CircleImageView
import com.lorrenia.quasato.shared.view.R as SharedR
import com.lorrenia.quasato.user.R

class DecorationRewardComponent(private var mListener: OnStateChangeListener?) : LegoComponent<DecorationRewardComponent.ViewHolder, DecorationRewardComponent.DecorationRewardModel>() {

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.R, null, false)
        return ViewHolder(view).also {
            // One handler per holder serves every model later bound to it, so it reads the model
            // from the tag instead of capturing one; before the first bind the tag is null and
            // nothing is reported.
            it.cbActive.setOnCheckedChangeListener { v, isChecked ->
                v.tag?.let { tag ->
                    if (tag !is DecorationRewardModel) {
                        return@setOnCheckedChangeListener
                    }
                    mListener?.onStateChange(isChecked, tag)
                }
            }
        }
    }

    override fun onBindData(holder: ViewHolder, model: DecorationRewardModel) {
        holder.tvTitle.text = model.title
        holder.tvDescription.text = model.description
        holder.cbActive.isChecked = model.isActive
        holder.cbActive.tag = model

        val context = holder.itemView.context
        // Only load the image while the context can still be used
        (if (context != null && context.isAvailable()) Glide.with(context) else null)
            ?.load(model.image)
            ?.placeholder(SharedR.drawable.H2)
            ?.dontAnimate()
            ?.into(holder.ivImage)

    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivImage by bindView<CircleImageView>(R.id.l0)
        val tvTitle by bindView<TextView>(R.id.K2)
        val tvDescription by bindView<TextView>(R.id.e2)
        val cbActive by bindView<CheckBox>(R.id.g)
    }

    data class DecorationRewardModel(
        val image: String,
        var isActive: Boolean,
        val title: String,
        val description: String
    ) {
        /**
         * Prints as Model(...) without the class name, while equality and hashing still use all
         * four properties.
         */
        override fun toString(): String =
            "Model(image=$image, isActive=$isActive, title=$title, description=$description)"
    }

    interface OnStateChangeListener {
        fun onStateChange(isActive: Boolean, model: DecorationRewardModel)
    }
}
