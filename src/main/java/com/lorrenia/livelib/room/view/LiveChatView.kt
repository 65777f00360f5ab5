package com.lorrenia.livelib.room.view

import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorrenia.livelib.R
import com.lorrenia.livelib.bean.RoomChatMsgBean
import com.lorrenia.livelib.room.adapter.LiveChatAdapter

/**
 * A live room's chat area: the list of the room's chat rows ([LiveChatAdapter]). A subclass inflates
 * its layout, which holds the list (`live_chat_list`), and decides how the messages handed to
 * [showMessages] and [addMessage] enter it.
 */
abstract class LiveChatView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    protected lateinit var mChatRecyclerView: ChatRecyclerView

    protected var mChatAdapter: LiveChatAdapter? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    open fun initViews() {
        initRecyclerView(findViewById(R.id.live_chat_list))
    }

    open fun initRecyclerView(recyclerView: ChatRecyclerView) {
        mChatRecyclerView = recyclerView
        val adapter = LiveChatAdapter()
        mChatAdapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        (recyclerView.layoutParams as? MarginLayoutParams)?.let {
            it.marginStart = getChatMarginStartWithRtl()
            it.marginEnd = getChatMarginEndWithRtl()
        }
    }

    abstract fun getChatMarginStartWithRtl(): Int

    abstract fun getChatMarginEndWithRtl(): Int

    open fun isPointInChat(point: PointF): Boolean =
        point.x >= mChatRecyclerView.x && point.x <= mChatRecyclerView.right &&
            point.y >= mChatRecyclerView.y && point.y <= mChatRecyclerView.bottom

    fun scrollChatToPosition(position: Int) {
        mChatRecyclerView.scrollToPosition(position)
    }

    /** A batch of the room's messages (its history or a list update). */
    fun showMessages(beans: List<RoomChatMsgBean>) {
        onChatListReceived(beans)
    }

    /** One new message of the room. */
    fun addMessage(bean: RoomChatMsgBean) {
        onChatReceived(bean)
    }

    /** A call joined or left the live ([hasCall]), its video [videoWidth] wide. */
    fun updateState(hasCall: Boolean, videoWidth: Int) {
        onParticipantRefresh(hasCall, videoWidth)
    }

    /**
     * The room's layout changed: [status] says how, [bottom] where the area above the chat ends,
     * [limited] whether the chat must stay below it. The chat area keeps its place.
     */
    fun updateRange(status: Int, bottom: Int, limited: Boolean) {
    }

    open fun onChatListReceived(beans: List<RoomChatMsgBean>) {
    }

    open fun onChatReceived(bean: RoomChatMsgBean) {
    }

    open fun onParticipantRefresh(hasCall: Boolean, videoWidth: Int) {
    }

    /** Back to a fresh chat: the rows go. */
    open fun resetViews() {
        mChatAdapter?.clearAll()
    }
}
