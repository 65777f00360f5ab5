package com.lorrenia.chatlib.network

/** The app's API service under the name the chat module imports. */
typealias ApiService = com.lorrenia.quasato.api.ApiService
