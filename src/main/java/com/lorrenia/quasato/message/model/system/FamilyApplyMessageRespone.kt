package com.lorrenia.quasato.message.model.system

/** A body of the API (ApiService); Gson reads and writes it. */
class FamilyApplyMessageRespone
