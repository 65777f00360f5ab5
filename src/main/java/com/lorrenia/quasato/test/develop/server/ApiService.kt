/*
 * Declares one suspending GET call that loads the client-log report list for a user between a
 * start time and an end time, sent as query parameters.
 */
package com.lorrenia.quasato.test.develop.server

import http.GET
import http.Query
import report.ReportListResult

interface ApiService {
    @GET(value = "/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/user/client-log/report-list")
    suspend fun loadReportList(
        @Query(value = "user_id") userId: Long,
        @Query(value = "start_time") startTime: Long,
        @Query(value = "end_time") endTime: Long
    ): ReportListResult
}
