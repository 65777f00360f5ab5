package com.lorrenia.quasato.shared.analytics

/** The app's event tracker under the name these importers use (report, Params, Builder). */
typealias EventReporter = AnalyticsTracker
