/*
 * Renders a chat message that shares a user as a card. UserCardModel.update copies fields from a
 * ShareUserEntity in the message content. From the birthday it derives a zodiac label with symbol
 * characters stripped and a zodiac icon; it also derives a marital status label. bindViewHolder
 * runs the base component binding and checks the repository's cached user to choose a badge
 * avatar. It then sets the name and click handler, and bindUserCard lays out the tag row of
 * gender/age and zodiac chips. Creating a holder logs a show event and a tap logs a click event,
 * both under currentPageName. A tap opens the profile only when userId is set.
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
import chatdata.ChatUserRepository
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.chat.component.base.BaseChatComponent
import com.lorrenia.chatlib.chat.component.base.InterceptInteraction
import com.lorrenia.chatlib.entity.ShareUserEntity
import com.lorrenia.common.view.avatar.BadgeAvatarView
import com.lorrenia.imsdk.entity.MissiveEntity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.StringUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.setTextColorRes
import com.lorrenia.quasato.general.R as GeneralR
import graphics.TintColorFilter
import profile.BirthdayFormatter
import profile.MaritalStatusFormatter
import util.UserIdUtils

class UserCardAdapter(
    interceptInteraction: InterceptInteraction,
    private val pageSource: String,
    private val currentPageName: String
) : BaseChatComponent<UserCardAdapter.UserCardViewHolder, UserCardAdapter.UserCardModel>(interceptInteraction) {

    override fun createComponentViewHolder(viewGroup: ViewGroup): UserCardViewHolder {
        val view =
            LayoutInflater.from(viewGroup.context).inflate(R.layout.layout_chat_card_user, viewGroup, false)

        // This runs once per created holder rather than per bind, so a recycled holder that is
        // bound again logs nothing.
        AnalyticsTracker.getInstance().logShow(
            currentPageName,
            "user_card", null, null
        );

        return UserCardViewHolder(view)
    }

    override fun bindViewHolder(holder: UserCardViewHolder, model: UserCardModel) {

        // The base component binding runs before any card field is set.
        super.bindComponent(holder, model)

        // The result is null when the user is not in the cache, which forces showVerify to false.
        val expandBean = ChatUserRepository.getInstance().getCachedUser(
            UserIdUtils.toUserId(model.userId)
        )

        // True only for a cached user with isExpandFriends set who is not yet a friend;
        // bindUserCard uses it to pick the badge avatar.
        val showVerify = expandBean != null && expandBean.isExpandFriends && !expandBean.isFriend
        // The name is set only when non-null, so a null name leaves the text from the holder's
        // previous bind.
        model.userName?.run {
            holder.cardStageName.text = this
        }

        holder.cardContainer.setOnClickListener { view ->
            openUserCard(model, holder, view)
        }

        bindUserCard(holder, model, showVerify)
    }

    private fun bindUserCard(holder: UserCardViewHolder, model: UserCardModel, showVerify: Boolean) {

        if (showVerify) {
            holder.cardAvatar.loadBadgeAvatar(
                avatar = model.userAvatar,
                level = model.level,
                symmetry = true
            )
        } else {
            holder.cardAvatar.loadAvatar(
                model.userAvatar,
                model.level
            )
        }

        // The row is hidden only when all three texts are empty and gender is exactly 3. With
        // gender null and nothing else set, the row still shows, because null is not 3, and the
        // gender chip appears with the unknown icon and empty text.
        if (model.userAge.isNullOrEmpty() && model.gender == 3 && model.zodiacText.isNullOrEmpty() && model.maritalStatusText.isNullOrEmpty()) {
            holder.cardTagsLl.visibility = View.GONE
        } else {
            holder.cardTagsLl.visibility = View.VISIBLE

            // With gender 3 and userAge "25", the chip still shows the unknown icon with text "
            // 25".
            if (model.gender == 3 && model.userAge.isNullOrEmpty()) {
                holder.cardGender.visibility = View.GONE
            } else {

                holder.cardGender.visibility = View.VISIBLE

                // Gender 2 and 1 get their own background, icon and shared foreground color; any
                // other value, including null and 3, gets the default text color and the unknown
                // icon.
                val icResId = if (model.gender == 2) {
                    holder.cardGender.setTextColorRes(com.lorrenia.common.R.color.gender_tag_foreground)
                    holder.cardGender.setBackgroundResource(R.drawable.ic_user_card_gender_female)
                    com.lorrenia.quasato.user.R.drawable.ic_gender_female
                } else if (model.gender == 1) {
                    holder.cardGender.setTextColorRes(com.lorrenia.common.R.color.gender_tag_foreground)
                    holder.cardGender.setBackgroundResource(R.drawable.ic_user_card_gender_male)
                    com.lorrenia.quasato.user.R.drawable.ic_gender_male
                } else {
                    holder.cardGender.setTextColorRes(GeneralR.color.gender_tag_default_text)
                    holder.cardGender.setBackgroundResource(R.drawable.ic_user_card_gender_null)
                    R.drawable.ic_gender_unknown
                }

                // With no age the chip holds only the icon, with 2.5dp side padding. With an age
                // it gets 4dp padding, and a leading space separates the number from the icon.
                if (model.userAge.isNullOrEmpty()) {
                    holder.cardGender.setPadding(ResourceUtils.dpToPx(2.5f), 0, ResourceUtils.dpToPx(2.5f), 0)
                    holder.cardGender.text = ""
                } else {
                    holder.cardGender.setPadding(ResourceUtils.dpToPxInt(4), 0, ResourceUtils.dpToPxInt(4), 0)
                    holder.cardGender.text = " ${model.userAge}"
                }

                val userGenderDrawable = ResourceUtils.getDrawable(icResId)

                // Only the two gendered icons are tinted; the unknown icon keeps its own colors.
                if (model.gender == 2 || model.gender == 1) {
                    userGenderDrawable.colorFilter =
                        TintColorFilter(ResourceUtils.getColor(com.lorrenia.common.R.color.gender_tag_foreground))
                }

                // setCompoundDrawablesRelative uses the drawable's own bounds, so a 12dp square is
                // set first; the zodiac chip below uses the intrinsic-bounds variant instead.
                userGenderDrawable.setBounds(
                    0, 0, ResourceUtils.dpToPxInt(12), ResourceUtils.dpToPxInt(12)
                )

                holder.cardGender.setCompoundDrawablesRelative(
                    userGenderDrawable, null, null, null
                )
            }


            if (model.zodiacText.isNullOrEmpty()) {
                holder.cardBirthDate.visibility = View.GONE
            } else {
                holder.cardBirthDate.visibility = View.VISIBLE
                holder.cardBirthDate.text = model.zodiacText
                // A null icon becomes 0, which sets no start drawable.
                holder.cardBirthDate.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    model.zodiacIcon ?: 0, 0, 0, 0
                )
            }

            // The marital chip is hidden whenever the row is shown; maritalStatusText only counts
            // toward whether the row itself is visible.
            holder.cardMaritalStatus.visibility = View.GONE
        }

    }

    private fun openUserCard(model: UserCardModel, holder: UserCardViewHolder, view: View?) {
        // 打开用户信息页面
        val userId = model.userId
        // Without a userId, neither the click event nor the navigation happens.
        if (userId != null) {
            AnalyticsTracker.getInstance().logClick(
                currentPageName,
                "user_card",
                null, null
            );

            AlbumNavigator.launchProfile(holder.cardAvatar.getContext(), userId)
        }
    }

    companion object {

        /**
         * Checks membership in a fixed list of twelve characters; the list is rebuilt on each
         * call.
         */
        private fun isZodiacSign(char: Char): Boolean {
            return char in listOf(
                '\u2651', '\u2652', '\u2653',
                '\u2648', '\u2649', '\u264A',
                '\u264B', '\u264C', '\u264D',
                '\u264E', '\u264F', '\u2650'
            )
        }

        /**
         * Drops the listed characters wherever they occur, then trims the whitespace left at
         * either end. For example, a label followed by a space and one symbol comes back as just
         * the label.
         */
        private fun removeZodiacSymbols(text: String): String {
            return text.toCharArray()
                .filterNot { isZodiacSign(it) }
                .joinToString("")
                .trim()
        }
    }

    open class UserCardModel : BaseChatComponent.ChatItemBase() {
        var userId: String? = null
        var userName: String? = null
        override var userAvatar: String? = null

        var level:Int? = null
        var gender: Int? = null

        var extraInfo: String? = null
        var zodiacText: String? = null
        var zodiacIcon: Int? = null
        var maritalStatusText: String? = null

        var userAge: String? = null

        /**
         * This is computed once at construction, so it does not follow later changes made by
         * update.
         */
        val hash = hashCode()

        /**
         * Compares display fields only; userName and zodiacIcon are left out, so models that
         * differ only in those count as equal.
         */
        override fun equals(other: Any?): Boolean {
            val item = other as? UserCardModel ?: return false
            return this.userId == item.userId
                && this.userAvatar == item.userAvatar
                && this.userId == item.userId
                && this.level == item.level
                && this.gender == item.gender
                && this.extraInfo == item.extraInfo
                && this.zodiacText == item.zodiacText
                && this.maritalStatusText == item.maritalStatusText
                && this.userAge == item.userAge
        }

        /**
         * Fields change only when the content is a ShareUserEntity; for any other content, or a
         * null entity, they keep their previous values.
         */
        override fun update(entity: MissiveEntity?) {
            super.update(entity)
            entity?.getContent()?.let {
                (it as? ShareUserEntity)?.let { user ->
                    userId = user.userId
                    userName = user.userName
                    userAvatar = user.userAvatar

                    userAge = user.userAge
                    gender = user.gender

                    // Null when the status is null or 8; otherwise the formatter's text for that
                    // status.
                    maritalStatusText = user.maritalStatus.takeIf { it != null }?.let {
                        (if (user.maritalStatus == 8) null
                        else MaritalStatusFormatter.getMaritalStatusText(user.maritalStatus))
                    }

                    // Both zodiac fields are null for a null or empty birthday. The text comes
                    // from the parsed date, run through the formatter and the symbol strip, while
                    // the icon is looked up from the raw birthday string.
                    zodiacText =
                        if (user.birthday.isNullOrEmpty()) null
                        else removeZodiacSymbols(
                            BirthdayFormatter.getAppendPointYearConstellation(StringUtils.parseDate(user.birthday))
                        )

                    /*
                    * show 星座图标
                    * */
                    zodiacIcon =
                        if (user.birthday.isNullOrEmpty()) null
                        else BirthdayFormatter.getConstellationIcon(user.birthday)
                }
            }
        }
    }

    class UserCardViewHolder(itemView: View) : BaseChatComponent.ChatComponentViewHolder(itemView) {
        private val vProfileLine: View by bindView(R.id.v_profile_line)
        val cardContainer: LinearLayout by bindView(R.id.card_container)
        val cardAvatar: BadgeAvatarView by bindView(R.id.card_avatar)
        private val cardMore: ImageView by bindView(R.id.card_more)
        val cardStageName: TextView by bindView(R.id.card_stage_name)
        val cardTagsLl: LinearLayout by bindView(R.id.card_tags_ll)
        val cardGender: TextView by bindView(R.id.card_gender)
        val cardBirthDate: TextView by bindView(R.id.card_birth_date)
        val cardMaritalStatus: TextView by bindView(R.id.card_marital_status)
    }

}
