/*
 * Sets up a LegoAdapter by calling O(true), M(true), N(false), then registering an
 * OnlineUserAdapter.
 */
package chat.topic.ui

import com.quavarex.lego.LegoAdapter
import com.lorrenia.chatlib.chat.component.OnlineUserAdapter

class TopicListController : LegoAdapter() {
    init {
        O(true)
        M(true)
        N(false)
        B(OnlineUserAdapter())
    }
}
