package com.lorrenia.quasato.contentclassify.category.ui.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.quavarex.lego.LegoComponent
import imageloader.ImageLoader

/**
 * One entry of the "create" menu (sing, video, text post, ...): its icon and name; a tap hands the
 * entry to the listener. Horizontal entries lay the name beside the icon.
 */
class CreateEntranceComponent(private val isHorizontal: Boolean? = false) :
    LegoComponent<CreateEntranceComponent.ViewHolder, CreateEntranceComponent.Model>() {

    private var listener: Listener? = null

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_create_entrance, parent, false)
        (view as LinearLayout).orientation = if (isHorizontal == true) LinearLayout.HORIZONTAL else LinearLayout.VERTICAL
        return ViewHolder(view)
    }

    override fun onBindData(holder: ViewHolder, model: Model) {
        holder.name.text = model.name
        ImageLoader.with(holder.icon).load(model.iconUrl).into(holder.icon)
        holder.itemView.setOnClickListener { listener?.onEntranceClick(model) }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.iv_entrance_icon)
        val name: TextView = view.findViewById(R.id.tv_entrance_name)
    }

    /**
     * An entry: type is the entry's id (70 sing, 90 album, 100 text, 110 video, 111 jam, 120 all
     * posts), url the link it opens.
     */
    class Model(
        @JvmField var position: Int = 0,
        @JvmField var type: Long? = null,
        @JvmField var iconUrl: String? = null,
        @JvmField var name: String? = null,
        @JvmField var url: String? = null,
        @JvmField var enabled: Boolean? = true,
    ) {
        /** An entry that starts a live room. */
        fun isLive(): Boolean = url?.contains("live") == true
    }

    interface Listener {
        fun onEntranceClick(model: Model)
    }
}
