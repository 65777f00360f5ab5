/*
 * Binds decoration reward rows with an image, a title, a description and a checkbox, and reports
 * the user's checkbox changes to an OnToggleListener. The change listener is attached once per
 * view holder and finds the current row's Model through the checkbox tag, which bindViewHolder
 * sets on every bind.
 */
package com.lorrenia.quasato.user.level.reward

import adapter.ViewHolderDelegate
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.common.R as CommonR
import com.lorrenia.quasato.core.toolkit.ext.bindItemView
import com.lorrenia.quasato.core.view.CircleImageView
import com.lorrenia.quasato.user.R
import image.ImageLoader

class DecorationAdapter(private var listener: OnToggleListener?) :
        ViewHolderDelegate<DecorationAdapter.DecorationViewHolder, DecorationAdapter.Model>() {

    override fun createViewHolder(parent: ViewGroup): DecorationViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_level_reward_decoration, null, false)
        return DecorationViewHolder(view).apply {
            // Only a change made while the tag holds a Model is reported, and the tag is then
            // cleared, so later changes are ignored until the row is bound again. Example: a row
            // bound with isActive true is unchecked, giving onToggle(false, model) exactly once.
            cbActive.setOnCheckedChangeListener { buttonView, isChecked ->
                val tag = buttonView.tag
                if (tag is Model) {
                    listener?.onToggle(isChecked, tag)
                    buttonView.tag = null
                }
            }
        }
    }

    override fun bindViewHolder(holder: DecorationViewHolder, model: Model) {
        holder.tvTitle.text = model.title
        holder.tvDescription.text = model.description
        // The tag is set after the check state so that rebinding does not report a toggle
        holder.cbActive.isChecked = model.isActive
        holder.cbActive.tag = model
        ImageLoader.with(holder.itemView.context)
          .load(model.image)
          .placeholder(CommonR.drawable.E0)
                .dontAnimate()
                .into(holder.ivImage)
    }

    class DecorationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivImage: CircleImageView by bindItemView(R.id.g1)
        val tvTitle: TextView by bindItemView(R.id.R4)
        val tvDescription: TextView by bindItemView(R.id.B3)
        val cbActive: CheckBox by bindItemView(R.id.s)
    }

    /**
     * isActive is the only mutable field; this adapter reads it on bind but never writes it.
     */
    data class Model(
        @JvmField val image: String,
        @JvmField var isActive: Boolean,
        @JvmField val title: String,
        @JvmField val description: String
    )

    interface OnToggleListener {
        fun onToggle(isActivated: Boolean, model: Model)
    }
}
