package logging

/** The analytics tracker under the name the family members list logs its page's actions by. */
typealias PageLogger = analytics.AnalyticsTracker
