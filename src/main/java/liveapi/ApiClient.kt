package liveapi

/** The live room's server calls (xz.ApiClient's live API) under the name the gift record's logic imports. */
typealias ApiClient = xz.ApiClient
