/*
 * Shows report screenshots in a list, where a model with isAdd set is an add tile rather than a
 * picture. Binding loads either the add drawable or the image with rounded corners of 4 dp, shows
 * the delete icon only on real shots, and sends delete and tap events with the row's position to
 * the optional ReportShotListener.
 */
package app.di

import adapter.ViewHolderDelegate
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import image.ImageLoader

class ReportShotAdapter(private val listener: ReportShotListener?) :
        ViewHolderDelegate<ReportShotAdapter.ReportShotViewHolder, ReportShotAdapter.ReportShotModel>() {

    override fun onBindViewHolder2(viewHolder: ReportShotViewHolder, model: ReportShotModel) {
        ImageLoader.with(viewHolder.itemView.context)
            .load(if (model.isAdd) R.drawable.report_shot_add else model.image)
            .transform(RoundedCorners(DensityUtils.dp2px(4.0f)))
            .into(viewHolder.ivReport)
        // The add tile has nothing to delete, so its delete icon is hidden; GONE also frees the
        // icon's layout space.
        viewHolder.ivDelete.visibility = if (model.isAdd) View.GONE else View.VISIBLE
        // The position is read when the icon is tapped, not when the row is bound, so it follows
        // later moves; it can be RecyclerView.NO_POSITION once the row has left the adapter.
        viewHolder.ivDelete.setOnClickListener { listener?.onDeleteShot(model, viewHolder.adapterPosition) }
        viewHolder.itemView.setOnClickListener { listener?.onShotSelected(model, viewHolder.adapterPosition) }
    }

    override fun createViewHolder(viewGroup: ViewGroup): ReportShotViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.item_report_shot, viewGroup, false)
        return ReportShotViewHolder(view)
    }

    data class ReportShotModel(@JvmField val image: String,
                     @JvmField val isAdd: Boolean)

    class ReportShotViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ivReport: ImageView by bindView(R.id.iv_report)
        val ivDelete: ImageView by bindView(R.id.iv_report_delete)
    }

    interface ReportShotListener {
        fun onDeleteShot(model: ReportShotModel, position: Int)
        fun onShotSelected(model: ReportShotModel, position: Int)
    }
}
