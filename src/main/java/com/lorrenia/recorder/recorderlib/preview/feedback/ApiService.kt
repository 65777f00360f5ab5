/*
 * Declares two suspending endpoints for vocal feedback: one fetches the feedback options, and the
 * other submits a key-value body and returns the response as a map.
 */
package com.lorrenia.recorder.recorderlib.preview.feedback

import bd1.a_2
import bd1.f_2
import bd1.o_2

interface ApiService {

    @f_2("/api/v17/android/{flavor}/{language}/phone/{density}/recordings/ai-voice/show-feedback")
    suspend fun getFeedBackOptions(): AiFeedback

    @o_2("/api/v17/android/{flavor}/{language}/phone/{density}/recordings/ai-voice/submit-feedback")
    suspend fun submitFeedBack(@a_2 body: Map<String, @JvmSuppressWildcards Any>): Map<String, Any>
}
