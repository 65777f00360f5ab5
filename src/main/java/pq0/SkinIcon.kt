package pq0

import com.lorrenia.ktvlib.R

/**
 * The images of a room skin's folder: the seat's look when open and when locked, and the room
 * menu's icons; [defaultResId] is the menu icon shown without a skin.
 */
enum class SkinIcon(val fileName: String, val defaultResId: Int = 0) {
    IC_NORMAL("ic_normal.png"),
    IC_LOCKED("ic_locked.png"),
    IC_SEND_MSG("ic_send_msg.png", R.drawable.ic_menu_send_msg),
    IC_APPLY_SEAT("ic_apply_seat.png", R.drawable.ic_menu_apply_seat),
    IC_MORE("ic_more.png", R.drawable.ic_menu_more),
    IC_FAMILY_CHAT("ic_family_chat.png", R.drawable.ic_menu_family_chat),
    IC_PLAY_CENTER("ic_play_center.png", R.drawable.ic_menu_play_center),
    IC_EXPRESSION("ic_expression.png", R.drawable.ic_menu_expression),
    IC_GAME_CHANGE("ic_game_change.png", R.drawable.ic_menu_game_change),
    IC_MIC_OPEN("ic_mic_open.png", R.drawable.ic_menu_mic_open),
    IC_MIC_CLOSE("ic_mic_close.png", R.drawable.ic_menu_mic_close)
}
