package com.lorrenia.chatlib.chat.component

import com.lorrenia.chatlib.chat.model.MessageModel

/** The hello request of a group chat in hello-request mode (chat mode 5): its sender and message. */
class HelloRequestComponent {
    class Model : MessageModel() {
        var requestMessage: String? = null
    }
}
