package liveapi

/** The live room's server calls (xz.ApiClient's live API) under the name the PK pages and the live hall import. */
typealias LiveHttpClient = xz.ApiClient
