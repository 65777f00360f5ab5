/*
 * Holds compile-time chat constants: integer codes for message, recording, mention, conversation
 * and membership kinds, string keys and route paths, timing values, and bit flags for hiding chat
 * UI parts. Each const val is inlined where it is read, so callers see a changed value only after
 * they are recompiled. Numbers repeat across groups (MSG_TYPE_IMAGE and STATUS_OWNER are both 1),
 * so an integer code means something only together with the field or key it came from.
 */
package com.lorrenia.quasato.shared.models.constants

/**
 * All the constants that related to Chat.
 */
object ChatConstants {

    //chat message type
    const val MSG_TYPE_TEXT = 0
    /**
     * Message types run from MSG_TYPE_TEXT = 0 to 6 without gaps, so the next free code is 7.
     */
    const val MSG_TYPE_IMAGE = 1
    const val MSG_TYPE_VOICE = 2
    const val MSG_TYPE_RECORDING = 3
    const val MSG_TYPE_SHARE = 4
    const val MSG_TYPE_GIFT = 5
    const val MSG_TYPE_ACTIVITY = 6

    //分享卡片的type
    // 文字卡片
    const val SHARE_TYPE_TEXT = "text"
    // 不显示进度条和icon 只显示歌词进度（目前通用）现在私信中的语聊直播转发
    const val SHARE_ICON_TYPE_NONE = "none"
    // 展示直播icon，歌词秒数，上下线动画过渡（视频用)
    const val SHARE_ICON_TYPE_LIVE = "live"
    // 展示演唱icon，歌词进度条，上下线动画过渡（ugc 用)
    const val SHARE_ICON_TYPE_VOCAL = "vocal"
    // 展示k歌icon，歌词进度条，上下线动画过渡（ugc 用)
    const val SHARE_ICON_TYPE_KTV = "ktv"
    // 展示直播icon，歌词秒数，上下线动画过渡（视频用)
    const val SHARE_ICON_TYPE_PLAY = "play"
    //话题
    const val SHARE_ICON_TYPE_TOPIC = "topic"
    //话题群组
    const val SHARE_ICON_TYPE_TOPIC_GROUP = "topic_group"
    //话题群组-发送邀请
    const val SHARE_GROUP_CHORUS_INVITED = "group_chorus_invited"

    //单图卡片
    const val SHARE_ICON_TYPE_SINGLE_IMAGE = "single-image"
    //多图卡片
    const val SHARE_ICON_TYPE_MULTI_IMAGE = "multi-image"

    const val CHAT_BEAN = "chatBean"

    const val CHAT_TYPE = "chatType"

    const val CHAT_SOURCE = "source"

    const val CHAT_IS_SHOW_NOTIFY = "is_show_notify"

    //来自好友申请状态，不展示认证好友按钮
    const val CHAT_FROM_INVITE_ID = "from_invite_id"

    //是否展示播放录音的icon
    const val CHAT_BUSINESS_TYPE = "businessType"

    const val CHAT_AUTO_URL = "autoUrl"

    const val SELECT_HISTORY_RESULT_KEY = "select_history_result_key"
    /**
     * If used as an Android request code, 10000 stays below 65536, the 16-bit limit for requests
     * started from a fragment.
     */
    const val SELECT_HISTORY_ACTIVITY_CODE = 10000

    const val MENTION_STATUS_DEFAULT_NONE = 0
    const val MENTION_STATUS_TEXT_ME = 1
    const val MENTION_STATUS_GIFT_ME = 2
    const val MENTION_STATUS_FAMILY_INVITE = 3

    //recording msg type
    const val RECORDING_TYPE_NORMAL = 1
    const val RECORDING_TYPE_INVITE_COLLABORATION = 2;
    /**
     * Recording types start at 1, so 0 is not one of the three recording kinds.
     */
    const val RECORDING_TYPE_GROUP_CHORUS_INVITED = 3

    // 是否自动展示键盘
    const val KEY_IS_AUTO_SHOW_KEYBOARD = "is_auto_show_keyboard"

    // chat 来源
    const val KEY_CHAT_SOURCE_VALUE = "topic_group_share_card"
    // chat 数据
    const val KEY_CHAT_SHARE_BEAN = "key_chat_share_bean"
    const val TYPE_TWEET = "extra_message_type_tweet"
    const val TYPE_RECORDING = "extra_message_type_recording"




    const val CONVERSATION_TYPE = "conversation_type"

    const val CENTER_ICON_TYPE_ACTIVITY = "activity"

    //会话类型，单聊
    const val CONVERSATION_TYPE_PRIVATE = 1
    //会话类型，群组
    const val CONVERSATION_TYPE_GROUP = 2

    //聊天分享类型，单聊
    const val PERSON = "person"
    //聊天分享类型，群聊
    const val GROUP = "group"

    /**
     * LOG_VALUE_GROUP has the same text as GROUP, but LOG_VALUE_PRIVATE is "private" rather than
     * PERSON's "person".
     */
    const val LOG_VALUE_PRIVATE = "private"
    const val LOG_VALUE_GROUP = "group"


    //没有入群的状态
    const val STATUS_NONE = 0
    //群主的状态
    const val STATUS_OWNER = 1
    //群员的状态
    const val STATUS_MEMBER = 2

    const val ID = "id"

    const val GROUP_ID = "group_id"

    const val MEMBERS = "members"

    const val GROUP_MEMBER_LIST = "group_member_list"

    const val USER_ID = "user_id"

    const val JS_CHAT_INFO = "js_chat_info"

    const val SM_USER_INFO = "sm_user_info"

    //群聊最大人数
    const val MAX_GROUP_MEMBERS = 50

    //群聊路由推荐的对话人数
    const val MIN_CONVERSATIONS_SHOW_RECOMMEND_COUNT = 10

    const val CHAT_LINK_PATH_GROUP_DETAIL = "chat/group/detail"

    const val CHAT_LINK_PATH_GROUP_MEMBERS = "chat/group/members"

    const val CHAT_LINK_PATH_EDIT_TEXT = "chat/edittext"

    const val ROOM_NUM = "room_num"

    const val CHAT_LINK_PATH_REMOVE_MEMBER = "chat/remove/member"

    const val EDIT_CONTENT = "edit_content"

    // 自动断开群聊语音时间的设置
    const val AUTO_DISCONNECT_TIME = 30 * 1000
    /**
     * Evaluates to 600,000; read in milliseconds like the 30 * 1000 = 30,000 above, that is ten
     * minutes.
     */
    const val AUTO_CHECK_CONNECT_INTERVAL = 10 * 60 * 1000

    //0 默认值不展示
    //1 群聊不展示按钮
    //2 群聊不展示快捷回复
    //4 单聊群聊不展示任何活动弹窗
    //8 单聊不展示用户卡片
    //16 群聊不展示webcontainer
    const val FLAG_SHOW_DEFAULT = 0
    /**
     * Each flag is its own bit (1, 2, 4, 8, 16), so flags combine with or: NO_GROUP_BUTTONS or
     * NO_ACTION_DIALOG gives 5, and a flag is set when value and flag is nonzero, as in 5 and 4 =
     * 4.
     */
    const val FLAG_SHOW_NO_GROUP_BUTTONS = 1
    const val FLAG_SHOW_NO_GROUP_QUICK_REPLY = 1 shl 1
    const val FLAG_SHOW_NO_ACTION_DIALOG = 1 shl 2
    const val FLAG_SHOW_NO_PRIVATE_USER_CARD = 1 shl 3
    /**
     * All five flags together make 31, so a sixth flag would take 1 shl 5 = 32 to stay clear of
     * them.
     */
    const val FLAG_SHOW_NO_GROUP_WEB_CONTAINER = 1 shl 4

    const val SELECTED_MSG_IDS = "selected_msg_ids"

    const val CHAT_IS_FAMILY_GROUP="is_family_group"
    const val FAMILY_ID="family_id"
}
