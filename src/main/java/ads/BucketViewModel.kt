package ads

/** [adtype.NativeAdType] under the name these importers use. */
typealias BucketViewModel = adtype.NativeAdType
