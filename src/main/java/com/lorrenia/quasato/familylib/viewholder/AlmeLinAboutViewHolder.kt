/*
 * Holds the views of one about row in a RecyclerView list: a plain view bound to R.id.a and a
 * title TextView bound to R.id.Y5.
 */
package com.lorrenia.quasato.familylib.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.familylib.R

class AlmeLinAboutViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    val vAbout: View by bindView(R.id.a)
    val vTitle: TextView by bindView(R.id.Y5)
}
