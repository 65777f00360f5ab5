/*
 * Renders the family join-request row: up to three applicant avatars, a count text, a "more" image
 * and an unread badge, all taken from one FamilyJoinModel. Binding first hides every avatar slot
 * and the more image, then shows only what the model supplies, so a reused holder does not keep
 * avatars from an earlier row. The whole row is hidden when there are no join users. A tap
 * anywhere on the row reports the click and opens the family apply screen for the model's role id.
 * FamilyJoinModel carries the config-keyed fields and a Factory that fills them in one call.
 */
package app.message.system

import android.content.Context
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import serialization.ConfigKey
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.message.activity.FamilyApplyMessageActivity
import com.lorrenia.quasato.message.model.base.BaseModel
import com.lorrenia.quasato.user.model.UserModel
import adapter.ViewHolderDelegate
import app.holder.JoinUsersViewHolder
import app.message.util.MessageTypeUtils

class SystemFamilyJoinBinder : ViewHolderDelegate<JoinUsersViewHolder, SystemFamilyJoinBinder.FamilyJoinModel>() {

    override fun onBindViewHolder2(holder: JoinUsersViewHolder, model: FamilyJoinModel) {
        // The slots are listed in display order, and the loop below fills them by index.
        val images = arrayListOf(
            holder.joinUser12,
            holder.joinUser22,
            holder.joinUser32
        )
        // Every slot is reset first, so a user without an avatar leaves its slot hidden.
        holder.joinUser12?.visibility = View.GONE
        holder.joinUser22?.visibility = View.GONE
        holder.joinUser32?.visibility = View.GONE
        holder.imageMore2?.visibility = View.GONE

        val joinUsers = model.joinUsers
        if (joinUsers != null && joinUsers.isNotEmpty()) {
            holder.itemView.visibility = View.VISIBLE
            // coerceAtMost caps the loop at the slot count. Five users fill slots 0 to 2, while
            // two users fill slots 0 and 1 and leave slot 2 hidden.
            for (index in 0 until joinUsers.size.coerceAtMost(images.size)) {
                val imageView = images[index]
                val user = joinUsers[index]
                user.avatar?.let { url ->
                    imageView?.visibility = View.VISIBLE
                    imageView?.setBorder(R.color.c_FFFAFAFA, 1f)
                    imageView?.loadAvatar(url)
                }
            }

            // A null count skips both the count text and the more image.
            model.applicationNum?.let { applicationNum ->
                if (model.useUnreadStyle == true) {
                    holder.joinUserNum2?.text =
                        ResourceUtils.getString(R.string.message_new_join_apply, applicationNum.toString())
                } else {
                    holder.joinUserNum2?.text =
                        ResourceUtils.getString(R.string.family_msg_str, applicationNum.toString())
                }
                // The more image depends on applicationNum, not on the size of joinUsers. For
                // example, 4 applications show up to three avatars plus the more image, while 3 do
                // not show it.
                if (applicationNum > 3) {
                    holder.imageMore2?.setAvatarDrawable(ResourceUtils.getDrawable(R.drawable.feed_more))
                    holder.imageMore2?.visibility = View.VISIBLE
                }
            }
        } else {
            // This branch runs when the join users are null or empty. The click listener and badge
            // below are still set.
            holder.itemView.visibility = View.GONE
        }

        holder.itemView.setOnClickListener {
            openFamilyApply(it, model.roleId) }

        // The badge gets 99 as its maxNum and the count, with a null count taken as 0.
        holder.tvUnread2.apply {
            maxNum = 99
            unReadNum = model.applicationNum ?: 0
        }
    }

    override fun createViewHolder(parent: ViewGroup): JoinUsersViewHolder {
        // With a null root, the layout's own root layout attributes are not resolved against a
        // parent.
        return JoinUsersViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_system_family_join,
                null,
                false
            )
        )
    }

    fun openFamilyApply(view: View, roleId: Int?) {
        // The click is reported with the role id before the apply activity starts with 0 and
        // "notification_family".
        MessageTypeUtils.onFamilyApplyClick(roleId)
        FamilyApplyMessageActivity.start(view.context, 0, roleId, "notification_family")
    }

    class FamilyJoinModel : BaseModel() {
        @ConfigKey("join_req")
        var joinUsers: ArrayList<UserModel>? = null
        /**
         * key is taken from hashCode() at construction, before the fields below are assigned.
         */
        var key: String = this.hashCode().toString()
        @ConfigKey("application_num")
        var applicationNum: Int? = 0
        @ConfigKey("role_id")
        var roleId: Int? = 0

        @ConfigKey("useUnreadStyle")
        var useUnreadStyle: Boolean? = false

        override fun getType(): Int = 108

        override fun buildMessageContent(ctx: Context): SpannableStringBuilder {
            // The content is the count as text. Because toString on a null Int? is used, a null
            // count gives "null".
            return SpannableStringBuilder(applicationNum.toString())
        }

        companion object Factory {
            fun create(
                familyJoinUsers: ArrayList<UserModel>?,
                joinUserNum: Int?,
                roleId: Int?,
                useUnreadStyle: Boolean?
            ): FamilyJoinModel {
                // Each argument is copied as given, so null arguments replace the 0 and false
                // defaults.
                return FamilyJoinModel().also {
                    it.joinUsers = familyJoinUsers
                    it.applicationNum = joinUserNum
                    it.roleId = roleId
                    it.useUnreadStyle = useUnreadStyle
                }
            }
        }
    }
}
