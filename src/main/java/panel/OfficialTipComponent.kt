package panel

import com.lorrenia.chatlib.bean.message.OfficialTipsBean
import com.lorrenia.chatlib.chat.component.system.ChatNotificationMessageComponent.NotificationMessageModel

/** The official tip at the top of a private chat with someone the user may not chat with freely yet. */
class OfficialTipComponent {
    object Model {
        /** The tip the server gave, kept for the chats opened later. */
        var cachedTip: OfficialTipsBean? = null

        /** The tip's row (ChatNotificationMessageComponent's), from the kept tip or, with none, the default one. */
        fun create(): NotificationMessageModel = NotificationMessageModel.fromOfficialTips(cachedTip)
    }
}
