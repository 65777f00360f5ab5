package api

/** The live room's server calls (xz.ApiClient's live API) under the name the PK punish page imports. */
typealias LiveHttpClient = xz.ApiClient
