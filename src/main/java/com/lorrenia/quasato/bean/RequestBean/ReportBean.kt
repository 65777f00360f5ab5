package com.lorrenia.quasato.bean.RequestBean

/** A body of the API (ApiService); Gson reads and writes it. */
class ReportBean
