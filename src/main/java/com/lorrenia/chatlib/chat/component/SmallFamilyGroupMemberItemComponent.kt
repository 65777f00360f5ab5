/*
 * Binds rows for family members: avatar, name, a role label, a title and a selection icon. Each
 * member carries an Int selectState from 0 to 3. refreshCheckBoxImage draws it, and the check box
 * tag keeps a copy made at bind time. A click on the icon reads that tag and either shows a
 * throttled toast (state 3) or switches the member between 0 and 1 and calls the listener. The
 * icon itself is only redrawn when the row is bound again.
 */
package com.lorrenia.chatlib.chat.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.chatlib.R
import com.lorrenia.quasato.core.toolkit.ClickThrottle
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.bean.FamilyMember
import com.lorrenia.quasato.shared.view.avatar.AvatarView

class SmallFamilyGroupMemberItemComponent(val listener: MemberClickListener) :
        LegoComponent<SmallFamilyGroupMemberItemComponent.ViewHolder, SmallFamilyGroupMemberItemComponent.MemberModel>() {

    /**
     * Only this class can set it, and nothing here assigns it, so it stays 0. Titles whose titleId
     * equals it are hidden.
     */
    var FAMILY_TITLE_NOMAL_ID: Int = 0
        private set

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.w2, parent, false)
        )
    }

    override fun onBindData(holder: ViewHolder, model: MemberModel) {

        holder.imgCover.loadAnimatedAvatar(model.member.user?.avatar)
        holder.tvName.text = model.member.user?.name
        // The role label shows only for owner, admin or elder. A null role counts as none of these
        // and hides it.
        if (model.member.role?.isOwner ?: false || model.member.role?.isAdmin ?: false || model.member.role?.isElder ?: false) {
            holder.tvPosition.text = model.member.role?.name
            holder.tvPosition.visibility = View.VISIBLE
        } else {
            holder.tvPosition.visibility = View.GONE
        }
        //Set title
        if (model.member.title?.titleName.isNullOrEmpty()) {
            holder.txtTitle.visibility = View.GONE
        } else {
            if (model.member.title?.titleId != FAMILY_TITLE_NOMAL_ID) {
                holder.txtTitle.visibility = View.VISIBLE
                holder.txtTitle.text = model.member.title?.titleName
            } else {
                holder.txtTitle.visibility = View.GONE
            }
        }
        refreshCheckBoxImage(model.member.selectState, holder)
        // The handler below reads this tag, not model.member.selectState, so it acts on the state
        // as it was at bind time.
        holder.checkBox.tag = model.member.selectState
        holder.checkBox.setOnClickListener {
            // A missing or non-Int tag counts as 0.
            val mode = it.tag as? Int ?: 0
            // State 3 leaves the icon enabled, so taps reach this point. The state is not changed,
            // and the toast shows only when ClickThrottle.check() returns false.
            if (mode == 3) {
                if (!ClickThrottle.check()) {
                    ToastUtils.showToast(com.lorrenia.quasato.shared.resource.R.string.f6)
                }
                return@setOnClickListener;
            }
            // 0 becomes 1 and any other state becomes 0. State 2 disables the icon, so in practice
            // only 1 becomes 0 here. Neither the icon nor the tag is updated here.
            model.member.selectState = if (mode == 0) 1 else 0
            listener.onMemberClick(model)
        }
    }

    private fun refreshCheckBoxImage(checkBoxState: Int, holder: ViewHolder) {
        // States 1 and 2 use drawable C0; 0 and 3 use B0. States 2 and 3 are drawn at half
        // opacity, and only 2 is disabled. Any other value leaves what an earlier bind drew on
        // this recycled view.
        when (checkBoxState) {
            1 -> {
                holder.checkBox.setImageResource(R.drawable.C0)

                holder.checkBox.setAlpha(1f)
                holder.checkBox.setEnabled(true)

            }
            0 -> {
                holder.checkBox.setImageResource(R.drawable.B0)

                holder.checkBox.setAlpha(1f)
                holder.checkBox.setEnabled(true)
            }
            2 -> {
                holder.checkBox.setImageResource(R.drawable.C0)
                holder.checkBox.setAlpha(0.5f)
                holder.checkBox.setEnabled(false)

            }
            3 -> {
                holder.checkBox.setImageResource(R.drawable.B0)
                holder.checkBox.setAlpha(0.5f)
                holder.checkBox.setEnabled(true)

            }
        }
    }

    class MemberModel(@JvmField var member: FamilyMember) {
        @JvmField
        var key: String = hashCode().toString()
    }

    interface MemberClickListener {
        fun onMemberClick(model: MemberModel)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imgCover by bindView<AvatarView>(R.id.m4)
        val tvName by bindView<TextView>(R.id.af)
        val tvPosition by bindView<TextView>(R.id.bf)
        val txtTitle by bindView<TextView>(R.id.gf)
        val checkBox by bindView<ImageView>(R.id.n1)

    }
}
