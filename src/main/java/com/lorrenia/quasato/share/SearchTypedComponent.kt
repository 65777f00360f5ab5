package com.lorrenia.quasato.share

import com.lorrenia.quasato.core.mvp.BasePresenter

/**
 * Downloads a post's share files (businessId names the post) into this device's storage, where a
 * share takes them from.
 */
abstract class SearchTypedComponent : BasePresenter<ShowEmptyState>() {

    override fun getViewClass(): Class<*> = ShowEmptyState::class.java

    /** Whether every one of the files is already downloaded. */
    abstract fun isDownloaded(businessId: String?, urls: List<String>?): Boolean

    abstract fun download(businessId: String?, userName: String?, userSid: Long, userAvatar: String?, urls: List<String>?)

    /** Downloads a post's video to be shared with the app's closing clip (the user's sid on it). */
    abstract fun downloadWithTrailer(businessId: String?, userSid: Long, url: String?)

    abstract fun cancelDownload()

    /** Where the files are (or will be) on this device, in the order of the urls. */
    abstract fun getLocalPaths(businessId: String?, urls: List<String>?): List<String>
}
