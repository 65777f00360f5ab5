/*
 * Binds family member rows in a list where each row shows an avatar, a name, an optional role
 * label, an optional title and a selection icon. createViewHolder inflates the row, and
 * FamilyMemberViewHolder looks up its views. onBindViewHolder fills them from the
 * FamilyMemberModel and reads member.selectState, an integer from 0 to 3, to pick the icon. A
 * click on the icon flips the member's selectState between 0 and 1 and reports the model through
 * OnMemberClickListener, leaving the redraw to whatever refreshes the list.
 */
package com.lorrenia.chatlib.chat.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import adapter.ViewHolderDelegate
import androidx.recyclerview.widget.RecyclerView
import click.ClickThrottle
import com.lorrenia.chatlib.R
import com.lorrenia.common.view.avatar.AvatarView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.familyinterface.bean.FamilyMember

class FamilyMemberAdapter(private val listener: OnMemberClickListener) : ViewHolderDelegate<FamilyMemberAdapter.FamilyMemberViewHolder, FamilyMemberAdapter.FamilyMemberModel>() {

    /**
     * Title id compared against each member's title in onBindViewHolder; a title carrying this id
     * is hidden. It is set to 0 and not reassigned in this class.
     */
    private var currentTitleId: Int = 0

    /**
     * Maps a select state to icon, opacity and enabled flag: 0 and 3 use drawable O, while 1 and 2
     * use P. States 2 and 3 are drawn at half opacity, and only 2 disables the view. Any other
     * value leaves the recycled view as it was last bound.
     */
    private fun bindSelectIcon(i: Int, holder: FamilyMemberViewHolder) {
        when (i) {
            0 -> {
                holder.checkBox.setImageResource(R.drawable.O)
                holder.checkBox.alpha = 1f
                holder.checkBox.isEnabled = true
            }
            1 -> {
                holder.checkBox.setImageResource(R.drawable.P)
                holder.checkBox.alpha = 1f
                holder.checkBox.isEnabled = true
            }
            2 -> {
                holder.checkBox.setImageResource(R.drawable.P)
                holder.checkBox.alpha = 0.5f
                holder.checkBox.isEnabled = false
            }
            3 -> {
                holder.checkBox.setImageResource(R.drawable.O)
                holder.checkBox.alpha = 0.5f
                holder.checkBox.isEnabled = true
            }
        }
    }

    override fun createViewHolder(parent: ViewGroup): FamilyMemberViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.chat_family_member_row, parent, false)
        return FamilyMemberViewHolder(v)
    }

    override fun onBindViewHolder(holder: FamilyMemberViewHolder, model: FamilyMemberModel) {
        holder.imgCover.loadAvatar(model.member.user?.avatar)
        holder.tvName.text = model.member.user?.name
        // Each missing role or flag counts as false, so the role name is shown only for an owner,
        // an admin or an elder.
        if (model.member.role?.isOwner ?: false || model.member.role?.isAdmin ?: false || model.member.role?.isElder ?: false) {
            holder.tvPosition.text = model.member.role?.name
            holder.tvPosition.visibility = View.VISIBLE
        } else {
            holder.tvPosition.visibility = View.GONE
        }
        // A null or empty title name hides the title. Otherwise it shows unless its id equals
        // currentTitleId; for example, titleId 5 with currentTitleId 0 shows the name.
        if (!model.member.title?.titleName.isNullOrEmpty()) {
            if (model.member.title?.titleId != currentTitleId) {
                holder.txtTitle.visibility = View.VISIBLE
                holder.txtTitle.text = model.member.title?.titleName
            } else {
                holder.txtTitle.visibility = View.GONE
            }
        } else {
            holder.txtTitle.visibility = View.GONE
        }
        bindSelectIcon(model.member.selectState, holder)
        // The tag keeps the state as of this bind, and the click handler reads it instead of the
        // model. Neither icon nor tag is updated on click, so they change only when the row is
        // bound again.
        holder.checkBox.tag = model.member.selectState
        holder.checkBox.setOnClickListener { v ->
            val selectState = (v.tag as? Int) ?: 0
            // State 3 cannot be toggled; only show a hint unless the click is throttled
            if (selectState == 3) {
                if (ClickThrottle.isFastClick()) return@setOnClickListener
                showShortRes(R.string.m1)
                return@setOnClickListener
            }
            // 0 becomes 1, and any other state reaching here becomes 0, e.g. 1 becomes 0.
            model.member.selectState = if (selectState == 0) {
                1
            } else {
                0
            }
            listener.onMemberSelected(model)
        }
    }


    class FamilyMemberViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgCover: AvatarView by bindView(R.id.i2)
        val tvName: TextView by bindView(R.id.t9)
        val tvPosition: TextView by bindView(R.id.u9)
        val txtTitle: TextView by bindView(R.id.y9)
        val checkBox: ImageView by bindView(R.id.L0)
    }

    interface OnMemberClickListener {
        fun onMemberSelected(model: FamilyMemberModel)
    }

    class FamilyMemberModel(
        @JvmField
        var member: FamilyMember
    ) {
        /**
         * Built from this model object's own hashCode rather than the member's, so the key is
         * fixed per model instance when it is constructed.
         */
        @JvmField
        var uniqueKey: String = hashCode().toString()
    }
}
