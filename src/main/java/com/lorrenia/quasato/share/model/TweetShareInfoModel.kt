package com.lorrenia.quasato.share.model

import he.c_2

/**
 * A body of the API and its callers (ApiService); Gson reads and writes it. A tweet's share info:
 * besides a share's title, link, image and hash tag, its video and media type; tweetId is set by
 * the app to the tweet it was fetched for, sourceCover keeps the remote image once shareImageUrl
 * points at a local copy.
 */
class TweetShareInfoModel(
    @c_2("share_video_url") @JvmField var shareVideoUrl: String? = null,
    @c_2("media_type") @JvmField var mediaType: String? = null,
    @c_2("video_tail_url") @JvmField var videoTailUrl: String? = null,
    @JvmField var tweetId: String? = null,
    @JvmField var sourceCover: String? = null
) : ShareInfoModel()
