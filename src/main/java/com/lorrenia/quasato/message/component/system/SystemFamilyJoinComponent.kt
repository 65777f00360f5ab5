/*
 * Shows a family join-request notification with up to three applicant avatars, a count text, a
 * "more" marker and an unread badge, and opens the family application screen when tapped.
 * FamilyJoinModel carries the serialized fields, and create builds one directly. Binding first
 * hides every avatar and the marker, so a reused holder keeps nothing from an earlier model. It
 * then reveals only what the current model supplies.
 */
package com.lorrenia.quasato.message.component.system

import android.content.Context
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.message.activity.FamilyApplyMessageActivity
import com.lorrenia.quasato.message.holder.SystemFamilyJoinHolder
import com.lorrenia.quasato.message.model.base.BaseModel
import com.lorrenia.quasato.shared.resource.R.color
import com.lorrenia.quasato.shared.resource.R.string
import com.lorrenia.quasato.shared.view.avatar.AvatarView
import com.lorrenia.quasato.user.model.UserModel
import com.lorrenia.starmakerapp.R
import json.SerializedName

class SystemFamilyJoinComponent : LegoComponent<SystemFamilyJoinHolder, SystemFamilyJoinComponent.FamilyJoinModel>() {
    override fun getViewHolder(parent: ViewGroup): SystemFamilyJoinHolder {
        // With a null parent, the layout_* attributes on the XML root are not applied during
        // inflation.
        return SystemFamilyJoinHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_system_family_join, null, false))
    }

    override fun onBindData(holder: SystemFamilyJoinHolder, model: FamilyJoinModel) {
        val avatarViews = ArrayList<AvatarView?>()
        avatarViews.add(holder.joinUser1)
        avatarViews.add(holder.joinUser2)
        avatarViews.add(holder.joinUser3)
        holder.joinUser1?.visibility = View.GONE
        holder.joinUser2?.visibility = View.GONE
        holder.joinUser3?.visibility = View.GONE
        holder.imageMore?.visibility = View.GONE
        // A null or empty list hides the whole item. The click listener and the unread badge below
        // are still set in that case.
        if (model.joinUsers.isNullOrEmpty()) {
            holder.itemView.visibility = View.GONE
        } else {
            holder.itemView.visibility = View.VISIBLE
            val familyJoinUsers = model.joinUsers!!
            val size = familyJoinUsers.size
            // The bound is the smaller of the user count and the three slots, so five users fill
            // slots 0 to 2 and the rest are ignored.
            for (i in 0 until minOf(size, avatarViews.size)) {
                val avatarView = avatarViews[i] as AvatarView
                val userModel = familyJoinUsers[i]
                // A user with no avatar leaves its own slot hidden, and later users are not
                // shifted into it. For example, users [a, no-avatar, c] show slots 1 and 3.
                val avatar = userModel.avatar ?: continue
                avatarView.visibility = View.VISIBLE
                avatarView.setBorder(color.family_join_avatar_border, 1f)
                avatarView.loadAnimatedAvatar(avatar)
            }

            val joinUserNum = model.applicationNum
            // The count text, and with it the marker, is updated only when applicationNum is
            // present.
            if (joinUserNum != null) {
                if (model.useUnreadStyle == true) {
                    holder.joinUserNum?.text = ResourceUtils.getString(string.family_join_unread_count, joinUserNum.toString())
                } else {
                    holder.joinUserNum?.text = ResourceUtils.getString(string.family_join_count, joinUserNum.toString())
                }
                // Only three avatars fit; show a "more" marker beyond that
                if (joinUserNum > 3) {
                    // The marker depends on applicationNum, not on the list size. A count of 4
                    // with only two users listed still shows it.
                    holder.imageMore?.setDrawableAvatar(ResourceUtils.getDrawable(R.drawable.family_join_more))
                    holder.imageMore?.visibility = View.VISIBLE
                }
            }
        }
        holder.itemView.setOnClickListener { v ->
            onItemClicked(v, model.roleId)

        }
        holder.tvUnread.maxNum = 99
        // A null count is shown as an unread number of 0.
        holder.tvUnread.unReadNum = model.applicationNum ?: 0
    }

    /**
     * roleId may be null and is passed through unchanged, together with 0 and the
     * "notification_family" source string.
     */
    fun onItemClicked(v: View, roleId: Int?) {
        v.context.run {

            FamilyApplyMessageActivity.start(this, 0, roleId, "notification_family")

        }
    }

    class FamilyJoinModel : BaseModel() {
        /**
         * Every instance reports the same fixed type, 108.
         */
        override val type: Int get() = 108
        override fun buildMessageContent(ctx: Context): SpannableStringBuilder {
            return SpannableStringBuilder(applicationNum.toString())
        }

        /**
         * Bound to the "join_req" key. Only the first three entries are ever displayed.
         */
        @JvmField
        @SerializedName("join_req")
        var joinUsers: ArrayList<UserModel>? = null

        //唯一id
        @JvmField
        var uniqueKey: String = this.hashCode().toString()

        @JvmField
        @SerializedName("application_num")
        var applicationNum: Int? = 0

        @JvmField
        @SerializedName("role_id")
        var roleId: Int? = 0

        @JvmField
        @SerializedName("useUnreadStyle")
        var useUnreadStyle: Boolean? = false

        companion object {

            /**
             * Arguments are assigned as given, so null values replace the field defaults of 0 and
             * false.
             */
            fun create(familyJoinUsers: ArrayList<UserModel>?, joinUserNum: Int?, roleId: Int?, useUnreadStyle: Boolean?): FamilyJoinModel {
                return FamilyJoinModel().apply {
                    this.joinUsers = familyJoinUsers
                    this.applicationNum = joinUserNum
                    this.roleId = roleId
                    this.useUnreadStyle = useUnreadStyle
                }
            }

        }
    }
}
