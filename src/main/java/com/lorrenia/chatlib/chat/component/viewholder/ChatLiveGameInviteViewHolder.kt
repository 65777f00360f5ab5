/*
 * Exposes a live game invite cell through a generated ChatLiveGameInviteBinding rather than
 * per-view delegates.
 */
package com.lorrenia.chatlib.chat.component.viewholder

import android.view.View
import android.widget.FrameLayout
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.chat.component.base.BaseCellComponent
import com.lorrenia.quasato.core.toolkit.ext.bindView
import databinding.ChatLiveGameInviteBinding

open class ChatLiveGameInviteViewHolder(itemView: View) :
    BaseCellComponent.BaseCellHolder(itemView) {
    private val imgContainer: FrameLayout by bindView(R.id.z3)
    /**
     * Built eagerly at construction from the F0 child, so that view must already be in itemView.
     */
    val binding: ChatLiveGameInviteBinding = ChatLiveGameInviteBinding.bind(itemView.findViewById(R.id.F0))
}
