package com.lorrenia.quasato.shared.album

/** The device's album folders as a cursor, under the name the composer's album tab imports: the composer's MediaBucketViewModel. */
typealias AlbumSource = com.lorrenia.quasato.feature.publish.prepose.MediaBucketViewModel
