/*
 * Renders one report screenshot tile in a LegoComponent list, or the add-screenshot tile when
 * Model.isAdd is true. onBindData loads the image with 4dp rounded corners and shows the delete
 * icon only on real screenshots. It passes delete and preview taps, with the adapter position, to
 * the optional ScreenshotListener.
 */
package com.lorrenia.quasato.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.starmakerapp.R

/**
 * 举报截图列表项。
 */
class ReportScreenshotComponent(
    val listener: ScreenshotListener?
) : LegoComponent<ReportScreenshotComponent.ViewHolder, ReportScreenshotComponent.Model>() {
    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.item_report_screenshot, viewGroup, false)

        return ViewHolder(view)
    }

    override fun onBindData(viewHolder: ViewHolder, model: Model) {
        // For the add tile, Glide loads the drawable resource instead of model.image. Loading is
        // skipped when the context fails isContextValid.
        viewHolder.itemView.context?.takeIf { it.isContextValid() }?.let { Glide.with(it) }
            ?.load(if (model.isAdd) R.drawable.ic_add_screenshot else model.image)
            ?.transform(RoundedCorners(DensityUtils.dpToPx(4f)))
            ?.into(viewHolder.ivReport)
        viewHolder.ivDelete.visibility = if (!model.isAdd) View.VISIBLE else View.GONE

        viewHolder.ivDelete.setOnClickListener {
            // adapterPosition is read at tap time, so it can be NO_POSITION if the item was just
            // removed.
            listener?.onDeleteClick(model, viewHolder.adapterPosition)
        }

        viewHolder.itemView.setOnClickListener {
            listener?.onPreviewClick(model, viewHolder.adapterPosition)
        }
    }

    /**
     * Both views are looked up by id through bindView.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ivReport by bindView<ImageView>(R.id.iv_report)
        val ivDelete by bindView<ImageView>(R.id.iv_delete)
    }

    /**
     * image is used only when isAdd is false.
     */
    data class Model(@JvmField val image: String, @JvmField val isAdd: Boolean)

    interface ScreenshotListener {
        fun onDeleteClick(item: Model, position: Int)
        fun onPreviewClick(item: Model, position: Int)
    }
}
