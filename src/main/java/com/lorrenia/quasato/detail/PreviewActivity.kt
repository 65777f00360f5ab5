package com.lorrenia.quasato.detail

import android.content.Context
import android.content.Intent
import com.lorrenia.quasato.feature.publish.edit.PreViewImageActivity
import com.lorrenia.quasato.general.bean.tweet.TweetBean

/**
 * The detail page's picture preview: opens the tapped picture full screen in the app's image
 * preview, which shows one picture (its publisher and content are not shown there).
 */
object PreviewActivity {

    @JvmStatic
    fun start(context: Context, pics: ArrayList<String>, position: Int, publisher: String?, tweet: TweetBean?, extra: Any?) {
        val url = pics.getOrNull(position) ?: return
        context.startActivity(Intent(context, PreViewImageActivity::class.java).putExtra("url", url))
    }
}
