/*
 * Shared string and integer codes for tweet types, template and image layouts, yes/no flags, and
 * where a published video or image came from.
 */
package com.lorrenia.quasato.general.bean.tweet

const val TYPE_VIDEO: String = "video"
const val TYPE_RECORDING: String = "record"
const val TYPE_IMAGE: String = "image"
const val TYPE_TEXT: String = "text"
const val TYPE_REPOST: String = "repost"
const val TYPE_VOCAL_RECORD: String = "vocal_record"
const val TYPE_NEARBY_RECORDS: String = "user_records"//附近的录音

const val TWEET_TEMPLATE_TYPE_PAG: Int = 1


const val IMAGE_TYPE_TEXT_IMAGE: Int = 1
const val IMAGE_TYPE_PURE_IMAGE: Int = 2
const val IMAGE_TYPE_PUNCH_TEXT_BG_COLOR: Int = 3
const val IMAGE_TYPE_PUNCH_MOOD_BG_COLOR: Int = 4
const val IMAGE_TYPE_PUNCH_TEXT_BG_IMG: Int = 5
const val IMAGE_TYPE_PUNCH_MOOD_BG_IMG: Int = 6
const val IMAGE_TYPE_TPL_BG_COLOR: Int = 7
const val IMAGE_TYPE_TPL_BG_IMG: Int = 8

/**
 * Each yes/no flag pair uses 1 for yes and 2 for no, so 0 matches neither.
 */
const val IS_FAST_REPOST_YES: Int = 1
const val IS_FAST_REPOST_NO: Int = 2

const val IS_COMMENT_YES: Int = 1
const val IS_COMMENT_NO: Int = 2

const val IS_PUBLIC_YES: Int = 1
const val IS_PUBLIC_NO: Int = 2

const val ALLOW_COMMENT_YES: Int = 1
const val ALLOW_COMMENT_NO: Int = 2

/**
 * The video and image source sets share the strings shoot and album, so the value alone does not
 * show which set it belongs to.
 */
const val PUBLISH_VIDEO_SOURCE_SHOOT: String = "shoot"
const val PUBLISH_VIDEO_SOURCE_ALBUM: String = "album"
const val PUBLISH_VIDEO_SOURCE_PAG: String = "pag_template"

const val PUBLISH_IMAGE_SOURCE_CREATE_PATH: String = "path"
const val PUBLISH_IMAGE_SOURCE_SHOOT: String = "shoot"
const val PUBLISH_IMAGE_SOURCE_ALBUM: String = "album"
const val PUBLISH_IMAGE_SOURCE_CREATION: String = "creation"
