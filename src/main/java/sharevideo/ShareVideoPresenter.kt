package sharevideo

/** The share file task's presenter ([mx.DownloadPresenter]) under the name the video task extends. */
typealias ShareVideoPresenter = mx.DownloadPresenter
