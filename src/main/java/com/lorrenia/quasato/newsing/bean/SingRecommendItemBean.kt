/*
 * Models one entry of the sing recommendation feed. The entry is identified by key and moduleKey
 * and has nullable payload fields for each kind of content: banners, entries, songs, live and KTV
 * rooms, recordings, classifications, playlists, a special relation and a promotion banner. The
 * companion object holds string values that key and moduleKey can be compared against. The class
 * never reads them itself, so matching an item to its payload is up to callers.
 */
package com.lorrenia.quasato.newsing.bean

import com.lorrenia.quasato.bean.SongClassificationBean
import com.lorrenia.quasato.feature.sing.bean.SongBean
import com.lorrenia.quasato.general.bean.LiveModel
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.general.bean.tweet.TrendResponseItemModel
import com.lorrenia.quasato.ktv.bean.square.PartySquareRoomBean
import com.lorrenia.quasato.shared.models.bean.IntimateChorusBean
import he.c_2

/**
 * Every property is nullable and defaults to null, so an instance may carry none of them and each
 * must be null-checked before use; songList is a mutable ArrayList, while the other collections
 * are read-only List.
 */
data class SingRecommendItemBean(
    @c_2("key") val key: String? = null,
    @c_2("module_key") val moduleKey: String? = null,
    @c_2("top_banners") val topBanners: List<TopBannerBean>? = null,
    @c_2("normal_banners") val normalBanners: List<NormalBannerBean>? = null,
    @c_2("entry_list") val entryList: List<EntryBean>? = null,
    @c_2("name") val name: String? = null,
    @c_2("song_list") val songList: ArrayList<SongBean>? = null,
    @c_2("callback") val callback: String? = null,
    @c_2("row_num") val rowNum: Int? = null,
    @c_2("live_rooms") val liveList: List<LiveModel>? = null,
    @c_2("records") val recordList: List<Recordings>? = null,
    @c_2("ktv_rooms") val ktvRoomList: List<PartySquareRoomBean>? = null,
    @c_2("classifications") val selection: List<SongClassificationBean>? = null,
    @c_2("sm_containers") val influencer: List<TrendResponseItemModel>? = null,
    @c_2("playlist") val playlist: List<AppreciationPlugBean>? = null,
    @c_2("special_relation") val intimateChorusBean: IntimateChorusBean? = null,
    @c_2("activity_id") val activityId: Int? = null,
    @c_2("pro_promotion_banner") val proPromotionBanner: ProPromotionBannerBean? = null
) {
    /**
     * Values containing sing_rcmd_module_ name modules and the rest name items; the KEY_ prefix
     * does not decide this, since KEY_SING_RCMD_MODULE_NORMAL_RCMD and
     * KEY_SING_MY_RCMD_SONG_MOUDLE_KEY both hold module values.
     */
    companion object {
        /**
         * Unlike most values here, this one lacks the sing_rcmd_ prefix.
         */
        const val KEY_SING_MY_RCMD_TAB_KEY = "sing_user_recommend"

        //一级模块
        const val KEY_NORMAL_ENTRY = "sing_rcmd_normal_entry"
        //顶部Banner
        const val KEY_TOP_BANNER = "sing_rcmd_top_banner"
        const val KEY_SING_RCMD_SELECTION = "sing_rcmd_sm_classifications"
        //录音库
        const val KEY_SING_RCMD_RECORD = "sing_rcmd_record"
        //KTV房间
        const val KEY_SING_RCMD_KTV_ROOM = "sing_rcmd_ktv_room"
        //直播间
        const val KEY_SING_RCMD_LIVE_ROOM = "sing_rcmd_live_room"
        // 达人
        const val KEY_SING_RCMD_INFLUNCER = "sing_rcmd_sm_container"
        // 打赏歌单
        const val KEY_SING_RCMD_APPRECIATION_PLUG = "sing_rcmd_appreciation_plug"
        // 组队
        const val KEY_SING_RCMD_PRO_COLLAB = "sing_rcmd_pro_collab"
        const val KEY_SING_RCMD_MODULE_NORMAL_RCMD = "sing_rcmd_module_normal_rcmd"
        const val KEY_SING_MY_RCMD_SONG_MOUDLE_KEY = "sing_rcmd_module_my_rcmd"
        // 专业版编辑推荐
        const val KEY_SING_RCMD_MODULE_NORMAL_EDITOR_KEY = "sing_rcmd_module_normal_editor"
        const val MODULE_KEY_SING_RCMD_PRO_MASTER = "sing_rcmd_module_pro_master"
        // 组队
        const val MODULE_KEY_SING_RCMD_PRO_COLLAB = "sing_rcmd_module_pro_collab"
        // 音乐模板(MV创作)
        const val MODULE_KEY_SING_RCMD_PRO_MV_TEMPLATE = "sing_rcmd_module_pro_mv_template"
        // 达人
        const val MODULE_KEY_SING_RCMD_INFLUNCER = "sing_rcmd_module_talent_star"
        // 打赏歌单
        const val MODULE_KEY_SING_RCMD_APPRECIATION_PLUG = "sing_rcmd_module_appreciation_plug"

        // Music Template Item
        const val KEY_SING_RCMD_PRO_MV_TEMPLATE = "sing_rcmd_pro_mv_template"
        const val KEY_SING_RCMD_PRO_BANNER = "sing_rcmd_pro_banner"
        const val KEY_SING_RCMD_SONG = "sing_rcmd_song"
        // duet tab
        const val KEY_SING_RCMD_SPECIAL_RELATION = "sing_rcmd_special_relation"
        // 后台配置
        const val KEY_SING_BACKEND_CONFIG = "sing_rcmd_backend_config"
        /**
         * Like the tab key above, this value has no sing_rcmd_ prefix, so a check for that prefix
         * would not match it.
         */
        const val KEY_SING_PRO_PROMOTION_DELAY_SHOW = "pro_promotion_delay_show"
        // 后台配置模块key
        const val MODULE_KEY_SING_BACKEND_CONFIG = "sing_rcmd_module_backend_config"
    }
}
