/*
 * Shows a party user row with an avatar, a stage name, and one task view per entry in the user's
 * task list. Task views under llytTags are reused across binds: the container is trimmed using the
 * task count, missing children are inflated and appended, and each child carries its
 * PartyTaskViewHolder in a view tag under GlideR.id.a. Taps pass the view and the bean to the
 * optional PartyUserClickListener.
 */
package com.lorrenia.ktvlib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import adapter.ViewHolderDelegate
import androidx.recyclerview.widget.RecyclerView
import binder.PartyTaskViewHolder
import listener.PartyUserClickListener
import com.bumptech.glide.R as GlideR
import com.lorrenia.common.view.avatar.AvatarView
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.ktv.bean.PartyUserBean

class PartyUserAdapter(private var listener: PartyUserClickListener?) : ViewHolderDelegate<PartyUserAdapter.PartyUserViewHolder, PartyUserBean>() {

    class PartyUserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatar = itemView.findViewById<AvatarView>(R.id.x)
        val nameView = itemView.findViewById<TextView>(R.id.Ls)
        val llytTags = itemView.findViewById<LinearLayout>(R.id.Hf)
    }

    private fun onItemClick(model: PartyUserBean, view: View) {
        listener?.onItemClick(view, model)
    }

    override fun createViewHolder(parent: ViewGroup): PartyUserViewHolder {
        val holder = LayoutInflater.from(parent.context).inflate(R.layout.f4, parent, false)
        return PartyUserViewHolder(holder)
    }

    override fun onBindViewHolder2(holder: PartyUserViewHolder, model: PartyUserBean) {
        holder.avatar.loadAvatar(model.user?.avatar)
        holder.nameView.text = model.user?.stageName
        // Called with the task count, or 0 when tasks is null, before the loop reuses children by
        // index.
        holder.llytTags.removeChildrenFrom(model.tasks?.size ?: 0)
        model.tasks?.forEachIndexed { index, partyUserTaskBean ->
            var taskView = if (holder.llytTags.childCount <= index) {
                // A new view is inflated only when the index reaches the current child count; with
                // 2 children and 3 tasks, indexes 0 and 1 reuse children and index 2 inflates and
                // appends one.
                LayoutInflater.from(holder.itemView.context).inflate(R.layout.C6, holder.llytTags, false)
                    .apply {
                        // The holder is stored before addView so the cast below finds it on new
                        // and reused children alike.
                        setTag(GlideR.id.a, PartyTaskViewHolder(this))
                        holder.llytTags.addView(this)
                    }
            } else {
                holder.llytTags.getChildAt(index)
            }
            (taskView.getTag(GlideR.id.a) as PartyTaskViewHolder).bind(partyUserTaskBean)
        }
        // The listener is set again on each bind so it captures the current model.
        holder.itemView.setOnClickListener { view -> onItemClick(model, view) }
    }
}
