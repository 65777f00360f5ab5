/*
 * Binds family live-room items in the trend list, giving each inflated LivePartyViewHolder the
 * same optional callback so the holder can report clicks and follows.
 */
package app.trend.adapter

import adapter.ViewHolderDelegate
import android.view.LayoutInflater
import android.view.ViewGroup
import com.melodi.android.melodi.R
import com.lorrenia.quasato.trend.bean.TrendFamilyLiveRecommendViewModel
import com.lorrenia.quasato.trend.viewholder.LivePartyViewHolder

class TrendFamilyLiveAdapter(private val callback: FamilyLiveCallback? = null) : ViewHolderDelegate<LivePartyViewHolder, TrendFamilyLiveRecommendViewModel>() {

    interface FamilyLiveCallback {

        fun onRoomShown(containerType: String?, roomId: String)

        fun onRoomClicked(type: Int?, roomId: Long?)

        fun onRoomFollowed(type: Int?, roomId: Long?)
    }

    override fun createViewHolder(parent: ViewGroup): LivePartyViewHolder {
        return LivePartyViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_trend_family_live_list, parent, false),
                callback
        )
    }

    override fun onBindViewHolder2(holder: LivePartyViewHolder, data: TrendFamilyLiveRecommendViewModel) {
        // The isShow flag lives on the data model, so onRoomShown fires once per model even when
        // the item scrolls away and is bound again.
        if (!data.isShow) {
            data.isShow = true
            callback?.onRoomShown(data.containerType, data.id)
        }

        holder.bind(data)
    }
}
