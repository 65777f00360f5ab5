package groups

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.lorrenia.chatlib.chat.TopicGroupFragment

/**
 * Where the topic page gets the fragment that lists the topic's chat groups (given as JSON, with the
 * topic's room count, topic and target ids): the chat's TopicGroupFragment, made as the chat module's
 * provider (ChatProvider.createRoomFragment) makes it.
 */
object GroupFragmentFactory {
    fun createTopicGroupFragment(groupsJson: String, roomCount: Int, topicId: String?, targetId: String?): Fragment? =
        TopicGroupFragment().apply {
            parseTopicGroups(groupsJson)
            arguments = Bundle().apply {
                putInt("room_num", roomCount)
                putString("id", topicId)
                putString("targetId", targetId)
            }
        }
}
