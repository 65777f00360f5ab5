package com.lorrenia.stvideosdk.core.exception

/** Stand-in for the video SDK's camera error, with its error code. */
class STCameraException(val errorCode: Int, message: String? = null) : Exception(message)
