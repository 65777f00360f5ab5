/*
 * Builds the intimacy relation intro page URL in two forms. They differ only in the sourceType
 * value that StringUtils2.appendParam adds: 2 for introUrlDecoration and 1 for introUrlOther. Each
 * read of a getter builds the string again.
 */
package com.lorrenia.quasato.friendship

import com.lorrenia.quasato.core.toolkit.StringUtils2

object FriendShipUrls {
    val introUrlDecoration: String
        get() {
            var url: String = "https://m.studio.example/a/spa-intimacy-relation/introPro?new=true&showBar=1&showNavigation=true"
            url = StringUtils2.appendParam(url, "sourceType", 2)
            return url
        }

    val introUrlOther: String
        get() {
            var url: String = "https://m.studio.example/a/spa-intimacy-relation/introPro?new=true&showBar=1&showNavigation=true"
            url = StringUtils2.appendParam(url, "sourceType", 1)
            return url
        }

}
