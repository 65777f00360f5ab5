/*
 * Holds one search feedback submission as five nullable strings, each mapped by @ConfigKey to its
 * serialized key.
 */
package com.lorrenia.quasato.search.bean

import serialization.ConfigKey

class SearchFeedbackSubmit(
    @ConfigKey("keyword")
    var keyword: String? = null,
    @ConfigKey("search_type")
    var searchType: String? = null,
    @ConfigKey("source")
    var source: String? = null,
    @ConfigKey("experience")
    var experience: String? = null,
    @ConfigKey("reason")
    var reason: String? = null

)
