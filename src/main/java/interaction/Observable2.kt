package interaction

/** The music posts' interaction of a trend page, under the name these pages import. */
typealias Observable2<M> = trendhelper.MediaHelper<M>
