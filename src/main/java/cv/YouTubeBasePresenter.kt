package cv

/** The watch-video page's presenter: it loads the videos the host may pick from. */
abstract class YouTubeBasePresenter(protected val view: YouTubeView) {
    abstract fun loadRecommendVideos()

    /** Drops a load still under way, as the page's view goes. */
    abstract fun release()
}
