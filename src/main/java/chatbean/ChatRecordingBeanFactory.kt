package chatbean

import com.lorrenia.quasato.chatinterfacelib.bean.ChatRecordingBean
import com.lorrenia.quasato.general.bean.PublishRecordBean
import user.UserManager

/** Makes the chat card of a just published recording (the current user's), as the share page sends it into a chat. */
object ChatRecordingBeanFactory {

    @JvmStatic
    fun newChatRecordingBeanFrom(bean: PublishRecordBean?): ChatRecordingBean = ChatRecordingBean().apply {
        recordingId = bean?.recordingId
        coverUrl = bean?.coverImage
        songName = bean?.songName
        songId = bean?.songId
        stageName = UserManager.getStageName()
        avatar = UserManager.getCurrentUser()?.avatar
        recordingType = 1
    }
}
