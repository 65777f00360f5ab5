package extractor

/** The media player's extractors: ExoPlayer's default set. */
typealias MediaExtractorsFactory = com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
