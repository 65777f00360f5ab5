/*
 * A list row component that inflates one row per `Model`, shows the model's name, and forwards
 * taps with that model to a single registered listener. `Model` is made `Parcelable` through
 * `@Parcelize` and carries a display name and a path. The path is what the list activity posts
 * when a row is tapped.
 */
package com.lorrenia.livelib.videofileplay.ui.adapter

import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.livelib.R
import com.lorrenia.quasato.core.toolkit.ext.bindView
import kotlinx.parcelize.Parcelize

class LiveVideoPlayPathComponent : LegoComponent<LiveVideoPlayPathComponent.ViewHolder, LiveVideoPlayPathComponent.Model>() {

    interface OnPathItemClickListener {
        fun onPathItemClick(data: Model)
    }

    /**
     * Holds one listener; setting a new one replaces the old. While it is null, taps are ignored.
     */
    private var mListener: OnPathItemClickListener? = null

    fun setOnPathItemClickListener(listener: OnPathItemClickListener) {
        mListener = listener
    }

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_live_video_play_path, parent, false)
        return ViewHolder(view)
    }

    override fun onBindData(holder: ViewHolder, model: Model) {
        holder.tvPathName.text = model.name

        // The click listener is reset on every bind and captures the current model, so a recycled
        // row reports the model it was last bound to.
        holder.itemView.setOnClickListener {
            mListener?.onPathItemClick(model)
        }
    }

    class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val tvPathName: TextView by bindView(R.id.tv_path_name)
    }

    @Parcelize
    class Model(

        val name: String,
        val path: String
    ) :
        Parcelable


}
