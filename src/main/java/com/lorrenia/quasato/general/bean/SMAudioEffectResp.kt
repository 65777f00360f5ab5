package com.lorrenia.quasato.general.bean

/** A body of the API (general ApiService); Gson reads and writes it. */
class SMAudioEffectResp
