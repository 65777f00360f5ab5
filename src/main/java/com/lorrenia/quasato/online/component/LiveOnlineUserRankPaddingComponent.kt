/*
 * Supplies a row that binds nothing: it inflates a fixed layout and ignores its String data, so
 * each instance looks the same, however many are added.
 */
package com.lorrenia.quasato.online.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.onlinelib.R

class LiveOnlineUserRankPaddingComponent : LegoComponent<LiveOnlineUserRankPaddingComponent.ViewHolder, String>() {
    /**
     * Intentionally empty. Whatever the data string holds has no effect on the row.
     */
    override fun onBindData(viewHolder: ViewHolder, rankUserInfo: String) {
    }

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.Y, viewGroup, false)
        return ViewHolder(view)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }
}
