/*
 * Declares top-level string constants for playlist pages and their logging: page names, a create
 * action with its private-flag key, id and module keys, and object labels, each inlined into
 * callers at compile time.
 */
package com.lorrenia.quasato.shared.models.constants

// 歌单相关
const val PLAY_LIST_SQUARE_PAGE = "playlist_square"//歌单广场
const val PROFILE_PLAYLIST_OF_ME = "profile_mine_playlist"//主页歌单tab（自己的）
const val PROFILE_PLAYLIST_OF_FAVORITE = "profile_mine_playlist"//本歌单列表添加歌曲（自己的）
const val PLAY_LIST_EDIT_INFO_PAGE = "playlist_edit_info"//编辑歌单信息
const val PLAY_LIST_DETAIL_PAGE = "playlist_detail"//歌单详情
const val CREATE_PLAY_LIST = "create_playlist"//创建
const val CREATE_PLAY_LIST_IF_PRIVATE = "if_private"//是否是私有歌单
const val PLAY_LIST_CREATE_DIALOG_PAGE = "create_playlist_popup"//创建歌单dialog
const val PLAY_LIST_ADD_SONG_DIALOG_PAGE = "favourite_to_playlist_popup"//收藏加入歌单dialog

const val KEY_PLAY_LIST_ID = "playlist_id"//歌单id
const val KEY_PLAY_LIST_MODULE_ID = "module_id"//模块id
const val KEY_PLAY_LIST_MODULE_NAME = "module_name"//模块名称

const val PLAY_LIST_OBJ = "playlist"//歌单
/**
 * Uses a colon-separated form, unlike the underscore-joined names above.
 */
const val PROFILE_PLAYLIST_TAB = "profile:playlist"//主页
