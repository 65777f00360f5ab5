/*
 * Pairs a tweet read from "sm_item" with props read from "props". Because it extends the tabs
 * model, it also inherits a nullable `tabs` list.
 */
package com.lorrenia.quasato.contentclassify.bgm.bean

import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.lorrenia.quasato.general.props.model.Props
import he.c_2

data class RecordingVideoDetailResponseModel(
        @c_2("sm_item")
        @JvmField
        val tweetBean: TweetBean?,
        @c_2("props")
        @JvmField
        val propsBean: Props?) : RecordingTabsResponseModel()
