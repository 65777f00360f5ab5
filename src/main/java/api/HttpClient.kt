package api

/** The app's API client, for code that reads it as a top-level value. */
val httpClient: app.api.ApiClient
    get() = ApiClient.get()
