package liveapi

/** The live service's calls (xz.ApiClient's live API) under the name the daily check-in imports. */
typealias Api = xz.ApiClient
