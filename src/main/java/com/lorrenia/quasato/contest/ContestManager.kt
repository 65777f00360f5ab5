package com.lorrenia.quasato.contest

import android.content.Context
import com.lorrenia.quasato.core.toolkit.App

/**
 * The guide that asks the user to enter a contest with a recording made for it: shown once, on the
 * feed's first locally added recording whose draft names a contest. The draft it was shown for is kept.
 */
object ContestManager {
    private const val PREFS = "contest"
    private const val KEY_JOIN_GUIDE_DRAFT = "join_guide_shown_draft"

    private fun prefs() = App.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /** Whether the join guide may still be shown: it hasn't been shown for any draft yet. */
    @JvmStatic
    fun isJoinGuideEnabled(): Boolean = !prefs().contains(KEY_JOIN_GUIDE_DRAFT)

    @JvmStatic
    fun markJoinGuideShown(draftId: Long?) {
        prefs().edit().putLong(KEY_JOIN_GUIDE_DRAFT, draftId ?: -1L).apply()
    }

    /** Whether the user joined a contest from its web page, in this run of the app. */
    @Volatile
    private var joined = false

    @JvmStatic
    fun setJoined(joined: Boolean) {
        this.joined = joined
    }

    /** Tells the main screen that the user joined a contest: it attaches the contest entry again. */
    @JvmStatic
    fun notifyJoined() {
        bus.EventBus.getDefault().post(event.ContestEntryEvent())
    }
}
