package cv

import com.lorrenia.ktvlib.feature.watchvideo.bean.PartyYouTubeBean

/** The watch-video page, as its presenter tells it the recommended videos. */
interface YouTubeView {
    fun onVideoList(list: List<PartyYouTubeBean>)
}
