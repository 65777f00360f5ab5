/*
 * Holds the views of one topic card: background image, title, description, hot label and red dot,
 * each looked up by resource id through a `bindView` delegate.
 */
package com.lorrenia.quasato.contentclassify.topic.detail.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.starmakerapp.R

class TopicDetailCardHolder(view: View) : RecyclerView.ViewHolder(view) {
    val ivBackground by bindView<ImageView>(R.id.Ff)
    val tvTitle by bindView<TextView>(R.id.vM)
    val tvDesc by bindView<TextView>(R.id.BF)
    val tvHot by bindView<TextView>(R.id.fH)
    val ivRedDot by bindView<ImageView>(R.id.jj)
}
