/*
 * Declares suspend endpoints for chorus collab groups: fetching joiners by record id, loading a
 * further page of the same bean type, and submitting or deleting an effect from a map body.
 */
package com.lorrenia.quasato.newdetail.api

import bd1.a_2
import bd1.f_2
import bd1.h_2
import bd1.o_2
import bd1.t_2
import bd1.y_2

import com.lorrenia.quasato.newdetail.model.ChorusRemoveBean

interface ChorusApi {

    @f_2("/api/v17/android/{flavor}/{language}/phone/{density}/recordings/collab-group/origin-effect-list")
    suspend fun getChorusJoiners(@t_2("record_id") recordId: String?): ChorusRemoveBean

    @f_2
    suspend fun getNextData(@y_2 url: String?): ChorusRemoveBean

    @o_2("/api/v17/android/{flavor}/{language}/phone/{density}/recordings/collab-group/submit-trans-task")
    suspend fun submitEffect(@a_2 body: Map<String, @JvmSuppressWildcards Any>): Map<String, Any>?


    @h_2(hasBody = true, method = "DELETE", path = "/api/v17/android/{flavor}/{language}/phone/{density}/recordings/collab-group/origin-effect")
    suspend fun deleteEffect(@a_2 body: Map<String, @JvmSuppressWildcards Any>): Map<String, Any>?
}
