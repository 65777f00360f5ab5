package com.lorrenia.ktvlib.common.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import app.AppHolder
import com.lorrenia.ktvlib.game.bean.response.MatchGameEntryRsp
import com.lorrenia.ktvlib.viewmodel.RoomTagOperateViewModel
import com.lorrenia.quasato.ktv.bean.RoomBean
import com.lorrenia.quasato.ktv.bean.RoomExpBean
import com.lorrenia.quasato.ktv.bean.RoomExpBuff
import imageloader.ImageLoader

/**
 * The room's info bar: the owner, the room's id, level, experience and star light, its online and member counts, its
 * tags and announcement, the match game's entrance and the mode switch. Its taps go to the page's [Callback].
 */
class BasicRoomInfoElement @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /** What the page does for the bar's taps. */
    interface Callback {
        fun onRoomProfileClick()
        fun onRoomInfoClick()
        fun onCreatorClick()
        fun onInviteClick()
        fun showRoomAnnouncement(fromBoard: Boolean)
        fun onRoomSettingsClick()
        fun onOnlineUserClick()
        fun onRoomIdClick()
        fun onMatchGameClick()
        fun onRoomLevelClick()
    }

    private var callback: Callback? = null
    private val ownerAvatar = ImageView(context)
    private val ownerName = TextView(context)
    private val roomIdText = TextView(context)
    private val levelImage = ImageView(context)
    private val expText = TextView(context)
    private val expBuffText = TextView(context)
    private val starLightText = TextView(context)
    private val memberCountText = TextView(context)
    private val tagText = TextView(context)
    private val announcementText = TextView(context)
    private val inviteView = TextView(context)
    private val settingsView = ImageView(context)
    private val switchModeView = ImageView(context)

    /** The online count, which the welcome popup points at. */
    val onlineUserNumText = TextView(context)

    /** The match game's entrance, shown while the room has one. */
    val ivMatchGameEntry = ImageView(context)

    /** The room's info (its name and id), which the room info tip points at. */
    val roomInfo: View get() = roomIdText

    /** The room's tags, which the tag tip points at. */
    val roomTagView: View get() = tagText

    /** Where the announcement shows on screen, for its dialog to open by it. */
    val roomAnnouncementViewRect: Rect?
        get() = Rect().takeIf { announcementText.getGlobalVisibleRect(it) }

    /** The mode switch's view (the KTV room's bar mirrors it under RTL). */
    val switchModeIcon: View get() = switchModeView

    /** The mode switch's icon. */
    var switchRoomModeIcon: Int = 0
        @JvmName("switchRoomModeIconValue") set(value) {
            field = value
            switchModeView.setImageResource(value)
        }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }

    /** Lays out the bar's views and their taps. */
    fun initViews() {
        removeAllViews()
        ivMatchGameEntry.visibility = View.GONE
        switchModeView.visibility = View.GONE
        listOf<View>(ownerAvatar, ownerName, roomIdText, levelImage, expText, expBuffText, starLightText,
            onlineUserNumText, memberCountText, tagText, announcementText, inviteView, ivMatchGameEntry,
            settingsView, switchModeView).forEach { addView(it) }
        ownerAvatar.setOnClickListener { callback?.onCreatorClick() }
        ownerName.setOnClickListener { callback?.onRoomProfileClick() }
        roomIdText.setOnClickListener { callback?.onRoomIdClick() }
        levelImage.setOnClickListener { callback?.onRoomLevelClick() }
        expText.setOnClickListener { callback?.onRoomInfoClick() }
        onlineUserNumText.setOnClickListener { callback?.onOnlineUserClick() }
        announcementText.setOnClickListener { callback?.showRoomAnnouncement(false) }
        inviteView.setOnClickListener { callback?.onInviteClick() }
        ivMatchGameEntry.setOnClickListener { callback?.onMatchGameClick() }
        settingsView.setOnClickListener { callback?.onRoomSettingsClick() }
    }

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    /** The owner's name and avatar, from the joined room. */
    fun updateOwnerInfo() {
        val room = AppHolder.getRoomManager().getRoomBean() ?: return
        ownerName.text = room.creatorName
        if (!room.creatorProfileImage.isNullOrEmpty()) ImageLoader.load(ownerAvatar, room.creatorProfileImage)
        announcementText.text = room.announcement
    }

    fun setRoomId(room: RoomBean) {
        roomIdText.text = room.id.toString()
    }

    fun setRoomOwnerLevelProfileImage(url: String?) {
        if (!url.isNullOrEmpty()) ImageLoader.load(levelImage, url)
    }

    fun setRoomExp(exp: RoomExpBean?) {
        expText.text = exp?.let { "${it.exp}/${it.nextLevelExp}" }
    }

    fun setRoomExpBuff(buff: RoomExpBuff?) {
        expBuffText.text = buff?.desc
        expBuffText.visibility = if (buff == null) View.GONE else View.VISIBLE
    }

    fun setStarLight(num: Long) {
        starLightText.text = num.toString()
    }

    fun setOnlineUserNum(num: Int) {
        onlineUserNumText.text = num.toString()
    }

    /** The online count in green (else the bar's own colour). */
    fun setOnlineUserNumStyle(isGreen: Boolean) {
        onlineUserNumText.setTextColor(if (isGreen) 0xFF2ECC71.toInt() else currentTextColor)
    }

    private val currentTextColor = ownerName.currentTextColor

    fun setMemberCount(count: Int) {
        memberCountText.text = count.toString()
    }

    fun setSwitchRoomModeVisible(visible: Boolean) {
        switchModeView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setSwitchRoomModeIcon(icon: Int) {
        switchRoomModeIcon = icon
    }

    fun setMatchGameEntryShown(entry: MatchGameEntryRsp?) {
        ivMatchGameEntry.visibility = if (entry != null) View.VISIBLE else View.GONE
    }

    /** The room's chosen tags' names (a PK room shows none). */
    fun updateRoomTag(state: RoomTagOperateViewModel.TagSelectionState, isPkRoom: Boolean, fm: FragmentManager) {
        tagText.text = if (isPkRoom) null else state.selectedTags?.mapNotNull { it.name }?.joinToString(" ")
    }

    /** The bar's second layer (the room's tags and announcement), hidden while a game is played. */
    fun setRoomInfoLayer2Shown(shown: Boolean) {
        val visibility = if (shown) View.VISIBLE else View.GONE
        tagText.visibility = visibility
        announcementText.visibility = visibility
    }
}
