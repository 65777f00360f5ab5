/*
 * Holds a media path and lyric info for a share download, plus an optional PAG template, list of
 * picture file paths and tweet container.
 */
package com.lorrenia.quasato.share.video.bean

import com.lorrenia.quasato.general.bean.tweet.TweetContainerBean
import com.lorrenia.quasato.shared.models.bean.LyricInfo
import com.lorrenia.quasato.shared.models.bean.PAGTemplate

data class ExportShareDownloadResourceResult(
    val mediaUrlPath: String,
    val lyricInfo: LyricInfo,
    val pagTemplate: PAGTemplate? = null,
    val picFilePathList: List<String>? = null,
    val tweetContainerBean: TweetContainerBean? = null,
)
