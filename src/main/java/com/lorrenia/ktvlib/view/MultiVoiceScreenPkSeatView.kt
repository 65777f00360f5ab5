/*
 * Shows a PK seat panel of 18 seat item views, where the first views take own-room seats from
 * setSeatListData and views from index 9 onward take the other room's seats from bindSeatItems.
 * Clicks on own-room seats go to the inherited seatListener, and clicks on other-room seats go to
 * otherRoomSeatClickListener. seatViewByUserId is filled during binding and is then used by every
 * per-user update: mute, score, MVP, emoji, speaking and punish animations. applySeatChange edits
 * the other room's seatItems in place and then rebinds all of them.
 */
package com.lorrenia.ktvlib.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.ktv.bean.KtvRoomSkinsBean
import com.lorrenia.quasato.online.bean.EmojiMessageBean
import com.lorrenia.quasato.online.bean.SeatEmojiMessageBean
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.smgateway.bean.incrsync.IncrSyncOtherRoomSeatChange
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatIntimacyRelation
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem
import com.lorrenia.quasato.online.smgateway.bean.numberbomb.SeatPunishAnimInfo
import callback.FragmentCallback
import zx.SeatTextUtils

class MultiVoiceScreenPkSeatView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BaseSeatView(context, attrs, defStyleAttr) {

    // region 成员变量
    val pkSelfSeatLay by bindView<View>(R.id.Op)
    val pkOtherSeatLay by bindView<View>(R.id.Ap)
    val pkSelfSeatLayBg by bindView<View>(R.id.Pp)
    val pkOtherSeatLayBg by bindView<View>(R.id.Bp)

    // 麦位列表
    private val pkSeatViews: MutableList<MultiVoicePkSeatItemView> = mutableListOf()
    /**
     * Other room's seats, replaced on each bindSeatItems call; the mute, score and MVP refreshes
     * search this list.
     */
    private var seatItems: List<SeatItem> = ArrayList()
    /**
     * Copy of the own-room seats, used by showEmoji to turn a seatId into a userId.
     */
    private val seatList = mutableListOf<SeatItem>()

    // region 属性
    val seatViewType: Int get() = 2
    /**
     * Returns a fresh copy, so callers can't change the internal map.
     */
    override fun getUserViewMap(): HashMap<Long, Any?> = HashMap<Long, Any?>().apply {
        putAll(seatViewByUserId)
    }
    /**
     * Seat view per occupant userId; only userId > 0 is ever stored.
     */
    private val seatViewByUserId = mutableMapOf<Long, MultiVoicePkSeatItemView>()

    var otherRoomSeatClickListener: OtherRoomSeatClickListener? = null
    // endregion

    init {
        LayoutInflater.from(context).inflate(R.layout.multi_voice_screen_pk_seat_view, this, true)
        initSeatViews()
        for (seatView in pkSeatViews) {
            // Each view passes itself so the handler can read its seatItem and isSelfRoom.
            seatView.setOnClickListener { onSeatClick(seatView, this, it) }
            seatView.setOnLongClickListener { onSeatLongClick(seatView, this, it) }
        }
        // 从右到左布局时镜像背景
        if (ResourceUtils.isRtl()) {
            pkSelfSeatLayBg?.scaleX = -1.0f
            pkOtherSeatLayBg?.scaleX = -1.0f
        }
    }

    /**
     * Adds 18 views; indices 0 to 8 come first, and indices 9 to 17 are the ones bindSeatItems
     * fills.
     */
    private fun initSeatViews() {
        pkSeatViews.add(findViewById(R.id.Ut))
        pkSeatViews.add(findViewById(R.id.Lt))
        pkSeatViews.add(findViewById(R.id.Mt))
        pkSeatViews.add(findViewById(R.id.Nt))
        pkSeatViews.add(findViewById(R.id.Ot))
        pkSeatViews.add(findViewById(R.id.Pt))
        pkSeatViews.add(findViewById(R.id.Qt))
        pkSeatViews.add(findViewById(R.id.Rt))
        pkSeatViews.add(findViewById(R.id.St))
        pkSeatViews.add(findViewById(R.id.un))
        pkSeatViews.add(findViewById(R.id.mn))
        pkSeatViews.add(findViewById(R.id.nn))
        pkSeatViews.add(findViewById(R.id.on))
        pkSeatViews.add(findViewById(R.id.pn))
        pkSeatViews.add(findViewById(R.id.qn))
        pkSeatViews.add(findViewById(R.id.rn))
        pkSeatViews.add(findViewById(R.id.sn))
        pkSeatViews.add(findViewById(R.id.tn))
    }

    /**
     * Binds data[i] to view i; getOrNull drops entries beyond the 18 views instead of throwing.
     */
    override fun setSeatListData(data: List<SeatItem>) {
        seatList.clear()
        seatList.addAll(data)
        data.forEachIndexed { index, seatItem ->
            pkSeatViews.getOrNull(index)?.let {
                it.setSeatInfo(seatItem)
                if (seatItem.userId > 0) {
                    seatViewByUserId[seatItem.userId] = it
                }
            }
        }
    }

    /**
     * Builds one empty placeholder per SeatItem.SEAT_IDS entry with the room id as a string, a
     * formatted number and the default icon; used when bindSeatItems gets null.
     */
    private fun createSeatItems(roomId: Long): List<SeatItem> {
        val result = mutableListOf<SeatItem>()
        SeatItem.SEAT_IDS.forEach {
            result.add(SeatItem().apply {
                this.roomId = roomId.toString()
                this.seatId = it
                this.seatNumberText = SeatTextUtils.formatSeatNumber(this.seatId)
                this.seatIcon = R.drawable.w
            })
        }
        return result
    }

    override fun onSeatListenerChanged(seatListener: FragmentCallback?) {
        // do nothing
    }

    /**
     * 标记正在说话的 view
     */
    override fun setUserSpeaking(userId: Long, isSpeaking: Boolean) {
        // A userId with no bound view is ignored.
        seatViewByUserId[userId]?.updateRipple()
    }

    /**
     * 显示互动消息
     */
    override fun showEmoji(seatId: Int, msgBean: EmojiMessageBean) {
        // Only own-room seats are searched here, so a seatId found only in the other room shows
        // nothing.
        seatList.find { it.seatId == seatId }?.let { seatItem ->
            seatViewByUserId[seatItem.userId]?.playEmojiAnimation(msgBean)
        }
    }

    override fun showSeatEmoji(seatId: Int, msgBean: SeatEmojiMessageBean) {
        // Uses the message's own userId instead of the seatId; a null userId does nothing.
        msgBean.userId?.let { seatViewByUserId[it]?.playSeatEmojiAnimation(msgBean) }
    }

    /**
     * Payloads are matched by equality against SeatUpdateType, and any other value does nothing;
     * the seat's user must already have a bound view.
     */
    override fun manualUpdateSeat(seatItem: SeatItem, payloads: Any?) {
        seatViewByUserId[seatItem.userId]?.run {
            when (payloads) {
                SeatUpdateType.MUTE_STATUS -> {
                    showMuteIcon()
                }

                SeatUpdateType.UNMUTE_STATUS -> {
                    hideMuteIcon()
                }

                SeatUpdateType.STAR_LIGHT -> {
                    setStarLight(seatItem)
                }

                SeatUpdateType.SEAT_MVP_UPDATE -> {
                    setAvatar(seatItem.userInfo, true)
                }
            }
        }
    }

    fun setEmptyIcon(emptyIcon: Int, skin: KtvRoomSkinsBean.KtvSeatSkin?) {
        // PK 模式下不处理
    }

    /**
     * Other-room seats only report their user info and never reach seatListener; an empty seat
     * there (null userInfo) does nothing.
     */
    private fun onSeatClick(seatItem: MultiVoicePkSeatItemView, pkSeatView: MultiVoiceScreenPkSeatView, view: View?) {
        if (!seatItem.isSelfRoom) {
            seatItem.seatItem?.userInfo?.let {
                otherRoomSeatClickListener?.onUserInfoClick(it)
            }
            return
        }
        seatItem.seatItem?.let { item ->
            pkSeatView.seatListener?.onSeatClick(item)
        }
    }

    /**
     * Always returns true, so the long press is consumed even for other-room seats, where it is
     * otherwise ignored.
     */
    private fun onSeatLongClick(
        seatItem: MultiVoicePkSeatItemView,
        pkSeatView: MultiVoiceScreenPkSeatView,
        v: View?,
    ): Boolean {
        if (!seatItem.isSelfRoom) {
            return true
        }
        seatItem.seatItem?.let { item ->
            pkSeatView.seatListener?.onSeatLongClick(item)
        }
        return true
    }

    override fun updateIntimacy(isOpen: Boolean, relationMap: Map<String, SeatIntimacyRelation>) {
        // 亲密关系不在 PK 模式中展示
    }

    /**
     * 刷新麦位的禁麦状态
     */
    fun refreshMuteStatus() {
        // Walks the other room's seats only.
        seatItems.forEach { item ->
            seatViewByUserId[item.userId]?.setMuteStatus(item)
        }
    }

    /**
     * Stores the score on the item first, so the STAR_LIGHT refresh passes setStarLight the item
     * holding the new value.
     */
    fun updatePkScore(uid: Long, score: Int) {
        seatItems.find { it.userId == uid }?.let {
            it.pkScore = score
            manualUpdateSeat(it, SeatUpdateType.STAR_LIGHT)
        }
    }

    fun refreshMvpStatus(mvpUid: Long) {
        seatItems.find { it.userId == mvpUid }?.let {
            manualUpdateSeat(it, SeatUpdateType.SEAT_MVP_UPDATE)
        }
    }

    override fun clearAllSeats() {
    }

    interface OtherRoomSeatClickListener {
        fun onUserInfoClick(userInfo: UserInfo)
    }

    /**
     * A null list is replaced by placeholders for roomId, which defaults to 0; seat number text is
     * reformatted on every call.
     */
    fun bindSeatItems(seatItems: List<SeatItem>?, roomId: Long = 0) {
        this.seatItems = seatItems ?: createSeatItems(roomId)
        // 对方房间的麦位从第 10 个麦位视图开始
        this.seatItems.forEachIndexed { index, seatItem ->
            seatItem.seatNumberText = SeatTextUtils.formatSeatNumber(seatItem.seatId)
            // Offset by 9, so seatItems[0] goes to view 9 and seatItems[8] to view 17; further
            // items are dropped.
            pkSeatViews.getOrNull(index + 9)?.let {
                it.setSeatInfo(seatItem)
                if (seatItem.userId > 0) {
                    seatViewByUserId[seatItem.userId] = it
                }
            }
        }
    }

    /**
     * Each type value changes the matched seat differently before the rebind: 1 fills it from the
     * op fields, 2 and 6 clear it, 3 clears whatever seat opUid's view holds and then fills this
     * one, 4 clears the seat held by targetUid's view, 5 copies seatStatus.
     */
    fun applySeatChange(changeMsg: IncrSyncOtherRoomSeatChange?) {
        if (changeMsg == null) return
        // A null message or an unknown seatId returns early with no rebind.
        val seatItem = seatItems.find { it.seatId == changeMsg.seatId } ?: return
        when (changeMsg.type) {
            1 -> {
                seatItem.userId = changeMsg.opUid
                seatItem.userName = changeMsg.opUserName
                // The nickname on the incoming user info object is overwritten with opUserName.
                seatItem.userInfo = changeMsg.opUserInfo?.apply {
                    nickName = changeMsg.opUserName
                }
                seatItem.pkScore = changeMsg.pkScore
            }

            2, 6 -> {
                seatItem.userId = 0L
                seatItem.userName = ""
                seatItem.userInfo = null
                seatItem.pkScore = 0
            }

            3 -> {
                // The old seat is found through the view map, so this edits the item that view
                // currently shows.
                seatViewByUserId[changeMsg.opUid]?.seatItem?.let {
                    it.userId = 0L
                    it.userName = ""
                    it.userInfo = null
                }
                seatItem.userId = changeMsg.opUid
                seatItem.userName = changeMsg.opUserName
                seatItem.userInfo = changeMsg.opUserInfo?.apply {
                    nickName = changeMsg.opUserName
                }
                seatItem.pkScore = changeMsg.pkScore
            }

            4 -> {
                seatViewByUserId[changeMsg.targetUid]?.seatItem?.let {
                    it.userId = 0L
                    it.userName = ""
                    it.userInfo = null
                    seatItem.pkScore = 0
                }
            }

            5 -> {
                seatItem.seatStatus = changeMsg.seatStatus
            }

            else -> {}
        }
        // Rebinding pushes the edited items to their views and maps any new occupant.
        bindSeatItems(seatItems)
    }

    /**
     * The second argument is the time left: if untilTime is 5000 ms after now, 5000 is passed, and
     * a past untilTime gives a negative value.
     */
    fun showPunishAnim(userId: Long?, punishAnimInfo: SeatPunishAnimInfo?) {
        if (userId != null && punishAnimInfo != null) {
            seatViewByUserId[userId]?.playSeatAnim(
                punishAnimInfo.anim,
                punishAnimInfo.untilTime - System.currentTimeMillis()
            )
        }
    }
}
