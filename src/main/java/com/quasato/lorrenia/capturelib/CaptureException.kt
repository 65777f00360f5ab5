package com.quasato.lorrenia.capturelib

/** A capture step that failed, with its code (1: the recording is too short to finish). */
class CaptureException(val errorCode: Int) : Exception("capture error $errorCode")
