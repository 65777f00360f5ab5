/*
 * Fills a filter row of the recording filter dialog: getViewHolder inflates the row, onBindData
 * sets the name, the selected state, the mark and the icon from a FilterItem, and a tap passes the
 * item's filterType to the listener. With a null listener, taps do nothing.
 */
package filterlist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.melodi.android.melodi.R
import com.quavarex.lego.LegoComponent

/** A filter's row in the recording filter dialog: its icon and name, marked when chosen; a tap chooses it. */
class FilterAdapter(private val listener: FilterSelectListener?) : LegoComponent<FilterAdapter.ViewHolder, FilterAdapter.FilterItem>() {

    interface FilterSelectListener {
        /**
         * The id passed is the tapped item's filterType, not its position.
         */
        fun onFilterSelected(id: Int)
    }

    /** A filter of the list: its type id, icon (a drawable id or a url), name, VIP only, chosen. */
    class FilterItem(
        val filterType: Int,
        val filterIcon: Any?,
        val filterName: String?,
        val isVip: Boolean = false,
        var selected: Boolean = false,
        val filterSelectedIcon: Any? = null,
    )

    override fun getViewHolder(parent: ViewGroup): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_record_filter, parent, false))

    override fun onBindData(holder: ViewHolder, model: FilterItem) {
        holder.name.text = model.filterName
        holder.itemView.isSelected = model.selected
        holder.mark.visibility = if (model.selected) View.VISIBLE else View.GONE
        /**
         * A chosen item shows filterSelectedIcon, or filterIcon when that is null; an unchosen
         * item always shows filterIcon.
         */
        val icon = if (model.selected) model.filterSelectedIcon ?: model.filterIcon else model.filterIcon
        /**
         * An Int is a drawable id (0 sets nothing) and a String is loaded by Glide. Null or any
         * other type leaves the image as it was.
         */
        when (icon) {
            is Int -> if (icon != 0) holder.icon.setImageResource(icon)
            is String -> Glide.with(holder.icon).load(icon).into(holder.icon)
        }
        holder.itemView.setOnClickListener { listener?.onFilterSelected(model.filterType) }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView by bindView(R.id.iv_filter_icon)
        val name: TextView by bindView(R.id.tv_filter_name)
        val mark: View by bindView(R.id.v_filter_selected)
    }
}
