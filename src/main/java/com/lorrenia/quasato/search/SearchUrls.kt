package com.lorrenia.quasato.search

/** The web pages of the search: the page where a user tells what the search missed (the keyword goes as a parameter). */
object SearchUrls {
    @JvmField
    val feedbackUrl = "https://m.studio.example/a/spa-search-feedback/index"
}
