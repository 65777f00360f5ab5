package bucket

/** The album's folder list adapter under the name the composer's album tab imports. */
typealias BucketAdapter = adapter.BucketAdapter
