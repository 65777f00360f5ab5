package liveapi

/** The live room's server calls (xz.ApiClient's live API) under the name the live room's logics import. */
typealias LiveApiClient = xz.ApiClient
