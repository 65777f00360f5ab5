/*
 * Inflates a header layout whose root is the title text and writes each item's title into it. The
 * holder keeps that text view as its whole item view.
 */
package items

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.quavarex.lego.LegoComponent

/** The title over a section of the recommended rooms. */
class RoomSectionHeader : LegoComponent<RoomSectionHeader.ViewHolder, RoomSectionHeader.Item>() {

    class Item(val title: String?)

    class ViewHolder(val titleView: TextView) : RecyclerView.ViewHolder(titleView)

    /**
     * The layout's root must be a TextView, or the cast fails at inflation.
     */
    override fun getViewHolder(parent: ViewGroup): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_rec_room_header, parent, false) as TextView)

    override fun onBindData(holder: ViewHolder, model: Item) {
        holder.titleView.text = model.title
    }
}
