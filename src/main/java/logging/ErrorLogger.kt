package logging

/** The image failure report under the name these importers use. */
typealias ErrorLogger = ImageLoadLogger
