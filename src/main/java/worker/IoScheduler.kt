package worker

/** The io pool under the name these importers use: [schedulers.IoScheduler]. */
typealias IoScheduler = schedulers.IoScheduler
