/*
 * Holds the developer page's toggles and numbers as properties, each read and written through a
 * preference delegate under its own key with a default. The page simply gets and sets these
 * properties, and no other logic sits here.
 */
package ca0

import app.prefs.AppPrefs.PrefDelegate

/** The switches and numbers of the live and KTV developer page (KTVLiveTestEntranceActivity), kept in the app's preferences. */
object AppSettings {
    /**
     * The property name and its key differ ("prepare_preload" against
     * "dev_disable_prepare_preload"). This property holds whatever value is stored under that key,
     * as it is.
     */
    var preparePreload: Boolean by PrefDelegate("dev_disable_prepare_preload", false)
    var ktvSingleMicPrepare: Boolean by PrefDelegate("dev_disable_ktv_single_mic_prepare", false)
    var ktvPitchFullScore: Boolean by PrefDelegate("dev_ktv_pitch_full_score", false)
    var ktvPressureServer: Boolean by PrefDelegate("dev_ktv_pressure_server", false)
    var forceBeautyMix: Boolean by PrefDelegate("dev_force_beauty_mix", false)
    var amsTestEnv: Boolean by PrefDelegate("dev_ams_test_env", false)
    /**
     * This is the only switch here whose default is true; every other Boolean defaults to false.
     */
    var aecScore: Boolean by PrefDelegate("dev_ams_aec_score", true)
    var selfDevBeautySdk: Boolean by PrefDelegate("dev_self_beauty_sdk", false)
    var xMagicHighPerf: Boolean by PrefDelegate("dev_xmagic_high_perf", false)
    var frameRateParam: Boolean by PrefDelegate("dev_show_frame_rate", false)
    /**
     * Of the Int settings, this one defaults to 20 and every other defaults to 0.
     */
    var liveMaxFps: Int by PrefDelegate("dev_live_max_camera_fps", 20)
    var bottomEnterInterval: Int by PrefDelegate("dev_bottom_enter_interval", 0)
    var zorroSdkTest: Boolean by PrefDelegate("dev_zorro_sdk_test", false)
    var avoidLowBitrateWarning: Boolean by PrefDelegate("dev_avoid_low_bitrate_warning", false)
    var chatRoomKickAbnormal: Boolean by PrefDelegate("dev_chat_room_kick_abnormal", false)
    var chatRoomMicSync: Boolean by PrefDelegate("dev_chat_room_mic_sync", false)
    var pkInviteCodeGuide: Boolean by PrefDelegate("dev_pk_invite_code_guide", false)
    var threeDStageScore: Boolean by PrefDelegate("dev_3d_stage_score", false)
    var oldKtvInput: Boolean by PrefDelegate("dev_old_ktv_input", false)
    var gameExitCleanup: Boolean by PrefDelegate("dev_game_exit_cleanup", false)
    /**
     * The four danmaku numbers share the default 0 until the page stores a value.
     */
    var danmakuWidth: Int by PrefDelegate("dev_danmaku_width", 0)
    var danmakuHeight: Int by PrefDelegate("dev_danmaku_height", 0)
    var danmakuFps: Int by PrefDelegate("dev_danmaku_fps", 0)
    var danmakuRate: Int by PrefDelegate("dev_danmaku_rate", 0)
    var zegoAppIdTest: Boolean by PrefDelegate("dev_zego_app_id_test", false)
    var liveHouseAppId: Boolean by PrefDelegate("dev_live_house_app_id_test", false)
}
