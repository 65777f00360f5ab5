package datalist

/** A multi-type list's rows ([nj0.BucketViewModel], the adapter's items) under the name these importers use. */
typealias RecordingsList = nj0.BucketViewModel
