package filterlist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.melodi.android.melodi.R
import com.quavarex.lego.LegoComponent

/**
 * A downloaded filter's row in the recording filter dialog: its icon and name, a ring while its package
 * downloads (state 1), marked when chosen; a tap chooses it.
 */
class SubFilterAdapter(private val listener: DetailListener?) : LegoComponent<SubFilterAdapter.ViewHolder, SubFilterAdapter.SubFilterItem>() {

    interface DetailListener {
        fun onFilterSelected(id: Int)
    }

    /** A downloaded filter: its type id, icon url, name, download state (0 not, 1 downloading, 2 done), chosen, package url. */
    class SubFilterItem(
        val filterType: Int,
        val filterIcon: String?,
        val filterName: String?,
        var downloadState: Int = 0,
        var selected: Boolean = false,
        var filePath: String? = null,
    )

    override fun getViewHolder(parent: ViewGroup): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_record_sub_filter, parent, false))

    override fun onBindData(holder: ViewHolder, model: SubFilterItem) {
        holder.name.text = model.filterName
        holder.itemView.isSelected = model.selected
        holder.mark.visibility = if (model.selected) View.VISIBLE else View.GONE
        holder.progress.visibility = if (model.downloadState == 1) View.VISIBLE else View.GONE
        model.filterIcon?.let { Glide.with(holder.icon).load(it).into(holder.icon) }
        holder.itemView.setOnClickListener { listener?.onFilterSelected(model.filterType) }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView by bindView(R.id.iv_filter_icon)
        val name: TextView by bindView(R.id.tv_filter_name)
        val mark: View by bindView(R.id.v_filter_selected)
        val progress: ProgressBar by bindView(R.id.pb_filter_download)
    }
}
