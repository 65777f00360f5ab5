package com.lorrenia.quasato.trend.subpage.billboard.fragment

import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.lorrenia.quasato.trend.bean.TrendResponseItemModel

/** What a billboard page does when a ranked item's gift button or its recording is tapped. */
interface BillboardItemClickListener {
    fun onGiftRequested(model: TrendResponseItemModel?)

    fun onRecordPlayed(tweetBean: TweetBean, position: Int)
}
