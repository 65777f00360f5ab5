package com.lorrenia.quasato.message.holder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.starmakerapp.R

class MessageVisitorHeadHolder(view: View): RecyclerView.ViewHolder(view) {

    /**
     * The only view this header binds.
     */
    val tv_visitor_total: TextView by bindView(R.id.uN)

    /** The total under the name the visitor list's binder uses. */
    val contentView: TextView get() = tv_visitor_total

}
