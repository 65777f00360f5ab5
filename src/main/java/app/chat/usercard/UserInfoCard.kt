package app.chat.usercard

import com.lorrenia.chatlib.chat.component.base.BaseChatComponent
import com.lorrenia.chatlib.entity.ShareUserEntity
import com.lorrenia.imsdk.entity.MissiveEntity
import com.lorrenia.quasato.core.toolkit.StringUtils
import profile.BirthdayFormatter
import profile.MaritalStatusFormatter

/** A user's card shared into a chat, as the user's own card row shows it. */
object UserInfoCard {

    /** What a shared user's ShareUserEntity says: the name, avatar, age (the gender chip's text), sign and marital status. */
    open class UserInfoModel : BaseChatComponent.ChatItemBase() {
        var userId: String? = null
        var avatarUrl: String? = null
        var avatarBadge: String? = null
        var stageName: String? = null
        var gender: Int? = null
        var genderText: String? = null
        var birthDate: String? = null
        var birthDateIcon: Int? = null
        var maritalStatus: String? = null

        override fun update(entity: MissiveEntity?) {
            super.update(entity)
            val user = entity?.content as? ShareUserEntity ?: return
            userId = user.userId
            avatarUrl = user.userAvatar
            stageName = user.userName
            gender = user.gender
            genderText = if (user.isAgeInvisible == true) null else user.userAge
            // Status 8 has no text, as on the other side's card.
            maritalStatus = user.maritalStatus?.takeIf { it != 8 }?.let { MaritalStatusFormatter.getMaritalStatusText(it) }
            birthDate = if (user.birthday.isNullOrEmpty()) null
            else BirthdayFormatter.getAppendPointYearConstellation(StringUtils.parseDate(user.birthday))
            birthDateIcon = if (user.birthday.isNullOrEmpty()) null else BirthdayFormatter.getConstellationIcon(user.birthday)
        }
    }
}
