package com.quasato.app.model

/** A body of the API and its callers (ApiService); Gson reads and writes it. */
class GetUserSongResponse
