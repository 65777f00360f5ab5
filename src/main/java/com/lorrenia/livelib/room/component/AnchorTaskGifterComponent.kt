/*
 * Binds one gifter seat in a list. It loads the avatar with a default image, shows a formatted
 * count on a background picked by the row's adapter position, and gives a border to the first
 * three filled rows. Empty seats show a dash on a fixed background and no border. Taps on the row
 * pass the seat's gifter, which may be null, to the listener.
 */
package com.lorrenia.livelib.room.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.livelib.R
import com.lorrenia.livelib.bean.LiveAnchorTaskGifterBean
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.shared.view.avatar.AvatarView

class AnchorTaskGifterComponent(
    var listener: OnGifterClickListener?,
) : LegoComponent<AnchorTaskGifterComponent.ViewHolder, AnchorTaskGifterComponent.Model>() {

    /**
     * Indexed by adapter position, so only rows 0 to 2 ever get a border.
     */
    private val seatBorderRes = arrayListOf(
        R.drawable.t0,
        R.drawable.u0,
        R.drawable.v0
    )

    /**
     * Indexed by adapter position for filled rows; positions 3 and 4 share the same background.
     */
    private val countBgRes = arrayListOf(
        R.drawable.O,
        R.drawable.P,
        R.drawable.Q,
        R.drawable.R,
        R.drawable.R
    )

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val avatar: AvatarView = view.findViewById(R.id.s)
        val countText: TextView = view.findViewById(R.id.R0)
    }

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return ViewHolder(inflater.inflate(R.layout.L2, parent, false))
    }

    override fun onBindData(holder: ViewHolder, model: Model) {
        holder.avatar.loadAvatarWithDefault(
            url = model.gifter?.profileImage,
            defaultAvatar = R.drawable.S
        )

        if (!model.isEmpty) {
            // A null gifter or null integral is formatted as 0.
            holder.countText.text = NumberFormatUtils.formatCount(model.gifter?.todayIntegral ?: 0)
            holder.countText.setBackgroundResource(countBgRes[holder.adapterPosition])
        } else {
            holder.countText.text = "——"
            holder.countText.setBackgroundResource(R.drawable.T)
        }

        // Clearing the background otherwise stops a recycled holder from keeping an old border.
        if (holder.adapterPosition < 3 && !model.isEmpty)
            holder.avatar.setBackgroundResource(seatBorderRes[holder.adapterPosition])
        else
            holder.avatar.background = null
        // Fires for empty seats too, passing whatever gifter the model holds.
        holder.itemView.setOnClickListener {
            listener?.onGifterClick(model.gifter)
        }
    }

    data class Model(
        var gifter: LiveAnchorTaskGifterBean?,
        var isEmpty: Boolean,
    )

    interface OnGifterClickListener {
        fun onGifterClick(gifter: LiveAnchorTaskGifterBean?)
    }
}
