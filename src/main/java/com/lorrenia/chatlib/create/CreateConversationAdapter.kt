/*
 * An adapter whose constructor sets up a CreateConversationComponent, which receives the check
 * listener, and then a LoadMoreComponent.
 */
package com.lorrenia.chatlib.create

import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.shared.view.component.LoadMoreComponent

class CreateConversationAdapter(private val checkListener: CreateConversationComponent.CheckListener) : LegoAdapter() {

    init {
        D(true)
        C(true)

        x(CreateConversationComponent(checkListener))
        x(LoadMoreComponent())
    }

}
