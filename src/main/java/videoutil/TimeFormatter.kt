package videoutil

/** The duration formatter (seconds) under the package the crop page imports. */
typealias TimeFormatter = format.TimeFormatter
