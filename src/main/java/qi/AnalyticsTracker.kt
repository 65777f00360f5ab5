package qi

/** [templatedb.TemplateDBModel] under the name the capture template dialog imports. */
typealias AnalyticsTracker = templatedb.TemplateDBModel
