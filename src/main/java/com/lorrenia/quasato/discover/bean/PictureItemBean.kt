package com.lorrenia.quasato.discover.bean

/** A picture chart's picture, under the name the trend's picture list imports. */
typealias PictureItemBean = com.lorrenia.quasato.general.bean.tweet.PictureItemBean
