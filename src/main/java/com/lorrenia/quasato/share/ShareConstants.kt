package com.lorrenia.quasato.share

object ShareConstants {


    /**
     * Public getters expose the private constants below, so callers depend on these names rather
     * than on the const names.
     */
    val errorCode get() = SHARE_ERROR_CODE

    const val DEFAULT_TYPE = 0

    const val TYPE_ONE = 1

    val requestCode get() = REQUEST_CODE_SHARE

    val cacheKeyShareData get() = CACHE_KEY_SHARE_DATA

    val cacheKeyShareInfoPrefix get() = CACHE_KEY_SHARE_INFO_PREFIX

    val cacheKeyShareInfoEvent get() = CACHE_KEY_SHARE_INFO_EVENT

    const val CACHE_KEY_SONGS_RECOMMEND = "cache_songs_recommend_datas"

    val keyAvatar get() = KEY_AVATAR

    val keyDuration get() = KEY_DURATION

    val keyIsLocal get() = KEY_IS_LOCAL

    val keyPictureId get() = KEY_PICTURE_ID

    val keyRecordId get() = KEY_RECORD_ID

    val keySid get() = KEY_SID

    val keySongId get() = KEY_SONG_ID

    val keySongName get() = KEY_SONG_NAME

    val keyStageName get() = KEY_STAGE_NAME

    val keyTweetBean get() = KEY_TWEET_BEAN

    val keyTweetId get() = KEY_TWEET_ID

    val keyShareType get() = KEY_SHARE_TYPE

    val keyShare get() = KEY_SHARE

    const val KEY_CHAT_SHARE_BEAN = "share_chat_share_bean"

    const val KEY_CHAT_SHARE_MODE = "share_chat_share_mode"

    const val KEY_CHAT_RECORDING_BEAN = "share_chat_recording_bean"

    val ratioLow: String
        get() = RATIO_LOW

    val ratioMid: String
        get() = RATIO_MID

    val ratioHigh: String
        get() = RATIO_HIGH

    const val STATUS_ONE = 1

    const val KEY_COLLAB_INVITE = "collab_invite"

    private const val REQUEST_CODE_SHARE = 1000001

    private const val SHARE_ERROR_CODE = 4012

    private const val KEY_SHARE = "share"

    private const val KEY_SHARE_TYPE = "share_type"

    private const val KEY_SHARE_PARAMS = "share_params"

    private const val KEY_RECORD_ID = "record_id"

    private const val KEY_PICTURE_ID = "picture_id"

    private const val KEY_TWEET_ID = "tweet_id"

    private const val KEY_TWEET_BEAN = "tweet_bean"

    private const val KEY_SONG_ID = "song_id"

    private const val KEY_SONG_NAME = "song_name"

    private const val KEY_IS_LOCAL = "is_local"

    private const val KEY_STAGE_NAME = "stage_name"

    private const val KEY_AVATAR = "avatar"

    private const val KEY_DURATION = "duration"

    private const val KEY_SID = "sid"

    /**
     * Changing any cache key string leaves values already stored under the old key unreadable.
     */
    private const val CACHE_KEY_SHARE_DATA = "cache_share_data"

    /**
     * This is a prefix. Callers append their own suffix to form the full key.
     */
    private const val CACHE_KEY_SHARE_INFO_PREFIX = "cache_share_info_"

    private const val CACHE_KEY_SHARE_INFO_EVENT = "cache_share_info_event"

    private const val CACHE_KEY_SHARE_PIC_INFO_PREFIX = "cache_share_pic_info_"

    /**
     * Each value already contains the percent sign, so it can be displayed as is. The order is
     * high > mid > low.
     */
    private const val RATIO_HIGH = "99%"

    private const val RATIO_MID = "85%"

    private const val RATIO_LOW = "70%"

    const val EMPTY_STRING = ""

    const val CODE_ONE = 1

    const val CODE_TWO = 2
}
