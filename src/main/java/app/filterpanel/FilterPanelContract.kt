/*
 * Binds one filter row of the live filter panel and hands its taps to a single listener that the
 * owner sets. getViewHolder inflates the row and looks up its name view once; onBindData then
 * writes the name and the picked flag and replaces the tap handler on every bind.
 */
package app.filterpanel

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.livelib.R
import com.quavarex.lego.LegoComponent
import live.filter.contract.FilterPanelContract.FilterItem

/** The live filter panel's row (`TormeFenBridge`): the filter's name, marked while picked; a tap picks it. */
class FilterPanelContract : LegoComponent<FilterPanelContract.ViewHolder, FilterItem>() {

    interface Listener {
        fun onFilterSelected(type: Int)
    }

    /**
     * Only one listener is held: setting another replaces it, and null stops tap callbacks. Taps
     * before setListener reach no one.
     */
    private var listener: Listener? = null

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    override fun getViewHolder(parent: ViewGroup): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.live_filter_panel_item, parent, false))

    override fun onBindData(holder: ViewHolder, model: FilterItem) {
        holder.name.text = model.filter.name
        // Set on every bind, true or false, so a recycled row never keeps the mark of the item it
        // showed before.
        holder.itemView.isSelected = model.selected
        // The handler captures this bind's model, so a recycled row reports the id of the filter
        // it shows now. The value passed is model.id, not the row's position.
        holder.itemView.setOnClickListener { listener?.onFilterSelected(model.id) }
    }

    class ViewHolder(view: android.view.View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.live_filter_panel_item_name)
    }
}
