package datasource

/** The page tracker that gives the logs' data source, under the name these importers use. */
typealias DataSourceUtils = fragmenttrack.FragmentPageTracker
