/*
 * Binds topic items into rows that show an icon, the name followed by an optional official badge,
 * a count line and a stack of member avatars. Rows are inflated in onCreateItemViewHolder and
 * filled for each position in onBindViewHolder. That method loads the icon with Glide, writes the
 * name into a plain TextView and passes the members to bindAvatars.
 */
package com.lorrenia.quasato.trend.stagger.adapter

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import spans.DrawableSpan
import com.bumptech.glide.Glide
import com.lorrenia.quasato.adapter.SubListAdapter
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.formatNumber
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.general.R.dimen
import com.lorrenia.quasato.general.bean.TopicModel
import com.lorrenia.quasato.shared.resource.R.string
import com.lorrenia.quasato.shared.view.StackAvatarView
import com.lorrenia.quasato.user.model.UserModel
import com.lorrenia.starmakerapp.R

class StaggerItemTopicAdapter(context: Context, listener: SubListAdapter.OnItemClickListener) : SubListAdapter<TopicModel, StaggerItemTopicAdapter.ViewHolder>(context, listener) {
    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = ViewHolder(LayoutInflater.from(context).inflate(R.layout.qb, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A null item skips the bind. Without a usable context the icon load is skipped, and a
        // failed load shows the drawable given to error.
        items[position]?.let { model ->
            context?.let { ctx -> if (isContextValid(ctx)) Glide.with(ctx) else null }?.load(model.icon)?.error(R.drawable.z4)?.into(holder.mSquareTopicIv)
            model.name?.let {
                // The name is set first so that the badge appended below lands after it. A null
                // name skips both the name and the badge.
                holder.mSquareTopicName.text = ResourceUtils.formatText(it)

                if (model.isOfficial == true) {
                    // A one-character string whose single space is covered by the drawable span,
                    // so the badge takes that character's place in the text.
                    val span = SpannableString(" ").apply {
                        val badge = ResourceUtils.getDrawable(com.lorrenia.quasato.general.R.drawable.m0)
                        // Width and height come from the same dimension, which gives a square
                        // badge. The drawable is fetched and sized again on every bind.
                        badge.setBounds(0, 0, ResourceUtils.getDimension(dimen.o).toInt(), ResourceUtils.getDimension(dimen.o).toInt())
                        setSpan(DrawableSpan(badge, 2), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    // A plain space that separates the name from the badge.
                    holder.mSquareTopicName.append(" ")
                    holder.mSquareTopicName.append(span)
                }
            }

            holder.mSquareTopicJoined.visibility = View.VISIBLE
            // The formatted view count fills the string resource, and 0 is used when formatNumber
            // returns null.
            holder.mSquareTopicJoined.text = ResourceUtils.formatText(ResourceUtils.getString(string.Xj0, formatNumber(model.viewNum) ?: 0))

            bindAvatars(holder.mLayoutAvatars, model.members)
        }
    }

    /**
     * Null members give an empty list and null avatars become empty strings, which keeps one entry
     * per member.
     */
    private fun bindAvatars(layoutAvatars: StackAvatarView, members: List<UserModel>?) {
        layoutAvatars.setPad(10)
        layoutAvatars.setAvatar((members ?: emptyList()).map { it.avatar ?: "" })
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val mSquareTopicName: TextView by bindView(R.id.Se)
        val mSquareTopicJoined: TextView by bindView(R.id.Re)
        val mSquareTopicIv: ImageView by bindView(R.id.Qe)
        val mLayoutAvatars: StackAvatarView by bindView(R.id.Dl)
    }
}
