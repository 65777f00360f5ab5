/*
 * Flattens a trend response item into what a billboard hot-list entry displays: cover, song title,
 * user avatar and name, grade, media type and size, all taken from its tweet's recording. The
 * secondary constructor derives every field from the item and keeps the item itself in bean.
 * hasLogShow starts false and is not set anywhere in this class.
 */
package com.lorrenia.quasato.general.bean.tweet

import com.lorrenia.quasato.core.toolkit.ext.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.resource.R

class TrendBillboardHotModel(@JvmField var tweetBean: TweetBean, @JvmField var url: String?, @JvmField var text: String?, @JvmField var userAvatar: String?, @JvmField var coverUrl: String?, @JvmField var playTimes: String?, @JvmField var name: String?, @JvmField var grade: String?, @JvmField var type: String?, @JvmField var width: Int?, @JvmField var height: Int?, @JvmField var rankInfo: RankInfo?, @JvmField var bean: TrendResponseItemModel?) {
    var hasLogShow: Boolean = false

    /**
     * url and coverUrl both take the recording's cover_image. Any missing step in the nullable
     * chain leaves that field null.
     */
    constructor(model: TrendResponseItemModel) : this(model.tweetBean, model.tweetBean.recoding?.recording?.cover_image,
            model.tweetBean.recoding?.song?.title,
            model.tweetBean.user?.avatar,
            model.tweetBean.recoding?.recording?.cover_image,
            if ((model.tweetBean.displayNum ?: 0L).toInt() == 0) {
                ""
            } else if ((model.tweetBean.displayNum ?: 0L).toInt() > 1) {
                // The count is cut to Int before comparing. Null or 0 gives an empty string, and a
                // count above 1 uses the plural text, for example 2. Anything else, including 1 or
                // a negative count, uses the singular text.
                ResourceUtils.getString(R.string.trend_play_count_plural, NumberFormatUtils.format(model.tweetBean.displayNum))
            } else {
                ResourceUtils.getString(R.string.trend_play_count_single, NumberFormatUtils.format((model.tweetBean.displayNum ?: 0L).toInt()))
            },
            model.tweetBean.user?.name,
            model.tweetBean.recoding?.recording?.grade,
            model.tweetBean.recoding?.recording?.media_type,
            model.tweetBean.recoding?.recording?.recordingWidth,
            model.tweetBean.recoding?.recording?.recordingHeight,
            model.rankInfo,
            model)

}
