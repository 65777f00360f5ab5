/*
 * Chooses the share panel presenter from the intent's "share_type" extra. Playlist and rings
 * values get their own presenters, while a missing extras bundle, a missing extra or any unknown
 * value falls back to TweetSharePresenter.
 */
package com.lorrenia.quasato.share.presenter

import android.content.Intent
import share.panel.SharePanelCallback
import share.panel.SharePanelItem

class SharePresenterProvider {
    companion object {
        fun createPresenter(intent: Intent, smSharerCallBack: SharePanelCallback): SharePanelItem {
            return when (intent.extras?.getString("share_type", "shareType_tweet") ?: "shareType_tweet") {
                "shareType_tweet" -> TweetSharePresenter(smSharerCallBack)
                "shareType_playlist" -> PlaylistSharePresenter(smSharerCallBack)
                "shareType_rings" -> RingsSharePresenter(smSharerCallBack)
                else -> TweetSharePresenter(smSharerCallBack)
            }
        }
    }
}
