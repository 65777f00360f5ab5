/*
 * Renders a chat item showing another user's profile card (avatar, stage name and a row of tags)
 * and opens that user's page when the card is tapped. onCreateViewHolder inflates the layout and
 * records a show event. onBindViewHolder looks the user up in ChatUserRepository to decide whether
 * the avatar is blurred, wires the click, then calls bindContent to fill the views from the
 * UserCardModel. Tag visibility and styling depend on the model's gender code, genderText and
 * birthDate; maritalStatus only helps decide whether the tag row appears at all.
 */
package app.chat.usercard

import analytics.AnalyticsTracker
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import chat.group.AlbumNavigator
import chatuser.ChatUserRepository
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.chat.component.base.BaseChatComponent
import com.lorrenia.chatlib.chat.component.base.InterceptInteraction
import com.lorrenia.common.view.avatar.BadgeAvatarView
import com.lorrenia.quasato.chatinterfacelib.bean.ChatUserBean
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.setTextColorRes
import tint.TintColorFilter
import util.UserIdUtils

class UserCardComponent(
    interceptInteraction: InterceptInteraction?, private val pageSource: String?,
    private val currentPageName: String?
) :
    BaseChatComponent<UserCardComponent.UserCardHolder, UserCardComponent.UserCardModel>(
        interceptInteraction
    ) {

    override fun onCreateViewHolder(viewGroup: ViewGroup): UserCardHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.chat_item_user_card, viewGroup, false)
        // The show event is recorded when a holder is created, not in onBindViewHolder, so a
        // recycled holder rebound to another card does not record it again.
        AnalyticsTracker.getInstance().recordShow(currentPageName, "user_card", null, null)
        return UserCardHolder(view)
    }

    override fun onBindViewHolder(holder: UserCardHolder, model: UserCardModel) {
        super.bindCommon(holder, model)
        val chatUserBean: ChatUserBean? =
            ChatUserRepository.getInstance().getUser(UserIdUtils.toUserId(model.userId))
        // The avatar is blurred only when the user is found locally, is flagged isExpandFriends
        // and is not yet a friend; a user missing from ChatUserRepository is shown normally.
        val isVirtualDisplayUser = (chatUserBean != null && chatUserBean.isExpandFriends && !chatUserBean.isFriend)
        // The id is read from the bound model when the card is tapped; with a null userId the tap
        // does nothing and no click event is recorded.
        holder.cardContainer.setOnClickListener { v: View? ->
            val userId = model.userId
            if (userId != null) {
                AnalyticsTracker.getInstance().recordClick(currentPageName, "user_card", null, null)
                AlbumNavigator.openUserPage(holder.cardAvatar.context, userId)
            }
        }
        bindContent(holder, model, isVirtualDisplayUser)
    }

    private fun bindContent(
        holder: UserCardHolder,
        model: UserCardModel,
        isVirtualDisplayUser: Boolean
    ) {
        if (isVirtualDisplayUser) {
            holder.cardAvatar.setAvatarInfo(
                model.avatarUrl,
                badgeUrl = model.avatarBadge,
                blur = true
            )
        } else {
            holder.cardAvatar.setAvatarInfo(
                model.avatarUrl,
                badgeUrl = model.avatarBadge
            )
        }
        val stageName = model.stageName
        if (stageName != null) {
            holder.cardStageName.setText(stageName)
        }
        val genderText = model.genderText
        val birthDate = model.birthDate
        val maritalStatus = model.maritalStatus
        // The whole tag row is hidden only when genderText, birthDate and maritalStatus are all
        // empty and the gender code is 3. For example, gender 3 with a non-empty birthDate still
        // shows the row, holding just the birth-date tag.
        if ((genderText.isNullOrEmpty()) && model.gender == 3 && (birthDate.isNullOrEmpty()) && (maritalStatus.isNullOrEmpty())) {
            holder.cardTagsLl.setVisibility(View.GONE)
        } else {
            holder.cardTagsLl.setVisibility(View.VISIBLE)
            // gender tag
            if (!(model.gender == 3 && genderText.isNullOrEmpty())) {
                // The gender tag is skipped only for code 3 without text; code 3 with a genderText
                // still shows, using the drawables and color of the final branch.
                holder.cardGender.setVisibility(View.VISIBLE)
                // 处理性别tag 颜色
                val drawRes: Int
                val drawableTintId: Int
                val drawableTintColorId: Int
                // Codes 1 and 2 each pick their own background and icon but share text color f0;
                // any other code falls to the third set.
                if (model.gender == 2) {
                    drawableTintId = R.drawable.g
                    drawableTintColorId = com.lorrenia.common.R.color.f0
                    drawRes = com.lorrenia.quasato.user.R.drawable.p
                } else if (model.gender == 1) {
                    drawableTintId = R.drawable.f
                    drawableTintColorId = com.lorrenia.common.R.color.f0
                    drawRes = com.lorrenia.quasato.user.R.drawable.r
                } else {
                    drawableTintId = R.drawable.h
                    drawableTintColorId = com.lorrenia.quasato.general.R.color.e
                    drawRes = R.drawable.p
                }
                holder.cardGender.setTextColorRes(drawableTintColorId)
                holder.cardGender.setBackgroundResource(drawableTintId)

                // With no text the tag holds only the icon, so it gets narrower 2.5dp side
                // padding; with text it uses 4dp and the text is prefixed with a space to keep it
                // off the icon.
                if (genderText.isNullOrEmpty()) {
                    holder.cardGender.setPadding(
                        ResourceUtils.dp2px(2.5f), 0, ResourceUtils.dp2px(2.5f), 0
                    )
                    holder.cardGender.setText("")
                } else {
                    holder.cardGender.setPadding(
                        ResourceUtils.dip2px(4), 0, ResourceUtils.dip2px(4), 0
                    )
                    holder.cardGender.text = " $genderText"
                }
                val drawable = ResourceUtils.getDrawable(drawRes)
                // Only the icons for codes 1 and 2 are tinted, with the same f0 color as their
                // text; the fallback icon keeps its own colors.
                if (model.gender == 2 || model.gender == 1) {
                    drawable.setColorFilter(
                        TintColorFilter(
                            ResourceUtils.getColor(
                                com.lorrenia.common.R.color.f0
                            )
                        )
                    )
                }
                // setCompoundDrawablesRelative draws with the drawable's existing bounds, so they
                // are set to a 12dp square first.
                drawable.setBounds(0, 0, ResourceUtils.dip2px(12), ResourceUtils.dip2px(12))
                holder.cardGender.setCompoundDrawablesRelative(drawable, null, null, null)
            } else {
                holder.cardGender.setVisibility(View.GONE)
            }

            if (birthDate.isNullOrEmpty()) {
                holder.cardBirthDate.setVisibility(View.GONE)
            } else {
                holder.cardBirthDate.setVisibility(View.VISIBLE)
                holder.cardBirthDate.setText(birthDate)
                // A null birthDateIcon becomes 0, which leaves the start position without a
                // drawable.
                holder.cardBirthDate.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    model.birthDateIcon ?: 0, 0, 0, 0
                )
            }
            // The marital-status view is hidden whenever the tag row is shown, whatever
            // maritalStatus holds.
            holder.cardMaritalStatus.setVisibility(View.GONE)
        }
    }

    class UserCardHolder(itemView: View) :
        BaseChatComponent.ChatComponentViewHolder(itemView) {
        val vProfileLine: View by bindView(R.id.J9)
        val cardContainer: LinearLayout by bindView(R.id.X)
        val cardAvatar: BadgeAvatarView by bindView(R.id.V)
        val cardMore: ImageView by bindView(R.id.a0)
        val cardStageName: TextView by bindView(R.id.h0)
        val cardTagsLl: LinearLayout by bindView(R.id.i0)
        val cardGender: TextView by bindView(R.id.Y)
        val cardBirthDate: TextView by bindView(R.id.W)
        val cardMaritalStatus: TextView by bindView(R.id.Z)
    }

    /**
     * Adds nothing to UserInfoCard.UserInfoModel; every field bindContent reads comes from that
     * base type.
     */
    class UserCardModel : UserInfoCard.UserInfoModel()
}
