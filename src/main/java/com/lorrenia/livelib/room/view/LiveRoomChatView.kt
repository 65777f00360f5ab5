/*
 * Shows a live room's chat list with a new-message hint, an @-message hint and a pinned room-entry
 * line below the list. Incoming messages arrive through onChatReceived or onChatListReceived,
 * which first update the unread counters in updateNewMsgHint and then append and scroll, append
 * only, or park the messages in the adapter's cache. Cached messages are flushed into the list
 * when scrolling goes idle or a hint is tapped. The counters, atMsgIndex and followLatest are
 * shared by the touch, scroll and click handlers: a touch-down stops following the newest message,
 * and a tap on a hint or resetViews turns it back on. A pre-draw listener keeps the list's bottom
 * padding in step with the entry line's height and is removed on detach.
 */
package com.lorrenia.livelib.room.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.livelib.R
import com.lorrenia.livelib.bean.RoomChatMsgBean
import com.lorrenia.livelib.room.holder.BaseLiveChatHolder
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.getActivity
import com.lorrenia.quasato.general.R.dimen
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.view.comment.ChatCommentTextView
import com.lorrenia.quasato.online.view.comment.bean.ChatCommentTagBean
import com.lorrenia.quasato.shared.resource.R.color
import com.lorrenia.quasato.shared.resource.R.string
import expression.ExpressionLogger
import chattag.ChatCommentTagProvider
import chattag.ChatTagFilter
import scheduler.TaskScheduler
import bus.AppEventBus
import event.ProfileClickEvent
import user.FollowManager

/**
 * Implements OnClickListener so that one onClick handles taps on both hint views.
 */
class LiveRoomChatView(context: Context, attrs: AttributeSet?) : LiveChatView(context, attrs),
    View.OnClickListener {

    /**
     * 未阅读的消息数量。
     */
    private var newMsgCount: Int = 0

    /**
     * 未阅读的@消息数量。
     */
    private var atMsgCount: Int = 0

    /**
     * 上次点击的时间
     */
    private var lastClickTime = 0L

    /**
     * touch 有移动。
     */
    private var touchMoved = false

    /**
     * These bound views are nullable, so every use goes through a safe call or an early return.
     */
    private val mTvChatAtMsgHint by bindView<TextView>(R.id.B9)
    private val mTvChatNewMsg by bindView<TextView>(R.id.D9)
    private val vJoinRoomMsgContainer by bindView<View>(R.id.Z6)
    private val chatEnterView by bindView<ChatCommentTextView>(R.id.n0)

    /**
     * 底部距离 views 的高度。
     */
    private var lastEnterViewHeight = 0

    /**
     * 上个@信息所在的位置。
     */
    private var atMsgIndex = -1

    /**
     * 是否始终跟随直播消息。
     */
    private var followLatest = true

    /**
     * 消息滚动列表底部的偏移高度
     */
    private var paddingOffset = DensityUtils.dp(5f)

    /**
     * Held in a field so that onDetachedFromWindow can remove the same listener instance that
     * initViews added.
     */
    private var preDrawListener: ViewTreeObserver.OnPreDrawListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.live_room_chat_view, this, true)
    }

    /**
     * Counts unread messages only while the user is scrolled away from the bottom; it runs before
     * the new messages are added, so itemCount does not yet include them.
     */
    private fun updateNewMsgHint(newMessageNum: Int) {
        val tvNewMsg = mTvChatNewMsg ?: return
        val tvAtMsgHint = mTvChatAtMsgHint ?: return

        val lm = mChatRecyclerView.layoutManager as LinearLayoutManager?
        val lastPosition = lm?.findLastVisibleItemPosition() ?: 0
        val count = mChatAdapter?.itemCount ?: 0

        // With 10 items, a last visible position of 7 is below 8, so the counter grows; at
        // position 8 or 9 every counter resets. Lists of two or fewer items never count.
        if (count > 2 && lastPosition < count - 2) {
            newMsgCount += newMessageNum
            tvNewMsg.text = ResourceUtils.getString(string.LT, newMsgCount)
            tvNewMsg.visibility = View.VISIBLE

            // With no pending @ messages, the @ hint's visibility is left as it is.
            if (atMsgCount > 0) {
                tvAtMsgHint.text = ResourceUtils.getString(string.KT, atMsgCount)
                if (mChatRecyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    tvAtMsgHint.visibility = View.VISIBLE
                } else {
                    tvAtMsgHint.visibility = View.GONE
                }
            }
            // While the list is being dragged or is settling, the hint stays hidden even though
            // its count keeps growing.
            if (mChatRecyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                tvNewMsg.visibility = View.VISIBLE
            } else {
                tvNewMsg.visibility = View.GONE
            }
        } else {
            // The user is near the bottom, so pending counts and the remembered @ position are
            // dropped.
            newMsgCount = 0
            atMsgCount = 0
            atMsgIndex = -1
        }
    }

    fun onAtMsgAdded() {
        atMsgCount++
        atMsgIndex = mChatAdapter?.itemCount ?: 0
    }

    fun showEnterMessage(msg: RoomChatMsgBean?) {
        if (msg == null) return
        val chatView = chatEnterView ?: return
        // Uses the message's own user info, or else a lookup by uid and nickname; if both are
        // null, nothing is shown.
        val userInfo = msg.userInfo ?: FollowManager.getInstance().getUserInfo(msg.fromUid, msg.fromNickName) ?: return
        // The binding runs later through TaskScheduler.main() rather than inside this call.
        TaskScheduler.main().post { bindChatEnterView(userInfo, chatView, this, msg) }
    }

    fun refreshChatEnterView() {
        chatEnterView?.postInvalidate()
    }

    //在聊天消息区域
    override fun isPointInChat(point: PointF): Boolean {
        val pointX = point.x
        val pointY = point.y
        // A point counts as inside the chat when it is left of the list's right edge and between
        // the list's top (y, which includes translation) and this view's bottom. The left edge is
        // not checked.
        return pointX <= mChatRecyclerView.right && pointY >= mChatRecyclerView.y && pointY <= this.bottom
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initRecyclerView(recyclerView: ChatRecyclerView) {
        super.initRecyclerView(recyclerView)
        // Returns false in every case, so the RecyclerView still receives each event and scrolls
        // as usual.
        mChatRecyclerView.setOnTouchListener(View.OnTouchListener listen@{ _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    touchMoved = false
                    // Any touch-down stops auto-scrolling to new messages until a hint tap or
                    // resetViews sets followLatest back to true.
                    followLatest = false
                }
                MotionEvent.ACTION_MOVE -> {
                    touchMoved = true
                }
                MotionEvent.ACTION_UP -> {
                    // 未移动的单击，1 秒内只触发一次
                    if (!touchMoved && System.currentTimeMillis() - lastClickTime > 1000) {
                        lastClickTime = System.currentTimeMillis()
                        touchMoved = false
                        ExpressionLogger.show((context.getActivity()))
                    }
                    return@listen false
                }
            }
            return@listen false
        })
        mChatRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                try {
                    val layoutManager = mChatRecyclerView.layoutManager as LinearLayoutManager?
                            ?: return
                    val lastPosition = layoutManager.findLastVisibleItemPosition()
                    val count = mChatAdapter?.itemCount ?: 0
                    // Clears the hints once the first unread item is visible: with 20 items and 3
                    // new, a last visible position of 17 or more resets every counter.
                    if (newMsgCount > 0 && lastPosition >= (count - newMsgCount)) {
                        newMsgCount = 0
                        atMsgCount = 0
                        atMsgIndex = -1
                        mTvChatNewMsg?.visibility = View.GONE
                        mTvChatAtMsgHint?.visibility = View.GONE
                    }

                    when (newState) {
                        // Once the list stops moving, cached messages are moved into the visible
                        // list.
                        RecyclerView.SCROLL_STATE_IDLE -> mChatAdapter?.flushCache()
                        //滑行
                        RecyclerView.SCROLL_STATE_SETTLING -> {
                            // Hides both hints during a fling; the next incoming message shows
                            // them again if the list is idle by then.
                            if (mTvChatNewMsg?.visibility == View.VISIBLE) {
                                mTvChatNewMsg?.visibility = View.GONE
                                mTvChatAtMsgHint?.visibility = View.GONE
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    override fun initViews() {
        super.initViews()
        // Re-checks the entry line's height before each frame; updateBottomPadding returns true,
        // so drawing goes ahead.
        preDrawListener = ViewTreeObserver.OnPreDrawListener { updateBottomPadding(this) }
        chatEnterView?.viewTreeObserver?.addOnPreDrawListener(preDrawListener)
        mTvChatAtMsgHint?.setOnClickListener(this)
        mTvChatNewMsg?.setOnClickListener(this)
    }

    /**
     * Example: if the user has scrolled up and the list is idle, a batch of 3 raises newMsgCount
     * to 3 and the messages go to the cache. While the list is moving, they are appended without
     * scrolling. When nothing is unread or followLatest is on, they are appended and the list
     * scrolls to the bottom.
     */
    override fun onChatListReceived(beans: List<RoomChatMsgBean>) {
        super.onChatListReceived(beans)
        val adapter = mChatAdapter ?: return
        updateNewMsgHint(beans.size)
        if (newMsgCount == 0 || followLatest) {
            adapter.addMessages(beans)
            mChatRecyclerView.scrollToBottom("onChatListReceive")
        } else if (mChatRecyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
            adapter.addMessages(beans)
        } else {
            adapter.addAllCache(beans)
        }
    }

    /**
     * The same three-way choice as onChatListReceived, but for a single message counted as 1.
     */
    override fun onChatReceived(bean: RoomChatMsgBean) {
        super.onChatReceived(bean)
        val adapter = mChatAdapter ?: return
        updateNewMsgHint(1)
        if (newMsgCount == 0 || followLatest) {
            adapter.addMessage(bean)
            mChatRecyclerView.scrollToBottom("onChatReceive")
        } else if (mChatRecyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
            adapter.addMessage(bean)
        } else {
            adapter.addCache(bean)
        }
    }

    override fun getChatMarginStartWithRtl(): Int {
        // The start margin comes from a dimension resource, and the end margin is 0.
        return ResourceUtils.getDimensionPixelSize(dimen.j)
    }

    override fun getChatMarginEndWithRtl(): Int {
        return 0
    }

    /**
     * Hides the entry line and both hints, and brings back follow-latest behaviour.
     */
    override fun resetViews() {
        super.resetViews()
        chatEnterView?.visibility = View.GONE
        mTvChatNewMsg?.visibility = View.GONE
        mTvChatAtMsgHint?.visibility = View.GONE
        followLatest = true
        touchMoved = false
    }

    /**
     * Routes by id to the handler for either the @ hint or the new-message hint.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.B9 -> this.onAtMsgHintClick()
            R.id.D9 -> onNewMsgClick()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onDetachedFromWindow() {
        mChatRecyclerView.setOnTouchListener(null)
        mTvChatAtMsgHint?.setOnClickListener(null)
        mTvChatNewMsg?.setOnClickListener(null)
        // The listener is removed only while the observer is alive; clearing the field afterwards
        // stops a second removal.
        chatEnterView?.viewTreeObserver?.let {
            if (it.isAlive) {
                preDrawListener?.let { listener ->
                    it.removeOnPreDrawListener(listener)
                    preDrawListener = null
                }
            }
        }
        // Listeners are cleared before the superclass detach runs.
        super.onDetachedFromWindow()
    }

    fun setLiveChatHeightListener(listener: ChatRecyclerView.HeightListener) {
        // Passes the height listener straight to the list view.
        mChatRecyclerView.setListener(listener)
    }

    fun hideChatEnterView() {
        chatEnterView?.visibility = View.GONE
    }

    /**
     * 点击@消息提示
     */
    private fun onAtMsgHintClick() {
        // Flushes first so cached messages are in the adapter before atMsgIndex is checked against
        // itemCount.
        mChatAdapter?.flushCache()
        // An index of -1 or 0, or one at or beyond itemCount, falls back to scrolling to the
        // bottom and resuming follow-latest.
        if (atMsgIndex > 0 && atMsgIndex < (mChatAdapter?.itemCount ?: 0)) {
            scrollChatToPosition(atMsgIndex)
        } else {
            newMsgCount = 0
            mTvChatNewMsg?.visibility = View.GONE
            mChatRecyclerView.scrollToBottom("onClickNewAtMsg")
            followLatest = true
        }

        // Both paths clear the @ state, so a second tap goes to the bottom.
        atMsgCount = 0
        atMsgIndex = -1
        mTvChatAtMsgHint?.visibility = View.GONE
    }

    /**
     * 点击新消息提示
     */
    private fun onNewMsgClick() {
        // Puts every cached message into the list, clears all counters, jumps to the newest
        // message and resumes following it.
        mChatAdapter?.flushCache()
        newMsgCount = 0
        atMsgCount = 0
        atMsgIndex = -1
        mTvChatNewMsg?.visibility = View.GONE
        mTvChatAtMsgHint?.visibility = View.GONE
        mChatRecyclerView.scrollToBottom("clickNewMessage")
        followLatest = true
    }

    companion object {

        private fun onNickNameClick(view: View) {
            // Reads the ChatCommentTagBean stored on the entry view by bindChatEnterView; any
            // other tag is ignored.
            val tag = view.tag
            val commentTag = if (tag is ChatCommentTagBean) tag else null
            commentTag?.let {
                AppEventBus.getDefault().post(ProfileClickEvent(it.userInfo))
            }
        }

        private fun bindChatEnterView(
            userInfo: UserInfo,
            chatEnterView: ChatCommentTextView,
            view: LiveRoomChatView,
            msgBean: RoomChatMsgBean
        ) {
            // Style values such as the background, nickname colour and size, and the text colour
            // and size come from the user's chatEnterStyleMsg through BaseLiveChatHolder, with a
            // colour resource as the text colour fallback.
            val setting = BaseLiveChatHolder.getMsgStyle(userInfo.chatEnterStyleMsg)
            chatEnterView.background = BaseLiveChatHolder.getBackgroundDrawable(setting)
            val container = view.vJoinRoomMsgContainer
            // The entry line's container is made visible before the line's content is filled in.
            container?.visibility = View.VISIBLE
            chatEnterView.nickNameColor = BaseLiveChatHolder.getNickColor(setting)
            chatEnterView.nickNameSize = BaseLiveChatHolder.getNickFontSize(setting)
            chatEnterView.setTextColor(BaseLiveChatHolder.getTextColor2(setting, ResourceUtils.getColor(color.Q1)))
            chatEnterView.textSize = BaseLiveChatHolder.getTextFontSize2(setting).toFloat()
            val linkTag = ChatCommentTagProvider.getTailLights(
                "live_chat",
                userInfo,
                null,
                listOf("trial", "vip_level", "noble"),
                null
            )
            chatEnterView.setPrefixTags(ChatTagFilter.filterForView(linkTag, chatEnterView))
            // The ID card uses the message's own user info when it has one, and the resolved user
            // info otherwise.
            chatEnterView.setIdCardTag(ChatTagFilter.createIdCardSpan((msgBean.userInfo ?: userInfo).idCard))
            // Stored as the tag so that onNickNameClick can recover which user was tapped.
            chatEnterView.tag = ChatCommentTagBean(userInfo)
            chatEnterView.setNickNameClick {
                onNickNameClick(it)
            }
            chatEnterView.setNameAndContent(
                userInfo.nickName,
                ResourceUtils.getString(string.pA)
            )
        }

        private fun updateBottomPadding(view: LiveRoomChatView): Boolean {
            // A GONE entry view counts as height 0, so the padding drops back to the offset alone.
            val enterViewHeight = if (view.chatEnterView?.visibility != View.GONE) {
                view.chatEnterView?.height ?: 0
            } else {
                0
            }
            // Acts only when the height changes, which keeps this per-frame listener cheap.
            if (enterViewHeight >= 0 && view.lastEnterViewHeight != enterViewHeight) {
                view.lastEnterViewHeight = enterViewHeight

                // Example: an entry view 40 px tall gives a bottom padding of 40 plus dp(5).
                view.mChatRecyclerView.setPaddingRelative(0, 0, 0, enterViewHeight + view.paddingOffset)
                val lm = view.mChatRecyclerView.layoutManager as LinearLayoutManager?
                if (lm != null && view.mChatRecyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    val lastPosition = lm.findLastVisibleItemPosition()
                    val maxIndex = view.mChatAdapter?.itemCount ?: 0
                    // If the list was idle and showing its last item, it scrolls again so that the
                    // changed padding does not cover the newest message.
                    if (maxIndex > 0 && lastPosition == maxIndex - 1) {
                        view.mChatRecyclerView.scrollToBottom("enterview height change")
                    }
                }
            }
            return true
        }
    }
}
