package cover

/** The feed cover's bitmap target, which reports the cover's own size, under the name these importers use. */
typealias CoverHelper = com.lorrenia.quasato.trend.preload.ImageSizeTarget
