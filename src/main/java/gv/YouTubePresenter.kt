/*
 * Requests run on the IO thread and report to the view on the main thread; all are held in one
 * composite that release clears.
 */
package gv

import api.ApiServiceHolder
import cv.YouTubeBasePresenter
import cv.YouTubeView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/** Loads the recommended videos from the server (`party/watch-video/recommend`) for the page. */
class YouTubePresenter(view: YouTubeView) : YouTubeBasePresenter(view) {
    private val disposables = CompositeDisposable()

    override fun loadRecommendVideos() {
        // Null data reaches the view as an empty list; an error never reaches it.
        disposables.add(ApiServiceHolder.apiService.getRecommendVideos()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ view.onVideoList(it.data.orEmpty()) }, { }))
    }

    override fun release() {
        disposables.clear()
    }
}
