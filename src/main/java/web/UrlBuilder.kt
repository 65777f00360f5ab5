package web

/** The web address builder under the name the recharge pages import. */
typealias UrlBuilder = url.UrlBuilder
