/*
 * Gson-mapped nullable list of popular tweet containers, declared as a subclass of
 * BaseCardSongBean.
 */
package com.lorrenia.quasato.feature.sing.bean

import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.general.bean.tweet.TweetContainerBean
import com.lorrenia.quasato.sing.bean.BaseCardSongBean

class PopularBean(@SerializedName("popular") val popular: List<TweetContainerBean>?) : BaseCardSongBean()
