package exposure

/** [ExposureHelper] under the name these importers use. */
typealias ButtonKeyOrBuilder = ExposureHelper
