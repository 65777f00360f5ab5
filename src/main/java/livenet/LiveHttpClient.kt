package livenet

/** The live room's server calls (xz.ApiClient's live API) under the name the admin list imports. */
typealias LiveHttpClient = xz.ApiClient
