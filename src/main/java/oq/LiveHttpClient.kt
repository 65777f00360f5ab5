package oq

/** The live room's server calls (xz.ApiClient's live API) under the name the user card's presenter imports. */
typealias LiveHttpClient = xz.ApiClient
