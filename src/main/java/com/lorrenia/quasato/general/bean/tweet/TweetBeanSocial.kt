/*
 * Groups a tweet bean with photos, comments and a recommend-reason string read from r_created_on.
 */
package com.lorrenia.quasato.general.bean.tweet

import he.c_2

class TweetBeanSocial() {
    @c_2("sm")
    var tweetBean: TweetBean? = null

    @c_2("r_created_on")
    var recommendReason: String? = null

    @c_2("photos")
    var photos: PhotosBean? = null

    @c_2("comments")
    var comments: CommentsBean? = null

}
