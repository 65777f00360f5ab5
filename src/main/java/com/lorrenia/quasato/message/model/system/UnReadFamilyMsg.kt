package com.lorrenia.quasato.message.model.system

/** A body of the API and its callers (ApiService); Gson reads and writes it. */
class UnReadFamilyMsg
