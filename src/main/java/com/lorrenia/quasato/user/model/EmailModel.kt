package com.lorrenia.quasato.user.model

import json.JsonKey

/** A body of the API and its callers (ApiService): the e-mail address a request is about; Gson reads and writes it. */
class EmailModel(@JsonKey("email") @JvmField var email: String? = null)
