/*
 * Gathers string names of live events and their parameter keys into two nested objects, Events and
 * Params, read as LiveLoggerConstants.Events.X or LiveLoggerConstants.Params.Y. Nothing here holds
 * state or runs logic; every member is a compile-time String constant. Because const values are
 * inlined into the code that uses them, a changed value only reaches callers once they are
 * recompiled. The string value, not the Kotlin name, is the text callers carry.
 */
package com.lorrenia.livelib.bean

/**
 * Serves only as a namespace; it has no fields or functions of its own beyond the two nested
 * objects.
 */
object LiveLoggerConstants {

    /**
     * Event values are lowercase snake_case, and mostly the constant name is the value in upper
     * case. The last word of the value gives the kind of event, such as show, click, enter, out,
     * stay, slide, switch or start.
     */
    object Events {
        /**
         * The only value starting with dev_; the rest start with common_, community_, live_,
         * update_ or social_.
         */
        const val DEV_NEWFEED_LIVE_ROOM_START = "dev_newfeed_live_room_start"
        const val COMMON_PARTYHOMEPAGE_LIVETAB_SHOW = "common_partyhomepage_livetab_show"
        /**
         * The community_ values group by their second word (liveflow, liveroom, mixedflow,
         * newfeed), with show and click kept as separate events for the same card.
         */
        const val COMMUNITY_LIVEFLOW_LIVECARD_SHOW = "community_liveflow_livecard_show"
        const val COMMUNITY_LIVEFLOW_LIVECARD_CLICK = "community_liveflow_livecard_click"
        const val COMMUNITY_LIVEROOM_PAGE_SLIDE = "community_liveroom_page_slide"
        const val COMMUNITY_MIXEDFLOW_LIVECARD_SHOW = "community_mixedflow_livecard_show"
        const val COMMUNITY_MIXEDFLOW_LIVECARD_CLICK = "community_mixedflow_livecard_click"
        const val COMMUNITY_NEWFEED_LIVECARD_STAY = "community_newfeed_livecard_stay"
        const val COMMUNITY_NEWFEED_LIVEMUTEBUTTON_CLICK = "community_newfeed_livemutebutton_click"
        const val LIVE_BEAUTYBTN_CLICK = "live_beautybtn_click"
        const val LIVE_BEAUTY_RESET_CLICK = "live_beauty_reset_click"
        const val LIVE_BEAUTY_SHOW = "live_beauty_show"
        /**
         * The more variant joins "more" onto keyposition instead of adding a segment, so a search
         * for keyposition_ finds the click and show values but not keypositionmore_click.
         */
        const val LIVE_HOMEPAGE_KEYPOSITION_CLICK = "live_homepage_keyposition_click"
        const val LIVE_HOMEPAGE_KEYPOSITIONMORE_CLICK = "live_homepage_keypositionmore_click"
        const val LIVE_HOMEPAGE_KEYPOSITION_SHOW = "live_homepage_keyposition_show"
        /**
         * livebroadcastpage has one show event and four click events, each value ending in the
         * name of the clicked control.
         */
        const val LIVE_LIVEBROADCASTPAGE_CLOSE_CLICK = "live_livebroadcastpage_close_click"
        const val LIVE_LIVEBROADCASTPAGE_NOTIFYFANS_CLICK = "live_livebroadcastpage_notifyfans_click"
        const val LIVE_LIVEBROADCASTPAGE_SHOW = "live_livebroadcastpage_show"
        const val LIVE_LIVEBROADCASTPAGE_START_CLICK = "live_livebroadcastpage_start_click"
        const val LIVE_LIVEBROADCASTPAGE_UPLOAD_CLICK = "live_livebroadcastpage_upload_click"
        const val LIVE_LIVEFINISHPAGE_CONTRIBUTIONLISTFOLLOW_CLICK = "live_livefinishpage_contributionlistfollow_click"
        const val LIVE_LIVEFINISHPAGE_CONTRIBUTIONLISTFOLLOW_SHOW = "live_livefinishpage_contributionlistfollow_show"
        const val LIVE_LIVEFINISHPAGE_CONTRIBUTIONLISTMSG_CLICK = "live_livefinishpage_contributionlistmsg_click"
        const val LIVE_LIVEFINISHPAGE_CONTRIBUTIONLIST_SHOW = "live_livefinishpage_contributionlist_show"
        const val LIVE_LIVEFINISHPAGE_SHOW = "live_livefinishpage_show"
        const val LIVE_LIVEFOLLOWPAGE_SHOW = "live_livefollowpage_show"
        const val LIVE_LIVEGLOBALPAGE_SHOW = "live_liveglobalpage_show"
        const val LIVE_LIVEHISTORYPAGE_SHOW = "live_livehistorypage_show"
        const val LIVE_LIVERECOMMENDPAGE_SHOW = "live_liverecommendpage_show"
        /**
         * Here the constant names split words that the values join. FINISH_FOLLOW maps to
         * liveroomfinish_follow and GIFT_RECORD_FOLLOW to liveroomgiftrecord_follow, and the next
         * three map to callsplitvideofollow, pkvideofollow and chatmessagefollow. Read each value
         * rather than lowercasing the name.
         */
        const val LIVE_LIVEROOM_FINISH_FOLLOW_CLICK = "live_liveroomfinish_follow_click"
        const val LIVE_LIVEROOM_GIFT_RECORD_FOLLOW_CLICK = "live_liveroomgiftrecord_follow_click"
        const val LIVE_LIVEROOM_CALL_SPLIT_VIDEO_FOLLOW_CLICK = "live_liveroom_callsplitvideofollow_click"
        const val LIVE_LIVEROOM_PK_VIDEO_FOLLOW_CLICK = "live_liveroom_pkvideofollow_click"
        const val LIVE_LIVEROOM_CHAT_MESSAGE_FOLLOW_CLICK = "live_liveroom_chatmessagefollow_click"
        /**
         * From ANCHORFILECARD through VOICECHAT the live_liveroom_ constants sit in ASCII order of
         * their names, which makes a duplicate easy to spot.
         */
        const val LIVE_LIVEROOM_ANCHORFILECARD_FANBASE_CLICK = "live_liveroom_anchorfilecard_fanbase_click"
        const val LIVE_LIVEROOM_ANCHORFILECARD_FANBASE_SHOW = "live_liveroom_anchorfilecard_fanbase_show"
        /**
         * The fanbase events come in show/click pairs for two places, the anchorfilecard and the
         * chatbox tail.
         */
        const val LIVE_LIVEROOM_CHATBOX_FANBASETAIL_CLICK = "live_liveroom_chatbox_fanbasetail_click"
        const val LIVE_LIVEROOM_CHATBOX_FANBASETAIL_SHOW = "live_liveroom_chatbox_fanbasetail_show"
        const val LIVE_LIVEROOM_CLICK = "live_liveroom_click"
        const val LIVE_LIVEROOM_COMMENT_CLICK = "live_liveroom_comment_click"
        const val LIVE_LIVEROOM_CONNECTIONEND_CLICK = "live_liveroom_connectionend_click"
        const val LIVE_LIVEROOM_CONNECTIONSTART_CLICK = "live_liveroom_connectionstart_click"
        /**
         * Along with OUT and VERTICAL_SWITCH below, one of only three live_liveroom_ values that
         * end in neither _click nor _show.
         */
        const val LIVE_LIVEROOM_ENTER = "live_liveroom_enter"
        const val LIVE_LIVEROOM_FOLLOW_CLICK = "live_liveroom_follow_click"
        const val LIVE_LIVEROOM_GIFTSTICKER_CLICK = "live_liveroom_giftsticker_click"
        const val LIVE_LIVEROOM_INVITEPOPOVER_SHOW = "live_liveroom_invitepopover_show"
        const val LIVE_LIVEROOM_LASTLIVEROOMFOLLOW_CLICK = "live_liveroom_lastliveroomfollow_click"
        const val LIVE_LIVEROOM_LASTLIVEROOMFOLLOW_SHOW = "live_liveroom_lastliveroomfollow_show"
        const val LIVE_LIVEROOM_LASTLIVEROOM_CLICK = "live_liveroom_lastliveroom_click"
        const val LIVE_LIVEROOM_LASTLIVEROOM_SHOW = "live_liveroom_lastliveroom_show"
        const val LIVE_LIVEROOM_LYRICS_CLICK = "live_liveroom_lyrics_click"
        const val LIVE_LIVEROOM_MORE_CLICK = "live_liveroom_more_click"
        const val LIVE_LIVEROOM_MSG_CLICK = "live_liveroom_msg_click"
        const val LIVE_LIVEROOM_NOMANPOPUP_CLICK = "live_liveroom_nomanpopup_click"
        const val LIVE_LIVEROOM_NOMANPOPUP_SHOW = "live_liveroom_nomanpopup_show"
        const val LIVE_LIVEROOM_NOMANPUNISHPOPUP_CLICK = "live_liveroom_nomanpunishpopup_click"
        const val LIVE_LIVEROOM_NOMANPUNISHPOPUP_SHOW = "live_liveroom_nomanpunishpopup_show"
        const val LIVE_LIVEROOM_OUT = "live_liveroom_out"
        const val LIVE_LIVEROOM_PERSONALCARDAT_CLICK = "live_liveroom_personalcardat_click"
        const val LIVE_LIVEROOM_PERSONALCARDAVATAR_CLICK = "live_liveroom_personalcardavatar_click"
        const val LIVE_LIVEROOM_PERSONALCARDFOLLOW_CLICK = "live_liveroom_personalcardfollow_click"
        const val LIVE_LIVEROOM_PERSONALCARDMSG_CLICK = "live_liveroom_personalcardmsg_click"
        const val LIVE_LIVEROOM_PERSONALCARDREPORT_CLICK = "live_liveroom_personalcardreport_click"
        const val LIVE_LIVEROOM_PERSONALCARDREPORT_SHOW = "live_liveroom_personalcardreport_show"
        const val LIVE_LIVEROOM_PERSONALCARD_SHOW = "live_liveroom_personalcard_show"
        const val LIVE_LIVEROOM_PKJOIN_CLICK = "live_liveroom_pkjoin_click"
        const val LIVE_LIVEROOM_POPOVER_INVITEJOIN_CLICK = "live_liveroom_popover_invitejoin_click"
        const val LIVE_LIVEROOM_POPOVER_INVITEMORE_CLICK = "live_liveroom_popover_invitemore_click"
        const val LIVE_LIVEROOM_POPOVER_INVITE_CLICK = "live_liveroom_popover_invite_click"
        const val LIVE_LIVEROOM_RECOMMENDLIST_SHOW = "live_liveroom_recommendlist_show"
        const val LIVE_LIVEROOM_SENDGIFT_CLICK = "live_liveroom_sendgift_click"
        const val LIVE_LIVEROOM_SHARE_CLICK = "live_liveroom_share_click"
        const val LIVE_LIVEROOM_SHOW = "live_liveroom_show"
        const val LIVE_LIVEROOM_VERTICAL_SWITCH = "live_liveroom_vertical_switch"
        const val LIVE_LIVEROOM_VOICECHAT_CLICK = "live_liveroom_voicechat_click"
        /**
         * The LIVE_MULTI_PLAYER_ prefix does not appear in these values. Each starts with
         * live_liveroom_ and is followed by a segment such as multi_, applypopover_,
         * contributionpopover_, operateothers_, operatemyself_ or invitepopup_, so the name alone
         * does not give the string.
         */
        const val LIVE_MULTI_PLAYER_APPLY_CANCEL_CLICK = "live_liveroom_multi_applycancel_click"
        const val LIVE_MULTI_PLAYER_APPLY_CLICK = "live_liveroom_multi_apply_click"
        const val LIVE_MULTI_PLAYER_APPLY_POPOVER_ACCEPT_CLICK = "live_liveroom_applypopover_accept_click"
        const val LIVE_MULTI_PLAYER_APPLY_POPOVER_SHOW = "live_liveroom_applypopover_show"
        const val LIVE_MULTI_PLAYER_APPLY_SHOW = "live_liveroom_multi_apply_show"
        const val LIVE_MULTI_PLAYER_ADMIN_OPERATE_SETTING_CLICK = "live_liveroom_multi_adminpermission_click"
        const val LIVE_MULTI_PLAYER_CAMERA_SETTING_CLICK = "live_liveroom_multi_guestcamera_click"
        const val LIVE_MULTI_PLAYER_CONTRIBUTION_DIALOG_SHOW = "live_liveroom_contributionpopover_show"
        const val LIVE_MULTI_PLAYER_CONTRIBUTION_DIALOG_USER_CLICK = "live_liveroom_contributionpopover_user_click"
        const val LIVE_MULTI_PLAYER_CONTRIBUTION_SUPPORT_GUEST_CLICK = "live_liveroom_contributionpopover_support_click"
        /**
         * OTHER_ and SELF_ constants mirror each other: CAMERA, GIFT, LEAVE_SEAT and MIC map to
         * camera, sendgift, disconnect and mute on both sides. OTHER_ also has follow and
         * personalcard clicks.
         */
        const val LIVE_MULTI_PLAYER_OTHER_CAMERA_CLICK = "live_liveroom_operateothers_camera_click"
        const val LIVE_MULTI_PLAYER_OTHER_FOLLOW_CLICK = "live_liveroom_operateothers_follow_click"
        const val LIVE_MULTI_PLAYER_OTHER_GIFT_CLICK = "live_liveroom_operateothers_sendgift_click"
        const val LIVE_MULTI_PLAYER_OTHER_LEAVE_SEAT_CLICK = "live_liveroom_operateothers_disconnect_click"
        const val LIVE_MULTI_PLAYER_OTHER_MIC_CLICK = "live_liveroom_operateothers_mute_click"
        const val LIVE_MULTI_PLAYER_OTHER_TOOLS_PANEL_SHOW = "live_liveroom_operateoherspopover_show"
        const val LIVE_MULTI_PLAYER_OTHER_USER_CARD_CLICK = "live_liveroom_operateothers_personalcard_click"
        const val LIVE_MULTI_PLAYER_RECEIVE_INVITE_DIALOG_CLOSE = "live_liveroom_invitepopup_close_click"
        const val LIVE_MULTI_PLAYER_RECEIVE_INVITE_DIALOG_SHOW = "live_liveroom_invitepopup_show"
        const val LIVE_MULTI_PLAYER_RECEIVE_INVITE_VIDEO_CLICK = "live_liveroom_invitepopup_video_click"
        const val LIVE_MULTI_PLAYER_RECEIVE_INVITE_VOICE_CLICK = "live_liveroom_invitepopup_voice_click"
        const val LIVE_MULTI_PLAYER_SEAT_SETTING_CLICK = "live_liveroom_multi_seatpermission_click"
        const val LIVE_MULTI_PLAYER_FOLLOW_CLICK = "live_liveroom_multiplayfollow_click"
        const val LIVE_MULTI_PLAYER_SELF_CAMERA_CLICK = "live_liveroom_operatemyself_camera_click"
        const val LIVE_MULTI_PLAYER_SELF_GIFT_CLICK = "live_liveroom_operatemyself_sendgift_click"
        const val LIVE_MULTI_PLAYER_SELF_LEAVE_SEAT_CLICK = "live_liveroom_operatemyself_disconnect_click"
        const val LIVE_MULTI_PLAYER_SELF_MIC_CLICK = "live_liveroom_operatemyself_mute_click"
        const val LIVE_MULTI_PLAYER_SELF_TOOLS_PANEL_SHOW = "live_liveroom_operatemyselfpopover_show"
        const val LIVE_MULTI_PLAYER_SETTING_DIALOG_SHOW = "live_liveroom_multi_roomsetting_show"
        const val LIVE_MULTI_PLAYER_USER_JOIN_SEAT_CLICK = "live_liveroom_join_click"
        const val LIVE_RIGHTCORNERLIVING_CLICK = "live_rightcornerliving_click"
        const val LIVE_RIGHTCORNERLIVING_SHOW = "live_rightcornerliving_show"
        /**
         * These two values have no live_ prefix although their constant names do, and they are the
         * only update_ values.
         */
        const val LIVE_UPDATE_POPUP_CLICK = "update_popup_click"
        const val LIVE_UPDATE_POPUP_SHOW = "update_popup_show"
        const val SOCIAL_LIVEHOUSESHOW_FOLLOW_CLICK = "social_livehouseshow_follow_click"
    }


    /**
     * Keys for values that accompany events. Nothing here ties a key to a particular event, so the
     * caller decides which keys an event carries.
     */
    object Params {
        /**
         * Several keys name a source: live_source, liveroom_source, follow_source, card_source,
         * beauty_source and the bare source. Each is a distinct string, so they cannot stand in
         * for one another.
         */
        const val LIVE_SOURCE = "live_source"
        const val ENTER_TYPE = "enter_type"
        const val ROOM_ID = "room_id"
        const val CATEGORY_ID = "category_id"
        const val LIVEROOM_SOURCE = "liveroom_source"
        const val SCENE = "scene"
        const val FOLLOW_SOURCE = "follow_source"
        const val WATCH_TIME = "watch_time"
        const val FOLLOW_USER_TYPE = "follow_user_type"
        const val LAST_LIVE_ID = "last_live_id"
        const val REFER_LIVE_ID = "refer_live_id"
        const val LIVE_ID = "live_id"
        const val CARD_TYPE = "card_type"
        const val PAGE = "page"
        const val INDEX = "index"
        const val IS_VIDEO = "is_video"
        const val BUFFER = "buffer"
        const val IS_RTN = "is_rtn"
        /**
         * Only duration_ms and enter_duration_ms put a unit in the key. watch_time, live_time and
         * video_load_time do not, so their unit is whatever the caller puts there.
         */
        const val DURATION_MS = "duration_ms"
        const val ONLINE_USERS = "online_users"
        const val PEOPLE = "people"
        const val TAB_TYPE = "tab_type"
        const val MODULE = "module"
        const val CARD_SOURCE = "card_source"
        const val CONTAINER_TYPE = "container_type"
        const val STREAM_TYPE = "stream_type"
        const val LIVE_TIME = "live_time"
        const val R_INFO = "r_info"
        const val TAG = "tag"
        const val ENTER_DURATION_MS = "enter_duration_ms"
        const val VIDEO_LOAD_TIME = "video_load_time"
        const val CAMERA_TYPE = "camera_type"
        const val CLICK_TYPE = "click_type"
        /**
         * The value is mute_type, not mic_type, matching the mute wording of the MIC event values.
         */
        const val MIC_TYPE = "mute_type"
        const val CONTENT_STATE = "content_state"
        const val MSG_FAIL = "msg_fail"
        const val MSG_SUCCESS = "msg_success"
        const val SELECT_STATE = "select_state"
        const val ANCHOR_TYPE = "anchor_type"
        const val ANCHOR_UID = "anchor_uid"
        /**
         * room_status and ROOM_STATE's room_state are two different keys; picking the wrong
         * constant yields a different key.
         */
        const val ROOM_STATUS = "room_status"
        const val TARGET_UID = "target_uid"
        const val ROOM_STATE = "room_state"
        const val END_TYPE = "end_type"
        const val BROADCAST_TYPE = "broadcast_type"
        const val BROADCASTER_ID = "broadcaster_id"
        const val TYPE = "type"
        const val ROOM_LABEL = "room_label"
        const val ROOM_INDEX = "room_index"
        const val CONNECT_MODE = "connect_mode"
        /**
         * TARGET_UID, FIRST_TARGET_UID and REFER_TARGET_UID are three separate keys, as are
         * LIVE_ID, LAST_LIVE_ID and REFER_LIVE_ID.
         */
        const val FIRST_TARGET_UID = "first_target_uid"
        const val REFER_TARGET_UID = "refer_target_uid"
        const val APP_VERSION = "app_version"
        const val OPERATE_CLASS = "operate_class"
        const val OPERATION = "operation"
        const val BEAUTY_SOURCE = "beauty_source"
        const val TAIL_TYPE = "tail_type"
        /**
         * Despite the multi-player name, the key text is the generic mode with no prefix.
         */
        const val LIVE_MULTI_PLAYER_SETTING_MODE = "mode"
        const val SOURCE = "source"
    }
}
