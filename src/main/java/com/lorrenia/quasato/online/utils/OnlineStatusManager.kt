package com.lorrenia.quasato.online.utils

/** Whether the party room counts as the page the user is on ([partyui.AnalyticsTracker]) under the name these importers use. */
typealias OnlineStatusManager = partyui.AnalyticsTracker
