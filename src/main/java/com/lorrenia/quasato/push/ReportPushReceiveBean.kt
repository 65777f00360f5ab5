package com.lorrenia.quasato.push

/** A body of the API (ApiService); Gson reads and writes it. */
class ReportPushReceiveBean
