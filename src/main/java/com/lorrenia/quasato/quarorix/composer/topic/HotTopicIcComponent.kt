/*
 * A header cell for the hot-topic strip: it inflates a fixed layout and binds nothing, because its
 * model carries no data.
 */
package com.lorrenia.quasato.quarorix.composer.topic

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.starmakerapp.R

class HotTopicIcComponent : LegoComponent<HotTopicIcComponent.ViewHolder, HotTopicIcComponent.HotTopicHeaderItem>() {

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val context = parent.context
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.sd, parent, false)
        return ViewHolder(view)

    }

    override fun onBindData(holder: ViewHolder, model: HotTopicHeaderItem) {

    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
    /**
     * Has no fields. HotTopicElementView places one instance at the front of its item list to
     * produce the header.
     */
    class HotTopicHeaderItem
}
