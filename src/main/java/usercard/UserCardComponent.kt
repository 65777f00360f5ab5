package usercard

import com.lorrenia.chatlib.bean.ChatPrivateUserCardBean

/** The other user's card at the top of a private chat. */
class UserCardComponent {
    /** The card's user: equal cards show the same user the same way. */
    data class Model(var userId: String? = null, var stageName: String? = null, var avatar: String? = null) {
        fun setData(bean: ChatPrivateUserCardBean): Model = apply {
            userId = bean.userId
            stageName = bean.stageName
            avatar = bean.profileImage
        }
    }
}
