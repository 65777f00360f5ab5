/*
 * Binds topic items into rows that show an icon, a name built from rich-text spans with an
 * optional official badge, a count line and a stack of member avatars. Each row is inflated with
 * the adapter's context. onBindViewHolder fills it from the item at that position, handing the
 * name spans to a RichTxtView and the member list to bindAvatars. The badge size is read once,
 * when the adapter is constructed, and reused for every row.
 */
package com.lorrenia.quasato.trend.stagger.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.p
import com.lorrenia.quasato.adapter.SubListAdapter
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.formatNumber
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.general.R.dimen
import com.lorrenia.quasato.general.bean.TopicModel
import com.lorrenia.quasato.shared.resource.R.string
import com.lorrenia.quasato.shared.view.StackAvatarView
import com.lorrenia.quasato.shared.view.simplerichtextviewlib.RichTxtView
import com.lorrenia.quasato.user.model.UserModel
import com.lorrenia.starmakerapp.R
import richtext.ColoredText
import richtext.DrawableSpan
import richtext.SpanItem

class NewStaggerItemTopicAdapter(context: Context, listener: SubListAdapter.OnItemClickListener) : SubListAdapter<TopicModel, NewStaggerItemTopicAdapter.ViewHolder>(context, listener) {
    /**
     * Read from a dimension resource once and used for both width and height, so every badge is
     * square.
     */
    private val badgeSize = ResourceUtils.getDimension(dimen.o).toInt()
    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = ViewHolder(LayoutInflater.from(context).inflate(R.layout.rb, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A null item at this position skips the whole bind. The icon load is skipped when the
        // adapter has no context or isContextValid rejects it, because the safe-call chain stops
        // at the first null.
        items[position]?.let { model ->
            context?.let { ctx -> if (isContextValid(ctx)) Glide.with(ctx) else null }?.load(model.icon)?.p(R.drawable.z4)?.into(holder.mSquareTopicIv)
            model.name?.let { name ->
                val items = mutableListOf<SpanItem>()
                val text = ColoredText(name)

                if (model.isOfficial == true) {
                    DrawableSpan(holder.mSquareTopicName.context, com.lorrenia.quasato.general.R.drawable.m0).apply {
                        setWidth(badgeSize)
                        setHeight(badgeSize)
                    }.let { badge ->
                        // the badge is only shown in front of the name in this layout direction
                        if (ResourceUtils.isRtl()) {
                            items.add(badge)
                            items.add(text)
                        } else {
                            items.add(text)
                        }
                    }
                } else {
                    items.add(text)
                }
                holder.mSquareTopicName.setText(*items.toTypedArray())
            }

            holder.mSquareTopicJoined.visibility = View.VISIBLE
            // The formatted view count fills the string resource, and 0 is used instead when
            // formatNumber returns null.
            holder.mSquareTopicJoined.text = ResourceUtils.formatText(ResourceUtils.getString(string.Xj0, formatNumber(model.viewNum) ?: 0))

            // Called on every bind, so a recycled row always gets the avatars of its current
            // topic.
            bindAvatars(holder.mLayoutAvatars, model.members)
        }
    }

    /**
     * Null members become an empty list and null avatars become empty strings, so the view
     * receives one entry per member, in member order.
     */
    private fun bindAvatars(layoutAvatars: StackAvatarView, members: List<UserModel>?) {
        layoutAvatars.setPad(7)
        layoutAvatars.setAvatar((members ?: emptyList()).map { it.avatar ?: "" })
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val mSquareTopicName: RichTxtView by bindView(R.id.Se)
        val mSquareTopicJoined: TextView by bindView(R.id.Re)
        val mSquareTopicIv: ImageView by bindView(R.id.Qe)
        val mLayoutAvatars: StackAvatarView by bindView(R.id.Dl)
    }
}
