/*
 * Binds filter rows. Each Model supplies a drawable resource that Glide loads with the n_2
 * transform, a name, and a selected flag that marks both the image and the label as selected.
 */
package com.quasato.lorrenia.capturelib.capture.ui.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.n_2
import com.quavarex.lego.LegoComponent
import com.quasato.lorrenia.capturelib.R
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isAlive

class CaptureFilterComponent : LegoComponent<CaptureFilterComponent.ViewHolder, CaptureFilterComponent.Model>() {
    /**
     * Only id has a default, 0; resId, name and isSelected must be passed.
     */
    data class Model(@JvmField var id: Int = 0, @JvmField var resId: Int, @JvmField var name: String?, @JvmField var isSelected: Boolean) {
    }

    interface FilterListener {

    }


    private var listener: FilterListener? = null

    // The listener is never stored or handed out.
    fun getListener(): FilterListener? {
        return null
    }

    fun setListener(listener: FilterListener?) {}

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val layoutInflater = LayoutInflater.from(viewGroup.context)
        val view = layoutInflater.inflate(R.layout.b0, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindData(viewHoler: ViewHolder, model: Model) {
        // The Glide chain runs only when the item's context passes isAlive; otherwise it stops at
        // null and the image view keeps whatever drawable it already had.
        viewHoler.itemView.context?.takeIf { it.isAlive() }
                ?.let {
                    Glide.with(it)
                }
                ?.load(model.resId)
                ?.transform(n_2())
                ?.into(viewHoler.ivImage)
        viewHoler.ivImage.isSelected = model.isSelected
        // A null name becomes an empty string, so a recycled row never keeps the previous row's
        // label.
        viewHoler.tvName.text = model.name ?: ""
        viewHoler.tvName.isSelected = model.isSelected
        viewHoler.itemView.setOnClickListener {
            listener?.run {

            }
        }
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivImage: ImageView by bindView(R.id.z0)
        val tvName: TextView by bindView(R.id.m3)
    }
}
