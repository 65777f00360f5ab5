/*
 * Renders a titled row of family rooms as a nested horizontal RecyclerView. The inner list is
 * driven by a LegoAdapter holding one FamilyRoomAdapter component, which forwards clicks to the
 * given listener.
 */
package app.trend.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.melodi.android.melodi.R
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.trend.bean.MomentFamilyRoomViewModel
import com.lorrenia.quasato.trend.viewholder.TrendCardListViewHolder
import adapter.ViewHolderDelegate

class FamilyRoomAdapter2(private val interaction: FamilyRoomAdapter.ItemClickListener) :
    ViewHolderDelegate<TrendCardListViewHolder, MomentFamilyRoomViewModel>() {

    override fun createViewHolder(parent: ViewGroup): TrendCardListViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_trend_family_room_list, parent, false)
        return TrendCardListViewHolder(view)
    }


    override fun onBindViewHolder(holder: TrendCardListViewHolder, model: MomentFamilyRoomViewModel) {
        holder.titleLayout.setText(model.title)
        // A fresh adapter and layout manager are created on every bind, so the inner list never
        // keeps rooms from the previously bound model.
        val adapter = LegoAdapter()
        adapter.addComponent(FamilyRoomAdapter(interaction))
        holder.recyclerView.adapter = adapter
        holder.recyclerView.layoutManager = LinearLayoutManager(holder.itemView.context, LinearLayoutManager.HORIZONTAL, false)
        // Each room is wrapped in FamilyRoomAdapter.FamilyRoom; a null list passes null to
        // submitItems.
        adapter.submitItems(model.familyRoomList?.map { FamilyRoomAdapter.FamilyRoom(it) })
    }


}
