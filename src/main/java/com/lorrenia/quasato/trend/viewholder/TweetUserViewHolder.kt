package com.lorrenia.quasato.trend.viewholder

/** The user card holder of the feeds (the nearby users' holder), under the name the user components use. */
typealias TweetUserViewHolder = NearbyUserViewHolder
