/*
 * A chat view variant that inflates its own layout and uses only an end margin. Every event still
 * runs the base handling first. The adapter is then given only messages whose chatType is 100.
 * After each add, and on participant refresh, a named flag is put on the recycler.
 */
package com.lorrenia.livelib.room.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.lorrenia.livelib.R
import com.lorrenia.livelib.bean.RoomChatMsgBean
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.core.toolkit.ext.isNullOrEmpty

class LiveFeedChatView : LiveChatView {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.live_feed_chat_view, this, true)
    }

    override fun getChatMarginEndWithRtl(): Int {
        return ResourceUtils.getDimen(R.dimen.live_chat_margin_end)
    }

    override fun getChatMarginStartWithRtl(): Int {
        return 0
    }

    override fun initRecyclerView(view: ChatRecyclerView) {
        super.initRecyclerView(view)
        mChatRecyclerView.setDefaultSuggestHeight(dp(135))
        mChatRecyclerView.setShowScene(2)
    }

    override fun onParticipantRefresh(hasCall: Boolean, videoWidth: Int) {
        super.onParticipantRefresh(hasCall, videoWidth)
        mChatRecyclerView.put("adjustViewOnParticipantRefresh", true)
    }


    override fun onChatListReceived(beans: List<RoomChatMsgBean>) {
        super.onChatListReceived(beans)
        // 只保留类型为 100 的消息
        val newChatList = java.util.ArrayList<RoomChatMsgBean>()
        beans.forEach {
            if (!isVisibleChatType(it.chatType)) {
                newChatList.add(it)
            }
        }
        // The adapter and recycler are touched only when at least one message passed the filter,
        // so a batch with no type-100 messages adds nothing.
        if (!isNullOrEmpty(newChatList)) {
            mChatAdapter?.addMessages(newChatList)
            mChatRecyclerView.put("onChatListReceive", true)
        }
    }

    override fun onChatReceived(bean: RoomChatMsgBean) {
        super.onChatReceived(bean)
        if (isVisibleChatType(bean.chatType)) {
            return
        }
        mChatAdapter?.addMessage(bean)
        mChatRecyclerView.put("onChatReceive", true)
    }

    /**
     * Returns true for every type except 100. The callers skip those messages, so only type 100
     * reaches the adapter.
     */
    private fun isVisibleChatType(type: Int): Boolean {
        return type != 100
    }
}
