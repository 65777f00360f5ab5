/*
 * Renders one selectable song row. getViewHolder inflates the row and hands the listener to Vh.
 * Each bind stores the PickModel on the holder, shows the song name and picks the badge background
 * from isPick. A tap is debounced and reports whichever model was bound most recently, so a
 * recycled holder reports its current data.
 */
package com.lorrenia.livelib.room.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.livelib.R
import com.lorrenia.livelib.bean.LiveSummerBelvoVelNotify
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick

class LiveSummerBelvoVelComponent(
    val listener: PickListener?
) : LegoComponent<LiveSummerBelvoVelComponent.Vh, LiveSummerBelvoVelComponent.PickModel>() {
    override fun getViewHolder(container: ViewGroup): Vh {
        val view = LayoutInflater.from(container.context).inflate(R.layout.t4, container, false)
        return Vh(view, listener)
    }

    override fun onBindData(viewHolder: Vh, model: PickModel) {
        viewHolder.bind(model)
    }

    class PickModel(
        val song: LiveSummerBelvoVelNotify.SummerSongInfo,
        var isPick: Boolean
    )

    interface PickListener {
        fun onPick(model: PickModel)
    }

    class Vh(view: View, listener: PickListener?) : RecyclerView.ViewHolder(view) {
        private val nameView = view.findViewById<TextView?>(R.id.tg)
        private val badgeView = view.findViewById<ImageView?>(R.id.Fd)

        /**
         * Stays null until the first bind, so a tap before any bind reports nothing.
         */
        private var model: PickModel? = null

        init {
            view.setOnDebouncedClick {
                model?.let {
                    listener?.onPick(it)
                }
            }
        }

        fun bind(data: PickModel) {
            model = data
            nameView?.text = data.song.name
            // A tap does not change isPick here; the badge only changes when bind runs again with
            // an updated model.
            badgeView?.setBackgroundResource(if (data.isPick) R.drawable.J else R.drawable.K)
        }
    }
}
