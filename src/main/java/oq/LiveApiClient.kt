package oq

/** The live room's server calls (xz.ApiClient's live API) under the name the verified-anchor presenter imports. */
typealias LiveApiClient = xz.ApiClient
