package logmodel

import com.google.gson.annotations.SerializedName

/** The client log lines the API keeps for a user over a time range (its report list). */
class LogResult {
    @SerializedName("items")
    var items: List<LogItem>? = null

    class LogItem {
        @SerializedName("log_content")
        var text: String? = null
    }
}
