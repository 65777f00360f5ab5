package com.lorrenia.quasato.growth.purse

/** A body of the API (ApiService); Gson reads and writes it. */
class MissionRequest
