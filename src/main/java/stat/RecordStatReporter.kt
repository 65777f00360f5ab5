package stat

import com.lorrenia.quasato.shared.analytics.AnalyticsLogger

/** Counts finished takes: a take that reached the publish page (recordState 1) and one that covers half its song (validState 1). */
object RecordStatReporter {
    fun report(recordState: Int = 0, validState: Int = 0) {
        AnalyticsLogger.log(
            "record_stat",
            AnalyticsLogger.Params().putInt("record_state", recordState).putInt("valid_state", validState)
        )
    }
}
