package com.lorrenia.quasato.playlist.model

import android.os.Binder
import com.lorrenia.quasato.general.bean.tweet.TweetContainerBean
import com.lorrenia.quasato.shared.models.PlayListDetailModel

/**
 * Des: 歌单与首含歌曲绑定器
 */
class PlayListDetailBinder(
    val playListDetail: PlayListDetailModel? = null,
    val playTweetBeanList: List<TweetContainerBean>? = null
) : Binder()
