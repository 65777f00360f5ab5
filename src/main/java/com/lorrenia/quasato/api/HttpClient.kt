package com.lorrenia.quasato.api

/** The app's API client under the name the message pages import. */
typealias HttpClient = app.api.ApiClient
