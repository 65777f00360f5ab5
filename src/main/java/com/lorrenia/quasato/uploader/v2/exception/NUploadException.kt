package com.lorrenia.quasato.uploader.v2.exception

/** An upload job that could not be prepared or started: the job's id, a code and what went wrong. */
class NUploadException(val jobId: Long, val errorCode: Int, val errorMsg: String) : Exception(errorMsg)
