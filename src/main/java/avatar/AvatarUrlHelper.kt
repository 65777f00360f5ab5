package avatar

import com.lorrenia.chatlib.bean.ChatPrivateUserCardBean

/** The avatar a private chat's user card shows. */
object AvatarUrlHelper {
    @JvmStatic
    fun getAvatarUrl(bean: ChatPrivateUserCardBean): String? = bean.profileImage
}
