package com.lorrenia.quasato.playlist.model

/** A body of the API (ApiService); Gson reads and writes it. */
class PlayListSquareRes
