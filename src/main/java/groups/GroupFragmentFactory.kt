package groups

import androidx.fragment.app.Fragment

/**
 * Where the topic page gets the fragment that lists the topic's chat groups (given as JSON, with the
 * topic's room count, topic and target ids). The chat's group pages (chat.topic.ui.TopicGroupPagerAdapter)
 * are not in the build, so no fragment is given and the page shows no group section.
 */
object GroupFragmentFactory {
    fun createTopicGroupFragment(groupsJson: String, roomCount: Int, topicId: String?, targetId: String?): Fragment? = null
}
