/*
 * Holds an optional score and tweet container, plus tips that default to an empty string.
 */
package com.lorrenia.quasato.feature.sing.listen.bean

import com.lorrenia.quasato.general.bean.tweet.TweetContainerBean
import he.c_2

class SearchListenBestBean(@c_2("score") val score: Int? = null, @c_2("best") val tweetBean: TweetContainerBean? = null, @c_2("tips") val tips: String? = "")
