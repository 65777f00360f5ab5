package adtype

/** [NativeAdType] under the name these importers use. */
typealias BucketViewModel = NativeAdType
