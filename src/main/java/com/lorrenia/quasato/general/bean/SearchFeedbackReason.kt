package com.lorrenia.quasato.general.bean

import app.prefs.AppPrefs
import com.google.gson.annotations.SerializedName

/**
 * The search feedback card's question for each result tab (ApiService's getSearchFeedback). The
 * suggestion presenter keeps the last one fetched under "search_feedback_reason_config".
 */
class SearchFeedbackReason {
    @SerializedName("user") var user: String? = null
    @SerializedName("song") var song: String? = null
    @SerializedName("topic") var topic: String? = null

    companion object {
        /** The last config fetched, or null before the first. */
        fun feedbackReason(): SearchFeedbackReason? =
            AppPrefs.getParcelable("search_feedback_reason_config", SearchFeedbackReason::class.java)
    }
}
