/*
 * An adapter set up with one CreateConversationAvatarComponent that receives the optional item
 * click listener.
 */
package com.lorrenia.chatlib.create

import com.quavarex.lego.LegoAdapter

class CreateConversationAvatarAdapter(listener: ItemClickListener?) : LegoAdapter() {

    init {
        D(true)
        x(CreateConversationAvatarComponent(listener))
    }

}
