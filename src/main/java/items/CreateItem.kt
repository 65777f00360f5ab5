/*
 * Binds a create-room offer from KaraokeRecRoomModel into an item_rec_room_create row: the holder
 * finds its three text views once, and each bind fills them from the model.
 */
package items

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.share.model.KaraokeRecRoomModel
import com.quavarex.lego.LegoComponent

/** The offer to create a room for the published song; its button hands the offer's link to [onClick]. */
class CreateItem(private val onClick: (String?) -> Unit) : LegoComponent<CreateItem.ViewHolder, CreateItem.Item>() {

    class Item(val desc: KaraokeRecRoomModel.CreateRoomDesc)

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.tv_create_title)
        val desc: TextView = itemView.findViewById(R.id.tv_create_desc)
        val create: TextView = itemView.findViewById(R.id.tv_create_go)
    }

    override fun getViewHolder(parent: ViewGroup): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_rec_room_create, parent, false))

    override fun onBindData(holder: ViewHolder, model: Item) {
        holder.title.text = model.desc.title
        holder.desc.text = model.desc.desc
        // The listener is set again on each bind, so a recycled row hands on the link of its
        // current model; a null link is passed through to onClick.
        holder.create.setOnClickListener { onClick(model.desc.deeplink) }
    }
}
