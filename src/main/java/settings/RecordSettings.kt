package settings

/** The recorder's settings under the name the recorder module and the KTV sing pages import: [record.RecordSettings]. */
typealias RecordSettings = record.RecordSettings
