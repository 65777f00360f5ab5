/*
 * Collects the string names used to log events in the song library area, in three nested objects:
 * Page for page names, Events for event names and Params for the keys of values attached to an
 * event. Event texts are lowercase and underscore-joined: an area prefix (sing_, social_, im_ or
 * community_), then page and element, then an action suffix such as _click, _show, _play or
 * _backend. The quoted text is what gets recorded, so editing it renames the logged event, while
 * renaming only the Kotlin identifier does not. Some names differ by one letter, such as
 * songdetailpage and songdetailspage, so copy texts exactly.
 */
package com.lorrenia.quasato.shared.models.constants

/**
 * 事件来源来源
 * 区域：APP曲库模块
 */
object SingSongLoggerConstants {
    /**
     * Page names carry no action suffix; SING_HOME_PAGE's "singhomepage" also appears as the
     * second segment of home page events such as sing_singhomepage_categorytab_click, so page
     * value and event text line up for that page.
     */
    object Page {
        /**
         * APP bar 区域 : singhomepage
         */
        const val SING_HOME_PAGE = "singhomepage"

        /**
         * 视频模版选择层承载页 singhomepage
         */
        const val SING_STRONGSHAREPAGE = "sing_strongsharepage"

        /**
         * 视频模版集合页 singhomepage
         */
        const val SING_TALENT_PAGE = "singtalentpage"
    }

    /**
     * 事件
     */
    object Events {
        //首页
        /**
         * 内容模块展示
         */
        const val SING_HOME_LISTEN_PAGE = "sing_listenpage_song_show"

        //听-文案
        /**
         *	点击本地扫描按钮
         */
        const val SING_LISTEN_PAGE_LOCAL_SCAN = "sing_listenpage_localsacan_click"

        /**
         * 本地歌曲个数成功回传给后台
         */
        const val SING_LISTEN_PAGE_LOCAL_SCAN_NUM = "sing_listenpage_localscannum_backend"

        /**
         * 点击空页面推荐歌曲
         */
        const val SING_LISTEN_PAGE_LOCAL_SCAN_SUCCESS =
            "sing_listenpage_locanscansuccess_click"


        /**
         * 点击更多操作按钮
         */
        const val SING_LISTEN_PAGE_MORE_CLICK = "sing_listenpage_more_click"

        /**
         * 点击删除
         */
        const val SING_LISTEN_PAGE_MORE_DELETE_CLICK = "sing_listenpage_moredelete_click"

        /**
         * 点击收藏歌曲列表的播放按钮
         */
        const val SING_LISTEN_PAGE_COLLECT_SONG_PLAY = "sing_listenpage_collect_song_play"

        /**
         * 点击本地歌曲列表的播放按钮
         */
        const val SING_LISTEN_PAGE_LOCAL_SONG_PLAY = "sing_listenpage_local_song_play"

        /**
         * 点击播放列表的播放按钮
         */
        const val SING_LISTEN_PAGE_PLAY_BUTTON_CLICK =
            "sing_listenpage_playbutton_click"

        /**
         * 点击播放全部按钮
         */
        const val SING_LISTEN_PAGE_PLAY_ALL_BUTTON_CLICK =
            "sing_listenpage_playallbutton_click"

        /**
         * 点击歌曲列表的播放按钮
         */
        const val SING_LISTEN_PAGE_SONG_PLAY = "sing_listenpage_song_play"




        /**
         * 听 tab 曲库页面展示
         */
        const val SING_LISTEN_PAGE_LISTEN_TAB_SHOW =
            "sing_listenpage_listentab_show"



        /**
         * 点击底部歌曲播放器
         */
        const val SING_LISTEN_PAGE_BOTTOM_MUSIC_PLAYER_CLICK =
            "sing_listenpage_bottommusicplayer_click"

        /**
         * 点击刷新按钮
         */
        const val SING_LISTEN_PAGE_REFRESH_CLICK =
            "sing_listenpage_refresh_click"



        /**
         *	歌单详情池歌单列表曝光
         */
        const val SING_SONGDETAILSPAGE_ITEM_SHOW =
            "sing_songdetailspage_item_show"

        /**
         * 歌单详情页歌单列表点击播放按钮
         */
        const val SING_SONGDETAILSPAGE_ITEM_CLICK =
            "sing_songdetailspage_item_click"




        //新手任务
        /**
         * 视频模版首页点击模版详情
         */
        const val SING_DUETHOMEPAGE_ITEM_CLICK = "sing_duethomepage_item_click"

        /**
         * 视频模版首页模版曝光
         */
        const val SING_DUETHOMEPAGE_ITEM_SHOW = "sing_duethomepage_item_show"


        /**
         * APP 气泡入口按钮展示
         */
        const val SING_APP_BUBBLE_SHOW = "sing_app_bubble_show"

        /**
         * APP 气泡入口按钮点击
         */
        const val SING_APP_BUBBLE_CLICK = "sing_app_bubble_click"

        /**
         * 热门话题广场 发出同样的歌 运营位按钮展示
         */
        const val SING_DUETHOMEPAGE_ITEMJOIN_CLICK = "sing_duethomepage_itemjoin_click"

        /**
         * 热门话题广场 发出同样的歌 运营位按钮点击
         */
        const val SING_SONGDETAILSPAGE_ITEMJOIN_CLICK = "sing_songdetailspage_itemjoin_click"

        /**
         * 热门话题广场进入话题详情页面
         */
        const val SING_SONGDETAILPAGE_SHOW = "sing_songdetailpage_show"

        /**
         * 热门话题详情页进入房间运营位点击
         */
        const val SING_SONGDETAILPAGE_ROOM_CLICK = "sing_songdetailpage_room_click"

        /**
         * 热门话题详情页进入房间运营位展示
         */
        const val SING_SONGDETAILPAGE_ROOM_SHOW = "sing_songdetailpage_room_show"

        /**
         * 话题详情页内容单条展示
         */
        const val SING_SONGDETAILSPAGE_SINGINGCARD_SHOW = "sing_songdetailspage_singingcard_show"

        /**
         * 话题详情页内容单条点击
         */
        const val SING_SONGDETAILSPAGE_SINGINGCARD_CLICK = "sing_songdetailspage_singingcard_click"

        /**
         * 分享成功回传后台
         */
        const val SING_RECORDINGSUCCEEDPAGE_SHARE_BACKEND = "sing_recordingsucceedpage_share_backend"

        /**
         * 首页点击 sing 按钮
         */
        const val SING_SING_CLICK = "sing_sing_click"

        /**
         * 录音成功分享按钮展示
         */
        const val SING_RECORDINGSUCCEEDPAGE_PAGE_SHOW = "sing_recordingsucceedpage_page_show"

        /**
         * 点击分享目的地
         */
        const val SING_RECORDINGSUCCEEDPAGE_SHARE_CLICK = "sing_recordingsucceedpage_share_click"


        //曲库

        /**
         * 导航栏分类进入歌曲列表页
         */
        const val SING_SINGHOMEPAGE_CATEGORYTAB_CLICK = "sing_singhomepage_categorytab_click"

        /**
         * 导航栏分类展示
         */
        const val SING_SINGHOMEPAGE_CATEGORYTAB_SHOW = "sing_singhomepage_categorytab_show"

        /**
         * 歌曲榜单入口点击
         */
        const val SING_SINGHOMEPAGE_SONGRANK_CLICK = "sing_singhomepage_songrank_click"

        /**
         * 歌曲榜单入口展示
         */
        const val SING_SINGHOMEPAGE_SONGRANK_SHOW = "sing_singhomepage_songrank_show"

        /**
         * 歌曲列表点击播放
         */
        const val SING_SINGHOMEPAGE_SONG_PLAY_CLICK = "sing_singhomepage_song_play_click"

        /**
         * 歌曲列表添加展示
         */
        const val SING_SINGHOMEPAGE_SONG_SHOW = "sing_singhomepage_song_show"

        /**
         * 歌曲列表点击演唱
         */
        const val SING_SINGHOMEPAGE_SONG_SING_CLICK = "sing_singhomepage_song_sing_click"

        /**
         * 榜单页 feed 展示
         */
        const val SING_SINGRANKLISTPAGE_FEED_SHOW = "sing_singranklistpage_feed_show"

        /**
         * 歌星页歌曲列表点击演唱跳转歌曲列表页
         */
        const val SING_SINGSTARSPAGE_SONG_CLICK = "sing_singstarspage_song_click"

        /**
         * 歌星页歌曲列表展示
         */
        const val SING_SINGSTARSPAGE_SONG_SHOW = "sing_singstarspage_song_show"

        /**
         * 歌星 banner 跳转
         */
        const val SING_SINGSTARSPAGE_STARBANNER_CLICK = "sing_singstarspage_starbanner_click"

        /**
         * 歌星 banner 曝光
         */
        const val SING_SINGSTARSPAGE_STARBANNER_SHOW = "sing_singstarspage_starbanner_show"


        //音乐库话题广场
        /**
         * 话题详情页，搜索歌曲打开去唱歌录音间
         */
        const val SOCIAL_SONGDETAILSPAGE_FAMILYCOLLECTOR_SHOW = "social_songdetailspage_familycollector_show"

        /**
         * 私信消息页点击好友房间邀请卡片
         */
        const val IM_NEWMESSAGEPAGE_FRIENDROOMBUTTON_CLICK = "im_newmessagepage_friendroombutton_click"

        /**
         * 私信消息页曝光好友房间邀请卡片
         */
        const val IM_NEWMESSAGEPAGE_FRIENDROOMBUTTON_SHOW = "im_newmessagepage_friendroombutton_show"

        /**
         * 内容池首页捕捉按钮点击
         */
        const val COMMUNITY_SQUARERECOMMENDPAGE_CAPTUREBTN_CLICK = "community_squarerecommendpage_capturebtn_click"

        /**
         * 内容池首页捕捉按钮曝光
         */
        const val COMMUNITY_SQUARERECOMMENDPAGE_CAPTUREBTN_SHOW = "community_squarerecommendpage_capturebtn_show"


        /**
         * 听首页搜索框点击事件
         */
        const val LISTEN_SEARCH_PAGE_BUTTON_CLICK = "sing_listenpage_searchpagesongs_click"

        /**
         * 听首页-搜索页-推荐歌曲列表播放
         */
        const val SEARCH_LISTEN_PAGE_PLAY = "sing_listenpage_search_song_play"

        /**
         * 首页-权限申请页-曝光
         */
        const val SING_LISTEN_PAGE_PERMISSIONPAGE_SHOW = "sing_listenpage_permissionpage_show"

        /**
         * 首页-权限申请页-点击
         */
        const val SING_LISTEN_PAGE_PERMISSIONPAGE_CLICK = "sing_listenpage_permissionpage_click"

        /**
         * 首页-空状态页面推荐状态列表收藏按钮点击
         */
        const val SING_LISTEN_PAGE_COLLECT_BUTTON_CLICK =  "sing_listenpage_collectbutton_click"

        /**
         * 首页-点击搜索词
         */
        const val SING_LISTEN_PAGE_SEARCH_SUGGEST_CLICK = "sing_listenpage_searchsuggest_click"

        /**
         * 首页-搜索词曝光
         */
        const val SING_LISTEN_PAGE_SEARCH_SUGGEST_SHOW = "sing_listenpage_searchsuggest_show"

        /**
         * 首页-历史搜索词点击
         */
        const val SING_LISTEN_PAGE_SEARCH_HISTORY_CLICK = "sing_listenpage_searchhistory_click"

        /**
         * 首页-历史搜索词曝光
         */
        const val SING_LISTEN_PAGE_SEARCH_HISTORY_SHOW = "sing_listenpage_searchhistory_show"


        /**
         * 首页-搜索页-无结果推荐
         */
        const val SING_LISTEN_PAGE_NO_RESULT_CLICK = "sing_listenpage_searchnoresultrecommendsongs_click"

        /**
         * 收藏页为空状态曝光
         */
        const val SING_LISTENPAGE_COLLECTION_TAB_EMPTY_SHOW = "sing_listenpage_collection_tab_empty_show"

        /**
         * 推荐二级页面为空状态曝光
         */
        const val SING_LISTENPAGE_RECOMMEND_TAB_SUBPAGE_EMPTY_SHOW = "sing_listenpage_recommend_tab_subpage_empty_show"

        /**
         * 推荐页为空状态曝光
         */
        const val SING_LISTENPAGE_RECOMMEND_TAB_EMPTY_SHOW = "sing_listenpage_recommend_tab_empty_show"
    }

    /**
     * Entries here are parameter keys, except RECOMMEND and LOCAL, which the PLAYLIST comment
     * lists as values. BUTTON_NAME, COLLECTION and PLAYLIST document their allowed values in their
     * own comments. SOURCE has the text "source", the same as ChatConstants.CHAT_SOURCE, so the
     * two land under one name if they share a payload.
     */
    object  Params {
        /**
         * 所在位置
         */
        const val INDEX = "index"

        /**
         * 源曲目 ID
         */
        const val SONG_ID = "song_id"

        /**
         * 是否相关页面
         */
        const val IS_RLTVRCMD = "is_rltvrcmd"

        /**
         * 源曲目 ID
         */
        const val SM_ID = "sm_id"

        /**
         * 按钮的名称（搜索,featch,listen)
         * 添加日志购买：
         * play 播放,
         * show 展开结果,
         * more 更多操作,
         * list_play 播放歌单,
         * Local 本地扫描,
         * focus_demand  聚焦收藏歌单播放
         * Local 本地扫描
         */
        const val BUTTON_NAME = "button_name"

        /**
         * 创建( owner 为自己)
         * 关注进入( owner 为其他人)
         * 收藏
         */
        const val COLLECTION= "collection"

        /**
         * 播放列表编辑、创建、来源
         * 推荐( playlist=recommend)
         * 本地( playlist=local)
         * 收藏( playlist=focus)
         */
        const val PLAYLIST= "playlist"
        /**
         * Used as a value under the "playlist" key, as in playlist=recommend for the recommended
         * list, not as a key itself, even though it sits among the keys.
         */
        const val RECOMMEND= "recommend"
        /**
         * Lowercase "local" matches the PLAYLIST comment, while the BUTTON_NAME comment lists a
         * capitalised Local; Kotlin string equality is case-sensitive, so the two texts do not
         * match.
         */
        const val LOCAL= "local"

        /**
         *歌星性别
         */
        const val GENDER= "gender"

        /**
         *是否入库
         */
        const val SONG_TYPE = "songtype"
        const val IF_BEGINNERDUET = "if_beginnerduet"

        /**
         * 权限申请页-分享结果
         */
        const val SHARE_ON= "share_on"
        /**
         * A separate key from SHARE_ON, so one payload can carry values under both share_on and
         * share_result.
         */
        const val SHARE_RESULT = "share_result"

        //二级 Tab 名称
        const val SECOND_TAB_NAME = "second_tab_name"

        //三级 Tab 名称
        const val THIRD_TAB_NAME = "third_tab_name"

        //录音间ID
        const val RECORDING_ID = "recording_id"

        //点击目标用户 ID
        const val TARGET_UID = "target_uid"

        //入口名称
        const val SOURCE = "source"

        //模块类型
        const val MODULE_TYPE = "module_type"

        //聚合页名称
        const val TAB_NAME = "tab_name"

        //话题运营位
        const val BANNER_INDEX = "banner_index"

        //活动 ID
        const val ACTIVITY_TYPE = "activity_type"

        //算法回传参数
        const val R_INFO = "r_info"

        /**
         * Distinct from INDEX ("index"), so an event can carry values under both index and
         * sort_index without one key overwriting the other.
         */
        const val SORT_INDEX= "sort_index"
        /**
         * Written "songname" with no underscore, unlike SONG_ID's "song_id", so the key text
         * cannot be derived from the constant name.
         */
        const val SONG_NAME = "songname"
    }
}
