package weburl

/** The web page address builder under the name the settings pages import. */
typealias UrlBuilder = url.UrlBuilder
