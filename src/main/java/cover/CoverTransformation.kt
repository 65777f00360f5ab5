package cover

/** The play card's cover transformation under the name the audio card imports. */
typealias CoverTransformation = transform.CoverTransformation
