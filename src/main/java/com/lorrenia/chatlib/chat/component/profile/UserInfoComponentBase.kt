/*
 * Renders a chat message cell that shows a shared user's profile card: avatar, name and a row of
 * tags for gender and zodiac. The model's update copies fields from a ShareUserEntity in the
 * message content, turning marital status into display text and the birthday into a zodiac label
 * and icon. At bind time, onBindContent looks up the contact in ChatService to decide whether the
 * avatar is blurred and makes the card open that user's profile on click. It then hands off to
 * initHead, which sets the avatar and each tag's visibility from the model. Subclasses supply the
 * concrete model type.
 */
package com.lorrenia.chatlib.chat.component.profile

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import userprofile.ActivityViewExtensions
import userprofile.DeepLinkHelper

import com.airbnb.lottie.SimpleColorFilter
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.chat.component.base.BaseCellComponent
import com.lorrenia.chatlib.chat.model.MessageModel
import com.lorrenia.chatlib.entity.ShareUserEntity
import com.lorrenia.chatlib.utils.ChatUtils
import com.lorrenia.imsdk.entity.MissiveEntity
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.DeepLinkValidator
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.setTextColorRes
import com.lorrenia.quasato.shared.view.avatar.BadgeAvatarView

import chatuser.ChatService

abstract class UserInfoComponentBase<M : UserInfoComponentBase.UserInfoModel> :
    BaseCellComponent<UserInfoComponentBase.ViewHolder, M>() {

    companion object {
        /**
         * Checks only the twelve zodiac sign characters; each is a single UTF-16 char, so a
         * per-char test is enough.
         */
        private fun isZodiacSymbol(c: Char): Boolean {
            return when (c) {
                // 所有可能的十二星座符号
                '♑', // 摩羯座
                '♒', // 水瓶座
                '♓', // 双鱼座
                '♈', // 白羊座
                '♉', // 金牛座
                '♊', // 双子座
                '♋', // 巨蟹座
                '♌', // 狮子座
                '♍', // 处女座
                '♎', // 天秤座
                '♏', // 天蝎座
                '♐' -> true // 射手座

                else -> false
            }
        }

        /**
         * Drops every zodiac sign wherever it appears, then trims only the ends. For example, "Leo
         * ♌" becomes "Leo", while "A ♌ B" becomes "A  B" with the inner spaces kept.
         */
        private fun stripZodiacSymbols(text: String): String {
            val sb = StringBuilder()
            for (c in text.toCharArray()) {
                if (!isZodiacSymbol(c)) {
                    sb.append(c)
                }
            }
            // 去除可能残留的空格
            return sb.toString().trim()
        }
    }

    /**
     * Holds the profile fields the card displays; they stay null until update sees a
     * ShareUserEntity.
     */
    open class UserInfoModel : MessageModel() {
        /**
         * Captured once when the object is constructed, before update assigns any profile field.
         */
        @JvmField
        val hashCodeCache: Int = hashCode()

        @JvmField
        var userId: String? = null
        @JvmField
        var userName: String? = null
        @JvmField
        var avatarUrl: String? = null
        @JvmField
        var avatarBadge: Int? = null
        @JvmField
        var gender: Int? = null
        @JvmField
        var maritalStatus: String? = null
        @JvmField
        var age: String? = null
        @JvmField
        var ageInvisible = false
        @JvmField
        var constellation: String? = null
        @JvmField
        var extraTag: String? = null
        @JvmField
        var constellationId: Int? = null

        /**
         * Two models are equal when the listed display fields match; userName and constellationId
         * are not compared.
         */
        override fun equals(other: Any?): Boolean {
            if (other == null) return false
            // Any UserInfoModel subclass passes this cast, so a self model and an other model with
            // the same fields compare equal.
            val otherModel = other as? UserInfoModel ?: return false
            return userId == otherModel.userId &&
                    avatarUrl == otherModel.avatarUrl &&
                    userId == otherModel.userId &&
                    avatarBadge == otherModel.avatarBadge &&
                    gender == otherModel.gender &&
                    extraTag == otherModel.extraTag &&
                    constellation == otherModel.constellation &&
                    maritalStatus == otherModel.maritalStatus &&
                    age == otherModel.age &&
                    ageInvisible == otherModel.ageInvisible
        }

        /**
         * The base update runs first; the profile fields are only overwritten when the content is
         * a ShareUserEntity, and other content leaves them as they were. avatarBadge and extraTag
         * are never set here.
         */
        override fun update(missive: MissiveEntity?) {
            super.update(missive)
            val entity = missive?.content
            if (entity is ShareUserEntity) {
                userId = entity.userId
                userName = entity.userName
                avatarUrl = entity.userAvatar
                age = entity.userAge
                gender = entity.gender
                ageInvisible = entity.isAgeInvisible
                // A null status, or the value 8, yields no text; any other value is mapped to
                // display text by ActivityViewExtensions.
                maritalStatus = if (entity.maritalStatus != null) {
                    if (entity.maritalStatus == 8) null else ActivityViewExtensions.getMaritalStatusText(
                        entity.maritalStatus
                    )
                } else {
                    null
                }
                // The birthday string is parsed to a Long for the label, and the zodiac signs are
                // stripped from the result, while the icon below is looked up from the raw string.
                // Both are null when the birthday is null or empty.
                constellation = if (entity.birthday.isNullOrEmpty()) {
                    null
                } else {
                    stripZodiacSymbols(
                        DeepLinkHelper.getAppendPointYearConstenllations(
                            NumberFormatUtils.parseLong(entity.birthday)
                        )
                    )
                }
                constellationId = if (entity.birthday.isNullOrEmpty()) {
                    null
                } else {
                    DeepLinkHelper.getConstellationIcon(entity.birthday)
                }
            }
        }
    }

    /**
     * A blurred avatar is used when notFriend is true. The tag row is hidden only when age,
     * constellation and marital status are all empty and gender is 3.
     */
    private fun initHead(holder: ViewHolder, model: UserInfoModel, notFriend: Boolean) {
        if (notFriend) {
            holder.cardAvatar.setAvatarWithBlur(model.avatarUrl, model.avatarBadge, blur = true)
        } else {
            holder.cardAvatar.setAvatarWithBadge(model.avatarUrl, model.avatarBadge)
        }
        val marks = model.age
        if (marks.isNullOrEmpty() && model.gender == 3 && model.constellation.isNullOrEmpty() && model.maritalStatus.isNullOrEmpty()) {
            holder.cardTagsLl.visibility = View.GONE
        } else {
            holder.cardTagsLl.visibility = View.VISIBLE
            // The gender tag is dropped only when gender is 3 and age is also empty; otherwise it
            // shows, even for an unknown gender.
            if (model.gender == 3 && model.age.isNullOrEmpty()) {
                holder.cardGender.visibility = View.GONE
            } else {
                holder.cardGender.visibility = View.VISIBLE
                val genderDrawable: Drawable
                // Gender 2 gets the male icon and background, gender 1 the female ones, and null
                // or any other value the unknown style.
                if (model.gender != null && model.gender == 2) {
                    holder.cardGender.setTextColorRes(com.lorrenia.quasato.shared.resource.R.color.m_text_primary_light)
                    holder.cardGender.setBackgroundResource(R.drawable.male_icon_bg)
                    genderDrawable = ResourceUtils.getDrawable(com.lorrenia.quasato.user.R.drawable.male_icon)
                } else if (model.gender != null && model.gender == 1) {
                    holder.cardGender.setTextColorRes(com.lorrenia.quasato.shared.resource.R.color.m_text_primary_light)
                    holder.cardGender.setBackgroundResource(R.drawable.female_icon_bg)
                    genderDrawable = ResourceUtils.getDrawable(com.lorrenia.quasato.user.R.drawable.female_icon)
                } else {
                    holder.cardGender.setTextColorRes(com.lorrenia.quasato.shared.resource.R.color.sc_blue)
                    holder.cardGender.setBackgroundResource(R.drawable.unknown_icon_bg)
                    genderDrawable = ResourceUtils.getDrawable(R.drawable.un_known_icon)
                }

                holder.cardGender.setPadding(ResourceUtils.dpToPx(2.5f), 0, ResourceUtils.dpToPx(2.5f), 0)

                // The gender tag carries no text, only the icon, so the small horizontal padding
                // sets its width around the drawable.
                holder.cardGender.text = ""
                // Only the male and female icons are tinted to the light text colour; the unknown
                // icon keeps its own colours.
                if (model.gender == 2 || model.gender == 1) {
                    genderDrawable.colorFilter = SimpleColorFilter(
                        ResourceUtils.getColor(com.lorrenia.quasato.shared.resource.R.color.m_text_primary_light)
                    )
                }
                // The bounds are required because setCompoundDrawablesRelative uses the drawable's
                // current bounds as they are. Without them, the icon would not show at the
                // intended 12dp size.
                genderDrawable.setBounds(0, 0, ResourceUtils.dpToPxInt(12), ResourceUtils.dpToPxInt(12))
                holder.cardGender.setCompoundDrawablesRelative(genderDrawable, null, null, null)
            }

            // Hiding the age also hides the zodiac tag, since both come from the birthday.
            if (model.ageInvisible || model.constellation.isNullOrEmpty()) {
                holder.cardBirthDate.visibility = View.GONE
            } else {
                holder.cardBirthDate.visibility = View.VISIBLE
                holder.cardBirthDate.text = model.constellation
                // A null constellationId becomes 0, which leaves the zodiac tag without a start
                // icon.
                holder.cardBirthDate.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    model.constellationId ?: 0,
                    0,
                    0,
                    0
                )
            }

            holder.cardMaritalStatus.visibility = View.GONE
        }
    }

    /**
     * Both subclasses use this one layout, since neither overrides it.
     */
    override fun createContentViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_user_info_other, parent, false)
        )
    }

    override fun onBindContent(holder: ViewHolder, model: M) {
        // userId is turned into a non-null string before the lookup. notFriend is true only when a
        // contact is found that is an expanded friend and not a friend.
        val contactInfo = ChatService.getInstance()
            .getChatUserBean(DeepLinkValidator.safeString(model.userId))
        val notFriend = contactInfo != null && contactInfo.isExpandFriends && !contactInfo.isFriend
        // When userName is null, the name view keeps whatever text it already held.
        model.userName?.let {
            holder.cardStageName.text = it
        }
        holder.cardContainer.setOnClickListener {
            // userId is read when the card is clicked; if it is null, the click does nothing.
            model.userId?.let { userId ->
                val activity = holder.cardAvatar.context
                ChatUtils.openUserProfile(activity, userId)
            }
        }
        initHead(holder, model, notFriend)
    }

    /**
     * The views are resolved through bindView delegates on the inflated item; the profile line and
     * the more icon are bound but not used by this class.
     */
    class ViewHolder(itemView: View) : BaseCellComponent.BaseCellHolder(itemView) {
        private val vProfileLine: View by bindView(R.id.profile_line)
        val cardContainer: LinearLayout by bindView(R.id.card_container)
        val cardAvatar: BadgeAvatarView by bindView(R.id.card_avatar)
        private val cardMore: ImageView by bindView(R.id.card_more)
        val cardStageName: TextView by bindView(R.id.stage_name)
        val cardTagsLl: LinearLayout by bindView(R.id.tags_container)
        val cardGender: TextView by bindView(R.id.gender)
        val cardBirthDate: TextView by bindView(R.id.zodiac)
        val cardMaritalStatus: TextView by bindView(R.id.marital_status)
    }
}
