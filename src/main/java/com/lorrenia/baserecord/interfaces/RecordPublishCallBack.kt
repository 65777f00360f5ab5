package com.lorrenia.baserecord.interfaces

/** Told how a recording's save ("save") or publish ("public") went. */
interface RecordPublishCallBack<T> {
    fun success(publishType: String, ralviRaInfo: T?, editStep: String?)

    fun onPublishFailed(errorCode: Int?)
}
