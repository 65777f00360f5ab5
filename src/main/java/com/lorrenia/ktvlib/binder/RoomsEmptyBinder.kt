/*
 * Binds an EmptyBean as one list row. onCreateViewHolder inflates the empty-rooms layout for each
 * new holder, and onBindViewHolder copies the bean's prompt into that holder's text view.
 */
package com.lorrenia.ktvlib.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.view.recyclerview.multitype.BaseItemViewBinder
import com.lorrenia.quasato.ktv.bean.EmptyBean

/** The my-rooms page's row for a role list with no room: the list's prompt (EmptyBean). No file held it. */
class RoomsEmptyBinder : BaseItemViewBinder<EmptyBean, RoomsEmptyBinder.ViewHolder>() {

    /**
     * Passes false for attachToRoot because RecyclerView adds the row to the parent itself.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
        ViewHolder(inflater.inflate(R.layout.item_my_rooms_empty, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: EmptyBean) {
        holder.prompt.text = item.prompt
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Found through the bindView delegate against the holder's item view.
         */
        val prompt by bindView<TextView>(R.id.tv_my_rooms_empty)
    }
}
