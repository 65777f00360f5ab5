package com.lorrenia.quasato.playlist.comment.model

/** A body of the API and its callers (ApiService); Gson reads and writes it. */
class PlayListComment
