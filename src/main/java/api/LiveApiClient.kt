package api

/** The live room's server calls (xz.ApiClient's live API) under the name the live lists and the empty-live check import. */
typealias LiveApiClient = xz.ApiClient
