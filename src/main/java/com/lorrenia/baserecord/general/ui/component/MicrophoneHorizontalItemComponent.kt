/*
 * Binds a Model to one item view of a horizontal list. The icon URL is loaded through Glide with
 * the n_2 transform, and the name is shown as empty text when null. isSelected is copied onto both
 * the image and the name, and a click handler is attached on every bind.
 */
package com.lorrenia.baserecord.general.ui.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.n_2
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.general.R

class MicrophoneHorizontalItemComponent : LegoComponent<MicrophoneHorizontalItemComponent.ViewHolder, MicrophoneHorizontalItemComponent.Model>() {
    interface Listener {
    }

    private var listener: Listener? = null

    fun getListener(): Listener? {
        return null
    }

    fun setListener(listener: Listener?) {
    }

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(viewGroup.context).inflate(
                R.layout.b1,
                viewGroup,
                false
            )
        )
    }

    override fun onBindData(viewHolder: ViewHolder, model: Model) {
        // Glide is used only when the view's context passes isValidContext; otherwise the image
        // load is skipped while the text and selection are still bound.
        val glide = viewHolder.itemView.context?.takeIf { it.isValidContext() }?.let { Glide.with(it) }
        glide?.load(model.iconUrl)?.transform(n_2())
            ?.into(viewHolder.ivImage)
        // Setting isSelected lets state-list drawables and colours in the layout reflect the
        // selection.
        viewHolder.ivImage.isSelected = model.isSelected
        viewHolder.tvName.text = model.name ?: ""
        viewHolder.tvName.isSelected = model.isSelected
        viewHolder.itemView.setOnClickListener {
            listener?.run {
            }
        }
    }

    /**
     * Only iconUrl, name and isSelected are read when binding; id is carried but not used here.
     */
    data class Model(var id: String, var iconUrl: String?, var name: String?, var isSelected: Boolean)

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Both views are looked up from itemView through the bindView delegate, by ids C1 and D3.
         */
        val ivImage: ImageView by bindView(R.id.C1)
        val tvName: TextView by bindView(R.id.D3)
    }

}
