package filterpanel

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.livelib.R
import com.quavarex.lego.LegoComponent

/**
 * The face theme panel's sub filter row (`LiveFaceThemeFilterPanelFragment`, in the panel's list `TormeFenBridge`): the
 * entry's name, marked while picked; a tap picks its filter type.
 */
class FilterPanelContract : LegoComponent<FilterPanelContract.ViewHolder, FilterPanelContract.ChatMessageEntry>() {

    /**
     * A sub filter of the panel: its filter type [viewType], icon and name, whether it is picked, its resource's state
     * (2 ready, 0 to fetch) and whether its strength differs from the default.
     */
    class ChatMessageEntry(
        val viewType: Int,
        val icon: Any?,
        val name: String?,
        var selected: Boolean,
        var status: Int,
        var modified: Boolean
    )

    private var listener: app.filterpanel.FilterPanelContract.Listener? = null

    fun setListener(listener: app.filterpanel.FilterPanelContract.Listener?) {
        this.listener = listener
    }

    override fun getViewHolder(parent: ViewGroup): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.live_filter_panel_item, parent, false))

    override fun onBindData(holder: ViewHolder, model: ChatMessageEntry) {
        holder.name.text = model.name
        holder.itemView.isSelected = model.selected
        holder.itemView.setOnClickListener { listener?.onFilterSelected(model.viewType) }
    }

    class ViewHolder(view: android.view.View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.live_filter_panel_item_name)
    }
}
