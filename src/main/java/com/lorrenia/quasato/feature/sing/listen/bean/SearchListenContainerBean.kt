/*
 * Groups a nullable callback string, two optional tweet container lists annotated "sms" and
 * "rcmd_list", and an optional best entry.
 */
package com.lorrenia.quasato.feature.sing.listen.bean

import com.lorrenia.quasato.general.bean.tweet.TweetContainerBean
import he.c_2

class SearchListenContainerBean(@c_2("callback") val callback: String?, @c_2("sms") val tweetBeanList: List<TweetContainerBean>? = null, @c_2("rcmd_list") val searchNoResultTweetBeanList: List<TweetContainerBean>? = null, @c_2("best") val best: SearchListenBestBean? = null)
