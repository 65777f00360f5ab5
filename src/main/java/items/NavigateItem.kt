/*
 * Binds one KaraokeRecRoomModel room into an item_rec_room row: the holder finds the cover, name
 * and online views once, and each bind loads the cover with Glide and fills the texts.
 */
package items

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.melodi.android.melodi.R
import com.lorrenia.quasato.share.model.KaraokeRecRoomModel
import com.quavarex.lego.LegoComponent

/** A room that sings the published song; a tap hands the room's link to [onClick]. */
class NavigateItem(private val onClick: (String?) -> Unit) : LegoComponent<NavigateItem.ViewHolder, NavigateItem.Item>() {

    class Item(val room: KaraokeRecRoomModel.RoomItem)

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cover: ImageView = itemView.findViewById(R.id.iv_room_cover)
        val name: TextView = itemView.findViewById(R.id.tv_room_name)
        val online: TextView = itemView.findViewById(R.id.tv_room_online)
    }

    override fun getViewHolder(parent: ViewGroup): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_rec_room, parent, false))

    override fun onBindData(holder: ViewHolder, model: Item) {
        // Loading into the view makes Glide drop any earlier request on that view, so a recycled
        // row does not show an old room's cover.
        Glide.with(holder.cover).load(model.room.cover).into(holder.cover)
        holder.name.text = model.room.name
        holder.online.text = model.room.onlineCount.toString()
        // The listener is set on each bind so the tap carries the current room's link, null
        // included.
        holder.itemView.setOnClickListener { onClick(model.room.deeplink) }
    }
}
