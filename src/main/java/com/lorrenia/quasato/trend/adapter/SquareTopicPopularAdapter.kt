/*
 * Fills the rows of a topic list. Each row shows a cover image loaded with Glide, the topic name
 * prefixed with "#" with a trailing icon for official topics, and a formatted post count. The
 * adapter inflates each row and wraps it in a holder whose three views are bound by id.
 * onBindViewHolder then fills that holder from the base adapter's items.
 */
package com.lorrenia.quasato.trend.adapter

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import span.DrawableSpan
import com.bumptech.glide.Glide
import com.lorrenia.quasato.adapter.SubListAdapter
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isActivityValid
import com.lorrenia.quasato.general.bean.TopicModel
import com.lorrenia.quasato.general.R.drawable
import com.lorrenia.quasato.shared.resource.R.string
import com.lorrenia.starmakerapp.R.id
import com.lorrenia.starmakerapp.R.layout

class SquareTopicPopularAdapter(context: Context, listener: SubListAdapter.OnItemClickListener) : SubListAdapter<TopicModel, SquareTopicPopularAdapter.ViewHolder>(context, listener) {

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(layout.ib, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A null entry returns early without touching the holder.
        val model = items[position] ?: return
        if (model.coverUrl.isNullOrEmpty().not()) {
            this.context?.let {
                // Only start a Glide request while the context is still usable
                if (it.isActivityValid()) {
                    Glide.with(it)
                            .load(model.coverUrl)
                            ?.into(holder.mSquareTopicBgIv)
                }
            }
        }
        if (model.name != null) {
            // The name text is reset here before any icon is appended, so rebinding a recycled row
            // does not stack icons.
            holder.mSquareTopicName.text = ResourceUtils.getSpannable("#${model.name}")
            if (model.isOfficial == true) {
                // The single space is the placeholder character that the DrawableSpan draws over,
                // covering range 0 to 1.
                val spanString = SpannableString(" ")
                ResourceUtils.getDrawable(drawable.m0).apply {
                    val size = com.lorrenia.quasato.general.R.dimen.o
                    // Width and height both come from the same dimension resource, so the icon is
                    // square.
                    setBounds(0, 0, ResourceUtils.getDimension(size).toInt(), ResourceUtils.getDimension(size).toInt())
                    spanString.setSpan(DrawableSpan(this, 2), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                // This plain space separates the name from the icon span that follows it.
                holder.mSquareTopicName.append(" ")
                holder.mSquareTopicName.append(spanString)
            }
        }

        // A count of zero or below hides the label with GONE, so it takes no layout space.
        if (model.smPostNum > 0) {
            holder.mSquareTopicJoined.visibility = View.VISIBLE
            holder.mSquareTopicJoined.text = ResourceUtils.getSpannable(ResourceUtils.getString(string.Wj0, NumberFormatUtils.formatNumber(model.smPostNum)))
        } else {
            holder.mSquareTopicJoined.visibility = View.GONE
        }
    }

    /**
     * The three views are resolved by id through bindView delegates on the row view.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val mSquareTopicName: TextView by bindView(id.yA)
        val mSquareTopicJoined: TextView by bindView(id.xA)
        val mSquareTopicBgIv: ImageView by bindView(id.wA)
    }
}
