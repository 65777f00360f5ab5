package contract

import q00.RecommendSongsPresenter

/** The live room's recommended songs presenter: the page's [RecommendSongsPresenter]. */
abstract class LiveRecommendSongPresenter : RecommendSongsPresenter()
