package com.lorrenia.live

import androidx.fragment.app.FragmentActivity
import com.lorrenia.quasato.feature.web.WebPage

/** The web page that a gift's link opens from the gift panel: the app's web page with the link. */
class GiftWebPage {
    companion object {
        fun open(activity: FragmentActivity, url: String) {
            WebPage.launchUrl(activity, url)
        }
    }
}
