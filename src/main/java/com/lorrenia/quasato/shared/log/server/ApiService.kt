/*
 * Suspending call that sends a ReportRequest to the log report path and returns a ReportResult.
 */
package com.lorrenia.quasato.shared.log.server

import bd1.a_2
import bd1.o_2

interface ApiService {
    @o_2("/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/user/client-log-report")
    suspend fun reportLog(@a_2 params: ReportRequest): ReportResult
}
