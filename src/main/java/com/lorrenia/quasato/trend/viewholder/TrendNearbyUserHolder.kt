package com.lorrenia.quasato.trend.viewholder

import android.view.View

/**
 * 附近页面下的用户holder
 */
class TrendNearbyUserHolder(rootView: View, logPage: String, playListTag: String) :
    TweetUserViewHolder(rootView, logPage, playListTag)
