/*
 * Renders one honor-room card per PartyHonorRoomListBean, with a title from the bean's dt field
 * and three fixed slots for the rooms ranked 1 to 3. bindViewHolder sets the title and passes the
 * room list to bindRooms. bindRooms places each room in a slot by rank and wires every slot's tap
 * to the shared PartyUserClickListener.
 */
package com.lorrenia.ktvlib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.view.PartyTopRoomItemHeadView
import com.lorrenia.quasato.ktv.bean.PartyRankRoomData
import com.lorrenia.quasato.ktv.bean.feed.PartyHonorRoomListBean
import adapter.ViewHolderDelegate
import listener.PartyUserClickListener

class HonorRoomAdapter(var itemClickListener: PartyUserClickListener?) : ViewHolderDelegate<HonorRoomAdapter.HonorRoomViewHolder, PartyHonorRoomListBean>() {

    override fun createViewHolder(parent: ViewGroup): HonorRoomViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_honor_room, parent, false)
        return HonorRoomViewHolder(view)
    }

    override fun bindViewHolder(viewHolder: HonorRoomViewHolder, model: PartyHonorRoomListBean) {
        viewHolder.titleView.text = model.dt
        viewHolder.bindRooms(model.list)
    }

    /**
     * Declared inner so the slot click handlers can read the adapter's itemClickListener. The
     * listener is read when a tap happens, so replacing it later also affects rows already bound.
     */
    inner class HonorRoomViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView = view.findViewById<TextView>(R.id.tv_honor_room_title)
        val rank1View = view.findViewById<PartyTopRoomItemHeadView>(R.id.honor_room_rank1)
        val rank2View = view.findViewById<PartyTopRoomItemHeadView>(R.id.honor_room_rank2)
        val rank3View = view.findViewById<PartyTopRoomItemHeadView>(R.id.honor_room_rank3)

        fun bindRooms(roomList: List<PartyRankRoomData>?) {
            var rank1Data: PartyRankRoomData? = null
            var rank2Data: PartyRankRoomData? = null
            var rank3Data: PartyRankRoomData? = null
            // Rooms are placed by their rank value, not their list position. A rank other than 1,
            // 2 or 3 is dropped, a repeated rank keeps the last room seen, and a null list leaves
            // all three slots null.
            roomList?.forEach {
                when (it.rank) {
                    1 -> rank1Data = it
                    2 -> rank2Data = it;
                    3 -> rank3Data = it
                }
            }
            // An empty slot is still bound with null data, and tapping it reports a null roomInfo.
            // For example, a list holding only ranks 1 and 3 sends null from slot 2.
            rank1View.bindRoomData(rank1Data, 1)
            rank1View.setOnClickListener {
                itemClickListener?.onItemClick(it, rank1Data?.roomInfo)
            }

            rank2View.bindRoomData(rank2Data, 2)
            rank2View.setOnClickListener {
                itemClickListener?.onItemClick(it, rank2Data?.roomInfo)
            }
            rank3View.bindRoomData(rank3Data, 3)
            rank3View.setOnClickListener {
                itemClickListener?.onItemClick(it, rank3Data?.roomInfo)
            }

        }
    }
}
