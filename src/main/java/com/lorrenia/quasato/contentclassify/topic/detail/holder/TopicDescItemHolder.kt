/*
 * Inflates the topic description row into the parent without attaching it, leaving attachment to
 * the RecyclerView. It exposes the title, arrow, content and title-area views for
 * TopicDescItemComponent to bind.
 */
package com.lorrenia.quasato.contentclassify.topic.detail.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.starmakerapp.R

class TopicDescItemHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.Ab, parent, false)) {

    val tvTitle: TextView by bindView(R.id.vM)
    val ivArrow: ImageView by bindView(R.id.jf)
    val tvContent: TextView by bindView(R.id.aF)
    val llTitle: View by bindView(R.id.jp)
}
