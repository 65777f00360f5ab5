package com.lorrenia.quasato.fragment

import com.lorrenia.quasato.share.ui.DownloadShareFileDialogFragment
import com.lorrenia.quasato.tweet.model.TweetTrendLogBean

/** The files download dialog of a web page: the share module's download dialog, for files of no post. */
object DownloadFileDialogFragment {
    fun newInstance(
        urls: List<String>,
        listener: DownloadShareFileDialogFragment.DownloadListener?,
        needCancel: Boolean,
        trendLog: TweetTrendLogBean?,
        logParams: Map<String, Any>?,
    ): DownloadShareFileDialogFragment? =
        DownloadShareFileDialogFragment.newInstance(null, null, null, null, urls, listener, needCancel, trendLog, logParams, null)
}
